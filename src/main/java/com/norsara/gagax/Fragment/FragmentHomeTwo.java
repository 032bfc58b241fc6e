/*
 * Shows a paged feed of posts from Api.hometwo in a one-column RecyclerView: pull-to-refresh
 * reloads page 1 and replaces data, and load-more appends later pages counted by num. Tapping a
 * post's comment area calls plxs, which opens a full-screen popup whose comment list is filled by
 * Plqq (first page, replacing info) and Plqqadd (later pages, counted by num1), and which posts a
 * new comment with the input text and the strings in list. Strings reach list through the EventBus
 * handler Event, and onResume shows them in the popup's horizontal strip. Every network callback
 * runs off the main thread, posts its UI work with runOnUiThread, and returns early once
 * getActivity() is null. Long presses open bottom menus that hand post or comment details to
 * FragmentHomeOne helpers.
 */
package com.norsara.gagax.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.ImageCkActivity;
import com.norsara.gagax.Activtiy.LevelActivity;
import com.norsara.gagax.Activtiy.PlDetailsActivity;
import com.norsara.gagax.Activtiy.UserDetailsActivtiy;
import com.norsara.gagax.Adapter.AdapterHomeOneRecycle;
import com.norsara.gagax.Adapter.AdapterHoneImage;
import com.norsara.gagax.Adapter.AdapterRecycle;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanPlOne;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.BottomListDialog;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.GlideEngine;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyTablyout;
import com.norsara.gagax.Utils.MyToast;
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

/**
 * Fields are shared between the feed, the single open comment popup and the network callbacks, so
 * each popup overwrites the popup-related fields of the one before it.
 */
public class FragmentHomeTwo extends Fragment {
    /**
     * Feed RecyclerView; its adapter and layout manager are replaced on every first-page response.
     */
    private RecyclerView mListview;
    private AdapterRecycle adapterRecycle;
    private ListViewAdapter<BeanHomeOne.DataBean> beanListViewAdapter1;
    /**
     * Post list from the last first-page response. It is both the adapter's backing list and the
     * list the click handlers index into, so positions from the adapter match it as long as
     * load-more only appends to it.
     */
    private List<BeanHomeOne.DataBean> data;
    /**
     * Input box of the popup opened last; the keyboard listener and the send handler both read it.
     */
    private EditText mFbcontent;
    /**
     * Strings sent as the comment's attachments. Event appends to it, onResume shows it, and
     * opening, closing or sending a comment clears it.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Attachment strip of the popup opened last; null until the first popup is opened, which
     * onResume checks.
     */
    private RecyclerView mRecyclerview;
    private LinearLayout mIdgallery;
    /**
     * Comments shown in the open popup: replaced by Plqq, appended to by Plqqadd, indexed by the
     * row click handler.
     */
    private List<BeanPlOne.DataBean.InfoBean> info;
    private ListViewAdapter<BeanPlOne.DataBean.InfoBean> listViewAdapter1;
    /**
     * num is the feed page last asked for and num1 the comment page last asked for; both start at
     * 1 and go back to 1 on each refresh.
     */
    private int num = 1, num1 = 1;
    /**
     * The open comment popup's keyboard listener on the decor view; its dismiss listener removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Feed adapter built by one_data_sx; one_data_add only notifies it, so it must exist before an
     * appended page arrives.
     */
    private AdapterHomeOneRecycle adapterHomeOneRecycle;

