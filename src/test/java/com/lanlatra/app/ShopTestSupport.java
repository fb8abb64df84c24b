/*
 * Base class for tests that talk to the shop server. Before each test it starts the server on a
 * free port from its seed data and sets OkGo's server property, so every request goes to that
 * port. After the test it clears the property and stops the server. Its waits run the main looper
 * in a loop, because answers are posted there and run only when the test drives it.
 */
package com.lanlatra.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in from its seed data for each test, points OkGo at it, and waits
 * for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestSupport {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through server.port().
        server = ShopServer.start(0, Paths.get("stubs/shop-server/shop-data.tsv"));
        // Only scheme, host and port are replaced, so the app's request paths must match the
        // server's.
        System.setProperty(OkGo.SERVER_PROPERTY, "http://localhost:" + server.port());
    }

    @After
    public void stopServer() {
        // Cleared first, so nothing set up after this test can reach the stopped port.
        System.clearProperty(OkGo.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // Ten seconds from now; a condition still false after that fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs tasks posted to the main looper, such as request answers, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives OkHttp's own threads time to finish calls between checks.
            Thread.sleep(10);
        }
    }

    /** Waits until OkGo has no call left, then runs the answers they posted to the main looper. */
    protected static void awaitCalls() throws Exception {
        final Dispatcher calls = OkGo.getOkHttpClient().dispatcher();
        // Zero queued and zero running means no request is still on the network.
        await(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0);
        // An answer may be posted after the idle in the last loop of await, so the looper is run
        // once more.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a log line of tag "zc" that contains text. */
    protected static void awaitLog(final String text) throws Exception {
        // Looks through all "zc" log lines on each pass, so a line logged before the call also
        // counts.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zc")) {
                    if (item.msg.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
