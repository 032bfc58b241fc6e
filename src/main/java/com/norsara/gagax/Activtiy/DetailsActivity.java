/*
 * Shows one article and its comments. The article sits in a header view built from an inflated
 * layout, the comments fill a paged ListView inside a SmartRefreshLayout, and an input bar at the
 * bottom posts a new comment with up to nine local pictures. onCreate wires the listeners and
 * fires two requests, one for the article and one for comment page 1; their OkHttp callbacks parse
 * JSON with Gson off the main thread and pass view updates to runOnUiThread. Shared fields link
 * the parts: num pages both comment loaders, list holds the article for the follow and track
 * toggles, info backs the comment adapter that load-more appends to, and listimage carries the
 * chosen picture paths from onActivityResult to onResume and the post request. The follow and
 * track toggles only become reachable after the article reply arrives, because their click
 * listeners are attached inside its handler.
 */
package com.norsara.gagax.Activtiy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Adapter.AdapterHoneImage;
import com.norsara.gagax.Adapter.AdapterRecycle;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanDetails;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanPlOne;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.Bean.BeanaZZcg;
import com.norsara.gagax.Fragment.FragmentHomeOne;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.GlideEngine;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.UmengDl;
import com.norsara.gagax.Utils.loadDialogUtils;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Views from the article header layout and the bottom input bar; mGz is the follow button,
     * whose text and background flip with the follow state.
     */
    private TextView mText,mBq,mName,mNum,mZzNum,mFxNum,mPlNum,mGz,mTitle;
    private CircleImageView mTx;
    private MyGridView mGridview;
    /**
     * mZzimage shows the track state through its background drawable; mCh shows the author's level
     * badge and opens the level list when tapped.
     */
    private ImageView mZzimage,mCh;
    private RecyclerView mRecyclerView;
    private EditText mFbcontent;
    private ImageView mPlTp,mPlTpTwo;
    /**
     * mMlinImag and mMlinXBw are swapped by the keyboard listener: the first shows while the
     * keyboard is hidden, the second while it is up.
     */
    private LinearLayout mLinFx,mLinPl,mLinZz,mFh,mMlinImag,mMlinXBw,mViewEdit;
    private TextView mFb;
    private ListView mListview;

    private EditText et;

    /**
     * Comment page index sent as pageIndex. It starts at 1, is reset to 1 on refresh and after a
     * successful post, rises by one on each load-more, and drops back by one when a load-more
     * request fails.
     */
    private int num = 1;


    //上拉刷新
    private SmartRefreshLayout mRefreshLayout;


    /**
     * Article data from the details reply. Only element 0 is read, so every use assumes the reply
     * held at least one entry.
     */
    private List<BeanDetails.DataBean> list;

    /**
     * Local paths of pictures chosen for the next comment. onActivityResult adds to it up to a cap
     * of nine, the preview in onResume removes single entries, and a successful post clears it.
     */
    private List<String> listimage = new ArrayList<>();

    /**
     * Comment rows backing listViewAdapter. dataplqq replaces the reference with each fresh page
     * 1, and dataplqqadd appends later pages to the same list before notifying the adapter.
     */
    private List<BeanPlOne.DataBean.InfoBean> info;
    private ListViewAdapter<BeanPlOne.DataBean.InfoBean> listViewAdapter;

    /**
     * Holds only the most recently created loading dialog; the handler closes whichever one is
     * stored here when its delayed message arrives.
     */
    private Dialog loadingDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the dialog is closed on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is posted with a 2000 ms delay by both toggles, so each loading dialog
                // stays up for about two seconds whatever the network does.
                case 1:
                    loadDialogUtils.closeDialog(loadingDialog);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Asks for dark status bar icons so they stay readable on a light background; the flag
        // replaces any other system UI flags set on the decor view.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        setContentView(R.layout.activity_details);

        Intent intent = getIntent();
        // Id of the article to show. It is sent as articleId by both comment loaders and the
        // details request, and as the target of a new comment.
        String aid = intent.getStringExtra("aid");

        View view = LayoutInflater.from(this).inflate(R.layout.item_details_listview_foot, null);

        mTx = view.findViewById(R.id.tx);
        mZzimage = view.findViewById(R.id.zz_image);
        mName = view.findViewById(R.id.name);
        mCh = view.findViewById(R.id.ch);
        mGz = view.findViewById(R.id.gz);
        mText = view.findViewById(R.id.text);
        mGridview = view.findViewById(R.id.Gridview);
        mBq = view.findViewById(R.id.bq);
        mNum = view.findViewById(R.id.num);
        mZzNum = view.findViewById(R.id.zz_num);
        mFxNum = view.findViewById(R.id.fx_num);
        mLinFx = view.findViewById(R.id.lin_fx);
        mPlNum = view.findViewById(R.id.pl_num);
        mLinPl = view.findViewById(R.id.lin_pl);
        mLinZz = view.findViewById(R.id.lin_zz);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListview = findViewById(R.id.listview);
        mFh = findViewById(R.id.fh);
        mTitle = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recycler_view);
        mFbcontent = findViewById(R.id.fbcontent);
        mPlTp = findViewById(R.id.pl_tp);
        mMlinImag = findViewById(R.id.mlin_imag);
        mFb = findViewById(R.id.fb);
        mPlTpTwo = findViewById(R.id.pl_tp_two);
        mMlinXBw = findViewById(R.id.mlin_x_bw);
        mViewEdit = findViewById(R.id.viewEdit);

        //点击返回
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //图片选择
        mPlTpTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery with compression on, capped at quality 30 and skipping
                // compression for files under the minimum size. The picks come back to
                // onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(DetailsActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)
                        .cropCompressQuality(30)
                        .minimumCompressSize(100)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        // The second picture button starts the same picker with the same settings and request
        // code, so both land in the same result branch.
        mPlTp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(DetailsActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .compress(true)
                        .cropCompressQuality(30)
                        .minimumCompressSize(100)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        mFbcontent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard once the input loses focus, which lets the layout listener
                // below shrink the input and hide the send button again.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        mFbcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label takes one color while the input holds any text and another when
                // it is empty; its enabled state is not changed, so the click handler still does
                // its own empty check.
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

                // Blocks only when the text is exactly empty and no picture is chosen. Text made
                // of spaces alone, or an empty text with one picture, is still sent.
                if ("".equals(mFbcontent.getText().toString())&&listimage.size()==0) {
                    MyToast.showToast(DetailsActivity.this, "内容不能为空");
                } else {
                    Api.hideKeyboard(DetailsActivity.this);

                    //发布评论
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl,
                            mFbcontent.getText().toString(), aid, "",listimage, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String resultjs = response.body().string();

                            // Only this exact body is treated as a failed post. Any other reply,
                            // including other error bodies, takes the success path.
                            if ("{\"code\":500,\"message\":\"1\"}".equals(resultjs)) {
                                return;
                            }

                            // Success clears the input and the sent pictures, goes back to page 1
                            // and reloads the comments, so the new comment can appear.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mFbcontent.setText("");
                                    listimage.clear();
                                    mRecyclerView.setVisibility(View.GONE);
                                    MyToast.showToast(DetailsActivity.this, "评论成功");
                                    num=1;
                                    dataplqq(aid);
                                    mFbcontent.setText("");
                                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                }
                            });
                        }
                    });
                }
            }
        });

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getWindowVisibleDisplayFrame returns the part of the window not covered by the
                // keyboard. For example, with a decor height of 2000 px and a visible frame from 0
                // to 1200, keypadHeight is 800, above the 200 px threshold, so the keyboard counts
                // as shown.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getHeight();
                int keypadHeight = screenHeight - (rect.bottom - rect.top);
                if (keypadHeight > 200) {

                    //键盘显示
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                            mFbcontent.getLayoutParams();
                    // Narrows the input to 280 dp while typing and reveals the send button. At a
                    // density of 2.0, dip2px turns 280 into 560 px.
                    param.width = dip2px(DetailsActivity.this,280);
                    mFbcontent.setLayoutParams(param);
                    mMlinImag.setVisibility(View.GONE);
                    mMlinXBw.setVisibility(View.VISIBLE);
                    mFb.setVisibility(View.VISIBLE);
                } else {

                    //键盘隐藏
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                            mFbcontent.getLayoutParams();
                    // Restores the input to 215 dp and shows the picture row again. This branch
                    // edits the params object but does not call setLayoutParams, so the new width
                    // takes effect on the next layout pass that reads the params.
                    param.width = dip2px(DetailsActivity.this,215);
                    mMlinImag.setVisibility(View.VISIBLE);
                    mMlinXBw.setVisibility(View.GONE);
                    mFb.setVisibility(View.GONE);
                }
            }
        };
        // The listener fires on every global layout pass of the window, so the two branches run
        // repeatedly and must stay cheap.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        //1.评论列表的接口
        dataplqq(aid);
        mListview.addHeaderView(view);


        FormBody formBodys = new FormBody.Builder()
                .add("articleId", aid)
                .build();

        okhttpUtlis.getInstance().sendPost(Api.Details, formBodys, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultjs = response.body().string();

                // Two exact bodies end handling without touching the views. A body equal to the
                // spaced success form does nothing, and anything else is parsed as the article.
                if ("{\"code\":500,\"message\":\"1\"}".equals(resultjs)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(resultjs)) {
                    return;
                }
                if (resultjs.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    final BeanDetails beandetails = gson.fromJson(resultjs, BeanDetails.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list = beandetails.getData();

                            // Hides the follow button when the author is the current user. A
                            // logged-out user has an empty Userid, which does not match a real
                            // author id, so the button shows.
                            if (Api.Userid.equals(list.get(0).getUser_id())) {
                                mGz.setVisibility(View.GONE);
                            } else {
                                mGz.setVisibility(View.VISIBLE);
                            }


                            mGz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty Api.Userid stands for a logged-out user. The
                                    // handler then calls UmengDl.initVerify and shows a login
                                    // toast instead of sending the request.
                                    if ("".equals(Api.Userid)) {
                                        UmengDl.initVerify(DetailsActivity.this);
                                        MyToast.showToast(DetailsActivity.this,"请先登录");
                                    }else {
                                        // Index 0 is the only entry of list the screen reads, so
                                        // gzqq is pointed at the article's author.
                                        gzqq(0);
                                    }
                                }
                            });

                            //是否关注
                            if (1 == list.get(0).getFollow()) {
                                mGz.setText("取消关注");
                                mGz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
                            } else {
                                mGz.setText("关注");
                                mGz.setBackgroundResource(R.drawable.shape_sex_gz);
                            }

                            //是否追踪
                            if (1 == list.get(0).getIsTrack()) {
                                mZzimage.setBackgroundResource(R.drawable.zzxz);
                            } else {
                                mZzimage.setBackgroundResource(R.drawable.zzz);
                            }
                            //绑定数据
                            Context mcontext = DetailsActivity.this;
                            int levelT = list.get(0).getLevel_t();
                            //等级
                            Glide.with(mcontext).load(Api.levelBadge(levelT)).into(mCh);

                            //头像
                            Glide.with(mcontext).load(list.get(0).getHead_imgage()).into(mTx);

                            // Kept final so the avatar and badge listeners below can capture it.
                            final String user_id = list.get(0).getUser_id();

                            mTx.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("".equals(Api.Userid)){
                                        UmengDl.initVerify(DetailsActivity.this);
                                        MyToast.showToast(DetailsActivity.this,"请先登录");
                                    }else{
                                        // Tapping your own avatar posts an empty-string event on
                                        // the default EventBus instead of opening a profile
                                        // screen.
                                        if (user_id.equals(Api.Userid)) {

                                            EventBus.getDefault().post("");

                                        } else {

                                            Intent intent = new Intent(DetailsActivity.this, UserDetailsActivtiy.class);
                                            intent.putExtra("uid", user_id);
                                            startActivity(intent);
                                        }
                                    }

                                }
                            });

                            mCh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("".equals(Api.Userid)){
                                        UmengDl.initVerify(DetailsActivity.this);
                                        MyToast.showToast(DetailsActivity.this,"请先登录");
                                    }else{
                                        //进入等级列表
                                        Intent intent = new Intent(DetailsActivity.this, LevelActivity.class);
                                        intent.putExtra("uid",user_id);
                                        startActivity(intent);
                                    }

                                }
                            });

                            //用户昵称
                            mName.setText(list.get(0).getUser_name());

                            //评论数量
                            mPlNum.setText(list.get(0).getRemark_num() + "");
                            //分享数量
                            mFxNum.setText(list.get(0).getShare_num() + "");

                            //追踪数量
                            mZzNum.setText(list.get(0).getTrack_num() + "人追踪中");

                            //浏览量
                            mNum.setText(list.get(0).getBrowse_num() + "");

                            //分享
                            mLinFx.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    //分享
                                    String sharToart = list.get(0).getArticle_id();
                                    String shareUserId =  list.get(0).getUser_id();
                                    String shareToartContent =  list.get(0).getContent();
                                    String shareUsername =  list.get(0).getUser_name();
                                    FragmentHomeOne.fx(DetailsActivity.this,
                                            shareUserId,sharToart,shareToartContent,shareUsername);
                                }
                            });

                            mLinPl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Focusing the input and showing the keyboard triggers the
                                    // layout listener, which widens the input and shows the send
                                    // button.
                                    showInput(mFbcontent);


                                }
                            });

                            if (0 == list.get(0).getIsTrack()) {
                                mZzimage.setBackgroundResource(R.drawable.zzz);
                            } else {
                                mZzimage.setBackgroundResource(R.drawable.zzxz);
                            }

                            mLinZz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //追踪
                                    zzqq(list.get(0).getArticle_id());
                                }
                            });


                            //文章内容
                            mText.setText(list.get(0).getContent());
                            // The content is set first and only hidden when it is exactly empty,
                            // so a body of spaces still shows as an empty line.
                            if ("".equals(list.get(0).getContent())) {
                                mText.setVisibility(View.GONE);
                            } else {
                                mText.setVisibility(View.VISIBLE);
                            }

                            //type帖子标签：0.脑洞，1.接梗，2.逗圈
                            String type = list.get(0).getType();
                            // Values other than "0", "1" and "2", or a null type, leave the label
                            // text as the layout defines it.
                            if (type != null) {
                                if (type.equals("0")) {
                                    mBq.setText("#脑洞");
                                }
                                if (type.equals("1")) {
                                    mBq.setText("#接梗");
                                }
                                if (type.equals("2")) {
                                    mBq.setText("#逗圈");
                                }

                            }


                            //图片九宫格
                            final List<BeanDetails.DataBean.ImageBean> image = list.get(0).getImage();
                            final ArrayList<BeanImage> beanImages2 = new ArrayList<>();
                            // A null image list leaves the grid's visibility as the layout sets
                            // it; an empty list hides the grid.
                            if (image != null) {
                                if (image.size() != 0) {
                                    for (int i = 0; i < image.size(); i++) {
                                        // Each picture is wrapped with the article text, its
                                        // thumbnail URL, its full URL and its type, and the whole
                                        // list plus the tapped index go to ImageCkActivity.
                                        beanImages2.add(new BeanImage(list.get(0).getContent(),
                                                image.get(i).getThumbnail_url(),
                                                image.get(i).getImg_url(),image.get(i).getType()));
                                    }
                                    mGridview.setVisibility(View.VISIBLE);
                                    AdapterHoneImage adapterHoneImage = new AdapterHoneImage(mcontext, beanImages2);
                                    mGridview.setAdapter(adapterHoneImage);
                                    mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(mcontext, ImageCkActivity.class);
                                            intent.putExtra("listdetail", beanImages2);
                                            intent.putExtra("num", position);
                                            // NEW_TASK is set because the start goes through the
                                            // context variable rather than the activity call
                                            // directly.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                } else {
                                    mGridview.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }


        });

        //上拉刷新
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));//下拉刷新
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));//上拉加载更多

        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the header after two seconds whether or not the reply
                // has come back.
                refreshlayout.finishRefresh(2000);
                num = 1;
                dataplqq(aid);
            }
        });

        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer closes after two seconds independently of the request; num is raised
                // before the call so the request asks for the next page.
                refreshlayout.finishLoadMore(2000);
                num = num + 1;
                dataplqqadd(aid);
            }
        });
    }


    //评论加载更多
    private void dataplqqadd(String aid) {

        // Builds the same request as dataplqq, ten rows per page, using num after onLoadMore has
        // already raised it.
        FormBody formBodys = new FormBody.Builder()
                .add("articleId", aid)
                .add("pageIndex", num+"")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Pl, formBodys, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                num = num - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultjs = response.body().string();
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the next check covers along with a
                // reply that has no data object.
                final BeanPlOne beanPlOne = gson.fromJson(resultjs, BeanPlOne.class);

                // An error or bare success body has no data part and adds nothing, as on refresh.
                if (beanPlOne == null || beanPlOne.getData() == null) {
                    return;
                }

                final List<BeanPlOne.DataBean.InfoBean> more = beanPlOne.getData().getInfo();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is appended here, where the adapter reads it. Without a first
                        // page there is no list to append to.
                        if (listViewAdapter == null) {
                            return;
                        }
                        // Appending keeps earlier pages and the adapter that reads info. For
                        // example, after page 1 with ten rows, page 2 with four rows gives
                        // fourteen.
                        info.addAll(more);
                        listViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }


    //评论
    private void dataplqq(String aid) {

        // Sends whatever num holds; callers set it to 1 first on load, refresh and after a post.
        FormBody formBodys = new FormBody.Builder()
                .add("articleId", aid)
                .add("pageIndex", num+"")
                .add("pageSize", "10")
                .build();

        okhttpUtlis.getInstance().sendPost(Api.Pl, formBodys, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultjs = response.body().string();
                // Three exact bodies stop handling; the spaced success body takes the empty
                // branch, and anything else is parsed as a comment page.
                if ("{\"code\":500,\"message\":\"1\"}".equals(resultjs)) {
                    return;
                }

                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(resultjs)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(resultjs)) {
                    return;
                }

                if (resultjs.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    Gson gson = new Gson();
                    final BeanPlOne beanPlOne = gson.fromJson(resultjs, BeanPlOne.class);
                    // info is assigned here on the callback thread, then the runnable builds a new
                    // adapter around it, so each page-1 load replaces the previous list and
                    // adapter.
                    info = beanPlOne.getData().getInfo();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // convert runs for every row the ListView binds, and rows are
                            // recycled, so every visibility and listener below is set again on
                            // each call to clear state left by an earlier row.
                            listViewAdapter = new ListViewAdapter<BeanPlOne.DataBean.InfoBean>(DetailsActivity.this, info, R.layout.item_fragment_home_one_list) {
                                @Override
                                public void convert(ViewHolder holder, final BeanPlOne.DataBean.InfoBean item) {

                                    TextView itemViewText = (TextView) holder.getItemView(R.id.text);
                                    // Both branches set visibility because a recycled row may
                                    // still be hidden from a comment that had no text.
                                    if ("".equals(item.getRemark_content())) {
                                        itemViewText.setVisibility(View.GONE);
                                    } else {
                                        itemViewText.setVisibility(View.VISIBLE);
                                    }

                                    holder.setTextView(R.id.text, item.getRemark_content());
                                    // The like count is written into the zan view as text; the
                                    // dislike view keeps its layout text.
                                    holder.setTextView(R.id.zan, item.getRemark_like_num());
                                    holder.setTextView(R.id.name, item.getUser_name());
                                    holder.setTextView(R.id.huifunum, item.getRemark_num()+"条回复数");
                                    holder.setImagewl(R.id.image, item.getImage_url(), DetailsActivity.this);
                                    holder.setImagewlplus(R.id.ch, item.getLevel_r(), DetailsActivity.this);

                                    ImageView zha = (ImageView) holder.getItemView(R.id.zha);
                                    CircleImageView image = (CircleImageView) holder.getItemView(R.id.image);
                                    TextView zan = (TextView) holder.getItemView(R.id.zan);
                                    final TextView cai = (TextView) holder.getItemView(R.id.cai);


                                    String gg_flag = item.getGg_flag();
                                    // gg_flag is the server-side vote state of this comment for
                                    // the current user: "nothing", "like" or "stepon".
                                    zanandcai(zan,cai,gg_flag);

                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)){
                                                UmengDl.initVerify(DetailsActivity.this);
                                                MyToast.showToast(DetailsActivity.this,"请先登录");
                                            }else{
                                                // A comment that is liked cannot be disliked; the
                                                // like has to be undone first, and the like handler
                                                // below applies the same rule the other way round.
                                                if ("like".equals(item.getGg_flag())){
                                                    MyToast.showToast(DetailsActivity.this,"请先取消嘎");
                                                }else{
                                                    //踩的接口
                                                    FormBody formBodys = new FormBody.Builder()
                                                            .add("userId", Api.Userid)
                                                            .add("remarkId", item.getRemark_id())
                                                            .build();

                                                    // The dislike endpoint is the same for adding and
                                                    // removing the vote; the local flag decides how the
                                                    // icons change after the reply.
                                                    okhttpUtlis.getInstance().sendPost(Api.upcai, formBodys, new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {

                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            String resultjs = response.body().string();
                                                            Gson gson = new Gson();
                                                            final BeanZan beanZan = gson.fromJson(resultjs, BeanZan.class);


                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The count from the reply is written into zan, the
                                                                    // view that shows the comment's count.
                                                                    int gg_count = beanZan.getData().getGg_count();
                                                                    zan.setText(gg_count+"");

                                                                    // The flag toggles from the row's current value
                                                                    // rather than from the reply: "stepon" becomes
                                                                    // "nothing", and anything else becomes "stepon".
                                                                    // Changing item also keeps the state when the row is
                                                                    // bound again.
                                                                    if("stepon".equals(item.getGg_flag())){
                                                                        item.setGg_flag("nothing");
                                                                        zanandcai(zan,cai,"nothing");
                                                                    }else{
                                                                        item.setGg_flag("stepon");
                                                                        zanandcai(zan,cai,"stepon");
                                                                    }

                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }


                                        }
                                    });


                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)){
                                                UmengDl.initVerify(DetailsActivity.this);
                                                MyToast.showToast(DetailsActivity.this,"请先登录");
                                            }else{
                                                if ("stepon".equals(item.getGg_flag())){
                                                    MyToast.showToast(DetailsActivity.this,"请先取消尬");
                                                }else{
                                                    //接口
                                                    FormBody formBodys = new FormBody.Builder()
                                                            .add("userId", Api.Userid)
                                                            .add("remarkId", item.getRemark_id())
                                                            .build();

                                                    // The like endpoint is used both to add and to
                                                    // remove a like, mirroring the dislike request
                                                    // above.
                                                    okhttpUtlis.getInstance().sendPost(Api.upzan, formBodys, new Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {

                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            String resultjs = response.body().string();
                                                            Gson gson = new Gson();
                                                            final BeanZan beanZan = gson.fromJson(resultjs, BeanZan.class);

                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    int gg_count = beanZan.getData().getGg_count();
                                                                    zan.setText(gg_count+"");

                                                                    // "like" becomes "nothing" and any other value
                                                                    // becomes "like", stored on item so that rebinding
                                                                    // the row keeps the icon.
                                                                    if("like".equals(item.getGg_flag())){
                                                                        item.setGg_flag("nothing");
                                                                        zanandcai(zan,cai,"nothing");
                                                                    }else{
                                                                        item.setGg_flag("like");
                                                                        zanandcai(zan,cai,"like");
                                                                    }
                                                                }
                                                            });


                                                        }
                                                    });
                                                }
                                            }

                                        }
                                    });


                                    // Captured per row so that each avatar and badge tap uses the
                                    // commenter's own id, even after the row view is recycled.
                                    final String user_id = item.getUser_id();
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)){
                                                UmengDl.initVerify(DetailsActivity.this);
                                                MyToast.showToast(DetailsActivity.this,"请先登录");
                                            }else{
                                                // As with the article avatar, tapping your own
                                                // avatar posts an empty-string event rather than
                                                // opening a profile.
                                                if (user_id.equals(Api.Userid)) {
                                                    EventBus.getDefault().post("");
                                                } else {
                                                    Intent intent = new Intent(DetailsActivity.this, UserDetailsActivtiy.class);
                                                    intent.putExtra("uid", user_id);
                                                    startActivity(intent);
                                                }
                                            }

                                        }
                                    });
                                    ImageView ch = (ImageView) holder.getItemView(R.id.ch);
                                    ch.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)){
                                                UmengDl.initVerify(DetailsActivity.this);
                                                MyToast.showToast(DetailsActivity.this,"请先登录");
                                            }else{
                                                Intent intent = new Intent(DetailsActivity.this, LevelActivity.class);
                                                intent.putExtra("uid", user_id);
                                                startActivity(intent);
                                            }

                                        }
                                    });

                                    //判断神回复状态
                                    String is_god = item.getIs_god();//神回复状态
                                    // Only the exact string "0" hides the marker; any other value,
                                    // including null, shows it.
                                    if ("0".equals(is_god)) {
                                        zha.setVisibility(View.GONE);
                                    } else {
                                        zha.setVisibility(View.VISIBLE);
                                    }


                                    //九宫格
                                    MyGridView itemView = (MyGridView) holder.getItemView(R.id.gridview);

                                    // Each comment picture is wrapped with the comment text so the
                                    // viewer screen can show it with the image list.
                                    final List<BeanPlOne.DataBean.InfoBean.ImageBean> image1 = item.getImage();
                                    final ArrayList<BeanImage> beanImages = new ArrayList<>();
                                    if (image1 != null) {
                                        if (image1.size() != 0) {
                                            for (int i = 0; i < image1.size(); i++) {
                                                beanImages.add(new BeanImage(item.getRemark_content(),
                                                        image1.get(i).getThumbnail_url(),
                                                        image1.get(i).getImg_url(),image1.get(i).getType()));
                                            }
                                            itemView.setVisibility(View.VISIBLE);
                                            AdapterHoneImage adapterHoneImage = new AdapterHoneImage(DetailsActivity.this, beanImages);
                                            itemView.setAdapter(adapterHoneImage);
                                            itemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(DetailsActivity.this, ImageCkActivity.class);
                                                    intent.putExtra("listdetail", beanImages);
                                                    intent.putExtra("num", position);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            itemView.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            };

                            mListview.setAdapter(listViewAdapter);
                            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //跳转到详情评论
                                    Intent intent = new Intent(DetailsActivity.this, PlDetailsActivity.class);
                                    // Position 0 is the article header added with addHeaderView,
                                    // so comment rows start at 1 and map to info at position - 1;
                                    // for example position 3 opens info.get(2).
                                    if (position != 0) {
                                        intent.putExtra("rid", info.get(position - 1).getRemark_id());
                                        intent.putExtra("aid", info.get(position - 1).getArticle_id());
                                        startActivity(intent);
                                    }

                                    // Each row tap also sets, on the header's image grid, a
                                    // handler for touches that land outside any cell. It captures
                                    // this tap's position, so such touches later open the comment
                                    // tapped last, and do nothing while that position is 0.
                                    mGridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                        @Override
                                        public boolean onTouchInvalidPosition(int touchPosition) {
                                            //跳转到详情评论
                                            Intent intent = new Intent(DetailsActivity.this, PlDetailsActivity.class);
                                            if (position != 0) {
                                                intent.putExtra("rid", info.get(position - 1).getRemark_id());
                                                intent.putExtra("aid", info.get(position - 1).getArticle_id());
                                                startActivity(intent);
                                            }
                                            return true;
                                        }
                                    });
                                }
                            });

                        }

                    });

                }

            }
        });

    }

    //转化dp为px
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 215 dp at a
        // density of 2.75 gives 591.25 + 0.5 = 591.75, which casts to 591.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置 EditText 可获取焦点，并显示软键盘
     */
    public void showInput(EditText editText) {
        // Focus is requested first so the input method has a focused view to attach to;
        // SHOW_IMPLICIT lets the system decline the request.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) DetailsActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other result codes are ignored, and so are request codes other than
        // the picker's.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                    // Each picked file is added while fewer than nine are held, and a toast is
                    // shown for each one over the cap. For example, with 7 held and 4 picked, two
                    // are added and two toasts appear.
                    for (int i = 0; i < result.size(); i++) {
                        if (listimage.size() < 9) {
                            listimage.add(result.get(i).getPath());
                        } else {
                            MyToast.showToast(DetailsActivity.this, "不能超过九个");
                        }

                    }
                    break;
                default:
                    break;
            }
        }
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
     * onActivityResult runs before onResume when returning from the picker, so new picks are
     * already in listimage when the preview is rebuilt here.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (listimage.size() != 0) {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter and horizontal layout manager are created on each resume while
                // pictures are held, so the preview always reflects the current list.
                final AdapterRecycle adapterRecycle = new AdapterRecycle(listimage, DetailsActivity.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailsActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                mRecyclerView.setAdapter(adapterRecycle);

                adapterRecycle.setOnItemClickListener(new AdapterRecycle.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Tapping a preview removes that picture. When none are left the strip
                        // hides; otherwise the keyboard is shown again so the input bar stays in
                        // its wide state.
                        listimage.remove(pos);
                        adapterRecycle.notifyDataSetChanged();
                        if (listimage.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            showInput(mFbcontent);
                        }
                    }
                });
            }
        }
    }

    //1.追踪接口
    private void zzqq(final String articleId) {

        String url = "";
        // The endpoint follows the stored flag: 1 means the article is tracked, so the remove
        // endpoint is used, and any other value uses the add endpoint.
        if (1 == list.get(0).getIsTrack()) {
            url = Api.delzz;
        } else {
            url = Api.insertzz;
        }
        //追踪接口
        FormBody formBodys = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("articleId", articleId)
                .build();


        okhttpUtlis.getInstance().sendPost(url, formBodys, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultjs = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(resultjs)) {
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(resultjs)) {
                    return;
                }

                // The server returns this body when users track their own article; it becomes a
                // toast and the state is left unchanged.
                if ("{\"code\":200,\"message\":\"不可以追踪自己的帖子哦！\"}".equals(resultjs)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MyToast.showToast(DetailsActivity.this, "不可以追踪自己的帖子哦");
                        }
                    });

                    return;
                }
                // A bare success body carries no track count, so handling stops here and the flag
                // is not flipped.
                if ("{\"code\":200,\"message\":\"success\"}".equals(resultjs)) {
                    return;
                }
                if (resultjs.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    //追踪的状态

                    Gson gson = new Gson();
                    final BeanaZZcg beanaZZcg = gson.fromJson(resultjs, BeanaZZcg.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            // Creates a loading dialog and schedules message 1 to close it two
                            // seconds later, then updates the views at once from the reply.
                            loadingDialog = loadDialogUtils.createLoadingDialog(DetailsActivity.this, "加载中...");
                            mHandler.sendEmptyMessageDelayed(1, 2000);
                            try {
                                // track_num from the reply sets the counter text; any exception in
                                // this block, such as a reply with no data, is caught and leaves
                                // the views as they were.
                                int track_num = beanaZZcg.getData().getTrack_num();
                                // The stored flag is flipped only after the views change, so the
                                // next tap picks the opposite endpoint.
                                if (1 == list.get(0).getIsTrack()) {
                                    mZzimage.setBackgroundResource(R.drawable.zzz);
                                    mZzNum.setText(track_num + "人追踪中");
                                    list.get(0).setIsTrack(0);
                                    MyToast.showToast(DetailsActivity.this, "取消追踪成功");
                                } else {
                                    mZzimage.setBackgroundResource(R.drawable.zzxz);
                                    mZzNum.setText(track_num + "人追踪中");
                                    list.get(0).setIsTrack(1);
                                    MyToast.showToast(DetailsActivity.this, "追踪成功");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }

            }
        });

    }

    //2.点赞或者踩的图标状态
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        // Three icon states: "nothing" shows both plain icons, "like" shows the highlighted like
        // icon with a plain dislike icon, and any other value, including "stepon" and null, shows
        // the highlighted dislike icon with a plain like icon.
        if ("nothing".equals(gg_flag)) {
            Drawable drawable = getResources().getDrawable(R.mipmap.home_zan);
            zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            Drawable drawableCai = getResources().getDrawable(R.mipmap.home_cai);
            cai.setCompoundDrawablesWithIntrinsicBounds(drawableCai, null, null, null);

        } else {
            if ("like".equals(gg_flag)) {
                try {
                    // setCompoundDrawables draws a drawable only within its bounds, so the
                    // highlighted icon gets an explicit 39 dp square first; the plain icons use
                    // setCompoundDrawablesWithIntrinsicBounds, which sets bounds from the image
                    // size.
                    Drawable drawableLiang = getResources().getDrawable(R.drawable.home_zan_liang);
                    drawableLiang.setBounds(0, 0, ScreenUtils.dip2px(DetailsActivity.this, 39), ScreenUtils.dip2px(DetailsActivity.this, 39));
                    zan.setCompoundDrawables(drawableLiang, null, null, null);
                } catch (NullPointerException e) {
                }
                Drawable drawable = getResources().getDrawable(R.mipmap.home_cai);
                cai.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            } else {

                // The highlighted dislike icon gets the same 39 dp square bounds as the
                // highlighted like icon, so the two highlighted states line up.
                Drawable drawableCai = getResources().getDrawable(R.drawable.home_cai_liang);
                drawableCai.setBounds(0, 0, ScreenUtils.dip2px(DetailsActivity.this, 39), ScreenUtils.dip2px(DetailsActivity.this, 39));
                cai.setCompoundDrawables(drawableCai, null, null, null);

                Drawable drawable = getResources().getDrawable(R.mipmap.home_zan);
                zan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    //3.关注
    private void gzqq(final int pos) {

        String urls = "";
        // The button switches to its new look before the request is sent. The stored follow flag,
        // which picks the endpoint, is only flipped once a reply arrives that is not one of the
        // two error bodies.
        if (1 == list.get(pos).getFollow()) {
            urls = Api.delgz;
            mGz.setText("关注");
            mGz.setBackgroundResource(R.drawable.shape_sex_gz);
        } else {
            urls = Api.insertgz;
            mGz.setText("取消关注");
            mGz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
        }


        //关注接口
        FormBody formBodys = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("F_UserId", list.get(pos).getUser_id())
                .build();

        okhttpUtlis.getInstance().sendPost(urls, formBodys, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultjs = response.body().string();
                if ("{\"code\":500,\"message\":\"1\"}".equals(resultjs)) {
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(resultjs)) {
                    return;
                }

                // The spaced success body takes no action; every other reply that is not one of
                // the two error bodies counts as success and flips the flag.
                if (resultjs.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                } else {
                    //关注成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Shows the loading dialog for about two seconds through the delayed
                            // handler message, as the track toggle does.
                            loadingDialog = loadDialogUtils.createLoadingDialog(DetailsActivity.this, "加载中...");
                            mHandler.sendEmptyMessageDelayed(1, 2000);
                            if (1 == list.get(pos).getFollow()) {
                                list.get(pos).setFollow(0);
                                MyToast.showToast(DetailsActivity.this, "取消关注成功");
                            } else {
                                list.get(pos).setFollow(1);
                                MyToast.showToast(DetailsActivity.this, "关注成功");
                            }
                        }
                    });
                }
            }
        });

    }

    private void setListViewPos(int position) {
        // Smooth scrolling is used from FROYO (API level 8) on; older releases jump straight to
        // the position with setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mListview.smoothScrollToPosition(position);
        } else {
            mListview.setSelection(position);
        }
    }


}
