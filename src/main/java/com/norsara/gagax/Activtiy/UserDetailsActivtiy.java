/*
 * Shows another user's profile, named by the "uid" intent extra, with counters, signature, avatar,
 * a follow button and a tabbed pager of that user's content. onCreate binds the views and links
 * the follow and fans counters to their list screen. It then posts uid to the userInfo endpoint
 * and builds the tabs without waiting for the answer. The response is parsed into beanUserData on
 * the OkHttp callback thread and applied to the views through runOnUiThread. toggleFollow reads
 * beanUserData, and its click listener is attached only inside that response, so it cannot run
 * before the data has been parsed.
 */
package com.norsara.gagax.Activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norsara.gagax.Adapter.AdapterHomeFragment;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanUserData;
import com.norsara.gagax.Fragment.FragmentUserMyOne;
import com.norsara.gagax.Fragment.FragmentUserMyThree;
import com.norsara.gagax.Fragment.FragmentUserMyTwo;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyMyTwoTablayout;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.UmengDl;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class UserDetailsActivtiy extends AppCompatActivity {

    private CircleImageView mImage;
    private TextView usergz;
    private TextView mName;
    private TextView mAge;
    private TextView mGq;
    private RelativeLayout mGqdj;
    private TextView mGz;
    private TextView mFs;
    private TextView mHz;
    private TextView mZz;
    private MyMyTwoTablayout mTablelayout;
    private ViewPager mViewpager;
    private LinearLayout mFh;

    private String uid;
    /**
     * Parsed profile response, written on the network callback thread just before the UI runnable
     * is posted, then read on the UI thread. Its follow flag (1 following, 0 not) decides which
     * endpoint toggleFollow calls, and it is flipped only after a follow request returns.
     */
    private BeanUserData beanUserData;
    private String url= Api.mytz;
    private List<BeanHomeOne.DataBean> data;
    private ListViewAdapter<BeanHomeOne.DataBean> dataBeanListViewAdapter;
    private int num=1;
    private ImageView mSz;
    private ImageView mZlbj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_user_details_activtiy);

        mImage = (CircleImageView) findViewById(R.id.image);
        usergz = (TextView) findViewById(R.id.usergz);
        mName = (TextView) findViewById(R.id.name);
        mAge = (TextView) findViewById(R.id.age);
        mGq = (TextView) findViewById(R.id.gq);
        mGqdj = (RelativeLayout) findViewById(R.id.gqdj);
        mGz = (TextView) findViewById(R.id.gz);
        mFs = (TextView) findViewById(R.id.fs);
        mHz = (TextView) findViewById(R.id.hz);
        mZz = (TextView) findViewById(R.id.zz);
        mTablelayout = (MyMyTwoTablayout) findViewById(R.id.tablelayout);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        //获取UID
        uid = getIntent().getStringExtra("uid");
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both counters open the same list screen: "type" "1" from the follow counter and "2" from
        // the fans counter below, each with this profile's uid.
        mGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserDetailsActivtiy.this,FsAndGzActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });
        mFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserDetailsActivtiy.this,FsAndGzActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });

        //获取BaseData
        FormBody requestBody = new FormBody.Builder()
                .add("seeUserId",uid)
                .build();
        // Asynchronous: onCreate goes on to build the tabs straight away, and the callback runs
        // off the main thread, which is why view updates are posted with runOnUiThread. A failed
        // call leaves the views at their layout defaults.
        okhttpUtlis.getInstance().sendPost(Api.Api+"gaga/userInfo", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body=response.body().string();
                // These two exact bodies carry no profile data, so the method returns before Gson
                // sees them. The match is literal, so the same JSON with other spacing falls
                // through to parsing.
                if ("{\"code\":500,\"message\":\"1\"}".equals(body)){
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(body)){
                    return;
                }
                Gson gson=new Gson();
                beanUserData = gson.fromJson(body, BeanUserData.class);
                UserDetailsActivtiy.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mName.setText(beanUserData.getData().getUser_name());
                        mAge.setText("嘎龄："+beanUserData.getData().getGalang()+"天");
                        mGz.setText("关注: "+beanUserData.getData().getFollow_num());
                        mFs.setText("粉丝: "+beanUserData.getData().getFans_num());
                        mHz.setText("获赞: "+beanUserData.getData().getLike_num());
                        mZz.setText("追踪: "+beanUserData.getData().getTrack_num());
                        mGq.setText(beanUserData.getData().getAutogtaph());

                            //是否关注 (1：是  0：否)
                            if (1==beanUserData.getData().getFollow()){
                                usergz.setText("取消关注");
                                usergz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
                            }else {
                                usergz.setText("关注");
                                usergz.setBackgroundResource(R.drawable.shape_sex_gz);
                            }
                            usergz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty Api.Userid is the logged-out case: the tap starts
                                    // UmengDl.initVerify and shows a please-log-in toast instead
                                    // of sending a follow request.
                                    if("".equals(Api.Userid)){
                                        UmengDl.initVerify(UserDetailsActivtiy.this);
                                        MyToast.showToast(UserDetailsActivtiy.this,"请先登录");
                                    }else {
                                        toggleFollow();
                                    }

                                }
                            });
                        //加载头像
                        Glide.with(UserDetailsActivtiy.this).load(beanUserData.getData().getImage_url()).into(mImage);

                        // A one-item list holding the avatar URL, so the viewer opened on tap
                        // starts at index 0 ("num") of it. It can go into the intent as a
                        // Serializable extra because ArrayList is Serializable, and that also
                        // needs BeanImage to be serializable.
                        List<BeanImage> beanImages=new ArrayList<BeanImage>();
                        beanImages.add(new BeanImage("",beanUserData.getData().getImage_url(),beanUserData.getData().getImage_url(),1));
                        mImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(UserDetailsActivtiy.this,ImageCkTwoActivity.class);
                                intent.putExtra("listdetail", (Serializable) beanImages);
                                intent.putExtra("num", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        });

        //Tablayout
        List<String> title=new ArrayList<>();
        title.add("帖子");
        title.add("回复");
        title.add("追踪");
        mTablelayout.setTitle(title);

        List<Fragment> list=new ArrayList<>();
        list.add( FragmentUserMyOne.newInstance(uid));
        list.add( FragmentUserMyTwo.newInstance(uid));
        list.add( FragmentUserMyThree.newInstance(uid));

        AdapterHomeFragment adapterHomeFragment=new AdapterHomeFragment(getSupportFragmentManager(),list,title);
        mViewpager.setAdapter(adapterHomeFragment);
        // Tab taps, including a tap on the tab already selected, move the pager to that tab's
        // index.
        mTablelayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewpager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mViewpager.setCurrentItem(tab.getPosition());
            }
        });

        // The reverse direction: a swipe passes the new page to MyTablyoutsetposin so the tab
        // strip follows the pager, which keeps both at the same index.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTablelayout.MyTablyoutsetposin(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; for
     * example 0 gives "1970-01-01 00:00:00" on a UTC device. A new SimpleDateFormat per call keeps
     * that non-thread-safe class from being shared between callers.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    //关注与取消关注
    private void toggleFollow() {
        // Picks the endpoint from the current follow flag and switches the button before the
        // server answers; the flag itself changes only in the response handler. Example: with
        // follow 1 the call goes to Api.delgz and the button already shows the follow label. A
        // qualifying response then sets follow to 0, so the next tap goes to Api.insertgz.
        String currentUrl;
        if (1==beanUserData.getData().getFollow()){
            currentUrl = Api.delgz;
            usergz.setText("关注");
            usergz.setBackgroundResource(R.drawable.shape_sex_gz);
        }else {
            currentUrl = Api.insertgz;
            usergz.setText("取消关注");
            usergz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
        }
        // userId is the signed-in user from Api.Userid; F_UserId is the user_id from the parsed
        // profile, not the uid extra.
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("F_UserId", beanUserData.getData().getUser_id())
                .build();
        okhttpUtlis.getInstance().sendPost(currentUrl, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                // Only exact matches of these three bodies leave the flag alone, and the 200 one
                // is written with spaces. Any other body counts as success: it flips the flag on
                // the UI thread and shows the matching toast, while the button was already changed
                // before the request.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)){

                }else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)){

                }else if (string.equals("{ \"code\": 200, \"message\": \"success\" }")){

                }else {
                    UserDetailsActivtiy.this.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             if (1==beanUserData.getData().getFollow()){
                                 beanUserData.getData().setFollow(0);
                                 MyToast.showToast(UserDetailsActivtiy.this,"取消关注成功");
                             }else {
                                 beanUserData.getData().setFollow(1);
                                 MyToast.showToast(UserDetailsActivtiy.this,"关注成功");
                             }
                         }
                    });
                }

            }
        });
    }
}
