package apiserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the API replacement (see ApiServer): the donation box (list, save, edit, delete), the
 * order summary, placing an order, an order's detail, the bank accounts to transfer to, notes, and
 * a plain stand-in of the payment gateway: its payment page (unpaid until its form is sent) and
 * the callback URL it then sends the browser to, which records what the gateway reported.
 */
public class DonationEndpoints {

    static final Map<ApiServer, DonationEndpoints> states = Collections.synchronizedMap(new WeakHashMap<>());

    static final String CALLBACK = "v3/donations/ionpay/callback";
    static final String PAY = "v3/donations/ionpay/pay";

    final ApiServer server;
    /** Box entries of every user, each a DonationBook row plus its "user_id". */
    final List<JSONObject> box = new ArrayList<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final List<JSONObject> notes = new ArrayList<>();
    final List<JSONObject> methods = new ArrayList<>();
    final List<JSONObject> accounts = new ArrayList<>();
    /** The payment tutorial the gateway gives for a bank's virtual accounts; other banks have none. */
    final Map<String, String> tutorials = new LinkedHashMap<>();
    int nextBoxId = 1, nextOrder = 1, nextTransaction = 1;

    DonationEndpoints(ApiServer server) {
        this.server = server;
        methods.add(method(1, "Transfer Manual", "transfer"));
        methods.add(method(2, "Virtual Account", "ionpay_va"));
        methods.add(method(3, "Kartu Kredit", "ionpay_cc"));
        accounts.add(account("BCA", "0371234567", "KCU Yogyakarta"));
        accounts.add(account("Mandiri", "1370009876543", "KC Malioboro"));
        tutorials.put("BCA", "<b>ATM BCA</b><br>1. Pilih Transfer ke BCA Virtual Account<br>2. Masukkan nomor Virtual Account<br>3. Pilih Benar");
        tutorials.put("Mandiri", "<b>ATM Mandiri</b><br>1. Pilih Bayar/Beli, Multi Payment<br>2. Masukkan nomor Virtual Account<br>3. Pilih Ya");
    }

    static void register(ApiServer server) {
        DonationEndpoints s = new DonationEndpoints(server);
        states.put(server, s);
        server.route("v3/donations/box", s::list);
        server.route("v3/donations/box/save", s::save);
        server.route("v3/donations/box/edit", s::edit);
        server.route("v3/donations/box/delete", s::delete);
        server.route("v3/donations/summary", s::summary);
        server.route("v3/donations/order", s::placeOrder);
        server.route("v3/donations/order/detail", s::detail);
        server.route("v3/donations/order/unpaid", s::unpaid);
        server.route("v3/donations/bank_accounts", s::bankAccounts);
        server.route("v3/notes", s::addNote);
        server.routeRaw(PAY, s::payPage);
        server.routeRaw(CALLBACK, s::callback);
    }

    /** The order with this id on that server (with its "user_id", "status", "books", ...), or null. */
    public static JSONObject order(ApiServer server, String id) {
        DonationEndpoints s = states.get(server);
        synchronized (s) {
            return s.orders.get(id);
        }
    }

    /** The notes saved on that server, each with "user_id", "title" and "note". */
    public static List<JSONObject> notes(ApiServer server) {
        DonationEndpoints s = states.get(server);
        synchronized (s) {
            return new ArrayList<>(s.notes);
        }
    }

    synchronized JSONObject list(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        List<JSONObject> rows = entries(user);
        if (rows.isEmpty())
            return ApiServer.fail(404, "Kotak donasi Anda masih kosong");
        JSONObject page = ApiServer.page(rows, call.intParam("page", 1), call.intParam("per_page", 10));
        JSONObject data = new JSONObject();
        ApiServer.put(data, "current_page", page.opt("current_page"));
        ApiServer.put(data, "Donations_list", page.opt("data"));
        ApiServer.put(data, "Payment_methods", new JSONArray(methods));
        ApiServer.put(data, "total", cost(rows));
        return ApiServer.ok(data);
    }

