/*
 * Holds a grid row's name and icon views so that recycled rows skip repeated view lookups.
 */
package com.rennoto.dslr.Splash;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    TextView name;
    ImageView icon;
}
