/*
 * Asks a freshly signed-in user to choose a gender and saves it. Tapping either row sets sex to 1
 * or 0 and swaps the two avatar images to show which is selected. The button refuses to submit
 * while sex still holds its starting value of 2. tjuserdata posts an updateUserInfo form with flag
 * "0", Api.Userid and the gender, with the other fields blank; a reply flag of 1 opens
 * HomeActivity and closes this screen. qzShowEditonDialog downloads an APK to a fixed path and
 * shows its progress in a dialog.
 */
package com.norsara.gagax.Activtiy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.maning.updatelibrary.InstallUtils;
import com.norsara.gagax.Bean.BeanUserDataUp;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class SexActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private LinearLayout mNan;
    private LinearLayout mNv;
    private CircleImageView mNant;
    private CircleImageView mNvt;
    private TextView mButton;
    /**
     * 2 is the "nothing chosen yet" value that the submit button checks for; the taps below set 1
     * or 0.
     */
    private int sex = 2;//1  男生    0 女生
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_sex);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mNan = (LinearLayout) findViewById(R.id.nan);
        mNv = (LinearLayout) findViewById(R.id.nv);
        mButton = (TextView) findViewById(R.id.button);
        mNant = (CircleImageView) findViewById(R.id.nant);
        mNvt = (CircleImageView) findViewById(R.id.nvt);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 1;
                // The "_xz" image marks the selected row, so each tap sets one avatar to selected
                // and the other back to plain.
                mNant.setImageResource(R.mipmap.sex_nan_xz);
                mNvt.setImageResource(R.mipmap.sex_nv);
            }
        });
        mNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 0;
                mNant.setImageResource(R.mipmap.sex_nan);
                mNvt.setImageResource(R.mipmap.sex_nv_xz);

            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a value other than 2, meaning a row has been tapped, leads to a request.
                if (sex != 2) {
                    tjuserdata();
                } else {
                    MyToast.show(SexActivity.this, "请选择性别");
                }
            }
        });
    }

    /**
     * 提交基本数据
     */
    private void tjuserdata() {
        // Flag "0" is used with every profile field blank except userId and gender; the gender is
        // sent as text, for example "1".
        FormBody formBody = new FormBody.Builder().add("flag", "0")
                .add("userId", Api.Userid)
                .add("birthday", "")
                .add("image_url", "")
                .add("city", "")
                .add("gender", "" + sex)
                .add("vercCode", "")
                .add("telephone", "")
                .add("user_name", "")
                .build();
        // The URL is the Api.Api prefix plus the update path, the same endpoint TxActivity uses
        // for the avatar.
        okhttpUtlis.getInstance().sendPost(Api.Api + "gaga/updateUserInfo", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // The same exact-string shortcuts as on the login screen: neither body gives the
                // user any feedback, nor does any other body without data below.
                if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(data)) {
                    return;
                }
                Gson g = new Gson();
                final BeanUserDataUp beanUserData;
                try {
                    beanUserData = g.fromJson(data, BeanUserDataUp.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                // A body without data, or one that is not JSON, is dropped like the two above.
                if (beanUserData == null || beanUserData.getData() == null) {
                    return;
                }
                // The flag is read on the network thread and kept final so that the posted
                // runnable can use it.
                final int flag = beanUserData.getData().getFlag();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Flag 1 counts as success; any other flag shows the server's tips text
                        // and keeps the user on this screen to try again.
                        if (flag == 1) {//成功
                            MyToast.show(SexActivity.this, "修改成功");
                            startActivity(new Intent(SexActivity.this, HomeActivity.class));
                            finish();
                        } else {
                            String tips = beanUserData.getData().getTips();
                            MyToast.show(SexActivity.this, tips);
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新apk下载
     */
    public void qzShowEditonDialog(String Url) {

        //数据拼装
        InstallUtils.with(this)
                //必须-下载地址
                .setApkUrl(Url)
                //非必须-下载保存的文件的完整路径+文件名
                .setApkPath("/storage/emulated/0/GGFile/pfbnv.apk")
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        // The dialog is built when the download starts; a maximum of 100 makes the
                        // progress value a percentage.
                        progressDialog = new ProgressDialog(SexActivity.this);
                        progressDialog.setMax(100);
                        progressDialog.setTitle("正在下载");
                        //设置水平进度条样式
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        //设置对话框的提示信息。
                        progressDialog.setMessage("皮肤包下载中请等待");
                        //设置对话框中的进度数字初始化值。
                        progressDialog.incrementProgressBy(0);
                        //设置对话框是否为一个确定进度对话框。
                        progressDialog.setIndeterminate(false);
                        //设置对话框是否可以取消。
                        progressDialog.setCancelable(true);
                        //显示对话框
                        progressDialog.show();
                        Drawable sdr = getResources().getDrawable(R.drawable.shape_progressbar);
                        progressDialog.setProgressDrawable(sdr);
                        // This later call overrides the setCancelable(true) above, so the dialog
                        // cannot be dismissed with back.
                        progressDialog.setCancelable(false);//不能手动取消下载进度对话框   
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                // Returns true only for the search key, which consumes that key so
                                // it has no effect while the download runs.
                                return keyCode == KeyEvent.KEYCODE_SEARCH;
                            }
                        });
                    }

                    @Override
                    public void onComplete(String path) {
                        String file = Environment.getExternalStorageDirectory().getPath();
                        // The dialog is dismissed once the file is written, but the path passed in
                        // is not used here.
                        progressDialog.dismiss();
                    }


                    @Override
                    public void onLoading(long total, long current) {
                        // Multiplying before dividing keeps the fraction: 512 of 2048 bytes gives
                        // 51200 / 2048 = 25.
                        int i = (int) ((current * 100) / total);
                        progressDialog.setProgress(i);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the dialog is closed before the toast so the message can be
                        // seen.
                        progressDialog.dismiss();
                        MyToast.show(SexActivity.this, "下载失败");
                    }

                    @Override
                    public void cancle() {

                    }
                })
                //开始下载
                .startDownload();
    }
}
