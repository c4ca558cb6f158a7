/*
 * Helpers the Robolectric tests call in a fixed order: freshProcess before anything else, then
 * signedInUser and put to seed auth and Firestore data, and PdfServer for files the app downloads
 * over HTTP. Auth replies are posted to the main looper, so each helper that starts such work
 * drains that looper before returning, and the data is then readable synchronously. waitUntil adds
 * real sleeps for work running on other threads, which draining the looper alone does not finish.
 */
package com.example.thiyo.learningphysis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.example.thiyo.learningphysis.Model.District;
import com.example.thiyo.learningphysis.Model.Stream;
import com.example.thiyo.learningphysis.Model.User;
import com.example.thiyo.learningphysis.Model.Year;
import com.example.thiyo.learningphysis.data.preference.AppPreference;
import com.example.thiyo.learningphysis.sqlite.DbHelper;
import com.example.thiyo.learningphysis.utility.FileOfflineUtility;
import com.example.thiyo.learningphysis.utility.FileOfflineUtilityTwo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: a fresh app state, the main looper driven as the device would, data
 * put into the stand-ins, and PDFs served from this machine.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The app keeps process-wide singletons bound to the first context they saw; each Robolectric
     * test is a new process for the app, so they are cleared.
     */
    public static void freshProcess() throws Exception {
        // Both the cached instance and the kept context are cleared for each utility class;
        // clearing only one would leave the other bound to the old context.
        clear(FileOfflineUtility.class, "sFileOfflineUtility");
        clear(FileOfflineUtility.class, "mContextnon");
        clear(FileOfflineUtilityTwo.class, "sFileOfflineUtility");
        clear(FileOfflineUtilityTwo.class, "mContextnon");
        clear(AppPreference.class, "mAppPreference");
        clear(DbHelper.class, "sDbHelper");
    }

    /**
     * Reflection on private static fields: a renamed field throws NoSuchFieldException and fails
     * setUp, and set(null, null) works only because these fields are static.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting background downloads finish. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle and a 20 ms sleep, about ten seconds plus idle time, before
        // failing.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // idle runs only main-looper tasks, so this real sleep gives background threads time
            // to finish their downloads.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    public static void click(View view) {
        // Drains the looper so any work the click posted has run before the caller asserts.
        view.performClick();
        idle();
    }

    public static void clickMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** Stores a document made of key, value pairs. */
    public static void put(String path, Object... keyValues) {
        Map<String, Object> data = new HashMap<>();
        // Reads arguments as key, value pairs: put(p, "id", "c1", "index", 1) stores {id=c1,
        // index=1}. A key that is not a String throws ClassCastException, an odd argument count
        // throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        FirebaseFirestore.getInstance().document(path).set(data);
        idle();
    }

    /** An account signed in, with its profile stored as sign-up leaves it. */
    public static User signedInUser(String email, String password) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The returned task is ignored; the account is created in a main-thread post, so idle must
        // run before the current user exists. A password shorter than six characters fails
        // instead, leaving getCurrentUser null.
        auth.createUserWithEmailAndPassword(email, password);
        idle();
        String uid = auth.getCurrentUser().getUid();
        // Only email and uid vary; the other profile fields are fixed, and the profile is stored
        // under User/<uid>.
        User user = new User("Nimal", "+94712345678", email, uid, new District("Kandy"),
                new Year("2025"), new Stream("Maths"), new ArrayList<String>());
        FirebaseFirestore.getInstance().collection("User").document(uid).set(user);
        idle();
        return user;
    }

    /**
     * The bytes of a blank document with the given number of pages, for example pdf(1) for a
     * single page; the document is closed once it has been saved.
     */
    public static byte[] pdf(int pages) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** Serves files from 127.0.0.1 on a free port and counts the requests for each. */
    public static final class PdfServer implements Closeable {
        private final HttpServer server;
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /**
         * Concurrent maps because the handler runs on the server's thread while the test thread
         * fills files and reads the counts.
         */
        public final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

        public PdfServer() throws Exception {
            // Port 0 lets the system choose a free port, and backlog 0 uses the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The path minus its leading slash is the lookup key, so "/c1.pdf" becomes
                // "c1.pdf".
                String name = exchange.getRequestURI().getPath().substring(1);
                // Counted before the lookup, so requests for unknown names that get a 404 are
                // counted as well.
                requests.computeIfAbsent(name, n -> new AtomicInteger()).incrementAndGet();
                byte[] body = files.get(name);
                // Length -1 sends a 404 with no body; a known file gets 200 with its exact length.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }

        /**
         * Built from the port actually bound, which is known only after the server has been
         * created.
         */
        public String url(String name) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        }

        /**
         * A name that was never requested gives 0 rather than null.
         */
        public int requests(String name) {
            AtomicInteger count = requests.get(name);
            return count == null ? 0 : count.get();
        }

        @Override
        public void close() {
            // Stops with no delay, so a request still in progress may be cut short.
            server.stop(0);
        }
    }
}
