/*
 * An AlertDialog whose controller captures the positive button when shown; before the first show()
 * the button field is null, so callers attach click handlers afterwards.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public class AppDialog extends AlertDialog {
    public final Controller controller = new Controller();

    /** The dialog's buttons, set once it is shown. */
    public static class Controller {
        public Button positiveButton;
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        controller.positiveButton = getButton(BUTTON_POSITIVE);
    }
}
