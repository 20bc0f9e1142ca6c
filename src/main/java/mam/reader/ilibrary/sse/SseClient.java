package mam.reader.ilibrary.sse;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mam.reader.ilibrary.sse.stream.ListenerDispatcher;
import mam.reader.ilibrary.net.sse.stream.handler.SseChannelHandler;

import org.a.a.c.a.a.n;
import org.a.a.c.k;
import org.a.a.c.q;
import org.a.a.c.s;
import org.a.a.c.x;
import org.a.a.d.a.b.m;

/**
 * One listener instance is shared by every pipeline the factory builds. Its handlers are added in
 * order under the names line, string, encoder and es-handler.
 */
public class SseClient {

    private final org.a.a.a.b_2 httpClient = new org.a.a.a.b_2(
            new n(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor()));

    private int attempts;
    private final SseChannelHandler listener;

    public SseClient(URI uri, SseListener eventListener) {
        // Callbacks run on one thread, so events reach the listener in order. The retry delay is
        // 2000.
        this(Executors.newSingleThreadExecutor(), 2000, uri, eventListener);
    }

    public SseClient(Executor executor, long retryDelay, URI uri, SseListener eventListener) {
        // The port is 8080 when uri names none.
        httpClient.a("remoteAddress", new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 8080 : uri.getPort()));

        listener = new SseChannelHandler(new ListenerDispatcher(executor, eventListener), retryDelay, httpClient, uri);
        httpClient.a(new s() {
            @Override
            public q a() {
                q pipeline = x.a();
                pipeline.a("line", new org.a.a.d.a.a.a_2(Integer.MAX_VALUE, org.a.a.d.a.a.b_2.a()));
                pipeline.a("string", new org.a.a.d.a.d.a_2());
                pipeline.a("encoder", new m());
                pipeline.a("es-handler", listener);
                return pipeline;
            }
        });
    }

    /**
     * attempts is reset to 0 on every connect.
     */
    public k connect() {
        attempts = 0;
        return httpClient.e();
    }

    public SseClient close() {
        listener.close();
        return this;
    }
}
