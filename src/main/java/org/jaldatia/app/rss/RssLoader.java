/*
 * Loads the feed on a background thread in two passes: it parses the cached copy in the app cache
 * directory and posts it to the fragment at once, then downloads the feed, replaces the cache
 * atomically and parses the new copy. Results live in the public items field, which RssFragment
 * and ShowItemsRunnable read instead of the returned object. parseFeed() turns RSS XML into
 * RssItem objects with a flat pull-parser loop that keeps the text gathered since the last start
 * tag.
 */
package org.jaldatia.app.rss;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jaldatia.app.MainActivity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RssLoader extends androidx.loader.content.AsyncTaskLoader  {

    /**
     * Null until a parse succeeds; each later successful parse replaces it.
     */
    public ArrayList<RssItem> items = null;
    private static final String TAG = "RssLoader";
    /**
     * Held weakly so the loader does not keep a destroyed fragment reachable.
     */
    private final WeakReference<RssFragment> fragmentRef;

    public RssLoader(RssFragment fragment) {
        super(fragment.getContext());
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Once items is set, forceLoad() is not called again.
        if (items == null) {
            forceLoad();
        }
    }

    public ArrayList<RssItem> parseFeed(InputStream inputStream) throws XmlPullParserException, IOException {

        // The RFC 822 zone suffix (such as +0000 or GMT) sets the zone of the date.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        String date = null;
        RssItem currentMessage = null;
        ArrayList<RssItem> items = new ArrayList<>();
        final StringBuilder strBuilder = new StringBuilder();

        final XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, content:encoded arrives as one literal name that includes its
        // prefix.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(inputStream, null);

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            final int eventType = parser.getEventType();
            if (eventType == XmlPullParser.START_TAG) {
                // Lower-cased so pubDate and PUBDATE both match.
                final String name = parser.getName().toLowerCase();
                if (name.equals("item")) {
                    currentMessage = new RssItem();
                }
                // Every start tag clears the buffer, so an end tag sees only the text since the
                // most recent start tag.
                strBuilder.setLength(0);
            } else if (eventType == XmlPullParser.END_TAG) {
                final String name = parser.getName().toLowerCase();
                // Elements before the first item, such as the channel title, are skipped because
                // currentMessage is still null.
                if (name.equals("item") && currentMessage != null) {
                    items.add(currentMessage);
                } else if (name.equals("title") && currentMessage != null) {
                    currentMessage.title = strBuilder.toString();
                } else if (name.equals("link") && currentMessage != null) {
                    currentMessage.link = strBuilder.toString();
                } else if (name.equals("description") && currentMessage != null) {
                    currentMessage.description = strBuilder.toString();
                    // Drop the feed's trailing "The post ..." footer
                    final int pos = currentMessage.description.indexOf("<p>The post");
                    // pos > 0 keeps a description that starts with the footer, and the cut also
                    // drops the character just before it. Example: "Text\n<p>The post..." has pos
                    // 5 and keeps "Text".
                    if(pos > 0)
                        currentMessage.description = currentMessage.description.substring(0, pos - 1);
                } else if (name.equals("content:encoded") && currentMessage != null) {
                    currentMessage.content = strBuilder.toString();
                } else if (name.equals("pubdate") && currentMessage != null) {
                    date = strBuilder.toString();
                    try {
                        currentMessage.date = dateFormat.parse(date);
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                        // A date that does not parse is replaced by the current time.
                        currentMessage.date = new Date();
                    }
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Text events accumulate, so text split over several events is joined.
                strBuilder.append(parser.getText());
            }
        }

        return items;
    }

    @Override
    public Object loadInBackground() {

        // Load the cached rss first
        final File file = new File(getContext().getCacheDir(), "rsstmp.xml");
        androidx.core.util.AtomicFile atomicFile = null;

        try {
            // Showing the cached feed first gives the list content before the network step
            // finishes.
            if(file.exists()) {
                atomicFile = new androidx.core.util.AtomicFile(file);
                try (InputStream inputStream = new BufferedInputStream(atomicFile.openRead())) {
                    this.items = parseFeed(inputStream);
                }

                RssFragment fragment = fragmentRef.get();
                if (fragment != null && !fragment.isDetached() ) {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // Views may only be touched on the main thread, so the update is posted to
                        // the activity's handler; the runnable checks the fragment again when it
                        // runs.
                        activity.handler.post( new ShowItemsRunnable(this, fragment) );
                    }
                }
            }
        }
        catch (Exception ex) {
            // A bad or unreadable cache is only logged, and the download below still runs.
            ex.printStackTrace();
            Log.e(TAG,"Error", ex);
        }

        // Cleared so the catch below rolls back only a write started in this block.
        atomicFile = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL("https://feed.example/feed/");
            try (InputStream downloadStream = url.openConnection().getInputStream()) {
                atomicFile = new androidx.core.util.AtomicFile(file);
                // Until finishWrite() commits, failWrite() can still restore the old cache
                // contents.
                outputStream = atomicFile.startWrite();
                int bytesRead = -1;
                byte[] buffer = new byte[2048];
                final BufferedOutputStream bos = new BufferedOutputStream(outputStream);

                // read() returns -1 only at the end of the stream, so a 0-byte read just loops
                // again.
                while ((bytesRead = downloadStream.read(buffer)) >= 0) {
                    bos.write(buffer, 0, bytesRead);
                }
                // The buffered stream is never closed, so it must be flushed before finishWrite()
                // commits the underlying stream.
                bos.flush();
            }
            atomicFile.finishWrite(outputStream);
            // The download is complete; a later read failure must not roll it back
            atomicFile = null;

            // The parse reads the committed file, so the list matches what later runs load from
            // the cache.
            final androidx.core.util.AtomicFile cachedFile = new androidx.core.util.AtomicFile(file);
            try (InputStream inputStream = new BufferedInputStream(cachedFile.openRead())) {
                this.items = parseFeed(inputStream);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG,"Error", ex);
            // atomicFile is non-null only until finishWrite(outputStream), so a failure after that
            // leaves the new file in place.
            if (atomicFile != null) {
                atomicFile.failWrite(outputStream);
            }
        }

        // If the download or its parse fails, this is still the cached list, or null when neither
        // pass succeeded; RssFragment shows null as a header-only list.
        return this.items;

    }
}
