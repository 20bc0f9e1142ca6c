/*
 * Holds a follow summary read from a JSON object: a record id, a user id, a recipient type and
 * key, and totals of followers and followings. Unlike the library models it is not Parcelable, and
 * fromJson is its only way to be filled in one step.
 */
package mam.reader.ilibrary.model.follow;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class FollowSummary {
	
	/**
	 * Package-private, unlike the public keys of the library models, so only classes in this
	 * package can reuse them.
	 */
	static String KEY_ID="id";
	static String KEY_USER_ID="user_id";
	static String KEY_RECIPIENT_TYPE="recipient_type";
	static String KEY_RECIPIENT_KEY="recipient_key";
	static String KEY_TOTAL_FOLLOWINGS="total_followings";
	static String KEY_TOTAL_FOLLOWERS="total_followers";
	
	int id;
	/**
	 * userId and recipientKey are longs and are read with JsonHelper.getLong, while id and the two
	 * totals use getInt.
	 */
	long userId;
	String recipientType;
	long recipientKey;
	int totalFollowings;
	int totalFollowers;
	
	public int getTotalFollowers(){
		return totalFollowers;
	}
	
	public void setTotalFollowings(int val){
		totalFollowings=val;
	}
	
	public void setRecipientType(String val){
		recipientType=val;
	}
	
	public void setUserId(long val){
		userId=val;
	}
	
	public void setTotalFollowers(int val){
		totalFollowers=val;
	}
	
	public void setRecipientKey(long val){
		recipientKey=val;
	}
	
	public void setId(int val){
		id=val;
	}
	
	/**
	 * Fills all six fields in one pass; no key is checked for presence here, so missing keys are
	 * left to JsonHelper.
	 */
	public static FollowSummary fromJson(JSONObject jObj){
		FollowSummary p=new FollowSummary();
		p.setId(JsonHelper.getInt(jObj,KEY_ID));
		p.setUserId(JsonHelper.getLong(jObj,KEY_USER_ID));
		p.setRecipientType(JsonHelper.getString(jObj,KEY_RECIPIENT_TYPE));
		p.setRecipientKey(JsonHelper.getLong(jObj,KEY_RECIPIENT_KEY));
		p.setTotalFollowers(JsonHelper.getInt(jObj,KEY_TOTAL_FOLLOWERS));
		p.setTotalFollowings(JsonHelper.getInt(jObj,KEY_TOTAL_FOLLOWINGS));
		return p;
	}
	
}
