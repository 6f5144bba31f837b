package com.m3m.bean;

import java.util.List;

/**
 * @apiNote In this class it contains three lists which are used to model feed data
 *
 */
public class FeedList {
	/**
	 * Each list is null when the answer lacks it, and the getters return the stored list itself, so
	 * callers share it.
	 */
	List<Feed> new_launch;
	List<Feed> residential;
	List<Feed> commercial;
	
	public List<Feed> getNew_launch() {
		return new_launch;
	}
	public void setNew_launch(List<Feed> new_launch) {
		this.new_launch = new_launch;
	}
	public List<Feed> getResidential() {
		return residential;
	}
	public void setResidential(List<Feed> residential) {
		this.residential = residential;
	}
	public List<Feed> getCommercial() {
		return commercial;
	}
	public void setCommercial(List<Feed> commercial) {
		this.commercial = commercial;
	}
	

}
