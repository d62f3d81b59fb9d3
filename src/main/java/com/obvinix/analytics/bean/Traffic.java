package com.obvinix.analytics.bean;

/**
 * Download and upload counters; Session sets both to 0, and nothing in these files changes them.
 */
public class Traffic {
	public long download_traffic;
	public long upload_traffic;
}
