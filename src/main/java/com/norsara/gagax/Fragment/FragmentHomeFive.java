/*
 * Shows a feed of posts in a RecyclerView and, for a chosen post, a full-screen comment popup
 * where comments can be paged, liked or disliked, and where new comments with picked attachments
 * can be posted. Feed pages come from Api.homefive and comment pages from Api.Pl through
 * okhttpUtlis. Each response is read on OkHttp's worker thread, parsed with Gson and applied on
 * the UI thread. Calls share state: data holds the feed and every adapter listener indexes it,
 * info holds the open popup's comments, num and num1 are page counters, and list gathers
 * attachment paths that arrive through EventBus. onCreateView must run first, since it registers
 * for events and sends the first feed request that creates the adapter the later calls need.
 */
package com.norsara.gagax.Fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.norsara.gagax.Adapter.AdapterHomeTwoRecycle;
import com.norsara.gagax.Adapter.AdapterHoneImage;
import com.norsara.gagax.Adapter.AdapterRecycle;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanHomeTwo;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanPlOne;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.BottomListDialog;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.GlideEngine;
import com.norsara.gagax.Utils.MyGridView;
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
 * Long-press menus, feed paging and the comment popup all live here. The popup is rebuilt each
 * time it opens, and the feed adapter is rebuilt on each first-page response.
 */
public class FragmentHomeFive extends Fragment {
    /**
     * Feed list view. Its layout manager and adapter are set only once a first-page response has
     * arrived.
     */
    private RecyclerView mListview;
    /**
     * Feed rows. Each first-page load replaces them and load-more grows them, and every adapter
     * callback reads them by index.
     */
    private List<BeanHomeTwo.DataBean> data;
    private AdapterHomeTwoRecycle adapterHomeTwoRecycle;
    /**
     * Comments shown in the open popup. loadComments replaces this list, loadMoreComments appends
     * to it, and the row click reads it by position.
     */
    private List<BeanPlOne.DataBean.InfoBean> info;
    /**
     * Adapter over info for the popup's ListView. It is rebuilt by every loadComments response.
     */
    private ListViewAdapter<BeanPlOne.DataBean.InfoBean> listViewAdapter1;
    /**
     * Horizontal strip of picked attachments in the latest popup. It stays null until a popup has
     * been opened, which onResume checks.
     */
    private RecyclerView mRecyclerview;
    /**
     * Adapter for the attachment strip. onResume creates it only when list is not empty.
     */
    private AdapterRecycle adapterRecycle;
    /**
     * Comment input of the latest popup. The send button reads it and the keyboard listener
     * resizes it.
     */
    private EditText mFbcontent;
    /**
     * Attachment paths for the next comment. Event fills the list, onResume shows it and the send
     * button posts it. It is cleared when a popup opens or closes and after a comment is posted.
     */
    private List<String> list = new ArrayList();

