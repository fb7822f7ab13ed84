/*
 * A single Activity both launches and shows the page. isShow packs the URL, title and share texts
 * into intent extras and starts this Activity. onCreate then reads those extras back, sets the
 * title, wires back and share buttons, configures the WebView and loads the URL. http links load
 * inside the view, while other schemes are handed to the system. The back key first steps back
 * through the page history before it closes the screen.
 */
package com.dalvenex.mists.learner.twebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

/**
 * The in-app web page: a title bar over a WebView that loads the given URL. A blank title shows
 * the page's own title. When share texts are given, a share button hands the page on.
 */
public class TWebView extends Activity {
    private static TWebView instance;

    private WebView webView;
    private TextView txt_title;

    /**
     * The launcher: isShow on it opens the page.
     */
    public static synchronized TWebView get() {
        // Creates a plain instance with new; it only serves to call isShow. The screen the user
        // sees is a separate instance started by the system from the intent.
        if (instance == null) {
            instance = new TWebView();
        }
        return instance;
    }

    /**
     * Opens url under title; shareText, shareImg and shareTitle are what the share button sends.
     */
    public void isShow(Context context, String url, String title, String shareText, String shareImg, String shareTitle) {
        // These extra keys must match the getStringExtra calls in onCreate exactly, or those
        // values come back null.
        Intent intent = new Intent(context, TWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("shareText", shareText);
        intent.putExtra("shareImg", shareImg);
        intent.putExtra("shareTitle", shareTitle);
        // A non-Activity context, such as the application, has no task to join, so startActivity
        // needs FLAG_ACTIVITY_NEW_TASK there or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twebview);
        final Intent intent = getIntent();
        txt_title = (TextView) findViewById(R.id.txt_title);
        final String title = intent.getStringExtra("title");
        txt_title.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String url = intent.getStringExtra("url");
        final String shareText = intent.getStringExtra("shareText");
        final String shareTitle = intent.getStringExtra("shareTitle");
        View btnShare = findViewById(R.id.btn_share);
        // The share button is hidden only when both shareText and shareTitle are null or empty.
        // Either one alone is enough to show it.
        if (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(shareTitle)) {
            btnShare.setVisibility(View.GONE);
        } else {
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    send.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(shareText) ? "" : shareText + "\n") + url);
                    startActivity(Intent.createChooser(send, getString(R.string.share)));
                }
            });
        }

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on so script-driven pages and their local
        // storage work inside the view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays pages out at their declared width and then zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                // http(s) links stay in this page; other schemes (tel:, mailto:) go to the system
                if (u.startsWith("http")) {
                    return false;
                }
                // If no app can handle the scheme, startActivity throws. The catch logs the error,
                // and true is still returned, so the WebView does not try to load that link
                // itself.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(u)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title that is null, empty or only spaces lets the page's own title replace it.
                // Any other given title stays, and later page titles are ignored.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
                    txt_title.setText(pageTitle);
                }
            }
        });
        // With no url extra, nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and closes the screen only once there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the Activity finishes tearing down, so the view's resources
        // are released.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
