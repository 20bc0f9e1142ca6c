/*
 * Receives the id and any numeric retry value parsed from a server-sent event stream.
 */
package mam.reader.ilibrary.sse.stream;

public interface ParserCallback {

    void onId(String id);

    void onRetry(long retry);
}
