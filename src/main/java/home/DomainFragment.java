/*
 * Shows a WebView as the fragment's whole view and loads into it the domain named in a config
 * JSON. onCreate fills hosts from the R.array.hosts resource. Each onResume starts a background
 * thread running TaskRunnable task 8, unless checking is set. hosts, updateMessage, updateUrl and
 * the static setChecking are public, so code outside this class can read and change them.
 */
package home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.TaskRunnable;

import java.util.ArrayList;
import java.util.Arrays;

import app.client.main.R;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's screen: checks the domain server's hosts (TaskRunnable task 8) and opens the domain it names. */
public class DomainFragment extends Fragment {
    public final ArrayList<String> hosts = new ArrayList<>();
    public String updateMessage = "";
    public String updateUrl = "";
    private boolean checking;

    /**
     * Static, taking the fragment as an argument; while checking is true, onResume starts no new
     * check.
     */
    public static void setChecking(DomainFragment fragment, boolean checking) {
        fragment.checking = checking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hosts is filled here, before onResume starts the first check.
        onHostsExhausted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new WebView(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!checking) {
            // A new thread on each resume; checking is the only guard against overlapping checks.
            new Thread(new TaskRunnable(8, this)).start();
        }
    }

    /** Puts the hosts from the setting back into hosts. */
    public void onHostsExhausted() {
        // Appends rather than replaces, so calling this while hosts still holds entries adds
        // duplicates.
        hosts.addAll(Arrays.asList(getResources().getStringArray(R.array.hosts)));
    }

    /** Opens the domain that the config JSON names. */
    public void openConfig(String json) {
        // getView is the WebView from onCreateView, so the cast holds once the view exists.
        // Malformed JSON or a missing domain key throws JSONException, which is only printed, and
        // the page stays as it was.
        try {
            ((WebView) getView()).loadUrl(new JSONObject(json).getString("domain"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
