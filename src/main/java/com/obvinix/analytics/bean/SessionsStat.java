package com.obvinix.analytics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Root object that MobclickAgent stores as JSON; its list starts empty so that callers can append
 * at once.
 */
public class SessionsStat {
	public List<Session> sessions;
	
	public SessionsStat(){
		this.sessions = new ArrayList<Session>();
	}
}