    synchronized JSONObject save(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject entry = ApiServer.put(new JSONObject(), "user_id", user.id);
        JSONObject error = fill(entry, call);
        if (error != null)
            return error;
        ApiServer.put(entry, "donation_box_id", nextBoxId++);
        box.add(entry);
        return ApiServer.ok(entry);
    }

    synchronized JSONObject edit(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject entry = entry(user, call.intParam("donation_box_id", -1));
        if (entry == null)
            return ApiServer.fail(404, "Donasi tidak ditemukan");
        JSONObject error = fill(entry, call);
        return error != null ? error : ApiServer.ok(entry);
    }

    synchronized JSONObject delete(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject entry = entry(user, call.intParam("donation_box_id", -1));
        if (entry == null)
            return ApiServer.fail(404, "Donasi tidak ditemukan");
        box.remove(entry);
        return ApiServer.ok(entry);
    }

    /** Drafts an order of the whole box with the chosen payment method. */
    synchronized JSONObject summary(ApiServer.Call call) throws Exception {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject method = method(call.intParam("payment_method_id", -1));
        if (method == null)
            return ApiServer.fail(400, "Metode pembayaran tidak dikenal");
        List<JSONObject> rows = entries(user);
        if (rows.isEmpty())
            return ApiServer.fail(404, "Kotak donasi Anda masih kosong");
        JSONObject order = new JSONObject();
        ApiServer.put(order, "donation_id", nextOrder);
        ApiServer.put(order, "order_id", String.format("DN%05d", nextOrder++));
        ApiServer.put(order, "user_id", user.id);
        ApiServer.put(order, "status", "draft");
        JSONArray books = new JSONArray();
        for (JSONObject e : rows)
            books.put(new JSONObject(e.toString()));
        ApiServer.put(order, "books", books);
        int cost = cost(rows);
        ApiServer.put(order, "donation_cost", cost);
        // The stand-in grants no reward, so the total is the donation cost.
        ApiServer.put(order, "reward", 0);
        ApiServer.put(order, "total", cost);
        setMethod(order, method);
        orders.put(order.optString("order_id"), order);
        return ApiServer.ok(ApiServer.put(new JSONObject(), "Order", order));
    }

