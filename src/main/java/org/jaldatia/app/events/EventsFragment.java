package org.jaldatia.app.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.n;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.k.a.g;

import java.util.ArrayList;

import org.jaldatia.app.R;

/**
 * Lists the events from EventsLoader, loader id 0, in a RecyclerView.
 */
public class EventsFragment extends g
        implements b.m.a.a_2.a_3 {

    private RecyclerView recyclerView = null;
    EventAdapter adapter = null;


    private final View.OnClickListener clickListener = new EventClickListener(this);

    void shareEvent(Event event) {
        // 5096 is only the initial capacity; longer text makes the builder grow.
        StringBuilder builder = new StringBuilder(5096);
        // StringBuilder appends a null field as the text "null".
        builder
                .append(event.description)
                .append("\n\n")
                .append(event.link)
                .append("\n\n")
                .append(event.summary)
                .append("\n\n")
                .append("http://charity.example");

        String text = builder.toString();

        androidx.core.app.g builder2 = androidx.core.app.g.a(d());

        builder2.b("text/plain");
        builder2.a((CharSequence) text);

        builder2.a(event.title);

        a(builder2.a());
    }

    void showEventDialog(Event event) {
        n.a_2 builder = new n.a_2(k(),
                R.style.AppThemeAlert);
        builder.b(event.title);

        builder.a(event.summary);

        // TakeALookListener opens event.link when this button is chosen.
        builder.a(R.string.takealook, new TakeALookListener(this, event));

        builder.b(android.R.string.ok, null);

        builder.c();
    }

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Override
    public void P() {
        super.P();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewEvents);

        recyclerView.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(mLayoutManager);

        // Create an adapter
        adapter = new EventAdapter(k(), clickListener);
        // Each new view gets a fresh adapter that shows only the welcome event until the loader's
        // events are set.
        recyclerView.setAdapter(adapter);

        // Loader 0 may already hold results from an earlier view, which are shown right away
        // instead of waiting for a new delivery.
        EventsLoader loader = (EventsLoader) b.m.a.a_2.a(this).a(0);
        if (null != loader) {
            if (null != loader.events) {
                // NB: setEvents() notifies the data change
                setEvents(loader.events);
            }
        }

        return view;
    }

    @Override
    public void a(b.m.b.b_2 loader) {
    }

    @Override
    public void a(b.m.b.b_2 loader, Object data) {
        if (!J() && !K()) {
            int id = loader.g();
            switch (id) {
                // Only id 0 is ever requested; other ids are ignored.
                case 0:
                    EventsLoader eventsLoader = (EventsLoader) loader;
                    setEvents(eventsLoader.events);
                    break;
            }
        }
    }

    /**
     * adapter exists only after the view has been created.
     */
    public final void setEvents(ArrayList<Event> eventsArg) {
        adapter.setEvents(eventsArg);
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    /**
     * Requests loader id 0, the id looked up in the view setup and handled in the finished
     * callback.
     */
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        b.m.a.a_2.a(this).a(0, null, this);
    }

    @Override
    public b.m.b.b_2 onCreateLoader(int id, Bundle args) {
        // Builds an EventsLoader for any id; only 0 is requested.
        return new EventsLoader(this);
    }
}
