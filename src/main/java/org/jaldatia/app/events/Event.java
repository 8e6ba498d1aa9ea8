/*
 * Record for one event row, filled field by field by the page parser or all at once by the full
 * constructor.
 */
package org.jaldatia.app.events;

import android.net.Uri;

import java.util.Date;

public final class Event {
    public String title;

    public String link;

    public String description;

    public Uri imageUri;

    public Date date;

    public Date updated = null;

    public String subtitle;

    public String summary;

    Event() {
    }

    Event(String title, String link, String description, String summary, Date date, Uri imageUri, String subtitle) {
        this.title = title;
        this.link = link;
        this.imageUri = imageUri;
        this.subtitle = subtitle;
        this.description = description;
        this.summary = summary;
        // A null date becomes the current time, so rows built through this constructor have a date
        // to show.
        this.date = date == null ? new Date() : date;
    }
}
