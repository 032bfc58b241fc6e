/*
 * Shows a paged feed of posts from Api.homethree in a single-column RecyclerView: pull-to-refresh
 * reloads page one and load-more appends later pages into the same list. Tapping a post's comment
 * action opens a full-screen PopupWindow sheet that pages that post's comments from Api.Pl,
 * toggles a like or dislike per comment, and sends a new comment with text and picked images.
 * Image paths arrive through EventBus into the shared list field, are shown as thumbnails in
 * onResume, and are cleared when a sheet opens, closes or sends. Network callbacks parse off the
 * main thread, check getActivity() for null, then update views through runOnUiThread. Long presses
 * open bottom menus that forward, report or block through FragmentHomeOne's static helpers.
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

public class FragmentHomeThree extends Fragment {
    /**
     * Feed rows for page one plus any appended pages. one_data_sx replaces it and hands the same
     * instance to the adapter, so one_data_add can append in place. It stays null until a page-one
     * response has been parsed.
     */
    private List<BeanHomeOne.DataBean> data;
    /**
     * Feed page index for load-more, reset to 1 before each page-one request. Example: after a
     * refresh, the first load-more raises it to 2 and asks for page 2.
     */
    private int num = 1;
    /**
     * Comment page index for the open sheet. It is reset to 1 when a sheet opens, when the sheet
     * refreshes, and after a comment is sent.
     */
    private int num1 = 1;
    /**
     * The open sheet's keyboard listener on the decor view; its dismiss listener removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Thumbnail strip of picked images in the most recently opened sheet. It is null until
     * showCommentPopup has run once, which is why onResume checks it before use.
     */
    private RecyclerView mRecyclerview;

    /**
     * Comment input of the most recently opened sheet, reassigned on each showCommentPopup call;
     * the keyboard listener and the send callback reach it through this field.
     */
    private EditText mFbcontent;
    /**
     * Paths of images picked for the next comment. Event appends to it, AdapterRecycle displays
     * and removes from it, and the send button passes it to sendPostplfile. All of these run on
     * the main thread.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Feed RecyclerView; its layout manager and adapter are set on each successful page-one load,
     * not in onCreateView.
     */
    private RecyclerView mListview;
    private AdapterHomeOneRecycle adapterHomeOneRecycle;
    /**
     * Comment rows of the open sheet. loadComments replaces it, loadMoreComments appends to it,
     * and showCommentPopup sets it to null so a new sheet starts empty.
     */
    private List<BeanPlOne.DataBean.InfoBean> info;
    /**
     * Adapter around info. It is rebuilt on every successful loadComments, so load-more must
     * notify the current instance.
     */
    private ListViewAdapter<BeanPlOne.DataBean.InfoBean> listViewAdapter1;
    private LinearLayout mIdgallery;
    /**
     * Adapter for the picked-image strip, created in onResume. It stays null until images have
     * been picked and the fragment has resumed, which the send callback checks.
     */
    private AdapterRecycle adapterRecycle;
    private ListViewAdapter<BeanHomeOne.DataBean> beanListViewAdapter1;

    /**
     * Bottom menu for a long-pressed comment. Position 0 reports through FragmentHomeOne.Jb with
     * the content, author name, id and type flag s; position 1 blocks user_id through
     * FragmentHomeOne.lh. The only caller passes "0" as s.
     */
    private void showSelectedpl(String content, String user_name, String id, String s, String user_id) {
        String[] items = {"举报", "拉黑"};
        new BottomListDialog()
                .setItems(items)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (position == 0) {
                            FragmentHomeOne.Jb(getActivity(), user_name, content, id, s);
                        }
                        if (position == 1) {
                            FragmentHomeOne.lh(getActivity(), user_id);
                        }
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * Bottom menu for a long-pressed post. Positions follow the items array: 0 forwards, 1 reports
     * and 2 blocks, so reordering the array means changing the position checks too. The caller
     * passes "1" as s.
     */
    private void showSelectedPost(String content, String user_name, String id, String s, String user_id) {
        String[] items = {"转发", "举报", "拉黑"};
        new BottomListDialog()
                .setItems(items)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            FragmentHomeOne.fx(getActivity(), user_id, id, content, user_name);
                        }
                        if (position == 2) {
                            FragmentHomeOne.lh(getActivity(), user_id);
                        }
                        if (position == 1) {
                            FragmentHomeOne.Jb(getActivity(), user_name, content, id, s);
                        }
                    }
                })
                .show(getChildFragmentManager());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fragment_home_one layout; only the refreshLayout and listview ids are
        // looked up here.
        View inflate = inflater.inflate(R.layout.fragment_home_one, container, false);

        // Guarded because onCreateView can run again on the same instance after onDestroyView has
        // unregistered. EventBus throws if a subscriber registers twice, so an unguarded call
        // would crash on the second pass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RefreshLayout refreshLayout = inflate.findViewById(R.id.refreshLayout);
        mListview = inflate.findViewById(R.id.listview);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after 2000 ms whether or not the request has returned; the
                // spinner does not track the network result.
                refreshLayout.finishRefresh(2000);
                // Reset before the request so that the next load-more asks for page 2 of the fresh
                // list.
                num = 1;
                one_data_sx(Api.homethree);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The page number is advanced before the request goes out, and steps back if the
                // request fails or the page is dropped. Pages hold ten rows.
                num = num + 1;
                one_data_add(Api.homethree, num);
            }
        });

        // Initial load when the view is created. It shows page one and sets the page counter to
        // match.
        num = 1;
        one_data_sx(Api.homethree);
        return inflate;
    }

    /**
     * Requests feed page i, ten rows per page, for Api.Userid and appends the parsed rows to the
     * data field. The caller has already advanced num to i.
     */
    private void one_data_add(String url, int i) {
        FormBody body = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", i + "")
                .add("pageSize", "10")
                .build();

        okhttpUtlis.getInstance().sendPost(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure undoes the increment from onLoadMore, so the next load-more asks
                // for the same page again.
                num = num - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread. The body is read once into s, and every
                // later check uses that string.
                String s = response.body().string();
                // The status-only bodies are matched exactly, character for character, and skipped
                // because they carry no rows. The last two differ only in spacing, so a body with
                // other spacing goes to the Gson parse.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {
                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {
                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    // Any body not matched above is parsed as BeanHomeOne and its data list is
                    // taken as the new page.
                    BeanHomeOne beanHomeOne = gson.fromJson(s, BeanHomeOne.class);
                    final List<BeanHomeOne.DataBean> data = beanHomeOne.getData();
                    // A detached fragment has no activity to post to, so the parsed page is
                    // discarded here.
                    if (getActivity() == null) {
                        return;
                    }
                    // Appends, on the UI thread, into the same list instance that one_data_sx
                    // handed to the adapter, so notifyDataSetChanged alone shows the new rows. The
                    // local variable data shadows the field, hence the qualified name. Until
                    // one_data_sx has succeeded once there is no list, nothing is appended and num
                    // steps back.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (FragmentHomeThree.this.data == null) {
                                num = num - 1;
                                return;
                            }
                            FragmentHomeThree.this.data.addAll(data);
                            adapterHomeOneRecycle.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests feed page 1, ten rows, for Api.Userid. On success it replaces the data field and
     * rebuilds the adapter, the layout manager and every click listener on the UI thread. Callers
     * set num to 1 first.
     */
    private void one_data_sx(String url) {
        FormBody body = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", "1")
                .add("pageSize", "10")
                .build();

        okhttpUtlis.getInstance().sendPost(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // Status-only bodies leave the current list and adapter as they are; any other
                // body replaces data.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {
                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s)) {
                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {
                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    BeanHomeOne beanHomeOne = gson.fromJson(s, BeanHomeOne.class);
                    // The field is replaced on the background thread, before the UI hop. A
                    // load-more page that arrives after this point appends to the new list.
                    data = beanHomeOne.getData();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is built on every refresh and the previous adapter is
                            // dropped together with its list.
                            adapterHomeOneRecycle = new AdapterHomeOneRecycle(data, getActivity());
                            //创建默认的垂直幂布局管理器，单列幂布局,该幂布局方式为从上至下
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            mListview.setLayoutManager(staggeredGridLayoutManager);//设置幂布局管理器
                            mListview.setAdapter(adapterHomeOneRecycle);
                            // The click listeners read the data field when they fire, not a copy,
                            // so positions also cover rows appended by load-more. A tap opens
                            // DetailsActivity with the article id under "aid".
                            adapterHomeOneRecycle.setOnItemClickListener(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                    intent.putExtra("aid", data.get(position).getTrackMap().getArticle_id());
                                    getActivity().startActivity(intent);
                                }
                            });


                            // Long press on a post gathers its article id, author name, author id
                            // and content, and opens the three-item post menu with type flag "1".
                            adapterHomeOneRecycle.setOnItemClickListenerlong(new AdapterHomeOneRecycle.OnLongClickListener() {
                                @Override
                                public void onLongClick(int position) {
                                    String aid = data.get(position).getTrackMap().getArticle_id();
                                    String user_name = data.get(position).getTrackMap().getUser_name();
                                    String user_id = data.get(position).getTrackMap().getUser_id();
                                    String content = data.get(position).getTrackMap().getContent();
                                    showSelectedPost(content, user_name, aid, "1", user_id);
                                }
                            });

                            // Long press on a nested comment: pos indexes the post and position
                            // indexes that post's getRemarkMap list. Example: pos 2, position 0 is
                            // the first comment listed under the third post. It opens the comment
                            // menu with flag "0".
                            adapterHomeOneRecycle.setOnItemClickListenerlongone(new AdapterHomeOneRecycle.OnLongitemClickListener() {
                                @Override
                                public void onLongitemClick(int pos, int position) {
                                    String aid = data.get(pos).getTrackMap().getRemarkMap().get(position).getRemark_id();
                                    String user_name = data.get(pos).getTrackMap().getRemarkMap().get(position).getUser_name();
                                    String user_id = data.get(pos).getTrackMap().getRemarkMap().get(position).getUser_id();
                                    String content = data.get(pos).getTrackMap().getRemarkMap().get(position).getRemark_content();
                                    showSelectedpl(content, user_name, aid, "0", user_id);
                                }
                            });
                            // The share button forwards directly, with the same call the post menu
                            // makes for position 0.
                            adapterHomeOneRecycle.setOnItemClickListenerfx(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    String id = data.get(position).getTrackMap().getArticle_id();
                                    String userid = data.get(position).getTrackMap().getUser_id();
                                    String content = data.get(position).getTrackMap().getContent();
                                    String name = data.get(position).getTrackMap().getUser_name();
                                    FragmentHomeOne.fx(getActivity(), userid, id, content, name);
                                }
                            });
                            // The comment button opens the sheet for the post at that index of
                            // data.
                            adapterHomeOneRecycle.setOnItemClickListenerPl(new AdapterHomeOneRecycle.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    showCommentPopup(position);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a full-screen, focusable sheet for the post at data.get(postion), dims the activity
     * window, wires paging, image picking, the send button and a keyboard listener, then loads
     * comment page one. Listeners on the decor view and the dim settings are undone in onDismiss.
     */
    private void showCommentPopup(final int postion) {
        // Images picked for an earlier sheet are dropped first, so they cannot be sent with this
        // post's comment.
        list.clear();
        final View inflate = getLayoutInflater().inflate(R.layout.popup_pl, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText inside the popup can take keyboard input. A non-null
        // background drawable lets the popup react to back presses and outside touches.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // lp is the activity window's attributes object. Alpha 0.7 dims the whole activity behind
        // the sheet, and onDismiss writes alpha 1.0 back through the same object.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        int[] location = new int[2];
        inflate.getLocationOnScreen(location);

        // 延迟 100 毫秒后显示弹框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } catch (Exception e) {

                }

            }
        }, 100);

        // Runs on every dismissal path: the close button, a back press or an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Drops picked images so they are not sent with a later comment, and takes the
                // sheet's keyboard listener off the decor view.
                list.clear();
                if (getActivity() == null) {
                    return;
                }
                // Restores full opacity on the same attributes object that dimmed the window.
                lp.alpha = 1.0f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        });

        // mLinimag holds the image buttons shown while the keyboard is down; mLin_x_bw and the
        // send button are shown while it is up. The keyboard listener below switches between the
        // two.
        LinearLayout mLinimag = inflate.findViewById(R.id.mlin_imag);
        ImageView gb = inflate.findViewById(R.id.gb);
        TextView huifunum = inflate.findViewById(R.id.huifunum);
        ListView listview = inflate.findViewById(R.id.listview);
        SmartRefreshLayout refreshLayout = inflate.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Refresh resets the comment page to 1 and reloads it. loadComments replaces info and
        // rebuilds the adapter rather than appending.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                num1 = 1;
                loadComments(listview, data.get(postion));
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // Steps back if the request fails.
                num1 = num1 + 1;
                // The post is looked up again by index when the page loads, not captured when the
                // sheet opened.
                loadMoreComments(data.get(postion));
            }
        });
        // Reassigned on every sheet so that onResume fills the strip of the sheet that is
        // currently open.
        mRecyclerview = inflate.findViewById(R.id.recycler_view);
        ImageView pltp = inflate.findViewById(R.id.pl_tp);
        ImageView pltptwo = inflate.findViewById(R.id.pl_tp_two);
        LinearLayout mLin_x_bw = inflate.findViewById(R.id.mlin_x_bw);
        mFbcontent = inflate.findViewById(R.id.fbcontent);
        TextView mFb = inflate.findViewById(R.id.fb);
        // The header shows the post's total comment count followed by a fixed suffix.
        huifunum.setText(data.get(postion).getTrackMap().getTotal_Num() + "条评论");

        // The close button clears the typed text and picked images, then dismisses; onDismiss
        // clears the image list once more.
        gb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFbcontent.setText("");
                list.clear();
                popupWindow.dismiss();
            }
        });

        // Both image buttons start the same gallery picker with compression, using CHOOSE_REQUEST
        // on the activity. Picked paths reach this fragment only as an ArrayList posted to Event.
        pltptwo.setOnClickListener(new View.OnClickListener() {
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

        // Only afterTextChanged does work: it recolors the send button to show whether there is
        // text to send.
        mFbcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text gets the first color; empty text gets the second, which is
                // also the color set after a successful send.
                if (s.length() > 0) {
                    mFb.setTextColor(Color.parseColor("#f8607a"));
                } else {
                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                }
            }
        });

        // Sends the typed text and picked images as a new comment on this sheet's post.
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejected only when the text is empty and no image is picked; either one alone is
                // enough. Example: empty text with one picked image is sent.
                if ("".equals(mFbcontent.getText().toString()) && list.size() == 0) {
                    MyToast.show(getActivity(), "内容不能为空");
                } else {
                    // Hides the keyboard before the request starts.
                    Api.HideKeyboardfragment(mFb);

                    // Uploads the text, this post's article id, an empty string and the picked
                    // image paths through sendPostplfile to Api.insertpl.
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(),
                            data.get(postion).getTrackMap().getArticle_id(), "", list, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String s = response.body().string();
                                    // Only this exact body counts as a rejected comment; every
                                    // other body is handled as a success.
                                    if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {
                                    } else {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clears the input and the picked images so the next
                                                // comment starts empty.
                                                mFbcontent.setText("");
                                                list.clear();
                                                // adapterRecycle is null when no images were ever
                                                // shown, so the strip is refreshed only if it
                                                // exists.
                                                if (adapterRecycle != null) {
                                                    adapterRecycle.notifyDataSetChanged();
                                                }

                                                if (list.size() == 0) {
                                                    mRecyclerview.setVisibility(View.GONE);
                                                } else {
                                                    showInput(mFbcontent);
                                                }
                                                MyToast.show(getActivity(), "评论成功");

                                                // Reloads comment page one so the new comment
                                                // appears, and resets paging to match.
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
        // Detects the soft keyboard by comparing the decor view's height with its visible frame; a
        // gap over 200 pixels counts as open. Example: height 2000, visible frame 1200, gap 800,
        // so the input widens to 280 dp, the image row hides, and the cancel row and send button
        // show. Otherwise the input width is set to 215 dp, the image row shows and send hides.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                Rect r = new Rect();

                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                int heightDiff = screenHeight - (r.bottom - r.top);
                if (heightDiff > 200) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();
                    layoutParams.width = dip2px(getActivity(), 280);
                    mFbcontent.setLayoutParams(layoutParams);

                    mLinimag.setVisibility(View.GONE);
                    mLin_x_bw.setVisibility(View.VISIBLE);
                    mFb.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFbcontent.getLayoutParams();
                    layoutParams.width = dip2px(getActivity(), 215);
                    mLinimag.setVisibility(View.VISIBLE);
                    mLin_x_bw.setVisibility(View.GONE);
                    mFb.setVisibility(View.GONE);
                }
            }
        };
        // A fresh sheet starts from comment page 1.
        num1 = 1;
        // Rows of an earlier sheet take no page of this one.
        info = null;
        // The first page is requested before the keyboard listener is attached; its result arrives
        // later on the UI thread.
        loadComments(listview, data.get(postion));
        // Attached to the activity's decor view, so it runs on every global layout pass of the
        // activity window until the sheet is dismissed.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    /**
     * Requests comment page num1, ten rows, for the post's article id. num1 was already advanced
     * by onLoadMore, and the rows are appended to info.
     */
    private void loadMoreComments(BeanHomeOne.DataBean dataBean) {
        FormBody body = new FormBody.Builder()
                .add("articleId", dataBean.getTrackMap().getArticle_id())
                .add("pageIndex", num1 + "")
                .add("pageSize", "10")
                .build();

        okhttpUtlis.getInstance().sendPost(Api.Pl, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure undoes the increment from onLoadMore, so the same page is
                // asked for again.
                num1 = num1 - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // Status-only bodies are skipped, as in the feed requests; any other body is
                // parsed as BeanPlOne.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {
                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s)) {
                } else if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {
                } else if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    BeanPlOne beanPlOne = gson.fromJson(s, BeanPlOne.class);
                    // Takes getData().getInfo() from the response as this page's rows.
                    final List<BeanPlOne.DataBean.InfoBean> info = beanPlOne.getData().getInfo();
                    if (getActivity() == null) {
                        return;
                    }
                    // Appends, on the UI thread, into the list that the current listViewAdapter1
                    // wraps. Until loadComments has succeeded there is no list, nothing is
                    // appended; num1 stays, as the page may be an earlier sheet's. The local info
                    // shadows the field.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (FragmentHomeThree.this.info == null) {
                                return;
                            }
                            FragmentHomeThree.this.info.addAll(info);
                            listViewAdapter1.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }

    /**
     * Requests comment page num1 for the post and replaces info with the result. Every caller sets
     * num1 to 1 first. On the UI thread it builds a new adapter whose convert binds each comment
     * row, then puts it on the sheet's ListView.
     */
    private void loadComments(final ListView listview, BeanHomeOne.DataBean dataBean) {
        FormBody body = new FormBody.Builder()
                .add("articleId", dataBean.getTrackMap().getArticle_id())
                .add("pageIndex", num1 + "")
                .add("pageSize", "10")
                .build();

        okhttpUtlis.getInstance().sendPost(Api.Pl, body, new Callback() {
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
                    BeanPlOne beanPlOne = gson.fromJson(s, BeanPlOne.class);
                    // Assigned on the background thread before the UI hop; the adapter built below
                    // wraps this same list.
                    info = beanPlOne.getData().getInfo();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // convert binds one comment item to its row views: text, like count,
                            // name, reply count, avatar, level badge, icons and image grid.
                            listViewAdapter1 = new ListViewAdapter<BeanPlOne.DataBean.InfoBean>(getActivity(), info, R.layout.item_fragment_home_one_list) {
                                @Override
                                public void convert(final ViewHolder holder, final BeanPlOne.DataBean.InfoBean item) {

                                    // The text view is hidden when the comment content equals the
                                    // empty string and shown otherwise, because rows are reused.
                                    if ("".equals(item.getRemark_content())) {
                                        holder.getItemView(R.id.text).setVisibility(View.GONE);
                                    } else {
                                        holder.getItemView(R.id.text).setVisibility(View.VISIBLE);
                                    }
                                    holder.setTextView(R.id.text, item.getRemark_content());
                                    holder.setTextView(R.id.zan, item.getRemark_like_num());
                                    holder.setTextView(R.id.name, item.getUser_name());
                                    // The reply count is shown with a fixed suffix after it.
                                    holder.setTextView(R.id.huifunum, item.getRemark_num() + "条回复数");
                                    holder.setImagewl(R.id.image, item.getImage_url(), getActivity());
                                    holder.setImagewlplus(R.id.ch, item.getLevel_r(), getActivity());

                                    ImageView zha = (ImageView) holder.getItemView(R.id.zha);
                                    CircleImageView image = (CircleImageView) holder.getItemView(R.id.image);

                                    String user_id = item.getUser_id();

                                    // Avatar tap: with Api.Userid empty it starts
                                    // UmengDl.initVerify and shows a prompt; otherwise it opens
                                    // UserDetailsActivtiy with the author's id under "uid".
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.show(getActivity(), "请先登录");
                                            } else {
                                                Intent intent1 = new Intent(getActivity(), UserDetailsActivtiy.class);
                                                intent1.putExtra("uid", user_id);
                                                getActivity().startActivity(intent1);
                                            }
                                        }
                                    });


                                    ImageView ch = (ImageView) holder.getItemView(R.id.ch);
                                    // Level badge tap follows the same check as the avatar, then
                                    // opens LevelActivity with the author's id under "uid".
                                    ch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(getActivity());
                                                MyToast.show(getActivity(), "请先登录");
                                            } else {
                                                startActivity(new Intent(getActivity(), LevelActivity.class)
                                                        .putExtra("uid", user_id));
                                            }
                                        }
                                    });

                                    // The zha icon is hidden only when is_god equals "0"; any
                                    // other value, null included, shows it.
                                    if ("0".equals(item.getIs_god())) {
                                        zha.setVisibility(View.GONE);
                                    } else {
                                        zha.setVisibility(View.VISIBLE);
                                    }
                                    final TextView zan = (TextView) holder.getItemView(R.id.zan);
                                    final TextView cai = (TextView) holder.getItemView(R.id.cai);
                                    // gg_flag holds this user's vote on the comment: "like",
                                    // "stepon" or "nothing". zanandcai draws the two icons from
                                    // it, and any other value falls to its stepon branch.
                                    String gg_flag = item.getGg_flag();
                                    zanandcai(zan, cai, gg_flag);
                                    // The dislike button is refused while the item is liked, so a
                                    // comment never holds both votes. Otherwise it posts userId
                                    // and remarkId to Api.upcai.
                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("like".equals(item.getGg_flag())) {
                                                MyToast.show(getActivity(), "请先取消嘎");
                                            } else {
                                                FormBody body = new FormBody.Builder()
                                                        .add("userId", Api.Userid)
                                                        .add("remarkId", item.getRemark_id())
                                                        .build();

                                                okhttpUtlis.getInstance().sendPost(Api.upcai, body, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        // The body is parsed as BeanZan without a status
                                                        // check.
                                                        String string = response.body().string();
                                                        Gson gson = new Gson();
                                                        final BeanZan beanZan = gson.fromJson(string, BeanZan.class);
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                int gg_counter = beanZan.getData().getGg_count();
                                                                zan.setText(gg_counter + "");
                                                                // The local flag flips from its previous value, not
                                                                // from the response: "stepon" becomes "nothing", and
                                                                // any other value becomes "stepon". The item itself
                                                                // is updated, so a later rebind draws the same
                                                                // state.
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

                                    // Mirror of the dislike button: refused while the item is
                                    // disliked, otherwise it posts to Api.upzan and toggles
                                    // between "like" and "nothing".
                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("stepon".equals(item.getGg_flag())) {
                                                MyToast.show(getActivity(), "请先取消尬");
                                            } else {
                                                FormBody body = new FormBody.Builder()
                                                        .add("userId", Api.Userid)
                                                        .add("remarkId", item.getRemark_id())
                                                        .build();

                                                okhttpUtlis.getInstance().sendPost(Api.upzan, body, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        String string = response.body().string();
                                                        Gson gson = new Gson();
                                                        final BeanZan beanZan = gson.fromJson(string, BeanZan.class);
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                int gg_count = beanZan.getData().getGg_count();
                                                                zan.setText(gg_count + "");
                                                                // Example: flag "like" becomes "nothing" with both
                                                                // icons plain, and "nothing" becomes "like" with the
                                                                // highlighted like icon.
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

                                    // The image grid for the comment's attachments is rebuilt on
                                    // every bind.
                                    MyGridView gridview = (MyGridView) holder.getItemView(R.id.gridview);
                                    List<BeanPlOne.DataBean.InfoBean.ImageBean> image2 = item.getImage();
                                    ArrayList<BeanImage> beanImages = new ArrayList<>();
                                    if (image2 == null) {

                                    } else {
                                        // An empty image list hides the grid; a non-empty list
                                        // shows it with a new AdapterHoneImage.
                                        if (image2.size() == 0) {
                                            gridview.setVisibility(View.GONE);
                                        } else {
                                            // Each attachment becomes a BeanImage holding the
                                            // comment text, the thumbnail url, the full url and
                                            // the type, in list order.
                                            for (int i = 0; i < image2.size(); i++) {
                                                beanImages.add(new BeanImage(item.getRemark_content(),
                                                        image2.get(i).getThumbnail_url(), image2.get(i).getImg_url(),
                                                        image2.get(i).getType()));
                                            }
                                            gridview.setVisibility(View.VISIBLE);
                                            gridview.setAdapter(new AdapterHoneImage(getActivity(), beanImages));
                                            // A tapped image opens ImageCkActivity with the whole
                                            // list under "listdetail" and the tapped index under
                                            // "num", so the viewer can start at that image.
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

                            // Replaces any earlier adapter on this ListView; rows from a previous
                            // load are dropped.
                            listview.setAdapter(listViewAdapter1);
                            // A row tap opens PlDetailsActivity with that comment's remark id as
                            // "rid" and its article id as "aid", read from the info field when the
                            // tap happens.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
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
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds positive values to nearest. Example: 280 dp at density 2.75 gives 770.0 +
     * 0.5, so 770; 215 dp gives 591.25 + 0.5, so 591.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Focus is requested before showSoftInput, because the input method shows itself for the
     * focused view. SHOW_IMPLICIT marks the request as not made explicitly by the user.
     * getActivity() must be non-null here.
     */
    public void showInput(EditText v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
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
     * Rebuilds the picked-image strip when the fragment resumes, which includes coming back from
     * the picker started on the activity. Nothing happens when no image is picked or no sheet has
     * been opened yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (list.size() == 0) {
        } else {
            if (mRecyclerview != null) {
                mRecyclerview.setVisibility(View.VISIBLE);
                // The adapter wraps the list field itself, so removing from list and notifying
                // shows the change without copying.
                adapterRecycle = new AdapterRecycle(list, getActivity());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerview.setLayoutManager(linearLayoutManager);
                mRecyclerview.setAdapter(adapterRecycle);
                // Tapping a thumbnail removes that image from the next comment; once the last one
                // is gone the strip hides.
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
     * MAIN thread mode delivers on the main thread, so list is only touched there. EventBus
     * matches events by class, so any ArrayList posted on the default bus while registered is
     * appended, duplicates included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ArrayList<String> event) {
        list.addAll(event);
    }

    /**
     * Unregisters with the view, matching the register in onCreateView. Lists posted while no view
     * exists are not received.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Draws the like and dislike icons for a vote state. "nothing" draws both plain; "like"
     * highlights the like icon and plain dislike; any other value highlights dislike and plain
     * like. Highlighted drawables are sized to 39 dp, and plain ones use their intrinsic size.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if ("nothing".equals(gg_flag)) {
            Drawable drawable1 = getActivity().getResources().getDrawable(R.mipmap.home_zan);
            zan.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);

            Drawable drawable2 = getActivity().getResources().getDrawable(R.mipmap.home_cai);
            cai.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        } else if ("like".equals(gg_flag)) {
            try {

                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_zan_liang);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set
                // first; without them the icon would have zero size.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
                zan.setCompoundDrawables(drawable, null, null, null);
            } catch (NullPointerException e) {

            }

            Drawable drawable2 = getActivity().getResources().getDrawable(R.mipmap.home_cai);
            cai.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

        } else {
            Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
            drawable2.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
            cai.setCompoundDrawables(drawable2, null, null, null);

            Drawable drawable1 = getActivity().getResources().getDrawable(R.mipmap.home_zan);
            zan.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        }
    }
}
