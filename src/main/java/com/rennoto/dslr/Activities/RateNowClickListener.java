/*
 * Handles the rate dialog's rate-now button: it stores true under "SetRateUs", cancels the dialog,
 * and only then calls openPlayStore on the runnable's activity, so the dialog is gone before the
 * store opens.
 */
package com.rennoto.dslr.Activities;

import android.app.Dialog;
import android.view.View;

import com.rennoto.dslr.EditorPart.Views.PrefsHelper;

class RateNowClickListener implements View.OnClickListener {
  private final Dialog dialog;
  private final RateUsDialogRunnable rateRunnable;

  RateNowClickListener(RateUsDialogRunnable rateUsDialogRunnable, Dialog dialog) {
    this.rateRunnable = rateUsDialogRunnable;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    PrefsHelper.putBoolean(this.rateRunnable.activity.getApplicationContext(), "SetRateUs", true);
    this.dialog.cancel();
    this.rateRunnable.activity.openPlayStore();
  }
}
