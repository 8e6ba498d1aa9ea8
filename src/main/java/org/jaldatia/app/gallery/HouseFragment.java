/*
 * Builds the house page: a WebView showing a bundled HTML asset above a horizontal RecyclerView of
 * gallery images. The fragment makes one click listener in its constructor and hands it to each
 * adapter that onCreateView() creates, so all image views share it.
 */
package org.jaldatia.app.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.jaldatia.app.R;

public class HouseFragment extends Fragment {

    private RecyclerView recyclerView = null;
    private final View.OnClickListener clickListener;

    public static HouseFragment newInstance() {
        return new HouseFragment();
    }

    public HouseFragment() {
        // Created once per fragment instance, so a recreated view reuses the same listener.
        clickListener = new HouseClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        final View view = layoutInflater.inflate(R.layout.fragment_maison, viewGroup, false);

        WebView webView = (WebView) view.findViewById(R.id.webViewContent);
        // Loaded from the app's assets folder, not the network.
        webView.loadUrl("file:///android_asset/maison_fr.html");

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewGallery);
        recyclerView.setHasFixedSize(false);
        // Horizontal and not reversed, so images run from the start edge in array order.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        final HouseGalleryAdapter adapter = new HouseGalleryAdapter(getContext(), clickListener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }
}
