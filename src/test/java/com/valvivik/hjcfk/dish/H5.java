package com.valvivik.hjcfk.dish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valvivik.hjcfk.AppRun;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import org.robolectric.RuntimeEnvironment;

/** Test helper for the dish and kitchen tests: follows a jump link from a page shown in the app's web screen. */
public final class H5 {
    private H5() {
    }

    /** Opens the web screen, lets its page follow the link, and launches the screen the app started. */
    public static Activity follow(String link) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The starting page is never inspected; the test only needs the web screen up so its web
        // view client exists.
        intent.putExtra("url", "http://127.0.0.1/page");
        Activity web = AppRun.launch(WebViewActivity.class, intent);
        WebView view = web.findViewById(R.id.wv_content);
        // Hands the link to the client as the web view would on navigation, so the app's link
        // handling runs without loading a page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        // Launches the screen the link handling started.
        return AppRun.next();
    }
}
