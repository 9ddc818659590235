/*
 * Moves a point along a cubic Bezier curve for an Android value animator. The four control points
 * are fixed at construction, and evaluate ignores the animator's start and end values.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator{

	private PointF [] controlPoints;
	
	public BezierEvaluator(PointF... pointFs) {
		if(pointFs.length != 4) {
			throw new IllegalArgumentException("必须为4个参数");
		}
		controlPoints = pointFs;
	}
	
	public PointF interpolate(float t, PointF startValue, PointF endValue) {
		float one = 1 - t;
		PointF p0 = controlPoints[0];
		PointF p1 = controlPoints[1];
		PointF p2 = controlPoints[2];
		PointF p3 = controlPoints[3];
		// This is the cubic Bernstein form; at t = 0.5, one = 0.5, so the weights are 0.125,
		// 0.375, 0.375 and 0.125, and the result starts at p0 when t = 0 and ends at p3 when t =
		// 1.
		float x = (float)(p0.x * Math.pow(one, 3) + 3 * p1.x * t * Math.pow(one, 2) + 3 * p2.x * Math.pow(t, 2) * one + p3.x * Math.pow(t, 3));
		float y = (float)(p0.y * Math.pow(one, 3) + 3 * p1.y * t * Math.pow(one, 2) + 3 * p2.y * Math.pow(t, 2) * one + p3.y * Math.pow(t, 3));
		return new PointF(x, y);
	}

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return interpolate(fraction, (PointF)startValue, (PointF)endValue);
	}

}
