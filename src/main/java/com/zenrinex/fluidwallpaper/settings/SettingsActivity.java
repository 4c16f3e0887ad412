package com.zenrinex.fluidwallpaper.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows FragmentSettings over the whole content area. FragmentSettings is a platform
 * PreferenceFragment, so it goes through the platform fragment manager, which also hands it the
 * folder chooser's result.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FragmentSettings.newInstance())
                    .commit();
        }
    }
}
