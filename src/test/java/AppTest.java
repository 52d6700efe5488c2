/*
 * Runs MainActivity under Robolectric against a local HTTPS DomainServer. The server starts once
 * on port 8443 in a daemon thread and serves JSON from the stubs folder. Each test resets the
 * server's static answers and sets what /test returns. It then starts the activity and waits
 * through Start.awaitCheck until a dialog or a page appears. Last, it checks that dialog, the
 * started intent or the WebView's last URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import app.client.main.MainActivity;

import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app as started, with the domain server stand-in on https://localhost:8443. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MainActivity activity;
    private WebView webView;

    @BeforeClass
    public static void startServer() throws Exception {
        // DomainServer.main loops forever, so it needs its own thread; as a daemon it does not
        // keep the JVM alive after the tests.
        Thread server = new Thread(() -> {
            try {
                DomainServer.main(new String[] {"8443", "stubs"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        // Polls until the server answers. Any failure, such as a refused connection during
        // startup, sleeps 50 ms and retries with no limit, so a server that never comes up hangs
        // the class.
        while (true) {
            try {
                new URL("https://localhost:8443/test").openStream().close();
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
    }

    @Before
    public void resetServer() {
        // The server fields are static and shared by all tests, so each test starts from "ok" with
        // no update headers.
        DomainServer.testBody = "ok";
        DomainServer.updateMessage = null;
        DomainServer.updateUrl = null;
    }

    private void startAndAwaitCheck() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = Start.awaitCheck(activity);
    }

    @Test
    public void backPressFinishes() throws Exception {
        startAndAwaitCheck();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatePromptOpensUpdateUrlAndStays() throws Exception {
        // With both fields set, /test carries the updatemessage and updateurl headers, which
        // should bring up the update dialog.
        DomainServer.updateMessage = "Version 2 is out";
        DomainServer.updateUrl = "https://localhost:8443/app.apk";
        startAndAwaitCheck();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("升级", shadowOf(dialog).getTitle());
        assertEquals("Version 2 is out", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://localhost:8443/app.apk", intent.getDataString());
        // The dialog is expected to stay open after the positive button opens the URL.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void configDomainIsLoaded() throws Exception {
        startAndAwaitCheck();
        assertEquals("https://localhost:8443/liao_ad", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void failedProbesFallBackToFetchingConfig() throws Exception {
        // Any body other than "ok" should count as a failed probe, yet the page is still expected
        // to load from the config.
        DomainServer.testBody = "down";
        startAndAwaitCheck();
        assertEquals("https://localhost:8443/liao_ad", shadowOf(webView).getLastLoadedUrl());
    }
}
