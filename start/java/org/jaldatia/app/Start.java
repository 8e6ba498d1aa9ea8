/*
 * Runs as a JUnit test. It starts SiteServer on the chosen folder and launches MainActivity
 * through Host. It prints the title, the drawer entries and the event cards, then switches to page
 * 1 and prints the feed rows.
 */
package org.jaldatia.app;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.jaldatia.app.stubs.SiteServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric, as Android would, with the charity's site and
 * feed served by stubs/ from the folder given as -Dsite (stubs/site by default), and prints what
 * the screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Prints a card's title, date and text, or the text of a header row. */
    private static void print(View row) {
        // Header rows have no titleText; the row is itself a TextView, so it is cast and printed
        // whole.
        if (row.findViewById(R.id.titleText) == null) {
            System.out.println(((TextView) row).getText());
        } else {
            System.out.println("\n[" + Host.text(row, R.id.titleText) + "] " + Host.text(row, R.id.textDate)
                    + "\n" + Host.text(row, R.id.descriptionText));
        }
    }

    @Test
    public void start() throws Exception {
        // The server must be up before launch, because launch settles the loaders and so the
        // downloads happen during it.
        SiteServer server = new SiteServer(new File(System.getProperty("site", "stubs/site")));
        try {
            MainActivity activity = Host.launch();
            System.out.println("== " + activity.getTitle());
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("drawer: " + menu.getItem(i).getTitle());
            }
            for (View card : Host.rows(Host.list(activity, R.id.recyclerviewEvents))) {
                print(card);
            }

            // Page 1 holds the feed; settle waits for its loader before the rows are read.
            activity.mViewPager.setCurrentItem(1);
            Host.settle(activity);
            System.out.println("\n== " + activity.getTitle());
            for (View row : Host.rows(Host.list(activity, R.id.recyclerviewRss))) {
                print(row);
            }
        } finally {
            // Stopped even when launching or printing fails, which frees the port.
            server.stop();
        }
    }
}
