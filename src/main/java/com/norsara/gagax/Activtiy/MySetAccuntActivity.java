/*
 * Shows the account screen: the user ID from Api.UserOne and the phone number from Api.Phone, a
 * button that copies the ID to the clipboard, and a button that opens UpPhoneActivity. Both labels
 * are set only in onCreate, so changes to those Api fields appear only after the screen is created
 * again.
 */
package com.norsara.gagax.Activtiy;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;

public class MySetAccuntActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private TextView mId;
    private TextView mFz;
    private TextView mPhone;
    private TextView mXg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_set_accunt);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mId = (TextView) findViewById(R.id.id);
        mFz = (TextView) findViewById(R.id.fz);
        mPhone = (TextView) findViewById(R.id.phone);
        mXg = (TextView) findViewById(R.id.xg);


        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The label shows Api.UserOne, the ID the copy button puts on the clipboard.
        mId.setText("嘎尬ID:" + Api.UserOne);
        // Shows Api.Phone behind a fixed prefix; an empty value leaves only the prefix.
        mPhone.setText("手机号:" + Api.Phone );

        mFz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText replaces whatever is on the clipboard with the plain ID string, then a
                // toast confirms the copy.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(Api.UserOne);
                MyToast.showToast(MySetAccuntActivity.this, "复制成功，可以发给朋友们了。");
            }
        });

        // Returning from UpPhoneActivity does not refresh mPhone, because it is set only in
        // onCreate.
        mXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MySetAccuntActivity.this, UpPhoneActivity.class);
                startActivity(intent);
            }
        });


    }
}
