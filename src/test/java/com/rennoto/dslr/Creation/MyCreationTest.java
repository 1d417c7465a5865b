/*
 * Drives the My Creations screen end to end: creations are saved through the real editor, the home
 * screen opens the gallery, and TestSupport.open and returnResult do the system's part of starting
 * a screen for result and handing its result back. AppData and ApiData statics are cleared before
 * each test, and each test saves the creations it needs.
 */
package com.rennoto.dslr.Creation;

import static com.rennoto.dslr.TestSupport.open;
import static com.rennoto.dslr.TestSupport.returnResult;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import com.rennoto.dslr.Activities.*;
import com.rennoto.dslr.*;
import com.rennoto.dslr.EditorPart.Activities.EditingActivity;
import com.rennoto.dslr.Splash.SplashActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Saves a creation through the editor, as a user would. */
    private String save(int width) {
        AppData.editedBitmap = Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888);
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        editor.findViewById(R.id.editing_Save).performClick();
        // Advances the paused main looper by a second so the work posted by the Save click runs
        // and sets AppData.sharedImagePath before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppData.sharedImagePath;
    }

    @Test
    public void showsCreationsNewestFirstAndOpensOneToShare() {
        String older = save(4);
        String newer = save(6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_My_Creation).performClick();
        MyCreationActivity creations = open(main, MyCreationActivity.class);
        GridView grid = creations.findViewById(R.id.grid_Creation);
        assertEquals(2, grid.getAdapter().getCount());
        // save(6) ran second, so its path must sit at position 0 of the grid and the first save at
        // position 1.
        assertEquals(newer, ((GalleryItem) grid.getAdapter().getItem(0)).getUrl());
        assertEquals(older, ((GalleryItem) grid.getAdapter().getItem(1)).getUrl());

        // Clicking position 1 picks the older creation; the screen records its path in
        // AppData.sharedImagePath and opens the share screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(older, AppData.sharedImagePath);
        open(creations, ShareActivity.class);
    }

    @Test
    public void homeOnShareClosesTheChainBackToTheSplash() throws Exception {
        save(4);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.ll_Start).performClick();
        MainActivity main = open(splash, MainActivity.class);
        main.findViewById(R.id.ll_My_Creation).performClick();
        MyCreationActivity creations = open(main, MyCreationActivity.class);
        GridView grid = creations.findViewById(R.id.grid_Creation);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShareActivity share = open(creations, ShareActivity.class);
        share.findViewById(R.id.iv_Home).performClick();
        // returnResult asserts that each child is finishing before passing its result up, so the
        // order matters: share finishes on Home, the gallery finishes once it gets that result,
        // main finishes on the gallery's result, and the splash stays open.
        returnResult(creations, share);
        returnResult(main, creations);
        returnResult(splash, main);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void opensEmptyWithoutCreations() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(0, ((GridView) creations.findViewById(R.id.grid_Creation)).getAdapter().getCount());
    }
}
