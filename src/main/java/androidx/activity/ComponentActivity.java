/*
 * Routes back presses through TaskRunnable task 0, which calls the static default handler below
 * and tolerates the state-loss error that popping after onSaveInstanceState raises.
 */
package androidx.activity;

import android.app.Activity;

/** The app's activity base: back presses run through TaskRunnable's task 0. */
public class ComponentActivity extends Activity {
    @Override
    public void onBackPressed() {
        new TaskRunnable(0, this).run();
    }

    /** The platform's own back handling: pops the fragment back stack, else finishes. */
    public static void defaultOnBackPressed(ComponentActivity activity) {
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }
}
