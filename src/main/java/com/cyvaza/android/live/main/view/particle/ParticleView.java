/*
 * Spawns a short-lived praise icon inside this layout for each showParticle call, moving it along
 * a curve while it fades out. Each call adds a new ImageView and picks the next icon and the next
 * of three curve shapes in round-robin order. It then starts a 2500 ms alpha fade, and the fade's
 * start in turn starts a position animator built on BezierEvaluator. When the position animator
 * ends, the ImageView is removed. showParticleFrom turns a view's window location into a start
 * point.
 */
package com.cyvaza.android.live.main.view.particle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvaza.android.live.R;

import unnamed.BezierEvaluator;

public class ParticleView extends RelativeLayout {

	// 粒子图片资源id
	private int[] praiseResIds = {R.drawable.live_praise_1, R.drawable.live_praise_2, R.drawable.live_praise_3, R.drawable.live_praise_4, R.drawable
			.live_praise_5, R.drawable.live_praise_6, R.drawable.live_praise_7, R.drawable.live_praise_8, R.drawable.live_praise_9, R.drawable
					.live_praise_10, R.drawable.live_praise_11, R.drawable.live_praise_12, R.drawable.live_praise_13,
			R.drawable.live_praise_14, R.drawable.live_praise_15, R.drawable.live_praise_16, R.drawable.live_praise_17, R.drawable.live_praise_18,
			R
					.drawable.live_praise_19, R.drawable.live_praise_20, R.drawable.live_praise_21, R.drawable.live_praise_22, R.drawable
							.live_praise_23, R.drawable.live_praise_24, R.drawable.live_praise_25, R.drawable.live_praise_26};
	/**
	 * Next icon to use; it wraps to 0 once it passes the last of the 26 ids.
	 */
	private int frameIndex = 0;
	// 控制点
	private PointF[] startPoints = {new PointF(200, 100), new PointF(300, 50), new PointF(100, 200),};
	// 控制点
	private PointF[] controlPoints = {new PointF(-100, 200), new PointF(-50, 300), new PointF(-100, 500),};
	// 终点
	private PointF[] endPoints = {new PointF(100, 100), new PointF(50, 0), new PointF(100, 0),};
	/**
	 * Shared index into startPoints, controlPoints and endPoints, which are read as one set per
	 * call, so it cycles 0, 1, 2, 0.
	 */
	private int pointIndex = 0;
	private long duration = 2500;
	/**
	 * Pixels the start point is raised above the given y. The 80 default is replaced by the
	 * live_particle_adjust_value dimension in the constructor and can be changed later through
	 * setAdjustValue.
	 */
	private int adjustValue = 80;

	public ParticleView(Context context) {
		this(context, null);
	}

	public ParticleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		adjustValue = context.getResources().getDimensionPixelSize(R.dimen.live_particle_adjust_value);
	}

	/**
	 * 播放粒子动画(透明度渐变效果) pc的posx和posy: 位移的启点，动画效果会从该点向上方移动
	 *
	 * @param posx 动画起点
	 * @param posy 动画起点
	 */
	public void showParticle(final float posx, final float posy) {
		// Both indexes are wrapped here before use, because they are only incremented at the end
		// of the previous call.
		if (frameIndex >= praiseResIds.length) {
			frameIndex = 0;
		}
		if (pointIndex >= startPoints.length) {
			pointIndex = 0;
		}
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(lp);
		addView(imageView);
		// Lifts the start above the given point; for example, posy 500 with adjustValue 80 starts
		// the icon at y 420.
		final PointF startF = new PointF(posx, posy - adjustValue);
		// The animated value runs from startF to the chosen end point, and the evaluator receives
		// the three points of the current set along with startF.
		final ValueAnimator hAnim = ValueAnimator.ofObject(new BezierEvaluator(startF, startPoints[pointIndex], controlPoints[pointIndex],
				endPoints[pointIndex]),
				startF, endPoints[pointIndex]);
		hAnim.setDuration(duration);
		hAnim.setInterpolator(new LinearInterpolator());
		hAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF pointF = (PointF) animation.getAnimatedValue();
				imageView.setX(pointF.x);
				imageView.setY(pointF.y);
			}
		});
		hAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the view when the position animation ends keeps this layout from
				// gaining one ImageView per call.
				removeView(imageView);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		// 透明度动画
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
		aa.setDuration(duration);
		// Keeps the icon fully transparent after the fade until the position animator removes it.
		aa.setFillAfter(true);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// This runs when the fade actually begins, which can be after frameIndex was
				// advanced at the end of showParticle, so the bound is checked again here.
				if (frameIndex >= praiseResIds.length) {
					frameIndex = 0;
				}
				imageView.setImageResource(praiseResIds[frameIndex]);
				// Starting the movement here keeps it in step with the fade, since both use the
				// same duration.
				hAnim.start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		imageView.startAnimation(aa);
		frameIndex++;
		pointIndex++;
	}

	public void showParticleFrom(View v) {
		// A null view does nothing; otherwise the view's top-left corner in window coordinates
		// becomes the start point.
		if (v != null) {
			final int[] l = new int[2];
			v.getLocationInWindow(l);
			showParticle(l[0], l[1]);
		}
	}

	public void setAdjustValue(int adjustValue) {
		this.adjustValue = adjustValue;
	}

}
