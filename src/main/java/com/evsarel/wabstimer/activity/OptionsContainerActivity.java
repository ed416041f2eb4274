/*
 * Shows a SetBackgroundFragment inside the container layout of this screen.
 */
package com.evsarel.wabstimer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evsarel.wabstimer.R;
import com.evsarel.wabstimer.fragments.OptionFragment.SetBackgroundFragment;

/**
 * Hosts the set-background screen of the options drawer.
 */
public class OptionsContainerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_container);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // already added, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framelayout_container, SetBackgroundFragment.newInstance())
                    .commit();
        }
    }
}
