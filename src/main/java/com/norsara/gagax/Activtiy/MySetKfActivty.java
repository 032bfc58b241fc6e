/*
 * Runs a small customer-service chat whose rows are BeanKf messages kept in one list that both the
 * adapter and the callbacks use. The list starts with a fixed greeting. Typing switches the send
 * label between an active and an idle color. Sending appends the user's row at once, posts the
 * text as the "problem" form field to Api.kf through okhttpUtlis, and parses the reply as
 * BeanKfqq, whose data content becomes a new service row. Reply handling posts every list and view
 * change through runOnUiThread, and each append is followed by notifyDataSetChanged so the
 * ListView redraws.
 */
package com.norsara.gagax.Activtiy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norsara.gagax.Adapter.AdapterKflistview;
import com.norsara.gagax.Bean.BeanKf;
import com.norsara.gagax.Bean.BeanKfqq;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MySetKfActivty extends AppCompatActivity {
    private LinearLayout mFh;
    private TextView mTitle;
    private ListView mListview;
    private EditText mFbcontent;
    private TextView mFb;
    /*输入框布局*/
    private LinearLayout mViewEdit;
    /**
     * Renders whatever beanKfs holds, so new rows are added to that list first and the adapter is
     * told afterwards.
     */
    private AdapterKflistview adapterKflistview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_set_kf_activty);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mListview = (ListView) findViewById(R.id.listview);
        mFbcontent = (EditText) findViewById(R.id.fbcontent);
        mFb = (TextView) findViewById(R.id.fb);
        mViewEdit = (LinearLayout) findViewById(R.id.viewEdit);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This is the only message store for the screen; it is final so the click and network
        // callbacks can capture it. Type 0 is used for service rows (the greeting and replies) and
        // type 1 for rows the user sends, which also carry Api.userimage.
        final List<BeanKf> beanKfs = new ArrayList<>();
        beanKfs.add(new BeanKf("嘎尬君在线为您服务！ 请问您有什么要咨询","",0));
        for (int i = 0; i < beanKfs.size(); i++) {
        }
        adapterKflistview = new AdapterKflistview(MySetKfActivty.this, beanKfs);
        mListview.setAdapter(adapterKflistview);
        mFbcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length above zero, for example one typed character, sets the active color;
                // back at zero the idle color returns.
                if (s.length() > 0) {
                    mFb.setTextColor(Color.parseColor("#f8607a"));
                } else {
                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                }
            }
        });
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is refused; text of just one space passes and is sent.
                if (!"".equals(mFbcontent.getText().toString())) {
                    Api.hideKeyboard(MySetKfActivty.this);
                    final String s = mFbcontent.getText().toString();
                    // The user's row is shown before the request goes out, so it stays in the list
                    // even when no usable reply comes back.
                    beanKfs.add(new BeanKf(s,Api.userimage,1));
                    adapterKflistview.notifyDataSetChanged();
                    // Clearing the box fires afterTextChanged with length 0, which resets the send
                    // label to the idle color.
                    mFbcontent.setText("");

                    FormBody body = new FormBody.Builder()
                            .add("problem",s)
                            .build();
                    okhttpUtlis.getInstance().sendPost(Api.kf, body,new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read into a string once; this s shadows the outer
                            // message text, which is no longer needed here.
                            String s = response.body().string();
                            Gson gson = new Gson();
                            BeanKfqq parsed = null;
                            // A body that is not valid JSON for BeanKfqq leaves parsed null, which
                            // the UI step turns into a failure toast instead of a crash.
                            try {
                                parsed = gson.fromJson(s,BeanKfqq.class);
                            } catch (JsonSyntaxException e) {
                            }
                            final BeanKfqq beanKfqq = parsed;
                            MySetKfActivty.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An error page or a reply with no answer in it adds no row.
                                    if (beanKfqq == null || beanKfqq.getData() == null) {
                                        MyToast.showToast(MySetKfActivty.this, "发送失败");
                                        return;
                                    }
                                    // The reply uses an empty image and type 0, the same shape as
                                    // the opening greeting.
                                    beanKfs.add(new BeanKf(beanKfqq.getData().getContent(),"",0));
                                    for (int i = 0; i < beanKfs.size(); i++) {
                                    }
                                    adapterKflistview.notifyDataSetChanged();
                                    // Resets the label and the box again once the reply has been
                                    // shown.
                                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                    mFbcontent.setText("");
                                }
                            });
                        }
                    });
                } else {
                    MyToast.showToast(MySetKfActivty.this, "内容不能为空");
                }
            }
        });
    }
}
