/*
 * Keeps static fields that screens set and read instead of passing data through intents, so the
 * values last only as long as the process, and each screen sees whatever the previous screen left.
 * It also finds the creations folder and lists its images for the gallery grid.
 */
package com.rennoto.dslr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * State handed between the screens of one run.
 */
public class AppData {
    /** The picked image, read by the crop and color splash screens. */
    public static Bitmap sourceBitmap;
    /** The image handed to EditingActivity. */
    public static Bitmap editedBitmap;
    public static Bitmap thumbnailBitmap;
    /** File shown and shared by ShareActivity. */
    public static String sharedImagePath;
    public static boolean fromCamera;
    /** Set once the rate dialog was shown in this run. */
    public static boolean rateUsShown;
    /**
     * This is built once, when the class loads; the text ends with this class's package name, read
     * from the class itself rather than typed in.
     */
    public static String shareText = "Try this photo app: market://details?id=" + AppData.class.getPackage().getName();

    /**
     * The folder where EditingActivity saves the creations.
     */
    public static File getCreationDir(Context context) {
        // This is a folder named by the app_name string at the top of external storage. It is not
        // created here, so callers that write to it must create it first.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    /**
     * The image files of the creations folder, newest first.
     */
    public static List<GalleryItem> loadGalleryItems(Context context) {
        File[] files = getCreationDir(context).listFiles();
        List<GalleryItem> items = new ArrayList<>();
        // listFiles gives null when the folder does not exist yet or cannot be read, which yields
        // an empty gallery.
        if (files == null) {
            return items;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a puts larger timestamps first. Equal times fall back to
                // names in reverse order, so the order does not depend on how the folder was
                // listed.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        for (File file : files) {
            // Lower-casing lets the test match .PNG, .jpg, .JPEG and the like; any other entry,
            // including a folder without such a name, is left out.
            if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g)")) {
                items.add(new GalleryItem(file.getPath()));
            }
        }
        return items;
    }
}
