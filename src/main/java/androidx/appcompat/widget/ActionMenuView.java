/*
 * A LinearLayout that creates its presenter in the constructor, with itself as the popup's anchor
 * view.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The toolbar's menu view, holding its presenter. */
public class ActionMenuView extends LinearLayout {
    public final ActionMenuPresenter presenter;

    public ActionMenuView(Context context) {
        super(context);
        presenter = new ActionMenuPresenter(this);
    }
}
