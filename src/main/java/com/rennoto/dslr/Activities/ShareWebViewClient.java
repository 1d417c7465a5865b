package com.rennoto.dslr.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ShareWebViewClient extends WebViewClient {
    private final WebActivity activity;

    ShareWebViewClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // Shows the callback's error description text as a short toast.
        Toast.makeText(this.activity, str, 0).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean z = false;
        // Returning false keeps http and https pages inside the WebView; every other scheme is
        // handed to an external app.
        if (str.startsWith("http:") || str.startsWith("https:")) {
            return z;
        }
        // ACTION_VIEW with the raw URL lets the system choose the app for schemes like mailto or
        // market; a toast tells when no app can open it.
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "No app can open this link", 0).show();
        }
        return true;
    }
}
