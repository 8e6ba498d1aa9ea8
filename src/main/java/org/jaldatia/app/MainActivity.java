/*
 * Hosts the main screen: a toolbar, a navigation drawer and a ViewPager whose four pages come from
 * SectionsPagerAdapter. onCreate builds the color palette, wires the pager to the adapter and to a
 * PageChangeListener that retitles the activity, and registers this activity as the drawer's item
 * listener. A drawer item either moves the pager to a page, opens a web address in a custom tab or
 * another app, opens the social page, or starts the settings screen; the drawer then closes. The
 * public handler lets EventsLoader post work back to the main thread.
 */
package org.jaldatia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import org.jaldatia.app.events.EventsFragment;
import org.jaldatia.app.gallery.HouseFragment;
import org.jaldatia.app.preferences.SettingsActivity;
import org.jaldatia.app.rss.RssFragment;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so the
     * EventsUpdater that EventsLoader posts here runs there rather than on the loader's background
     * thread.
     */
    public final Handler handler = new Handler();

    private ColorPalette mColorPalette;

    /**
     * With externalApp true, an ACTION_VIEW intent hands the address to another app; otherwise a
     * custom tab opens it with the colorPrimary toolbar and slide animations. Any exception thrown
     * while parsing or launching, for example when no activity can handle the intent, is printed
     * and otherwise ignored.
     */
    private void openUrl(String url, boolean externalApp) {
        try {
            Uri webpage = Uri.parse(url);
            Intent myIntent;
            if (externalApp) {
                myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(myIntent);
            } else {
                androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();

                // modify toolbar color
                int colorPrimary = androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary);
                builder.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                builder.setToolbarColor(colorPrimary);
                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = builder.build();

                customTabsIntent.launchUrl(this, webpage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * When the app with the checked package is installed and enabled, the web address is wrapped
     * in a deep link that app handles. getApplicationInfo throws when the package is absent, which
     * lands in the catch and shows the same snackbar as an unresolved intent.
     */
    private void openFacebook() {
        Uri uri = Uri.parse("https://www.facebook.com/ExampleCharity-000000000000000/");
        try {
            if (getPackageManager().getApplicationInfo("com.facebook.katana",
                    0).enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + uri);
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when nothing can show the URI; checking first avoids
            // the exception startActivity would throw.
            if (myIntent.resolveActivity(getPackageManager()) != null)
                startActivity(myIntent);
            else {
                Snackbar.make(findViewById(R.id.coordinatorLayout),
                        R.string.unable_launch_facebook, Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.unable_launch_facebook, Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Supplies the four pages of the pager and caches each fragment it creates in a field, so a
     * position requested again gets the same instance.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private EventsFragment eventsFragment = null;

        private RssFragment newsFragment = null;

        private WebViewFragment donationFragment = null;

        private WebViewFragment associationFragment = null;

        private WebViewFragment spareFragment = null;

        private HouseFragment maisonFragment = null;

        SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    if (null == eventsFragment)
                        eventsFragment = EventsFragment.newInstance();
                    fragment = eventsFragment;
                    break;

                case 1:
                    if (null == newsFragment)
                        newsFragment = RssFragment.newInstance();
                    fragment = newsFragment;
                    break;

                case 2:
                    if (null == maisonFragment)
                        maisonFragment = HouseFragment.newInstance();
                    fragment = maisonFragment;
                    break;

                case 3:
                    if (null == donationFragment)
                        donationFragment = WebViewFragment.newInstance("file:///android_asset/donation_fr.html");
                    fragment = donationFragment;
                    break;

                default:
                    if (null == associationFragment)
                        associationFragment = WebViewFragment.newInstance(null);
                    fragment = associationFragment;
                    break;
            }

            return fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Built before the adapter is attached, so ColorPalette's static lookups return resource
        // colors rather than their fallbacks when event rows are bound.
        mColorPalette = new ColorPalette(this);

        // Create the adapter that will return a fragment for each of the four
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Set up page change listener.
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Reports the settings item as handled without further action; the settings screen is
            // started from the drawer's preferences item.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Page items move the pager to the same index getItem uses for that section; the other
        // items leave the pager where it is.
        switch (id) {
            case R.id.nav_events:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.nav_news:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.nav_maison:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.nav_donation:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.nav_radio:
                openUrl("http://radio.example/charity", false);
                break;
            case R.id.nav_paypal:
                openUrl("http://charity.example/dons/", true);
                break;
            case R.id.nav_facebook:
                openFacebook();
                break;
            case R.id.nav_preferences:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, 0);
                break;
        }

        // Reached for every item, including unmatched IDs, so the drawer closes whatever was
        // chosen; returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it fall through to
        // the default back handling.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
