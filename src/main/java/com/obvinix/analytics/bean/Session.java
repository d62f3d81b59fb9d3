package com.obvinix.analytics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One app session as stored in preferences, timed from the moment it is constructed.
 */
public class Session {
	public int sync;
	public String id;
	public Traffic traffic;
	public long start_time;
	public long end_time;
	public long duration;
	public List<Page> pages;
	
	public Session(String id){
		// Sync 0 marks a fresh session; the next launcher onResume turns 0 into -1 and drops
		// entries with sync 1.
		this.sync = 0;
		this.traffic = new Traffic();
		this.pages = new ArrayList<Page>();
		
		this.id = id;
		this.start_time = System.currentTimeMillis();
		this.end_time   = 0;
		this.duration   = 0;
		this.traffic.download_traffic = 0 ;
		this.traffic.upload_traffic   = 0;
	}
}
