/*
 * Hosts a DomainFragment in the content view, adding it only on a fresh start because after a
 * restore the fragment manager recreates the fragment itself.
 */
package app.client.main;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import home.DomainFragment;

public class MainActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new DomainFragment()).commit();
        }
    }
}
