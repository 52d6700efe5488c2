package app.client.main;

import android.os.Bundle;

import androidx.activity.i_2;

import home.DomainFragment;

public class MainActivity extends i_2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new DomainFragment()).commit();
        }
    }
}
