/*
 * Shows the signed-in user's profile page and the tabbed lists below it. onCreateView reads the
 * user id from the "UserData" preferences and posts it to Api.userdata. Any body other than two
 * exact status strings is parsed as BeanUserData, and the header views are filled on the UI
 * thread; the avatar is then made clickable to open a full-screen viewer. onResume runs right
 * after onCreateView and again each time the fragment returns to the front, so a second request to
 * gaga/userInfo goes out on first display and refills the same header fields. A custom tab strip
 * and a ViewPager of four child fragments are kept on the same index in both directions, and
 * qzShowEditonDialog separately downloads a file through InstallUtils while showing a progress
 * dialog.
 */
package com.norsara.gagax.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.maning.updatelibrary.InstallUtils;
import com.norsara.gagax.Activtiy.FsAndGzActivity;
import com.norsara.gagax.Activtiy.ImageCkTwoActivity;
import com.norsara.gagax.Activtiy.MySetActivity;
import com.norsara.gagax.Activtiy.MySetQmActivity;
import com.norsara.gagax.Activtiy.MyUpDataActivity;
import com.norsara.gagax.Adapter.AdapterHomeFragment;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanUserData;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyMyTablayout;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 我的
 */
public class FragmentMy extends Fragment {

    /**
     * View references are set once in onCreateView; the network callbacks of both requests write
     * into them from runOnUiThread, so they must be bound before any request is sent.
     */
    private ImageView mZlbj;
    private ImageView mSz;
    private CircleImageView mImage;
    private TextView mName;
    private TextView mAge;
    private TextView mGq;
    private RelativeLayout mGqdj;
    private TextView mGz;
    private TextView mFs;
    private TextView mHz;
    private TextView mZz;
    private MyMyTablayout mTablelayout;
    private ViewPager mViewpager;

    /**
     * Holds the dialog of the most recent download; each new download's onStart replaces it, and
     * the later callbacks update or dismiss whichever instance is current.
     */
    private ProgressDialog progressDialog;

