/*
 * Reads the "title" and "url" Intent extras in onCreate. It shows the title in a text view and
 * loads the url into the WebView.
 */
package com.example.thiyo.learningphysis.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import learn.physics.sinhala.R;

/**
 * Shows a titled web page.
 */
public class CustomUrlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below; otherwise they find no
        // views.
        setContentView(R.layout.activity_custom_url);
        ((TextView) findViewById(R.id.tvCustomUrlTitle)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
