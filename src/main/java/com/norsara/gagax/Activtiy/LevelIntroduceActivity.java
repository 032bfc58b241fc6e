/*
 * Shows a static level-introduction layout with dark status-bar icons and a back row that closes
 * the screen; nothing else is wired.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsara.gagax.R;

public class LevelIntroduceActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons are requested before the layout is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_level_introduce);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        //返回
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the launching screen.
                finish();
            }
        });
    }
}
