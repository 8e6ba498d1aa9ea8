/*
 * Shows the feed list and drives loading through one loader with id 0. onCreate() starts or
 * reconnects the loader, onCreateView() builds the list and shows any items the loader already
 * holds, and later results arrive through onLoadFinished() or through ShowItemsRunnable posted by
 * the loader. Each showItems() call builds a fresh RssAdapter over the loader's list.
 */
package org.jaldatia.app.rss;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.jaldatia.app.R;

public class RssFragment extends Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks {

    /**
     * Package-visible because RssItemClickListener reads recyclerView and adapter to find the
     * clicked item.
     */
    RecyclerView recyclerView = null;
    RssAdapter adapter = null;
    private final View.OnClickListener clickListener;

    public static RssFragment newInstance() {
        return new RssFragment();
    }

    public RssFragment() {
        // One listener per fragment, passed to every adapter that showItems() creates.
        clickListener = new RssItemClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        final View view = layoutInflater.inflate(R.layout.fragment_rss, viewGroup, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewRss);
        recyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // After the view is recreated, a loader that already parsed a feed gives its list to the
        // new RecyclerView at once.
        final androidx.loader.content.Loader existingLoader = getLoaderManager().getLoader(0);
        if (existingLoader != null) {
            final RssLoader loader = (RssLoader) existingLoader;
            if (loader.items != null)
                showItems(loader.items);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Loader id 0 here must match the id looked up in onCreateView() when the view is created.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        // The id and args are ignored because this fragment only starts loader 0.
        return new RssLoader(this);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object items) {
        // The delivered object is not used; the list is read from the loader. Updates are dropped
        // while the fragment is detached, being removed or after its state is saved.
        if (!isDetached() && !isRemoving() && !isStateSaved())
            showItems(((RssLoader)loader).items);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {}

    /**
     * Replaces any earlier adapter; onCreateView() must have set recyclerView. Null items give a
     * header-only list.
     */
    public final void showItems(ArrayList<RssItem> items) {
        adapter = new RssAdapter(items, clickListener);
        recyclerView.setAdapter(adapter);
    }
}
