/*
 * Shows seven push-notification switches, sets them from the server's pushlist answer and posts
 * each later toggle to uppush. onCreate binds the views, gives each switch a listener and then
 * sends the pushlist request. Its callback stores the parsed list in beanTs and sets the switches
 * on the UI thread. Each listener calls tsqq with a fixed index, 0 to 6 in layout order, and tsqq
 * reads that entry's push id from beanTs, so switch order and list order must match. A push_status
 * of 0 means checked, and checking a switch sends "0" back.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norsara.gagax.Bean.BeanTs;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MySetTzSetActivity extends AppCompatActivity {

    /**
     * Back control; a click on it only finishes the activity.
     */
    private LinearLayout mFh;
    private TextView mTitle;
    /**
     * The switches map to pushlist entries by position, mTextts at 0 through mGzdt at 6. Both the
     * load step and the listeners depend on this order.
     */
    private Switch mTextts;
    private Switch mGzgxts;
    private Switch mHuifuts;
    private Switch mZants;
    private Switch mBgzts;
    private Switch mBatts;
    private Switch mGzdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白底黑字状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must contain every id looked up below. For a missing id findViewById returns
        // null, and the listener calls that follow would throw.
        setContentView(R.layout.activity_my_set_tz_set);
        mFh = (LinearLayout)findViewById( R.id.fh);
        mTitle = (TextView)findViewById( R.id.title);
        mTextts = (Switch)findViewById( R.id.textts);
        mGzgxts = (Switch)findViewById( R.id.gzgxts);
        mHuifuts = (Switch)findViewById( R.id.huifuts);
        mZants = (Switch)findViewById( R.id.zants);
        mBgzts = (Switch)findViewById( R.id.bgzts);
        mBatts = (Switch)findViewById( R.id.batts);
        mGzdt = (Switch)findViewById( R.id.gzdt);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySetTzSetActivity.this.finish();
            }
        });

        // Checked sends pushStatus "0" and unchecked sends "1", the reverse of what the names
        // suggest. Each listener passes its switch's index in beanTs, which is assigned only when the
        // pushlist response arrives with its list; until then a toggle sends nothing.
        mTextts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tsqq(0,"0");
                }else {
                    tsqq(0,"1");
                }
            }
        });

        mGzgxts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    tsqq(1,"0");
                }else {

                    tsqq(1,"1");
                }
            }
        });

        mHuifuts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    tsqq(2,"0");
                }else {

                    tsqq(2,"1");
                }
            }
        });
        mZants.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    tsqq(3,"0");
                }else {

                    tsqq(3,"1");
                }
            }
        });
        mBgzts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    tsqq(4,"0");
                }else {

                    tsqq(4,"1");
                }
            }
        });
        mBatts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    tsqq(5,"0");
                }else {

                    tsqq(5,"1");
                }
            }
        });
        mGzdt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tsqq(6,"0");
                }else {
                    tsqq(6,"1");
                }
            }
        });

        // The list request carries an empty form body; its answer sets the starting state of every
        // switch.
        FormBody formBody=new FormBody.Builder().build();
        okhttpUtlis.getInstance().sendPost(Api.pushlist, formBody, new Callback() {
            // A failed request leaves beanTs null, so the switches keep their layout defaults and
            // tsqq drops every toggle.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body and may be called only once per response.
                final String data = response.body().string();
                Gson gson= new Gson();

                // This is assigned on OkHttp's callback thread, and only with a list. The switch
                // listeners then read it on the UI thread.
                BeanTs bean = gson.fromJson(data, BeanTs.class);
                // A null parse result or a missing data list returns here and leaves beanTs unset.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                beanTs = bean;

                // setChecked must run on the UI thread, hence the hand-off. beanTs is already set
                // when this runs, so each setChecked that changes a switch fires its listener and
                // posts that same status back to uppush.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Indexes 0 to 6 are read directly, so the list needs at least seven
                        // entries; a shorter list throws IndexOutOfBoundsException here on the UI
                        // thread.
                        List<BeanTs.DataBean> list = beanTs.getData();
                        int push_status = list.get(0).getPush_status();
                        int push_status1 = list.get(1).getPush_status();
                        int push_status2 = list.get(2).getPush_status();
                        int push_status3 = list.get(3).getPush_status();
                        int push_status4 = list.get(4).getPush_status();
                        int push_status5 = list.get(5).getPush_status();
                        int push_status6 = list.get(6).getPush_status();
                        // Status 0 checks the switch and any other value unchecks it: 0 checks
                        // mTextts, while 1 and 2 both uncheck it.
                        if(push_status==0){
                            mTextts.setChecked(true);
                        }else {
                            mTextts.setChecked(false);
                        }
                        if(push_status1==0){
                            mGzgxts.setChecked(true);
                        }else {
                            mGzgxts.setChecked(false);
                        }
                        if(push_status2==0){
                            mHuifuts.setChecked(true);
                        }else {
                            mHuifuts.setChecked(false);
                        }
                        if(push_status3==0){
                            mZants.setChecked(true);
                        }else {
                            mZants.setChecked(false);
                        }
                        if(push_status4==0){
                            mBgzts.setChecked(true);
                        }else {
                            mBgzts.setChecked(false);
                        }
                        if(push_status5==0){
                            mBatts.setChecked(true);
                        }else {
                            mBatts.setChecked(false);
                        }
                        if(push_status6==0){
                            mGzdt.setChecked(true);
                        }else {
                            mGzdt.setChecked(false);
                        }
                    }
                });
            }
        });



    }

    /**
     * Set only by the pushlist callback and read by tsqq; null means the list has not arrived.
     */
    private BeanTs beanTs;
    /**
     * Posts the new status of the switch at index in beanTs to uppush; before the push list has
     * come there is no id to post, and nothing is sent. Failure and response are both ignored, so
     * the switch keeps its toggled state whatever the server answers.
     */
    private void tsqq(int index,String ts){
        if(beanTs==null){
            return;
        }
        // For example, unchecking mHuifuts calls tsqq(2, "1"), which posts the third entry's push
        // id with pushStatus "1".
        FormBody formBody=new FormBody.Builder()
                .add("pushId",beanTs.getData().get(index).getPush_id())
                .add("pushStatus",ts)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.uppush, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }
}
