package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testutil.LocalServer;

/** HttpUtils against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The server is new for each test, and its url() and port() give the addresses used below.
     */
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        server = new LocalServer();
        server.answer("/file", 200, "payload".getBytes(StandardCharsets.UTF_8));
        server.answer("/text", 200, "grüße".getBytes(StandardCharsets.UTF_8), "Set-Cookie", "sid=42");
        server.answer("/broken", 500, "no".getBytes(StandardCharsets.UTF_8));
        // /moved redirects with the standard Location header and /hop with HttpUtils' own redirect
        // header name. fetchText returns null for the first, while the second is followed.
        server.answer("/moved", 302, new byte[0], "Location", "/text");
        server.answer("/hop", 302, new byte[0], HttpUtils.getRedirectHeaderName(), "/text");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void downloads() throws IOException {
        String path = tmp.getRoot() + "/d/f.txt";
        // downloadFile returns 0 after writing and 1 when the file exists and overwrite is false.
        // It returns -1 for an unregistered path or a malformed URL.
        assertEquals(0, HttpUtils.downloadFile(server.url("/file"), path, false));
        assertEquals("payload", FileUtils.readTextFile(path, "UTF-8"));
        assertEquals(1, HttpUtils.downloadFile(server.url("/file"), path, false));
        assertEquals(0, HttpUtils.downloadFile(server.url("/file"), path, true));
        assertEquals(-1, HttpUtils.downloadFile(server.url("/missing"), tmp.getRoot() + "/d/m.txt", false));
        assertEquals(-1, HttpUtils.downloadFile("no url", tmp.getRoot() + "/d/m.txt", false));

        String other = tmp.getRoot() + "/e/f.txt";
        // The header text is split at its first = and trimmed, so X-Test is sent with the value
        // yes=1. The cookie argument goes out under getDownloadCookieHeaderName().
        assertEquals(0, HttpUtils.downloadFileWithHeaders(server.url("/file"), other, false, null, "UTF-8",
                "c=1", false, "X-Test = yes=1"));
        assertEquals("payload", FileUtils.readTextFile(other, "UTF-8"));
        assertEquals("yes=1", server.last().headers.getFirst("X-Test"));
        assertEquals("c=1", server.last().headers.getFirst(HttpUtils.getDownloadCookieHeaderName()));
        assertEquals(1, HttpUtils.downloadFileWithHeaders(server.url("/file"), other, false, null, "UTF-8",
                null, false, null));
        // A 500 response returns -1 even with overwrite true, and the file from the earlier
        // download stays in place.
        assertEquals(-1, HttpUtils.downloadFileWithHeaders(server.url("/broken"), other, true, null, "UTF-8",
                null, false, null));
        assertTrue(new File(other).exists());
    }

    @Test
    public void fetchingText() {
        // The body is decoded with the given charset, so the UTF-8 bytes read back as grüße. A
        // plain fetch is a GET that carries getDefaultHeaderName() set to getDefaultHeaderValue(),
        // and a 500 gives null.
        assertEquals("grüße", HttpUtils.fetchText(server.url("/text"), null, "UTF-8"));
        assertEquals("GET", server.last().method);
        assertEquals(HttpUtils.getDefaultHeaderValue(), server.last().headers.getFirst(HttpUtils.getDefaultHeaderName()));
        assertNull(HttpUtils.fetchText(server.url("/broken"), null, "UTF-8"));
        assertNull(HttpUtils.fetchText(server.url("/moved"), null, "UTF-8")); // the redirect header's name is hidden

        assertEquals("grüße", HttpUtils.fetchTextWithHeader(server.url("/text"), null, "UTF-8", "c=2"));
        assertEquals("c=2", server.last().headers.getFirst(HttpUtils.getFetchCookieHeaderName()));

        // The proxy address is this same server as host:port, so it receives the proxied request
        // and its headers itself. Without a proxy, a 500 still yields null.
        assertEquals("grüße", HttpUtils.fetchTextViaProxy(server.url("/text"), null, "UTF-8", "c=3", false,
                "X-Via = proxy", 5000, 5000, "127.0.0.1:" + server.port()));
        assertEquals("proxy", server.last().headers.getFirst("X-Via"));
        assertEquals("c=3", server.last().headers.getFirst(HttpUtils.getProxyCookieHeaderName()));
        assertNull(HttpUtils.fetchTextViaProxy(server.url("/broken"), null, "UTF-8", null, false, null, 5000, 5000, null));

        // A redirect hop goes through the same proxy with the same headers.
        assertEquals("grüße", HttpUtils.fetchTextViaProxy(server.url("/hop"), null, "UTF-8", "c=4", false,
                "X-Via = hop", 5000, 5000, "127.0.0.1:" + server.port()));
        assertEquals(server.url("/text"), server.last().uri); // absolute: sent to the proxy
        assertEquals("hop", server.last().headers.getFirst("X-Via"));
        assertEquals("c=4", server.last().headers.getFirst(HttpUtils.getProxyCookieHeaderName()));
    }

    @Test
    public void cookies() throws Exception {
        // The clear keyword empties the store, and the final true argument saves the Set-Cookie
        // sid=42 sent by /text.
        HttpUtils.getCookiesFor(HttpUtils.getClearCookiesKeyword());
        assertEquals("grüße", HttpUtils.fetchTextWithHeaders(server.url("/text"), null, "UTF-8", null, true));
        String sep = HttpUtils.getCookieListSeparator();
        String pair = HttpUtils.getCookieListNameValueSeparator();
        // Cookies are listed for the server's host whatever the path, each as name, pair
        // separator, value and list separator. Another host gets an empty string, the all keyword
        // lists every cookie, and null gives null.
        assertEquals("sid" + pair + "42" + sep, HttpUtils.getCookiesFor(server.url("/any")));
        assertEquals("", HttpUtils.getCookiesFor("http://elsewhere.test/"));
        assertEquals("sid" + pair + "42" + sep, HttpUtils.getCookiesFor(HttpUtils.getAllCookiesKeyword()));
        assertNull(HttpUtils.getCookiesFor(null));

        // addCookies writes the stored cookies for the URI onto an unopened connection. The
        // request header format uses other separators than the listing.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url("/x")).openConnection();
        HttpUtils.addCookies(connection, new URI(server.url("/x")));
        assertEquals("sid" + HttpUtils.getCookieNameValueSeparator() + "42" + HttpUtils.getCookieTerminator(),
                connection.getRequestProperty(HttpUtils.getCookieHeaderName()));

        // With the flag true, the stored cookie is also sent on the next request.
        HttpUtils.fetchTextWithHeaders(server.url("/file"), null, "UTF-8", null, true);
        assertEquals("sid" + HttpUtils.getCookieNameValueSeparator() + "42" + HttpUtils.getCookieTerminator(),
                server.last().headers.getFirst(HttpUtils.getCookieHeaderName()));
        // Clearing again keeps sid from reaching later tests.
        HttpUtils.getCookiesFor(HttpUtils.getClearCookiesKeyword());
        assertEquals("", HttpUtils.getCookiesFor(HttpUtils.getAllCookiesKeyword()));
    }

    @Test
    public void launchIntent() {
        // A null context still yields an intent with the action set and the URL as its data.
        Intent bare = HttpUtils.createLaunchIntent(null, "http://h/p");
        assertEquals(HttpUtils.getIntentAction(), bare.getAction());
        assertEquals(Uri.parse("http://h/p"), bare.getData());
        Intent intent = HttpUtils.createLaunchIntent(RuntimeEnvironment.getApplication(), "http://h/q");
        assertEquals(HttpUtils.getIntentAction(), intent.getAction());
        assertEquals(Uri.parse("http://h/q"), intent.getData());
    }
}
