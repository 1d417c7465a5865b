package com.rennoto.dslr;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.view.View;
import android.widget.GridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.FileOutputStream;

/**
 * The app's start (README): starts the apps-API stand-in, opens the manifest's launcher activity
 * under Robolectric and writes its screen to target/start.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        TestSupport.startApi();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final GridView grid = activity.findViewById(R.id.grid_More_Apps);
        TestSupport.await(() -> grid.getChildCount() > 0);
        Thread.sleep(500);
        TestSupport.idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its screen is in target/start.png");
        TestSupport.stopApi();
    }
}
