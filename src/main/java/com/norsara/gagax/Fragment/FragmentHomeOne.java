/*
 * Shows a paged feed of posts and all the actions on them. onCreateView requests page 1 from
 * Api.homeone; one_data_sx builds the RecyclerView adapter over the returned list and binds the
 * item callbacks, and one_data_add appends later pages to that same list. An item's comment
 * callback opens showCommentPopup, which pages comments into a ListView through loadComments and
 * loadMoreComments, toggles like and dislike per comment, and posts new comments with attachments
 * that arrive through Event and appear in onResume. The static helpers lh, Jb and fx block a user,
 * report content and fetch a share link; fx keeps that link in the static url field that its
 * buttons read. The paging counters num and num1, the lists data and info, and the attachment list
 * are fields that several callbacks read and write.
 */
package com.norsara.gagax.Fragment;

import android.app.Activity;
import android.content.ClipboardManager;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.mob.MobSDK;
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
import com.norsara.gagax.Bean.BeanBqbao;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanMyFx;
import com.norsara.gagax.Bean.BeanPlOne;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.BottomListDialog;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.GlideEngine;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.ShareUtil;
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
 * Registers itself with the default EventBus in onCreateView and unregisters in onDestroyView.
 * Network callbacks parse their response before touching views, then give up if getActivity() is
 * null, meaning the fragment has been detached. Otherwise they post their view and adapter work
 * through runOnUiThread.
 */
public class FragmentHomeOne extends Fragment {

