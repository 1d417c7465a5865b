/*
 * Runs the tilt-shift pipeline. Either openCamera starts the camera, which sends NV21 frames to
 * onPreviewFrame to be converted and turned upright into previewFrame, or setBitmap installs a
 * still image whose shrunk copy takes precedence over the frames. In both cases requestRender
 * passes the source through applyEffect, which box-blurs it along rows and columns and mixes the
 * blur into each pixel by its distance from the band. onDraw then fits the result, centred, in the
 * view and records imageRect for OverlayView. The effect fields are written from outside and take
 * hold at the next requestRender or preview frame.
 */
package com.rennoto.dslr.CameraPart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Shows the live preview of android.hardware.Camera, or a still image, through the tilt-shift
 * effect, computed on the pixels: a sharp band of half-width focusWidth centred at focusPosition
 * (-1 top, 1 bottom, turned with displayRotation), blur outside it growing to blurAmount, and
 * saturation multiplied by rampAmount.
 */
@SuppressWarnings("deprecation")
public class CameraView extends View implements Camera.PreviewCallback {
    /** Largest side of the shown copy of a still image. */
    private static final int MAX_SIDE = 1024;
    /** Distance beyond the band, in the same -1..1 units, over which the blur grows to full. */
    private static final float RAMP = 0.5f;

    Camera camera;
    /**
     * Any non-negative value works, because openCamera takes it modulo the number of cameras;
     * counting it up cycles through the cameras.
     */
    int cameraId;
    Bitmap originalBitmap;
    Bitmap scaledBitmap;
    /** The last preview frame, upright. */
    Bitmap previewFrame;
    /** What the view shows: the still image or the last frame, through the effect. */
    Bitmap renderedBitmap;
    /**
     * This is in degrees: applyEffect uses it as an angle, and OverlayView reduces it to quarter
     * turns.
     */
    int displayRotation;
    float focusPosition;
    /**
     * Blur radius as a fraction of half the shorter side; 0 makes the blurred copy the source
     * itself.
     */
    float blurAmount;
    /**
     * Half-width of the sharp band, in the same -1..1 units as focusPosition.
     */
    float focusWidth;
    /**
     * Saturation factor: 1 leaves colors unchanged, 0 gives gray, and values above 1 strengthen
     * colors up to the channel clamp.
     */
    float rampAmount = 1f;
    /**
     * Set while the band is being moved. Every frame is computed in full on the CPU, so there is no
     * render pass left unfinished and nothing reads it.
     */
    boolean finishEachPass;
    /** Where renderedBitmap is drawn; OverlayView draws the band inside it. */
    final RectF imageRect = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int openedId;
    /**
     * Degrees (0, 90, 180 or 270) by which each preview frame is rotated; set by
     * updateCameraOrientation.
     */
    private int frameRotation;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a still image, or the preview again when bitmap is null.
     */
    void setBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        scaledBitmap = null;
        if (bitmap != null) {
            // A 4000x3000 picture gives scale 0.256 and a 1024x768 copy. A smaller picture keeps
            // scale 1, so its copy has the same size.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        requestRender();
    }

    void openCamera() {
        // Opening a second time would leave the first camera unreleased, so an open camera makes
        // this call a no-op.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        openedId = cameraId % Camera.getNumberOfCameras();
        try {
            camera = Camera.open(openedId);
            // The preview does not start without a target. Frames are taken from the callback
            // instead, so an unused texture is enough.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
            updateCameraOrientation();
        } catch (Exception e) {
            Log.e("TiltShiftCam", "Camera could not be opened", e);
            // Releases a camera that opened but failed in a later step, and leaves camera null so
            // that a later call can try again.
            closeCamera();
        }
    }

