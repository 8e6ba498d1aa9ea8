/*
 * Loads the event list off the main thread in two stages. loadInBackground first parses the copy
 * of the events page cached by an earlier run and posts an EventsUpdater to the activity's handler
 * so the list appears at once; then it downloads the page again, replaces the cache through an
 * AtomicFile and parses the new copy, whose list is the load result. parseEvents turns each row of
 * the first article into an Event.
 */
package org.jaldatia.app.events;

import android.net.Uri;
import android.util.Log;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jaldatia.app.MainActivity;

public final class EventsLoader extends androidx.loader.content.AsyncTaskLoader {

    private static final String TAG = "EventsLoader";

    public ArrayList<Event> events = null;

    /**
     * Weak so a loader that outlives its fragment, as loaders do across configuration changes,
     * does not keep it in memory.
     */
    private final WeakReference<EventsFragment> fragmentRef;

    public EventsLoader(EventsFragment fragment) {
        super(fragment.getContext());
        fragmentRef = new WeakReference<>(fragment);
    }

    public ArrayList<Event> parseEvents(File file) throws java.io.IOException {
        // A null charset lets jsoup take the encoding from the document's meta tag, falling back
        // to UTF-8.
        Element doc = org.jsoup.Jsoup.parse(file, null);

        final String pattern = "EEE, DD MMM yyyy HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        ArrayList<Event> events = new ArrayList<Event>();

        // Only the first article is read.
        Element article = doc.getElementsByTag("article").first();
        // Matches elements whose whole class attribute value is row, so an element with further
        // classes is not a row.
        for (Element row : article.getElementsByAttributeValue("class", "row")) {
            Event entry = new Event();

            // Image
            Node img = row.getElementsByTag("img").first();
            if (null != img) {
                try {
                    entry.imageUri = Uri.parse(img.attr("src"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // The first h6 gives the title, its first anchor the link, and the element right after
            // it the description and summary; missing parts leave the title and texts empty and
            // the link null.
            Element title = row.getElementsByTag("h6").first();
            if (null != title) {
                entry.title = title.text();
            } else {
                entry.title = "";
            }

            // Link(s)
            Node link = null == title ? null : title.getElementsByTag("a").first();
            if (null != link) {
                entry.link = link.attr("href");
            }

            Element summary = null == title ? null : title.nextElementSibling();
            if (null != summary) {
                entry.description = summary.text();
                entry.summary = entry.description;
            } else {
                entry.summary = "";
                entry.description = "";
            }

            events.add(entry);
        }

        return events;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // A loaded list is kept across restarts; forceLoad() runs only while events is still null.
        if (null == events) {
            forceLoad();
        }
    }


    @Override
    public Object loadInBackground() {
        File cacheDir = getContext().getCacheDir();
        // Fixed name in the app cache directory; the system may clear it, in which case only the
        // download stage runs.
        File htmlFile = new File(cacheDir, "htmltmp.html");
        try {
            if (htmlFile.exists()) {
                events = parseEvents(htmlFile);
                EventsFragment eventsFragment = fragmentRef.get();
                if (null != eventsFragment) {
                    // Fragment and activity are checked before posting so no updater is queued for
                    // a screen that is going away; EventsUpdater checks the fragment again when it
                    // runs.
                    if (!eventsFragment.isDetached()) {
                        MainActivity activity = (MainActivity) eventsFragment.getActivity();
                        if (null != activity) {
                            if (!activity.isFinishing() &&
                                    !activity.isDestroyed()) {
                                activity
                                        .handler
                                        .post(new EventsUpdater(this, eventsFragment));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error", ex);
        }

        androidx.core.util.AtomicFile atomicFile = null;
        FileOutputStream out = null;

        try {
            URL eventsPage = new URL("https://charity.example/evenement/");
            try (FilterInputStream in = new BufferedInputStream(eventsPage.openConnection().getInputStream())) {

                byte[] buff = new byte[2048];
                int read = 0;
                // atomicFile stays non-null until after finishWrite(out), so the catch undoes a
                // failed read or write but not a parse failure after it.
                atomicFile = new androidx.core.util.AtomicFile(htmlFile);
                out = atomicFile.startWrite();
                BufferedOutputStream outStream = new BufferedOutputStream(out);
                // read returns -1 at end of stream, which ends the copy.
                while ((read = in.read(buff)) >= 0) {
                    outStream.write(buff, 0, read);
                }
                outStream.flush();
            }
            // finishWrite syncs, closes and commits the new contents; failWrite in the catch would
            // instead restore the previous copy.
            atomicFile.finishWrite(out);
            // The file is complete: a parse failure does not roll it back.
            atomicFile = null;

            events = parseEvents(htmlFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error", ex);
            if (null != atomicFile) {
                atomicFile.failWrite(out);
            }
        }

        // The result is the downloaded list when that parse succeeds, otherwise whatever the
        // cached stage left, which may be null.
        return events;
    }
}
