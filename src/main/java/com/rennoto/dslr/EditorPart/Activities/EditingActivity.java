/*
 * Previews AppData.editedBitmap and, on Save, writes it as a timestamped PNG into the creations
 * directory, publishes the path through AppData.sharedImagePath and starts ShareActivity with
 * request code 111. Only a RESULT_OK answer from the share screen is passed back up, and then this
 * screen closes too, so a caller waiting on it can close as well. Back finishes without setting
 * any result.
 */
package com.rennoto.dslr.EditorPart.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennoto.dslr.Activities.ShareActivity;
import com.rennoto.dslr.AppData;
import com.rennoto.dslr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows AppData.editedBitmap. Save writes it as a PNG into the creations folder and opens the share
 * screen on it.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * AppData.editedBitmap must be set before this runs. mkdirs comes first because
     * FileOutputStream cannot create a file inside a missing folder.
     */
    private void saveImage() {
        File dir = AppData.getCreationDir(this);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect here.
            AppData.editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            // After a failure the path is not published and the share screen is not opened.
            return;
        }
        // ShareActivity reads the image path from AppData, not from the intent, so the path must
        // be set before the start.
        AppData.sharedImagePath = file.getPath();
        startActivityForResult(new Intent(this, ShareActivity.class), 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used in saveImage. Any other answer leaves the editor open.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editing_Back:
                finish();
                break;
            case R.id.editing_Save:
                saveImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        ((ImageView) findViewById(R.id.editing_Image)).setImageBitmap(AppData.editedBitmap);
        findViewById(R.id.editing_Back).setOnClickListener(this);
        findViewById(R.id.editing_Save).setOnClickListener(this);
    }
}
