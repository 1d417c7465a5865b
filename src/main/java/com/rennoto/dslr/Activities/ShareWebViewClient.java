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
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Shows the callback's error description text as a short toast.
        Toast.makeText(this.activity, description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false keeps http and https pages inside the WebView; every other scheme is
        // handed to an external app.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        // ACTION_VIEW with the raw URL lets the system choose the app for schemes like mailto or
        // market; a toast tells when no app can open it.
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
