/*
 * Shows one web address in a WebView. newInstance stores the address, or a default asset page when
 * given null, in the fragment's arguments under param1; onCreate reads it back and onCreateView
 * loads it. Passing it through arguments lets the address survive when the system recreates the
 * fragment.
 */
package org.jaldatia.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class WebViewFragment extends Fragment {

    private String url;

    public WebViewFragment() {
        // Required empty public constructor
    }

    public static WebViewFragment newInstance(String url) {
        if (null == url) {
            url = "file:///android_asset/maison_fr.html";
        }
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("param1", url);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        WebView webView = (WebView)view.findViewById(R.id.webViewContent);
        if (null != webView) {
            // url stays null only when the fragment was created without arguments, such as by the
            // bare constructor; the view is then returned blank.
            if (null != url) {
                webView.loadUrl(url);
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            url = getArguments().getString("param1");
        }
    }
}
