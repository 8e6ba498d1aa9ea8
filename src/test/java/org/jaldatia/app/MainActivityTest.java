/*
 * Drives MainActivity under Robolectric with TestSite serving the events page and feed. It checks
 * the four-page ViewPager, the title that follows the current page, and each navigation drawer
 * entry. Entries are fired through the NavigationView menu by choose, which lets Host settle the
 * looper and loaders and then returns the activity the app started. Each test launches a fresh
 * activity, so only the Rule's served files are shared.
 */
package org.jaldatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.jaldatia.app.preferences.SettingsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestSite site = new TestSite();

    /**
     * Returns null when the entry starts no activity, as for Facebook without its app. Each call
     * consumes the started intent, so a later call sees only newer ones.
     */
    private static Intent choose(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        Host.settle(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOnFourPagesAndTheTitleFollowsThePage() {
        MainActivity activity = Host.launch();
        assertEquals(4, activity.mViewPager.getAdapter().getCount());
        // Page 0 is the events page, whose title the activity shows on launch.
        assertEquals("Événements", activity.getTitle());
        activity.mViewPager.setCurrentItem(2);
        Host.settle(activity);
        assertEquals("La maison d'Adrien", activity.getTitle());
    }

    @Test
    public void donationsPageShowsTheBundledPage() {
        MainActivity activity = Host.launch();
        activity.mViewPager.setCurrentItem(3);
        Host.settle(activity);
        WebView page = activity.mSectionsPagerAdapter.getItem(3).getView().findViewById(R.id.webViewContent);
        assertEquals("file:///android_asset/donation_fr.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void drawerPageEntriesMoveThePagerAndCloseTheDrawer() {
        MainActivity activity = Host.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        int[] entries = {R.id.nav_news, R.id.nav_maison, R.id.nav_donation, R.id.nav_events};
        for (int i = 0; i < entries.length; i++) {
            // Opened without animation, so the drawer is open at once and a closed drawer
            // afterwards can only come from the entry closing it.
            drawer.openDrawer(Gravity.START, false);
            choose(activity, entries[i]);
            // The entries map to pages 1, 2, 3 and 0 in that order, so the events entry, tried
            // last, brings the pager back to page 0.
            assertEquals((i + 1) % 4, activity.mViewPager.getCurrentItem());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
    }

    @Test
    public void drawerOpensRadioDonationFacebookAndPreferences() {
        MainActivity activity = Host.launch();
        Intent radio = choose(activity, R.id.nav_radio);
        assertEquals(Intent.ACTION_VIEW, radio.getAction());
        assertEquals("http://radio.example/charity", radio.getDataString());
        // The radio entry goes through a custom tab, which carries a session extra; the donation
        // entry below is a plain view intent without one.
        assertTrue(radio.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        Intent donation = choose(activity, R.id.nav_paypal);
        assertEquals("http://charity.example/dons/", donation.getDataString());
        assertFalse(donation.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // With no Facebook app installed, nothing is started and a snackbar with the
        // unable_launch_facebook text appears in the coordinator layout instead.
        assertNull(choose(activity, R.id.nav_facebook));
        ArrayList<View> snackbar = new ArrayList<>();
        activity.findViewById(R.id.coordinatorLayout).findViewsWithText(snackbar,
                activity.getString(R.string.unable_launch_facebook), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, snackbar.size());

        assertEquals(SettingsActivity.class.getName(),
                choose(activity, R.id.nav_preferences).getComponent().getClassName());
    }

    @Test
    public void facebookOpensTheAppLinkWhenTheAppIsThere() {
        MainActivity activity = Host.launch();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(app);
        Uri link = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleCharity-000000000000000/");
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = app.packageName;
        handler.activityInfo.name = "Facebook";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), handler);
        assertEquals(link, choose(activity, R.id.nav_facebook).getData());
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        MainActivity activity = Host.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // The first back press only closes the open drawer; the second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        Host.settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
