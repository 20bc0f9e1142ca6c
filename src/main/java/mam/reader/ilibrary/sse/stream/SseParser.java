/*
 * Parses server-sent event lines one at a time. Field lines accumulate data, id, event type or
 * retry, and a blank line sends the gathered event to the listener. The id goes to ParserCallback
 * on every dispatch.
 */
package mam.reader.ilibrary.sse.stream;

import java.util.regex.Pattern;

import mam.reader.ilibrary.net.sse.SseEvent;
import mam.reader.ilibrary.sse.SseListener;

public class SseParser {

    private final SseListener listener;
    private final String source;
    private final ParserCallback callback;
    private StringBuffer dataBuffer = new StringBuffer();

    /**
     * eventType returns to "message" after each dispatch. lastEventId is never reset, so it
     * carries over to later events.
     */
    private String eventType = "message";
    private String lastEventId;

    private static final Pattern DIGITS_PATTERN = Pattern.compile("^[\\d]+$");

    public SseParser(String source, SseListener listener, ParserCallback callback) {
        this.listener = listener;
        this.source = source;
        this.callback = callback;
    }

    private void dispatchEvent() {
        // A blank line with no data lines dispatches nothing and keeps any event type already set.
        if (dataBuffer.length() == 0)
            return;
        String data = dataBuffer.toString();
        // For example, data lines "a" and "b" buffer "a\nb\n", which is dispatched as "a\nb".
        if (data.endsWith("\n"))
            // Chomp the last line separator
            data = data.substring(0, data.length() - 1);

        final SseEvent event = new SseEvent(data, lastEventId, source);
        callback.onId(lastEventId);

        // Listener exceptions are routed to onError, so a failing handler does not stop parsing of
        // later lines.
        try {
            listener.onEvent(eventType, event);
        } catch (Exception ex) {
            listener.onError(ex);
        }

        dataBuffer = new StringBuffer();
        eventType = "message";
    }

    private void processField(String field, String value) {
        if ("data".equals(field)) {
            dataBuffer.append(value).append("\n");
        } else if ("id".equals(field)) {
            this.lastEventId = value;
        } else if ("event".equals(field)) {
            this.eventType = value;
        } else if ("retry".equals(field)) {
            // Only all-digit values reach onRetry. For example, "3000" passes, while "-1" or "3s"
            // is ignored.
            if (isDigits(value))
                callback.onRetry(Long.parseLong(value));
        }
    }

    private boolean isDigits(String input) {
        return DIGITS_PATTERN.matcher(input).matches();
    }

    public void parseLine(String line) {
        // A line of only whitespace counts as blank. Lines starting with ":" are comments and are
        // skipped.
        if (line.trim().isEmpty()) {
            dispatchEvent();
        } else if (!line.startsWith(":")) {
            int colon = line.indexOf(":");
            if (colon != -1) {
                String field = line.substring(0, colon);
                // Exactly one leading space is removed, so "data:  x" yields " x". A line with no
                // colon becomes a field with an empty value; for example, "data" appends an empty
                // line.
                String value = line.substring(colon + 1).replaceFirst("^ ", "");
                processField(field, value);
            } else {
                processField(line.trim(), "");
            }
        }
    }
}
