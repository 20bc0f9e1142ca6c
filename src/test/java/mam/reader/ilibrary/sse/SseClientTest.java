/*
 * Runs SseClient against local servers and records what reaches its SseListener. serve answers raw
 * HTTP from a ServerSocket with one canned answer per connection and queues each request head in
 * requests. listen builds the client with a single-thread executor whose thread is named listener,
 * and every callback appends a line to got giving the event name, last event id, data and calling
 * thread. stop closes the client and then the server after each test.
 */
package mam.reader.ilibrary.sse;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import mam.reader.ilibrary.net.sse.SseEvent;

import org.junit.After;
import org.junit.Test;

public class SseClientTest {

    /**
     * Request heads in arrival order, each line ended by a single newline, read up to the blank
     * line.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    /**
     * One entry per listener callback, in call order, so tests can poll for them with a timeout.
     */
    private final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
    private ServerSocket server;
    private SseClient client;

    /**
     * Answers one connection per answer, in order; each is closed after its answer but the last.
     * It listens on a free port, which the client's URI names.
     */
    private void serve(final String... answers) throws Exception {
        server = new ServerSocket();
        server.setReuseAddress(true);
        // Port 0 lets the system pick a free port, which listen then reads back.
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        Thread thread = new Thread(() -> {
            // Any failure, including accept failing once stop closes the server, ends this thread
            // without a report.
            try {
                for (int i = 0; i < answers.length; i++) {
                    Socket socket = server.accept();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
                    StringBuilder head = new StringBuilder();
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        head.append(line).append('\n');
                    }
                    requests.add(head.toString());
                    socket.getOutputStream().write(answers[i].getBytes(UTF_8));
                    // The last connection is left open, so the client sees no end of stream and
                    // does not reconnect again.
                    if (i < answers.length - 1) {
                        socket.close();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        listen(server.getLocalPort());
    }

    private void listen(int port) {
        // 5000 is the reconnect delay used until the stream sends a retry field, as the first test
        // shows.
        client = new SseClient(Executors.newSingleThreadExecutor(r -> new Thread(r, "listener")), 5000,
                URI.create("http://127.0.0.1:" + port + "/stream"), new SseListener() {
                    public void onEvent(String event, SseEvent message) {
                        got.add(event + "|" + message.getLastEventId() + "|" + message.getData() + "@"
                                + Thread.currentThread().getName());
                    }
                    public void onError(Throwable cause) {
                        got.add("error " + cause.getClass().getSimpleName());
                    }
                    public void onComplete() {
                        got.add("complete");
                    }
                });
        client.connect();
    }

    @After
    public void stop() throws Exception {
        if (client != null) {
            client.close();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void deliversEventsReconnectsWithLastIdAndStopsOnClose() throws Exception {
        // The first answer uses CRLF line ends and sets retry to 300 ms; its first event has name
        // greet, id 1 and two data lines joined by a newline, and the second has no event name, so
        // it arrives as message with id 2. The second answer uses bare LF and sends no id, so the
        // last id 2 carries over.
        serve("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\n\r\nretry: 300\r\nevent: greet\r\nid: 1\r\n"
                + "data: a\r\ndata: b\r\n\r\nid: 2\r\ndata: c\r\n\r\n", "HTTP/1.1 200 OK\r\n\r\ndata: d\n\n");
        String first = requests.poll(3, TimeUnit.SECONDS);
        assertTrue(first, first.startsWith("GET ") && first.contains("Accept: text/event-stream\n"));
        // The first request has no earlier id to resend.
        assertFalse(first, first.contains("Last-Event-ID"));
        assertEquals("greet|1|a\nb@listener", got.poll(3, TimeUnit.SECONDS));
        assertEquals("message|2|c@listener", got.poll(3, TimeUnit.SECONDS));
        long dropped = System.nanoTime();

        // The server dropped the connection; retry: 300 replaces the 5000 ms delay.
        assertEquals("message|2|d@listener", got.poll(3, TimeUnit.SECONDS));
        // At least 200 ms passed since the drop, showing the client waited before reconnecting.
        assertTrue(System.nanoTime() - dropped >= TimeUnit.MILLISECONDS.toNanos(200));
        // The reconnect request sends the last id seen, 2.
        assertTrue(requests.poll(1, TimeUnit.SECONDS).contains("Last-Event-ID: 2\n"));

        client.close();
        client = null;
        assertEquals("complete", got.poll(3, TimeUnit.SECONDS));
        // After close nothing more arrives, so the client neither reconnects nor reports again.
        assertNull(got.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void chunkedAnswerKeepsAnEventWhole() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/stream", exchange -> {
            // A length of 0 makes the server send a chunked body; the two flushes put the two data
            // lines in separate chunks, yet a single event with data a, newline, b arrives, with a
            // null id since none was sent.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("data: a\n".getBytes(UTF_8));
            exchange.getResponseBody().flush();
            exchange.getResponseBody().write("data: b\n\n".getBytes(UTF_8));
            exchange.getResponseBody().flush();
        });
        http.start();
        try {
            listen(http.getAddress().getPort());
            assertEquals("message|null|a\nb@listener", got.poll(3, TimeUnit.SECONDS));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void non200AnswerEndsTheStreamWithoutEventsOrReconnect() throws Exception {
        // The first answer only sets retry to 100 and then closes, so the client reconnects
        // quickly; the second is a 503, whose body must not become an event.
        serve("HTTP/1.1 200 OK\r\n\r\nretry: 100\r\n", "HTTP/1.1 503 Service Unavailable\r\n\r\ndata: page\r\n\r\n",
                "HTTP/1.1 200 OK\r\n\r\ndata: d\n\n");
        // The 503 is reported once as an SseException.
        assertEquals("error SseException", got.poll(3, TimeUnit.SECONDS));
        requests.take();
        requests.take();
        // Two requests arrived and no third came within a second, so the third answer is never
        // fetched.
        assertNull(requests.poll(1, TimeUnit.SECONDS));
        // After the error only complete was recorded; the data: page line gave no event.
        assertEquals("[complete]", got.toString());
    }
}
