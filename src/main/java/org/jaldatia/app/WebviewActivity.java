/*
 * Renders HTML text from the launching intent in a WebView under a toolbar whose up arrow acts as
 * the back button.
 */
package org.jaldatia.app;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows an HTML string passed in the extra "org.jaldatia.app.htmldata".
 */
public class WebviewActivity extends AppCompatActivity {

    /**
     * Handles the back button of the toolbar.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar installed just above, so it is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Get data
        String data = getIntent().getStringExtra("org.jaldatia.app.htmldata");

        WebView webView = (WebView)findViewById(R.id.webview);
        // loadData takes the markup itself, not an address; the encoding argument names the
        // charset used to interpret it.
        webView.loadData(data, "text/html", "ISO-8859-1");
    }
}
