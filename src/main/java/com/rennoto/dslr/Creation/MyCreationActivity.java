/*
 * Loads the creations list once in onCreate and shows it through CreationAdapter. On a tap it
 * stores the chosen path in AppData and opens ShareActivity with request code 111. When that
 * screen returns RESULT_OK, this one passes RESULT_OK on and closes, so the result travels back
 * through the screens that started it.
 */
package com.rennoto.dslr.Creation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rennoto.dslr.Activities.ShareActivity;
import com.rennoto.dslr.AppData;
import com.rennoto.dslr.GalleryItem;
import com.rennoto.dslr.R;

import java.util.List;

/**
 * Grid of the saved creations, newest first. A tap opens that image in the share screen.
 */
public class MyCreationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private List<GalleryItem> items;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid shows this same list object, so the position indexes it directly.
        AppData.sharedImagePath = items.get(position).getUrl();
        startActivityForResult(new Intent(this, ShareActivity.class), 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // The list is read only once; images saved while this screen is open appear only when the
        // screen is created again.
        items = AppData.loadGalleryItems(this);
        GridView grid = findViewById(R.id.grid_Creation);
        grid.setAdapter(new CreationAdapter(this, items));
        grid.setOnItemClickListener(this);
    }
}
