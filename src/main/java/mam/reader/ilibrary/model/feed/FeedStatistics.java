/*
 * Holds the like, comment and report counters attached to a feed entry, which FeedRecord reads
 * from a record's Statistics object. fromJson fills all five int fields from their JSON keys
 * through JsonHelper.
 */
package mam.reader.ilibrary.model.feed;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class FeedStatistics {
	public static String keyHasLike = "has_like";
	public static String keyTotalLikes = "total_likes";
	public static String keyTotalComments= "total_comments";
	public static String keyHasReport = "has_report";
	public static String keyTotalReports = "total_reports";
	 /**
	  * hasLike and hasReport are ints rather than booleans, kept exactly as JsonHelper returns
	  * them.
	  */
	 int hasLike;
	 int totalLikes;
	 int totalComments;
	 int hasReport;
	 int totalReports;
	
	/**
	 * The first four fields are assigned directly and the last goes through its setter; both paths
	 * only assign the value.
	 */
	public static FeedStatistics fromJson(JSONObject json) 
	{
		FeedStatistics statistics = new FeedStatistics();
		statistics.hasLike = JsonHelper.getInt(json, keyHasLike);
		statistics.totalLikes = JsonHelper.getInt(json, keyTotalLikes);
		statistics.totalComments = JsonHelper.getInt(json, keyTotalComments);
		statistics.hasReport = JsonHelper.getInt(json, keyHasReport);
		statistics.setTotalReports(JsonHelper.getInt(json, keyTotalReports));
		return statistics;
	}
	public int getHasLike() {
		return hasLike;
	}

	public void setHasLike(int hasLike) {
		this.hasLike = hasLike;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public void setTotalReports(int totalReports) {
		this.totalReports = totalReports;
	}
}
