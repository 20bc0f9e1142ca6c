/*
 * Holds the like and dislike totals for a review or comment, plus the current viewer's hasLike and
 * hasReport flags. fromJson reads all four as ints through JsonHelper.
 */
package mam.reader.ilibrary.model.feedback;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

public class LikeStats {
    public static String TOTAL_LIKES_KEY = "total_likes" ;
    public static String TOTAL_DISLIKES_KEY = "total_dislikes" ;
    public static String HAS_LIKE_KEY = "has_like" ;
    public static String HAS_REPORT_KEY = "has_report" ;

    /**
     * Named values for a like state: liked 1, neutral 0, unset -1.
     */
    public static int STATE_LIKED = 1 ;
    public static int STATE_NEUTRAL = 0 ;
    public static int STATE_UNSET = -1 ;

    int totalLikes ;
    int totalDislikes ;
    /**
     * Kept as the raw int from the JSON. Neither fromJson nor the setters check it against the
     * STATE_ values.
     */
    int hasLike ;
    int hasReport ;

    /**
     * Has no try block or throws clause, so reading the four keys cannot raise a checked
     * exception. All fields start at 0 before they are set.
     */
    public static LikeStats fromJson(JSONObject json) {
        LikeStats stats = new LikeStats() ;
        stats.setTotalLikes(JsonHelper.getInt(json, TOTAL_LIKES_KEY));
        stats.setTotalDislikes(JsonHelper.getInt(json, TOTAL_DISLIKES_KEY));
        stats.setHasLike(JsonHelper.getInt(json, HAS_LIKE_KEY));
        stats.setHasReport(JsonHelper.getInt(json, HAS_REPORT_KEY));
        return stats ;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalDislikes() {
        return totalDislikes;
    }

    public void setTotalDislikes(int totalDislikes) {
        this.totalDislikes = totalDislikes;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    public int getHasReport() {
        return hasReport;
    }

    public void setHasReport(int hasReport) {
        this.hasReport = hasReport;
    }
}
