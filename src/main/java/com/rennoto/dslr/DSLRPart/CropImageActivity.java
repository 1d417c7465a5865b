/*
 * Tracks one drag on the image view. The touch-down point is the anchor; each later event spans a
 * rectangle from there to the finger in bitmap pixels, and the image is redrawn with that outline
 * on a fresh copy. Next cuts cropRect out of AppData.sourceBitmap, or passes the image unchanged,
 * and opens EditingActivity with request code 111. RESULT_OK from that screen closes this one with
 * RESULT_OK as well.
 */
package com.rennoto.dslr.DSLRPart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rennoto.dslr.AppData;
import com.rennoto.dslr.EditorPart.Activities.EditingActivity;
import com.rennoto.dslr.R;

/**
 * Shows AppData.sourceBitmap; a rectangle dragged on it is the part to keep. Next hands that part,
 * or the whole image when none was dragged, to EditingActivity as AppData.editedBitmap.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView imageView;
    /**
     * Anchor of the current drag in bitmap pixels, set on touch-down.
     */
    private int startX, startY;
    /** In bitmap pixels; null means the whole image. */
    private Rect cropRect;

    /**
     * Maps a touch on the view to the bitmap pixel under it, kept inside the bitmap.
     */
    private int[] toBitmapPoint(MotionEvent event) {
        Bitmap source = AppData.sourceBitmap;
        // Padding is taken off because the image matrix maps drawable coordinates into the view's
        // content area.
        float[] point = {event.getX() - imageView.getPaddingLeft(), event.getY() - imageView.getPaddingTop()};
        Matrix inverse = new Matrix();
        // Inverting the matrix undoes the view's scaling and offset, which gives drawable
        // coordinates.
        imageView.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // The drawable's intrinsic width can differ from the bitmap's pixel width through density
        // scaling; for example, a 2000-pixel bitmap shown with an intrinsic width of 1000 gives
        // scale 2.
        float scale = (float) source.getWidth() / imageView.getDrawable().getIntrinsicWidth();
        int x = Math.round(point[0] * scale);
        int y = Math.round(point[1] * scale);
        // Values are clamped to the width and height, not one less: Rect's right and bottom are
        // exclusive, so a drag past the edge still keeps the last column and row.
        return new int[]{Math.max(0, Math.min(source.getWidth(), x)), Math.max(0, Math.min(source.getHeight(), y))};
    }

    private void showSelection() {
        // A mutable copy is made each time, so outlines never build up on the source.
        Bitmap preview = AppData.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        // The stroke is 1% of the width and at least 2; a 1000-pixel image gets 10.
        paint.setStrokeWidth(Math.max(2, preview.getWidth() / 100));
        new Canvas(preview).drawRect(cropRect, paint);
        imageView.setImageBitmap(preview);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int[] point = toBitmapPoint(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = point[0];
            startY = point[1];
            // A new press drops the old selection and shows the plain image, so a tap without a
            // drag leaves cropRect null, which means the whole image.
            cropRect = null;
            imageView.setImageBitmap(AppData.sourceBitmap);
            return true;
        }
        Rect rect = new Rect(Math.min(startX, point[0]), Math.min(startY, point[1]),
                Math.max(startX, point[0]), Math.max(startY, point[1]));
        // A span with zero width or height, such as no movement at all, keeps the previous
        // selection.
        if (!rect.isEmpty()) {
            cropRect = rect;
            showSelection();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing on RESULT_OK passes the editor's result back to whichever screen started this
        // one.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crop_Back:
                finish();
                break;
            case R.id.crop_Next:
                Bitmap source = AppData.sourceBitmap;
                // With cropRect null the same bitmap object is handed on. The clamping in
                // toBitmapPoint keeps left plus width within the source, as createBitmap requires.
                AppData.editedBitmap = cropRect == null ? source : Bitmap.createBitmap(source,
                        cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                startActivityForResult(new Intent(this, EditingActivity.class), 111);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageView = findViewById(R.id.crop_Image);
        imageView.setImageBitmap(AppData.sourceBitmap);
        imageView.setOnTouchListener(this);
        findViewById(R.id.crop_Back).setOnClickListener(this);
        findViewById(R.id.crop_Next).setOnClickListener(this);
    }
}
