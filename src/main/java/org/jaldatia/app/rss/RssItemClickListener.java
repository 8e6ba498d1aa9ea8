/*
 * Opens a tapped feed entry in WebviewActivity, passing its HTML as an extra and animating the row
 * into the new screen.
 */
package org.jaldatia.app.rss;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import androidx.core.view.ViewCompat;

import org.jaldatia.app.WebviewActivity;

class RssItemClickListener implements View.OnClickListener {

    final RssFragment fragment;

    RssItemClickListener(RssFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {

        // Returns NO_POSITION (-1) when the view is no longer in the adapter, which the check
        // below also rejects.
        final int pos = fragment.recyclerView.getChildAdapterPosition(view);

        // Position 0 is the header
        if (pos <= 0)
            return;

        final RssItem item = fragment.adapter.items.get(pos - 1);

        final Intent intent = new Intent(fragment.getContext(), WebviewActivity.class);
        // The full content:encoded HTML is preferred; the shorter description is the fallback.
        if (item.content == null) {
            intent.putExtra("org.jaldatia.app.htmldata", item.description);
        } else {
            intent.putExtra("org.jaldatia.app.htmldata", item.content);
        }

        // The same name is set on the view and in the pair so the scene transition can match the
        // shared element.
        ViewCompat.setTransitionName(view, "transitionHtmlContent");
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(),
                new androidx.core.util.Pair<View,String>(view,"transitionHtmlContent"));

        fragment.startActivity(intent,options.toBundle());
    }
}
