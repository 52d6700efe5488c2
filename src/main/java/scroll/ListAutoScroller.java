/*
 * Turns a touch held near the top or bottom fifth of a ListView into a target scroll velocity
 * stored in its ScrollRamp. Every down and move updates the velocity. Leaving the zones, lifting
 * or cancelling starts the ramp-down. The first touch in a zone sets animating, needsReset and
 * needsCancel and posts TaskRunnable task 4 for the next animation frame. onTouch always returns
 * false, so the list still handles the touch itself.
 */
package scroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.activity.TaskRunnable;

/** Scrolls a list while a touch stays near its top or bottom edge (TaskRunnable task 4). */
public class ListAutoScroller implements View.OnTouchListener {
    /** The edge zones' share of the list's height, and the speed at the very edge in px per ms. */
    private static final float EDGE = 0.2f;
    private static final float MAX_VELOCITY = 2f;

    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ScrollRamp ramp = new ScrollRamp();
    public final View target;
    public final ListView listView;

    public ListAutoScroller(ListView listView) {
        this.target = listView;
        this.listView = listView;
    }

    /**
     * signum gives -1, 0 or 1, so this is false when no direction is set or the list is already at
     * that end.
     */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(ramp.targetVelocityY);
        return direction != 0 && listView.canScrollList(direction);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        float zone = target.getHeight() * EDGE;
        float fromTop = event.getY();
        float fromBottom = target.getHeight() - fromTop;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (fromTop < zone) {
                // Speed grows linearly toward the edge: at height 1000 the zone is 200 px, and a
                // touch at y 50 gives -2 * (1 - 50/200) = -1.5 px per ms, scrolling up.
                ramp.targetVelocityY = -MAX_VELOCITY * (1f - fromTop / zone);
            } else if (fromBottom < zone) {
                // Mirror for the bottom: a touch at y 999 of 1000 is 1 px from the edge, so 2 * (1
                // - 1/200) = 1.99 px per ms.
                ramp.targetVelocityY = MAX_VELOCITY * (1f - fromBottom / zone);
            } else {
                // Outside both zones the velocity keeps its last value; only the ramp-down starts.
                ramp.requestStop();
                return false;
            }
            // animating stops repeated moves from posting more than one frame task; nothing in
            // this class clears it.
            if (!animating) {
                animating = needsReset = needsCancel = true;
                target.postOnAnimation(new TaskRunnable(4, this));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ramp.requestStop();
        }
        return false;
    }
}
