/*
 * Builds the launcher activity from the manifest's launch intent, waits until the first more-apps
 * icon is really drawn, then renders the whole window into a PNG.
 */
package com.rennoto.dslr;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.FileOutputStream;

/** The app's start (README), not a test: the apps-API stand-in, the manifest's launcher, its screen in target/start.png. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        TestSupport.startApi();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The class is resolved from the launch intent rather than named, so the run follows
        // whatever the manifest declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final GridView grid = activity.findViewById(R.id.grid_More_Apps);
        // Waits up to about five seconds for a grid cell whose icon has a nonzero top-left pixel,
        // that is, until Glide has put an image in.
        TestSupport.await(() -> grid.getChildCount() > 0 && TestSupport.shownPixel(grid.getChildAt(0).findViewById(R.id.imglogo)) != 0);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        SystemClock.sleep(1000); // the icons fade in from the first draw
        // Drawing again after the pause paints the icons further into their fade-in over the first
        // frame.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its screen is in target/start.png");
        TestSupport.stopApi();
    }
}
