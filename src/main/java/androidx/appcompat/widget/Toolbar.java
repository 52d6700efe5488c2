/*
 * Wraps an ActionMenuView and exposes its popup's Menu for adding items. showOverflowMenu posts
 * TaskRunnable task 3 instead of opening at once, so the popup opens from a later message on the
 * view's queue rather than during the call.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.activity.TaskRunnable;

/** A bar holding its menu view; the menu's items show in an overflow popup. */
public class Toolbar extends LinearLayout {
    public final ActionMenuView menuView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuView = new ActionMenuView(context);
        addView(menuView);
    }

    public Menu getMenu() {
        return menuView.presenter.popup.getMenu();
    }

    public void showOverflowMenu() {
        post(new TaskRunnable(3, this));
    }
}
