package apiserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the API replacement (see ApiServer): stands in for the Twitter sign-in service (OAuth
 * 1.0a request token, authorize page, access token) and its verify-credentials call. Tokens are
 * issued and checked in memory; the authorize page signs in whichever screen name its form is sent.
 */
class TwitterEndpoints {

    /** A request token on its way to an access token. */
    private static class Pending {
        final String secret;
        final String callback;
        String verifier;
        String screenName;

        Pending(String secret, String callback) {
            this.secret = secret;
            this.callback = callback;
        }
    }

    private final Map<String, Pending> requestTokens = new ConcurrentHashMap<>();
    /** Access token to screen name. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        TwitterEndpoints twitter = new TwitterEndpoints();
        // No oauth_signature or consumer key is checked here, unlike Twitter, which rejects a
        // request token call whose OAuth signature does not verify.
        server.routeRaw("twitter/oauth/request_token", (call, exchange) -> {
            String token = UUID.randomUUID().toString();
            Pending pending = new Pending(UUID.randomUUID().toString(), oauth(call, exchange).get("oauth_callback"));
            twitter.requestTokens.put(token, pending);
            form(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + pending.secret
                    + "&oauth_callback_confirmed=true");
        });
        // Any screen name typed into the form is signed in without a password, unlike Twitter,
        // whose authorize page makes the user log in to that account.
        server.routeRaw("twitter/oauth/authorize", (call, exchange) -> {
            String token = call.param("oauth_token");
            Pending pending = token == null ? null : twitter.requestTokens.get(token);
            String screenName = call.param("screen_name");
            if (pending == null) {
                html(exchange, 404, "Unknown request token.");
            } else if (!call.method.equals("POST") || screenName == null || screenName.isEmpty()) {
                html(exchange, 200, "<form method=\"post\"><input type=\"hidden\" name=\"oauth_token\" value=\""
                        + token + "\"/>Screen name: <input name=\"screen_name\"/><input type=\"submit\" value=\"Authorize\"/></form>");
            } else {
                pending.screenName = screenName;
                pending.verifier = UUID.randomUUID().toString();
                exchange.getResponseHeaders().set("Location", pending.callback
                        + (pending.callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + pending.verifier);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            }
        });
        // The verifier is the only check here, whereas Twitter also verifies the OAuth signature
        // made with the consumer and request token secrets.
        server.routeRaw("twitter/oauth/access_token", (call, exchange) -> {
            Map<String, String> oauth = oauth(call, exchange);
            Pending pending = twitter.requestTokens.get(String.valueOf(oauth.get("oauth_token")));
            if (pending == null || pending.verifier == null || !pending.verifier.equals(oauth.get("oauth_verifier"))) {
                form(exchange, 401, "error=invalid_verifier");
                return;
            }
            twitter.requestTokens.remove(oauth.get("oauth_token"));
            String token = UUID.randomUUID().toString();
            twitter.accessTokens.put(token, pending.screenName);
            form(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
                    + "&user_id=" + twitter.userId(pending.screenName) + "&screen_name=" + encode(pending.screenName));
        });
        server.routeRaw("twitter/1.1/account/verify_credentials.json", (call, exchange) -> {
            String screenName = twitter.accessTokens.get(String.valueOf(oauth(call, exchange).get("oauth_token")));
            JSONObject answer = new JSONObject();
            if (screenName == null) {
                answer.put("errors", new JSONArray().put(new JSONObject().put("code", 89).put("message", "Invalid or expired token.")));
                ApiServer.send(exchange, 401, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Only id, screen_name and name are returned, where Twitter's verify_credentials gives
            // a full user object with many more fields.
            answer.put("id", twitter.userId(screenName));
            answer.put("screen_name", screenName);
            answer.put("name", screenName);
            ApiServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private int userId(String screenName) {
        return userIds.computeIfAbsent(screenName, name -> userIds.size() + 1);
    }

    /** The oauth_* parameters of the request: those of its OAuth Authorization header, then of its query or form. */
    private static Map<String, String> oauth(ApiServer.Call call, HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        for (String name : new String[]{"oauth_callback", "oauth_token", "oauth_verifier"})
            if (call.param(name) != null)
                params.put(name, call.param(name));
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find())
                params.put(m.group(1), ApiServer.decode(m.group(2)));
        }
        return params;
    }

    private static void form(HttpExchange exchange, int status, String text) throws IOException {
        ApiServer.send(exchange, status, "application/x-www-form-urlencoded", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange exchange, int status, String body) throws IOException {
        ApiServer.send(exchange, status, "text/html", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(String s) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