    /**
     * Bottom menu for a comment's long press, with two entries. Position 0 passes the user name,
     * text, id and type to FragmentHomeOne.Jb. Position 1 passes uid to FragmentHomeOne.lh.
     */
    private void showSelectedpl(String context, String username, String id, String type, String uid) {
        String[] ss = new String[]{"举报", "拉黑"};
        BottomListDialog bottomListDialog = new BottomListDialog().setItems(ss).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (position == 0) {
                    FragmentHomeOne.Jb(getActivity(), username, context, id, type);
                }

                if (position == 1) {
                    FragmentHomeOne.lh(getActivity(), uid);
                }

            }

        });
        // The child fragment manager ties the dialog to this fragment rather than to the host
        // activity's fragment manager.
        FragmentManager fm = getChildFragmentManager();
        bottomListDialog.show(fm);

    }

    /**
     * Bottom menu for a post's long press, with three entries. Position 0 goes to
     * FragmentHomeOne.fx, 1 to FragmentHomeOne.Jb and 2 to FragmentHomeOne.lh. The if chain below
     * is not in array order, so match each branch to the array by its index.
     */
    private void showSelectedPost(String context, String username, String id, String type, String uid) {
        String[] ss = new String[]{"转发", "举报", "拉黑"};
        BottomListDialog bottomListDialog = new BottomListDialog().setItems(ss).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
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

        });
        FragmentManager fm = getChildFragmentManager();
        bottomListDialog.show(fm);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_home_one layout, which must hold the refreshLayout and listview ids.
        View view = inflater.inflate(R.layout.fragment_home_one, container, false);
        // onCreateView can run again for the same fragment after its view has been destroyed, and
        // EventBus throws on a second register of the same subscriber. onDestroyView undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        mListview = view.findViewById(R.id.listview);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh resets the page counter and reloads page 1, which rebuilds the adapter.
        // The spinner closes after a fixed 2000 ms, whenever the request actually ends.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                num = 1;
                one_data_sx(Api.homefive);
            }
        });
        // Load-more raises num before the request, so the first pull asks for page 2. one_data_add
        // steps num back on a network failure or when no adapter exists yet.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                num++;
                one_data_add(Api.homefive, num);
            }
        });
        // The first load always asks for page 1, whatever num held before.
        num = 1;
        // The adapter is created only when this first response arrives. Until then
        // adapterHomeTwoRecycle is null.
        one_data_sx(Api.homefive);

        return view;
    }

    /**
     * Feed page counter, counting from 1. one_data_sx always fetches page 1, and one_data_add
     * fetches the later pages.
     */
    private int num = 1;

    /**
     * Posts userId, pageIndex i and a fixed page size of 10 to url, then appends the parsed rows
     * to data. Example: after three successful load-mores i is 4, so items 31 to 40 are requested.
     */
    private void one_data_add(String url, int i) {
        FormBody build = new FormBody.Builder().add("userId", Api.Userid).add("pageIndex", i + "").add("pageSize", "10").build();
        okhttpUtlis.getInstance().sendPost(url, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure undoes the increment from the load-more listener, so the next
                // pull asks for the same page again. Example: page 3 fails, num drops back to 2,
                // and the next pull asks for 3 again.
                num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body at once, and the body cannot be read a second time
                // after this.
                String string = response.body().string();
                // Exact matches on these literal bodies end the callback with no change. The
                // comparison is on the whole string, so a body that differs in spacing or field
                // order is not caught here.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;

                }


                // The spaced form of the success body is also left alone. Every other body is
                // treated as a page of feed rows.
                if (string.equals("{ \"code\": 200, \"message\": \"success\" }")) {


                } else {
                    // Parsing runs on the worker thread. Only the merge below runs on the UI
                    // thread.
                    BeanHomeTwo beanHomeTwo = new Gson().fromJson(string, BeanHomeTwo.class);
                    // This local shadows the field, so the field is reached as
                    // FragmentHomeFive.this.data inside run.
                    List<BeanHomeTwo.DataBean> data = beanHomeTwo.getData();
                    // OkHttp callbacks run on a worker thread, so the list and view changes go
                    // through runOnUiThread.
                    if (getActivity() == null) { return; }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No first page yet (still on its way, failed or empty): this page is
                            // dropped and num steps back.
                            if (adapterHomeTwoRecycle == null) { num--; return; }
                            // Appending keeps the earlier positions stable, so the listeners that
                            // index the field still find the same rows.
                            FragmentHomeFive.this.data.addAll(data);
                            // A full notify makes the adapter rebind every row, not just the new
                            // ones.
                            adapterHomeTwoRecycle.notifyDataSetChanged();
                        }
                    });

                }
            }
        });

    }

    /**
     * Loads page 1 with a page size of 10 and replaces the feed. data is swapped for the new rows,
     * and each response builds a new adapter, layout manager and set of listeners on the UI
     * thread.
     */
    private void one_data_sx(String url) {
        FormBody build = new FormBody.Builder().add("userId", Api.Userid).add("pageIndex", "1").add("pageSize", "10").build();
        okhttpUtlis.getInstance().sendPost(url, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                // Same literal-body filter as in one_data_add, plus one more 500 body. None of
                // these bodies touch data or the adapter.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;

                }


                if (string.equals("{ \"code\": 200, \"message\": \"success\" }")) {


                } else {
                    BeanHomeTwo beanHomeTwo = new Gson().fromJson(string, BeanHomeTwo.class);
                    // The field is assigned on the worker thread before the UI post. The listeners
                    // below read the field when tapped, so they see whichever list is current at
                    // that moment.
                    data = beanHomeTwo.getData();

                    if (getActivity() == null) { return; }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh adapter on each refresh drops the old one, together with any
                            // rows that load-more had added.
                            adapterHomeTwoRecycle = new AdapterHomeTwoRecycle(data, getActivity(),"1");
                            // A vertical staggered grid with one span lays the rows out as a
                            // single column.
                            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            mListview.setLayoutManager(gridLayoutManager);
                            mListview.setAdapter(adapterHomeTwoRecycle);
                            // Tapping a post opens DetailsActivity with the post's article id
                            // under the key aid.
                            adapterHomeTwoRecycle.setOnItemClickListener(new AdapterHomeTwoRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int i) {
                                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                    intent.putExtra("aid", data.get(i).getInfo().getArticle_id());
                                    getActivity().startActivity(intent);
                                }
                            });
                            // Long-pressing a post collects its text, author name, article id and
                            // author id for the three-entry menu, with type "1".
                            adapterHomeTwoRecycle.setOnItemClickListenerlong(new AdapterHomeTwoRecycle.OnLongClickListener() {
                                @Override
                                public void onLongClick(int i) {
                                    String article_id = data.get(i).getInfo().getArticle_id();
                                    String user_name = data.get(i).getInfo().getUser_name();
                                    String user_id = data.get(i).getInfo().getUser_id();
                                    String content = data.get(i).getInfo().getContent();

                                    showSelectedPost(content, user_name, article_id, "1", user_id);
                                }
                            });
                            // Long-pressing a comment preview inside a post gives both the post
                            // index and the comment index. The comment's fields go to the
                            // two-entry menu with type "0".
                            adapterHomeTwoRecycle.setOnItemClickListenerlongone(new AdapterHomeTwoRecycle.OnLongitemClickListener() {
                                @Override
                                public void onLongitemClick(int groupPosition, int i) {
                                    String remark_id = data.get(groupPosition).getRemarks().get(i).getRemark_id();
                                    String user_name = data.get(groupPosition).getRemarks().get(i).getUser_name();
                                    String user_id = data.get(groupPosition).getRemarks().get(i).getUser_id();
                                    String remark_content = data.get(groupPosition).getRemarks().get(i).getRemark_content();

                                    showSelectedpl(remark_content, user_name, remark_id, "0", user_id);
                                }
                            });

                            // The share button calls FragmentHomeOne.fx directly, with the same
                            // fields in the same order as the first entry of the post menu.
                            adapterHomeTwoRecycle.setOnItemClickListenerfx(new AdapterHomeTwoRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int i) {
                                    String article_id = data.get(i).getInfo().getArticle_id();
                                    String user_id = data.get(i).getInfo().getUser_id();
                                    String content = data.get(i).getInfo().getContent();
                                    String user_name = data.get(i).getInfo().getUser_name();
                                    FragmentHomeOne.fx(getActivity(), user_id, article_id, content, user_name);
                                }
                            });

                            // The comment button opens the popup for the tapped post's index.
                            adapterHomeTwoRecycle.setOnItemClickListenerPl(new AdapterHomeTwoRecycle.OnItemClickListener() {

                                @Override
                                public void onItemClick(int i) {
                                    showCommentPopup(i);
                                }
                            });


                        }


                    });

                }
            }
        });
    }

    /**
     * Builds a new full-screen popup for the post at postion in data, wires its controls, fetches
     * comment page 1 and hooks the keyboard listener. Dismissing the popup undoes the dimming and
     * removes the hook.
     */
    private void showCommentPopup(int postion) {
        // Attachments picked for an earlier popup do not carry over to this one.
        list.clear();
        View popupView = getLayoutInflater().inflate(R.layout.popup_pl, null);
        PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The popup is focusable so that its input can take the keyboard. The BitmapDrawable gives
        // the popup window a background.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        // lp is the activity window's own attributes object. Setting alpha to 0.7 dims the whole
        // activity behind the popup, and the dismiss listener later writes 1.0 back through the
        // same object.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

// 获取popupView在屏幕上的位置
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);

