/*
 * Connects over Netty to the host and port of a URI and passes the incoming stream to an
 * SseChannelHandler one line at a time. The handler also receives the listener dispatcher, the
 * retry delay, the bootstrap and the URI. Events reach the caller's SseListener through
 * ListenerDispatcher on the given executor. connect opens the connection, and close hands shutdown
 * to the handler.
 */
package mam.reader.ilibrary.sse;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mam.reader.ilibrary.sse.stream.ListenerDispatcher;
import mam.reader.ilibrary.net.sse.stream.handler.SseChannelHandler;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.string.StringDecoder;

public class SseClient {

    // One worker: the worker executor is a single thread, on which only the first of several
    // workers would ever run.
    private final ClientBootstrap httpClient = new ClientBootstrap(
            new NioClientSocketChannelFactory(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), 1));

    private int attempts;
    private final SseChannelHandler listener;

    public SseClient(URI uri, SseListener eventListener) {
        // Runs listener callbacks on a new single-thread executor and passes a retry delay of 2000
        // to the handler.
        this(Executors.newSingleThreadExecutor(), 2000, uri, eventListener);
    }

    public SseClient(Executor executor, long retryDelay, URI uri, SseListener eventListener) {
        // The port is 8080 when uri names none.
        httpClient.setOption("remoteAddress", new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 8080 : uri.getPort()));

        // One handler instance is created here and added to every pipeline the factory builds.
        listener = new SseChannelHandler(new ListenerDispatcher(executor, eventListener), retryDelay, httpClient, uri);
        httpClient.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                ChannelPipeline pipeline = Channels.pipeline();
                // Integer.MAX_VALUE sets no line-length limit. Netty's line delimiters split on
                // both "\r\n" and "\n" and strip them, so a blank line reaches the handler as an
                // empty string.
                pipeline.addLast("line", new DelimiterBasedFrameDecoder(Integer.MAX_VALUE, Delimiters.lineDelimiter()));
                pipeline.addLast("string", new StringDecoder());
                pipeline.addLast("encoder", new HttpRequestEncoder());
                pipeline.addLast("es-handler", listener);
                return pipeline;
            }
        });
    }

    /**
     * Resets attempts and returns the pending future without waiting for the connection.
     */
    public ChannelFuture connect() {
        attempts = 0;
        return httpClient.connect();
    }

    public SseClient close() {
        listener.close();
        return this;
    }
}
