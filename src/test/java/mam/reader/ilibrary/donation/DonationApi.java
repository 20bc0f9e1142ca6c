/*
 * Acts as user 1 and as a browser towards the server, to create the orders and payments that
 * screens start from. post sends a JSON body carrying token-1 and parses the JSON reply. order
 * chains three posts: it saves a box row, reads the order id from the summary, then saves the
 * donation with that id. pay and get act as the browser on the gateway pages. Every body-carrying
 * request goes through open.
 */
package mam.reader.ilibrary.donation;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import mam.reader.ilibrary.api.ApiConfig;

/** Calls the API replacement as user 1 does, to set up what a screen starts from. */
final class DonationApi {

    /**
     * keyValues alternate key and value, so ("book_id", 2, "qty", 2) puts book_id=2 and qty=2. Its
     * length must be even, or keyValues[i + 1] throws. The path is appended to ApiConfig.baseUrl.
     */
    static JSONObject post(String path, Object... keyValues) throws Exception {
        JSONObject body = new JSONObject().put("access_token", "token-1");
        for (int i = 0; i < keyValues.length; i += 2)
            body.put((String) keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = open(ApiConfig.baseUrl + path, body.toString());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Puts book copies for a library into user 1's box and orders the box with a payment method. */
    static JSONObject order(int methodId, int bookId, int qty, int libraryId) throws Exception {
        post(ApiConfig.saveDonationBoxUrl, "book_id", bookId, "qty", qty, "library_id", libraryId);
        // The summary reply's data.Order.order_id must be sent back to the save call together with
        // the same payment method id.
        String id = post(ApiConfig.donationSummaryUrl, "payment_method_id", methodId)
                .getJSONObject("data").getJSONObject("Order").getString("order_id");
        return post(ApiConfig.saveDonationUrl, "payment_method_id", methodId, "order_id", id).getJSONObject("data");
    }

    /** Sends the gateway page's form; answers where the gateway sends the browser (the callback). */
    static String pay(String paymentUrl, String bank) throws Exception {
        // Takes everything after "order_id=" (9 characters long) as the id, so order_id must be
        // the URL's last query parameter.
        String orderId = paymentUrl.substring(paymentUrl.indexOf("order_id=") + 9);
        HttpURLConnection c = open(paymentUrl, "order_id=" + orderId + "&bank=" + bank);
        // getResponseCode sends the form and waits for the reply. With redirects off, the Location
        // header is returned as it is, or null if the reply has none.
        c.getResponseCode();
        return c.getHeaderField("Location");
    }

    /** Loads a page as the browser does; answers its text. */
    static String get(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static HttpURLConnection open(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects stay unfollowed so pay can read where the gateway points instead of landing
        // there.
        c.setInstanceFollowRedirects(false);
        // Writing to the output stream turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
