/*
 * Parses the more-apps reply. Each entry in the "data" array appends its name, link and icon to
 * the shared ApiData lists, and the activity is then told to show the grid.
 */
package com.rennoto.dslr.Splash;

import com.rennoto.dslr.api.ApiCallback;
import com.rennoto.dslr.api.ApiData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppListResponseHandler implements ApiCallback {
    final AppListFetcher fetcher;

    AppListResponseHandler(AppListFetcher fetcher) {
        this.fetcher=fetcher;
    }

    @Override
    public void onSuccess(int statusCode, String response) {

        System.out.println("Response-" + response);
        System.out.println("Code-" + statusCode);

        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray settingResponsearray = mainObject.getJSONArray("data");

            for (int i = 0; i < settingResponsearray.length(); i++) {
                JSONObject settingResponse = settingResponsearray.getJSONObject(i);
                String appName = settingResponse.getString("app_name");
                String appLink = settingResponse.getString("app_link");
                String appIcon = settingResponse.getString("app_icon");
                // The account and privacy links are overwritten for every entry, so the last
                // entry's values are the ones kept.
                ApiData.accountLink = settingResponse.getString("account_link");
                ApiData.privacyPolicyUrl = settingResponse.getString("privacy_policy");

                System.out.println("photo_url -" + appName);
                System.out.println("photo_url -" + appLink);
                System.out.println("photo_url -" + appIcon);

                // All three lists get one item per entry, which keeps them the same length, as the
                // adapter needs.
                ApiData.appIcons.add(appIcon);
                ApiData.appNames.add(appName);
                ApiData.appLinks.add(appLink);
            }
            fetcher.activity.showMoreApps();
        } catch (JSONException e) {
            // If parsing fails part-way, the entries already appended stay in the lists and
            // showMoreApps is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, String response) {

    }
}
