/*
 * Plain fields with no checks; cancelable starts true, and every other field stays null until set.
 */
package dialog;

import android.content.DialogInterface;

/** What a DialogBuilder puts into the dialog it creates. */
public class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
}
