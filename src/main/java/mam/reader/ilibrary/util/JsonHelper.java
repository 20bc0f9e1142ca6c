/*
 * Static readers that turn every failed lookup into a default instead of a JSONException. The
 * number and boolean readers use org.json's getters, which also accept convertible strings. A null
 * json object is not caught and throws NullPointerException.
 */
package mam.reader.ilibrary.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value from a JSON object without throwing. A missing key, a JSON null or a value that
 * cannot be read as the asked type gives the type's default: null, 0 or false.
 */
public class JsonHelper {

	public static String getString(JSONObject json, String key) {
		// isNull is true both for a missing key and for JSON null; any other value is returned as
		// text, so 5 gives "5".
		return json.isNull(key) ? null : json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		try {
			// A numeric string is accepted, and a fraction is cut off: "12" gives 12, 3.7 gives 3.
			return json.getInt(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	public static long getLong(JSONObject json, String key) {
		try {
			return json.getLong(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	public static float getFloat(JSONObject json, String key) {
		try {
			return (float) json.getDouble(key);
		} catch (JSONException e) {
			return 0;
		}
	}

	public static boolean getBoolean(JSONObject json, String key) {
		try {
			// The strings "true" and "false" are accepted as well as JSON booleans.
			return json.getBoolean(key);
		} catch (JSONException e) {
			return false;
		}
	}
}
