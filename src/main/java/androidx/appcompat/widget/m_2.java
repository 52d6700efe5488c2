package androidx.appcompat.widget;

import android.view.View;
import android.widget.PopupMenu;

/** The menu presenter: shows the menu's items in a popup anchored on the menu view. */
public class m_2 {
    public final PopupMenu popup;

    public m_2(View anchor) {
        popup = new PopupMenu(anchor.getContext(), anchor);
    }

    /** Shows the overflow menu when it has items; says whether it opened. */
    public boolean l() {
        if (!popup.getMenu().hasVisibleItems()) {
            return false;
        }
        popup.show();
        return true;
    }
}
