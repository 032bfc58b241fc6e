/*
 * Shows the user's level screen and routes its two links to WebActivity. onCreate binds the views
 * and places a 25dp icon to the right of the growth-points text. It wires three clicks: back
 * finishes the activity, the text opens the all-levels page and the end row opens the growth-value
 * page, each passing a title and a url extra.
 */
package com.norsara.gagax.Activtiy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.CircleImageView;

public class LevelActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private LinearLayout mEnd;
    private CircleImageView mImage;
    private ProgressBar mPbMainDownload;
    private ImageView mBs;
    private TextView mChtext;
    private CardView mCardview;
    private TextView mName;
    private ImageView mChimage;
    private TextView mCzznumtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_level);
        mCzznumtext = (TextView) findViewById(R.id.czznumtext);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mEnd = (LinearLayout) findViewById(R.id.end);
        mImage = (CircleImageView) findViewById(R.id.image);
        mPbMainDownload = (ProgressBar) findViewById(R.id.pb_main_download);
        mBs = (ImageView) findViewById(R.id.bs);
        mChtext = (TextView) findViewById(R.id.chtext);
        mCardview = (CardView) findViewById(R.id.cardview);
        mName = (TextView) findViewById(R.id.name);
        mChimage = (ImageView) findViewById(R.id.chimage);
        //设置右侧图标
        Drawable drawable = getResources().getDrawable(R.drawable.level_ts);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set first. The
        // size is 25dp converted to pixels, for example 75px on a density-3 screen.
        drawable.setBounds(0, 0, ScreenUtils.dip2px(LevelActivity.this, 25), ScreenUtils.dip2px(LevelActivity.this, 25));
        mCzznumtext.setCompoundDrawables(null, null, drawable, null);
        //返回
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //所有等级
        mCzznumtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open WebActivity with a display title and a page address in the title
                // and url extras.
                Intent intent = new Intent(LevelActivity.this, WebActivity.class);
                intent.putExtra("title", "所有等级");
                intent.putExtra("url", "http://admin.levels.example/index/allLevel.html");
                startActivity(intent);
            }
        });
        //成长值
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LevelActivity.this, WebActivity.class);
                intent.putExtra("title", "成长值");
                intent.putExtra("url", "http://admin.levels.example/index/group.html");
                startActivity(intent);

            }
        });
    }
}
