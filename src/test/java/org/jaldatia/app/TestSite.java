/*
 * A JUnit rule that fills a temporary folder with one events page and one feed before each test,
 * serves the folder through SiteServer, and stops the server afterwards. The server reads files at
 * each request, so changes made by write take effect on the next fetch.
 */
package org.jaldatia.app;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jaldatia.app.stubs.SiteServer;
import org.junit.rules.TemporaryFolder;

/**
 * Serves a small events page and feed through stubs/ for one test; a test may rewrite or remove
 * either before it launches the app.
 */
public class TestSite extends TemporaryFolder {

    public static final String EVENTS = "https://charity.example/evenement/index.html";

    public static final String FEED = "https://feed.example/feed/index.xml";

    private SiteServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        // The first row has an image, a linked title and text; the second has neither image nor
        // link, so the null cases are exercised.
        write(EVENTS, "<article><div class=\"row\"><img src=\"https://charity.example/fete.png\">"
                + "<h6><a href=\"https://charity.example/fete/\">Fete</a></h6><p>Grande fete</p></div>"
                + "<div class=\"row\"><h6>Loto</h6><p>Loto du soir</p></div></article>");
        // The first item's description is followed by a newline and a footer, and the item has
        // encoded content; the second item has neither.
        write(FEED, "<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>Feed</title>"
                + "<item><title>Cuisine</title><description>Refaite\n&lt;p>The post Cuisine</description>"
                + "<content:encoded>&lt;h1>Cuisine&lt;/h1></content:encoded></item>"
                + "<item><title>Benevoles</title><description>On cherche</description></item></channel></rss>");
        server = new SiteServer(getRoot());
    }

    @Override
    protected void after() {
        // Stopped before super.after deletes the folder it serves.
        server.stop();
        super.after();
    }

    /** Writes the file that the server gives for an https address, or removes it for null. */
    public void write(String url, String content) throws IOException {
        // The url must begin with the https scheme; the host and path that follow become the
        // file's path under the root.
        File file = new File(getRoot(), url.substring("https://".length()));
        file.getParentFile().mkdirs();
        if (content == null) {
            // A missing file makes SiteServer answer 404, so the app's download fails.
            file.delete();
        } else {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
