/*
 * Turns a locally stored teen mode on and off behind a passcode. The state lives in the "UserData"
 * preferences: "qsnbs" is "1" when the mode is on and anything else means off, and the code is
 * kept under "qsnpass". bs mirrors the stored flag so the button and popup text can follow it.
 * Tapping the button opens a full-screen popup whose PassWordLayout keeps enteredCode up to date.
 * Its confirm button either stores a new code and turns the mode on, or checks the code and turns
 * the mode off, while the window is dimmed as long as the popup is open.
 */
package com.norsara.gagax.Activtiy;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsara.gagax.R;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.PassWordLayout;

public class MySetQsnModeActivity extends AppCompatActivity {
    private LinearLayout mFh;
    private TextView mTitle;
    private TextView mKqqsnmode;
    /**
     * Opened once in onCreate and reused by the confirm handler both to read and to write the flag
     * and the code.
     */
    private SharedPreferences qsnmode;
    /*开关标识*/
    private String bs;
    /*密码*/
    private String enteredCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_my_set_qsn_mode);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mKqqsnmode = (TextView) findViewById(R.id.kqqsnmode);
        qsnmode = getSharedPreferences("UserData", MODE_PRIVATE);
        // A missing key reads as "", which counts as off, so a first run shows the turn-on label;
        // bs must be changed together with the stored value, or the next popup asks for the wrong
        // action.
        bs = qsnmode.getString("qsnbs", "");
        if ("1".equals(bs)) {
            mKqqsnmode.setText("关闭青少年模式");
            mKqqsnmode.setBackgroundResource(R.drawable.shape_s_hui_yuan);
        } else {
            mKqqsnmode.setBackgroundResource(R.drawable.shape_sex_gz);
            mKqqsnmode.setText("开启青少年模式");
        }
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKqqsnmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup starts with no code typed, so 确定 checks only what is typed in it.
                enteredCode = null;
                // The popup view is inflated fresh on each tap, so every popup gets a new
                // PassWordLayout and its own listeners.
                final View inflate = getLayoutInflater().inflate(R.layout.popup_qsnmode_pass, null);
                //创建并赋值PopupWindow
                final PopupWindow popWnd = new PopupWindow(inflate,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                //设置PopupWindow是否能响应外部点击事件
                popWnd.setFocusable(true);
                //设置背景，使PopupWindow能响应点击事件
                popWnd.setBackgroundDrawable(new BitmapDrawable());
                // The dismiss listener reuses this same LayoutParams object and sets alpha back to
                // 1.0 to undo the 0.7 dim applied here.
                final WindowManager.LayoutParams lp = MySetQsnModeActivity.this.getWindow().getAttributes();
                lp.alpha = 0.7f;
                MySetQsnModeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                MySetQsnModeActivity.this.getWindow().setAttributes(lp);

                // 显示PopupWindow
                int[] location = new int[2];
                inflate.getLocationOnScreen(location);
                // The popup is shown 100 ms later, and any exception from showAtLocation is
                // caught, so in that case the popup does not appear.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            popWnd.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                        } catch (Exception e) {
                        }
                    }
                }, 100);
                //关闭时恢复背景
                popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //设置背景透明度
                        lp.alpha = 1.0f;
                        MySetQsnModeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        MySetQsnModeActivity.this.getWindow().setAttributes(lp);
                    }
                });
                final PassWordLayout pa2 = (PassWordLayout) inflate.findViewById(R.id.pa2);
                final TextView title = (TextView) inflate.findViewById(R.id.title);
                LinearLayout fh = (LinearLayout) inflate.findViewById(R.id.fh);
                // The popup title follows bs: with the mode on it asks for the existing code,
                // otherwise it asks for a new one.
                if ("1".equals(bs)){
                    title.setText("输入密码");
                }else {
                    title.setText("设置密码");
                }
                pa2.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
                    @Override
                    public void onChange(String digit) {
                        // Each change overwrites enteredCode with the string the layout passes, so
                        // confirm uses the latest value.
                        enteredCode = digit;
                    }

                    @Override
                    public void onFinished(String digit) {

                    }

                    @Override
                    public void onNull() {

                    }
                });
                inflate.findViewById(R.id.qd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null covers a popup in which nothing has been typed since it opened.
                        if (enteredCode == null || "".equals(enteredCode)) {
                            MyToast.showToast(MySetQsnModeActivity.this, "密码不能为空");
                            return;
                        } else {
                            if ("1".equals(bs)) {
                                // The code set when the mode went on must be typed again; a mode
                                // turned on before its code was kept has none to compare.
                                if (!enteredCode.equals(qsnmode.getString("qsnpass", enteredCode))) {
                                    MyToast.showToast(MySetQsnModeActivity.this, "密码错误");
                                    return;
                                }
                                bs = "0";
                                // bs is updated before the write so the next tap sees the new
                                // state; commit() writes synchronously. The stored code is left as
                                // it is and is overwritten the next time the mode is turned on.
                                qsnmode.edit().putString("qsnbs", "0").commit();
                                mKqqsnmode.setText("开启青少年模式");
                                mKqqsnmode.setBackgroundResource(R.drawable.shape_sex_gz);
                            } else {
                                bs = "1";
                                // The flag and the new code are saved in one edit, so the code
                                // needed to turn the mode off is the one chosen here; for example,
                                // setting 1234 means 1234 must be typed next time.
                                qsnmode.edit().putString("qsnbs", "1").putString("qsnpass", enteredCode).commit();
                                mKqqsnmode.setText("关闭青少年模式");
                                mKqqsnmode.setBackgroundResource(R.drawable.shape_s_hui_yuan);
                            }
                            // The popup closes only after a successful change; a wrong code
                            // returns earlier and leaves it open for another try.
                            popWnd.dismiss();
                        }
                    }
                });
                fh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the popup without changing any state; the dismiss listener still
                        // restores the window alpha.
                        popWnd.dismiss();
                    }
                });
            }
        });
    }
}
