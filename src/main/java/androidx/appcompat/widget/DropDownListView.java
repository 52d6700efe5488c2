/*
 * Defers the drawable-state refresh after a hover exit. The first exit posts TaskRunnable task 2
 * and stores it, and drawableStateChanged is ignored while that task is pending. The task clears
 * the field and then calls drawableStateChanged itself, and further exits while it is pending post
 * nothing.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.activity.TaskRunnable;

/** A drop-down list that refreshes its drawable state once, after a hover has left it. */
public class DropDownListView extends ListView {
    public Runnable resolveHoverRunnable;

    public DropDownListView(Context context) {
        super(context);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT && resolveHoverRunnable == null) {
            resolveHoverRunnable = new TaskRunnable(2, this);
            post(resolveHoverRunnable);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void drawableStateChanged() {
        if (resolveHoverRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