    //下载
    public void qzShowEditonDialog(String url){

        String[] split = url.split("/");
        int length = split.length;
        String s = split[length - 1].toString();


        // The APK is saved under the fixed folder /storage/emulated/0/GGFile/ with that name.
        // onStart must run before onLoading, onComplete and onFail, because only onStart creates
        // progressDialog.
        InstallUtils.with(getActivity())
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载保存的文件的完整路径+名称
                .setApkPath("/storage/emulated/0/GGFile/"+s)
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        // A horizontal bar with max 100, so the percentages from onLoading map
                        // directly onto it.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMax(100);
                        progressDialog.setTitle("正在下载");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMessage("皮肤包下载中请等待");
                        progressDialog.incrementProgressBy(0);
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(true);
                        // The dialog is shown while cancelable and only then made non-cancelable,
                        // so once it is up the back key and outside touches no longer dismiss it.
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        // Only the search key is consumed; returning false for every other key
                        // leaves it to the dialog's default handling.
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                if (arg1 == KeyEvent.KEYCODE_SEARCH) {// 监听按键
                                    return true;
                                }
                                return false;
                            }
                        });

                    }

                    @Override
                    public void onComplete(String path) {
                           // The bar is closed on completion; the saved path is not used further
                           // here.
                           progressDialog.dismiss();

                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // The product is taken in long before dividing, so large byte counts do
                        // not overflow and small ratios are not cut to 0 first, e.g. 2,500,000 of
                        // 10,000,000 bytes gives 25.
                        int i = (int) ((100 * current) / total);
                        progressDialog.setProgress(i);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the bar is closed and a short "download failed" toast is
                        // shown.
                        progressDialog.dismiss();
                        MyToast.showToast(getActivity(), "下载失败");
                    }

                    @Override
                    public void cancle() {

                    }
                })
                .startDownload();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_my, container, false);
        mZlbj = (ImageView) inflate.findViewById(R.id.zlbj);
        mSz = (ImageView)inflate. findViewById(R.id.sz);
        mImage = (CircleImageView) inflate.findViewById(R.id.image);
        mName = (TextView) inflate.findViewById(R.id.name);
        mAge = (TextView) inflate.findViewById(R.id.age);
        mGq = (TextView) inflate.findViewById(R.id.gq);
        mGqdj = (RelativeLayout) inflate.findViewById(R.id.gqdj);
        mGz = (TextView) inflate.findViewById(R.id.gz);
        mFs = (TextView) inflate.findViewById(R.id.fs);
        mHz = (TextView) inflate.findViewById(R.id.hz);
        mZz = (TextView) inflate.findViewById(R.id.zz);
        mTablelayout =(MyMyTablayout) inflate.findViewById(R.id.tablelayout);
        mViewpager = (ViewPager) inflate.findViewById(R.id.viewpager);


        //签名点击
        mGqdj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the signature text currently on screen as the "title" extra; before any
                // response arrives this is whatever text the layout holds.
                Intent intent = new Intent(getActivity(), MySetQmActivity.class);
                String gq = mGq.getText().toString();
                intent.putExtra("title",gq);
                startActivity(intent);

            }
        });

        //我的关注
        mGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FsAndGzActivity.class);
                // FsAndGzActivity is opened with type "1" for the follow list and "2" for the fan
                // list, both for Api.Userid rather than the id read from preferences.
                intent.putExtra("type","1");
                intent.putExtra("uid", Api.Userid);
                startActivity(intent);
            }
        });
        //我的粉丝
        mFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FsAndGzActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("uid", Api.Userid);
                startActivity(intent);
            }
        });


        // When no "UserId" is stored, the empty default is sent as seeUserId unchanged.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("UserId", "");
        String pfbs = sharedPreferences.getString("pfbs", "");

        okhttpUtlis instance = okhttpUtlis.getInstance();
        FormBody formBody = new FormBody.Builder()
                .add("seeUserId", userid)
                .build();

        // The callback runs on an OkHttp background thread, so the body is read there and only the
        // view updates are posted to the UI thread.
        instance.sendPost(Api.userdata, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String s = response.body().string();
                // A detached fragment has no activity, so the response is dropped rather than
                // posting updates to views that are gone.
                if (getActivity() == null) { return; }
                // Both status bodies are matched as exact strings; either one leaves the header as
                // it is, and any other body goes to the Gson parse.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                }else {
                    if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                    } else {
                        Gson gson = new Gson();
                        BeanUserData beanUserData = gson.fromJson(s, BeanUserData.class);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception while filling the views, such as a missing data
                                // object, is swallowed; fields set before the failing line keep
                                // their new values.
                                try {

                                    mName.setText(beanUserData.getData().getUser_name());
                                    // The age label shows the galang value followed by a day
                                    // suffix, e.g. 30 becomes "嘎龄：30天".
                                    mAge.setText("嘎龄："+beanUserData.getData().getGalang() + "天");
                                    mGz.setText("关注: " + beanUserData.getData().getFollow_num() + "");
                                    mFs.setText("粉丝: " + beanUserData.getData().getFans_num() + "");
                                    mHz.setText("获赞: " + beanUserData.getData().getLike_num() + "");
                                    mZz.setText("追踪: " + beanUserData.getData().getTrack_num() + "");
                                    mGq.setText(beanUserData.getData().getAutogtaph());
                                    Glide.with(getActivity()).load(beanUserData.getData().getImage_url()).into(mImage);

                                    // The avatar URL is also stored in the shared static
                                    // Api.userimage; only this first request updates it, not the
                                    // one in onResume.
                                    Api.userimage = beanUserData.getData().getImage_url();

                                    List<BeanImage> beanImages = new ArrayList<>();
                                    // A one-item image list built from the avatar URL is what the
                                    // viewer receives, opened at index 0.
                                    beanImages.add(new BeanImage("", beanUserData.getData().getImage_url(), beanUserData.getData().getImage_url(), 1));
                                    mImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), ImageCkTwoActivity.class);
                                            intent.putExtra("listdetail", (Serializable) beanImages);
                                            intent.putExtra("num", 0);
                                            // FLAG_ACTIVITY_NEW_TASK is set on this intent only;
                                            // the other screens here are started without flags.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(intent);

                                        }
                                    });

                                } catch (Exception e) {

                                }
                            }
                        });


                    }
                }


            }
        });


        //编辑
        mZlbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyUpDataActivity.class);
                startActivity(intent);
            }
        });
        //设置
        mSz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MySetActivity.class);
                startActivity(intent);
            }
        });

        /**
         *  fragment页面的切换
         */

        ArrayList<String> data = new ArrayList<>();
        // The titles are in the same order as the fragments added below, so tab i and page i
        // always show the same section.
        data.add("帖子");
        data.add("回复");
        data.add("追踪");
        data.add("记录");
        mTablelayout.setTitle(data);

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new FragmentMyOne());
        list.add(new FragmentMyTwo());
        list.add(new FragmentMyThree());
        // The fourth page, under the fourth title, is the browse-history list.
        list.add(new FragmentMyFive());

        AdapterHomeFragment fragmentAdapter =
                new AdapterHomeFragment(getChildFragmentManager(), list, data);
        mViewpager.setAdapter(fragmentAdapter);

        // Tab to pager: both a new selection and a reselection move the pager to the tab's index.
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

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pager to tab: a swipe moves the custom tab strip to the new index, so the two
                // stay in step whichever one the user touches.
                mTablelayout.MyTablyoutsetposin(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the same preference key as onCreateView, so a changed stored id takes effect on
        // the next resume.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("UserId", "");

        okhttpUtlis instance = okhttpUtlis.getInstance();
        FormBody formBody = new FormBody.Builder()
                .add("seeUserId", userid+"")
                .build();

        // The status-string checks and the detached check match those of the request in
        // onCreateView.
        instance.sendPost(Api.Api + "gaga/userInfo", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String s = response.body().string();
                if (getActivity() == null) { return; }
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else {
                    if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                    } else {
                        Gson gson = new Gson();
                        BeanUserData beanUserData = gson.fromJson(s, BeanUserData.class);

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Refills the same header fields as the first request but
                                    // neither rebinds the avatar click nor updates Api.userimage.
                                    mName.setText(beanUserData.getData().getUser_name());
                                    mAge.setText("嘎龄："+beanUserData.getData().getGalang() + "天");
                                    mGz.setText("关注: " + beanUserData.getData().getFollow_num() + "");
                                    mFs.setText("粉丝: " + beanUserData.getData().getFans_num() + "");
                                    mHz.setText("获赞: " + beanUserData.getData().getLike_num() + "");
                                    mZz.setText("追踪: " + beanUserData.getData().getTrack_num() + "");
                                    mGq.setText(beanUserData.getData().getAutogtaph());
                                    Glide.with(getActivity()).load(beanUserData.getData().getImage_url()).into(mImage);
                                } catch (Exception e) {

                                }
                            }
                        });


                    }
                }


            }
        });


    }


}
