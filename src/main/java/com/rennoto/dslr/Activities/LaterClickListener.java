/*
 * Handles the rate dialog's later button: it stores false under the "SetRateUs" preference, using
 * the application context of the runnable's activity, then cancels the dialog it was given.
 */
package com.rennoto.dslr.Activities;

import android.app.Dialog;
import android.view.View;

import com.rennoto.dslr.EditorPart.Views.PrefsHelper;

class LaterClickListener implements View.OnClickListener {
  private final Dialog dialog;
  private final RateUsDialogRunnable rateRunnable;

  LaterClickListener(RateUsDialogRunnable rateUsDialogRunnable, Dialog dialog) {
    this.rateRunnable = rateUsDialogRunnable;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    PrefsHelper.putBoolean(this.rateRunnable.activity.getApplicationContext(), "SetRateUs", false);
    this.dialog.cancel();
  }
}
