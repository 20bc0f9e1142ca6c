/*
 * Bundles one received server-sent event's data, last event id and origin as unchanging values.
 */
package mam.reader.ilibrary.net.sse;

/**
 * One server-sent event: its data, the last event id seen (null if none) and the URI it came from.
 */
public class SseEvent {

    private final String data;
    private final String lastEventId;
    private final String origin;

    /**
     * Every field is final and set once here, so an event built on one thread can be handed to
     * another.
     */
    public SseEvent(String data, String lastEventId, String origin) {
        this.data = data;
        this.lastEventId = lastEventId;
        this.origin = origin;
    }

    public String getData() {
        return data;
    }

    public String getLastEventId() {
        return lastEventId;
    }

    public String getOrigin() {
        return origin;
    }
}
