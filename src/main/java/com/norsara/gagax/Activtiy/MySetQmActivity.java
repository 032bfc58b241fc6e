/*
 * Edits the user's signature. The current text arrives in the intent extra "title" and fills the
 * input. Saving posts the new text as "autograph" to Api.insertuserdata, with flag "0" and every
 * other profile field blank. The reply is first compared with two exact JSON strings. Any other
 * body is parsed as BeanUserDataUp, and its data flag decides, on the UI thread, between a success
 * toast that closes the screen and a toast that shows the server's tips.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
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

public class MySetQmActivity extends AppCompatActivity {
    private LinearLayout mFh;
    private TextView mTitle;
    private EditText mQm;
    private TextView mBaochun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_set_qm);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mQm = (EditText) findViewById(R.id.qm);
        mBaochun = (TextView) findViewById(R.id.baochun);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The previous signature comes from the "title" extra; if that extra is missing, null is
        // passed to setText, which leaves the box empty.
        String signature = getIntent().getStringExtra("title");
        mQm.setText(signature);
        mBaochun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every profile field except autograph is sent as an empty string. userId comes
                // from the shared Api.Userid, which has to be set before this screen saves.
                FormBody body = new FormBody.Builder()
                        .add("flag","0")
                        .add("userId", Api.Userid)
                        .add("birthday","")
                        .add("image_url","")
                        .add("city","")
                        .add("gender","")
                        .add("vercCode","")
                        .add("telephone","")
                        .add("autograph",mQm.getText().toString())
                        .add("user_name","")
                        .build();
                okhttpUtlis.getInstance().sendPost(Api.insertuserdata, body,new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String s = response.body().string();
                        // These two bodies match only as whole strings and lead to no toast and no
                        // navigation; any change in spacing or field order sends the body to the
                        // JSON branch instead.
                        if ("{\"code\":500,\"message\":\"1\"}".equals(s)){

                        }else if ("{\"code\":200,\"message\":\"success\"}".equals(s)){

                        }else {
                            Gson gson = new Gson();
                            final BeanUserDataUp beanUserDataUp = gson.fromJson(s,BeanUserDataUp.class);
                            // The flag is read on the callback thread, and only the toast and
                            // finish, which touch the activity, are posted to the UI thread.
                            final int flag = beanUserDataUp.getData().getFlag();
                            MySetQmActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A flag of 1 shows a success toast and closes the screen; any
                                    // other value shows the server's tips text.
                                    if (flag ==1){
                                        MyToast.showToast(MySetQmActivity.this,"修改成功");
                                        finish();
                                    }else {
                                        String tips = beanUserDataUp.getData().getTips();
                                        MyToast.showToast(MySetQmActivity.this,tips);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
