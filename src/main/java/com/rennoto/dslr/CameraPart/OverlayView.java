/*
 * On each draw, reads CameraView's fields from the hosting CameraActivity and paints one
 * translucent white rectangle over the band, mapping -1..1 onto imageRect.
 */
package com.rennoto.dslr.CameraPart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws CameraView's sharp band over the image; CameraActivity shows it while the view is touched
 * and fades it out on release.
 */
public class OverlayView extends View {
    private final Paint paint = new Paint();

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view must live in a CameraActivity, or this cast fails.
        CameraView cameraView = ((CameraActivity) getContext()).cameraView;
        // Before CameraView's first draw imageRect is empty, so the whole overlay is used instead.
        RectF area = cameraView.imageRect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : cameraView.imageRect;
        float low = cameraView.focusPosition - cameraView.focusWidth;
        float high = cameraView.focusPosition + cameraView.focusWidth;
        // The band runs across rows at 0 and 180 degrees and across columns at 90 and 270; at 90
        // and 180 its -1 end is at the bottom or right.
        int quarter = ((cameraView.displayRotation / 90) % 4 + 4) % 4;
        // The double modulo keeps negative angles in 0..3; for example, -90 gives 3. Negating and
        // swapping mirrors the band and keeps low below high: position 0.5 and width 0.1 at 180
        // degrees give -0.6..-0.4, drawn from 20% to 30% of the height.
        if (quarter == 1 || quarter == 2) {
            float swap = low;
            low = -high;
            high = -swap;
        }
        if (quarter % 2 == 0) {
            // (v + 1) / 2 turns the -1..1 range into a fraction of the image's height.
            canvas.drawRect(area.left, area.top + (low + 1) / 2 * area.height(), area.right,
                    area.top + (high + 1) / 2 * area.height(), paint);
        } else {
            canvas.drawRect(area.left + (low + 1) / 2 * area.width(), area.top,
                    area.left + (high + 1) / 2 * area.width(), area.bottom, paint);
        }
    }
}
