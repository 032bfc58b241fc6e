/*
 * Shows a paged article feed in a one-column RecyclerView, loaded by POST with the user id, a page
 * index and a page size of 10. Pull-to-refresh reloads page 1, and load-more appends the next
 * page. Tapping an item's comment control opens a full-screen popup that pages that article's
 * comments into a ListView, posts new comments, and toggles two per-comment states. Strings posted
 * through EventBus collect in the shared list field, appear as a strip in onResume and are sent
 * with a posted comment. Network callbacks run off the main thread and pass UI work to
 * runOnUiThread after checking that getActivity() is non-null.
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

import androidx.fragment.app.Fragment;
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
 * A single instance holds the feed state and the state of one comment popup at a time. Fields such
 * as mRecyclerview, mFbcontent, info and listViewAdapter1 are repointed each time plxs opens a
 * popup.
 */
public class FragmentHomeFour extends Fragment {

    /**
     * Null until the first successful page-1 response. Each refresh replaces it with a new adapter
     * built on the new data list.
     */
    private AdapterHomeTwoRecycle adapterHomeTwoRecycle;
    private RecyclerView mListview;
    /**
     * Feed rows. one_data_sx replaces this list and one_data_add appends to it. Every click
     * handler and plxs read from it by position at the moment of the click.
     */
    private List<BeanHomeTwo.DataBean> data;
    /**
     * Feed page index. It is 1 after a refresh and is advanced by load-more.
     */
    private int num = 1;
    /**
     * Strings received through Event. They are sent with a posted comment and shown in the popup
     * strip. plxs, the close button, the popup's dismiss and a successful post all clear it.
     */
    private List<String> list=new ArrayList<>();
    /**
     * The strip inside the popup most recently opened by plxs. It stays null until the first popup
     * is opened, which onResume checks.
     */
    private RecyclerView mRecyclerview;
    private AdapterRecycle adapterRecycle;
    private LinearLayout mIdgallery;
    /**
     * Comment page index shared by Plqq and Plqqadd. Plqq sends whatever value it holds; opening a
     * popup, its refresh and a posted comment reset it to 1 first.
     */
    private int num1=1;
    /**
     * Comment rows of the open popup. Plqq replaces this list and Plqqadd appends to it. The
     * ListView row click reads from it by index.
     */
    private List<BeanPlOne.DataBean.InfoBean> info;
    /**
     * The comment input of the open popup. The keyboard listener and the post handler resize it,
     * read it and clear it.
     */
    private EditText mFbcontent;
    /** The open popup's keyboard listener on the decor view. The popup's dismiss removes it. */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * The adapter Plqq last built over info. plxs sets it to null on open, and Plqqadd appends
     * only while it is non-null.
     */
    private ListViewAdapter<BeanPlOne.DataBean.InfoBean> listViewAdapter1;

