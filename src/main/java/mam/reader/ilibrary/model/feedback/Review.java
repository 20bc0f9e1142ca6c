/*
 * Holds one review read from JSON. Its layout matches Comment, with content in place of the
 * comment text and no parent id. fromJson copies nine fields, each through JsonHelper under its
 * own key. ReviewDetail wraps a Review together with its user, like stats and comment threads.
 */
package mam.reader.ilibrary.model.feedback;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class Review {
    public static String ID_KEY = "id" ;
    public static String CONTENT_KEY = "content" ;
    public static String TYPE_KEY = "type" ;
    public static String KEY_KEY = "key" ;
    public static String STATUS_KEY = "status" ;
    public static String USER_ID_KEY = "user_id" ;
    public static String CREATED_KEY = "created" ;
    public static String MODIFIED_KEY = "modified" ;
    public static String ELAPSED_TIME_KEY = "elapsed_time";

    /**
     * Fields are package-private, so classes in this package can also set them without the
     * setters.
     */
    long reviewId ;
    String content ;
    String type ;
    long key ;
    int status ;
    /**
     * Held as an int, while reviewId and key are longs.
     */
    int userId ;
    String created ;
    String modified ;
    String elapsedTime ;

    /**
     * The default constructor leaves every field zero or null until its setter runs. There is no
     * try block or throws clause, so the JsonHelper getters raise no checked exception and the
     * method always returns a filled Review.
     */
    public static Review fromJson(JSONObject json) {
        Review review = new Review() ;
        review.setReviewId(JsonHelper.getLong(json, ID_KEY));
        review.setContent(JsonHelper.getString(json, CONTENT_KEY));
        review.setStatus(JsonHelper.getInt(json, STATUS_KEY));
        review.setType(JsonHelper.getString(json, TYPE_KEY));
        review.setKey(JsonHelper.getLong(json, KEY_KEY));
        review.setUserId(JsonHelper.getInt(json, USER_ID_KEY));
        review.setCreated(JsonHelper.getString(json, CREATED_KEY));
        review.setModified(JsonHelper.getString(json, MODIFIED_KEY));
        review.setElapsedTime(JsonHelper.getString(json, ELAPSED_TIME_KEY));
        return review ;
    }

    public long getReviewId() {
        return reviewId;
    }

    public void setStatus(int status) {this.status = status;}

    public void setReviewId(long reviewId) {
        this.reviewId = reviewId;
    }

    public void setContent(String content) {this.content = content;}

    public String getContent() {return content ;}

    public void setUserId(int userId) {this.userId = userId;}

    public void setKey(long key) {this.key = key;}

    public void setType(String type) {this.type = type;}

    public int getStatus() {
        return status;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public String getCreated() {
        return created ;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * Returns the elapsed-time string exactly as the JSON supplied it. It is not computed from
     * created.
     */
    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

}
