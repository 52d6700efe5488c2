package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.activity.b_2;

/** A bar holding its menu view; the menu's items show in an overflow popup. */
public class Toolbar extends LinearLayout {
    public final ActionMenuView a;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new ActionMenuView(context);
        addView(a);
    }

    public Menu getMenu() {
        return a.t.popup.getMenu();
    }

    public void showOverflowMenu() {
        post(new b_2(3, this));
    }
}
