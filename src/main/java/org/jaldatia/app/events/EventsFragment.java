/*
 * Shows the event list and drives its loading. onCreate starts loader 0, an EventsLoader that
 * first shows any cached page and then downloads a fresh one; onLoadFinished and EventsUpdater
 * both pass results to setEvents. Since onCreateView makes a new adapter holding only the welcome
 * entry, it copies any events the loader already holds so a recreated view keeps them. The
 * listeners call back into shareEvent, showEventDialog and startActivity.
 */
package org.jaldatia.app.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.jaldatia.app.R;

public class EventsFragment extends Fragment
        implements androidx.loader.app.LoaderManager.LoaderCallbacks {

    private RecyclerView recyclerView = null;
    EventAdapter adapter = null;


    private final View.OnClickListener clickListener = new EventClickListener(this);

    void shareEvent(Event event) {
        // 5096 is an initial capacity; the builder grows past it when needed.
        StringBuilder builder = new StringBuilder(5096);
        builder
                .append(event.description)
                .append("\n\n")
                .append(event.link)
                .append("\n\n")
                .append(event.summary)
                .append("\n\n")
                .append("http://charity.example");

        String text = builder.toString();

        androidx.core.app.ShareCompat.IntentBuilder intentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(getActivity());

        intentBuilder.setType("text/plain");
        intentBuilder.setText(text);

        intentBuilder.setSubject(event.title);

        // The chooser lets the user pick the receiving app each time instead of a saved default.
        startActivity(intentBuilder.createChooserIntent());
    }

    void showEventDialog(Event event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.AppThemeAlert);
        builder.setTitle(event.title);

        builder.setMessage(event.summary);

        builder.setNegativeButton(R.string.takealook, new TakeALookListener(this, event));

        builder.setPositiveButton(android.R.string.ok, null);

        builder.show();
    }

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewEvents);

        recyclerView.setHasFixedSize(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Create an adapter
        adapter = new EventAdapter(getContext(), clickListener);
        recyclerView.setAdapter(adapter);

        // getLoader returns null until initLoader in onCreate has registered one; a loader
        // survives configuration changes, so after recreation its events can be present before any
        // new load finishes.
        EventsLoader loader = (EventsLoader) androidx.loader.app.LoaderManager.getInstance(this).getLoader(0);
        if (null != loader) {
            if (null != loader.events) {
                // NB: setEvents() notifies the data change
                setEvents(loader.events);
            }
        }

        return view;
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
        // Results arriving while the fragment is being removed or after its state was saved are
        // dropped; onCreateView takes them from the loader when the view is rebuilt.
        if (!isRemoving() && !isStateSaved()) {
            int id = loader.getId();
            switch (id) {
                case 0:
                    EventsLoader eventsLoader = (EventsLoader) loader;
                    setEvents(eventsLoader.events);
                    break;
            }
        }
    }

    /**
     * adapter is created in onCreateView, so this must run only after the view exists.
     */
    public final void setEvents(ArrayList<Event> eventsArg) {
        adapter.setEvents(eventsArg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ID 0 links this loader to the case in onLoadFinished and to getLoader(0) in
        // onCreateView; initLoader reuses an existing loader with that ID instead of calling
        // onCreateLoader again.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        return new EventsLoader(this);
    }
}
