package com.obvinix.analytics.bean;

/**
 * One screen visit: the Context class name and the milliseconds between resume and pause.
 */
public class Page {
	public String page_name;
	public long duration;
}
