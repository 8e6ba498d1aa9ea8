/*
 * Builds the settings screen from the R.xml.preferences resource. onCreate calls super first, then
 * inflates the preference entries into the activity.
 */
package org.jaldatia.app.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import org.jaldatia.app.R;

/**
 * Shows the app's preferences, kept in the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
