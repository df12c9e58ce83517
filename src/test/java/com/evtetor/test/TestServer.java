package com.evtetor.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralletro.flowapp.FlowApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** One MockWebServer that the app reaches through the server setting; answers by path. */
public class TestServer {
    /**
     * Shared by every test class in the JVM and started once.
     */
    private static MockWebServer sServer;
    /**
     * Concurrent collections, because the dispatcher runs on the server's thread while tests read
     * and write.
     */
    private static final Map<String, String> sResponses = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> sRequests = new CopyOnWriteArrayList<>();

    /** Starts the server (once) and points the app at it; call before the app is created. */
    public static void start() throws Exception {
        // Later calls skip the start and only set the property again.
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    sRequests.add(request);
                    // Matched on the encoded path only, so query strings don't matter and
                    // non-ASCII paths must be registered percent-encoded.
                    String body = sResponses.get(request.getRequestUrl().encodedPath());
                    // An unregistered path gets a 404 with an empty body.
                    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                }
            });
            sServer.start();
        }
        // The app reads its server address from this property, so it must be set before the
        // application is created.
        System.setProperty(FlowApplication.KEY_SERVER, sServer.url("/").toString());
    }

    public static void respond(String path, String json) {
        sResponses.put(path, json);
    }

    /** The last request made to the path, or null. */
    public static RecordedRequest request(String path) {
        RecordedRequest last = null;
        // Keeps the last match, so the newest request to the path wins.
        for (RecordedRequest request : sRequests) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                last = request;
            }
        }
        return last;
    }

    /** Forgets the requests made; the answers stay. */
    public static void reset() {
        // Called before each test so request(...) cannot see an earlier test's calls.
        sRequests.clear();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms, about 5 s, before failing.
        for (int i = 0; i < 500; i++) {
            // Idles first so answers posted from the network thread get delivered before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
