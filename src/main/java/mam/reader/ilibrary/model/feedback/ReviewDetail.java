/*
 * Collects everything shown for one review: the Review, its author User, like stats and the
 * top-level comment threads, each built by its own fromJson. All sections are parsed in one try
 * block. loaded becomes true only when the whole block completes, so a caller can tell a fully
 * parsed detail from a new one or one that failed. A JSONException keeps the sections already set
 * and leaves loaded false.
 */
package mam.reader.ilibrary.model.feedback;

import java.util.ArrayList;

import mam.reader.ilibrary.model.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDetail {
    public static String REVIEW_KEY = "Review" ;
    public static String USER_KEY = "User" ;
    public static String LIKE_KEY = "Like" ;
    public static String COMMENTS_KEY = "Comments" ;
    Review review ;
    User user ;
    LikeStats stats ;
    ArrayList<CommentThread> comments ;
    /**
     * False when constructed. fromJson sets it to true only as the last step of its try block.
     */
    boolean loaded ;

    public ReviewDetail(){
        loaded = false ;
    }

    public static ReviewDetail fromJson(JSONObject json) {
        ReviewDetail detail = new ReviewDetail() ;
        try {
            if (json.has(REVIEW_KEY) && !json.isNull(REVIEW_KEY)) detail.setReview(Review.fromJson(json.getJSONObject(REVIEW_KEY)));
            // Has no isNull check. A JSON null here makes getJSONArray throw, leaving comments,
            // user and stats unset and loaded false.
            if (json.has(COMMENTS_KEY)) {
                ArrayList<CommentThread> comments = new ArrayList<>() ;
                // An empty array still produces an empty, non-null list. An absent key leaves
                // comments null.
                if (json.getJSONArray(COMMENTS_KEY).length() > 0) {
                    // The array is looked up again on each pass. Every lookup returns the same
                    // array from the object, so the count and order match the JSON.
                    for (int i=0 ;i<json.getJSONArray(COMMENTS_KEY).length();i++) {
                        comments.add(CommentThread.fromJson(json.getJSONArray(COMMENTS_KEY).getJSONObject(i)));
                    }
                }
                detail.setComments(comments);
            }
            if (json.has(USER_KEY) && !json.isNull(USER_KEY)) detail.setUser(User.fromJson(json.getJSONObject(USER_KEY)));
            if (json.has(LIKE_KEY) && !json.isNull(LIKE_KEY)) detail.setStats(LikeStats.fromJson(json.getJSONObject(LIKE_KEY)));

            // Reached only when no earlier step threw.
            detail.setLoaded(true);
        }catch (JSONException je) {
            je.printStackTrace();
        }
        return detail ;
    }

    public Review getReview() {
        return review;
    }

    public void setComments(ArrayList<CommentThread> comments) {
        this.comments = comments;
    }

    public void setStats(LikeStats stats) {
        this.stats = stats;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public User getUser() {
        return user;
    }

    public LikeStats getStats() {
        return stats;
    }

    public ArrayList<CommentThread> getComments() {
        return comments;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
