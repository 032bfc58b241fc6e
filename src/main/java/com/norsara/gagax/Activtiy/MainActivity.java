/*
 * Acts as the launch splash screen: it waits two seconds, then decides where the app starts. On
 * the first run it records a flag and opens StartActivity. On later runs it restores the saved
 * session into Api's static fields. If a user id exists, it asks the server for that user's
 * profile to check the session and gender. The reply leads to HomeActivity, or to SexActivity when
 * gender is "2", and clears the session first when the server reports it invalid.
 * qzShowEditonDialog separately downloads a package behind a progress dialog and then moves on to
 * HomeActivity.
 */
package com.norsara.gagax.Activtiy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.maning.updatelibrary.InstallUtils;
import com.norsara.gagax.Bean.BeanUserData;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private SharedPreferences userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and the fullscreen flag hides the
        // status bar on the splash.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /*
         * 延时跳页
         * */
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //判断第一次启动 引导页
                SharedPreferences sharedPreferences = getSharedPreferences("GGDataQD", MODE_PRIVATE);
                // The flag defaults to true, so a missing entry means first launch. It is written
                // false with commit before leaving, so the next launch skips StartActivity.
                Boolean data = sharedPreferences.getBoolean("FIRST", true);
                if (data) {
                    sharedPreferences.edit().putBoolean("FIRST", false).commit();
                    startActivity(new Intent(getApplicationContext(), StartActivity.class));
                    finish();
                } else {
                    //sp取值
                    userData = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    // All three default to the empty string; an empty UserId is treated as logged
                    // out.
                    String token = userData.getString("token", "");
                    String userId = userData.getString("UserId", "");
                    String phone = userData.getString("Phone", "");
                    if (!"".equals(userId)) {
                        // Filled before the check, so the static fields keep the saved session
                        // unless a reply below clears them.
                        Api.Tokey = token;
                        Api.Userid = userId;
                        Api.Phone = phone;
                        //判断性别
                        FormBody requestBody = new FormBody.Builder()
                                .add("seeUserId", userId)
                                .build();
                        // Each branch below starts a single activity and finishes this one.
                        okhttpUtlis.getInstance().sendPost(Api.Api + "gaga/userInfo", requestBody, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Server out of reach: the saved session is kept and Home opens.
                                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                finish();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read once and matched against exact reply strings.
                                // Any difference in spacing or key order falls through to the Gson
                                // branch.
                                String jsonable = response.body().string();
                                if ("{\"code\":1,\"message\":\"\"}".equals(jsonable)) {
                                    //token过期
                                    Api.Tokey = Api.Userid = Api.Phone = "";
                                    getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().clear().commit();
                                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                    finish();
                                } else if ("{\"code\":500,\"message\":\"1\"}".equals(jsonable)) {
                                    //token过期
                                    Api.Tokey = Api.Userid = Api.Phone = "";
                                    getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().clear().commit();
                                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                    finish();
                                } else if ("{\"code\":200,\"message\":\"success\"}".equals(jsonable)) {
                                    // A bare success reply carries no profile, so it goes straight
                                    // to Home with the session kept.
                                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                    finish();
                                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(jsonable)) {
                                    // A not-found reply keeps the session and opens Home.
                                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                    finish();
                                } else {
                                    // Any other body is parsed as a full profile. A null result or
                                    // a missing data object falls back to Home without touching
                                    // the session.
                                    BeanUserData beanUserData = new Gson().fromJson(jsonable, BeanUserData.class);
                                    if (beanUserData == null || beanUserData.getData() == null) {
                                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                        finish();
                                        return;
                                    }
                                    // Api.UserOne is filled from the profile's user number before
                                    // routing.
                                    Api.UserOne = beanUserData.getData().getUserno();
                                    String gender = beanUserData.getData().getGender();
                                    // Gender "2" goes to the gender picker; any other value,
                                    // including null, goes to Home.
                                    if ("2".equals(gender)) {
                                        //进入性别选择
                                        startActivity(new Intent(getApplicationContext(), SexActivity.class));
                                        finish();
                                    } else {
                                        //进入首页
                                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                        finish();
                                    }
                                }
                            }
                        });
                    } else {
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which this
                // anonymous Handler does not override.
                return false;
            }
        }).sendEmptyMessageDelayed(0, 2000);

    }


    /*
     * 强制更新
     * */
    public void qzShowEditonDialog(String url) {
        // Downloads from url to a fixed path on shared storage, and InstallUtils reports through
        // the callbacks below. onStart creates progressDialog, which onLoading and onFail then
        // rely on.
        InstallUtils.with(MainActivity.this)
                //下载链接
                .setApkUrl(url)
                //下载本地地址
                .setApkPath("/storage/emulated/0/GGFile/pfbnv.apk")
                //回调（进度，完成，失败等状态）
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMax(100);
                        progressDialog.setTitle("正在下载");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("皮肤包下载中请等待");
                        progressDialog.incrementProgressBy(0);

                        progressDialog.setIndeterminate(false);
                        // Cancelable is set true before show and false right after. The dialog
                        // therefore ends up not dismissable by back or by outside touches.
                        progressDialog.setCancelable(true);
                        progressDialog.show();

                        progressDialog.setCancelable(false);//设置点击进度对话框外的区域对话框不消失
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Only the search key is consumed; back is already blocked by
                                // setCancelable(false).
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {//屏蔽按键
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                    }

                    @Override
                    public void onComplete(String path) {
                        // A finished download opens HomeActivity and closes this screen.
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // Percent done by integer math: 512 of 2048 bytes gives 25. The product is
                        // computed in long, so large sizes do not overflow, and total must be
                        // above zero.
                        int progress = (int) (current * 100 / total);
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the dialog closes and a toast appears, but this screen stays
                        // open with no navigation.
                        progressDialog.dismiss();
                        MyToast.showToast(MainActivity.this, "下载失败");
                    }

                    @Override
                    public void cancle() {
                    }
                })
                .startDownload();
    }

}
