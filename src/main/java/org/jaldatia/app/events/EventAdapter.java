/*
 * Binds the event list to RecyclerView cards. The constructor seeds the list with one welcome
 * entry built from string resources; setEvents later replaces the whole list with the loader's
 * result and redraws. onCreateViewHolder inflates a card, sets its colors and padding and attaches
 * the shared click listener; onBindViewHolder fills the text, tints the header and card by
 * position through ColorPalette, tags the root and both buttons with the event, and loads the
 * image with Picasso. The listener reads that tag to know which event was tapped.
 */
package org.jaldatia.app.events;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jaldatia.app.ColorPalette;
import org.jaldatia.app.R;

class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    /**
     * Day, abbreviated month name, year and 24-hour time; the month name follows the default
     * locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");

    /**
     * Maximum image height in pixels, read from a dimension resource.
     */
    private final int imageMaxHeight;

    private ArrayList<Event> events;

    private final View.OnClickListener clickListener;


    EventAdapter(Context context, View.OnClickListener clickListener) {
        super();

        events = new ArrayList<Event>();

        // Add a welcome event
        try {
            // If building the welcome entry throws, the exception is printed and the list starts
            // empty.
            Event welcomeEvent = new Event(
                    context.getString(R.string.app_name),
                    "http://charity.example/",
                    context.getString(R.string.assoc_short_desc),
                    context.getString(R.string.assoc_short_desc),
                    new Date(),
                    Uri.parse("file:///android_asset/casa.png"),
                    "");
            events.add(welcomeEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.clickListener = clickListener;


        Resources resources = context.getResources();
        imageMaxHeight = resources.getDimensionPixelSize(R.dimen.event_image_max_height);
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * The caller's list is used as is, not copied, so it is what getItemCount and onBindViewHolder
     * read from now on.
     */
    void setEvents(ArrayList<Event> eventsArg) {
        events = eventsArg;

        // Update the RecyclerView.
        notifyDataSetChanged();
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        Event event = events.get(position);
        holder.rootView.setTag(event);

        holder.titleText.setText(event.title);

        // Colors wrap by position: with four header colors, row 5 gets color 5 % 4 = 1.
        holder.titleText.setBackgroundColor(ColorPalette.headerColor(position));

        holder.cardView.setCardBackgroundColor(ColorPalette.lightColor(position));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descriptionText.setText(Html.fromHtml(event.description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.descriptionText.setText(Html.fromHtml(event.description));
        }

        // Parsed events carry no date, so their date line is cleared; clearing also keeps a reused
        // holder from showing the previous row's date.
        if (null != event.date) {
            holder.dateText.setText(dateFormat.format(event.date));
        } else {
            holder.dateText.setText("");
        }


        // The tag tells the one shared listener which event the button belongs to; it is set on
        // every bind because holders are reused across rows.
        holder.shareButton.setTag(event);
        holder.shareButton.setOnClickListener(clickListener);

        holder.takeALookButton.setTag(event);
        holder.takeALookButton.setOnClickListener(clickListener);

        // Image

        RequestCreator rc = Picasso
                .get()
                .load(event.imageUri);

        // Set the max height
        rc.resize(0, imageMaxHeight);

        // resize with width 0 keeps the aspect ratio while capping height at imageMaxHeight; this
        // call leaves smaller images at their own size instead of enlarging them.
        rc.onlyScaleDown();

        rc.into(holder.imageView);
    }


    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.event_entry, parent, false);

        // Card taps reach the same listener as the buttons, which tells them apart by view ID.
        v.setOnClickListener(clickListener);

        EventViewHolder eventViewHolder = new EventViewHolder(v);

        eventViewHolder.titleText.setTextColor(Color.WHITE);

        Resources rsrc = parent.getResources();
        int padding = rsrc.getDimensionPixelSize(R.dimen.header_padding);
        int paddingVert = rsrc.getDimensionPixelSize(R.dimen.header_padding_vert);
        eventViewHolder.titleText.setPadding(padding, paddingVert, padding, paddingVert);

        eventViewHolder.imageView.setPadding(0, padding, 0, 0);

        eventViewHolder.descriptionText.setPadding(padding, padding, padding, padding);

        return eventViewHolder;
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {

        final View rootView;

        final TextView titleText;

        final TextView descriptionText;

        final TextView dateText;

        final ImageView imageView;

        final ImageButton shareButton;

        final ImageButton takeALookButton;

        final CardView cardView;

        EventViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleText = (TextView) rootView.findViewById(R.id.titleText);
            descriptionText = (TextView) rootView.findViewById(R.id.descriptionText);
            dateText = (TextView) rootView.findViewById(R.id.textDate);
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            shareButton = (ImageButton)rootView.findViewById(R.id.buttonShareEvent);
            takeALookButton = (ImageButton)rootView.findViewById(R.id.buttonTakeALook);
            cardView = (CardView) rootView.findViewById(R.id.card_view);
        }
    }
}
