/*
 * Drives one server-sent-event stream over Netty. channelConnected sends an HTTP/1.0 GET, and
 * messageReceived gets the answer as text lines. The parser calls back onId and onRetry, which
 * change what the next request sends and how long channelClosed waits before bootstrap.connect.
 * The closed flag, set by close() or a bad status, is the one switch that ends the cycle.
 */
package mam.reader.ilibrary.net.sse.stream.handler;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import mam.reader.ilibrary.sse.SseException;
import mam.reader.ilibrary.sse.SseListener;
import mam.reader.ilibrary.sse.stream.ParserCallback;
import mam.reader.ilibrary.sse.stream.SseParser;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpVersion;

/**
 * Last handler of every SSE pipeline (one instance shared by all of them). On connect it sends the
 * GET; it skips the status line and headers of the answer and feeds each body line to a parser.
 * When the connection ends it connects again after retryDelay, until close() or an answer other
 * than 200.
 */
public class SseChannelHandler extends SimpleChannelUpstreamHandler implements ParserCallback {

    /**
     * Matches the whole line: "HTTP/1.1 200 OK" and "HTTP/1.0 200" pass, while "HTTP/1.1 204 No
     * Content" or "HTTP/2 200" fail and end the stream.
     */
    private static final Pattern STATUS_200 = Pattern.compile("HTTP/1\\.[01] 200( .*)?");

    private final SseListener listener;
    private final ClientBootstrap bootstrap;
    private final URI uri;
    /**
     * A daemon timer, so a pending reconnect does not keep the process alive.
     */
    private final Timer timer = new Timer(true);

    /**
     * Volatile: the parser callbacks write these while the reconnect path reads them.
     */
    private volatile long retryDelay;
    private volatile String lastEventId;
    private volatile boolean closed;
    /**
     * Guarded by this; null after a close until the next channelOpen.
     */
    private Channel channel;

    /**
     * Reset on every connect, so each reconnection expects a new status line and headers.
     */
    private boolean statusRead;
    private boolean headersRead;
    private final SseParser parser;

    public SseChannelHandler(SseListener listener, long retryDelay, ClientBootstrap bootstrap, URI uri) {
        this.listener = listener;
        this.retryDelay = retryDelay;
        this.bootstrap = bootstrap;
        this.uri = uri;
        parser = new SseParser(uri.toString(), listener, this);
    }

    @Override
    public synchronized void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
        channel = e.getChannel();
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        statusRead = false;
        headersRead = false;

        // Host carries only uri.getHost(), without any port from the URI.
        HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_0, HttpMethod.GET, uri.toString());
        request.headers().set(HttpHeaders.Names.HOST, uri.getHost());
        request.headers().set(HttpHeaders.Names.ACCEPT, "text/event-stream");
        // Null until the parser reports an id; afterwards every reconnection asks to resume from
        // it.
        if (lastEventId != null) {
            request.headers().set("Last-Event-ID", lastEventId);
        }
        e.getChannel().write(request);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        String line = (String) e.getMessage();
        if (closed) {
            return;
        }
        if (!statusRead) {
            statusRead = true;
            // Setting closed before the throw makes exceptionCaught close the channel and
            // channelClosed report onComplete instead of reconnecting.
            if (!STATUS_200.matcher(line).matches()) {
                closed = true;
                throw new SseException("Bad status from " + uri + ": " + line);
            }
        } else if (!headersRead) {
            // Stays false through each header line and turns true on the blank line ending the
            // headers; that blank line is not parsed.
            headersRead = line.isEmpty();
        } else {
            parser.parseLine(line);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        listener.onError(e.getCause());
        e.getChannel().close();
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
        // channel and closed are handled under the lock close() uses, so a close racing with this
        // one either finds the channel or stops the reschedule.
        synchronized (this) {
            channel = null;
            if (!closed) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Rechecks closed, since close() may run during the delay and cancel does
                        // not stop a task already running.
                        synchronized (SseChannelHandler.this) {
                            if (!closed) {
                                bootstrap.connect();
                            }
                        }
                    }
                }, retryDelay);
                // No onComplete here, because the stream goes on after the reconnect.
                return;
            }
        }
        listener.onComplete();
    }

    /**
     * Stops reconnecting and closes the connection; the listener then gets onComplete.
     */
    public void close() {
        Channel open;
        synchronized (this) {
            // closed is set before cancel under the same lock, so channelClosed can't schedule on
            // a cancelled timer, which would throw.
            closed = true;
            timer.cancel();
            open = channel;
        }
        // With a channel open, onComplete later comes from channelClosed; with none, it is sent
        // here.
        if (open != null) {
            open.close();
        } else {
            listener.onComplete();
        }
    }

    @Override
    public void onId(String id) {
        lastEventId = id;
    }

    @Override
    public void onRetry(long retry) {
        // Takes effect at the next disconnect, when channelClosed hands retryDelay to the timer.
        retryDelay = retry;
    }
}
