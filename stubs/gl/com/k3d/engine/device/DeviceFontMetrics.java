/*
 * Stand-in for the device's font engine, for runs under Robolectric. In its default (legacy)
 * graphics mode Robolectric measures no font: every metric is 0, so a text bitmap sized from
 * them would be 0 pixels high. This gives Paint the proportions of a common sans-serif face at
 * the paint's text size, and nothing more; text widths stay Robolectric's.
 */
package com.k3d.engine.device;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

@Implements(Paint.class)
public class DeviceFontMetrics extends ShadowPaint {

	@RealObject
	private Paint paint;

	@Implementation
	protected float getFontMetrics(Paint.FontMetrics metrics) {
		float size = paint.getTextSize();
		if (metrics != null) {
			metrics.top = -1.06f * size;
			metrics.ascent = -0.93f * size;
			metrics.descent = 0.24f * size;
			metrics.bottom = 0.27f * size;
			metrics.leading = 0;
		}
		return 1.17f * size;
	}

	@Implementation
	protected float ascent() {
		return -0.93f * paint.getTextSize();
	}

	@Implementation
	protected float descent() {
		return 0.24f * paint.getTextSize();
	}
}
