/*
 * Gathers many small actions behind one Runnable: taskType picks a case in run(), and target
 * carries the object that case needs, so views, the drag helper and the domain fragment create or
 * post instances instead of writing their own runnables. Cases 0 to 5 touch UI objects and return
 * at once. Case 8 probes the fragment's host list over HTTPS and stores any update headers, then
 * either posts task 7 to show an update dialog or fetches a configuration and hands it to
 * ArgumentTaskRunnable task 9 on the UI thread. Task 7's dialog button runs TaskClickListener task
 * 5, which walks back through tasks 7 and 8 to the fragment. Any other taskType goes to the
 * statistics report, which reads and clears the shared static counters on IdentifierClient.
 */
package androidx.activity;

import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ArgumentTaskRunnable;
import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.TaskClickListener;
import androidx.appcompat.widget.Toolbar;

import dialog.AppDialog;
import dialog.DialogBuilder;
import dialog.DialogParams;
import drag.DragHelper;
import graphics.AnimatingDrawable;
import home.DomainFragment;
import identifier.IdentifierClient;
import scroll.ListAutoScroller;
import scroll.ScrollRamp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.client.main.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several unrelated tasks picked by taskType; the runtime type of target depends on
 * taskType, and a mismatched pair fails with a ClassCastException inside run().
 */
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction, so one instance performs the same action every time it is run or
     * re-posted.
     */
    public final int taskType;
    /**
     * Its required runtime type depends on taskType: ComponentActivity for 0, AnimatingDrawable
     * for 1, DropDownListView for 2, Toolbar for 3, ListAutoScroller for 4, DragHelper for 5, a
     * task-8 TaskRunnable for 7, DomainFragment for 8 and IdentifierClient otherwise.
     */
    public final Object target;

    public TaskRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    /**
     * Reports the accumulated identifier lookup counters as one bulk insert and then zeroes them.
     * Nothing is written while every counter is zero, so repeated runs with no new lookups cost
     * only the sum check.
     */
    private void insertIdStatistics() {
        // The twelve counters are summed in one int expression, so the report is written only when
        // at least one lookup of any kind was counted since the last clear.
        if (IdentifierClient.oaidSuccessCount + IdentifierClient.oaidFailCount + IdentifierClient.oaidNullCount + IdentifierClient.oaidErrorCount
                + (IdentifierClient.vaidSuccessCount + IdentifierClient.vaidFailCount + IdentifierClient.vaidNullCount + IdentifierClient.vaidErrorCount)
                + (IdentifierClient.aaidSuccessCount + IdentifierClient.aaidFailCount + IdentifierClient.aaidNullCount + IdentifierClient.aaidErrorCount) > 0) {
            // bulkInsert takes an array, so the single row of three columns is wrapped in a
            // one-element array.
            ContentValues[] contentValuesArr = new ContentValues[1];
            ContentValues contentValues = new ContentValues();
            // Each column holds what buildStatistics forms from one identifier's success, fail,
            // null and error counts, passed in that order; the cast means target must be an
            // IdentifierClient here.
            contentValues.put("oaid", IdentifierClient.buildStatistics((IdentifierClient) this.target, IdentifierClient.oaidSuccessCount, IdentifierClient.oaidFailCount, IdentifierClient.oaidNullCount, IdentifierClient.oaidErrorCount));
            contentValues.put("vaid", IdentifierClient.buildStatistics((IdentifierClient) this.target, IdentifierClient.vaidSuccessCount, IdentifierClient.vaidFailCount, IdentifierClient.vaidNullCount, IdentifierClient.vaidErrorCount));
            contentValues.put("aaid", IdentifierClient.buildStatistics((IdentifierClient) this.target, IdentifierClient.aaidSuccessCount, IdentifierClient.aaidFailCount, IdentifierClient.aaidNullCount, IdentifierClient.aaidErrorCount));
            contentValuesArr[0] = contentValues;
            Uri uri = Uri.parse(new StringBuilder("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_").append("vivo").toString());
            if (uri != null) {
                try {
                    // The log records the row count bulkInsert reports; any exception from the
                    // resolver call is caught and only logged, so a failed report never reaches
                    // the caller of run().
                    Log.d("VMS_SDK_DB", "insert:" + IdentifierClient.database.context.getContentResolver().bulkInsert(uri, contentValuesArr));
                } catch (Exception e) {
                    Log.e("VMS_SDK_DB", "return insert is error");
                }
            }
            // The counters are cleared even when the insert threw or the URI was null, so a failed
            // report drops those counts instead of sending them again later.
            IdentifierClient.aaidFailCount = 0;
            IdentifierClient.aaidSuccessCount = 0;
            IdentifierClient.vaidFailCount = 0;
            IdentifierClient.vaidSuccessCount = 0;
            IdentifierClient.oaidFailCount = 0;
            IdentifierClient.oaidSuccessCount = 0;
            IdentifierClient.aaidErrorCount = 0;
            IdentifierClient.aaidNullCount = 0;
            IdentifierClient.vaidErrorCount = 0;
            IdentifierClient.vaidNullCount = 0;
            IdentifierClient.oaidErrorCount = 0;
            IdentifierClient.oaidNullCount = 0;
        }
    }

    @Override
    public final void run() {
        // Each case returns on its own, so there is no fall-through between cases.
        switch (this.taskType) {
            case 0:
                try {
                    // Task 0 is run directly from onBackPressed rather than posted, so the back
                    // press is fully handled within that call.
                    ComponentActivity.defaultOnBackPressed((ComponentActivity) this.target);
                } catch (IllegalStateException e) {
                    // Only the state-loss error raised after onSaveInstanceState is swallowed; any
                    // other IllegalStateException still propagates.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                }
                return;
            case 1: {
                AnimatingDrawable animatingDrawable = (AnimatingDrawable) this.target;
                // animate(true) is followed by invalidateSelf() so the drawable is redrawn after
                // the call.
                animatingDrawable.animate(true);
                animatingDrawable.invalidateSelf();
                return;
            }
            case 2: {
                DropDownListView popupList = (DropDownListView) this.target;
                // The field must be cleared first: DropDownListView.drawableStateChanged() skips
                // the refresh while it is set, so this order lets the deferred refresh through and
                // lets the next hover exit post a new task.
                popupList.resolveHoverRunnable = null;
                popupList.drawableStateChanged();
                return;
            }
            case 3: {
                // A null menu view or presenter makes the task do nothing, and showOverflowMenu's
                // result is ignored, so an empty menu simply shows nothing.
                ActionMenuView actionMenuView = ((Toolbar) this.target).menuView;
                if (actionMenuView != null) {
                    ActionMenuPresenter presenter = actionMenuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            }
            case 4: {
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                // When animating is false the task neither scrolls nor re-posts itself, which ends
                // the frame loop.
                if (autoScroller.animating) {
                    // The first frame after a start resets the ramp: both timestamps are set to
                    // now, a stopTime of -1 means no stop has been requested yet, and stopValue
                    // goes back to 0.5f.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        ScrollRamp startRamp = autoScroller.ramp;
                        startRamp.deltaTime = startRamp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        startRamp.stopTime = -1L;
                        startRamp.stopValue = 0.5f;
                    }
                    ScrollRamp scrollRamp = autoScroller.ramp;
                    // The ramp counts as finished only once a stop time is set and its ramp-down
                    // duration has also passed.
                    boolean finished = scrollRamp.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scrollRamp.stopTime + scrollRamp.rampDownDuration;
                    if (!finished && autoScroller.shouldAnimate()) {
                        // Sends one ACTION_CANCEL to the target view so it drops the
                        // touch gesture in progress before the list is scrolled programmatically.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // The event is recycled right after dispatch, so the target view must
                            // not keep a reference to it.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            autoScroller.target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of zero means the reset above never ran for this ramp.
                        if (scrollRamp.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        // v is read at the current frame time, before deltaTime is moved forward.
                        float value = scrollRamp.getValueAt(currentAnimationTimeMillis);
                        // deltaTime keeps the previous frame's time, so each frame scrolls only
                        // for the time since the last frame.
                        long elapsed = currentAnimationTimeMillis - scrollRamp.deltaTime;
                        scrollRamp.deltaTime = currentAnimationTimeMillis;
                        // The distance is elapsed * (4v - 4v^2) * targetVelocityY. The factor is 0
                        // at v = 0 or 1 and peaks at 1 when v = 0.5. For example, 16 ms * 1 * 0.1
                        // gives 1.6, which the int cast truncates to 1 pixel, and small per-frame
                        // results become 0.
                        autoScroller.listView.scrollListBy((int) (elapsed * ((4.0f * value) + ((-4.0f * value) * value)) * scrollRamp.targetVelocityY));
                        // Re-posts itself for the next animation frame until the ramp finishes or
                        // shouldAnimate() turns false.
                        autoScroller.target.postOnAnimation(this);
                    } else {
                        // Clearing animating stops the loop; a frame already posted before this
                        // would see false and return.
                        autoScroller.animating = false;
                    }
                }
                return;
            }
            case 5:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 7: {
                // Here target is the case 8 task, and that task's target is the DomainFragment.
                TaskRunnable checkTask = (TaskRunnable) this.target;
                DialogBuilder dialogBuilder = new DialogBuilder(((DomainFragment) checkTask.target).getContext(), R.style.AlertDialogCustom);
                DialogParams dialogParams = dialogBuilder.params;
                dialogParams.title = "升级";
                // The message comes from the updatemessage header that task 8 stored; task 8 posts
                // this task only when that message and the update URL are both non-empty.
                dialogParams.message = ((DomainFragment) checkTask.target).updateMessage;
                // Back or outside touches cannot dismiss the dialog, so the positive button, whose
                // listener is set after show(), is the only way out.
                dialogParams.cancelable = false;
                dialogParams.positiveButtonText = "确定";
                // The builder's button gets no listener; the real handler is attached to the
                // button directly once the dialog is shown.
                dialogParams.positiveButtonListener = null;
                AppDialog appDialog = dialogBuilder.create();
                appDialog.show();
                // This cannot move before show(), because AppDialog fills positiveButton only
                // inside show() and the field is null until then.
                appDialog.controller.positiveButton.setOnClickListener(new TaskClickListener(5, this));
                return;
            }
            case 8: {
                // Records whether any host survived probing; it chooses between the fetch loops
                // further down.
                boolean hostsLeft = true;
                DomainFragment domainFragment = (DomainFragment) this.target;
                // The checking flag is set here and cleared in this method only when every host
                // has been dropped.
                DomainFragment.setChecking(domainFragment, true);
                // Probe the hosts until one answers "ok"; hosts that answer otherwise or cannot be opened are dropped
                Iterator<String> it = domainFragment.hosts.iterator();
                // Dropped hosts are removed from the fragment's own list, so a later run of this
                // task starts from the survivors and the fetch loops below see the same shortened
                // list.
                while (it.hasNext()) {
                    String host = it.next();
                    BufferedReader bufferedReader = null;
                    HttpsURLConnection httpsURLConnection = null;
                    // Set only after an exact "ok" body; after cleanup it is what stops the probe
                    // loop.
                    boolean reachable = false;
                    try {
                        httpsURLConnection = (HttpsURLConnection) new URL(host + "/test").openConnection();
                        httpsURLConnection.setRequestMethod("GET");
                        // Each timeout is 15 s, so one unresponsive host can hold this thread for
                        // about 30 s before the next host is tried.
                        httpsURLConnection.setConnectTimeout(15000);
                        httpsURLConnection.setReadTimeout(15000);
                        // Only the probe request sends this version header; the configuration
                        // requests below do not.
                        httpsURLConnection.setRequestProperty("version", "app-1.0");
                        // The headers are taken before the body; a failure here leaves the reader
                        // null, so the host is dropped below.
                        Map<String, List<String>> headerFields = httpsURLConnection.getHeaderFields();
                        bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            stringBuilder.append(readLine);
                        }
                        // Lines are joined without separators before the exact comparison, so a
                        // body of "ok" followed by a newline still counts as a match.
                        if (stringBuilder.length() != 0 && stringBuilder.toString().compareTo("ok") == 0) {
                            // The update headers are read only from a host that answered "ok", and
                            // only the first value of each is used.
                            List<String> messages = headerFields.get("updatemessage");
                            if (messages != null && messages.size() > 0) {
                                domainFragment.updateMessage = messages.get(0);
                            }
                            List<String> urls = headerFields.get("updateurl");
                            if (urls != null && urls.size() > 0) {
                                domainFragment.updateUrl = urls.get(0);
                            }
                            reachable = true;
                        } else {
                            // A host that answered with anything else is dropped through the
                            // iterator, and its stream is still closed below before the next host
                            // is tried.
                            it.remove();
                        }
                    } catch (IOException e) {
                        // An IOException after the stream opened, such as a failed read, leaves
                        // the reader set and reachable false, so that host stays in the list and
                        // the loop moves on to the next one.
                        e.printStackTrace();
                    } catch (Throwable th) {
                        // For any other throwable after the stream opened, the reader and
                        // connection are released before it is rethrown.
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }
                            throw th;
                        }
                    }
                    // A null reader means no response stream was obtained for this host.
                    if (bufferedReader == null) {
                        // No response stream could be opened for this host
                        it.remove();
                        if (httpsURLConnection != null) {
                            httpsURLConnection.disconnect();
                        }
                        continue;
                    }
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each probe connection is closed before the next host is opened, so at most
                    // one probe connection is open at a time.
                    httpsURLConnection.disconnect();
                    // Probing stops at the first host that answers; the hosts after it stay in the
                    // list untried.
                    if (reachable) {
                        break;
                    }
                }
                // An empty list here means every host was dropped; the fragment is told through
                // onHostsExhausted and hostsLeft turns false.
                if (domainFragment.hosts.size() == 0) {
                    DomainFragment.setChecking(domainFragment, false);
                    domainFragment.onHostsExhausted();
                    hostsLeft = false;
                }
                // An update prompt takes precedence over fetching the configuration, and it needs
                // both a message and a URL. runOnUiThread calls the Thread's run() directly, so
                // the dialog task runs on the UI thread and no thread is started.
                if (!domainFragment.updateMessage.isEmpty() && !domainFragment.updateUrl.isEmpty()) {
                    domainFragment.getActivity().runOnUiThread(new Thread(new TaskRunnable(7, this)));
                } else if (hostsLeft) {
                    // Fetch the domain configuration from the first host that returns valid JSON
                    for (String host : domainFragment.hosts) {
                        BufferedReader bufferedReader = null;
                        HttpsURLConnection httpsURLConnection = null;
                        boolean received = false;
                        try {
                            // Hosts are tried in list order, so the first survivor is asked first
                            // even if it was not the one that answered the probe.
                            httpsURLConnection = (HttpsURLConnection) new URL(host + "/grpc/v1/Appdomain?name=liao_ad").openConnection();
                            httpsURLConnection.setRequestMethod("GET");
                            httpsURLConnection.setConnectTimeout(15000);
                            httpsURLConnection.setReadTimeout(15000);
                            // A failure to open the stream leaves the reader null, and the check
                            // below moves on to the next host.
                            bufferedReader = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                            StringBuilder stringBuilder = new StringBuilder();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                stringBuilder.append(readLine);
                            }
                            try {
                                // The body is parsed only to check that it is JSON; the raw string
                                // is what gets passed to the UI thread.
                                new JSONObject(stringBuilder.toString());
                                String body = stringBuilder.toString();
                                if (body != null && body.length() != 0) {
                                    // ArgumentTaskRunnable task 9 passes the body to
                                    // DomainFragment.openConfig on the UI thread.
                                    domainFragment.getActivity().runOnUiThread(new ArgumentTaskRunnable(9, domainFragment, body));
                                }
                                received = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            if (bufferedReader != null) {
                                try {
                                    bufferedReader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (httpsURLConnection != null) {
                                    httpsURLConnection.disconnect();
                                }
                                throw th;
                            }
                        }
                        if (bufferedReader == null) {
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }
                            continue;
                        }
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        httpsURLConnection.disconnect();
                        // The method stops at the first host that returns valid JSON; a host whose
                        // body fails to parse falls through to the next one.
                        if (received) {
                            return;
                        }
                    }
                } else {
                    for (String host : domainFragment.hosts) {
                        BufferedReader bufferedReader = null;
                        HttpURLConnection httpURLConnection = null;
                        boolean received = false;
                        try {
                            httpURLConnection = (HttpURLConnection) new URL(host + "/grpc/v1/Appdomain?name=liao_ad").openConnection();
                            httpURLConnection.setRequestMethod("GET");
                            httpURLConnection.setConnectTimeout(15000);
                            httpURLConnection.setReadTimeout(15000);
                            bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                            StringBuilder stringBuilder = new StringBuilder();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                stringBuilder.append(readLine);
                            }
                            try {
                                new JSONObject(stringBuilder.toString());
                                String body = stringBuilder.toString();
                                if (body != null && body.length() != 0) {
                                    domainFragment.getActivity().runOnUiThread(new ArgumentTaskRunnable(9, domainFragment, body));
                                }
                                received = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            if (bufferedReader != null) {
                                try {
                                    bufferedReader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (httpURLConnection != null) {
                                    httpURLConnection.disconnect();
                                }
                                throw th;
                            }
                        }
                        if (bufferedReader == null) {
                            if (httpURLConnection != null) {
                                httpURLConnection.disconnect();
                            }
                            continue;
                        }
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        httpURLConnection.disconnect();
                        if (received) {
                            return;
                        }
                    }
                }
                // Reached when no host returned valid JSON, or after the update dialog was posted;
                // no failure is reported to the fragment from this path.
                return;
            }
            default:
                // Every taskType without its own case, including 6, ends up here and needs an
                // IdentifierClient target.
                insertIdStatistics();
                return;
        }
    }
}
