/*
 * Robolectric tests that open the in-app web page through TWebView.get().isShow and then build the
 * activity from the intent it started, checking its title, its loaded URL and its share button.
 * The helper launches from the Application, so the intent can be taken back from the shadow
 * application.
 */
package com.dalvenex.mists.learner.twebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TWebViewTest {

    /**
     * Calls isShow with the application context rather than an activity and returns the intent it
     * started, or null if it started none. Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity from such a context, which the first test checks.
     */
    private Intent opened(String url, String title, String shareText, String shareImg, String shareTitle) {
        Application app = RuntimeEnvironment.getApplication();
        TWebView.get().isShow(app, url, title, shareText, shareImg, shareTitle);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageFromAPushOpensInANewTaskWithItsTitleAndUrl() {
        // All three share fields are empty, and with them the share button is expected to be GONE.
        Intent intent = opened("http://127.0.0.1/notice.html", "参会指南", "", "", "");
        assertEquals(TWebView.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        TWebView page = Robolectric.buildActivity(TWebView.class, intent).setup().get();
        assertEquals("参会指南", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void newsPageTakesThePageTitleAndSharesTheArticle() {
        // The title passed is a single space, and the header is expected to show the title the
        // page reports instead.
        Intent intent = opened("http://127.0.0.1/news/3", " ", "要点", "http://127.0.0.1/a.png", "新闻标题");
        TWebView page = Robolectric.buildActivity(TWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the chrome client's title callback is invoked by
        // hand to stand for the page reporting its title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        assertEquals("页面标题", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());

        page.findViewById(R.id.btn_share).performClick();
        // The activity started by the share click carries the actual send intent under
        // EXTRA_INTENT, the way a chooser does.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("新闻标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the share text, a newline, then the page URL.
        assertEquals("要点\nhttp://127.0.0.1/news/3", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
