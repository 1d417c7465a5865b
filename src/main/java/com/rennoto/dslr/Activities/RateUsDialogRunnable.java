package com.rennoto.dslr.Activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.rennoto.dslr.R;
import com.rennoto.dslr.AppData;

class RateUsDialogRunnable implements Runnable {
  final ShareActivity activity;

  RateUsDialogRunnable(ShareActivity shareActivity) {
    this.activity = shareActivity;
  }

  @Override
  public void run() {
    // The screen may have been closed within the delay; a dialog on it would have no window.
    if (this.activity.isFinishing()) {
      return;
    }
    Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    // FEATURE_NO_TITLE must be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.rate_us_dialog);
    // A transparent window background keeps the layout's own shape instead of the default dialog
    // frame.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCanceledOnTouchOutside(true);
    dialog.findViewById(R.id.later).setOnClickListener(new LaterClickListener(this, dialog));
    dialog.findViewById(R.id.rateitnow).setOnClickListener(new RateNowClickListener(this, dialog));
    dialog.show();
    // Set as soon as the dialog is shown, whichever button the user later presses or none.
    AppData.rateUsShown = true;
  }
}