    /**
     * Bottom menu for a long-pressed comment. Position 0 passes the comment text, author name,
     * comment id and type to FragmentHomeOne.Jb; position 1 passes the author's uid to
     * FragmentHomeOne.lh. The feed calls it with type "0".
     */
    private void showSelectedpl(String context, String username, String id, String type, String uid) {
        String[] items = {"举报", "拉黑"};
        new BottomListDialog()
                .setItems(items)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            FragmentHomeOne.Jb(getActivity(), username, context, id, type);
                        }
                        if (position == 1) {
                            FragmentHomeOne.lh(getActivity(), uid);
                        }
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * Bottom menu for a long-pressed post, with three items. Position 0 goes to
     * FragmentHomeOne.fx, 1 to FragmentHomeOne.Jb and 2 to FragmentHomeOne.lh; the checks are not
     * in order, but each position matches exactly one branch. The feed calls it with type "1".
     */
    private void showSelectedPost(String context, String username, String id, String type, String uid) {
        String[] items = {"转发", "举报", "拉黑"};
        new BottomListDialog()
                .setItems(items)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            FragmentHomeOne.fx(getActivity(), uid, id, context, username);
                        }
                        if (position == 2) {
                            FragmentHomeOne.lh(getActivity(), uid);
                        }
                        if (position == 1) {
                            FragmentHomeOne.Jb(getActivity(), username, context, id, type);
                        }
                    }
                })
                .show(getChildFragmentManager());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_one, container, false);
        // Registration is checked first because onCreateView can run again for the same instance
        // after onDestroyView unregistered it, and registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // 列表
        mListview = view.findViewById(R.id.listview);

        // Without a header and footer the refresh layout has nothing to show while pulling down or
        // loading more.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed after a fixed 2000 ms delay, whether or not the request
                // has answered by then.
                refreshlayout.finishRefresh(2000);
                // Page 1 is sent by one_data_sx whatever num holds; the reset makes the next
                // load-more ask for page 2.
                num = 1;
                one_data_sx(Api.hometwo);
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // The page counter advances before the request. A failed request, or a page
                // dropped for want of a first one, steps it back, so that page is asked for again;
                // a skipped response still moves it on until a refresh resets num.
                num = num + 1;
                one_data_add(Api.hometwo, num);
            }
        });

        //请求
        num = 1;
        one_data_sx(Api.hometwo);

        return view;
    }

    /**
     * Requests one page of ten posts for the current Api.Userid and appends it to data. Example:
     * after a refresh num is 1; a load-more raises it to 2 and sends pageIndex 2; if that call
     * fails, num goes back to 1 and the next load-more asks for page 2 again.
     */
    private void one_data_add(String url, int page) {
        FormBody formBody1 = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", page + "")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(url, formBody1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the network thread; it only rolls back the counter and shows nothing to
                // the user.
                num = num - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a whole string so it can be matched against the fixed
                // replies below before any parsing.
                String json = response.body().string();
                // These two exact bodies carry no page, so they end the call with no change to
                // data or num.
                if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(json)) {
                    return;
                }
                // Any other body, including one with different spacing than the strings above,
                // goes to Gson as a BeanHomeOne page.
                if (!json.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    BeanHomeOne beanHomeOne = new Gson().fromJson(json, BeanHomeOne.class);
                    final List<BeanHomeOne.DataBean> data1 = beanHomeOne.getData();
                    // After the fragment leaves its activity there is no UI thread to post to, so
                    // the parsed page is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Appends to the list handed to adapterHomeOneRecycle by the last refresh. The
                    // append and the redraw are posted with runOnUiThread because this callback
                    // runs off the main thread; before a first page is shown nothing is appended
                    // and num steps back.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data == null) {
                                num = num - 1;
                                return;
                            }
                            data.addAll(data1);
                            adapterHomeOneRecycle.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads page 1 with size 10 and replaces the whole feed. The new list goes into data, a new
     * adapter is built on it, and every click listener is attached again, so older adapters and
     * their listeners are discarded.
     */
    private void one_data_sx(String url) {
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", "1")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(url, formBody, new Callback() {
            // A failed first-page request leaves the feed showing whatever it showed before.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                    return;
                }
                // A third fixed reply is skipped here as well; one_data_add does not check this
                // one.
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(json)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(json)) {
                    return;
                }
                if (!json.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    BeanHomeOne beanHomeOne = new Gson().fromJson(json, BeanHomeOne.class);
                    // data is replaced on the network thread before the UI work is posted, so a
                    // load-more that runs in between appends to the new list.
                    data = beanHomeOne.getData();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter holds data itself, not a copy, so data.addAll in
                            // one_data_add reaches it.
                            adapterHomeOneRecycle = new AdapterHomeOneRecycle(data, getActivity());
                            // One span with vertical orientation gives a single-column list.
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            mListview.setLayoutManager(staggeredGridLayoutManager);
                            mListview.setAdapter(adapterHomeOneRecycle);
                            // A tap on a post opens DetailsActivity with its article id under
                            // "aid".
                            adapterHomeOneRecycle.setOnItemClickListener(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                    intent.putExtra("aid", data.get(position).getTrackMap().getArticle_id());
                                    getActivity().startActivity(intent);
                                }
                            });
                            // A long press on a post passes the post's content, author name,
                            // article id and uid to the post menu with type "1".
                            adapterHomeOneRecycle.setOnItemClickListenerlong(new AdapterHomeOneRecycle.OnLongClickListener() {
                                @Override
                                public void onLongClick(int position) {
                                    String aid = data.get(position).getTrackMap().getArticle_id();
                                    String name = data.get(position).getTrackMap().getUser_name();
                                    String uid = data.get(position).getTrackMap().getUser_id();
                                    String content = data.get(position).getTrackMap().getContent();
                                    showSelectedPost(content, name, aid, "1", uid);
                                }
                            });
                            // Long press on a comment shown inside a post: postion is the post's
                            // index in data and position the index in that post's getRemarkMap
                            // list.
                            adapterHomeOneRecycle.setOnItemClickListenerlongone(new AdapterHomeOneRecycle.OnLongitemClickListener() {
                                @Override
                                public void onLongitemClick(int postion, int position) {
                                    String id = data.get(postion).getTrackMap().getRemarkMap().get(position).getRemark_id();
                                    String name = data.get(postion).getTrackMap().getRemarkMap().get(position).getUser_name();
                                    String uid = data.get(postion).getTrackMap().getRemarkMap().get(position).getUser_id();
                                    String content = data.get(postion).getTrackMap().getRemarkMap().get(position).getRemark_content();
                                    showSelectedpl(content, name, id, "0", uid);
                                }
                            });
                            // The comment control of a post opens the comment popup for that
                            // post's index.
                            adapterHomeOneRecycle.setOnItemClickListenerPl(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    plxs(position);
                                }
                            });
                            // Calls FragmentHomeOne.fx directly with the post's uid, article id,
                            // content and author name.
                            adapterHomeOneRecycle.setOnItemClickListenerfx(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    String id = data.get(position).getTrackMap().getArticle_id();
                                    String uid = data.get(position).getTrackMap().getUser_id();
                                    String content = data.get(position).getTrackMap().getContent();
                                    String name = data.get(position).getTrackMap().getUser_name();
                                    FragmentHomeOne.fx(getActivity(), uid, id, content, name);
                                }
                            });
                            // Switches the parent fragment's tab bar and pager to the page for the
                            // post's type: "0" goes to 2, "1" to 3 and "2" to 4; any other type
                            // changes nothing. Both views are looked up in the parent fragment's
                            // view on each tap.
                            adapterHomeOneRecycle.setOnItemClickListenerbq(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    ViewPager viewPager = getParentFragment().getView().findViewById(R.id.viewpager);
                                    MyTablyout mTablayout = getParentFragment().getView().findViewById(R.id.tablayout);
                                    String type = data.get(position).getTrackMap().getType();
                                    if (type.equals("0")) {
                                        mTablayout.MyTablyoutsetposin(2);
                                        viewPager.setCurrentItem(2);
                                    }
                                    if (type.equals("1")) {
                                        mTablayout.MyTablyoutsetposin(3);
                                        viewPager.setCurrentItem(3);
                                    }
                                    if (type.equals("2")) {
                                        mTablayout.MyTablyoutsetposin(4);
                                        viewPager.setCurrentItem(4);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds and shows the comment popup for the post at postion in data, and keeps the popup's
     * views in fields so onResume and the keyboard listener can reach them. The window is dimmed
     * while it is open, the first comment page is requested at once, and a keyboard listener is
     * attached to the decor view; onDismiss undoes the dimming and removes the listener.
     */
    private void plxs(int postion) {
        // Strings left from an earlier popup must not be sent with this post's comment.
        list.clear();
        View view = getLayoutInflater().inflate(R.layout.popup_pl, null);
        // 创建弹窗并设置相关属性
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the input box inside the popup can take focus and the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 背景变暗
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Alpha 0.7 on the activity window dims it behind the popup; onDismiss sets it back to 1
        // on the same params object.
        lp.alpha = 0.7f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        // showAtLocation runs 100 ms later on a Handler made on the calling thread; any exception
        // it throws is caught and ignored, and then no popup is shown, although the window stays
        // dimmed until something else resets it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } catch (Exception e) {

                }

            }
        }, 100);
        // 弹窗关闭时恢复背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the popup in any way drops the pending attachments, not only through the
                // close button.
                list.clear();
                // The dismiss can come after the fragment has left its activity, when no window is
                // left to restore.
                if (getActivity() == null) {
                    return;
                }
                lp.alpha = 1f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                // The popup's keyboard listener comes off the decor view with the popup.
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        });

        // 评论
        LinearLayout mLinimag = view.findViewById(R.id.mlin_imag);

        ImageView gb = view.findViewById(R.id.gb);

        TextView huifunum = view.findViewById(R.id.huifunum);

        ListView listview = view.findViewById(R.id.listview);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                num1 = 1;
                // postion still indexes data as it was when the popup opened; a feed refresh in
                // between makes it point into the new list.
                Plqq(listview, data.get(postion));
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // The comment page counter advances before the request, and steps back if it
                // fails.
                num1 = num1 + 1;
                Plqqadd(data.get(postion));
            }
        });

        // The strip field now points into this popup, so onResume fills this popup's strip.
        mRecyclerview = view.findViewById(R.id.recycler_view);
        // 选择图片
        ImageView pltp = view.findViewById(R.id.pl_tp);
        // Both image buttons start the same picker; its result goes to the hosting activity
        // through PictureConfig.CHOOSE_REQUEST and is not handled in this fragment.
        ImageView pltptwo = view.findViewById(R.id.pl_tp_two);

        LinearLayout mlinxbw = view.findViewById(R.id.mlin_x_bw);

        mFbcontent = view.findViewById(R.id.fbcontent);

        final TextView mFb = view.findViewById(R.id.fb);

        // The header shows the post's total comment count from the feed data, not the number of
        // rows loaded.
        huifunum.setText(data.get(postion).getTrackMap().getTotal_Num() + "条评论");

        // The close button clears the input and attachments before dismissing; onDismiss then
        // clears list again.
        gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFbcontent.setText("");
                list.clear();
                popupWindow.dismiss();
            }
        });
        pltptwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery for all media types with compression on, crop-compress quality
                // 30 and minimum compress size 100.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)
                        .cropCompressQuality(30)
                        .minimumCompressSize(100)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        pltp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)
                        .cropCompressQuality(30)
                        .minimumCompressSize(100)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // The send button turns the accent color while the input holds text and grey when it is
        // empty; the color does not enable or disable it.
        mFbcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mFb.setTextColor(Color.parseColor("#f8607a"));
                } else {
                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                }
            }
        });
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is refused only when both the text and the attachments are empty; text
                // alone or attachments alone are sent. Example: empty text with two strings in
                // list goes through.
                if ("".equals(mFbcontent.getText().toString()) && list.size() == 0) {
                    MyToast.show(getActivity(), "内容不能为空");
                } else {
                    // The keyboard is hidden before the upload starts, so the keyboard listener
                    // switches the bar back to its collapsed layout.
                    Api.HideKeyboardfragment(mFb);
                    // Sends the text, the post's article id, an empty string and the attachment
                    // list in one call to Api.insertpl.
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(), data.get(postion).getTrackMap().getArticle_id(), "", list, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            String json = response.body().string();
                            // Only this exact reply is treated as a failure; any other body counts
                            // as success.
                            if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Success clears the input and the attachments and refreshes
                                    // the strip's adapter if onResume created one.
                                    mFbcontent.setText("");
                                    list.clear();
                                    if (adapterRecycle != null) {
                                        adapterRecycle.notifyDataSetChanged();
                                    }
                                    // With list just cleared, this hides the attachment strip.
                                    if (list.size() == 0) {
                                        mRecyclerview.setVisibility(View.GONE);
                                    } else {
                                        showInput(mFbcontent);
                                    }
                                    // The user is told of success before the new first page of
                                    // comments arrives.
                                    MyToast.show(getActivity(), "评论成功");
                                    // Reloads the first comment page, then clears the input again.
                                    num1 = 1;
                                    Plqq(listview, data.get(postion));
                                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                    mFbcontent.setText("");

                                }
                            });
                        }
                    });
                }
            }
        });
        // Tells an open keyboard from a closed one by how much of the decor view the visible
        // window frame leaves out. Example: a decor height of 2340 and a visible frame from 0 to
        // 1500 give 840, above 200, so the bar switches to typing mode.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener sits on the activity's decor view and can fire after the fragment
                // has left its activity, so it stops there.
                if (getActivity() == null) {
                    return;
                }
                Rect r = new Rect();
                //获取当前窗口可视区域大小
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                // The gap between decor height and the visible frame height in pixels; with no
                // keyboard it is usually just system bars and stays under 200.
                int hight = screenHeight - (r.bottom - r.top);

                if (hight > 200) {
                    // 键盘弹出
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();
                    // In typing mode the input is 280dp wide, the image row is hidden, and the
                    // send row and button are shown.
                    layoutParams.width = dip2px(getActivity(), 280);
                    mFbcontent.setLayoutParams(layoutParams);
                    mLinimag.setVisibility(View.GONE);
                    mlinxbw.setVisibility(View.VISIBLE);
                    mFb.setVisibility(View.VISIBLE);
                } else {
                    // 键盘收起
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();
                    // In closed mode the input width is set back to 215dp on its current params,
                    // and the image row returns while the send controls hide.
                    layoutParams.width = dip2px(getActivity(), 215);
                    mLinimag.setVisibility(View.VISIBLE);
                    mlinxbw.setVisibility(View.GONE);
                    mFb.setVisibility(View.GONE);
                }
            }
        };

        // A new popup always starts from comment page 1, whatever page the previous popup reached.
        num1 = 1;
        // Rows of an earlier popup take no page of this one.
        info = null;
        Plqq(listview, data.get(postion));

        // The listener goes on the activity's decor view, so it reacts to layout changes of the
        // whole window until the popup is dismissed.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    /**
     * Requests comment page num1, ten per page, for the post's article and appends it to info.
     * Example: after the first page num1 is 1; load-more sends 2; on failure num1 goes back to 1
     * and the next load-more asks for page 2 again.
     */
    private void Plqqadd(BeanHomeOne.DataBean bean) {
        FormBody formBody1 = new FormBody.Builder()
                .add("articleId", bean.getTrackMap().getArticle_id())
                .add("pageIndex", num1 + "")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, formBody1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a transport failure rolls the counter back; skipped replies below leave
                // num1 raised.
                num1 = num1 - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String json = response.body().string();
                // These three exact bodies carry no comments and end the call with no change to
                // info.
                if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                    return;
                }

                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(json)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(json)) {
                    return;
                }
                if (!json.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    // Any other body is parsed as a BeanPlOne and its getData().getInfo() list is
                    // what gets appended.
                    BeanPlOne beanPlOne = new Gson().fromJson(json, BeanPlOne.class);
                    final List<BeanPlOne.DataBean.InfoBean> info1 = beanPlOne.getData().getInfo();
                    if (getActivity() == null) {
                        return;
                    }
                    // info is the list given to listViewAdapter1 by the last Plqq. The append and
                    // notifyDataSetChanged are posted to the UI thread; before the first page is
                    // back there is nothing to append to; num1 stays, as the page may be an earlier
                    // popup's.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info == null) {
                                return;
                            }
                            info.addAll(info1);
                            listViewAdapter1.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads comment page num1 for the post and replaces info with it. Callers set num1 to 1 first,
     * so this always loads the opening page; it then builds a new adapter on info and sets it,
     * with the row click handler, on the popup's ListView.
     */
    private void Plqq(ListView listview, BeanHomeOne.DataBean bean) {
        // 评论请求
        FormBody formBody1 = new FormBody.Builder()
                .add("articleId", bean.getTrackMap().getArticle_id())
                .add("pageIndex", num1 + "")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, formBody1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String json = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                    return;
                }

                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(json)) {
                    return;
                }

                if ("{\"code\":200,\"message\":\"success\"}".equals(json)) {
                    return;
                }

                if (!json.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    BeanPlOne beanPlOne = new Gson().fromJson(json, BeanPlOne.class);
                    // info is replaced on the network thread before the adapter is built, so the
                    // adapter and the row click handler both use this list.
                    info = beanPlOne.getData().getInfo();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is built on info itself, so Plqqadd's addAll shows up
                            // after notifyDataSetChanged. convert binds one comment row each time
                            // a row view is filled.
                            listViewAdapter1 = new ListViewAdapter<BeanPlOne.DataBean.InfoBean>(getActivity(), info, R.layout.item_fragment_home_one_list) {
                                @Override
                                public void convert(ViewHolder holder, BeanPlOne.DataBean.InfoBean item) {
                                    // Rows are reused, so visibility is set in both branches; a
                                    // comment with empty text hides its text view.
                                    if ("".equals(item.getRemark_content())){
                                        holder.getItemView(R.id.text).setVisibility(View.GONE);
                                    }else {
                                        holder.getItemView(R.id.text).setVisibility(View.VISIBLE);
                                    }
                                    holder.setTextView(R.id.text, item.getRemark_content());
                                    holder.setTextView(R.id.zan, item.getRemark_like_num());
                                    holder.setTextView(R.id.name, item.getUser_name());
                                    // Reply count of this comment, followed by a fixed suffix.
                                    holder.setTextView(R.id.huifunum, item.getRemark_num() + "条回复数");
                                    holder.setImagewl(R.id.image, item.getImage_url(), getActivity());
                                    // Loads the commenter's level image into the badge view.
                                    holder.setImagewlplus(R.id.ch, item.getLevel_r(), getActivity());
                                    ImageView zha = (ImageView) holder.getItemView(R.id.zha);
                                    CircleImageView circleImageView = (CircleImageView) holder.getItemView(R.id.image);
                                    String uid = item.getUser_id();
                                    // Without a login, shown as an empty Api.Userid, the avatar
                                    // starts UmengDl.initVerify and shows a toast; otherwise it
                                    // opens the commenter's profile with "uid".
                                    circleImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.show(getActivity(), "请先登录");
                                            } else {
                                                Intent intent = new Intent(getActivity(), UserDetailsActivtiy.class);
                                                intent.putExtra("uid", uid);
                                                getActivity().startActivity(intent);
                                            }
                                        }
                                    });
                                    ImageView ch = (ImageView) holder.getItemView(R.id.ch);
                                    // The level badge has the same login check, then opens
                                    // LevelActivity for the commenter's uid.
                                    ch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.show(getActivity(), "请先登录");
                                            } else {
                                                Intent intent = new Intent(getActivity(), LevelActivity.class);
                                                intent.putExtra("uid", uid);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // The zha badge is hidden only when getIs_god is exactly "0";
                                    // any other value, null included, shows it.
                                    if ("0".equals(item.getIs_god())) {
                                        zha.setVisibility(View.GONE);
                                    } else {
                                        zha.setVisibility(View.VISIBLE);
                                    }
                                    TextView zan = (TextView) holder.getItemView(R.id.zan);
                                    TextView cai = (TextView) holder.getItemView(R.id.cai);
                                    // gg_flag holds the user's vote on this comment: "like",
                                    // "stepon" or "nothing". zanandcai draws the two icons for it,
                                    // and each click handler below keeps the flag and the icons in
                                    // step after the server replies.
                                    String gg_flag = item.getGg_flag();
                                    zanandcai(zan, cai, gg_flag);
                                    // The cai button does nothing but show a toast while the
                                    // comment is liked, so a comment never holds both votes at
                                    // once.
                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("like".equals(item.getGg_flag())) {
                                                MyToast.show(getActivity(), "请先取消嘎");
                                                return;
                                            }

                                            FormBody formBody = new FormBody.Builder()
                                                    .add("userId", Api.Userid)
                                                    .add("remarkId", item.getRemark_id())
                                                    .build();
                                            // The new count from the server's BeanZan reply is
                                            // written to the zan view, then the flag toggles
                                            // between "stepon" and "nothing" and both icons are
                                            // redrawn.
                                            okhttpUtlis.getInstance().sendPost(Api.upcai, formBody, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String json = response.body().string();
                                                    BeanZan beanZan = new Gson().fromJson(json, BeanZan.class);
                                                    Activity activity = getActivity();
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The flag is flipped on the bound item, so a row
                                                            // rebound later by convert shows the new state.
                                                            int gg_count = beanZan.getData().getGg_count();
                                                            zan.setText(gg_count + "");
                                                            if ("stepon".equals(item.getGg_flag())) {
                                                                item.setGg_flag("nothing");
                                                                zanandcai(zan, cai, "nothing");
                                                            } else {
                                                                item.setGg_flag("stepon");
                                                                zanandcai(zan, cai, "stepon");
                                                            }

                                                        }
                                                    });
                                                }
                                            });


                                        }
                                    });
                                    // Mirror of the cai button: blocked while the comment is
                                    // stepped on, sends Api.upzan, writes the returned count to
                                    // zan and toggles the flag between "like" and "nothing".
                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("stepon".equals(item.getGg_flag())) {
                                                MyToast.show(getActivity(), "请先取消尬");
                                                return;
                                            }

                                            FormBody formBody = new FormBody.Builder()
                                                    .add("userId", Api.Userid)
                                                    .add("remarkId", item.getRemark_id())
                                                    .build();
                                            okhttpUtlis.getInstance().sendPost(Api.upzan, formBody, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String json = response.body().string();
                                                    BeanZan beanZan = new Gson().fromJson(json, BeanZan.class);
                                                    Activity activity = getActivity();
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            int gg_count = beanZan.getData().getGg_count();
                                                            zan.setText(gg_count + "");
                                                            if ("like".equals(item.getGg_flag())) {
                                                                item.setGg_flag("nothing");
                                                                zanandcai(zan, cai, "nothing");
                                                            } else {
                                                                item.setGg_flag("like");
                                                                zanandcai(zan, cai, "like");
                                                            }

                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                    // Builds one BeanImage per attached image from the comment
                                    // text, thumbnail url, full url and type, and shows them in
                                    // the row's grid; an empty image list hides the grid.
                                    MyGridView myGridView = (MyGridView) holder.getItemView(R.id.gridview);
                                    List<BeanPlOne.DataBean.InfoBean.ImageBean> image = item.getImage();
                                    ArrayList<BeanImage> listdetail = new ArrayList<>();
                                    if (image != null) {
                                        if (image.size() != 0) {
                                            for (int i = 0; i < image.size(); i++) {
                                                BeanImage beanImage = new BeanImage(item.getRemark_content(), image.get(i).getThumbnail_url(), image.get(i).getImg_url(), image.get(i).getType());
                                                listdetail.add(beanImage);
                                            }
                                            myGridView.setVisibility(View.VISIBLE);
                                            myGridView.setAdapter(new AdapterHoneImage(getActivity(), listdetail));
                                            // A tap on a grid image opens ImageCkActivity with the
                                            // comment's whole image list and the tapped index
                                            // under "num".
                                            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                                    intent.putExtra("listdetail", listdetail);
                                                    intent.putExtra("num", position);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    getActivity().startActivity(intent);
                                                }
                                            });

                                        } else {
                                            myGridView.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            };
                            listview.setAdapter(listViewAdapter1);

                            // A tap on a comment row opens PlDetailsActivity with that comment's
                            // remark id and article id. It indexes info, so rows from appended
                            // pages resolve as well.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // 跳转到详情
                                    Intent intent = new Intent(getActivity(), PlDetailsActivity.class);
                                    intent.putExtra("rid", info.get(position).getRemark_id());
                                    intent.putExtra("aid", info.get(position).getArticle_id());
                                    startActivity(intent);
                                }
                            });


                        }
                    });

                }

            }
        });
    }

    /**
     * Converts dp to pixels with the display density and rounds half up. Example: density 3.0 and
     * 280dp give 280 × 3.0 + 0.5 = 840.5, cut to 840.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Focuses the given input, then asks the input method to show its keyboard with SHOW_IMPLICIT.
     */
    public void showInput(EditText mFbcontent) {
        mFbcontent.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mFbcontent, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each resume rebuilds the attachment strip from list, if list has entries and a popup strip
     * exists. The strip scrolls horizontally; tapping an entry removes it from list, and the strip
     * hides once list is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (list.size() != 0) {
            if (mRecyclerview != null) {
                mRecyclerview.setVisibility(View.VISIBLE);
                // A new adapter on list itself, so removals in the click handler go straight into
                // what the next send uploads.
                adapterRecycle = new AdapterRecycle(list, getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerview.setLayoutManager(linearLayoutManager);
                mRecyclerview.setAdapter(adapterRecycle);
                adapterRecycle.setOnItemClickListener(new AdapterRecycle.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        list.remove(position);
                        adapterRecycle.notifyDataSetChanged();
                        if (list.size() == 0) {
                            mRecyclerview.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Delivered on the main thread, so list is changed only there and never while a network
     * callback reads it. Only ArrayList<String> events reach it, and only between registration in
     * onCreateView and unregistration in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ArrayList<String> bean) {
        // Entries are appended, not replaced, so several batches add up until a popup is opened,
        // closed or a comment is sent.
        list.addAll(bean);
    }

    /**
     * Unregistering with the view, not in onDestroy, pairs with the registration in onCreateView,
     * so a recreated view registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Draws the zan and cai icons for a vote state. "nothing" gives both normal icons; "like"
     * gives the highlighted zan icon and the normal cai icon; any other value, "stepon" included,
     * gives the highlighted cai icon and the normal zan icon.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if ("nothing".equals(gg_flag)) {
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else if ("like".equals(gg_flag)) {
            try {
                // setCompoundDrawables uses the drawable's own bounds, so the highlighted icon is
                // first bounded to a 39dp square; the normal icons use their intrinsic size
                // instead.
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_zan_liang);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
                zan.setCompoundDrawables(drawable, null, null, null);
            } catch (NullPointerException e) {

            }
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else {
            // The highlighted cai icon gets the same 39dp square bounds before it is set.
            Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
            drawable2.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
            cai.setCompoundDrawables(drawable2, null, null, null);
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
        }
    }
}
