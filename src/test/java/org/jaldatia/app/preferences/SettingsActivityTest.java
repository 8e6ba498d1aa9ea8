/*
 * Opens the settings screen from MainActivity's drawer and checks that its first row is the
 * notifications preference. It then checks that a changed value is still there when the screen is
 * built again.
 */
package org.jaldatia.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.SwitchPreference;
import android.widget.ListView;
import android.widget.TextView;

import org.jaldatia.app.Host;
import org.jaldatia.app.MainActivity;
import org.jaldatia.app.R;
import org.jaldatia.app.TestSite;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final TestSite site = new TestSite();

    @SuppressWarnings("deprecation")
    @Test
    public void showsThePreferenceAndKeepsAChangedValue() {
        MainActivity main = Host.launch();
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(R.id.nav_preferences, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the intent that the drawer entry started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        // Measuring and laying out the ListView makes it create its row views; otherwise
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(settings.getString(R.string.pref_notifications_title),
                ((TextView) list.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        // A click on the row toggles the switch, and the test expects the stored value to be
        // unchecked afterwards.
        list.performItemClick(list.getChildAt(0), 0, 0);

        // A new activity reads the value back from the default SharedPreferences.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertFalse(((SwitchPreference) reopened.findPreference("pref_notifications")).isChecked());
    }
}
