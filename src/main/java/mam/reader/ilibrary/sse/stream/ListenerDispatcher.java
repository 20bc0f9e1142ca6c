/*
 * Wraps an SseListener so that each callback runs as a separate task on the given executor, not on
 * the caller's thread. Tasks on a single-thread executor therefore run in submission order.
 */
package mam.reader.ilibrary.sse.stream;

import java.util.concurrent.Executor;

import mam.reader.ilibrary.net.sse.SseEvent;
import mam.reader.ilibrary.sse.SseListener;

public class ListenerDispatcher implements SseListener {

    private final Executor executor;
    private final SseListener listener;

    public ListenerDispatcher(Executor executor, SseListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onEvent(final String eventType, final SseEvent event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onEvent(eventType, event);
                } catch (Exception ex) {
                    onError(ex);
                }
            }
        });
    }

    @Override
    public void onError(final Throwable error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onError(error);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onComplete() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete();
                } catch (Exception ex) {
                    onError(ex);
                }
            }
        });
    }
}
