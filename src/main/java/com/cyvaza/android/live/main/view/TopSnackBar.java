/*
 * Shows a red banner with centred white text that slides in, waits, and slides back out. show sets
 * the text and, if no cycle is running, starts the top_in animation. When that animation ends it
 * schedules hideDelayed, which after 800 ms plays top_out. The animating flag is set when the in
 * animation starts and cleared when the out animation ends, so calls made during a cycle only
 * replace the text.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import unnamed.AppHelper;

public class TopSnackBar extends LinearLayout
{
	private Context context;
	private TextView	messageView;

	private boolean	animating = false;

	public TopSnackBar(Context context)
	{
		this(context, null);
	}

	public TopSnackBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TopSnackBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Background and default text come from resources; show overwrites the text on every call.
		setBackgroundColor(getResources().getColor(R.color.colorRedEB));

		messageView = new TextView(context);
		messageView.setTextColor(getResources().getColor(R.color.white));
		messageView.setText(getResources().getString(R.string.live_on_line_status_off));

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		messageView.setLayoutParams(layoutParams);
		addView(messageView);
	}

	private void hideDelayed()
	{
		AppHelper.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.top_out);
				// fillAfter holds the out animation's final state, and the view is left VISIBLE
				// rather than set to gone.
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						animating = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}
				});
				startAnimation(animation);
			}
		}, 800L);
	}

	public void show(String content)
	{
		setVisibility(VISIBLE);
		messageView.setText(content);
		// While a cycle is running no animation restarts and the 800 ms hide timer is not reset.
		if (!animating)
		{
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.top_in);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					hideDelayed();
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}
			});
			startAnimation(animation);
		}
	}
}
