/*
 * Serves HTTP on a loopback port picked at construction, until close. A single handler for every
 * path records each request in requests. It then replies with the answer registered for that exact
 * path, with the query ignored, or with an empty 404. Tests register answers first, point clients
 * at url(path), then inspect last() or requests.
 */
package testutil;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An HTTP server on 127.0.0.1 for tests: fixed answers by path, and a record of each request. */
public class LocalServer implements AutoCloseable {
    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String uri;
        public Headers headers;
        public byte[] body;
    }

    private static class Answer {
        int status;
        byte[] body;
        String[] headers;
    }

    private final HttpServer server;
    /**
     * Concurrent, since the test may register answers while the server thread reads them.
     */
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    /**
     * The server's thread writes this list under a lock on the list itself; readers outside last()
     * should hold the same lock.
     */
    public final List<Request> requests = new ArrayList<>();

    public LocalServer() throws IOException {
        // Port 0 makes the system choose a free port; url and port read it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.uri = exchange.getRequestURI().toString();
            request.headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                request.body = in.readAllBytes();
            }
            synchronized (requests) {
                requests.add(request);
            }
            Answer answer = answers.get(exchange.getRequestURI().getPath());
            if (answer == null) {
                answer = new Answer();
                answer.status = 404;
                answer.body = new byte[0];
                answer.headers = new String[0];
            }
            // Names and values alternate; a trailing name with no value is dropped.
            for (int i = 0; i + 1 < answer.headers.length; i += 2) {
                exchange.getResponseHeaders().add(answer.headers[i], answer.headers[i + 1]);
            }
            // -1 tells HttpServer there is no body; a length of 0 would mean a chunked body
            // instead.
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        });
        server.start();
    }

    /** Answers path with status and body, and the given header name/value pairs. */
    public void answer(String path, int status, byte[] body, String... headers) {
        Answer answer = new Answer();
        answer.status = status;
        answer.body = body;
        answer.headers = headers;
        answers.put(path, answer);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Request last() {
        synchronized (requests) {
            // Throws IndexOutOfBoundsException when no request has come in yet.
            return requests.get(requests.size() - 1);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
