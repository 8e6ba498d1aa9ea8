/*
 * Opens an event's link in another app when the dialog's take-a-look button is pressed; the event
 * is captured when the dialog is built.
 */
package org.jaldatia.app.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class TakeALookListener
        implements DialogInterface.OnClickListener {

    final EventsFragment fragment;

    final Event event;

    TakeALookListener(EventsFragment fragment, Event event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String link = event.link;
        // Rows without a heading anchor have no link; there is nothing to open.
        if (null == link) return;
        // ACTION_VIEW with the link as data lets the system pick an app able to show it, such as a
        // browser.
        Intent urlIntent = new Intent(android.content.Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(link));
        fragment.startActivity(urlIntent);
    }
}
