/*
 * Reads three device identifiers through IdentifierDatabase and keeps static tallies of each
 * lookup's outcome. Each getter queries one type, bumps the matching counter, then report takes
 * the value left in the shared database and posts TaskRunnable task 6 to a dedicated
 * HandlerThread. database and all counters are static, so a second client replaces the first one's
 * database and every client shares one set of counts. A client must be constructed before any
 * getter, because database is set here.
 */
package identifier;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.activity.TaskRunnable;

/** Looks up the device's OAID, VAID and AAID and counts each lookup's outcome; TaskRunnable's task 6 reports the counts. */
public class IdentifierClient {
    /**
     * Per type: fail means the provider gave no cursor, null means a missing or empty value, error
     * means an exception was thrown.
     */
    public static int oaidSuccessCount, oaidFailCount, oaidNullCount, oaidErrorCount;
    public static int vaidSuccessCount, vaidFailCount, vaidNullCount, vaidErrorCount;
    public static int aaidSuccessCount, aaidFailCount, aaidNullCount, aaidErrorCount;
    public static IdentifierDatabase database;

    private final Handler worker;

    public IdentifierClient(Context context) {
        database = new IdentifierDatabase(context);
        // The worker thread is named so it can be found by name; nothing here quits it, so each
        // client leaves one looper thread running.
        HandlerThread thread = new HandlerThread("IdentifierClient");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /** One statistics row's text from four counts. */
    public static String buildStatistics(IdentifierClient client, int success, int fail, int nullCount, int error) {
        // For counts 2, 1, 0, 0 this gives {"success":2,"fail":1,"null":0,"error":0}.
        return "{\"success\":" + success + ",\"fail\":" + fail + ",\"null\":" + nullCount + ",\"error\":" + error + "}";
    }

    public String getOAID() {
        int outcome = database.query("OAID");
        // Any code other than the first three, ERROR included, lands in the error count.
        if (outcome == IdentifierDatabase.SUCCESS) oaidSuccessCount++;
        else if (outcome == IdentifierDatabase.FAIL) oaidFailCount++;
        else if (outcome == IdentifierDatabase.NULL) oaidNullCount++;
        else oaidErrorCount++;
        return report();
    }

    public String getVAID() {
        int outcome = database.query("VAID");
        if (outcome == IdentifierDatabase.SUCCESS) vaidSuccessCount++;
        else if (outcome == IdentifierDatabase.FAIL) vaidFailCount++;
        else if (outcome == IdentifierDatabase.NULL) vaidNullCount++;
        else vaidErrorCount++;
        return report();
    }

    public String getAAID() {
        int outcome = database.query("AAID");
        if (outcome == IdentifierDatabase.SUCCESS) aaidSuccessCount++;
        else if (outcome == IdentifierDatabase.FAIL) aaidFailCount++;
        else if (outcome == IdentifierDatabase.NULL) aaidNullCount++;
        else aaidErrorCount++;
        return report();
    }

    /** Hands the report to the worker thread and gives the value just looked up. */
    private String report() {
        // value is read before posting, because the next query on the shared database resets it to
        // null.
        String value = database.value;
        // The report runs later on the worker thread, so it sees whatever counts have piled up by
        // then, not a snapshot taken at this call.
        worker.post(new TaskRunnable(6, this));
        return value;
    }
}
