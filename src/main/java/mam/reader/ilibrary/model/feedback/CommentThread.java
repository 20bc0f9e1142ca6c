/*
 * Builds a tree of comments. Each node holds a Comment, the posting User, Customer details, like
 * stats and child threads, and fromJson calls itself for every child. Sections are read in order
 * (Customer, children, User, Comment, Like) inside one try block, so an exception in the parent
 * stops the sections after it. A child's own errors are caught inside its recursive call, and that
 * child is still added with whatever it managed to read.
 */
package mam.reader.ilibrary.model.feedback;

import java.util.ArrayList;

import mam.reader.ilibrary.model.user.Customer;
import mam.reader.ilibrary.model.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentThread {
    public static String CUSTOMER_KEY = "Customer" ;
    public static String COMMENT_KEY = "Comment" ;
    public static String CHILDREN_KEY = "children" ;
    public static String USER_KEY = "User" ;
    public static String LIKE_KEY = "Like";

    private Comment comment ;
    private User user ;
    private Customer userInfo ;
    private LikeStats stats ;
    /**
     * Null when "children" is absent or JSON null. An empty list when the object has no "0" key.
     */
    private ArrayList<CommentThread> children ;
    public CommentThread() {}

    public static CommentThread fromJson(JSONObject json) {
        CommentThread thread = new CommentThread() ;
        try {
            // JSON null makes has() true but makes getJSONObject throw, so Customer and children
            // also check isNull. User, Comment and Like do not check isNull, so a null there skips
            // every later section.
            if (json.has(CUSTOMER_KEY) && !json.isNull(CUSTOMER_KEY)) {
                thread.setUserInfo(Customer.fromJson(json.getJSONObject(CUSTOMER_KEY)));
            }
            if (json.has(CHILDREN_KEY) && !json.isNull(CHILDREN_KEY)) {
                ArrayList<CommentThread> children = new ArrayList<>();
                // children arrive as an object keyed by consecutive indexes "0", "1", ...
                JSONObject childrenJSON = json.getJSONObject(CHILDREN_KEY) ;
                // Stops at the first missing index. For example, {"0":…,"1":…,"3":…} gives two
                // children, and "3" is never read.
                for (int i=0;childrenJSON.has(String.valueOf(i));i++) {
                    // A child value that is not an object throws in this loop and skips User,
                    // Comment and Like for this node. Recursion depth equals reply nesting depth.
                    children.add(CommentThread.fromJson(childrenJSON.getJSONObject(String.valueOf(i)))) ;
                }
                // Set only after the whole loop succeeds, so a failure part-way leaves children
                // null rather than partly filled.
                thread.setChildren(children)  ;
            }

            if (json.has(USER_KEY)) {
                thread.setUser(User.fromJson(json.getJSONObject(USER_KEY))) ;
            }
            if (json.has(COMMENT_KEY)) {
                thread.setComment(Comment.fromJson(json.getJSONObject(COMMENT_KEY))) ;
            }
            if (json.has(LIKE_KEY)) {
                thread.setStats(LikeStats.fromJson(json.getJSONObject(LIKE_KEY)));
            }
        }catch (JSONException je) {
            je.printStackTrace();
        }
        return thread ;
    }

    public Comment getComment() {
        return comment;
    }

    public void setChildren(ArrayList<CommentThread> children) {
        this.children = children;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setStats(LikeStats stats) {
        this.stats = stats;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserInfo(Customer userInfo) {
        this.userInfo = userInfo;
    }

    public User getUser() {
        return user;
    }

    public LikeStats getStats() {
        return stats;
    }

}
