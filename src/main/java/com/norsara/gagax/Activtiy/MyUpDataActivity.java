/*
 * Lets the user view and edit a profile: nickname, gender, birthday, city, signature and avatar
 * image. onCreate wires pickers for gender, birthday and city and then loads the profile from
 * gaga/userInfo. onResume fetches gaga/getUserInfo and writes the same widgets, so the answer that
 * arrives last is the one shown. The pickers only change widget text and the sex field; nothing is
 * sent until tjuserdata reads the widgets and posts them to insertuserdata. A reply flag of 1
 * closes the screen, and any other flag shows the server's tips.
 */
package com.norsara.gagax.Activtiy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.maning.updatelibrary.InstallUtils;
import com.norsara.gagax.Bean.BeanUserData;
import com.norsara.gagax.Bean.BeanUserDataUp;
import com.norsara.gagax.Bean.BeanUserDatahx;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.BottomListDialog;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MyUpDataActivity extends AppCompatActivity {

    private String city;
    private LinearLayout mFh;
    private TextView mTitle;
    private LinearLayout mEnd;
    private CircleImageView mImageview;
    private TextView nielian;
    private EditText mPhone;
    private TextView mSex;
    private TextView mHappy;
    private TextView mCity;
    private EditText mQm;
    /**
     * Picker labels in index order. The chosen index is stored in sex and sent as gender, so "女"
     * sends "0" and "男" sends "1", which matches the "1" check used when loading.
     */
    private String[] sexArrays = new String[]{"女","男"};

    /**
     * Gender code, 0 or 1, set by the picker or by either profile load; it stays 0 if none of them
     * has run.
     */
    private int sex;

    /**
     * Null until the userInfo response arrives. The save button compares the typed nickname with
     * it, so while it is null the nickname is sent as typed.
     */
    private String user_name;
    /**
     * 选择性别
     */
    private void showSelectedSex() {
        // Each item click updates the label and sex together, so the two stay in step.
        BottomListDialog bottomListDialog = new BottomListDialog();
        bottomListDialog.setItems(sexArrays).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                sex = position;
                mSex.setText(sexArrays[position]);
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白底黑字状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_up_data);

        // One picker instance is created and initialized here and then reused; each city click
        // only replaces its config and listener before showing it.
        CityPickerView mPicker=new CityPickerView();
        mPicker.init(this);

        mFh = (LinearLayout)findViewById( R.id.fh);
        mTitle = (TextView)findViewById( R.id.title);
        nielian = (TextView)findViewById( R.id.nielian);
        mEnd = (LinearLayout)findViewById( R.id.end);
        mImageview = (CircleImageView)findViewById( R.id.imageview);
        mPhone = (EditText)findViewById( R.id.phone);
        mSex = (TextView)findViewById( R.id.sex);
        mHappy = (TextView)findViewById( R.id.happy);
        mCity = (TextView)findViewById( R.id.city);
        mQm = (EditText)findViewById( R.id.qm);

        // This view and mImageview both open TxActivity.
        nielian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MyUpDataActivity.this,TxActivity.class));

            }
        });
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUpDataActivity.this.finish();
            }
        });
        mSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedSex();
            }
        });
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel is set to start at province "北京" each time it opens.
                CityConfig cityConfig = new CityConfig.Builder().province("北京").build();
                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // A partial selection is ignored and leaves the shown city unchanged.
                        if (province == null || city == null || district == null) {
                            return;
                        }
                        // The three parts are joined with two spaces between them, and tjuserdata
                        // later sends this exact text as city.
                        mCity.setText(province.toString()+"  "+city.toString()+"  "+district.toString());
                    }

                    @Override
                    public void onCancel() {
                        MyToast.show(MyUpDataActivity.this, "已取消");
                    }
                });

                mPicker.showCityPicker();
            }
        });
        mHappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pvCustomTime = new TimePickerBuilder(MyUpDataActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        long timeStamp = date.getTime();//获取选中的时间戳

                        // The date becomes text in yyyy-MM-dd form, a four-digit year then a
                        // two-digit month and day; tjuserdata sends this text unchanged as
                        // birthday.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(Long.valueOf(timeStamp));
                        mHappy.setText(time);


                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒,false代表不显示
                        .build();


                // The wheel opens at the current time, not at the birthday already shown.
                pvCustomTime.setDate(Calendar.getInstance());//设置起始时间
                pvCustomTime.show();
            }
        });
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged nickname is sent as an empty string, and a changed one as typed.
                // user_name keeps the loaded nickname, so a refused one is sent again as typed.
                tjname = mPhone.getText().toString();
                if(tjname.equals(user_name)){
                    tjname = "";
                }
                tjuserdata();
            }
        });
        // The user id comes from the "UserData" preferences and is an empty string when none is
        // stored. The save request uses Api.Userid instead.
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String id = sp.getString("UserId", "");

        FormBody formBody=new FormBody.Builder()
                .add("seeUserId",id)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api+"gaga/userInfo", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                Gson gson= new Gson();
                // These two exact bodies are status replies with no profile data and are skipped.
                // The whole string is compared, so any change in spacing or field order falls
                // through to parsing.
                if("{\"code\":500,\"message\":\"1\"}".equals(data)){

                }else if("{\"code\":200,\"message\":\"success\"}".equals(data)){

                }else {
                    final BeanUserData beanUserData = gson.fromJson(data, BeanUserData.class);
                    // Another status body, such as an expired session, carries no data and is
                    // ignored like the two above.
                    if(beanUserData == null || beanUserData.getData() == null){
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have been left before the answer came.
                            if(isDestroyed()){
                                return;
                            }

                            // Kept so that a later save can tell whether the nickname was edited.
                            user_name = beanUserData.getData().getUser_name();

                            mPhone.setText(user_name);
                            // Gender "1" shows "男" and sets sex to 1; any other value shows "女"
                            // and sets 0.
                            if(beanUserData.getData().getGender().equals("1")){
                                mSex.setText("男");
                                sex = 1;
                            }else {
                                mSex.setText("女");
                                sex = 0;
                            }
                            mQm.setText(beanUserData.getData().getAutogtaph());
                            mCity.setText(beanUserData.getData().getCity());

                            // Glide loads the avatar URL asynchronously into the circular view.
                            Glide.with(MyUpDataActivity.this)
                                    .load(beanUserData.getData().getImage_url())
                                    .into(mImageview);


                        }
                    });

                }
            }
        });
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUpDataActivity.this.finish();
            }
        });
        mImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyUpDataActivity.this,TxActivity.class));
            }
        });
    }
    /**
     * Local path of the first picked image. In this class it only sets the image shown; the save
     * request sends image_url as an empty string.
     */
    private String path;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for PictureConfig.CHOOSE_REQUEST is handled.
        if(resultCode==RESULT_OK&&requestCode==PictureConfig.CHOOSE_REQUEST)
        {
            //图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // get(0) needs at least one item in the returned list.
            path = selectList.get(0).getPath();

            Glide.with(MyUpDataActivity.this)
                    .load(path)

                    .into(mImageview);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, including right after onCreate, so this
        // request and the userInfo one race to fill the same widgets.
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String id = sp.getString("UserId", "");
        FormBody formBody=new FormBody.Builder()
                .add("userId",id)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api+"gaga/getUserInfo", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                Gson gson= new Gson();
                if("{\"code\":500,\"message\":\"1\"}".equals(data)){

                }else if("{\"code\":200,\"message\":\"success\"}".equals(data)){

                }else {
                  final BeanUserDatahx beanUserData = gson.fromJson(data, BeanUserDatahx.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isDestroyed()){
                                return;
                            }

                            if("".equals(beanUserData.getData().getUser_name())){
                                mPhone.setText(beanUserData.getData().getUser_name());
                            }
                            // Birthday is filled only by this request, not by userInfo.
                            mHappy.setText(beanUserData.getData().getBirthday());
                            if(beanUserData.getData().getGender().equals("1")){
                                mSex.setText("男");
                                sex = 1;
                            }else {
                                mSex.setText("女");
                                sex = 0;
                            }
                            mQm.setText(beanUserData.getData().getAutogtaph());
                            mCity.setText(beanUserData.getData().getCity());
                            Glide.with(MyUpDataActivity.this)
                                    .load(beanUserData.getData().getImage_url())
                                    .into(mImageview);


                        }
                    });

                }
            }
        });
    }

    /**
     * Created in onStart and used by onLoading, onComplete and onFail, so those callbacks depend
     * on onStart having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Downloads the file at url to a fixed path while a progress dialog shows. When the download
     * completes it calls tjuserdata to post the profile.
     */
    public void qzShowEditonDialog(String url) {

        InstallUtils.with(this)
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载保存的文件的完整路径
                .setApkPath("/storage/emulated/0/GGFile/pfbnv.apk")
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(MyUpDataActivity.this);
                        progressDialog.setMax(100);
                        progressDialog.setTitle("正在下载");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("皮肤包下载中请等待");
                        progressDialog.incrementProgressBy(0);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(true);
                        Drawable drawable = getResources().getDrawable(R.drawable.shape_progressbar);
                        progressDialog.setProgressDrawable(drawable);
                        progressDialog.show();
                        // The dialog is cancelable while it is shown and set non-cancelable right
                        // after show, so the back key can't dismiss it; the key listener also
                        // consumes only the search key.
                        progressDialog.setCancelable(false);

                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                //只拦截搜索键
                                return keyCode == KeyEvent.KEYCODE_SEARCH;
                            }
                        });
                    }

                    @Override
                    public void onComplete(String path) {
                        final String sdCard = Environment.getExternalStorageDirectory().getPath();

                        progressDialog.dismiss();
                        tjuserdata();


                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // The percentage is computed in long before the cast: current 512 of total
                        // 2048 gives 51200 / 2048 = 25.
                        int pro = (int) (current * 100 / total);
                        progressDialog.setProgress(pro);
                    }

                    // On failure the dialog is dismissed and a toast shown, and the profile is not
                    // posted.
                    @Override
                    public void onFail(Exception e) {
                        progressDialog.dismiss();
                        MyToast.show(MyUpDataActivity.this, "下载失败");
                    }

                    @Override
                    public void cancle() {
                    }
                })
                //开始下载/弹出下载进度框
                .startDownload();
    }


    private void tjuserdata(){

        // Every field is read from the widgets at call time, so the post matches what is on
        // screen. image_url, vercCode and telephone are always sent empty, and user_name is tjname
        // as the last save click set it.
        FormBody formBody=new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("birthday",mHappy.getText().toString())
                .add("image_url","")
                 .add("city", mCity.getText().toString())
                .add("gender", ""+sex)
                .add("vercCode", "")
                .add("telephone", "")
                .add("autograph", mQm.getText().toString())
                .add("user_name", tjname)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.insertuserdata, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                Gson gson= new Gson();
                // These exact bodies, and any other body without data, produce no toast and do
                // not close the screen.
                if("{\"code\":500,\"message\":\"1\"}".equals(data)){

                }else if("{\"code\":200,\"message\":\"success\"}".equals(data)){

                }else {
                    final BeanUserDataUp beanBaseServer = gson.fromJson(data, BeanUserDataUp.class);
                    if(beanBaseServer == null || beanBaseServer.getData() == null){
                        return;
                    }

                    final int flag = beanBaseServer.getData().getFlag();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Flag 1 shows a toast and closes the screen. Any other value shows
                            // the server's tips and keeps the screen open so the user can correct
                            // the fields and save again.
                            if(flag==1){
                            MyToast.show(MyUpDataActivity.this,"修改成功");

                                    MyUpDataActivity.this.finish();


                            }else {
                                String tips = beanBaseServer.getData().getTips();
                                MyToast.show(MyUpDataActivity.this,tips);
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * Nickname to send, set only by the save click: empty when it matches user_name, otherwise the
     * typed text.
     */
    private String tjname;

}
