package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API replacement (see ApiServer): who follows whom (users, libraries, authors), the
 * follower and following lists, the donators of a book, the password change and the signed-in
 * user's profile with its badge. An author's id is
 * the id of the user who is that author. Twelve more readers are seeded so the lists run past one
 * page.
 */
class UserEndpoints {

    final ApiServer server;
    /** The badges, from the first up: code, name, then its achievements' names, each holding its threshold. */
    static final String[][] BADGES = {
            {"reader", "Pembaca", "Mengikuti 1 akun"},
            {"bookworm", "Bookworm", "Mengikuti 3 akun", "Diikuti 1 pembaca"},
            {"socializer", "Socializer", "Mengikuti 10 akun", "Diikuti 10 pembaca"}};
    /** Follower's user id: what the user follows, as "User:2", "Library:5", "Author:4", in order. */
    final Map<Integer, Set<String>> follows = new HashMap<>();
    /** Book id: the users who donated it. */
    final Map<Integer, Set<Integer>> donators = new HashMap<>();

    UserEndpoints(ApiServer server) {
        this.server = server;
        for (int id = 5; id <= 16; id++) {
            server.addUser(new ApiServer.User(id, "Pembaca " + id, "pembaca", "token-" + id, false));
            followed(id).addAll(Arrays.asList("User:1", "Author:4", "Library:1"));
        }
        followed(1).addAll(Arrays.asList("User:2", "User:3", "Author:4"));
        for (int lib = 1; lib <= 8; lib++)
            followed(1).add("Library:" + lib);
        followed(2).add("User:1");
        donators.put(1, new LinkedHashSet<>(Arrays.asList(2, 3, 4)));
    }

    static void register(ApiServer server) {
        final UserEndpoints users = new UserEndpoints(server);
        server.route("v3/follow", call -> users.follow(call, true));
        server.route("v3/unfollow", call -> users.follow(call, false));
        server.route("v3/followers", call -> call.param("author_id") != null
                ? users.followersOf(call, "Author:" + call.param("author_id"))
                : users.followersOf(call, "User:" + call.param("user_id")));
        server.route("v3/libraries/followers", call -> users.followersOf(call, "Library:" + call.param("library_id")));
        server.route("v3/following", users::following);
        server.route("v3/donations/donators", users::donators);
        server.route("v3/users/password", users::password);
        server.route("v3/users/profile", users::profile);
    }

    static JSONObject fail(int code, String message) {
        return ApiServer.fail(code, new JSONArray().put(message));
    }

    Set<String> followed(int userId) {
        Set<String> set = follows.get(userId);
        if (set == null)
            follows.put(userId, set = new LinkedHashSet<>());
        return set;
    }

    boolean exists(String type, int id) {
        ApiServer.User user = server.users.get(id);
        if ("User".equals(type))
            return user != null;
        if ("Author".equals(type))
            return user != null && user.author;
        return "Library".equals(type) && server.library(id) != null;
    }

    synchronized JSONObject follow(ApiServer.Call call, boolean on) {
        ApiServer.User me = call.user();
        if (me == null)
            return ApiServer.notSignedIn();
        String type = call.param("recipient_type");
        int id = call.intParam("recipient_key", -1);
        if (!exists(type, id))
            return fail(404, "Tidak ditemukan");
        if ("User".equals(type) && id == me.id)
            return fail(400, "Tidak dapat mengikuti diri sendiri");
        Set<String> mine = followed(me.id);
        if (on ? !mine.add(type + ":" + id) : !mine.remove(type + ":" + id))
            return fail(400, on ? "Sudah diikuti" : "Belum diikuti");
        return ApiServer.ok(ApiServer.put(new JSONObject(), "status_follow", on));
    }

    /** A user row as the viewer (who may be null) sees it. */
    JSONObject userRow(ApiServer.User user, ApiServer.User viewer) {
        JSONObject row = new JSONObject();
        ApiServer.put(row, "id", user.id);
        ApiServer.put(row, "name", user.name);
        ApiServer.put(row, "avatar", server.baseUrl + "covers/user-" + user.id + ".png");
        ApiServer.put(row, "status_follow", viewer != null && followed(viewer.id).contains("User:" + user.id));
        return row;
    }

