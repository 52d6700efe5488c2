/*
 * Draws a 90-degree wedge whose start angle turns 10 degrees per frame, driven by a frame task
 * that schedules itself again. start sets running and schedules frameTask about 16 ms ahead.
 * animate bumps frame and, while running holds, schedules frameTask again, which keeps the chain
 * going. stop clears running and removes the pending task, so the chain ends.
 */
package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.activity.TaskRunnable;

/** A turning arc: each frame (TaskRunnable task 1) moves it on by one step. */
public class AnimatingDrawable extends Drawable {
    /**
     * Delay between frames in ms, about 60 frames per second; start and animate both add it to
     * uptimeMillis, the clock that scheduleSelf expects.
     */
    private static final int FRAME_DELAY = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable frameTask = new TaskRunnable(1, this);
    private boolean running;
    public int frame;

    public AnimatingDrawable() {
        paint.setColor(0xFF1E88E5);
    }

    public void start() {
        running = true;
        // scheduleSelf goes through the drawable's Callback, normally the View it is set on, so
        // start does nothing until the drawable is attached to a view.
        scheduleSelf(frameTask, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    public void stop() {
        running = false;
        unscheduleSelf(frameTask);
    }

    /** Moves on one frame when advance is set and, while running, schedules the next. */
    public void animate(boolean advance) {
        if (advance) {
            frame++;
        }
        if (running) {
            scheduleSelf(frameTask, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The start angle wraps every 36 frames: frame 40 gives 400 % 360 = 40 degrees. useCenter
        // is true, so the arc is filled as a wedge through the center.
        canvas.drawArc(new RectF(getBounds()), frame * 10 % 360, 90, true, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