    private ListViewAdapter<BeanHomeOne.DataBean> beanListViewAdapter1;
    /**
     * Set in onCreateView.
     */
    private static Activity activty;
    /**
     * Labels for the sheet that a long press on an article opens. showSelectedPost treats each
     * index as a fixed action, so the array's order is the order of the actions.
     */
    private String[] postItems = new String[]{"转发", "举报", "拉黑"};
    private LinearLayout mIdgallery;
    /**
     * Share link from the most recent fx response. It is static, so it is shared by every instance
     * and every share popup. A second fx call replaces it before the buttons of an earlier popup
     * are pressed. The copy and share buttons, and both showShare methods, read whatever value it
     * holds at that moment.
     */
    private static String url;
    /**
     * Input field of the most recently opened comment popup. showCommentPopup reassigns it, so
     * callbacks from an older popup act on the newest popup's field.
     */
    private EditText mFbcontent;
    //评论附带的图片
    private List<String> list = new ArrayList<>();
    //举报类型
    public static String reportType;
    /**
     * Attachment-strip adapter. onResume creates it when attachments exist, and the send success
     * handler notifies it. It stays null until the first time onResume finds a non-empty list.
     */
    private AdapterRecycle adapterRecycle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Feed view, looked up in onCreateView. It gets its layout manager and adapter only when a
     * first-page response arrives.
     */
    private RecyclerView mListview;
    /**
     * Replaced by a new instance each time page 1 loads. one_data_add notifies whichever instance
     * is current.
     */
    private AdapterHomeOneRecycle adapterHomeOneRecycle;
    /**
     * The list from the latest page-1 response. The adapter holds this same list object, so
     * one_data_add's addAll becomes visible after a notify. The click handlers index into this
     * field when the click happens, so a refresh changes which post a given position means.
     */
    private List<BeanHomeOne.DataBean> data;
    /**
     * Comment-list adapter. loadComments rebuilds it for every page-1 load, and loadMoreComments
     * notifies it after appending.
     */
    private ListViewAdapter<BeanPlOne.DataBean.InfoBean> listViewAdapter1;
    /**
     * Comment rows of the open popup. showCommentPopup sets it to null, and loadComments replaces
     * it with the page-1 list. Row clicks read it by index.
     */
    private List<BeanPlOne.DataBean.InfoBean> info;
    /**
     * Attachment strip inside the most recently opened comment popup. It is null until a popup has
     * been opened, which is why onResume checks it before use.
     */
    private RecyclerView mRecyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_one, container, false);
        activty = getActivity();

        //----------------------------eventbus-------------------------------------------//
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RefreshLayout mRefreshlayout = rootView.findViewById(R.id.refreshLayout);
        mListview = rootView.findViewById(R.id.listview);
        LinearLayout limgb = rootView.findViewById(R.id.lin_gbj);
        limgb.setBackgroundColor(getResources().getColor(R.color.colorbk));
        // The header and footer give the pull-down and pull-up gestures the library's standard
        // indicators.
        mRefreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //监听刷新
        mRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes on a 2000 ms timer, not when the response arrives, so the
                // indicator and the data are not linked. The same holds for finishLoadMore below.
                refreshlayout.finishRefresh(2000);
                // Resetting num means the next load-more asks for page 2, because the reload
                // brings back page 1 only.
                num = 1;
                one_data_sx(Api.homeone);


            }

        });
        //加载
        mRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // num is advanced before the request, so each pull asks for the next page; a
                // failed request or a page dropped for want of a first one steps it back.
                refreshlayout.finishLoadMore(2000);
                num++;
                one_data_add(Api.homeone, num);


            }
        });
        // The first load needs num at 1, so that the first pull-up advances it to 2 and requests
        // the second page.
        num = 1;
        one_data_sx(Api.homeone);
        return rootView;
    }

    /**
     * Page index last requested for the feed. Example: after start-up it is 1; a pull-up makes it
     * 2 and sends pageIndex=2; if that request fails, onFailure brings it back to 1, and the next
     * pull asks for page 2 again.
     */
    private int num = 1;
    /**
     * Page index of the comment list in the open popup. It follows the same pattern as num: reset
     * to 1 for page 1, raised before a load-more and lowered on a failed one.
     */
    private int num1 = 1;
    /**
     * The open comment popup's keyboard listener on the decor view; its dismiss listener removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    //加载
    private void one_data_add(String url, int num) {
        // The parameter num hides the field. The body takes the value passed in, while the
        // callbacks below change the field through FragmentHomeOne.this.num. Ten rows are
        // requested per page, matching the page-1 request.
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", num + "")
                .add("pageSize", 10 + "")
                .build();
        okhttpUtlis.getInstance().sendPost(url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed page takes the counter back by one, so the next pull repeats the same
                // page and does not skip it. Example: num 3 fails, becomes 2, and the next pull
                // sends 3 again.
                FragmentHomeOne.this.num--;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An OkHttp response body can be read only once, so the text is kept in s for the
                // comparisons and the parse that follow.
                String s = response.body().string();
                // These bodies carry no page and are recognised by exact string equality. A body
                // that differs in spaces or key order goes to the else branch and is parsed. In
                // these branches num keeps its advanced value.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    // The parse runs on the callback thread, before the activity check. Only the
                    // list in data is touched on the UI thread.
                    Gson gson = new Gson();
                    BeanHomeOne data1 = gson.fromJson(s, BeanHomeOne.class);
                    final List<BeanHomeOne.DataBean> data2 = data1.getData();
                    // A detached fragment drops the page, and num keeps its advanced value.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page is appended on the UI thread, to the list one_data_sx set
                            // and the adapter holds; while the first page is not shown there is
                            // nothing to append to, and num steps back.
                            if (data == null) {
                                FragmentHomeOne.this.num--;
                                return;
                            }
                            // addAll changes the list that the adapter was built on, so
                            // notifyDataSetChanged is all that is needed to draw the new rows.
                            data.addAll(data2);
                            adapterHomeOneRecycle.notifyDataSetChanged();
                        }
                    });

                }
            }
        });

    }

    //首次进入
    private void one_data_sx(String url) {
        // Page 1 is requested by a literal, so the value of num does not affect this call. The
        // callers set num to 1 beside the call to keep the two in step.
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", 1 + "")
                .add("pageSize", 10 + "")
                .build();
        okhttpUtlis.getInstance().sendPost(url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // As in one_data_add, exact-match bodies without data are skipped. This list adds
                // a second code-500 body.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s)) {

                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    BeanHomeOne data1 = gson.fromJson(s, BeanHomeOne.class);
                    // data is replaced on the callback thread, before the detach check. A page
                    // appended by one_data_add after this line goes into the new list.
                    data = data1.getData();

                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each page-1 load builds a new adapter and layout manager and binds
                            // every listener again. A StaggeredGridLayoutManager with one vertical
                            // span lays the items out as a single column.
                            adapterHomeOneRecycle = new AdapterHomeOneRecycle(data, getActivity());
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            mListview.setLayoutManager(staggeredGridLayoutManager);
                            mListview.setAdapter(adapterHomeOneRecycle);
                            adapterHomeOneRecycle.setOnItemClickListener(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A tap opens the post's detail screen and passes the post's
                                    // article id under "aid".
                                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                    intent.putExtra("aid", data.get(position).getTrackMap().getArticle_id());
                                    getActivity().startActivity(intent);
                                }
                            });
                            //长按评论举报
                            adapterHomeOneRecycle.setOnItemClickListenerlongone(new AdapterHomeOneRecycle.OnLongitemClickListener() {
                                @Override
                                public void onLongitemClick(int position, int num) {
                                    // Here num is the listener's parameter, the index of the
                                    // long-pressed comment inside the post's remark map, not the
                                    // page counter. The comment's text, author, id and user id go
                                    // to the comment sheet, with type "0".
                                    String remark_id = data.get(position).getTrackMap().getRemarkMap().get(num).getRemark_id();
                                    String user_name = data.get(position).getTrackMap().getRemarkMap().get(num).getUser_name();
                                    String user_id = data.get(position).getTrackMap().getRemarkMap().get(num).getUser_id();
                                    showSelectedpl(getActivity(), data.get(position).getTrackMap().getRemarkMap().get(num).getRemark_content(), user_name, remark_id, "0", user_id);
                                }
                            });
                            //长按文章
                            adapterHomeOneRecycle.setOnItemClickListenerlong(new AdapterHomeOneRecycle.OnLongClickListener() {
                                @Override
                                public void onLongClick(int position) {
                                    String article_id = data.get(position).getTrackMap().getArticle_id();
                                    String user_name = data.get(position).getTrackMap().getUser_name();
                                    String user_id = data.get(position).getTrackMap().getUser_id();
                                    String content = data.get(position).getTrackMap().getContent();
                                    // An article long press passes type "1". Jb sends the type as
                                    // dataType, so "1" marks articles and "0" marks comments.
                                    showSelectedPost(content, user_name, article_id, "1", user_id);

                                }
                            });
                            //回复显示
                            adapterHomeOneRecycle.setOnItemClickListenerPl(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Opens the comment popup for the post at this feed position.
                                    // The popup reads data.get(position) when it opens and again
                                    // in its later callbacks.
                                    showCommentPopup(position);
                                }
                            });
                            //分享
                            adapterHomeOneRecycle.setOnItemClickListenerfx(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    String article_id = data.get(position).getTrackMap().getArticle_id();
                                    String user_name = data.get(position).getTrackMap().getUser_name();
                                    String user_id = data.get(position).getTrackMap().getUser_id();
                                    String content = data.get(position).getTrackMap().getContent();
                                    // Sharing first requests a share link. The share popup appears
                                    // only after fx gets a response, so nothing is shown when the
                                    // request fails.
                                    fx(getActivity(), user_id, article_id, content, user_name);

                                }
                            });
                            //表情包热点
                            adapterHomeOneRecycle.setOnItemClickListenerbq(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    //切换父fragment中的页面
                                    ViewPager vpContent = (ViewPager) getParentFragment().getView().findViewById(R.id.viewpager);
                                    String type = data.get(position).getTrackMap().getType();
                                    if (type.equals("0")) {

                                        vpContent.setCurrentItem(2);
                                    }
                                    if (type.equals("1")) {

                                        vpContent.setCurrentItem(3);
                                    }
                                    if (type.equals("2")) {

                                        vpContent.setCurrentItem(4);
                                    }
                                }
                            });
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    //评论弹窗
    private void showCommentPopup(int postion) {
        // Attachments gathered before this popup opens are dropped, so a new popup starts with no
        // files.
        list.clear();
        // 创建一个PopupWindow对象，并设置布局文件作为其内容视图
        View inflate = getLayoutInflater().inflate(R.layout.popup_pl, null);
        // The popup fills the screen. Being focusable lets its EditText take the keyboard and lets
        // the back key dismiss it. The background drawable also lets touches outside it dismiss
        // it.
        final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow的属性
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // lp is the activity window's own attributes object. Setting alpha to 0.7 fades the
        // activity behind the popup, and the dismiss listener sets it back to 1.0 on the same
        // object.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        inflate.getLocationOnScreen(new int[2]);
        // 显示PopupWindow
        Handler handler = new Handler();
        // The popup is shown 100 ms later, from a Handler on the calling thread. Any exception
        // thrown by showAtLocation, for example when the window is no longer valid, is swallowed,
        // and the popup then does not appear.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } catch (Exception e) {
                }

            }
        }, 100);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing by any route, including back or an outside touch, drops unsent
                // attachments and takes this popup's keyboard listener off the decor view.
                list.clear();
                if (getActivity() == null) {
                    return;
                }
                // Restoring alpha to 1.0 on the shared attributes ends the fade that was applied
                // when the popup opened.
                lp.alpha = 1.0f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
        final LinearLayout mLinimag = inflate.findViewById(R.id.mlin_imag);
        ImageView mGb = inflate.findViewById(R.id.gb);
        TextView mHuifunumq = inflate.findViewById(R.id.huifunum);
        final ListView listview = inflate.findViewById(R.id.listview);
        SmartRefreshLayout refreshLayout = inflate.findViewById(R.id.refreshLayout);


        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        refreshLayout.setRefreshHeader(mClassicsHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //监听刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                // num1 is shared by every comment popup. loadComments sends whatever value num1
                // holds.
                num1 = 1;
                // A pull-down reloads the first comment page for the post at this position. The
                // position is read against the current feed list, so a feed refresh while the
                // popup is open can make it point at a different post.
                loadComments(listview, data.get(postion));


            }

        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                num1++;
                // Load-more appends to info once loadComments has filled it. When the request
                // fails, num1 steps back.
                loadMoreComments(data.get(postion));


            }
        });


        // Reassigned on every popup, so onResume fills the strip of the most recent popup.
        mRecyclerview = inflate.findViewById(R.id.recycler_view);


        ImageView pltp = inflate.findViewById(R.id.pl_tp);
        ImageView plbq = inflate.findViewById(R.id.pl_bq);
        final ImageView plbqtwo = inflate.findViewById(R.id.pl_bqtwo);

        //表情包列表
        final GridView bqgridview = inflate.findViewById(R.id.bqgridview);
        ImageView pltptwo = inflate.findViewById(R.id.pl_tp_two);
        final LinearLayout mlinxbw = inflate.findViewById(R.id.mlin_x_bw);
        mFbcontent = inflate.findViewById(R.id.fbcontent);
        final TextView mFb = inflate.findViewById(R.id.fb);
        // The comment count comes from the feed item and is set only once, when the popup opens.
        // Posting a comment does not update it.
        mHuifunumq.setText(data.get(postion).getTrackMap().getTotal_Num() + "条评论");
        // The sticker button shows the sticker grid and the send row, and hides the image row. It
        // also sets the second sticker icon to a keyboard icon that reopens the keyboard. Every
        // click requests the first 50 stickers of type "1" again.
        plbq.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {


                bqgridview.setVisibility(View.VISIBLE);
                mLinimag.setVisibility(View.GONE);
                mlinxbw.setVisibility(View.VISIBLE);
                plbqtwo.setImageResource(R.mipmap.image_jp);
                mFb.setVisibility(View.VISIBLE);
                plbqtwo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Focusing the field and opening the keyboard triggers layoutListener. Its
                        // open branch then hides the sticker grid and puts the sticker icon back.
                        showInput(mFbcontent);
                    }
                });
                FormBody formBody = new FormBody.Builder()
                        .add("type", "1")
                        .add("pageIndex", "1")
                        .add("pageSize", "50")
                        .build();
                okhttpUtlis.getInstance().sendPost(Api.sysImage, formBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String s = response.body().string();
                        Gson gson = new Gson();
                        // Inside this callback the local data refers to the sticker list and hides
                        // the feed field with the same name.
                        BeanBqbao beanBqbao = gson.fromJson(s, BeanBqbao.class);
                        final List<BeanBqbao.DataBean> data = beanBqbao.getData();

                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each grid cell loads a sticker image from its URL into
                                // R.id.bqiamge.
                                ListViewAdapter<BeanBqbao.DataBean> bqb = new ListViewAdapter<BeanBqbao.DataBean>(getActivity(), data, R.layout.item_bqbao) {

                                    @Override
                                    public void convert(ViewHolder holder, BeanBqbao.DataBean item) {
                                        holder.setImagewl(R.id.bqiamge, item.getImage_url(), mContext);
                                    }
                                };
                                bqgridview.setAdapter(bqb);
                                bqgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    }
                                });
                            }
                        });

                    }
                });


            }
        });

        // The close button clears the typed text and the attachments, then dismisses. The dismiss
        // listener clears the list again and restores the window.
        mGb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFbcontent.setText("");
                list.clear();
                popupWindow.dismiss();
            }
        });

        // Opens the media picker for all media types with compression, quality 30 and a minimum
        // compress size of 100. The request is created on the activity with CHOOSE_REQUEST, so the
        // result goes to the activity. In the code here, the attachment list is filled only
        // through Event.
        pltptwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlideEngine iImageLoader = GlideEngine.createGlideEngine();
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)
                        .cropCompressQuality(30)
                        .minimumCompressSize(100)
                        .loadImageEngine(iImageLoader)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // Same picker without the quality and size settings. The result path is the same as for
        // the other image button.
        pltp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlideEngine iImageLoader = GlideEngine.createGlideEngine();
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)
                        .loadImageEngine(iImageLoader)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // The send button turns pink while the field holds text and grey when it is empty.
        // Attachments do not change its colour, even though they are enough to allow sending.
        mFbcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mFb.setTextColor(Color.parseColor("#f8607a"));
                } else {
                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                }
            }
        });
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is refused only when the text is empty and there are no attachments.
                // Example: empty text with one picked image is sent; text with no images is sent
                // too.
                String s = mFbcontent.getText().toString();
                if ("".equals(s) && list.size() == 0) {
                    MyToast.showToast(getActivity(), "内容不能为空");
                } else {

                    //隐藏软件盘
                    Api.HideKeyboardfragment(mFb);
                    //发表评论
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(), data.get(postion).getTrackMap().getArticle_id(), "", list, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String s = response.body().string();
                            // Only this exact body counts as a failure. Any other response,
                            // including other error bodies, is handled as a successful post.
                            if (("{\"code\":500,\"message\":\"1\"}").equals(s)) {

                            } else {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the input and attachments are cleared. list
                                        // is empty by the time of the size check, so the strip is
                                        // hidden.
                                        mFbcontent.setText("");
                                        list.clear();
                                        if (adapterRecycle != null) {
                                            adapterRecycle.notifyDataSetChanged();

                                        }
                                        if (list.size() == 0) {
                                            mRecyclerview.setVisibility(View.GONE);

                                        } else {
                                            showInput(mFbcontent);
                                        }
                                        MyToast.showToast(getActivity(), "评论成功");
                                        // The comment list restarts from page 1, and loadComments
                                        // builds a new adapter for it.
                                        num1 = 1;
                                        loadComments(listview, data.get(postion));
                                        mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                        mFbcontent.setText("");

                                    }
                                });
                            }
                        }
                    });
                }

            }
        });


        // Keyboard detection compares the decor view's height with the visible display frame, and
        // a gap over 200 px counts as an open keyboard. Example: a height of 2340 and a visible
        // frame from 0 to 1500 give a gap of 840, so the input is treated as typing mode. The
        // listener sits on the activity's decor view, so it runs on every layout pass of the whole
        // window, not only the popup's, until the popup is dismissed.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                // 根据软键盘是否打开调整输入栏
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                // A gap over 200 px counts as an open keyboard. Example: at density 3.0 the input
                // becomes dip2px(280) = 840 px wide. The send row is shown, the sticker grid is
                // hidden, and the sticker icon is set to open the grid and close the keyboard.
                if (heightDifference > 200) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();
                    layoutParams.width = dip2px(getActivity(), 280);
                    mFbcontent.setLayoutParams(layoutParams);
                    mLinimag.setVisibility(View.GONE);
                    mlinxbw.setVisibility(View.VISIBLE);
                    mFb.setVisibility(View.VISIBLE);

                    bqgridview.setVisibility(View.GONE);
                    plbqtwo.setImageResource(R.mipmap.pl_bq);

                    plbqtwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            plbqtwo.setImageResource(R.mipmap.image_jp);
                            //表情包
                            bqgridview.setVisibility(View.VISIBLE);
                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);


                        }
                    });

                } else {
                    // Closed keyboard: the input's params get 215 dp, the image row comes back,
                    // and the send row and send button are hidden. This branch also runs after the
                    // sticker icon closes the keyboard.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();
                    layoutParams.width = dip2px(getActivity(), 215);
                    mLinimag.setVisibility(View.VISIBLE);
                    mlinxbw.setVisibility(View.GONE);
                    mFb.setVisibility(View.GONE);


                }
            }
        };
        // The comment pages of this popup start at 1, whatever an earlier popup left in num1.
        num1 = 1;
        // Rows of an earlier popup take no page of this one.
        info = null;
        // The first comment page is requested before the layout listener is attached, so the
        // listener is in place by the time the popup is shown 100 ms later.
        loadComments(listview, data.get(postion));


        // 添加软键盘打开的监听
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Asks for page num1 of the comments for this post's article, 10 rows per page. Example: after
     * page 1, a pull-up makes num1 2 and sends pageIndex=2. A failure takes num1 back to 1. The
     * bodies without data leave num1 advanced.
     */
    private void loadMoreComments(BeanHomeOne.DataBean item) {
        FormBody formBody = new FormBody.Builder()
                .add("articleId", item.getTrackMap().getArticle_id())
                .add("pageIndex", "" + num1)
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed load-more steps back, so the next pull-up repeats the same page.
                num1--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s)) {

                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {

                    Gson gson = new Gson();
                    BeanPlOne data1 = gson.fromJson(s, BeanPlOne.class);
                    // Parsed on the callback thread. The rows are appended on the UI thread after
                    // the detach check.
                    final List<BeanPlOne.DataBean.InfoBean> info1 = data1.getData().getInfo();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // info is the same list listViewAdapter1 was built on, so appending on
                            // the UI thread and notifying shows the page. Before the first page
                            // is back there is nothing to append to; num1 stays, as the page may
                            // be an earlier popup's.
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
     * Sends the current num1 as pageIndex, so callers set num1 to 1 first. On a data response it
     * replaces info and binds a new adapter to the given ListView. A failure or a body without
     * data leaves the shown rows in place.
     */
    private void loadComments(ListView listview, BeanHomeOne.DataBean item) {
        FormBody formBody = new FormBody.Builder()
                .add("articleId", item.getTrackMap().getArticle_id())
                .add("pageIndex", "" + num1)
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s)) {

                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    BeanPlOne data1 = gson.fromJson(s, BeanPlOne.class);
                    // info is replaced on the callback thread, before the detach check. A later
                    // loadMoreComments appends to this new list.
                    info = data1.getData().getInfo();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Binds one comment row. Most listeners read item when they run, not
                            // when the row is bound, so flags changed by a toggle are seen by
                            // later taps.
                            listViewAdapter1 = new ListViewAdapter<BeanPlOne.DataBean.InfoBean>(getActivity(), info, R.layout.item_fragment_home_one_list) {
                                @Override
                                public void convert(ViewHolder holder, BeanPlOne.DataBean.InfoBean item) {

                                    // Only an exact empty string hides the text view. A null
                                    // comment text leaves the view visible.
                                    if ("".equals(item.getRemark_content())) {
                                        holder.getItemView(R.id.text).setVisibility(View.GONE);
                                    } else {
                                        holder.getItemView(R.id.text).setVisibility(View.VISIBLE);
                                    }
                                    holder.setTextView(R.id.text, item.getRemark_content());
                                    // The label starts with the like count from the list response.
                                    // A like or dislike toggle later replaces it with gg_count
                                    // from the server.
                                    holder.setTextView(R.id.zan, item.getRemark_like_num());
                                    holder.setTextView(R.id.name, item.getUser_name());
                                    holder.setTextView(R.id.huifunum, item.getRemark_num() + "条回复数");
                                    holder.setImagewl(R.id.image, item.getImage_url(), getActivity());
                                    holder.setImagewlplus(R.id.ch, item.getLevel_r(), getActivity());
                                    CircleImageView circleImageView = (CircleImageView) holder.getItemView(R.id.image);
                                    // The user id is taken once per binding and used by both the
                                    // avatar listener and the badge listener.
                                    final String user_id = item.getUser_id();
                                    circleImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // An empty Api.Userid counts as not logged in: the
                                            // login flow starts and a toast is shown. Otherwise
                                            // the author's profile opens with "uid".
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.showToast(getActivity(), "请先登录");
                                            } else {
                                                Intent intent = new Intent(getActivity(), UserDetailsActivtiy.class);
                                                intent.putExtra("uid", user_id);
                                                getActivity().startActivity(intent);
                                            }

                                        }
                                    });
                                    ImageView ch = (ImageView) holder.getItemView(R.id.ch);
                                    ch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.showToast(getActivity(), "请先登录");
                                            } else {
                                                // A logged-in tap on the badge opens the level
                                                // screen for the comment's author, with the same
                                                // login check as the avatar.
                                                Intent intent = new Intent(getActivity(), LevelActivity.class);
                                                intent.putExtra("uid", user_id);
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    ImageView zha = (ImageView) holder.getItemView(R.id.zha);
                                    // The R.id.zha marker is hidden only when Is_god is exactly
                                    // "0". Any other value, including null, shows it.
                                    if ("0".equals(item.getIs_god())) {
                                        zha.setVisibility(View.GONE);
                                    } else {
                                        zha.setVisibility(View.VISIBLE);
                                    }
                                    final TextView zan = (TextView) holder.getItemView(R.id.zan);
                                    final TextView cai = (TextView) holder.getItemView(R.id.cai);
                                    // gg_flag holds "nothing", "like" or "stepon". zanandcai draws
                                    // the icon pair for the value taken at binding time.
                                    final String gg_flag = item.getGg_flag();
                                    zanandcai(zan, cai, gg_flag);
                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Like and dislike exclude each other: while the
                                            // comment is liked, a dislike tap only shows a toast,
                                            // and the like has to be undone first.
                                            if ("like".equals(item.getGg_flag())) {
                                                MyToast.showToast(getActivity(), "请先取消嘎");
                                            } else {
                                                //点的踩   remarkId
                                                FormBody formBody = new FormBody.Builder()
                                                        .add("userId", Api.Userid)
                                                        .add("remarkId", item.getRemark_id())
                                                        .build();
                                                // After any response the flag flips between "stepon"
                                                // and "nothing" locally. The response is not
                                                // checked. Example: "nothing", tap, becomes
                                                // "stepon"; tap again, becomes "nothing". A failed
                                                // request changes nothing.
                                                okhttpUtlis.getInstance().sendPost(Api.upcai, formBody, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        final String s = response.body().string();
                                                        final BeanZan bean = new Gson().fromJson(s, BeanZan.class);
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // bean is used here without a check. The returned
                                                                // gg_count goes into the zan label in the dislike
                                                                // toggle as well as the like toggle.
                                                                int gg_count = bean.getData().getGg_count();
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
                                        }
                                    });
                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // A like tap on a disliked comment only shows a toast.
                                            // Otherwise the like request is sent.
                                            if ("stepon".equals(item.getGg_flag())) {
                                                MyToast.showToast(getActivity(), "请先取消尬");
                                            } else {
                                                //点嘎   remarkId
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
                                                        String s = response.body().string();
                                                        final BeanZan bean = new Gson().fromJson(s, BeanZan.class);
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                int gg_count = bean.getData().getGg_count();
                                                                zan.setText(gg_count + "");
                                                                // The like flag flips between "like" and "nothing"
                                                                // locally after any response, the same way the
                                                                // dislike toggle does.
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
                                        }
                                    });

                                    // Each attached image becomes a BeanImage made from the
                                    // comment text, the thumbnail URL, the full URL and the type.
                                    // An empty list hides the grid. A null list runs neither
                                    // branch, so the grid keeps the visibility it had.
                                    MyGridView myGridView = (MyGridView) holder.getItemView(R.id.gridview);
                                    List<BeanPlOne.DataBean.InfoBean.ImageBean> image = item.getImage();
                                    final ArrayList<BeanImage> listdetail = new ArrayList<>();
                                    if (image != null) {
                                        if (image.size() != 0) {
                                            for (int i = 0; i < image.size(); i++) {
                                                listdetail.add(new BeanImage(item.getRemark_content(), image.get(i).getThumbnail_url(), image.get(i).getImg_url(), image.get(i).getType()));
                                            }
                                            myGridView.setVisibility(View.VISIBLE);
                                            myGridView.setAdapter(new AdapterHoneImage(getActivity(), listdetail));
                                            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // The viewer gets the whole image list and the
                                                    // tapped index, so it can open at that image.
                                                    // FLAG_ACTIVITY_NEW_TASK is set on the intent.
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
                            // A row tap opens that comment's detail screen with the remark id
                            // under "rid" and the article id under "aid". Both are read from info
                            // when the tap happens.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent(getActivity(), PlDetailsActivity.class);
                                    intent.putExtra("rid", info.get(i).getRemark_id());
                                    intent.putExtra("aid", info.get(i).getArticle_id());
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
     * "nothing" draws both default icons. "like" draws the highlighted like icon and the default
     * dislike icon. Any other value, "stepon" and null included, draws the highlighted dislike
     * icon and the default like icon. setCompoundDrawables does not size its drawables, so the
     * highlighted ones get explicit 39 dp square bounds first.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if ("nothing".equals(gg_flag)) {
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null,
                    null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null,
                    null, null);
        } else if ("like".equals(gg_flag)) {

            try {
                Drawable nav_up = getActivity().getResources().getDrawable(R.drawable.home_zan_liang);
                nav_up.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
                zan.setCompoundDrawables(nav_up, null, null, null);

            } catch (NullPointerException e) {

            }
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null,
                    null, null);
        } else {

            Drawable nav_up = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
            nav_up.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
            cai.setCompoundDrawables(nav_up, null, null, null);
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null,
                    null, null);
        }
    }


    /**
     * Rounds to the nearest pixel for non-negative values by adding 0.5 before the int cast.
     * Example: 215 dp at density 2.75 gives 591.25 + 0.5 = 591.75, which becomes 591.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The field is focused first, because showSoftInput acts on the focused view. SHOW_IMPLICIT
     * lets the system decline to open the keyboard.
     */
    public void showInput(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Coming back from another activity, such as the picker, resumes this fragment. If attachments
     * exist and a popup strip exists, a new horizontal adapter is built over the same list.
     * Tapping a thumbnail removes that path, and the strip is hidden once the last one is gone.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (list.size() == 0) {

        } else {
            if (mRecyclerview != null) {
                mRecyclerview.setVisibility(View.VISIBLE);
                adapterRecycle = new AdapterRecycle(list, getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerview.setLayoutManager(linearLayoutManager);
                mRecyclerview.setAdapter(adapterRecycle);
                adapterRecycle.setOnItemClickListener(new AdapterRecycle.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The adapter holds the same list, so after removing the entry a notify is
                        // enough to redraw. Example: removing position 0 of two paths leaves one,
                        // and the strip stays visible.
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
     * Runs on the main thread and appends the posted paths. It does not redraw anything itself;
     * onResume shows them. EventBus matches events by class, so the String type argument is not
     * checked at runtime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ArrayList<String> listfile) {
        list.addAll(listfile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, so no event reaches the fragment once
        // its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //底部弹窗
    private void showSelectedPost(final String context, final String username, final String id, final String type, final String uid) {
        // Sheet for a long-pressed article. Positions follow postItems: 0 share, 1 report, 2
        // block. Reordering the array means reordering these checks too.
        BottomListDialog dialog = new BottomListDialog().setItems(postItems).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    //转发
                    fx(getActivity(), uid, id, context, username);
                }
                if (position == 2) {
                    lh(getActivity(), uid);
                    //拉黑
                }
                if (position == 1) {
                    Jb(getActivity(), username, context, id, type);
                    //举报
                }
            }
        });
        // The child fragment manager ties the sheet to this fragment rather than to the activity.
        dialog.show(getChildFragmentManager());
    }

    //底部弹窗评论
    private static void showSelectedpl(final Activity activty, final String context, final String username, final String id, final String type, final String uid) {
        // Sheet for a long-pressed comment: 0 report, 1 block, shown on the given activity.
        String[] plpts = {"举报", "拉黑"};
        BottomListDialog dialog = new BottomListDialog().setItems(plpts).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    //举报
                    Jb(activty, username, context, id, type);
                }
                if (position == 1) {
                    lh(activty, uid);
                    //拉黑

                }
            }
        });
        // This method is static and is also called from fx with any activity. It therefore shows
        // the sheet through that activity's fragment manager instead of this fragment's.
        dialog.show(activty.getFragmentManager());
    }

    //加入黑名单（拉黑）
    public static void lh(final Activity context, String blackid) {

        // Sends only the user id to block. Any response, including an error body, shows the
        // success toast, and a failed request shows nothing.
        FormBody body = new FormBody.Builder()
                .add("blackUserId", blackid)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.addBlack, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.showToast(context, "拉黑成功");
                    }
                });
            }
        });
    }

    //举报
    public static void Jb(final Activity mcontent, final String title, final String content, final String id, final String type) {

        // 创建一个PopupWindow对象，并设置布局文件作为其内容视图
        View inflate = mcontent.getLayoutInflater().inflate(R.layout.popup_jb, null);
        // The report popup is full width with the height of its content, shown at the bottom. It
        // fades the activity window the same way the comment popup does.
        final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的属性
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final WindowManager.LayoutParams lp = mcontent.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mcontent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mcontent.getWindow().setAttributes(lp);
        inflate.getLocationOnScreen(new int[2]);
        // 显示PopupWindow
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } catch (Exception e) {
                }
            }
        }, 100);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                mcontent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mcontent.getWindow().setAttributes(lp);
            }
        });
        TextView mXm = inflate.findViewById(R.id.name);
        final EditText yuanyin = inflate.findViewById(R.id.yuanyin);
        TextView mMingzi = inflate.findViewById(R.id.titlename);
        TextView mBiaoti = inflate.findViewById(R.id.titlecontext);
        ImageView mGb = inflate.findViewById(R.id.gb);
        mGb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // reportType is static and is written only by the listeners below. It keeps the last
        // choice across report dialogs, and the submit button sends whatever it holds at that
        // moment; before any choice it holds none.
        final RadioButton che1 = inflate.findViewById(R.id.che_1);
        final RadioButton che2 = inflate.findViewById(R.id.che_2);
        final RadioButton che3 = inflate.findViewById(R.id.che_3);
        final RadioButton che4 = inflate.findViewById(R.id.che_4);
        final RadioButton che5 = inflate.findViewById(R.id.che_5);
        final RadioButton che6 = inflate.findViewById(R.id.che_6);
        final RadioButton che7 = inflate.findViewById(R.id.che_7);
        final RadioButton che8 = inflate.findViewById(R.id.che_8);
        final RadioButton che9 = inflate.findViewById(R.id.che_9);
        final RadioButton che10 = inflate.findViewById(R.id.che_10);
        final RadioButton che11 = inflate.findViewById(R.id.che_11);

        // The eleven buttons act as a single choice by hand. Checking one sets reportType to its
        // number and unchecks the other ten. Their listeners then receive false and do nothing,
        // and setChecked(true) on a button that is already checked does not fire again. Example:
        // choosing 3 and then 7 leaves reportType "7" with button 3 unchecked.
        che1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "1";
                    che1.setChecked(true);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "2";
                    che1.setChecked(false);
                    che2.setChecked(true);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "3";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(true);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "4";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(true);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "5";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(true);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "6";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(true);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "7";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(true);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "8";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(true);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "9";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(true);
                    che10.setChecked(false);
                    che11.setChecked(false);
                }
            }
        });
        che10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "10";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(true);
                    che11.setChecked(false);
                }
            }
        });
        // The last button gives "11", so reportType ranges from "1" to "11", or holds whatever the
        // last report dialog set.
        che11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reportType = "11";
                    che1.setChecked(false);
                    che2.setChecked(false);
                    che3.setChecked(false);
                    che4.setChecked(false);
                    che5.setChecked(false);
                    che6.setChecked(false);
                    che7.setChecked(false);
                    che8.setChecked(false);
                    che9.setChecked(false);
                    che10.setChecked(false);
                    che11.setChecked(true);
                }
            }
        });
        LinearLayout mEnd = inflate.findViewById(R.id.end);
        // The author name goes in the header and before the colon, and the reported text appears
        // under it.
        mXm.setText(title);
        mMingzi.setText(title + ":");
        mBiaoti.setText(content);

        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent while no reason has been chosen. Any response counts as success
                // and closes the popup.
                if (reportType == null) {
                    MyToast.showToast(mcontent, "请选择举报原因");
                    return;
                }
                // dataType is the type passed in, "0" for a comment or "1" for an article. remarks
                // is the free text and may be empty. userId is the current user.
                FormBody formBody = new FormBody.Builder()
                        .add("dataId", id)
                        .add("dataType", type)
                        .add("userId", Api.Userid)
                        .add("reportType", reportType)
                        .add("remarks", yuanyin.getText().toString())
                        .build();
                okhttpUtlis.getInstance().sendPost(Api.myzsjb, formBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        mcontent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyToast.showToast(mcontent, "举报成功");
                                popupWindow.dismiss();
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Sends the uid and article id passed in; the callers pass the post author's id. The returned
     * link goes into the static url field before the popup is built on the UI thread. A failed
     * request shows nothing.
     */
    public static void fx(final Activity mcontent, final String uid, String id, final String context, final String name) {
        FormBody formBody = new FormBody.Builder()
                .add("userId", uid)
                .add("articleId", id)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.myfx, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Gson gson = new Gson();
                BeanMyFx fx = gson.fromJson(s, BeanMyFx.class);
                // Written on the callback thread and read later by the share and copy buttons of
                // this popup or of any later one.
                url = fx.getData().getUrl();

                mcontent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 创建一个PopupWindow对象，并设置布局文件作为其内容视图
                        View inflate = mcontent.getLayoutInflater().inflate(R.layout.popup_fx, null);
                        // The share popup is full width with the height of its content. It fades
                        // the window like the other popups and restores alpha on dismiss.
                        final PopupWindow popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


                        // 设置PopupWindow的属性
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        final WindowManager.LayoutParams lp = mcontent.getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        mcontent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        mcontent.getWindow().setAttributes(lp);

                        inflate.getLocationOnScreen(new int[2]);

                        // 显示PopupWindow
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

                            }
                        }, 100);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                lp.alpha = 1.0f;
                                mcontent.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                mcontent.getWindow().setAttributes(lp);
                            }
                        });
                        LinearLayout fxwx = inflate.findViewById(R.id.fx_wx);
                        LinearLayout fxpy = inflate.findViewById(R.id.fx_py);
                        LinearLayout fxqq = inflate.findViewById(R.id.fx_qq);
                        LinearLayout fxkj = inflate.findViewById(R.id.fx_kj);
                        LinearLayout fxfz = inflate.findViewById(R.id.fx_fz);
                        LinearLayout fxwb = inflate.findViewById(R.id.fx_wb);
                        LinearLayout fxct = inflate.findViewById(R.id.fx_ct);
                        LinearLayout fxzz = inflate.findViewById(R.id.fx_zz);
                        LinearLayout fxjb = inflate.findViewById(R.id.fx_jb);
                        LinearLayout fxqx = inflate.findViewById(R.id.fx_qx);


                        fxzz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        // Closes the share popup and opens the report and block sheet for the post,
                        // type "1".
                        fxjb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                popupWindow.dismiss();
                                // Opens the comment-style sheet for the post, with the post text,
                                // author name, article id, type "1" and author id captured from
                                // the call.
                                showSelectedpl(mcontent, context, name, id, "1", uid);
                            }
                        });
                        fxfz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Copies the static url as plain text, so it holds whichever link
                                // the latest fx response returned.
                                ClipboardManager cmb = (ClipboardManager) (mcontent.getSystemService(Context.CLIPBOARD_SERVICE));
                                cmb.setText(url);
                                MyToast.showToast(mcontent, "复制成功，可以发给朋友们了。");


                            }
                        });
                        fxwb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // All five share buttons pass the same title, description, image
                                // and url. They differ only in the integer, which ShareUtil uses
                                // to choose the target.
                                ShareUtil.share(mcontent, 5, "嘎尬", "朋友给你分享了一个福利", "http://203.0.113.10/Api/cc/logo.png", url);

                            }
                        });
                        fxpy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtil.share(mcontent, 2, "嘎尬", "朋友给你分享了一个福利", "http://203.0.113.10/Api/cc/logo.png", url);

                            }
                        });
                        fxwx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtil.share(mcontent, 1, "嘎尬", "朋友给你分享了一个福利", "http://203.0.113.10/Api/cc/logo.png", url);

                            }
                        });
                        fxkj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtil.share(mcontent, 4, "嘎尬", "朋友给你分享了一个福利", "http://203.0.113.10/Api/cc/logo.png", url);

                            }
                        });
                        fxqq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtil.share(mcontent, 3, "嘎尬", "朋友给你分享了一个福利", "http://203.0.113.10/Api/cc/logo.png", url);

                            }
                        });
                        // Cancel only dismisses the popup. Its dismiss listener restores the
                        // window's alpha.
                        fxqx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Builds a OnekeyShare request with an optional platform, a title, a title URL and link taken
     * from the static url, a text and an image. It shows the request through MobSDK's application
     * context.
     */
    private static void showShare(String platform) {
        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle("嘎尬");
        oks.setTitleUrl(url);
        //分享文本
        oks.setText("你的好友给你分享嘎尬");
        //网络图片url
        oks.setImageUrl("http://203.0.113.10/Api/cc/logo.png");

        oks.setUrl(url);

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * Like showShare, but sets only the optional platform, the image and the link from the static
     * url, with no title or text.
     */
    private static void showSharewx(String platform) {
        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //网络图片url
        oks.setImageUrl("http://203.0.113.10/Api/cc/logo.png");

        oks.setUrl(url);

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

}
