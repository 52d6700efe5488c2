/*
 * Collects settings in a public DialogParams and copies them into a new AppDialog on each
 * create(), so reassigning params fields after create() does not affect a dialog already built.
 * Defaults come from DialogParams, which leaves dialogs cancelable.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder {
    public final DialogParams params = new DialogParams();
    private final Context context;
    private final int themeResId;

    public DialogBuilder(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public AppDialog create() {
        AppDialog dialog = new AppDialog(context, themeResId);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        dialog.setCancelable(params.cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        return dialog;
    }
}
