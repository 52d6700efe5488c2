package androidx.appcompat.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.activity.TaskRunnable;

/** A drop-down list that refreshes its drawable state once, after a hover has left it. */
public class j1_2 extends ListView {
    public Runnable m;

    public j1_2(Context context) {
        super(context);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT && m == null) {
            m = new TaskRunnable(2, this);
            post(m);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void drawableStateChanged() {
        if (m == null) {
            super.drawableStateChanged();
        }
    }
}
