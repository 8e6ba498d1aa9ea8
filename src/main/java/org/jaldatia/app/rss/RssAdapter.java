/*
 * Shows a feed in a RecyclerView as one fixed header row at position 0 followed by one card per
 * RssItem. Position p > 0 maps to items.get(p - 1); the header is inflated from its own layout and
 * never bound, and only entry rows get the click listener. The list is held by reference, so later
 * changes to it appear only after a notify or a new adapter.
 */
package org.jaldatia.app.rss;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jaldatia.app.R;

public class RssAdapter extends RecyclerView.Adapter<RssAdapter.RssViewHolder> {

    private final View.OnClickListener clickListener;
    /**
     * Package-visible so the click listener can map a row position back to its item.
     */
    final ArrayList<RssItem> items;
    /**
     * Short date style of the default locale, built once and reused for every row.
     */
    private final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);

    public RssAdapter(ArrayList<RssItem> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    static class RssViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final TextView titleText;
        final TextView descriptionText;
        final TextView dateText;
        final CardView cardView;

        RssViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            descriptionText = (TextView) itemView.findViewById(R.id.descriptionText);
            dateText = (TextView) itemView.findViewById(R.id.textDate);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with null items only the header is shown. Example: 5 items
        // give 6 rows, and row 3 shows items.get(2).
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(RssViewHolder rssViewHolder, int pos) {

        // The header has no data to bind.
        if (pos == 0)
            return;

        final RssItem item = items.get(pos - 1);
        // The row view carries its item as a tag.
        rssViewHolder.itemView.setTag(item);
        rssViewHolder.titleText.setText(item.title);
        // The overload with flags needs API 24; older devices use the single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rssViewHolder.descriptionText.setText(Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            rssViewHolder.descriptionText.setText(Html.fromHtml(item.description));
        }
        // A null date shows as empty text.
        rssViewHolder.dateText.setText(item.date == null ? "" : dateFormat.format(item.date));
    }

    @Override
    public int getItemViewType(int pos) {
        // Type 0 is the header and 1 an entry; onCreateViewHolder() switches on these same values.
        return pos == 0 ? 0 : 1;
    }

    @Override
    public RssViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == 0) {
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rss_header, viewGroup, false);
            return new RssViewHolder(v);
        } else {
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rss_entry, viewGroup, false);
            // Only entry rows react to clicks; the header row gets no listener.
            v.setOnClickListener(clickListener);
            final RssViewHolder rssViewHolder = new RssViewHolder(v);
            // Opaque colour set on every entry card.
            rssViewHolder.cardView.setCardBackgroundColor(Color.argb(255,255,255,230));
            return rssViewHolder;
        }
    }
}
