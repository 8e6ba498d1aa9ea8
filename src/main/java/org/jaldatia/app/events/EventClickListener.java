/*
 * Routes taps from event cards and their two buttons, using the view's ID to choose the action and
 * its tag to find the event.
 */
package org.jaldatia.app.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.jaldatia.app.R;

class EventClickListener implements View.OnClickListener {
    final EventsFragment fragment;

    EventClickListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Event event = (Event)v.getTag();
        // Any view other than the two buttons, that is the card itself, opens the detail dialog;
        // placing default first does not change which case matches.
        switch (v.getId()) {
            default:
                fragment.showEventDialog(event);
                break;

            case R.id.buttonShareEvent:
                fragment.shareEvent(event);
                break;

            case R.id.buttonTakeALook:
                String link = event.link;
                // Rows without a heading anchor have no link; there is nothing to open.
                if (null == link) break;
                Intent urlIntent = new Intent(android.content.Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(link));
                fragment.startActivity(urlIntent);
                break;
        }
    }
}
