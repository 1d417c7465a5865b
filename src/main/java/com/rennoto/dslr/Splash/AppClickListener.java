/*
 * Handles taps in the more-apps grid by opening the link at the tapped position with an
 * ACTION_VIEW intent, and shows a toast when no installed app can handle it.
 */
package com.rennoto.dslr.Splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rennoto.dslr.api.ApiData;

class AppClickListener implements AdapterView.OnItemClickListener {
    final SplashActivity activity;

    AppClickListener(SplashActivity activity) {this.activity=activity;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes ApiData.appLinks, the same list the adapter counts, so each row
        // lines up with its link.
        String link = (String) ApiData.appLinks.get(position);
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