    /** The users who follow target ("User:1", "Author:4", "Library:3"), paged. */
    synchronized JSONObject followersOf(ApiServer.Call call, String target) {
        ApiServer.User viewer = call.user();
        List<JSONObject> rows = new ArrayList<>();
        for (ApiServer.User user : followers(target))
            rows.add(userRow(user, viewer));
        return ApiServer.ok(ApiServer.page(rows, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    /** What the user follows, each row with its "type", paged. */
    synchronized JSONObject following(ApiServer.Call call) throws Exception {
        ApiServer.User viewer = call.user();
        List<JSONObject> rows = new ArrayList<>();
        for (String entry : followed(call.intParam("user_id", -1))) {
            String type = entry.substring(0, entry.indexOf(':'));
            int id = Integer.parseInt(entry.substring(entry.indexOf(':') + 1));
            JSONObject row;
            if (type.equals("Library")) {
                row = new JSONObject(server.library(id).toString());
            } else {
                row = userRow(server.users.get(id), viewer);
                if (type.equals("Author"))
                    row.put("user_id", id);
            }
            row.put("status_follow", viewer != null && followed(viewer.id).contains(entry));
            rows.add(row.put("type", type));
        }
        return ApiServer.ok(ApiServer.page(rows, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    synchronized JSONObject donators(ApiServer.Call call) {
        int bookId = call.intParam("book_id", -1);
        if (server.book(bookId) == null)
            return fail(404, "Buku tidak ditemukan");
        ApiServer.User viewer = call.user();
        JSONArray rows = new JSONArray();
        Set<Integer> ids = donators.get(bookId);
        if (ids != null)
            for (int id : ids)
                rows.put(userRow(server.users.get(id), viewer));
        return ApiServer.ok(ApiServer.put(new JSONObject(), "Donator", rows));
    }

    synchronized JSONObject password(ApiServer.Call call) {
        ApiServer.User me = call.user();
        if (me == null)
            return ApiServer.notSignedIn();
        String password = call.param("password");
        if (!me.password.equals(call.param("old_password")))
            return fail(400, "Password lama salah");
        if (password == null || password.isEmpty())
            return fail(400, "Password baru harus diisi");
        if (!password.equals(call.param("confirm_password")))
            return fail(400, "Konfirmasi password tidak sama");
        me.password = password;
        return ApiServer.ok(null);
    }

    /** The users who follow target ("User:1", "Author:4", "Library:3"). */
    List<ApiServer.User> followers(String target) {
        List<ApiServer.User> followers = new ArrayList<>();
        for (ApiServer.User user : server.users.values())
            if (followed(user.id).contains(target))
                followers.add(user);
        return followers;
    }

    /**
     * The signed-in user's profile: User, UserFollowing, the Badges with their Achievements (each
     * reached when the user follows, or is followed by, as many as its name says) and the Badge:
     * the highest one whose achievements are all reached, the first one at least.
     */
    synchronized JSONObject profile(ApiServer.Call call) throws Exception {
        ApiServer.User me = call.user();
        if (me == null)
            return ApiServer.notSignedIn();
        int following = followed(me.id).size(), followers = followers("User:" + me.id).size();
        JSONObject data = new JSONObject().put("User", userRow(me, me));
        JSONArray badges = new JSONArray();
        JSONObject badge = null;
        for (int i = 0; i < BADGES.length; i++) {
            JSONObject basic = new JSONObject().put("id", i + 1).put("code", BADGES[i][0]).put("name", BADGES[i][1]);
            JSONArray achievements = new JSONArray();
            boolean all = true;
            for (int a = 2; a < BADGES[i].length; a++) {
                String name = BADGES[i][a];
                int count = name.startsWith("Mengikuti") ? following : followers;
                boolean reached = count >= Integer.parseInt(name.replaceAll("\\D", ""));
                all &= reached;
                achievements.put(new JSONObject().put("id", i * 10 + a).put("code", BADGES[i][0] + "-" + (a - 1))
                        .put("name", name).put("badge_id", i + 1).put("has_reached", reached));
            }
            badges.put(new JSONObject().put("Badge", basic).put("Achievement", achievements));
            if (badge == null || all)
                badge = basic;
        }
        data.put("Badge", badge).put("Badges", badges);
        data.put("UserFollowing", new JSONObject().put("user_id", me.id).put("recipient_type", "User")
                .put("recipient_key", me.id).put("total_followings", following).put("total_followers", followers));
        return ApiServer.ok(data);
    }
}
