/*
 * Loads the URL returned by getStoryUrl into the layout's WebView; subclasses change only where
 * that URL comes from.
 */
package com.renrilor.news.browser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrilor.news.R;

/**
 * Shows the story page at the "url" extra in a WebView.
 */
public class StoryViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view);
        WebView webView = (WebView) findViewById(R.id.webView);
        // With a plain WebViewClient set, links tapped inside the page load in this WebView
        // instead of going to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getStoryUrl());
    }

    /**
     * Overridable so that another intent extra can supply the URL.
     */
    protected String getStoryUrl() {
        return getIntent().getStringExtra("url");
    }
}
