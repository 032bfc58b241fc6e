/*
 * Hosts the two-tab main screen: a home page and a personal page in a MyViewPager linked to a
 * TabLayout with custom icon tabs. onCreate builds the tabs and wires the message icon and the add
 * button, which opens a full-screen popup leading to three creation screens. It also adds a tab
 * listener that blocks the personal tab while Api.Userid is empty and starts login instead. Each
 * onResume fetches a count from index/getMyNum and shows it as a badge on the message icon, hiding
 * the icon at zero. String events on EventBus switch to the personal tab, picked images are
 * reposted as a path list, and exit needs two back presses within two seconds.
 */
package com.norsara.gagax.Activtiy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsara.gagax.Adapter.AdapterAddGridview;
import com.norsara.gagax.Adapter.AdapterHomeFragment;
import com.norsara.gagax.Bean.BeanTznum;
import com.norsara.gagax.Fragment.FragmentHome;
import com.norsara.gagax.Fragment.FragmentMy;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.BlurringView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.MyViewPager;
import com.norsara.gagax.Utils.PermissionUtils;
import com.norsara.gagax.Utils.UmengDl;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class HomeActivity extends AppCompatActivity {


    private TabLayout mTablayout;
    private MyViewPager mViewpager;
    /**
     * Top background view whose image follows the selected tab. It is also the view that the
     * popup's BlurringView blurs.
     */
    private RelativeLayout mLinkb;
    /**
     * Time of the back press that last showed the exit prompt. It is 0 until then, so the first
     * press always prompts.
     */
    private long mExitTime;
    private ImageView mXx,mAdd;
    /**
     * A new popup and layout are created on each add-button press. These fields keep the latest
     * ones so the inner click listeners can dismiss the popup.
     */
    private PopupWindow popupWindow;
    private RelativeLayout layout;
    /**
     * Created on this instance's first resume and bound to its own mXx, so a later HomeActivity
     * (e.g. the one started after login) shows its own badge.
     */
    private Badge badge;
    /**
     * Read from the "bs" extra, with default 0. Only the value 1 is acted on, by selecting page 0
     * at the end of onCreate.
     */
    private int bs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_home);
        // Passes request code 1, the code that onRequestPermissionsResult checks. There, a refusal
        // closes this screen.
        PermissionUtils.isGrantExternalRW(HomeActivity.this, 1);
        bs = getIntent().getIntExtra("bs", 0);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTablayout = (TabLayout) findViewById(R.id.tablayout);
        mViewpager = (MyViewPager)findViewById(R.id.viewpager);
        mLinkb = (RelativeLayout) findViewById(R.id.lin_bk);
        mXx = (ImageView) findViewById(R.id.xx);
        mAdd = (ImageView) findViewById(R.id.add);

        mLinkb.setBackgroundResource(R.mipmap.back_bai);

        mXx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CCCCCC","AAAAAA");
                startActivity(new Intent(HomeActivity.this,MessageActivity.class));
            }
        });
        // Must run before getTabAt(1) below, because the tabs exist only after setupWithViewPager
        // inside it.
        initTabLayoutView();

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Api.Userid means logged out. In that case no popup is built and login
                // starts instead.
                if ("".equals(Api.Userid)) {
                    UmengDl.initVerify(HomeActivity.this);
                    MyToast.showToast(HomeActivity.this,"请先登录");
                    return;
                }


                layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.popup_add, null);
                // Match-parent size makes the popup cover the whole window. The blurred background
                // view inside it fills that area.
                popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                //明确popupWindow点击外部是否关闭
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // lp is final so the dismiss listener below can reapply the same attributes.
                final WindowManager.LayoutParams lp = HomeActivity.this.getWindow().getAttributes();
                //设置透明度
                lp.alpha = 1.0f;
                HomeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                HomeActivity.this.getWindow().setAttributes(lp);


                int location[] = new int[2];
                layout.getLocationOnScreen(location);


                Log.e("CCCCCCCC",layout.toString());
                // Posted to the decor view's queue, so the popup is shown after this click handler
                // has returned.
                HomeActivity.this.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        //在指定位置显示PopupWindow

                        popupWindow.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                    }

                });
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        lp.alpha = 1f;
                        HomeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        HomeActivity.this.getWindow().setAttributes(lp);
                    }
                });
                LinearLayout kndLayout = layout.findViewById(R.id.knd);
                LinearLayout jggLayout = layout.findViewById(R.id.jgg);
                LinearLayout fdqLayout = layout.findViewById(R.id.fdq);
                ImageView gb = layout.findViewById(R.id.gb);
                BlurringView blurringView = layout.findViewById(R.id.blurring_view);
                // The blur is drawn from mLinkb, the top background view behind the pager.
                blurringView.setBlurredView(mLinkb);

                gb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                kndLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        startActivity(new Intent(HomeActivity.this,AddActivity.class));
                    }
                });
                jggLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        startActivity(new Intent(HomeActivity.this,AddJggActivity.class));
                    }
                });
                fdqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        startActivity(new Intent(HomeActivity.this,AddFdqActivity.class));
                    }
                });


            }
        });
        TabLayout.TabView tabView = mTablayout.getTabAt(1).view;
        // Icons live on the custom views from getTabView. A selected tab gets its _yes drawable
        // and the unselected one its _no drawable, and the top background and status-bar style
        // follow the tab.
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    mLinkb .setBackgroundResource(R.drawable.shape_home_bj);
                    HomeActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    tab.getCustomView().findViewById(R.id.image).setBackgroundResource(R.drawable.main_home_yes);
                }
                if (tab.getPosition() == 1){
                    // Logged out, tab 1 cannot be entered: the pager snaps back to tab 0 (posted, so
                    // it comes after the pager's own tab listener) and login starts.
                    if ("".equals(Api.Userid)) {
                        mViewpager.post(() -> mViewpager.setCurrentItem(0));
                        UmengDl.initVerify(HomeActivity.this);
                        MyToast.showToast(HomeActivity.this,"即将进入登录,请等待");



                    }else {
                        mLinkb .setBackgroundResource(R.mipmap.my_top_bj);
                        HomeActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        tab.getCustomView().findViewById(R.id.image).setBackgroundResource(R.drawable.main_my_yes);
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The home icon is reset only when logged in. When logged out, selecting tab 1
                // snaps straight back to tab 0, so home keeps its selected icon.
                if (tab.getPosition() == 0 && !"".equals(Api.Userid)){
                    tab.getCustomView().findViewById(R.id.image).setBackgroundResource(R.drawable.main_home_no);
                }
                if (tab.getPosition() == 1){
                    tab.getCustomView().findViewById(R.id.image).setBackgroundResource(R.drawable.main_my_no);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // bs == 1 puts the pager on page 0, the home page.
        if (bs == 1){
            mViewpager.setCurrentItem(0);
            Log.e("CCCCCC","XXXXX");
        }



        }
    /**
     * Builds two pages with empty titles, because each tab shows only the icon view from
     * getTabView. setCustomView must come after setupWithViewPager, which creates the tabs.
     */
    void initTabLayoutView() {

        ArrayList<String> tabIndicators = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();


        tabIndicators.add("");
        tabIndicators.add("");


        FragmentHome fragmentHome = new FragmentHome();
        FragmentMy fragmentMy = new FragmentMy();

        fragments.add(fragmentHome);
        fragments.add(fragmentMy);

       AdapterHomeFragment fragmentAdapter = new AdapterHomeFragment(getSupportFragmentManager(), fragments, tabIndicators);
        mViewpager.setAdapter(fragmentAdapter);
        mTablayout.setHorizontalScrollBarEnabled(true);

        mTablayout.setupWithViewPager(mViewpager);
        mTablayout.setFocusable(true);
        // The bound 2 matches the two fragments added above. Adding a page needs this bound and
        // getTabView changed too.
        for (int i = 0; i < 2; i++) {
            mTablayout.getTabAt(i).setCustomView(getTabView(i));
        }


    }

    /**
     * Inflates a new tablayout_image view each time. Position 0 starts with the selected home icon
     * and any other position with the unselected personal icon, matching the pager's first page 0.
     */
    private View getTabView(int position) {


        View view = LayoutInflater.from(this).inflate(R.layout.tablayout_image, null);
        ImageView ima = view.findViewById(R.id.image);

        if (position == 0) {

            ima.setBackgroundResource(R.drawable.main_home_yes);
        } else {

            ima.setBackgroundResource(R.drawable.main_my_no);

        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful CHOOSE_REQUEST result is handled. Other results only reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PictureConfig.CHOOSE_REQUEST:


                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Keeps the first nine paths. For example, 11 picked images keep 9 and
                        // show the limit toast twice, once for each extra item.
                        if (strings.size() < 9) {
                            strings.add(list.get(i).getPath());
                        } else {
                            MyToast.showToast(this, "不能超过九个");
                        }


                    }
                    // Posted as a List, so this activity's own Event(String) subscriber does not
                    // receive it. Only subscribers for a list type do.
                    EventBus.getDefault().post(strings);

                    AdapterAddGridview selectAdapter = new AdapterAddGridview(HomeActivity.this, Api.Imageurllist);

                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed instance no longer receives tab-switch
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    int resumeFlag = 1;

    @Override
    protected void onResume() {
        super.onResume();
        resumeFlag = 1;


        // The badge is created once per instance, after mXx exists, and reused on later resumes.
        if (badge == null){
            Log.e("CCCCCC","XXXXXXX");
            badge = new QBadgeView(HomeActivity.this)
                    .bindTarget(mXx)
                    .setBadgeNumber(0)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(0, 0, true);





        }
            // Sent on every resume, so the count is refreshed after returning from any other
            // screen, even when Api.Userid is empty.
            FormBody formBody = new FormBody.Builder()
                    .add("userId", Api.Userid)
                    .build();
            okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyNum", formBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    String string = response.body().string();

                    Gson gson = new Gson();


                    // A response that is not JSON or has no data object throws here and is
                    // swallowed, leaving badge and icon unchanged.
                    try {
                        BeanTznum beanTznum = gson.fromJson(string, BeanTznum.class);
                        // total is read here, before posting, so the UI runnable only captures the
                        // number.
                        int total = beanTznum.getData().getTotal();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Zero hides both the badge and the icon. A nonzero count, for
                                // example 3, sets the badge to 3 and makes mXx visible again.
                                if (total == 0){
                                    badge .hide(true);
                                    mXx.setVisibility(View.GONE);

                                }else {
                                    badge .setBadgeNumber(total);
                                    mXx.setVisibility(View.VISIBLE);
                                }

                            }
                        });



                    }catch (Exception e){

                    }
                }
            });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled. Repeats from holding the key go to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // With presses at 10000 ms and 11500 ms, the gap is 1500, under 2000, so the app exits. A
        // press at 12500 ms instead would prompt again and restart the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            MyToast.showToast(this ,"再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // finish() closes this activity and System.exit(0) then ends the whole process.
            System.exit(0);
        }
    }

    /**
     * Any String posted on the default bus switches to page 1, whatever its text. Delivery on the
     * main thread lets the pager be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String data) {
        mViewpager.setCurrentItem(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if(requestCode == 1){
            // Only the first entry of grantResults is checked. A refusal shows a toast and
            // finishes the activity.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if(Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)){

                }
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.showToast(HomeActivity.this, "请同意权限");
                        finish();
                    }
                });

            }
        }

        // super is called after the local handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
