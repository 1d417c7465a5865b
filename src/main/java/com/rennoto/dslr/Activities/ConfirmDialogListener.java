package com.rennoto.dslr.Activities;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;

  ConfirmDialogListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // Only the positive button re-runs the permission check; any other choice just closes.
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        this.activity.checkAndRequestPermissions();
        return;
      default:
        return;
    }
  }
}
