/*
 * Unchecked exception for errors in the server-sent events client, with an optional cause.
 */
package mam.reader.ilibrary.sse;

public class SseException extends RuntimeException {

    public SseException(String message) {
        super(message);
    }

    public SseException(String message, Throwable cause) {
        super(message, cause);
    }
}
