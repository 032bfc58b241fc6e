/*
 * Lets the user replace their avatar with one of the server's default images. onCreate starts two
 * requests that run independently: one fetches the profile for the stored UserId and shows its
 * current image, and the other loads the default images into the grid. Tapping a grid item stores
 * its URL in image_url and previews it together with its name. The end button sends an
 * updateUserInfo request only once an image has been picked, and closes the screen when the reply
 * flag is 1.
 */
package com.norsara.gagax.Activtiy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanTx;
import com.norsara.gagax.Bean.BeanUserData;
import com.norsara.gagax.Bean.BeanUserDataUp;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class TxActivity extends AppCompatActivity {


    private LinearLayout mFh;
    private TextView mTitle;
    private LinearLayout mEnd;
    private CircleImageView mImageview;
    private TextView mName;
    private GridView mGridview;
    /**
     * Stays empty until a grid item is tapped; the end button checks for the empty string to
     * decide whether to send anything.
     */
    private String image_url = "";
    /**
     * Filled in by the default-image callback and read by the item click handler to map a grid
     * position to its entry.
     */
    private List<BeanTx.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_tx);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mEnd = (LinearLayout) findViewById(R.id.end);
        mImageview = (CircleImageView) findViewById(R.id.imageview);
        mName = (TextView) findViewById(R.id.name);
        mGridview = (GridView) findViewById(R.id.gridview);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("UserData",
                Context.MODE_PRIVATE);
        // Reads the "UserId" key that the phone login writes; if it is absent, an empty string is
        // sent.
        String userId = sharedPreferences.getString("UserId", "");
        FormBody formBody = new FormBody.Builder().add("seeUserId", userId).build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "gaga/userInfo", formBody, new Callback() {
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
                final BeanUserData beanUserData = g.fromJson(data, BeanUserData.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The profile's current image is loaded into the same view that the grid
                        // picks later replace.
                        Glide.with(TxActivity.this).load(beanUserData.getData().getImage_url()).into(mImageview);

                    }
                });
            }
        });
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no image picked, the tap does nothing.
                if (!"".equals(image_url)){

                }else {
                    return;
                }
                // Only image_url is filled in, alongside flag "0"; the userId comes from the
                // static Api.Userid rather than the preference read above.
                FormBody formBody = new FormBody.Builder().add("flag", "0")
                        .add("userId", Api.Userid)
                        .add("birthday", "")
                        .add("image_url", image_url)
                        .add("city", "")
                        .add("gender", "")
                        .add("vercCode", "")
                        .add("telephone", "")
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
                        if ("{\"code\":200,\"message\":\"success\"}".equals(data)) {
                            return;
                        }
                        Gson g = new Gson();
                        final BeanUserDataUp beanUserData = g.fromJson(data, BeanUserDataUp.class);
                        final int flag = beanUserData.getData().getFlag();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Flag 1 closes the screen; any other flag shows the server's tips
                                // text and leaves the pick in place so it can be sent again.
                                if (flag == 1) {//成功
                                    MyToast.showToast(TxActivity.this, "修改成功");
                                    finish();
                                } else {
                                    String tips = beanUserData.getData().getTips();
                                    MyToast.showToast(TxActivity.this, tips);
                                }
                            }
                        });
                    }
                });
            }
        });

        FormBody formBody2 = new FormBody.Builder().build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "gaga/getDefaultImage", formBody2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other requests, this reply goes straight to Gson without the two
                // exact-text shortcuts.
                String data = response.body().string();
                Gson g = new Gson();
                BeanTx beanTx = g.fromJson(data, BeanTx.class);
                // The field is set on the network thread before the runnable is posted, so the
                // adapter and click handler both see this list.
                TxActivity.this.data = beanTx.getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Binds each entry's image URL and name into an item_tx cell.
                        ListViewAdapter<BeanTx.DataBean> adapter = new ListViewAdapter<BeanTx.DataBean>(TxActivity.this, TxActivity.this.data, R.layout.item_tx) {
                            @Override
                            public void convert(ViewHolder helper, BeanTx.DataBean item) {
                                helper.setImagewl(R.id.image, item.getImage_url(), TxActivity.this);
                                helper.setTextView(R.id.name, item.getImg_name());
                            }
                        };
                        mGridview.setAdapter(adapter);
                        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i indexes the same list the adapter displays, so the
                                // stored URL matches the tapped cell.
                                image_url = TxActivity.this.data.get(i).getImage_url();
                                Glide.with(TxActivity.this).load(image_url).into(mImageview);
                                mName.setText(TxActivity.this.data.get(i).getImg_name());
                            }
                        });
                    }
                });

            }
        });

    }
}
