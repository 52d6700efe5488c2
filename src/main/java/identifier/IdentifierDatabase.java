/*
 * Asks a device content provider for one identifier per type and sorts the answer into four
 * outcome codes. The string it finds stays in value for the caller to pick up.
 */
package identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/** Runs the queries against the device's identifier provider. */
public class IdentifierDatabase {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int NULL = 2;
    public static final int ERROR = 3;

    public final Context context;
    /** The value that the latest query found, or null. */
    public String value;

    public IdentifierDatabase(Context context) {
        this.context = context;
    }

    /** Queries one id type; the value is in the first row. Says which outcome it had. */
    public int query(String type) {
        // Reset first, so a failed or empty query never leaves the previous type's value behind.
        value = null;
        // The type becomes the URI's last path segment, e.g. .../IdentifierId/OAID;
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/" + type), null, null, null, null)) {
            if (cursor == null) {
                // ContentResolver.query gives null when no provider answers the URI; this counts
                // as a fail, not an error.
                return FAIL;
            }
            // An empty cursor leaves value null, which is reported as NULL, the same as an empty
            // string.
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            return TextUtils.isEmpty(value) ? NULL : SUCCESS;
        } catch (Exception e) {
            // Any exception from the resolver or the cursor, a SecurityException for example, maps
            // to ERROR.
            return ERROR;
        }
    }
}
