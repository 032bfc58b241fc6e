/*
 * Loads the "url" extra in an embedded web view and shows the "title" extra above it; the back bar
 * closes the screen.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsara.gagax.R;

/**
 * Shows the page of the "url" extra under a title bar reading the "title" extra.
 */
public class WebActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_web);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mWebview = (WebView) findViewById(R.id.webview);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText(getIntent().getStringExtra("title"));
        // JavaScript is turned on for the loaded pages.
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebview.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url extra the web view stays blank.
        if (url != null) {
            mWebview.loadUrl(url);
        }
    }
}
