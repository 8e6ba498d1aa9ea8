/*
 * Moves MainActivity's pager to page 2. It checks that the HouseFragment loads the bundled
 * maison_fr.html asset into its WebView and that its gallery list shows three images.
 */
package org.jaldatia.app.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.jaldatia.app.Host;
import org.jaldatia.app.MainActivity;
import org.jaldatia.app.R;
import org.jaldatia.app.TestSite;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseFragmentTest {

    @Rule
    public final TestSite site = new TestSite();

    @Test
    public void showsTheHousePageAndItsThreeImages() {
        MainActivity activity = Host.launch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.settle(activity);
        // Picks the first HouseFragment among the attached fragments; get() throws if none is
        // attached.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HouseFragment).findFirst().get().getView();
        WebView webView = page.findViewById(R.id.webViewContent);
        assertEquals("file:///android_asset/maison_fr.html", shadowOf(webView).getLastLoadedUrl());
        // Host.rows lays the gallery out tall enough that all three rows exist as children.
        assertEquals(3, Host.rows((RecyclerView) page.findViewById(R.id.recyclerviewGallery)).size());
    }
}