    /** Places a drafted order: its books leave the box; it can be paid on the gateway's page. */
    synchronized JSONObject placeOrder(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject order = orders.get(call.param("order_id"));
        if (order == null || order.optInt("user_id") != user.id)
            return ApiServer.fail(404, "Pesanan tidak ditemukan");
        if (!"draft".equals(order.optString("status")))
            return ApiServer.fail(409, "Pesanan sudah dipesan");
        JSONObject method = method(call.intParam("payment_method_id", -1));
        if (method == null)
            return ApiServer.fail(400, "Metode pembayaran tidak dikenal");
        setMethod(order, method);
        LocalDateTime now = LocalDateTime.now();
        ApiServer.put(order, "status", "unpaid");
        ApiServer.put(order, "date", now.format(DateTimeFormatter.ISO_LOCAL_DATE));
        ApiServer.put(order, "time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        ApiServer.put(order, "expired_date", now.plusDays(2).format(DateTimeFormatter.ISO_LOCAL_DATE));
        JSONArray books = order.optJSONArray("books");
        for (int i = 0; i < books.length(); i++)
            box.remove(entry(user, books.optJSONObject(i).optInt("donation_box_id")));
        JSONObject data = new JSONObject();
        ApiServer.put(data, "Order", order);
        ApiServer.put(data, "Donations_list", books);
        ApiServer.put(data, "total", order.optInt("total"));
        ApiServer.put(data, "payment_url", server.baseUrl + PAY + "?order_id=" + order.optString("order_id"));
        return ApiServer.ok(data);
    }

    synchronized JSONObject detail(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject order = orders.get(call.param("order_id"));
        if (order == null || order.optInt("user_id") != user.id)
            return ApiServer.fail(404, "Pesanan tidak ditemukan");
        JSONObject payment = new JSONObject();
        for (String key : new String[]{"date", "time", "expired_date", "total"})
            ApiServer.put(payment, key, order.opt(key));
        ApiServer.put(payment, "method", order.optString("payment_method"));
        JSONObject data = new JSONObject();
        ApiServer.put(data, "Account_destination", new JSONArray(accounts));
        ApiServer.put(data, "Payment", payment);
        ApiServer.put(data, "Donations_list", order.optJSONArray("books"));
        ApiServer.put(data, "data_callback", order.optJSONObject("callback"));
        return ApiServer.ok(data);
    }

    /** The user's latest placed order that is not paid yet: Order, Donations_list and total. */
    synchronized JSONObject unpaid(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        JSONObject latest = null;
        for (JSONObject order : orders.values())
            if (order.optInt("user_id") == user.id && "unpaid".equals(order.optString("status")))
                latest = order;
        if (latest == null)
            return ApiServer.fail(404, "Tidak ada pesanan yang menunggu pembayaran");
        JSONObject data = new JSONObject();
        ApiServer.put(data, "Order", latest);
        ApiServer.put(data, "Donations_list", latest.optJSONArray("books"));
        ApiServer.put(data, "total", latest.optInt("total"));
        return ApiServer.ok(data);
    }

    synchronized JSONObject bankAccounts(ApiServer.Call call) {
        if (call.user() == null)
            return ApiServer.notSignedIn();
        return ApiServer.ok(ApiServer.put(new JSONObject(), "Accounts", new JSONArray(accounts)));
    }

    synchronized JSONObject addNote(ApiServer.Call call) {
        ApiServer.User user = call.user();
        if (user == null)
            return ApiServer.notSignedIn();
        String title = call.param("title"), text = call.param("note");
        if (title == null || title.isEmpty() || text == null || text.isEmpty())
            return ApiServer.fail(400, "Judul dan isi catatan harus diisi");
        JSONObject note = new JSONObject();
        ApiServer.put(note, "id", notes.size() + 1);
        ApiServer.put(note, "user_id", user.id);
        ApiServer.put(note, "title", title);
        ApiServer.put(note, "note", text);
        notes.add(note);
        return ApiServer.ok(ApiServer.put(new JSONObject(), "Note", note));
    }

    /**
     * The gateway's page for an order: unpaid, it shows a form (the bank of the virtual account,
     * or a card number); the form's POST pays it and sends the browser to the callback URL.
     */
    synchronized void payPage(ApiServer.Call call, HttpExchange exchange) throws Exception {
        JSONObject form = call.json();
        String id = "POST".equals(call.method) ? form.optString("order_id") : call.query.get("order_id");
        JSONObject order = orders.get(id);
        if (order == null || "draft".equals(order.optString("status"))) {
            html(exchange, 404, "Pesanan tidak ditemukan.");
            return;
        }
        // A card order is paid by card; any other is given a virtual account of the chosen bank.
        boolean va = !"ionpay_cc".equals(order.optString("payment_method_code"));
        boolean unpaid = "unpaid".equals(order.optString("status"));
        if (!"POST".equals(call.method) || !unpaid) {
            html(exchange, 200, "Pesanan " + id + ": " + order.optInt("total") + " - "
                    + (unpaid ? "belum dibayar" : "sudah dibayar") + (unpaid ? payForm(id, va) : ""));
            return;
        }
        ApiServer.put(order, "status", "paid");
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> result = new LinkedHashMap<>();
        result.put("resultCd", "0000");
        result.put("resultMsg", "SUCCESS");
        result.put("tXid", String.format("IONPAY%s%04d", now.format(DateTimeFormatter.BASIC_ISO_DATE), nextTransaction++));
        if (va) {
            String bank = form.optString("bank", "BCA");
            result.put("bankVacctNo", String.format("%s%08d", bank.equals("BCA") ? "8808" : "8900", ApiServer.intOf(id.substring(2))));
            result.put("bank_name", bank);
        }
        result.put("referenceNo", id);
        result.put("transDt", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        result.put("transTm", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        result.put("amount", String.valueOf(order.optInt("total")));
        result.put("description", "Donasi buku " + id);
        StringBuilder url = new StringBuilder(server.baseUrl + CALLBACK);
        for (Map.Entry<String, String> e : result.entrySet())
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        exchange.getResponseHeaders().set("Location", url.toString());
        ApiServer.send(exchange, 302, "text/html", new byte[0]);
    }

    /** Where the gateway sends the browser after paying: records what it reported on the order. */
    synchronized void callback(ApiServer.Call call, HttpExchange exchange) throws Exception {
        JSONObject order = orders.get(call.query.get("referenceNo"));
        if (order == null) {
            html(exchange, 404, "Pesanan tidak ditemukan.");
            return;
        }
        JSONObject data = new JSONObject(call.query);
        ApiServer.put(data, "payment_url", server.baseUrl + PAY + "?order_id=" + order.optString("order_id"));
        ApiServer.put(data, "bank_tutorial", tutorials.get(call.query.get("bank_name")));
        ApiServer.put(order, "callback", data);
        html(exchange, 200, "Transaksi " + call.query.get("tXid") + ": " + call.query.get("resultMsg"));
    }

    /** Checks and copies the book, library and copies of a save or edit into the entry. */
    JSONObject fill(JSONObject entry, ApiServer.Call call) {
        JSONObject book = server.book(call.intParam("book_id", -1));
        JSONObject library = server.library(call.intParam("library_id", -1));
        int qty = call.intParam("qty", 0);
        if (book == null)
            return ApiServer.fail(404, "Buku tidak ditemukan");
        if (library == null)
            return ApiServer.fail(404, "ePustaka tidak ditemukan");
        if (qty < 1)
            return ApiServer.fail(400, "Jumlah copy minimal 1");
        ApiServer.put(entry, "book_id", book.optInt("id"));
        ApiServer.put(entry, "title", book.optString("title"));
        ApiServer.put(entry, "author", book.optString("authors"));
        ApiServer.put(entry, "cover", book.optString("cover"));
        ApiServer.put(entry, "price", book.optInt("price"));
        ApiServer.put(entry, "qty", qty);
        ApiServer.put(entry, "library_id", library.optInt("id"));
        ApiServer.put(entry, "library_name", library.optString("name"));
        return null;
    }

    List<JSONObject> entries(ApiServer.User user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : box)
            if (e.optInt("user_id") == user.id)
                rows.add(e);
        return rows;
    }

    JSONObject entry(ApiServer.User user, int boxId) {
        for (JSONObject e : entries(user))
            if (e.optInt("donation_box_id") == boxId)
                return e;
        return null;
    }

    static int cost(List<JSONObject> rows) {
        int cost = 0;
        for (JSONObject e : rows)
            cost += e.optInt("qty") * e.optInt("price");
        return cost;
    }

    JSONObject method(int id) {
        for (JSONObject m : methods)
            if (m.optInt("id") == id)
                return m;
        return null;
    }

    static void setMethod(JSONObject order, JSONObject method) {
        ApiServer.put(order, "payment_method_id", method.optInt("id"));
        ApiServer.put(order, "payment_method_code", method.optString("code"));
        ApiServer.put(order, "payment_method", method.optString("name"));
    }

    static JSONObject method(int id, String name, String code) {
        JSONObject m = ApiServer.put(new JSONObject(), "id", id);
        ApiServer.put(m, "name", name);
        return ApiServer.put(m, "code", code);
    }

    static JSONObject account(String name, String number, String branch) {
        JSONObject a = ApiServer.put(new JSONObject(), "name", name);
        ApiServer.put(a, "number", number);
        return ApiServer.put(a, "branch", branch);
    }

    String payForm(String id, boolean va) {
        StringBuilder f = new StringBuilder("<form method=\"post\" action=\"/" + PAY + "\">"
                + "<input type=\"hidden\" name=\"order_id\" value=\"" + id + "\">");
        if (va) {
            f.append("<select name=\"bank\">");
            for (String bank : new String[]{"BCA", "Mandiri", "BNI", "Permata"})
                f.append("<option>").append(bank).append("</option>");
            f.append("</select>");
        } else {
            f.append("<input name=\"card_number\">");
        }
        return f.append("<button type=\"submit\">Bayar</button></form>").toString();
    }

    static void html(HttpExchange exchange, int status, String body) throws Exception {
        ApiServer.send(exchange, status, "text/html; charset=utf-8",
                ("<html><body><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
