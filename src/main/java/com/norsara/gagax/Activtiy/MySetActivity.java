/*
 * Settings hub for the signed-in user. onCreate measures a GGFile folder on external storage and
 * shows its size, offers a dialog that deletes it, binds a switch saved as pfbs in the UserData
 * preferences, opens sub-screens from rows, and offers a sign-out dialog that clears the session
 * and preferences and moves to RegisterActivity. qzShowEditonDialog downloads a file into a GGFile
 * path while a progress dialog tracks it; the dialog field is created in onStart and used by the
 * later callbacks.
 */
package com.norsara.gagax.Activtiy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.maning.updatelibrary.InstallUtils;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.GetFileSizeUtil;
import com.norsara.gagax.Utils.MessageDialog;
import com.norsara.gagax.Utils.MyToast;

import java.io.File;
import java.text.DecimalFormat;

public class MySetActivity extends AppCompatActivity {
    private LinearLayout mFh;
    private TextView mTitle;
    private LinearLayout mAnquan;
    private LinearLayout mTz;
    private LinearLayout mQsnmode;
    private LinearLayout mHcqc;
    private LinearLayout mGgxg;
    private LinearLayout mKf;
    private TextView mTc;
    private Switch mYjmode;
    private TextView huanc;
    /**
     * Created in the download's onStart and used by onLoading, onComplete and onFail, so those
     * callbacks rely on onStart having run first.
     */
    private ProgressDialog progressDialog;
    private LinearLayout mBlacklist;
    private Context packageContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_my_set);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mAnquan = (LinearLayout) findViewById(R.id.anquan);
        mTz = (LinearLayout) findViewById(R.id.tz);
        mQsnmode = (LinearLayout) findViewById(R.id.qsnmode);
        mHcqc = (LinearLayout) findViewById(R.id.hcqc);
        mGgxg = (LinearLayout) findViewById(R.id.ggxg);
        mKf = (LinearLayout) findViewById(R.id.kf);
        mTc = (TextView) findViewById(R.id.tc);
        mYjmode = (Switch) findViewById(R.id.yjmode);
        mBlacklist = (LinearLayout) findViewById(R.id.blacklist);
        huanc = (TextView) findViewById(R.id.huanc);


        // Total size in bytes of the GGFile folder; the label below shows it in the largest unit
        // whose threshold it does not reach.
        long len = GetFileSizeUtil.getFolderSize(new File(Environment.getExternalStorageDirectory() + "/GGFile"));
        String FormetFileSize;
        // The "#" pattern prints no decimals and rounds half-even: 500,000 bytes is 488.28 KB,
        // shown as "488KB"; 1,572,864 bytes is 1.5 MB, shown as "2MB"; 300 bytes shows as "0KB".
        DecimalFormat df = new DecimalFormat("#");

        if (len < 1024 * 1024) {
            FormetFileSize = df.format((double) len / 1024) + "KB";
        } else if (len < 1024 * 1024 * 1024) {
            FormetFileSize = df.format((double) len / (1024 * 1024)) + "MB";
        } else {
            FormetFileSize = df.format((double) len / (1024 * 1024 * 1024)) + "GB";
        }
        huanc.setText(FormetFileSize);
        mHcqc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation the folder contents are deleted and the label is set to "0Kb"
                // directly instead of measuring the folder again.
                MessageDialog.create(getSupportFragmentManager())
                        .setMsg("是否清除缓存？")
                        .setOkText("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GetFileSizeUtil.deleteFolderFile(Environment.getExternalStorageDirectory() + "/GGFile", true);
                                huanc.setText("0Kb");
                            }
                        }).setCancelText("取消").show();
            }
        });
        // This row and the others below only start their sub-screen; this activity stays
        // underneath.
        mBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySetActivity.this, BlackListActivity.class));
            }
        });


        mGgxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySetActivity.this, MySetGyGGActivity.class));
            }
        });


        // A stored "1" checks the switch; "0" or a missing key (read as "") leaves it unchecked.
        SharedPreferences userData = getSharedPreferences("UserData", MODE_PRIVATE);
        if ("1".equals(userData.getString("pfbs", ""))) {
            mYjmode.setChecked(true);
        } else {
            mYjmode.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so showing the saved state writes
        // nothing. Each toggle then writes "1" or "0" with commit, which saves before returning.
        mYjmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    userData.edit().putString("pfbs", "1").commit();
                } else {
                    userData.edit().putString("pfbs", "0").commit();
                }
            }
        });


        mTz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySetActivity.this, MySetTzSetActivity.class));
            }
        });
        mQsnmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySetActivity.this, MySetQsnModeActivity.class));
            }
        });

        mAnquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySetActivity.this, MySetAccuntActivity.class));
            }
        });
        mKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MySetActivity.this, MySetKfActivty.class));
            }
        });
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Sign-out asks for confirmation first; cancelling changes nothing.
        mTc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.create(getSupportFragmentManager())
                        .setMsg("是否退出登录？")
                        .setOkText("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SharedPreferences userData = getSharedPreferences("UserData", MODE_PRIVATE);
                                // The in-memory session (token, id, phone) is cleared first so code reading Api
                                // sees the signed-out state. clear() removes every UserData key,
                                // including pfbs.
                                Api.Tokey = Api.Userid = Api.Phone = "";
                                userData.edit().clear().commit();
                                // The "bs" extra set to "1" goes to RegisterActivity; finish()
                                // closes only this settings screen.
                                Intent intent = new Intent(MySetActivity.this, RegisterActivity.class);
                                intent.putExtra("bs", "1");
                                startActivity(intent);
                                finish();
                            }
                        }).setCancelText("取消").show();

            }
        });


    }


    /**
     * Downloads the file at img_url into the GGFile folder while showing a progress dialog. On
     * completion it only dismisses the dialog; a failure dismisses it and says so.
     */
    public void qzShowEditonDialog(String img_url) {

        // The file name is the last non-empty path segment, because split drops trailing empty
        // strings. For a URL ending in /files/pack.apk, fileName is pack.apk, and any query
        // string stays in the name.
        String[] split = img_url.split("/");

        // The file name taken from the URL becomes the last segment of the save path.
        String fileName = split[split.length - 1];
        // The builder takes the download URL, the target path and the callbacks, and startDownload
        // begins the transfer.
        InstallUtils
                .with(this)
                .setApkUrl(img_url)
                //保存文件位置
                .setApkPath("/storage/emulated/0/GGFile/" + fileName)
                .

                        setCallBack(new InstallUtils.DownloadCallBack() {

                            @Override
                            public void onStart() {
                                //下载开始，自定义对话框样式
                                progressDialog = new ProgressDialog(MySetActivity.this);
                                progressDialog.setMax(100);
                                progressDialog.setTitle("正在下载");
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setMessage("皮肤包下载中请等待");
                                progressDialog.incrementProgressBy(0);//进度条的初始值
                                progressDialog.setIndeterminate(false);
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                                //默认是可以取消的。见下面的setCancelable(false) ，
// 点击物理返回键或者 点击进度条外部，对话框不消失。读条也不隐藏；
                                progressDialog.setCancelable(false);  //点击进度条外部是否消失，

                                //屏蔽搜索键
                                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        return keyCode == KeyEvent.KEYCODE_SEARCH;
                                    }
                                });

                            }

                            @Override
                            public void onComplete(String path) {
                                //下载完成，自定义对话框消失


                                progressDialog.dismiss();
                            }

                            @Override
                            public void onLoading(long total, long current) {
                                //下载中
                                int percent = (int) ((current * 100) / total);

                                progressDialog.setProgress(percent);
                            }

                            // A failure dismisses the dialog and shows a toast that the download
                            // failed; a partly written file is left to the library.
                            @Override
                            public void onFail(Exception e) {
                                //下载失败
                                progressDialog.dismiss();
                                MyToast.show(MySetActivity.this, "下载失败");
                            }


                            @Override
                            public void cancle() {

                            }
                        }).

                        startDownload();
    }
}
