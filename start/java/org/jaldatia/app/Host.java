/*
 * A helper shared by Start and the tests. launch registers Picasso's content provider, builds and
 * sets up MainActivity, then calls settle, which advances the main looper in 100 ms steps and
 * draws the window until every fragment's loaders are done. list and rows then find a page's
 * RecyclerView and force a layout large enough to create every row.
 */
package org.jaldatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The host's part that Robolectric leaves out, for the start and the tests: creates Picasso's
 * provider, launches MainActivity, lets the loaders finish and reads the rows a list shows.
 */
public final class Host {

    private Host() {
    }

    public static MainActivity launch() {
        Robolectric.setupContentProvider(PicassoProvider.class, "org.jaldatia.app.com.squareup.picasso");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Runs the main looper, drawing a frame each 100 ms as the screen would, for a second at least
     * and until no page's loader waits for its data.
     */
    public static void settle(MainActivity activity) {
        // Thirty seconds of wall-clock time at most, so a loader that never finishes cannot hang
        // the run.
        long end = System.currentTimeMillis() + 30000;
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        boolean running = true;
        // At least 10 rounds, one simulated second, run even if no loader has started yet; after
        // that the loop continues while any loader runs, up to the deadline.
        for (int i = 0; (running || i < 10) && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing into a 1 by 1 bitmap runs the view tree's draw pass, as a frame on the
            // screen would.
            screen.draw(frame);
            running = false;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                running |= LoaderManager.getInstance(fragment).hasRunningLoaders();
            }
            try {
                // idleFor only advances simulated time; the short real sleep gives loader threads
                // time to work.
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out tall enough for every row and returns the rows. */
    public static List<View> rows(RecyclerView list) {
        // A height of 100000 px makes the RecyclerView bind every row, since it creates children
        // only for the space it has.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static RecyclerView list(MainActivity activity, int id) {
        ViewGroup root = activity.findViewById(R.id.viewpager);
        return root.findViewById(id);
    }
}
