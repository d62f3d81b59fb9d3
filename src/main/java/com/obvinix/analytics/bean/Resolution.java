package com.obvinix.analytics.bean;

/**
 * Screen size in pixels; both values stay 0 when Stat gets a non-Activity context.
 */
public class Resolution {
	public int height;
	public int width;
}
