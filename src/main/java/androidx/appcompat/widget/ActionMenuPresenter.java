/*
 * Owns a PopupMenu anchored on a view; showOverflowMenu opens it only when its menu has visible
 * items and returns false otherwise, and Toolbar posts TaskRunnable task 3 to call it.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.PopupMenu;

/** The menu presenter: shows the menu's items in a popup anchored on the menu view. */
public class ActionMenuPresenter {
    public final PopupMenu popup;

    public ActionMenuPresenter(View anchor) {
        popup = new PopupMenu(anchor.getContext(), anchor);
    }

    /** Shows the overflow menu when it has items; says whether it opened. */
    public boolean showOverflowMenu() {
        if (!popup.getMenu().hasVisibleItems()) {
            return false;
        }
        popup.show();
        return true;
    }
}
