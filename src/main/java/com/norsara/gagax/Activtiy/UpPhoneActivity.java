/*
 * Changes the account's phone number in two steps. The code button sends the number to Api.dlcode.
 * On "success" it starts a 60-second countdown and the button can't be tapped until it ends. The
 * save button sends the number and the typed code to gaga/updateUserInfo. Only when the answer's
 * data.flag is 1 are Api.Phone and the saved "Phone" updated and the screen closed. Network
 * callbacks hand results to views through runOnUiThread. onDestroy stops a running countdown.
 */
package com.norsara.gagax.Activtiy;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norsara.gagax.Bean.BeanCode;
import com.norsara.gagax.Bean.BeanUserDataUp;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 修改手机号: asks an SMS code for the new number, then saves the number with that code through
 * gaga/updateUserInfo. On success Api.Phone and the saved "Phone" follow.
 */
public class UpPhoneActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private EditText mPhone;
    private EditText mPass;
    private TextView mCode;
    private TextView mButton;
    /**
     * Kept in a field so onDestroy can cancel it; it stays null until a code has been sent.
     */
    private CountDownTimer timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_up_phone);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mPhone = (EditText) findViewById(R.id.phone);
        mPass = (EditText) findViewById(R.id.pass);
        mCode = (TextView) findViewById(R.id.code);
        mButton = (TextView) findViewById(R.id.button);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText(getString(R.string.screens_up_phone));
        mCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                // Only an empty field is refused here; the number's form is left to the server.
                if ("".equals(phone)) {
                    MyToast.showToast(UpPhoneActivity.this, "手机号不能为空");
                    return;
                }
                getCode(phone);
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString();
                String code = mPass.getText().toString();
                // Checks the phone first, so the user sees one toast at a time.
                if ("".equals(phone)) {
                    MyToast.showToast(UpPhoneActivity.this, "手机号不能为空");
                } else if ("".equals(code)) {
                    MyToast.showToast(UpPhoneActivity.this, "验证码不能为空");
                } else {
                    upPhone(phone, code);
                }
            }
        });
    }

    /**
     * 获取验证码: the code button is locked for 60 s once the code is sent.
     */
    private void getCode(String phone) {
        FormBody formBody = new FormBody.Builder().add("phone", phone).build();
        okhttpUtlis.getInstance().sendPost(Api.dlcode, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // This exact failure body is ignored without a toast.
                if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                    return;
                }
                // The message decides the outcome: "success" starts the countdown, and anything
                // else is shown as it comes.
                final String message = new Gson().fromJson(data, BeanCode.class).getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("success".equals(message)) {
                            MyToast.showToast(UpPhoneActivity.this, "获取验证码成功");
                            startCountDown();
                        } else {
                            MyToast.showToast(UpPhoneActivity.this, message);
                        }
                    }
                });
            }
        });
    }

    private void startCountDown() {
        // The countdown text replaces the button label, and onFinish restores both the label and
        // the click.
        mCode.setClickable(false);
        timeCount = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time: 59,990 ms shows "59s".
                mCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mCode.setText(getString(R.string.screens_get_code));
                mCode.setClickable(true);
            }
        };
        timeCount.start();
    }

    /**
     * 修改手机号: the same field set as the other profile edits, with telephone and vercCode filled.
     */
    private void upPhone(final String phone, String code) {
        // Only vercCode and telephone carry values; every other profile field is sent empty.
        FormBody formBody = new FormBody.Builder().add("flag", "0")
                .add("userId", Api.Userid)
                .add("birthday", "")
                .add("image_url", "")
                .add("city", "")
                .add("gender", "")
                .add("vercCode", code)
                .add("telephone", phone)
                .add("autograph", "")
                .add("user_name", "")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "gaga/updateUserInfo", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                    return;
                }
                // This compact body has no data object to parse, so the handler returns and the
                // screen stays open with no toast.
                if ("{\"code\":200,\"message\":\"success\"}".equals(data)) {
                    return;
                }
                final BeanUserDataUp beanUserData = new Gson().fromJson(data, BeanUserDataUp.class);
                // data.flag 1 means the number was saved; any other flag shows data.tips.
                final int flag = beanUserData.getData().getFlag();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (flag == 1) {//成功
                            // The in-memory value and the copy in the "UserData" preferences
                            // change together; commit writes at once.
                            Api.Phone = phone;
                            getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("Phone", phone).commit();
                            MyToast.showToast(UpPhoneActivity.this, "修改成功");
                            finish();
                        } else {
                            MyToast.showToast(UpPhoneActivity.this, beanUserData.getData().getTips());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching this screen's views after it is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
