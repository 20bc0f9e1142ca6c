/*
 * Serves the library, library-search, donatable-book, cover and book-download routes from
 * server.libraries and server.books: each route wraps its rows and pages them through
 * ApiServer.page, covers are generated placeholder images, and a download is the book's title and
 * authors repeated as plain text.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the API replacement (see ApiServer): libraries (index and search), the donatable books,
 * their covers and their files.
 */
class LibraryEndpoints {

    static void register(final ApiServer server) {
        server.route("v3/libraries", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject lib : server.libraries)
                rows.add(ApiServer.put(new JSONObject(), "Library", lib));
            JSONObject page = ApiServer.page(rows, call.intParam("page", 1), call.intParam("per_page", 10));
            // DonationAct pages the libraries by "total_result".
            return ApiServer.ok(ApiServer.put(page, "total_result", rows.size()));
        });
        server.route("v3/search/libraries", call -> {
            String q = call.param("q") == null ? "" : call.param("q").toLowerCase(Locale.ROOT);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject lib : server.libraries)
                if (lib.optString("name").toLowerCase(Locale.ROOT).contains(q))
                    rows.add(ApiServer.put(new JSONObject(), "data", lib));
            JSONObject page = ApiServer.page(rows, call.intParam("page", 1), call.intParam("per_pages", 10));
            page.put("results", page.remove("data"));
            return ApiServer.ok(page);
        });
        server.route("v3/donations/books", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject book : server.books) {
                JSONObject item = ApiServer.put(new JSONObject(), "Book", book);
                JSONObject author = ApiServer.put(new JSONObject(), "name", book.optString("authors"));
                item.put("Authors", new JSONArray().put(author));
                rows.add(item);
            }
            return ApiServer.ok(ApiServer.page(rows, call.intParam("page", 1), call.intParam("per_page", 10)));
        });
        server.routeRaw("covers/", (call, exchange) -> ApiServer.send(exchange, 200, "image/png",
                ApiServer.placeholderPng(60, 90, call.path.contains("library") ? 0x2e7d32 : 0x1565c0)));
        server.routeRaw("v3/books/download/", (call, exchange) -> {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            JSONObject book = server.book(ApiServer.intOf(name.replaceAll("\\..*", "")));
            if (book == null) {
                ApiServer.send(exchange, 404, "text/plain", "no such book".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 200; i++)
                text.append(book.optString("title")).append(" - ").append(book.optString("authors")).append('\n');
            ApiServer.send(exchange, 200, "application/epub+zip", text.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
