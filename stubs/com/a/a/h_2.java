/* Stand-in for the image loading library that the code calls under its obfuscated name: it puts a
 * file path, an http(s) URL (fetched on its own thread) or a drawable resource id into an ImageView. */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class h_2 {
    private Object model;
    private int placeholder;
    private boolean centerCrop;

    /** Starts a request in this context. */
    public static h_2 a(Context context) {
        return new h_2();
    }

    /** What to load: a file path, an http(s) URL or a drawable resource id. */
    public h_2 a(Object model) {
        this.model = model;
        return this;
    }

    /** Crops the image to fill the view. */
    public h_2 a() {
        centerCrop = true;
        return this;
    }

    /** Shown until the image is there, and when it cannot be had. */
    public h_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** No fade-in: the image is set as it comes. */
    public h_2 c() {
        return this;
    }

    /** Loads as a bitmap, which is all this loader does. */
    public h_2 h() {
        return this;
    }

    /** Loads into the view. */
    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        final String source = String.valueOf(model);
        if (!source.startsWith("http:") && !source.startsWith("https:")) {
            show(view, BitmapFactory.decodeFile(source));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            show(view, bitmap);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
