package com.rennoto.dslr.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rennoto.dslr.R;
import com.rennoto.dslr.api.ApiData;

public class WebActivity extends AppCompatActivity {

    private WebView webView;

    /**
     * Back always closes the screen; pages visited inside the WebView are not stepped back
     * through.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        //Getting webview from xml
        webView = findViewById(R.id.wvPrivacyPolicy);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSetting = webView.getSettings();
        // JavaScript and script-opened windows are enabled for the page loaded from
        // ApiData.privacyPolicyUrl, which the app-list answer set.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //Setting the web view.
        webView.setWebViewClient(new ShareWebViewClient(this));
        webView.loadUrl(ApiData.privacyPolicyUrl);

    }


}
