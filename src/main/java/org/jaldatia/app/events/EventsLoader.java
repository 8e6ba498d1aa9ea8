package org.jaldatia.app.events;

import android.net.Uri;
import android.util.Log;

import f.a.c.k;
import f.a.c.q;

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

/**
 * Downloads the events page, keeps it as htmltmp.html in the cache and parses it. The cached copy
 * is parsed first so older events can show before the download ends.
 */
public final class EventsLoader extends b.m.b.a_2 {

    private static final String TAG = "org.jaldatia.app.a.g";

    public ArrayList<Event> events = null;

    private final WeakReference<EventsFragment> fragmentRef;

    public EventsLoader(EventsFragment fragment) {
        super(fragment.k());
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Each element with class "row" in the first article becomes one event: img src as image, h6
     * text as title, first anchor in the h6 as link.
     */
    public ArrayList<Event> parseEvents(File file) {
        k doc = f.a.a_2.a(file, null);

        final String pattern = "EEE, DD MMM yyyy HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        ArrayList<Event> events = new ArrayList<Event>();

        // Only the first article is read.
        k article = doc.g("article").first();
        for (k row : article.b("class", "row")) {
            Event entry = new Event();

            // Image
            q img = row.g("img").first();
            if (null != img) {
                try {
                    // A src that fails to parse only leaves imageUri null.
                    entry.imageUri = Uri.parse(img.b("src"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            k title = row.g("h6").first();
            if (null != title) {
                entry.title = title.G();
            } else {
                entry.title = "";
            }

            // Link(s)
            q link = title.g("a").first();
            if (null != link) {
                entry.link = link.b("href");
            }

            k summary = title.z();
            if (null != summary) {
                entry.description = summary.G();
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
    protected void n() {
        super.n();
        // A loaded list is kept across restarts; e() runs only while events is still null.
        if (null == events) {
            e();
        }
    }


    @Override
    public Object v() {
        // The system may clear the cache directory; then only the download fills events.
        File cacheDir = f().getCacheDir();
        File htmlFile = new File(cacheDir, "htmltmp.html");
        try {
            if (htmlFile.exists()) {
                // Cached events are posted to the fragment at once; the download below then
                // replaces them.
                events = parseEvents(htmlFile);
                EventsFragment eventsFragment = fragmentRef.get();
                if (null != eventsFragment) {
                    if (!eventsFragment.E()) {
                        MainActivity activity = (MainActivity) eventsFragment.d();
                        if (null != activity) {
                            // Nothing is posted to an activity that is finishing or destroyed.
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

        b.g.h.a_2 atomicFile = null;
        FileOutputStream out = null;

        try {
            URL myfeedSource = new URL("https://charity.example/evenement/");
            FilterInputStream in = new BufferedInputStream(myfeedSource.openConnection().getInputStream());

            // Copied in 2048-byte chunks; read returns -1 at the end, which ends the loop.
            byte[] buff = new byte[2048];
            int read = 0;
            // atomicFile stays non-null until after b(out), so the catch undoes a failed read or
            // write but not a parse failure after it.
            atomicFile = new b.g.h.a_2(htmlFile);
            out = atomicFile.b();
            BufferedOutputStream outStream = new BufferedOutputStream(out);
            while ((read = in.read(buff)) >= 0) {
                outStream.write(buff, 0, read);
            }
            outStream.flush();
            atomicFile.b(out);
            // The file is complete: a parse failure does not roll it back.
            atomicFile = null;

            events = parseEvents(htmlFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error", ex);
            if (null != atomicFile) {
                atomicFile.a(out);
            }
        }

        // Returns the freshly parsed list, the cached one if the download or its parse failed, or
        // null if neither worked.
        return events;
    }
}
