/*
 * Starts MainActivity under Robolectric with native graphics and waits for the domain check to
 * finish. It prints either the dialog's title and message or the WebView's loaded URL. It then
 * renders the window to target/screen.png, with any dialog drawn centered on top. AppTest uses
 * awaitCheck to wait for the same two outcomes.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.client.main.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part: starts MainActivity, waits for the domain check, prints what the screen shows
 * and draws it to target/screen.png. Run by README's start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Runs the main looper until the domain check shows a dialog or a page, about 40 s at most. */
    static WebView awaitCheck(Activity activity) throws InterruptedException {
        // Takes the content frame's first child as the WebView; the cast fails if the layout puts
        // anything else first.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // 800 rounds of 50 ms make the 40 s limit. The check runs on its own thread, so the real
        // sleep gives it time, and idling the main looper runs whatever it posted back.
        for (int i = 0; i < 800 && ShadowDialog.getLatestDialog() == null && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When the limit runs out the WebView is returned anyway, so callers must check what
        // loaded.
        return webView;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = awaitCheck(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        } else {
            System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());
        }
        // The decor view holds only the activity's window; a dialog has its own window and is
        // drawn separately.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centers the dialog: for a 1080 px wide screen and an 800 px wide dialog the shift is
            // (1080 - 800) / 2 = 140 px.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
