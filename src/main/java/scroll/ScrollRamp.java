/*
 * Holds a time-based speed factor for auto-scrolling: getValueAt maps a time in ms to a factor,
 * and requestStop freezes the current factor as the start of the ramp-down. Stop times come from
 * AnimationUtils' animation clock, so startTime must be on the same clock.
 */
package scroll;

import android.view.animation.AnimationUtils;

/** The auto-scroll speed curve: ramps up from a start, ramps down after a stop request. */
public class ScrollRamp {
    public long startTime;
    public long deltaTime;
    public long stopTime = -1L;
    public float stopValue = 0.5f;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    /** Pixels per ms; its sign is the scroll direction. */
    public float targetVelocityY;

    /** Climbs from 0 to 0.5 after the start; after a stop, goes from 1 - stopValue to 1. */
    public float getValueAt(long time) {
        // Before any stop, stopTime is -1: 250 ms after start with a 500 ms ramp the factor is 0.5
        // * 0.5 = 0.25, capped at 0.5 from 500 ms on.
        if (stopTime < 0L || time < stopTime) {
            return 0.5f * Math.min(Math.max((time - startTime) / (float) rampUpDuration, 0f), 1f);
        }
        // After a stop at factor 0.25 the value starts at 0.75 and climbs to 1 over 500 ms.
        return 1f - stopValue + stopValue * Math.min((time - stopTime) / (float) rampDownDuration, 1f);
    }

    /** Starts the ramp-down from the value reached now. */
    public void requestStop() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        // A first stop reads the ramp-up value; a second stop reads the ramp-down curve, because
        // the earlier stopTime is already past.
        stopValue = getValueAt(now);
        stopTime = now;
    }
}
