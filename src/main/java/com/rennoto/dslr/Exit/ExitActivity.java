/*
 * A two-button confirmation. Both buttons finish the screen, but only the yes button sets
 * RESULT_OK first, so the caller sees RESULT_CANCELED after no or after the back key.
 */
package com.rennoto.dslr.Exit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rennoto.dslr.R;

/**
 * Asks whether to leave the app. Yes returns RESULT_OK, No closes without a result.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exit_yes) {
            // The result is set before finish so that it is delivered with it.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_yes).setOnClickListener(this);
        findViewById(R.id.exit_no).setOnClickListener(this);
    }
}
