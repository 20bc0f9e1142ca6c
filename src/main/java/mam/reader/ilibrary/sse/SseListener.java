/*
 * Callbacks for each parsed event with its type, for any error, and for the end of the stream.
 */
package mam.reader.ilibrary.sse;

import mam.reader.ilibrary.net.sse.SseEvent;

import org.json.JSONException;

public interface SseListener {

    void onEvent(String event, SseEvent message) throws JSONException;

    void onError(Throwable cause);

    void onComplete();
}
