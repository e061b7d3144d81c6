/*
 * Forwards every interpolate call to the timing framework's AccelerationInterpolator, built once
 * from the constructor's two fractions; the class keeps no other state.
 */
package com.mitavio.ui.anim;

import org.jdesktop.core.animation.timing.Interpolator;
import org.jdesktop.core.animation.timing.interpolators.AccelerationInterpolator;

/**
 * 缓入缓出插值器: 前 acceleration 部分加速, 最后 deceleration 部分减速.
 */
public class InterpolatorsEasing implements Interpolator {

	private final Interpolator delegate;

	public InterpolatorsEasing(float acceleration, float deceleration) {
		delegate = new AccelerationInterpolator(acceleration, deceleration);
	}

	@Override
	public double interpolate(double fraction) {
		return delegate.interpolate(fraction);
	}
}