    void closeCamera() {
        if (camera != null) {
            // The callback is removed first, so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Frames come in the sensor's orientation; they are turned upright for the display's rotation.
     */
    void updateCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(openedId, info);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 90 * windowManager.getDefaultDisplay().getRotation();
        // Example: a sensor at 90 with the display in its natural rotation (0) gives 90; with the
        // display turned one quarter (rotation 1, 90 degrees) it gives 0. Adding 360 keeps the
        // value non-negative before the modulo.
        frameRotation = (info.orientation - degrees + 360) % 360;
    }

    void openVideo(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), uri);
        // getFrameAtTime with no time returns a frame that the retriever picks. If that is null,
        // setBitmap goes back to the live preview.
        setBitmap(retriever.getFrameAtTime());
        retriever.release();
    }

    /**
     * Applies the effect to the still image, or else to the last frame, and redraws.
     */
    void requestRender() {
        // A still image wins over live frames, so frames that arrive meanwhile are kept but not
        // shown.
        Bitmap source = scaledBitmap != null ? scaledBitmap : previewFrame;
        renderedBitmap = source == null ? null : applyEffect(source);
        invalidate();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size comes from the current parameters and is needed to split the NV21 bytes
        // into planes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap frame = nv21ToBitmap(data, size.width, size.height);
        if (frameRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(frameRotation);
            frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, false);
        }
        previewFrame = frame;
        // While a still image is shown, the frame is only stored, which skips the effect
        // computation.
        if (scaledBitmap == null) {
            requestRender();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderedBitmap == null) {
            return;
        }
        // Example: a 480x640 frame in a 1080x1920 view gives scale min(2.25, 3) = 2.25, so it is
        // drawn at 1080x1440 from y 240 to 1680 with its aspect ratio kept.
        float scale = Math.min((float) getWidth() / renderedBitmap.getWidth(), (float) getHeight() / renderedBitmap.getHeight());
        float width = renderedBitmap.getWidth() * scale;
        float height = renderedBitmap.getHeight() * scale;
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        canvas.drawBitmap(renderedBitmap, null, imageRect, paint);
    }

    /**
     * Returns a new bitmap: the source sharp inside the band, mixed with a blurred copy more and
     * more outside it, then with its saturation scaled by rampAmount.
     */
    Bitmap applyEffect(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] sharp = new int[width * height];
        source.getPixels(sharp, 0, width, 0, 0, width, height);
        // Example: blurAmount 0.1 on a 1024x768 image gives round(38.4) = 38 pixels.
        int radius = Math.round(blurAmount * Math.min(width, height) / 2);
        int[] blurred = sharp;
        if (radius > 0) {
            // The inner call blurs along rows (height lines of width pixels, step 1) and the outer
            // call along columns (width lines, step width), giving a separable blur.
            blurred = blurPass(blurPass(sharp, height, width, width, 1, radius), width, height, 1, width, radius);
        }
        double angle = Math.toRadians(displayRotation);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row 0 maps to -1 and the last row to 1; a dimension of one pixel maps to 0, which
            // avoids a division by zero.
            float ny = height > 1 ? 2f * y / (height - 1) - 1 : 0;
            for (int x = 0; x < width; x++) {
                float nx = width > 1 ? 2f * x / (width - 1) - 1 : 0;
                // The coordinate across the band is the y axis turned by displayRotation: at 0
                // degrees it is ny, at 90 it is -nx. Example: with position 0 and width 0.2, ny
                // 0.45 at 0 degrees gives beyond 0.25 and mix 0.5; from ny 0.7 on, mix is 1.
                float beyond = Math.abs(ny * cos - nx * sin - focusPosition) - focusWidth;
                float mix = Math.max(0f, Math.min(1f, beyond / RAMP));
                int i = y * width + x;
                // A mix of 0 means the pixel is inside the band, so the interpolation is skipped.
                out[i] = saturate(mix == 0 ? sharp[i] : mix(sharp[i], blurred[i], mix));
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private int saturate(int color) {
        if (rampAmount == 1f) {
            return color;
        }
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // These are the Rec. 709 luma weights. Each channel then moves away from or towards this
        // gray by rampAmount.
        float gray = 0.213f * r + 0.715f * g + 0.072f * b;
        return Color.argb(Color.alpha(color), channel(gray + (r - gray) * rampAmount),
                channel(gray + (g - gray) * rampAmount), channel(gray + (b - gray) * rampAmount));
    }

    private static int mix(int from, int to, float amount) {
        return Color.argb(channel(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * amount),
                channel(Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                channel(Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                channel(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }

    private static int channel(float value) {
        // Rounds and clamps, so any overshoot or undershoot from mixing, saturation or YUV
        // conversion stays within a byte.
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * One box blur pass along each of `lines` lines of `length` pixels; edges repeat the last pixel.
     */
    private static int[] blurPass(int[] in, int lines, int length, int lineStep, int step, int radius) {
        int[] out = new int[in.length];
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            // Primes the sum for position 0 with indexes clamped into the line, so at the left
            // edge pixel 0 counts radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[base + Math.max(0, Math.min(length - 1, i)) * step], 1);
            }
            for (int pos = 0; pos < length; pos++) {
                out[base + pos * step] = Color.argb(sum[0] / window, sum[1] / window, sum[2] / window, sum[3] / window);
                // After pos is written, the window slides: the pixel radius+1 ahead comes in and
                // the pixel at pos-radius goes out, both clamped. With radius 1, pos 0 sums
                // in[0]+in[0]+in[1] and pos 1 sums in[0]+in[1]+in[2]; integer division truncates
                // the average.
                add(sum, in[base + Math.min(pos + radius + 1, length - 1) * step], 1);
                add(sum, in[base + Math.max(pos - radius, 0) * step], -1);
            }
        }
        return out;
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * Color.alpha(color);
        sum[1] += sign * Color.red(color);
        sum[2] += sign * Color.green(color);
        sum[3] += sign * Color.blue(color);
    }

    /**
     * Converts a preview frame (NV21: a full-size Y plane, then interleaved V and U at half size).
     */
    static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each chroma row serves two luma rows, hence y>>1. The chroma block starts after the
            // width*height bytes of Y.
            int uv = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = nv21[y * width + x] & 0xFF;
                // x & ~1 points both pixels of a pair at the same V and U bytes. & 0xFF reads each
                // byte as unsigned, and subtracting 128 centres it.
                int v = (nv21[uv + (x & ~1)] & 0xFF) - 128;
                int u = (nv21[uv + (x & ~1) + 1] & 0xFF) - 128;
                // These are the BT.601 full-range YUV to RGB coefficients, with each result
                // clamped by channel.
                argb[y * width + x] = Color.rgb(channel(lum + 1.402f * v), channel(lum - 0.344f * u - 0.714f * v),
                        channel(lum + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
