/*
 * Signs a user in with a phone number and a texted verification code, and offers QQ sign-in as
 * well. Tapping the code button posts the phone number to Api.dlcode. For most replies it then
 * starts a 60-second TimeCount, which shows the seconds left on the button and blocks further
 * taps. The register button posts the phone number and code to Api.dlyz. A reply that carries data
 * is stored both in the static Api fields and in the "UserData" preferences, and the screen then
 * moves on to SexActivity or HomeActivity depending on the gender returned. QQ results return
 * through onActivityResult, which forwards them to the listener that pack_qqdl creates.
 */
package com.norsara.gagax.Activtiy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norsara.gagax.Bean.BeanCode;
import com.norsara.gagax.Bean.BeanUserDl;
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

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Runs its callbacks on the thread that started it, which here is the main thread, and drives
     * the label and clickability of the outer mCode field.
     */
    public class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
        }

        @Override
        public void onFinish() {//计时完毕时触发    
            // Restores the label and clickability so another code can be requested; the grey
            // background set on start is not reset here.
            mCode.setText("获取验证码");
            mCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示    
            // Disabling the button on every tick keeps it locked for the whole count, not just
            // after the first tap.
            mCode.setClickable(false);
            // Integer division truncates, so 59800 ms remaining shows as "59s".
            mCode.setText(millisUntilFinished / 1000 + "s");
        }
    }


    private TextView mDele;
    private EditText mPhone;
    private EditText mPass;
    private TextView mCode;
    private TextView mRegister;
    private ImageView mQq;
    private ImageView mWb;
    private ImageView mWx;
    /**
     * The "UserData" preferences file; login writes "token", "UserId" and "Phone" here, and
     * TxActivity reads "UserId" back.
     */
    private SharedPreferences userData;
    private Tencent mTencent;
    private IUiListener listener;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Holds the "bs" extra from the launching intent; onKeyDown is the only code that reads it.
     */
    private String launchSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchSource = getIntent().getStringExtra("bs");

        // The status bar colour takes effect only while the window draws system bar backgrounds
        // and is not translucent; the light-status flag then switches the icons to dark on the
        // white bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_register);
        userData = getSharedPreferences("UserData", MODE_PRIVATE);
        mDele = (TextView) findViewById(R.id.dele);
        mPhone = (EditText) findViewById(R.id.phone);
        mPass = (EditText) findViewById(R.id.pass);
        mCode = (TextView) findViewById(R.id.code);
        mRegister = (TextView) findViewById(R.id.register);
        mWx = (ImageView) findViewById(R.id.wx);
        mQq = (ImageView) findViewById(R.id.qq);
        mWb = (ImageView) findViewById(R.id.wb);
        mWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pack_qqdl();
            }
        });
        mWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the phone field; the code field is left as it is.
                mPhone.setText("");
            }
        });
        mCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mPhone.getText().toString();
                // An empty phone number gets a toast and sends no request.
                if (!"".equals(phone)) {
                    FormBody formBody = new FormBody.Builder().add("phone", phone).build();
                    // OkHttp calls back on a background thread, so every view change below is
                    // posted with runOnUiThread.
                    okhttpUtlis.getInstance().sendPost(Api.dlcode, formBody, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body can be read only once, so it is copied into a string before
                            // any of the checks.
                            String data = response.body().string();
                            // Both shortcuts compare the exact text; the same JSON with different
                            // spacing falls through to Gson. Neither of these bodies starts the
                            // countdown or shows a toast.
                            if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                                return;
                            }
                            if ("{\"code\":200,\"message\":\"success\"}".equals(data)) {
                                return;
                            }
                            Gson g = new Gson();
                            BeanCode beanCode = g.fromJson(data, BeanCode.class);
                            String message = beanCode.getMessage();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 60000 ms in steps of 1000 ms gives about sixty label
                                    // updates. A new timer is created on each accepted reply.
                                    TimeCount timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                    mCode.setBackgroundResource(R.drawable.shape_s_hui_yuan);
                                    // A message of "success" gets a fixed toast; any other server
                                    // message is shown word for word.
                                    if ("success".equals(message)) {
                                        MyToast.showToast(RegisterActivity.this, "获取验证码成功");
                                    } else {
                                        MyToast.showToast(RegisterActivity.this, message);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    MyToast.showToast(RegisterActivity.this, "手机号不能为空");
                }
            }
        });
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field named mPass holds the verification code, which is sent below as
                // "vercCode".
                final String phone = mPhone.getText().toString();
                final String pass = mPass.getText().toString();
                // Each of the two fields is checked separately, so an empty phone number and an
                // empty code get different toasts.
                if (!"".equals(phone)) {
                    if (!"".equals(pass)) {

                        FormBody formBody = new FormBody.Builder().add("phone", phone).add("vercCode", pass).build();
                        okhttpUtlis.getInstance().sendPost(Api.dlyz, formBody, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String data = response.body().string();
                                if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                                    return;
                                }
                                if ("{\"code\":200,\"message\":\"success\"}".equals(data)) {
                                    return;
                                }
                                Gson g = new Gson();
                                BeanUserDl beanUserDl = g.fromJson(data, BeanUserDl.class);
                                // A reply with no "data" object (e.g. a wrong or expired code)
                                // logs nobody in.
                                if (beanUserDl == null || beanUserDl.getData() == null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyToast.showToast(RegisterActivity.this, "登录失败");
                                        }
                                    });
                                    return;
                                }
                                // The three values go into static Api fields so that other screens
                                // can use them without reading preferences; SexActivity, for one,
                                // sends Api.Userid.
                                String token = beanUserDl.getData().getToken();
                                String usrid = beanUserDl.getData().getUser_id();
                                String telephone = beanUserDl.getData().getTelephone();
                                Api.Tokey = token;
                                Api.Userid = usrid;
                                Api.Phone = telephone;
                                // Each value gets its own editor and synchronous commit; this runs
                                // on the OkHttp thread, so the UI does not wait on the disk write.
                                userData.edit().putString("token", token).commit();
                                userData.edit().putString("UserId", usrid).commit();
                                userData.edit().putString("Phone", telephone).commit();
                                // A gender of "2" sends the user to SexActivity to choose one, and
                                // any other value goes straight to HomeActivity. Both paths finish
                                // this screen.
                                if ("2".equals(beanUserDl.getData().getGender())) {
                                    Intent intent = new Intent(RegisterActivity.this, SexActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    } else {
                        MyToast.showToast(RegisterActivity.this, "验证码不能为空");
                    }
                } else {
                    MyToast.show(RegisterActivity.this, "手机号不能为空");
                }
            }
        });
    }

    /**
     * 按下返回键时直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held key act once, and returning true consumes the event so
        // the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (launchSource == null) {
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Creates a fresh Tencent instance on each tap and starts a QQ login only when QQ is installed
     * and there is no valid session; if a session is already valid, the tap does nothing. The
     * outcome arrives later through onActivityResult and the listener made here.
     */
    public void pack_qqdl() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        if (!hasApp(this, "com.tencent.mobileqq")) {
            MyToast.show(this, "未安装QQ应用");
            return;
        }
        if (!mTencent.isSessionValid()) {
            listener = new IUiListener() {
                @Override
                public void onComplete(Object object) {
                    // A reply missing any of the three keys throws inside the try, which is caught
                    // silently, so no toast appears.
                    JSONObject jsonObject = (JSONObject) object;
                    try {
                        String access_token = jsonObject.getString("access_token");
                        String expires_in = jsonObject.getString("expires_in");
                        String openid = jsonObject.getString("openid");
                        // The token and openid are kept only on the Tencent instance; they are not
                        // written to the preferences or the Api fields the phone login uses.
                        mTencent.setAccessToken(access_token, expires_in);
                        mTencent.setOpenId(openid);
                        MyToast.show(RegisterActivity.this, "登录成功");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    MyToast.show(RegisterActivity.this, "登录失败");
                }

                @Override
                public void onCancel() {
                    MyToast.show(RegisterActivity.this, "登录取消");
                }
            };
            // Requests the "all" scope. The listener is stored in a field so that onActivityResult
            // can pass it to the SDK.
            mTencent.login(this, "all", listener);
        }
    }

    /**
     * 判断应用是否已安装
     */
    private boolean hasApp(Context context, String packagename) {
        // Builds a list of the package names of every installed package the PackageManager
        // returns, then checks for an exact name match; a name missing from that list yields
        // false.
        PackageManager packageManager = context.getPackageManager();
        // 获取手机里所有已经安装的APP列表
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        for (int i = 0; i < pinfo.size(); i++) {
            // 循环依次将从packageManager中获得的应用包名放入数组中
            pName.add(pinfo.get(i).packageName);
        }
        return pName.contains(packagename);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTencent stays null until the QQ button is used, hence the check before logout.
        if (mTencent != null)
            mTencent.logout(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the QQ SDK with the stored listener, which is null if QQ
        // login was never started.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        // Only for request 10100 with result 11101 is the data also passed to handleResultData.
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, listener);

            }
        }
    }
}
