package org.jaldatia.app.rss;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import b.g.i.s;

import org.jaldatia.app.WebviewActivity;

class RssItemClickListener implements View.OnClickListener {

    final RssFragment fragment;

    RssItemClickListener(RssFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {

        final int pos = fragment.recyclerView.f(view);

        // Position 0 is the header
        if (pos <= 0)
            return;

        // The header row shifts positions by one, so adapter position p is items[p - 1].
        final RssItem item = fragment.adapter.items.get(pos - 1);

        final Intent intent = new Intent(fragment.k(), WebviewActivity.class);
        // content:encoded is preferred, and description is used when the item has none.
        if (item.content == null) {
            intent.putExtra("org.jaldatia.app.htmldata", item.description);
        } else {
            intent.putExtra("org.jaldatia.app.htmldata", item.content);
        }

        // Both name strings must stay equal, or the shared-element transition will not pair up.
        s.a(view, "transitionHtmlContent");
        final ActivityOptionsCompat bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.d(),
                new b.g.h.e_2<View,String>(view,"transitionHtmlContent"));

        fragment.a(intent,bundle.toBundle());
    }
}
