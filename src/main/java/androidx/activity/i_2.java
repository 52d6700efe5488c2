package androidx.activity;

import android.app.Activity;

/** The app's activity base: back presses run through b_2's task 0. */
public class i_2 extends Activity {
    @Override
    public void onBackPressed() {
        new b_2(0, this).run();
    }

    /** The platform's own back handling: pops the fragment back stack, else finishes. */
    public static void h(i_2 activity) {
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            activity.finish();
        }
    }
}