// 延迟100毫秒显示popupWindow
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The popup is anchored to its own root view with BOTTOM|LEFT and zero
                    // offsets. At MATCH_PARENT size it fills the window.
                    popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } catch (Exception e) {

                }
            }
        }, 100);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The activity may already be gone by the time the popup closes.
                if (getActivity() == null) { return; }
                // Restores full opacity, removes this popup's keyboard listener and drops the
                // attachments picked for this popup.
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                lp.alpha = 1.0f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                list.clear();
            }
        });


        // The keyboard listener below toggles linImag, mlin_x_bw and fb. linImag is shown while
        // the keyboard is closed, and the other two while it is open.
        LinearLayout linImag = popupView.findViewById(R.id.mlin_imag);
        ImageView ib = popupView.findViewById(R.id.gb);
        TextView huifunum = popupView.findViewById(R.id.huifunum);
        ListView listview = popupView.findViewById(R.id.listview);
        SmartRefreshLayout refreshLayout = popupView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Refreshing inside the popup restarts at comment page 1 and rebuilds the comment adapter
        // through loadComments.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                num1 = 1;
                loadComments(listview, data.get(postion));
            }
        });
        // Load-more raises the shared num1 and then appends a page. loadMoreComments steps num1
        // back only on a network failure.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                num1++;
                loadMoreComments(data.get(postion));
            }
        });
        mRecyclerview = popupView.findViewById(R.id.recycler_view);
        ImageView pl_tp = popupView.findViewById(R.id.pl_tp);
        ImageView pl_tp_two = popupView.findViewById(R.id.pl_tp_two);
        LinearLayout mlin_x_bw = popupView.findViewById(R.id.mlin_x_bw);
        mFbcontent = popupView.findViewById(R.id.fbcontent);
        TextView fb = popupView.findViewById(R.id.fb);


        // The count comes from the feed row's remark number, not from the comments loaded so far,
        // and is followed by a fixed suffix.
        huifunum.setText(data.get(postion).getInfo().getRemark_num() + "条评论");


        // The close button empties the input and the attachments before dismissing. The dismiss
        // listener then clears list again and restores the window.
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFbcontent.setText("");
                list.clear();
                popupWindow.dismiss();
            }
        });


        // Both picture buttons open the same gallery: all media types, compression on with quality
        // 30 and a minimum compress size of 100. The result goes to the activity under
        // PictureConfig.CHOOSE_REQUEST, and this fragment's list grows only through Event.
        pl_tp_two.setOnClickListener(new View.OnClickListener() {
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
        pl_tp.setOnClickListener(new View.OnClickListener() {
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


        // Only afterTextChanged does any work. The send label turns pink for non-empty text and
        // grey for empty text, and attachments alone do not change its colour.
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
                    fb.setTextColor(Color.parseColor("#f8607a"));
                } else {
                    fb.setTextColor(Color.parseColor("#c5c5c5"));
                }

            }
        });

        // Sending needs text or at least one attachment. Example: empty text with 2 paths in list
        // is sent, while empty text with no paths shows a toast.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(mFbcontent.getText().toString()) && list.size() == 0) {
                    MyToast.show(getActivity(), "内容不能为空");
                } else {
                    Api.HideKeyboardfragment(fb);
                    // Sends the text, the post's article id, an empty fourth argument and the
                    // attachment paths in one sendPostplfile call to Api.insertpl.
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(), data.get(postion).getInfo().getArticle_id(), "", list, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Only the literal 500 body is filtered out here. Any other reply is
                            // treated as a posted comment.
                            String string = response.body().string();
                            if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                                return;
                            }
                            if (getActivity() == null) { return; }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Resets the form (input, attachments, strip and send colour),
                                    // then reloads comments from page 1 so the new comment can
                                    // appear.
                                    mFbcontent.setText("");
                                    list.clear();
                                    if (adapterRecycle != null) {
                                        adapterRecycle.notifyDataSetChanged();
                                    }
                                    // list has just been cleared, so the strip is hidden here.
                                    if (list.size() == 0) {
                                        mRecyclerview.setVisibility(View.GONE);

                                    } else {
                                        showInput(mFbcontent);
                                    }
                                    MyToast.show(getActivity(), "评论成功");
                                    num1 = 1;
                                    loadComments(listview, data.get(postion));
                                    fb.setTextColor(Color.parseColor("#c5c5c5"));
                                    mFbcontent.setText("");

                                }
                            });

                        }


                    });
                }
            }
        });

        // Keyboard detection works because the visible display frame shrinks when the keyboard
        // opens, so the decor height minus the frame height approximates the keyboard height in
        // pixels. Example: decor 2340 with a frame of 0..1500 gives 840, which is above 200, so
        // the open layout applies. A frame of 80..2340 gives 80, so the closed layout applies.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) { return; }
                //测量布局的宽高，当键盘打开或关闭时宽高均会发生变化；
                final Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                int softheight = screenHeight - (rect.bottom - rect.top);
                if (softheight > 200) {
                    // With the keyboard open, the input widens to 280dp, the picture row is
                    // hidden, and the mlin_x_bw row and the send label are shown.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams(); //取控件mFbcontent当前的布局参数
                    linearParams.width = dip2px(getActivity(), 280);
                    mFbcontent.setLayoutParams(linearParams);
                    linImag.setVisibility(View.GONE);
                    mlin_x_bw.setVisibility(View.VISIBLE);
                    fb.setVisibility(View.VISIBLE);
                } else {
                    // With the keyboard closed, the width value goes back to 215dp, the picture
                    // row is shown, and mlin_x_bw and the send label are hidden.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams(); //取控件mFbcontent当前的布局参数
                    linearParams.width = dip2px(getActivity(), 215);
                    linImag.setVisibility(View.VISIBLE);
                    mlin_x_bw.setVisibility(View.GONE);
                    fb.setVisibility(View.GONE);
                }
            }
        };
        // The counter is reset before the fetch, so the popup always opens at comment page 1.
        num1 = 1;
        // Rows of an earlier popup take no page of this one.
        listViewAdapter1 = null;
        // data.get(postion) is read at this moment. The refresh and load-more listeners read it
        // again on each pull, so they follow any feed reload that happened in between.
        loadComments(listview, data.get(postion));
        // The listener sits on the activity's decor view, so it fires on any layout change in the
        // activity. Each popup adds its own, and its dismiss removes it.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Comment page counter shared by every popup. Opening a popup, pull-to-refresh and a posted
     * comment reset it to 1.
     */
    private int num1 = 1;

    /**
     * The open popup's keyboard listener on the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Appends the next comment page to info, the list that listViewAdapter1 holds. Until
     * loadComments has built listViewAdapter1 for this popup, the page is dropped.
     */
    private void loadMoreComments(BeanHomeTwo.DataBean dataBean) {
        // Requests page num1 of 10 comments for the post's article id.
        FormBody build = new FormBody.Builder().add("articleId", dataBean.getInfo().getArticle_id()).add("pageIndex", num1 + "").add("pageSize", "10").build();

        okhttpUtlis.getInstance().sendPost(Api.Pl, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure steps num1 back, so the next pull repeats the same page.
                num1--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;

                }

                if (string.equals("{ \"code\": 200, \"message\": \"success\" }")) {


                } else {

                    // Parsing runs on the worker thread, and the append runs on the UI thread.
                    BeanPlOne beanPlOne = new Gson().fromJson(string, BeanPlOne.class);
                    List<BeanPlOne.DataBean.InfoBean> info1 = beanPlOne.getData().getInfo();
                    if (getActivity() == null) { return; }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listViewAdapter1 == null) { return; }
                            // Appending to info keeps the positions stable for the row click,
                            // which reads info by position.
                            info.addAll(info1);
                            listViewAdapter1.notifyDataSetChanged();
                        }
                    });


                }
            }
        });


    }


    /**
     * Fetches comment page num1 for the post and replaces info with it, then builds a new
     * ListViewAdapter bound to listview. Its convert callback fills and wires each comment row,
     * and a row click listener is set on the list.
     */
    private void loadComments(ListView listview, BeanHomeTwo.DataBean dataBean) {
        FormBody build = new FormBody.Builder().add("articleId", dataBean.getInfo().getArticle_id()).add("pageIndex", num1 + "").add("pageSize", "10").build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;

                }

                if (string.equals("{ \"code\": 200, \"message\": \"success\" }")) {


                } else {

                    BeanPlOne beanPlOne = new Gson().fromJson(string, BeanPlOne.class);
                    // info is replaced on the worker thread. The row click listener below reads
                    // the field, so it also sees rows that later load-mores append.
                    info = beanPlOne.getData().getInfo();
                    if (getActivity() == null) { return; }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each call builds a new adapter, so rows that earlier load-mores had
                            // appended are dropped.
                            listViewAdapter1 = new ListViewAdapter<BeanPlOne.DataBean.InfoBean>(getActivity(), info, R.layout.item_fragment_home_one_list) {
                                @Override
                                public void convert(ViewHolder holder, BeanPlOne.DataBean.InfoBean item) {
                                    // Only a remark text exactly equal to the empty string hides
                                    // the text view. Since rows are reused, the else branch has to
                                    // show the view again.
                                    if ("".equals(item.getRemark_content())) {
                                        holder.getItemView(R.id.text).setVisibility(View.GONE);
                                    } else {
                                        holder.getItemView(R.id.text).setVisibility(View.VISIBLE);
                                    }
                                    holder.setTextView(R.id.text, item.getRemark_content());
                                    // The zan view shows the like count. A later vote overwrites
                                    // it with gg_count from the server's reply.
                                    holder.setTextView(R.id.zan, item.getRemark_like_num());
                                    holder.setTextView(R.id.name, item.getUser_name());
                                    holder.setTextView(R.id.huifunum, item.getRemark_num() + "条回复数");
                                    holder.setImagewl(R.id.image, item.getImage_url(), getActivity());
                                    holder.setImagewlplus(R.id.ch, item.getLevel_r(), getActivity());
                                    ImageView zha = (ImageView) holder.getItemView(R.id.zha);
                                    CircleImageView image = (CircleImageView) holder.getItemView(R.id.image);
                                    String user_id = item.getUser_id();
                                    // Avatar tap: with an empty Api.Userid, it calls
                                    // UmengDl.initVerify and shows a toast. Otherwise it opens
                                    // UserDetailsActivtiy for the comment's author under uid.
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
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
                                    // Badge tap runs the same login check, then opens
                                    // LevelActivity for the author. This one starts through the
                                    // fragment's startActivity rather than the activity's.
                                    ch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.showToast(getActivity(), "请先登录");
                                            } else {
                                                Intent intent = new Intent(getActivity(), LevelActivity.class);
                                                intent.putExtra("uid", user_id);
                                                startActivity(intent);
                                            }


                                        }
                                    });



                                    // zha is hidden only when Is_god is exactly "0". Null or any
                                    // other value shows it.
                                    if ("0".equals(item.getIs_god())) {
                                        zha.setVisibility(View.GONE);
                                    } else {
                                        zha.setVisibility(View.VISIBLE);

                                    }

                                    TextView zan = (TextView) holder.getItemView(R.id.zan);
                                    TextView cai = (TextView) holder.getItemView(R.id.cai);


                                    // zanandcai sets both vote icons from the stored flag each
                                    // time the row is bound.
                                    String gg_flag = item.getGg_flag();
                                    zanandcai(zan, cai, gg_flag);
                                    // Dislike tap is refused while the row is liked. Otherwise it
                                    // posts userId and remarkId to Api.upcai, and on reply toggles
                                    // the local flag between stepon and nothing.
                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("like".equals(item.getGg_flag())) {
                                                MyToast.showToast(getActivity(), "请先取消嘎");
                                                return;
                                            }
                                            FormBody build1 = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", item.getRemark_id()).build();
                                            okhttpUtlis.getInstance().sendPost(Api.upcai, build1, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String string = response.body().string();
                                                    BeanZan beanZan = new Gson().fromJson(string, BeanZan.class);
                                                    if (getActivity() == null) { return; }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The count from the reply is written into zan, the
                                                            // like counter. The flag on item is updated too, so
                                                            // a later rebind shows the same state.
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

                                    // Like tap mirrors the dislike tap: it is refused while the
                                    // flag is stepon, posts to Api.upzan, and toggles between like
                                    // and nothing. Example: flag nothing and a reply count of 5
                                    // gives zan showing 5, flag like and the highlighted like
                                    // icon.
                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("stepon".equals(item.getGg_flag())) {
                                                MyToast.showToast(getActivity(), "请先取消尬");
                                                return;
                                            }
                                            FormBody build1 = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", item.getRemark_id()).build();
                                            okhttpUtlis.getInstance().sendPost(Api.upzan, build1, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String string = response.body().string();
                                                    BeanZan beanZan = new Gson().fromJson(string, BeanZan.class);
                                                    if (getActivity() == null) { return; }
                                                    getActivity().runOnUiThread(new Runnable() {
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
                                    // Builds one BeanImage per comment image, each carrying the
                                    // comment text, thumbnail url, full url and type. A null image
                                    // list leaves the grid's visibility unchanged, and an empty
                                    // list hides the grid.
                                    MyGridView gridview = (MyGridView) holder.getItemView(R.id.gridview);
                                    List<BeanPlOne.DataBean.InfoBean.ImageBean> image1 = item.getImage();
                                    ArrayList<BeanImage> beanImages = new ArrayList<>();
                                    if (image1 != null) {
                                        if (image1.size() == 0) {
                                            gridview.setVisibility(View.GONE);
                                        } else {
                                            for (int i1 = 0; i1 < image1.size(); i1++) {
                                                beanImages.add(new BeanImage(item.getRemark_content(), image1.get(i1).getThumbnail_url(), image1.get(i1).getImg_url(), image1.get(i1).getType()));
                                            }
                                            gridview.setVisibility(View.VISIBLE);
                                            gridview.setAdapter(new AdapterHoneImage(getActivity(), beanImages));

                                            // Image tap opens ImageCkActivity with the whole image
                                            // list and the tapped index, and sets
                                            // FLAG_ACTIVITY_NEW_TASK on the intent.
                                            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                                    intent.putExtra("listdetail", beanImages);
                                                    intent.putExtra("num", position);

                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    getActivity().startActivity(intent);
                                                }
                                            });

                                        }
                                    }
                                }
                            };
                            listview.setAdapter(listViewAdapter1);
                            // Row tap opens PlDetailsActivity with the comment's remark id and
                            // article id, read from info by position.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
     * Converts dp to pixels by screen density, rounding half up through the +0.5 before the int
     * cast. Example: 215dp at density 2.625 gives 564.375, plus 0.5 is 564.875, which the cast
     * turns into 564.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The field is focused first because showSoftInput works on the view that has focus.
     */
    public void showInput(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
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
     * This runs each time the fragment resumes. If Event has added paths and a popup has been
     * opened, the attachment strip is rebuilt from list as a horizontal row with a new adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (list.size() != 0) {
            if (mRecyclerview != null) {
                mRecyclerview.setVisibility(View.VISIBLE);
                adapterRecycle = new AdapterRecycle(list, getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerview.setLayoutManager(linearLayoutManager);
                mRecyclerview.setAdapter(adapterRecycle);
                adapterRecycle.setOnItemClickListener(new AdapterRecycle.OnItemClickListener() {
                    // Tapping an attachment removes it from list, and the strip hides once none
                    // remain.
                    @Override
                    public void onItemClick(int i) {
                        list.remove(i);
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
     * Runs on the main thread, so list is only changed from the UI thread. EventBus matches the
     * erased ArrayList type, so any ArrayList posted to the default bus is appended here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ArrayList<String> list) {
        this.list.addAll(list);

    }

    /**
     * Pairs with the registration in onCreateView, so a recreated view can register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets the like and dislike icons from a flag. "nothing" shows both plain icons, "like" shows
     * a highlighted like icon, and any other value shows a highlighted dislike icon. Each
     * highlighted drawable gets explicit 39dp bounds for setCompoundDrawables, while the plain
     * ones keep their intrinsic size.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if ("nothing".equals(gg_flag)) {
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else {
            if ("like".equals(gg_flag)) {
                // The try covers only the like branch. If it catches a NullPointerException, zan
                // keeps its previous icon.
                try {
                    Drawable drawable = getResources().getDrawable(R.drawable.home_zan_liang);
                    drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(),39), ScreenUtils.dip2px(getActivity(),39));

                    zan.setCompoundDrawables(drawable, null, null, null);
                } catch (NullPointerException e) {

                }
                cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
            } else {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
                cai.setCompoundDrawables(drawable, null, null, null);
                zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            }
        }

    }

}
