/*
 * Shows four rows that each open WebActivity with a fixed title and page address in the "title"
 * and "url" extras, plus a back row that closes the screen. onCreate sets the layout, looks up
 * every view and then attaches the listeners. The rows share no state and differ only in the two
 * extras they send.
 */
package com.norsara.gagax.Activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsara.gagax.R;

public class MySetGyGGActivity extends AppCompatActivity {
    private LinearLayout mFh;
    private TextView mTitle;
    /*社区管理规范*/
    private LinearLayout mGuifan;
    /*用户协议*/
    private LinearLayout mXieyi;
    /*隐私权声明*/
    private LinearLayout mYisiquan;
    /*免责声明*/
    private LinearLayout mShengming;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay readable on a light bar; this flag has
        // effect only from API 23 on.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must be set before the findViewById calls below, or every lookup returns null
        // and attaching the listeners throws.
        setContentView(R.layout.activity_my_set_gy_g_g);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mGuifan = (LinearLayout) findViewById(R.id.guifan);
        mXieyi = (LinearLayout) findViewById(R.id.xieyi);
        mYisiquan = (LinearLayout) findViewById(R.id.yisiquan);
        mShengming = (LinearLayout) findViewById(R.id.shengming);
        // Finishing returns to the screen that started this one.
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //社区管理规范
        mGuifan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four rows send the same pair of keys, "title" and "url", so renaming a key
                // means changing it in every row.
                Intent intent = new Intent(MySetGyGGActivity.this,WebActivity.class);
                intent.putExtra("title","社区管理规范");
                intent.putExtra("url","http://admin.app.example/index/home.html");
                startActivity(intent);
            }
        });
        //用户协议
        mXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySetGyGGActivity.this,WebActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("url","http://admin.app.example/index/user.html");
                startActivity(intent);
            }
        });
        //隐私权声明
        mYisiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySetGyGGActivity.this,WebActivity.class);
                intent.putExtra("title","隐私权声明");
                intent.putExtra("url","http://admin.app.example/index/long.html");
                startActivity(intent);
            }
        });
        //免责声明
        mShengming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySetGyGGActivity.this,WebActivity.class);
                intent.putExtra("title","免责声明");
                intent.putExtra("url","http://admin.app.example/index/free.html");
                startActivity(intent);
            }
        });
    }
}
