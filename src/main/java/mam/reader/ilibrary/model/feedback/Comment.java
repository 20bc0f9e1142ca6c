/*
 * Holds one comment read from a JSON object. fromJson copies ten fields, each through JsonHelper
 * under its own key. Threading is only stored as data in parentId; CommentThread builds the
 * nesting.
 */
package mam.reader.ilibrary.model.feedback;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Comment {
    public static String ID_KEY = "id" ;
	public static String COMMENT_KEY = "comment" ;
	public static String STATUS_KEY = "status" ;
	public static String TYPE_KEY = "type" ;
	public static String KEY_KEY = "key" ;
	public static String PARENT_ID_KEY = "parent_id" ;
	public static String USER_ID_KEY = "user_id" ;
	public static String CREATED_KEY = "created" ;
	public static String MODIFIED_KEY = "modified";
    public static String ELAPSED_TIME_KEY = "elapsed_time";

	/**
	 * Ids are longs, except userId, which is an int, as are status and userId in Review.
	 */
	private long commentId ;
	private String comment ;
	private int status ;
	private String type ;
	/**
	 * key and type are stored exactly as read, and nothing in this class interprets them.
	 */
	private long key ;
	private long parentId ;
	private int userId ;
	private String created ;
	private String modified ;
    private String elapsedTime ;

	public Comment() {}

    /**
     * Has no try block and no throws clause, so the JsonHelper getters used here cannot throw a
     * checked JSONException. The method always returns a filled Comment. elapsedTime is kept as
     * the string the JSON holds and is not derived from created.
     */
    public static Comment fromJson(JSONObject json) {
		Comment comment = new Comment() ;
		comment.setCommentId(JsonHelper.getLong(json, ID_KEY));
		comment.setComment(JsonHelper.getString(json, COMMENT_KEY));
		comment.setStatus(JsonHelper.getInt(json, STATUS_KEY));
		comment.setType(JsonHelper.getString(json, TYPE_KEY));
		comment.setKey(JsonHelper.getLong(json, KEY_KEY));
		comment.setParentId(JsonHelper.getLong(json, PARENT_ID_KEY));
		comment.setUserId(JsonHelper.getInt(json, USER_ID_KEY));
		comment.setCreated(JsonHelper.getString(json, CREATED_KEY));
		comment.setModified(JsonHelper.getString(json, MODIFIED_KEY));
        comment.setElapsedTime(JsonHelper.getString(json, ELAPSED_TIME_KEY));
		return comment ;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setStatus(int status) {this.status = status;}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

    public void setElapsedTime(String elapsedTime) {this.elapsedTime = elapsedTime;}

	public String getComment() {
		return comment;
	}

	public void setUserId(int userId) {this.userId = userId;}

	public void setKey(long key) {this.key = key;}

	public void setComment(String comment) {
		this.comment = comment;
	}

    public int getStatus() {
		return status;
	}

	public void setParentId(long parentId) {this.parentId = parentId;}

    public void setType(String type) {this.type = type;}

    public String getCreated() {
        return created ;
    }

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}
}
