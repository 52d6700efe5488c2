/*
 * Moves one child of a parent view group toward a target position with an OverScroller and reports
 * state changes to a callback. smoothSlideViewTo records the child, starts the scroll and enters
 * state 2; the caller must then call continueSettling each frame, which moves the child to the
 * scroller's position until the scroll ends. At the end the idle state is set directly or, with
 * deferCallbacks, through TaskRunnable task 5 posted on the parent.
 */
package drag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.activity.TaskRunnable;

/** Slides a child of a parent view group and reports the drag state: 0 idle, 1 dragging, 2 settling. */
public class DragHelper {
    public interface Callback {
        void onViewDragStateChanged(int state);
    }

    private final ViewGroup parent;
    private final Callback callback;
    private final OverScroller scroller;
    private View child;
    private int dragState;

    public DragHelper(ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        this.scroller = new OverScroller(parent.getContext());
    }

    public void smoothSlideViewTo(View child, int left, int top) {
        this.child = child;
        scroller.startScroll(child.getLeft(), child.getTop(), left - child.getLeft(), top - child.getTop());
        setDragState(2);
    }

    /** Moves the settling child on; says whether it is still settling. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState == 2) {
            boolean moving = scroller.computeScrollOffset();
            // Each offset is the difference from the child's current edge, so the child lands on
            // the scroller position even if something else moved it since the last frame.
            child.offsetLeftAndRight(scroller.getCurrX() - child.getLeft());
            child.offsetTopAndBottom(scroller.getCurrY() - child.getTop());
            if (!moving) {
                if (deferCallbacks) {
                    parent.post(new TaskRunnable(5, this));
                } else {
                    setDragState(0);
                }
            }
        }
        // With deferCallbacks the state is still 2 when this returns, so it reports true until the
        // posted task runs.
        return dragState == 2;
    }

    public void setDragState(int state) {
        // Setting the current state again is ignored, so the callback hears each change once.
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
        }
    }
}
