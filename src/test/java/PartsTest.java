/*
 * Drives each helper class directly inside a Robolectric activity. Several tests assert a state
 * both before and after the main looper runs, which shows that the change waits for a posted task.
 * runMainLooperFor steps the clock in 16 ms frames, so delayed posts and animation frames run in
 * order instead of all at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.Toolbar;

import drag.DragHelper;
import graphics.AnimatingDrawable;
import identifier.IdentifierClient;
import scroll.ListAutoScroller;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** The parts that the app's screen does not use itself, each through its TaskRunnable task. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * A new activity for each test, since JUnit creates a new instance for every test method.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Moves the clock on a frame at a time, running what falls due. */
    private static void runMainLooperFor(long millis) {
        // For 0 the loop body never runs and only the final idle runs what is already due; for 100
        // it takes seven 16 ms steps, 112 ms in all.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarOverflowShowsItsItems() {
        Toolbar toolbar = new Toolbar(activity, null);
        activity.setContentView(toolbar);
        toolbar.getMenu().add("One");
        toolbar.getMenu().add("Two");
        toolbar.showOverflowMenu();
        // Right after showOverflowMenu no popup exists yet, so the popup must be shown from a
        // posted task.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        runMainLooperFor(0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        assertEquals(2, menu.size());
        // Items keep the order they were added in.
        assertEquals("Two", menu.getItem(1).getTitle());
    }

    @Test
    public void hoverExitRefreshesDrawableStateOnlyAfterPostedTask() {
        DropDownListView list = new DropDownListView(activity);
        ColorDrawable hovered = new ColorDrawable(0xFFFF0000);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_hovered}, hovered);
        background.addState(new int[0], new ColorDrawable(0xFF0000FF));
        list.setBackground(background);
        activity.setContentView(list);
        list.setHovered(true);
        // With hover set, the state list picks the hovered layer, and it still shows that layer
        // just after the exit event.
        assertSame(hovered, background.getCurrent());
        list.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0, 0, 0));
        assertFalse(list.isHovered());
        assertSame(hovered, background.getCurrent());
        runMainLooperFor(0);
        // Once the posted task runs, the list's pending hover runnable is cleared and the
        // background no longer shows the hovered layer.
        assertNull(list.resolveHoverRunnable);
        assertFalse(hovered == background.getCurrent());
    }

    @Test
    public void touchNearBottomScrollsListUntilLifted() {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(2000, "item")));
        activity.setContentView(list);
        // Lets the first layout run, so getHeight is non-zero before touches are placed relative
        // to it.
        runMainLooperFor(100);
        // Frames come only as the clock moves on, not all at once.
        ShadowChoreographer.setPaused(true);
        ListAutoScroller scroller = new ListAutoScroller(list);
        // y is height - 1, one pixel inside the bottom zone, so the target speed is almost the
        // full 2 px per ms downward.
        scroller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, list.getHeight() - 1, 0));
        runMainLooperFor(1000);
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0);
        // Still scrolling after a further 300 ms while the touch is held.
        runMainLooperFor(300);
        assertTrue(list.getFirstVisiblePosition() > first);
        scroller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, list.getHeight() - 1, 0));
        // One second covers the 500 ms ramp-down after the lift; the next second must show no
        // movement, and the scroller must no longer be animating.
        runMainLooperFor(1000);
        int rest = list.getFirstVisiblePosition();
        runMainLooperFor(1000);
        assertEquals(rest, list.getFirstVisiblePosition());
        assertFalse(scroller.animating);
    }

    @Test
    public void dragSettlesThenGoesIdleOnlyAfterPostedTask() {
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child, 50, 50);
        activity.setContentView(parent);
        runMainLooperFor(100);
        List<Integer> states = new ArrayList<>();
        DragHelper helper = new DragHelper(parent, states::add);
        // Settles the child toward left 100, top 60; states collects each drag state the helper
        // reports.
        helper.smoothSlideViewTo(child, 100, 60);
        for (int i = 0; i < 20; i++) {
            // SystemClock.sleep moves Robolectric's clock on by 16 ms, and the settle reads time
            // from that clock; 20 steps make 320 ms.
            SystemClock.sleep(16);
            assertTrue(helper.continueSettling(true));
        }
        assertEquals(100, child.getLeft());
        assertEquals(60, child.getTop());
        // While settling only state 2 is reported; the switch to 0 waits for a posted task.
        assertEquals(List.of(2), states);
        runMainLooperFor(0);
        assertEquals(List.of(2, 0), states);
        // Once idle, continueSettling reports nothing left to do.
        assertFalse(helper.continueSettling(true));
    }

    @Test
    public void drawableAdvancesEachFrameUntilStopped() {
        View view = new View(activity);
        AnimatingDrawable drawable = new AnimatingDrawable();
        view.setBackground(drawable);
        activity.setContentView(view);
        // The drawable is attached through setBackground, because scheduleSelf needs the view as
        // its callback.
        runMainLooperFor(100);
        drawable.start();
        runMainLooperFor(160);
        // 160 ms covers about ten 16 ms frames, so more than one step is expected.
        assertTrue(drawable.frame > 1);
        drawable.stop();
        int frame = drawable.frame;
        runMainLooperFor(160);
        // stop removed the pending task, so the count stays put.
        assertEquals(frame, drawable.frame);
    }

    @Test
    public void identifierLookupsAreCountedThenReportedInOneRow() {
        IdentifierClient client = new IdentifierClient(activity);
        ShadowLooper worker = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Finds the client's worker by its thread name among all loopers, then pauses it so
            // that reports queue up instead of running.
            if (looper.getThread().getName().equals("IdentifierClient")) {
                worker = shadowOf(looper);
            }
        }
        worker.pause();
        // No provider registered yet: a fail.
        assertNull(client.getOAID());
        assertEquals(1, IdentifierClient.oaidFailCount);
        // Registers the test provider under the authority in the database's URI, so later queries
        // succeed.
        IdProvider provider = Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        String oaid = client.getOAID();
        // The provider keeps one id per type, so two OAID lookups give the same string.
        assertEquals(oaid, client.getOAID());
        assertTrue(client.getVAID().length() > 0);
        // Running the queued reports is expected to give one row with the totals so far: 2 OAID
        // successes and 1 fail, 1 VAID success, and no AAID lookups.
        worker.idle();
        assertEquals(1, provider.statistics.size());
        ContentValues row = provider.statistics.get(0);
        assertEquals(IdentifierClient.buildStatistics(client, 2, 1, 0, 0), row.getAsString("oaid"));
        assertEquals(IdentifierClient.buildStatistics(client, 1, 0, 0, 0), row.getAsString("vaid"));
        assertEquals(IdentifierClient.buildStatistics(client, 0, 0, 0, 0), row.getAsString("aaid"));
        // All counters are expected to be back at zero once the report has run.
        assertEquals(0, IdentifierClient.oaidSuccessCount + IdentifierClient.oaidFailCount + IdentifierClient.vaidSuccessCount);
    }
}
