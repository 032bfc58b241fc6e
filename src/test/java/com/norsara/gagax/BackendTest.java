/*
 * Base class for the app's end-to-end tests under Robolectric. Each test gets a fresh
 * BackendServer, the app's Api address pointed at it, and an emptied session. Some helpers drive
 * the app and wait for it, because the app gets its answers on OkHttp threads while the UI runs on
 * the paused main looper. Other helpers call the server directly with their own client to make
 * accounts, posts and comments, or to read back what the app stored. The usual order is account,
 * then signIn if the app should be logged in, then launch.
 */
package com.norsara.gagax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.okhttpUtlis;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Runs the app against the backend replacement, started in-process on a free port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer server;
    /**
     * A client of its own, separate from the app's okhttpUtlis, so these calls send the token
     * passed in rather than Api.Tokey.
     */
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which networkUp then reads back through
        // getPort.
        server = BackendServer.start(0);
        networkUp();
        // These session fields are static and outlive a test, so each test starts logged out, with
        // Api.Imageurllist emptied.
        Api.Userid = "";
        Api.Tokey = "";
        Api.Phone = "";
        Api.UserOne = "";
        Api.Imageurllist.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds: the server's answers arrive on OkHttp's threads. */
    protected void waitFor(BooleanSupplier condition) {
        // The wait allows ten seconds in all. The main looper is idled before each check, so
        // callbacks posted back from OkHttp's threads run and the condition can see their effects.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short sleep between checks gives the network threads time to work instead of
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app has no request in flight: each answer or failure has reached its callback. */
    protected void waitForRequests() {
        // The app's client is private, so it is read by reflection. runningCallsCount drops to
        // zero only after each enqueued call's callback has returned.
        OkHttpClient app = ReflectionHelpers.getField(okhttpUtlis.getInstance(), "client");
        waitFor(() -> app.dispatcher().runningCallsCount() == 0);
    }

    /** Points the app at an address where nothing listens, as when the network is down. */
    protected void networkDown() throws IOException {
        // A socket on port 0 holds a free port only long enough to learn its number. Once the
        // socket closes, nothing listens there and the app's requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            Api.setApi("http://localhost:" + socket.getLocalPort() + "/");
        }
    }

    /** Points the app at the test server again. */
    protected void networkUp() {
        Api.setApi("http://localhost:" + server.getPort() + "/");
    }

    /** Steps of a test, which may throw. */
    protected interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps, gives the app's background threads a moment more, and fails on what one of them threw
     * meanwhile (on a device, that ends the app).
     */
    protected void noCrashWhile(Steps steps) throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Throwables from any thread that has no handler of its own land in the list.
        // CopyOnWriteArrayList lets several threads add to it while the main thread reads.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            steps.run();
            long end = System.currentTimeMillis() + 2000;
            // Returns early once something has been thrown; otherwise it returns after two seconds
            // of idling.
            waitFor(() -> !thrown.isEmpty() || System.currentTimeMillis() > end);
        } finally {
            // Restored in finally, so a failing step does not leave this handler in place for
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        if (!thrown.isEmpty()) {
            throw new AssertionError("a background thread threw", thrown.get(0));
        }
    }

    /** Waits until a toast with this text has been shown. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next activity the given one started (waiting for it), checked to be of the class. */
    protected Intent waitForStarted(Activity from, Class<?> cls) {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started Intent once it appears.
        // getNextStartedActivity consumes the Intent, so a second call would not see it again.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(context(), cls) : intent);
        // setup runs the screen through create, start and resume before launch returns it.
        return c.setup().get();
    }

    protected <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Posts a form to the server as another client would, with the token naming the viewer. */
    protected JsonObject post(String token, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name and value pairs, so "phone", "1" adds one field. An odd number of
        // fields throws once i + 1 runs past the end.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(Api.Api + path).header("token", token).post(form.build()).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            // Every server answer is parsed as a JSON object, and try-with-resources closes the
            // response.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Logs a phone in on the server (code, then login); answers data with token and user_id. */
    protected JsonObject account(String phone) throws IOException {
        post("", "gaga/sendCode", "phone", phone);
        // server.lastCode reads the code the server made for this phone, so no SMS is involved.
        // The "data" of the login answer is what the other helpers take token and user_id from.
        return post("", "gaga/login", "phone", phone, "vercCode", server.lastCode(phone)).getAsJsonObject("data");
    }

    /** Keeps the account's session in the app, as RegisterActivity does after a login. */
    protected void signIn(JsonObject account) {
        Api.Tokey = account.get("token").getAsString();
        Api.Userid = account.get("user_id").getAsString();
        Api.Phone = account.get("telephone").getAsString();
        // commit, unlike apply, writes synchronously, so the values are stored before the test's
        // next step runs.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("token", Api.Tokey).putString("UserId", Api.Userid).putString("Phone", Api.Phone).commit();
    }

    /** Publishes a text post of the topic ("0", "1", "2") as the account; answers its article id. */
    protected String publish(JsonObject account, String type, String content) throws IOException {
        return post(account.get("token").getAsString(), "index/addArticle", "userId", account.get("user_id").getAsString(),
                "type", type, "content", content).getAsJsonObject("data").get("article_id").getAsString();
    }

    /** Comments on the article as the account (remarkId "" for a comment, else a reply to it); answers its remark id. */
    protected String comment(JsonObject account, String articleId, String remarkId, String content) throws IOException {
        return post(account.get("token").getAsString(), "index/addRemark", "userId", account.get("user_id").getAsString(),
                "articleId", articleId, "remarkId", remarkId, "content", content).getAsJsonObject("data").get("remark_id").getAsString();
    }
}
