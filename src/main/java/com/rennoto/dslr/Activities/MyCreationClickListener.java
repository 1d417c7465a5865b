/*
 * On click, opens MyCreationActivity for a result with request code 111 from the given
 * MainActivity, then calls that activity's showAdmobAd right after the launch.
 */
package com.rennoto.dslr.Activities;

import android.content.Intent;
import android.view.View;

import com.rennoto.dslr.Creation.MyCreationActivity;

class MyCreationClickListener implements View.OnClickListener {
  private final MainActivity activity;

  MyCreationClickListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onClick(View view) {
    this.activity.startActivityForResult(new Intent(this.activity, MyCreationActivity.class), 111);
    this.activity.showAdmobAd();
  }
}
