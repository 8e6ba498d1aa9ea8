/*
 * Mutable holder for one feed entry, filled field by field by RssLoader.parseFeed().
 */
package org.jaldatia.app.rss;

import java.util.Date;

public final class RssItem {
    public String title;
    public String description;
    public String link;
    public Date date;
    public String content;

    RssItem() {}
}
