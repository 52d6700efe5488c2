package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The toolbar's menu view, holding its presenter t. */
public class ActionMenuView extends LinearLayout {
    public final m_2 t;

    public ActionMenuView(Context context) {
        super(context);
        t = new m_2(this);
    }
}