    /**
     * Bottom menu for a comment shown inside a feed item. Despite its name, `context` is the
     * comment text, not an Android Context. Menu index 0 calls FragmentHomeOne.Jb with name, text,
     * id and type; index 1 calls FragmentHomeOne.lh with the user id.
     */
    private void showSelectedpl(String context, String username, String id, String type, String uid) {

        // The handler below dispatches on the index into this array, so reordering the items
        // changes which helper each one calls.
        String[] items = {"举报", "拉黑",};

        // The dialog is shown through getChildFragmentManager, so it is attached to this fragment
        // rather than to the activity.
        new BottomListDialog().setItems(items)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        if(position==0)
                            FragmentHomeOne.Jb(getActivity(),username,context,id,type);

                        if(position==1)
                            FragmentHomeOne.lh(getActivity(),uid);

                    }
                }).show(getChildFragmentManager());

    }

    /**
     * 长时间按的时候显示
     */
    private void showSelectedPost(String context, String username, String id, String type, String uid) {

        String[] items = {"转发", "举报","拉黑"};

        new BottomListDialog().setItems(items)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // fx takes its arguments in the order uid, id, text, name, which differs
                        // from the order Jb uses below.
                        if(position==0)
                            FragmentHomeOne.fx(getActivity(),uid,id,context,username);
                        if(position==2)
                            FragmentHomeOne.lh(getActivity(),uid);
                        if(position==1)
                            FragmentHomeOne.Jb(getActivity(),username,context,id,type);

                    }
                }).show(getChildFragmentManager());

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }




    /**
     * Inflates the fragment_home_one layout, wires the refresh header and footer, and starts
     * loading page 1 before the view is returned. The feed therefore loads once for each view
     * creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_one, container, false);
        // The isRegistered guard keeps a recreated view from registering this subscriber a second
        // time. onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RefreshLayout mRefresh = view.findViewById(R.id.refreshLayout);

        mListview = view.findViewById(R.id.listview);

        mRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));

        mRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after a fixed 2000 ms, whatever the request does. The list
                // updates separately, when the response is handled.
                refreshlayout.finishRefresh(2000);
                // num is reset before reloading, so the next load-more asks for page 2.
                num = 1;
               one_data_sx(Api.homefour);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // Incremented before sending. A failed request steps it back; an ignored response
                // leaves it advanced, so the next load-more asks for the page after it.
                num++;
               one_data_add(Api.homefour, num);
            }
        });
       // The first load runs with num = 1, the same as a refresh.
       num = 1;
       one_data_sx(Api.homefour);
        return view;
    }

    /**
     * Fetches feed page `num` with 10 items and appends it to data. Until one_data_sx has built the
     * adapter, the page is dropped and num steps back.
     */
    private void one_data_add(String url, int num) {
        // The server receives the user id, the requested page and a fixed size of 10. With num = 3
        // it asks for items 21 to 30 if pages are 1-based.
        FormBody build = new FormBody.Builder().add("userId", Api.Userid)
                .add("pageIndex", num + "")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(url, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The parameter num shadows the field, so the qualified name is needed to step
                // back the field that load-more advanced.
                FragmentHomeFour.this.num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread. The view is touched only later,
                // inside runOnUiThread.
                String string = response.body().string();

                // Each check is an exact string match. The two 200 checks differ only in spacing,
                // so any other formatting of the same body falls through to Gson parsing.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }


                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;
                }

                if(string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    return;
                }

                BeanHomeTwo beanHomeTwo = new Gson().fromJson(string, BeanHomeTwo.class);
                // This local list shadows the field. The UI step below appends it to
                // FragmentHomeFour.this.data.
                List<BeanHomeTwo.DataBean> data = beanHomeTwo.getData();

                // Once the fragment is detached, getActivity() returns null and the page is
                // dropped without stepping num back.
                if (getActivity() == null) { return; }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No first page yet (still on its way, failed or empty): drop this one.
                        if (adapterHomeTwoRecycle == null) { FragmentHomeFour.this.num--; return; }
                        // Appends to the field list that one_data_sx last handed to the current
                        // adapter, so notifyDataSetChanged shows the new rows.
                        FragmentHomeFour.this.data.addAll(data);
                        adapterHomeTwoRecycle.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    /**
     * Always requests page 1. On a parseable response it replaces data and builds a new adapter
     * with its layout manager and click handlers. A failure does nothing, so the old list and
     * adapter stay on screen. Until one response succeeds, the adapter stays null and load-more
     * pages are dropped.
     */
    private void one_data_sx(String url) {
        FormBody build = new FormBody.Builder().add("userId", Api.Userid)
                .add("pageIndex", "1")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(url, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();

                // Sentinel bodies end the call with nothing changed. This method checks one more
                // sentinel than one_data_add does.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }

                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }


                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;
                }

                if(string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    return;
                }



                BeanHomeTwo beanHomeTwo = new Gson().fromJson(string, BeanHomeTwo.class);
                // The field is assigned on the callback thread. The handlers built below read the
                // field at click time, so after a later refresh a position refers to the newer
                // list.
                data = beanHomeTwo.getData();
                if (getActivity() == null) { return; }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh replaces the adapter and layout manager rather than updating
                        // the old ones. The third constructor argument is the fixed string "2".
                        adapterHomeTwoRecycle = new AdapterHomeTwoRecycle(data, getActivity(), "2");
                        // A span count of 1 makes the staggered grid a single vertical column.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        mListview.setLayoutManager(staggeredGridLayoutManager);
                        mListview.setAdapter(adapterHomeTwoRecycle);
                        adapterHomeTwoRecycle.setOnItemClickListener(new AdapterHomeTwoRecycle.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                // The article id is passed under the extra key "aid".
                                intent.putExtra("aid", data.get(position).getInfo().getArticle_id());
                                getActivity().startActivity(intent);
                            }
                        });
                        adapterHomeTwoRecycle.setOnItemClickListenerlong(new AdapterHomeTwoRecycle.OnLongClickListener() {
                            @Override
                            public void onLongClick(int position) {
                                // All values come from the item's info block. The type "1" marks
                                // the report target as a post.
                                String article_id = data.get(position).getInfo().getArticle_id();
                                String user_name = data.get(position).getInfo().getUser_name();

                                String user_id = data.get(position).getInfo().getUser_id();
                                String content = data.get(position).getInfo().getContent();
                                showSelectedPost(content,user_name, article_id, "1", user_id);

                            }
                        });
                        adapterHomeTwoRecycle.setOnItemClickListenerlongone(new AdapterHomeTwoRecycle.OnLongitemClickListener() {
                            @Override
                            public void onLongitemClick(int position, int positions) {
                                // position selects the feed item and positions selects the remark
                                // inside it. The type "0" is passed for a remark.
                                String remark_id = data.get(position).getRemarks().get(positions).getRemark_id();
                                String user_name = data.get(position).getRemarks().get(positions).getUser_name();
                                String user_id = data.get(position).getRemarks().get(positions).getUser_id();
                                String remark_content = data.get(position).getRemarks().get(positions).getRemark_content();
                                showSelectedpl(remark_content,user_name, remark_id, "0", user_id);
                            }
                        });
                        // Calls FragmentHomeOne.fx directly with the same arguments as menu index
                        // 0 of showSelectedPost.
                        adapterHomeTwoRecycle.setOnItemClickListenerfx(new AdapterHomeTwoRecycle.OnItemClickListener() {


                            @Override
                            public void onItemClick(int position) {
                                String article_id = data.get(position).getInfo().getArticle_id();
                                String user_id = data.get(position).getInfo().getUser_id();
                                String content = data.get(position).getInfo().getContent();
                                String user_name = data.get(position).getInfo().getUser_name();
                                FragmentHomeOne.fx(getActivity(), user_id, article_id, content, user_name);
                            }
                        });
                        adapterHomeTwoRecycle.setOnItemClickListenerPl(new AdapterHomeTwoRecycle.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Opens the comment popup for this feed position.
                                plxs(position);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 评论详情
     */
    private void plxs(final int postion) {
        // Strings collected for an earlier popup are discarded, so a new popup starts with no
        // attachments.
        list.clear();
        final View inflate = getLayoutInflater().inflate(R.layout.popup_pl, null);

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Focusable lets the EditText inside the popup take keyboard input.
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // lp is the activity window's attribute object. It is changed here and reapplied, and the
        // dismiss listener sets alpha back to 1 on the same object.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        lp.alpha = 0.7f;

        // With alpha 0.7 and FLAG_DIM_BEHIND, the activity behind the popup is drawn partly
        // transparent while the popup is open.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);


        int[] location = new int[2];
        inflate.getLocationOnScreen(location);
        //popupWindow在弹窗的时候背景半透明
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } catch (Exception e) {

                }

            }
        }, 100);

        // Runs for every kind of dismissal: the close button, an outside tap or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() == null) { return; }
                // The keyboard listener sits on the activity's decor view, which outlives the
                // popup. Without this removal it would keep resizing views of a closed popup.
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                // The dim is undone by restoring alpha to 1. FLAG_DIM_BEHIND stays set on the
                // window.
                lp.alpha = 1;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                list.clear();
            }
        });

        final LinearLayout mLinimag = inflate.findViewById(R.id.mlin_imag);
        ImageView gb = inflate.findViewById(R.id.gb);
        TextView huifunum = inflate.findViewById(R.id.huifunum);

        final ListView listview = inflate.findViewById(R.id.listview);

        SmartRefreshLayout mRefresh=inflate.findViewById(R.id.refreshLayout);



        mRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));

        mRefresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets num1 to page 1 and calls Plqq, which builds a fresh adapter and
                // replaces the rows.
                refreshlayout.finishRefresh(2000);
                num1 = 1;
                Plqq(listview,data.get(postion));
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // num1 advances before the request. Plqqadd steps it back only on a network
                // failure.
                refreshlayout.finishLoadMore(2000);
                num1++;
                Plqqadd(data.get(postion));
            }
        });
        // mRecyclerview is repointed to this popup's strip so onResume and a successful post act
        // on the open popup.
        mRecyclerview = inflate.findViewById(R.id.recycler_view);
        ImageView pl_tp = inflate.findViewById(R.id.pl_tp);
        ImageView pl_tp_two = inflate.findViewById(R.id.pl_tp_two);
        LinearLayout mLinxbw = inflate.findViewById(R.id.mlin_x_bw);
        mFbcontent = inflate.findViewById(R.id.fbcontent);
        final TextView mFb = inflate.findViewById(R.id.fb);
        // The count comes from the feed item as loaded and is not updated after posting a comment.
        huifunum.setText(data.get(postion).getInfo().getRemark_num() + "条评论");
        // gb closes the popup after clearing the typed text and the attachment list.
        gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFbcontent.setText("");
                list.clear();
                popupWindow.dismiss();
            }
        });

        // Both picture buttons open the same gallery for any media type. The selection goes to the
        // activity under CHOOSE_REQUEST; this fragment only sees strings that reach it through
        // Event.
        pl_tp_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)// 是否压缩
                        .cropCompressQuality(30)// 裁剪后压缩质量
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        pl_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)// 是否压缩
                        .cropCompressQuality(30)// 裁剪后压缩质量
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);

            }
        });
        // Only the text length sets the send button colour, so a comment with attachments but no
        // text still shows a grey button.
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
                // A post is rejected only when the text and the attachment list are both empty.
                // Either one alone is enough to send.
                if ("".equals(mFbcontent.getText().toString()) && list.size() == 0) {
                    MyToast.show(getActivity(), "内容不能为空");
                } else {
                    // The keyboard is hidden before sending, which also fires the layout
                    // listener's closed-keyboard branch.
                    Api.HideKeyboardfragment(mFb);
                    // Passes the comment URL, the typed text, the article id of this feed item, an
                    // empty fourth argument and the attachment list.
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(), data.get(postion).getInfo().getArticle_id(), "", list, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            // Only this exact body is treated as failure. Any other response takes
                            // the success path below.
                            if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                                return;
                            }
                            if (getActivity() == null) { return; }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The input and attachments are cleared first, so the strip
                                    // adapter is notified with an empty list.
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
                                    MyToast.show(getActivity(), "评论成功");
                                    // The comments reload from page 1 so the new comment shows up,
                                    // and Plqq rebuilds the adapter.
                                    num1 = 1;
                                    Plqq(listview,data.get(postion));
                                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                    mFbcontent.setText("");
                                }
                            });
                        }
                    });
                }
            }
        });

        // Runs on every layout pass of the decor view while the popup is open. For example, with a
        // decor height of 2000 and a visible frame from 0 to 1200, the difference is 800, above
        // 200, so the wide layout applies. With a frame from 60 to 2000, the difference is 60, so
        // the narrow layout applies. The threshold is in raw pixels.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) { return; }
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The height covered below the visible frame, the keyboard's while it is open.
                int heightDifference = getActivity().getWindow().getDecorView().getHeight() - (r.bottom - r.top);
                // 软键盘弹出时加宽输入框并显示发布按钮
                if (heightDifference > 200) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();// 取输入框当前的布局参数
                    // 280 dp becomes 840 px at density 3 (280 × 3 + 0.5 = 840.5, truncated).
                    layoutParams.width = dip2px(getActivity(), 280f);
                    mFbcontent.setLayoutParams(layoutParams);
                    mLinimag.setVisibility(View.GONE);
                    mLinxbw.setVisibility(View.VISIBLE);
                    mFb.setVisibility(View.VISIBLE);
                } else {
                    // With the keyboard closed, the input narrows to 215 dp, the image-button row
                    // shows, and the send button hides.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();// 取输入框当前的布局参数
                    layoutParams.width = dip2px(getActivity(), 215f);
                    mLinimag.setVisibility(View.VISIBLE);
                    mLinxbw.setVisibility(View.GONE);
                    mFb.setVisibility(View.GONE);
                }
            }
        };

        // Each popup's comments start at page 1.
        num1 = 1;
        // Rows of an earlier popup take no page of this one.
        listViewAdapter1 = null;
        Plqq(listview,data.get(postion));
        // The listener is registered after it has been built. The popup's dismiss listener removes
        // it.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Appends comment page num1 to info. Until Plqq has built listViewAdapter1 for this popup, the
     * page is dropped.
     */
    private void Plqqadd(BeanHomeTwo.DataBean data) {
        // Uses num1 as load-more just advanced it. An article with 23 comments gives 10, 10 and 3
        // rows on pages 1 to 3.
        FormBody build = new FormBody.Builder().add("articleId", data.getInfo().getArticle_id())
                .add("pageIndex", "" + num1)
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure undoes the increment from load-more. The later returns keep
                // num1 advanced, including the drop below.
                num1--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                // These bodies end the call with info unchanged and num1 left advanced.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }

                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }


                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;
                }

                if(string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    return;
                }

                BeanPlOne beanPlOne = new Gson().fromJson(string, BeanPlOne.class);
                // This local list shadows the field. It is appended to FragmentHomeFour.this.info
                // on the UI thread.
                List<BeanPlOne.DataBean.InfoBean> info = beanPlOne.getData().getInfo();
                if (getActivity() == null) { return; }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listViewAdapter1 == null) { return; }
                        // Appends to the field list that Plqq last passed to listViewAdapter1, so
                        // notifyDataSetChanged shows the new rows.
                        FragmentHomeFour.this.info.addAll(info);
                        listViewAdapter1.notifyDataSetChanged();
                    }
                });


            }
        });
    }

    /**
     * Requests comment page num1, which every caller shown here sets to 1 first. On success it
     * replaces info and builds a new adapter that binds each row's text, counts, avatar, level
     * icon, two toggle buttons and image grid. A failure leaves the ListView as it was.
     */
    private void Plqq(final ListView listview, BeanHomeTwo.DataBean data) {

        FormBody build = new FormBody.Builder().add("articleId", data.getInfo().getArticle_id())
                .add("pageIndex", "" + num1)
                .add("pageSize", "10")
                .build();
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

                if(string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    return;
                }

                BeanPlOne beanPlOne = new Gson().fromJson(string, BeanPlOne.class);


                // The field is replaced on the callback thread, before the UI step. Plqqadd then
                // appends to this new list.
                info = beanPlOne.getData().getInfo();


                if (getActivity() == null) { return; }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                         // A new adapter is built for each call, so the listener closures below
                         // capture this popup's rows.
                         listViewAdapter1 = new ListViewAdapter<BeanPlOne.DataBean.InfoBean>(getActivity(), info, R.layout.item_fragment_home_one_list) {


                            @Override
                            public void convert(final ViewHolder holder, final BeanPlOne.DataBean.InfoBean item) {
                                // An empty remark hides the text view, for example for a comment
                                // with only images.
                                if ("".equals(item.getRemark_content())) {
                                    holder.getItemView(R.id.text).setVisibility(View.GONE);
                                } else {
                                    holder.getItemView(R.id.text).setVisibility(View.VISIBLE);
                                }
                                holder.setTextView(R.id.text, item.getRemark_content());
                                holder.setTextView(R.id.zan, item.getRemark_like_num());
                                holder.setTextView(R.id.name, item.getUser_name());
                                holder.setTextView(R.id.huifunum, item.getRemark_num() + "条回复数");
                                holder.setImagewl(R.id.image, item.getImage_url(),getActivity());
                                //等级
                                holder.setImagewlplus(R.id.ch,item.getLevel_r(),getActivity());
                                ImageView zha = (ImageView) holder.getItemView(R.id.zha);
                                CircleImageView circleImageView = (CircleImageView) holder.getItemView(R.id.image);
                                final String user_id = item.getUser_id();
                                // A guest, meaning Api.Userid is empty, gets UmengDl.initVerify
                                // and a toast. A signed-in user opens UserDetailsActivtiy with the
                                // commenter's id under "uid".
                                circleImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if("".equals(Api.Userid)){
                                            UmengDl.initVerify(getActivity());
                                            MyToast.show(getActivity(),"请先登录");
                                        }else {

                                            Intent intent = new Intent(getActivity(), UserDetailsActivtiy.class);
                                            intent.putExtra("uid", user_id);
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                });
                                //等级
                                ((ImageView) holder.getItemView(R.id.ch)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if("".equals(Api.Userid)){
                                            UmengDl.initVerify(getActivity());
                                            MyToast.show(getActivity(),"请先登录");
                                        }else{
                                            Intent intent = new Intent(getActivity(), LevelActivity.class);
                                            intent.putExtra("uid",user_id);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // zha is hidden only for is_god exactly "0". Any other value,
                                // including null, shows it.
                                if ("0".equals(item.getIs_god())) {
                                    zha.setVisibility(View.GONE);
                                } else {
                                    zha.setVisibility(View.VISIBLE);
                                }
                                final TextView zan = (TextView) holder.getItemView(R.id.zan);

                                final TextView cai = (TextView) holder.getItemView(R.id.cai);
                                final String gg_flag = item.getGg_flag();
                                // Sets the initial icons from the flag the server sent for this
                                // row.
                                zanandcai(zan, cai, gg_flag);
                                // Blocked while the row's flag is "like". Otherwise it POSTs the
                                // user id and the remark id to Api.upcai.
                                cai.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if ("like".equals(item.getGg_flag())) {
                                            MyToast.show(getActivity(),"请先取消嘎");
                                        } else {
                                            FormBody build = new FormBody.Builder().add("userId", Api.Userid)
                                                    .add("remarkId", item.getRemark_id())
                                                    .build();
                                            okhttpUtlis.getInstance().sendPost(Api.upcai, build, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String string = response.body().string();
                                                    final BeanZan beanZan = new Gson().fromJson(string, BeanZan.class);
                                                    if (getActivity() == null) { return; }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The new state comes from the local flag, not the
                                                            // response. "stepon" becomes "nothing" and any other
                                                            // value becomes "stepon". The count from the
                                                            // response goes into the zan text.
                                                            int gg_count = beanZan.getData().getGg_count();
                                                            zan.setText(gg_count + "");
                                                            if ("stepon".equals(item.getGg_flag())) {
                                                                // Writing the flag back to the item keeps the row
                                                                // correct when the adapter rebinds it and gates the
                                                                // other button's check.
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

                                // Mirrors the cai handler. It is blocked while the flag is
                                // "stepon" and otherwise POSTs to Api.upzan.
                                zan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if ("stepon".equals(item.getGg_flag())) {
                                            MyToast.show(getActivity(),"请先取消尬");
                                        } else {
                                            FormBody build = new FormBody.Builder().add("userId", Api.Userid)
                                                    .add("remarkId", item.getRemark_id())
                                                    .build();
                                            okhttpUtlis.getInstance().sendPost(Api.upzan, build, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    String string = response.body().string();
                                                    final BeanZan beanZan = new Gson().fromJson(string, BeanZan.class);
                                                    if (getActivity() == null) { return; }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            int gg_count = beanZan.getData().getGg_count();
                                                            zan.setText(gg_count + "");
                                                            // "like" toggles to "nothing", and any other flag
                                                            // becomes "like".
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
                                // A null image list leaves the grid as it was. An empty list hides
                                // it and ends convert, since nothing follows the grid block.
                                MyGridView gridview = (MyGridView) holder.getItemView(R.id.gridview);
                                List<BeanPlOne.DataBean.InfoBean.ImageBean> image = item.getImage();
                                final ArrayList<BeanImage> listdetail = new ArrayList<>();
                                if (image == null) {

                                } else {
                                    if (image.size() == 0) {
                                        gridview.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        for (int i = 0; i < image.size(); i++) {
                                            // Builds one BeanImage per image from the remark text,
                                            // the thumbnail URL, the full URL and the type, in
                                            // list order.
                                            listdetail.add(new BeanImage(item.getRemark_content(), image.get(i).getThumbnail_url(), image.get(i).getImg_url(), image.get(i).getType()));
                                        }
                                    }
                                    gridview.setVisibility(View.VISIBLE);
                                    gridview.setAdapter(new AdapterHoneImage(getActivity(), listdetail));
                                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                            // The whole list and the tapped index go to
                                            // ImageCkActivity, so it can open at the tapped image.
                                            intent.putExtra("listdetail", listdetail);
                                            intent.putExtra("num", i);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(intent);
                                        }
                                    });
                                }

                            }

                        };

                        // Setting a new adapter replaces the rows of any earlier page set.
                        listview.setAdapter(listViewAdapter1);

                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(getActivity(), PlDetailsActivity.class);
                                // Reads the field info at click time, so after Plqqadd appends
                                // rows the indices still match the rows shown.
                                intent.putExtra("rid", FragmentHomeFour.this.info.get(i).getRemark_id());
                                intent.putExtra("aid", FragmentHomeFour.this.info.get(i).getArticle_id());
                                startActivity(intent);
                            }
                        });


                    }
                });
            }
        });
    }

    /**
     * Converts dp to px by multiplying by the screen density and adding 0.5 before the int cast,
     * which rounds to the nearest pixel. For example, 215 dp at density 2.75 gives 591.25 + 0.5 =
     * 591.75, truncated to 591.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Focus is requested first so the input method has a focused target. SHOW_IMPLICIT asks for
     * the keyboard without forcing it.
     */
    public void showInput(final EditText et) {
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
     * Returns early when there are no attachments or no popup has been opened yet. Otherwise it
     * rebuilds the strip with a new horizontal adapter on each resume, for example after returning
     * from the picker, when Event has already added strings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (list.size() == 0) {
            return;
        } else {
            if(mRecyclerview==null){
                return;
            }
            mRecyclerview.setVisibility(View.VISIBLE);
            adapterRecycle = new AdapterRecycle(list, getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerview.setLayoutManager(linearLayoutManager);
            mRecyclerview.setAdapter(adapterRecycle);
            adapterRecycle.setOnItemClickListener(new AdapterRecycle.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping an entry removes it from the shared list, so it will not be sent,
                    // and hides the strip once the list is empty.
                    list.remove(position);
                    adapterRecycle.notifyDataSetChanged();
                    if (list.size() == 0) {
                        mRecyclerview.setVisibility(View.GONE);
                    }
                }
            });
        }

     }

    /**
     * Delivered on the main thread. EventBus matches on the runtime class ArrayList, so any
     * ArrayList posted reaches here. Strings are appended without removing duplicates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ArrayList<String> list) {
        this.list.addAll(list);
    }
    /**
     * Unregistering here pairs with the registration in onCreateView, so a destroyed view receives
     * no events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets the two icons from the flag. "nothing" gives both default icons. "like" gives a
     * highlighted zan icon and a default cai icon. Any other value, including "stepon" or null,
     * gives a highlighted cai icon and a default zan icon.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if ("nothing".equals(gg_flag)) {
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else {
            if ("like".equals(gg_flag)) {
                try {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_zan_liang);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to 39 × 39 dp first. The WithIntrinsicBounds calls size their icons
                    // themselves.
                    drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
                    zan.setCompoundDrawables(drawable, null, null, null);//只放左边
                } catch (NullPointerException e) {

                }
                cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
            } else {
                // This branch also covers flags other than "like" and "nothing", so an unexpected
                // value shows the cai icon highlighted.
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));

                cai.setCompoundDrawables(drawable, null, null, null);//只放左边
                zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            }
        }
    }

}
