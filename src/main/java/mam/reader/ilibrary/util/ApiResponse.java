/*
 * Wraps a parsed server answer so callers can read status, message, paging and payload without
 * null checks or exceptions. The constructor splits the answer once into its two sections. Every
 * getter then uses opt lookups with defaults on those fixed objects, so an absent key gives 0 or
 * "".
 */
package mam.reader.ilibrary.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import mam.reader.ilibrary.api.ApiConfig;

/**
 * Reads one API answer: {"meta": {"code", "error_message"}, "data": {...}}. Paged answers keep
 * "current_page", "total" and the rows ("data") inside "data". A missing section reads as empty.
 */
public class ApiResponse {

    private final JSONObject meta;
    private final JSONObject data;

    public ApiResponse(Context context, JSONObject json) {
        JSONObject m = json == null ? null : json.optJSONObject(ApiConfig.ResponseKeys.metaKey);
        JSONObject d = json == null ? null : json.optJSONObject("data");
        // Empty objects replace an absent section, so meta and data are never null; a null json
        // leaves both empty.
        meta = m == null ? new JSONObject() : m;
        data = d == null ? new JSONObject() : d;
    }

    /** The "meta" section, which carries "code" and "error_message". */
    public JSONObject getMeta() {
        return meta;
    }

    public int getCode() {
        // A missing or non-numeric code reads as 0.
        return meta.optInt(ApiConfig.ResponseKeys.codeKey, 0);
    }

    public boolean isSuccess() {
        return getCode() == ApiConfig.ResponseKeys.okCode;
    }

    /** The server's error message; a list of messages gives its first. */
    public String getMessage() {
        // error_message may be a plain string or an array; an empty array gives "".
        JSONArray list = meta.optJSONArray("error_message");
        if (list != null)
            return list.optString(0, "");
        return meta.optString("error_message", "");
    }

    public JSONObject getData() {
        return data;
    }

    public int getCurrentPage() {
        return data.optInt("current_page", 0);
    }

    public int getTotal() {
        return data.optInt("total", 0);
    }
}
