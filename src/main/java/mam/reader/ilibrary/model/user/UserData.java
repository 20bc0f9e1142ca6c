/*
 * Gathers a user's data from one JSON object whose top-level keys name each part: profile,
 * customer record, student records, current badge, statistics, follow summary and badge list.
 * fromJson checks each key with has and passes the nested object or array to that type's own
 * parser, so a part stays null when its key is missing. All parsing shares one try block, so the
 * first JSONException skips the remaining parts and returns what was already set.
 */
package mam.reader.ilibrary.model.user;

import java.util.ArrayList;

import mam.reader.ilibrary.model.book.Statistic;
import mam.reader.ilibrary.model.follow.FollowSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object user data
 */

public class UserData {
    public static String USER_KEY = "User";
    public static String CUSTOMER_KEY = "Customer";
    public static String STUDENT_KEY = "Student";
    public static String BADGE_KEY = "Badge";
    public static String STATISTIC_KEY = "Statistic";
    public static String USER_FOLLOWING_KEY = "UserFollowing";
    public static String BADGES_KEY = "Badges";

    private User user;
    private Customer customer;
    private ArrayList<Student> students;
    private Badge badge;
    private Statistic statistic;
    private FollowSummary userFollowing;
    private ArrayList<Badge> badges;

    public static UserData fromJson(JSONObject json){
        UserData ud = new UserData();
        try {
            if (json.has(USER_KEY)) {
                ud.setUser(User.fromJson(json.getJSONObject(USER_KEY)));
            }
            if (json.has(CUSTOMER_KEY)) {
                ud.setCustomer(Customer.fromJson(json.getJSONObject(CUSTOMER_KEY)));
            }
            if (json.has(STUDENT_KEY)) {
                // Parts are parsed in a fixed order. If "Student" is an object rather than an
                // array, getJSONArray throws: User and Customer stay set, while students, badge,
                // statistic, userFollowing and badges all stay null.
                JSONArray studentsArray = json.getJSONArray(STUDENT_KEY);
                // A present but empty "Student" array leaves students null rather than empty, so
                // callers have to null-check getStudents.
                if(studentsArray.length() > 0) {
                    ArrayList<Student> studentArrayList = new ArrayList<>();
                    for (int i = 0; i < studentsArray.length(); i++) {
                        studentArrayList.add(Student.fromJson(json.getJSONArray(STUDENT_KEY).getJSONObject(i)));
                    }
                    ud.setStudents(studentArrayList);
                }
            }
            if (json.has(BADGE_KEY)) {
                // This single badge is a bare badge object and goes through fromJsonBasic. Each
                // "Badges" entry below instead wraps a "Badge" object and an "Achievement" array.
                ud.setBadge(Badge.fromJsonBasic(json.getJSONObject(BADGE_KEY)));
            }
            if (json.has(STATISTIC_KEY)) {
                ud.setStatistic(Statistic.fromJson(json.getJSONObject(STATISTIC_KEY)));
            }
            if (json.has(USER_FOLLOWING_KEY)){
                ud.setUserFollowing(FollowSummary.fromJson(json.getJSONObject(USER_FOLLOWING_KEY)));
            }
            // Unlike students, an empty "Badges" array still gives an empty list, and an entry for
            // which Badge.fromJson returns null is added to the list as null.
            if(json.has(BADGES_KEY)){
                JSONArray badgesArray = json.getJSONArray(BADGES_KEY);
                ArrayList<Badge> badgesList = new ArrayList<Badge>();
                for(int i=0; i<badgesArray.length(); i++) {
                    badgesList.add(Badge.fromJson(badgesArray.getJSONObject(i)));
                }
                ud.setBadges(badgesList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ud;
    }

    public User getUser() {
        return user;
    }

    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public void setUserFollowing(FollowSummary userFollowing) {
        this.userFollowing = userFollowing;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public ArrayList<Student> getStudents() {
        return students;
    }

    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
    }

    public Badge getBadge() {
        return badge;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public FollowSummary getUserFollowing() {
        return userFollowing;
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }
}
