/*
 * Reads a paged search answer through ApiResponse, which does the null-safe parsing. A null json
 * gives page 0, total 0 and null results.
 */
package mam.reader.ilibrary.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a search answer: "data" holds "current_page", "total" and "results", each result
 * wrapping its item under "data".
 */
public class SearchResult {

    private final ApiResponse response;

    public SearchResult(JSONObject json) {
        // A null context is passed; only the json is read here.
        response = new ApiResponse(null, json);
    }

    public int getCurrentPage() {
        return response.getCurrentPage();
    }

    public int getTotal() {
        return response.getTotal();
    }

    /** null when the answer has no results. */
    public JSONArray getResults() {
        // optJSONArray gives null when "results" is missing or is not an array.
        return response.getData().optJSONArray("results");
    }
}
