/*
 * Feeds SseParser a scripted list of lines and records, in order, the events it passes to its
 * SseListener and the ids and retry values it reports through ParserCallback.
 */
package mam.reader.ilibrary.sse.stream;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import mam.reader.ilibrary.net.sse.SseEvent;
import mam.reader.ilibrary.sse.SseListener;

import org.junit.Test;

public class SseParserTest {

    private final List<String> seen = new ArrayList<String>();

    @Test
    public void parsesFieldsAndDispatchesOnBlankLine() {
        SseParser parser = new SseParser("src", new SseListener() {
            public void onEvent(String event, SseEvent message) {
                seen.add(event + "|" + message.getLastEventId() + "|" + message.getData());
            }
            public void onError(Throwable cause) {
                seen.add("error");
            }
            public void onComplete() {
            }
        }, new ParserCallback() {
            public void onId(String id) {
                seen.add("id " + id);
            }
            public void onRetry(long retry) {
                seen.add("retry " + retry);
            }
        });
        for (String line : new String[] { ": comment", "retry: 12a", "retry: 500", "event: keep", "",
                "data:one", "data", "id: 7", "  ", "data:  two", "", "event: none", "id", "data: x", "" }) {
            parser.parseLine(line);
        }
        // retry 12a is ignored as non-numeric and 500 is reported; the first blank line has no
        // data, so nothing is sent and the event name keep survives; data:one and the bare data
        // line join as one plus a newline; the spaces-only line dispatches, reporting id 7 first;
        // the next event has its name reset to message, keeps id 7 and loses only one of its two
        // leading spaces; a bare id line sets an empty id.
        assertEquals("[retry 500, id 7, keep|7|one\n, id 7, message|7| two, id , none||x]", seen.toString());
    }
}
