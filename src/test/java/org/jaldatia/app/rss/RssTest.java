/*
 * Checks the feed page of MainActivity against the feed TestSite serves: the header and item rows,
 * the fallback to the cached feed, what a tap opens, and how the parser handles channel tags,
 * footers, dates and missing fields. The rows helper lays out the feed RecyclerView so every row
 * is a child view; row 0 is always the header.
 */
package org.jaldatia.app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jaldatia.app.Host;
import org.jaldatia.app.MainActivity;
import org.jaldatia.app.R;
import org.jaldatia.app.TestSite;
import org.jaldatia.app.WebviewActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssTest {

    @Rule
    public final TestSite site = new TestSite();

    private static List<View> rows(MainActivity activity) {
        return Host.rows(Host.list(activity, R.id.recyclerviewRss));
    }

    @Test
    public void showsTheHeaderThenTheItemsWithTheFooterCut() {
        List<View> rows = rows(Host.launch());
        // One header row plus the two served items.
        assertEquals(3, rows.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rss_header),
                ((TextView) rows.get(0)).getText().toString());
        assertEquals("Cuisine", Host.text(rows.get(1), R.id.titleText));
        // The served description is Refaite followed by a newline and a footer; only the part
        // before the footer is shown.
        assertEquals("Refaite", Host.text(rows.get(1), R.id.descriptionText));
        assertEquals("Benevoles", Host.text(rows.get(2), R.id.titleText));
    }

    @Test
    public void showsTheCachedFeedWhenTheDownloadFails() throws Exception {
        // With the feed gone, the server answers 404 and the app reads rsstmp.xml from the cache
        // directory, which is written here before launch.
        site.write(TestSite.FEED, null);
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rsstmp.xml");
        Files.write(cache.toPath(), "<rss><item><title>Ancienne</title><description>Avant</description></item></rss>".getBytes());
        List<View> rows = rows(Host.launch());
        // The cached feed has one item, so there is the header plus one row.
        assertEquals(2, rows.size());
        assertEquals("Ancienne", Host.text(rows.get(1), R.id.titleText));
    }

    @Test
    public void tappingAnItemShowsItsContentElseItsDescription() {
        MainActivity activity = Host.launch();
        // Cuisine has encoded content, so WebviewActivity gets that HTML; Benevoles has none, so
        // it gets the description.
        rows(activity).get(1).performClick();
        Intent content = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("<h1>Cuisine</h1>", content.getStringExtra("org.jaldatia.app.htmldata"));
        rows(activity).get(2).performClick();
        Intent description = shadowOf(activity).getNextStartedActivity();
        assertEquals("On cherche", description.getStringExtra("org.jaldatia.app.htmldata"));

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, content).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("<h1>Cuisine</h1>", shadowOf(webView).getLastLoadData().data);
        // The home button finishes the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void parseFeedCutsFootersReadsDatesAndContentAndSkipsTagsBeforeTheFirstItem() throws Exception {
        MainActivity activity = Host.launch();
        // Fragment 1 is taken to be the RssFragment of page 1.
        RssFragment fragment = (RssFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // The channel's own title and description come before the first item and must not become
        // an item, so three items result.
        String feed = "<rss xmlns:content=\"c\"><channel><title>Canal</title><description>Chaine</description>"
                + "<item><title>A</title><description>&lt;p>The post A</description>"
                + "<pubDate>Mon, 30 Nov 2026 10:00:00 +0000</pubDate><content:encoded>Tout A</content:encoded></item>"
                + "<item><title>B</title><description>Texte</description><pubDate>demain</pubDate></item>"
                + "<item><title>C</title></item></channel></rss>";
        // Taken before parsing, so the test can show that the unparsable pubDate of item B yields
        // a date no earlier than this moment.
        long before = System.currentTimeMillis();
        ArrayList<RssItem> items = new RssLoader(fragment).parseFeed(
                new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));
        assertEquals(3, items.size());
        assertEquals("A", items.get(0).title);
        // A description made only of the footer is returned as it stands.
        assertEquals("<p>The post A", items.get(0).description);
        assertEquals("Tout A", items.get(0).content);
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTime(items.get(0).date);
        // The pubDate is read into a Date, and its day and month are checked in the default time
        // zone.
        assertEquals(30, date.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(java.util.Calendar.NOVEMBER, date.get(java.util.Calendar.MONTH));
        assertTrue(items.get(1).date.getTime() >= before);
        assertNull(items.get(1).content);
        // Item C has no pubDate or description, so both stay null.
        assertNull(items.get(2).date);
        assertNull(items.get(2).description);
    }
}
