/*
 * Shows one remark and the replies under it, and lets the user post a reply. onCreate reads two
 * ids from the intent, builds a list header from a separate layout for the remark itself, and
 * starts two independent requests: one fills that header (text, images, avatar, level badge and
 * the like and step-on toggles), and dataplqq loads the first page of replies into the ListView.
 * The page index num is shared by dataplqq, dataplqqadd, the refresh and load-more listeners and
 * the post callback. Refresh and a successful post set num back to 1 and reload, while load-more
 * raises it and appends. zanandcai redraws the two toggle icons from the remark's current state
 * string, and network callbacks reach views only through runOnUiThread.
 */
package com.norsara.gagax.Activtiy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Adapter.AdapterHoneImage;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanPl;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.Bean.Beanplpl;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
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

/**
 * Views found in onCreate are kept as fields so the network callbacks and zanandcai can still
 * reach them after onCreate has returned.
 */
public class PlDetailsActivity extends AppCompatActivity {


    /**
     * These views come from the activity layout: mFh closes the screen, and mFbcontent and mFb are
     * the reply input and its send button.
     */
    private LinearLayout mFh;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private EditText mFbcontent;
    private ImageView mPlTp;
    private TextView mFb;
    private ImageView mPlTpTwo;
    private LinearLayout mViewEdit;

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast
     * truncates. For example, at density 3.0, 10.2 dp gives 30.6 + 0.5 = 31.1, which becomes 31.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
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
     * The views from here to mLinZz belong to the header view inflated in onCreate, not to the
     * activity layout, so they are found on that view rather than through the activity.
     */
    private TextView cai;
    private TextView zan;
    private TextView mNum;
    private CircleImageView mTx;
    private TextView mName;
    private ImageView mCh;
    private TextView mGz;
    private TextView mText;
    private MyGridView mGridview;
    private TextView mBq;
    private TextView mZzNum;
    private TextView mFxNum;
    private LinearLayout mLinFx;
    private TextView mPlNum;
    private LinearLayout mLinPl;
    private LinearLayout mLinZz;

    /**
     * A pull-down reloads the first page of replies, and a pull-up loads the next page.
     */
    private SmartRefreshLayout mRefreshLayout;

    private ListView mListview;

    /**
     * This is the 1-based page index sent as pageIndex. Refresh and a successful post reset it to
     * 1, load-more raises it by one, and a failed load-more lowers it again.
     */
    private int num = 1;

    /**
     * This list is passed unchanged to sendPostplfile with every reply. When it is non-empty, a
     * reply can be sent even though the text box is empty.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * The replies shown and their adapter, set by dataplqq; dataplqqadd appends to them.
     */
    private List<Beanplpl.DataBean.ListBean> replies;
    /**
     * dataplqq replaces this with a new instance each time it succeeds, while dataplqqadd only
     * notifies the current instance.
     */
    private ListViewAdapter listViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag makes the status-bar icons dark, so they stay visible on a
        // light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_pl_details);
        Intent intent = getIntent();
        // rid identifies the remark and is sent with every request on this screen. aid is used
        // only when posting a reply.
        String rid = intent.getStringExtra("rid");
        String aid = intent.getStringExtra("aid");
        // The remark itself is inflated as a ListView header, so it scrolls together with the
        // replies below it.
        View view = View.inflate(this, R.layout.item_pldetails_listview_foot, null);

        mTx = (CircleImageView) view.findViewById(R.id.tx);
        zan = (TextView) view.findViewById(R.id.zan);

        cai = (TextView) view.findViewById(R.id.cai);
        mName = (TextView) view.findViewById(R.id.name);
        mCh = (ImageView) view.findViewById(R.id.ch);
        mGz = (TextView) view.findViewById(R.id.gz);
        mText = (TextView) view.findViewById(R.id.text);
        mGridview = (MyGridView) view.findViewById(R.id.Gridview);
        mBq = (TextView) view.findViewById(R.id.bq);
        mNum = (TextView) view.findViewById(R.id.num);
        mZzNum = (TextView) view.findViewById(R.id.zz_num);
        mFxNum = (TextView) view.findViewById(R.id.fx_num);
        mLinFx = (LinearLayout) view.findViewById(R.id.lin_fx);
        mPlNum = (TextView) view.findViewById(R.id.pl_num);
        mLinPl = (LinearLayout) view.findViewById(R.id.lin_pl);
        mLinZz = (LinearLayout) view.findViewById(R.id.lin_zz);

        mRecyclerView = findViewById(R.id.recycler_view);
        mFbcontent = findViewById(R.id.fbcontent);
        mPlTp = findViewById(R.id.pl_tp);
        mFb = findViewById(R.id.fb);
        mPlTpTwo = findViewById(R.id.pl_tp_two);
        mViewEdit = findViewById(R.id.viewEdit);

        mListview = findViewById(R.id.listview);
        mFh = findViewById(R.id.fh);
        mTitle = findViewById(R.id.title);

        mRefreshLayout = findViewById(R.id.refreshLayout);

        // dataplqq only starts the request. Its adapter is posted to the UI thread, so it is set
        // after onCreate returns, which means the header below is added before any adapter.
        dataplqq(rid);

        mListview.addHeaderView(view);


        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
                // The send button shows one colour while there is text and the other colour (the
                // one also restored after a successful post) when the box is empty.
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

                // An empty text box is accepted only when list has entries. When both are empty,
                // only a toast is shown and nothing is sent.
                if ("".equals(mFbcontent.getText().toString())) {
                    if (list.size() == 0) {
                        MyToast.show(PlDetailsActivity.this, "内容不能为空");

                    } else {
                        Api.hideKeyboard(PlDetailsActivity.this);
                        // This sends the text, aid, rid and list together. The keyboard is hidden
                        // first so the toast and reloaded list can be seen.
                        okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(), aid, rid,
                                list, new Callback() {

                                    @Override
                                    public void onFailure(Call call, IOException e) {

                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        String data = response.body().string();
                                        // Only a body exactly equal to this string is treated as
                                        // an error. Any other body, including an error worded or
                                        // spaced differently, takes the success path.
                                        if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {

                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MyToast.show(PlDetailsActivity.this, "评论成功");
                                                    // Setting num to 1 and calling dataplqq rebuilds the
                                                    // reply list from its first page, so the new reply
                                                    // can appear, and any pages that load-more had
                                                    // appended are dropped.
                                                    num = 1;
                                                    dataplqq(rid);

                                                    mFbcontent.setText("");
                                                    mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                                }
                                            });
                                        }
                                    }
                                });
                    }

                } else {
                    // The path when the text box has content is the same as the one above: the
                    // text and list are posted with the same success handling.
                    Api.hideKeyboard(PlDetailsActivity.this);
                    okhttpUtlis.getInstance().sendPostplfile(Api.insertpl, mFbcontent.getText().toString(), aid, rid,
                            list, new Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String data = response.body().string();
                                    if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {

                                    } else {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MyToast.show(PlDetailsActivity.this, "评论成功");
                                                num = 1;
                                                dataplqq(rid);
                                                mFbcontent.setText("");
                                                mFb.setTextColor(Color.parseColor("#c5c5c5"));
                                            }
                                        });

                                    }
                                }
                            });

                }

            }
        });


        //当键盘弹出隐藏的时候会 调用此方法。
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The visible frame ends where the keyboard begins. For example, a 2000 px tall
                // decor view with r.bottom at 1400 gives a heightDifference of 600.
                final Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                final int screenHeight = getWindow().getDecorView().getHeight();
                final int heightDifference = screenHeight - (r.bottom);
            }
        };

        // The listener runs on every global layout pass of the whole window, not only when the
        // keyboard opens or closes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);


        // This request fetches the remark's own details for the header, separately from the reply
        // pages that dataplqq fetches.
        FormBody build3 = new FormBody.Builder().add("remarkId", rid).build();
        okhttpUtlis.getInstance().sendPost(Api.mypl, build3, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // One error body and two spellings of a bare success body, with and without
                // spaces, are ignored. Any other body is parsed as BeanPl on the network thread,
                // and only the view work is posted.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else {
                    if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {


                    } else {
                        if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                        } else {
                            //Json的解析类对象
                            final BeanPl beanDetails = new Gson().fromJson(s, BeanPl.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final BeanPl.DataBean.RemarkInfoBean remarkInfo = beanDetails.getData().getRemarkInfo();
                                    // zan shows the remark's like count. cai has no count of its
                                    // own, and both toggle responses below write their count into
                                    // zan.
                                    zan.setText(remarkInfo.getRemark_like_num());
                                    String gg = remarkInfo.getGg();
                                    // gg holds the viewer's current state for this remark:
                                    // "nothing", "like" or "stepon". It sets the starting icons.
                                    zanandcai(zan, cai, gg);
                                    // A step-on tap needs a logged-in user, meaning a non-empty
                                    // Api.Userid. Otherwise UmengDl.initVerify is called and a
                                    // toast is shown.
                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(PlDetailsActivity.this);
                                                MyToast.show(PlDetailsActivity.this, "请先登录");
                                            } else {
                                                // A step-on is refused while the remark is liked, so
                                                // the two states can never both be on.
                                                if ("like".equals(remarkInfo.getGg())) {
                                                    MyToast.show(PlDetailsActivity.this, "请先取消嘎");
                                                    return;
                                                }
                                                FormBody build2 = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", remarkInfo.getRemarkId()).build();
                                                okhttpUtlis.getInstance().sendPost(Api.upcai, build2, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        String s1 = response.body().string();
                                                        final BeanZan bean = new Gson().fromJson(s1, BeanZan.class);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The count from the upcai response replaces the
                                                                // text on zan, the only counter this header shows.
                                                                int gg_count = bean.getData().getGg_count();
                                                                zan.setText("" + gg_count);

                                                                // The state is toggled locally, so "stepon" becomes
                                                                // "nothing" and anything else becomes "stepon". This
                                                                // lets the next tap and the guard in zan's listener
                                                                // see the new state without reloading.
                                                                if ("stepon".equals(remarkInfo.getGg())) {
                                                                    remarkInfo.setGg("nothing");
                                                                    zanandcai(zan, cai, "nothing");
                                                                } else {
                                                                    remarkInfo.setGg("stepon");
                                                                    zanandcai(zan, cai, "stepon");
                                                                }

                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    // A like tap follows the same login rule as cai, but uses
                                    // upzan and the "like" state.
                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(PlDetailsActivity.this);
                                                MyToast.show(PlDetailsActivity.this, "请先登录");
                                            } else {
                                                // A like is refused while the remark is stepped on,
                                                // which mirrors the guard in cai's listener.
                                                if ("stepon".equals(remarkInfo.getGg())) {
                                                    MyToast.show(PlDetailsActivity.this, "请先取消尬");
                                                    return;
                                                }
                                                FormBody build2 = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", remarkInfo.getRemarkId()).build();
                                                okhttpUtlis.getInstance().sendPost(Api.upzan, build2, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        String s1 = response.body().string();
                                                        final BeanZan bean = new Gson().fromJson(s1, BeanZan.class);
                                                        runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                int gg_count = bean.getData().getGg_count();
                                                                zan.setText("" + gg_count);

                                                                // "like" becomes "nothing" and anything else becomes
                                                                // "like". zanandcai then redraws both icons, so cai
                                                                // loses any highlight.
                                                                if ("like".equals(remarkInfo.getGg())) {
                                                                    remarkInfo.setGg("nothing");
                                                                    zanandcai(zan, cai, "nothing");
                                                                } else {
                                                                    remarkInfo.setGg("like");
                                                                    zanandcai(zan, cai, "like");
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    // The badge image comes from Api.levelBadge for the author's
                                    // level, and the avatar comes from the head image URL. Both
                                    // are loaded by Glide into the header views.
                                    Glide.with(PlDetailsActivity.this).load(Api.levelBadge(remarkInfo.getLevel())).into(mCh);
                                    Glide.with(PlDetailsActivity.this).load(remarkInfo.getHead_image()).into(mTx);
                                    // The author id is captured as a final local so the avatar and
                                    // badge listeners can use it after this runnable ends.
                                    final String user_id = remarkInfo.getUser_id();
                                    mTx.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(PlDetailsActivity.this);
                                                MyToast.show(PlDetailsActivity.this, "请先登录");
                                            } else {
                                                // Tapping your own avatar posts an empty-string
                                                // event on the default EventBus instead of opening a
                                                // profile page. Other authors open
                                                // UserDetailsActivtiy with their id.
                                                if (user_id.equals(Api.Userid)) {
                                                    EventBus.getDefault().post("");
                                                } else {
                                                    Intent intent = new Intent(PlDetailsActivity.this, UserDetailsActivtiy.class);
                                                    intent.putExtra("uid", user_id);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });

                                    // The badge opens LevelActivity for the author's id, with the
                                    // same login rule as the avatar.
                                    mCh.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(Api.Userid)) {
                                                UmengDl.initVerify(PlDetailsActivity.this);
                                                MyToast.show(PlDetailsActivity.this, "请先登录");
                                            } else {
                                                Intent intent = new Intent(PlDetailsActivity.this, LevelActivity.class);
                                                intent.putExtra("uid", user_id);
                                                startActivity(intent);
                                            }

                                        }
                                    });


                                    mName.setText(remarkInfo.getUser_name());

                                    //内容
                                    mText.setText(remarkInfo.getRemark_content());
                                    // The text view is hidden only for an exact empty string. A
                                    // null content fails the equals check, so the view stays
                                    // visible.
                                    if ("".equals(remarkInfo.getRemark_content())) {
                                        mText.setVisibility(View.GONE);
                                    } else {
                                        mText.setVisibility(View.VISIBLE);
                                    }

                                    //图
                                    List<BeanPl.DataBean.RemarkInfoBean.ImageBean> image = remarkInfo.getImage();
                                    // Each image entry becomes a BeanImage carrying the remark
                                    // text, thumbnail URL, full URL and type, so the viewer gets
                                    // everything it shows from the intent.
                                    final ArrayList<BeanImage> beanImages = new ArrayList<>();
                                    // When image is null, the grid keeps whatever visibility the
                                    // layout gives it. Only an empty list hides it explicitly.
                                    if (image != null) {
                                        if (image.size() != 0) {
                                            for (int i = 0; i < image.size(); i++) {
                                                beanImages.add(new BeanImage(remarkInfo.getRemark_content(), image.get(i).getThumbnail_url(), image.get(i).getImg_url(), image.get(i).getType()));
                                            }
                                            mGridview.setVisibility(View.VISIBLE);
                                            AdapterHoneImage adapterHomeImage = new AdapterHoneImage(PlDetailsActivity.this, beanImages);
                                            mGridview.setAdapter(adapterHomeImage);
                                            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(PlDetailsActivity.this, ImageCkActivity.class);
                                                    // The whole image list and the tapped position are
                                                    // passed, so the viewer can open on that image; for
                                                    // example, tapping the third cell sends num 2.
                                                    intent.putExtra("listdetail", beanImages);
                                                    intent.putExtra("num", position);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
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
                }


            }
        });


        // Each pull is closed after a fixed 2000 ms whether or not its request has finished.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                // Refresh starts again from page 1, and dataplqq replaces the adapter rather than
                // appending to it.
                num = 1;
                dataplqq(rid);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // For example, after the first page, num is 1, so the first pull-up asks for
                // pageIndex 2, which holds replies 11 to 20 at a page size of 10.
                num = num + 1;
                dataplqqadd(rid);
            }
        });

    }

    /**
     * Fetches reply page num and appends it to the list that dataplqq last installed, then asks
     * the current adapter to redraw.
     */
    private void dataplqqadd(String rid) {
        // The parameters match dataplqq, including the page size of 10, so pages requested by the
        // two methods line up without gaps or overlap.
        FormBody build2 = new FormBody.Builder().add("remarkId", rid).add("pageIndex", num + "").add("pageSize", "10").build();

        okhttpUtlis.getInstance().sendPost(Api.myplpl, build2, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                num = num - 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Beanplpl beanplpl = new Gson().fromJson(response.body().string(), Beanplpl.class);
                // An error or bare success body has no data part and adds nothing, as on refresh.
                if (beanplpl == null || beanplpl.getData() == null) {
                    return;
                }
                final List<Beanplpl.DataBean.ListBean> more = beanplpl.getData().getList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is appended to the replies shown, as DetailsActivity's load-more
                        // does. Without a first page there is no list to append to.
                        if (replies == null) {
                            return;
                        }
                        replies.addAll(more);
                        listViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Fetches reply page num and installs a new ListViewAdapter over it, replacing whatever the
     * ListView showed before. The refresh, post and onCreate paths call it only after num is 1.
     */
    private void dataplqq(String rid) {
        FormBody build2 = new FormBody.Builder().add("remarkId", rid).add("pageIndex", num + "").add("pageSize", "10").build();

        okhttpUtlis.getInstance().sendPost(Api.myplpl, build2, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // Only bodies exactly matching these four strings are skipped. Any other body is
                // parsed as Beanplpl and expected to carry a data part.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else {
                    if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s)) {

                    } else {
                        if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {


                        } else {
                            if (s.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                            } else {
                                Beanplpl beanplpl = new Gson().fromJson(s, Beanplpl.class);
                                // The chained assignment makes the replies field and the local
                                // that is passed to the adapter the same list object. That is the
                                // object dataplqqadd later appends to.
                                final List<Beanplpl.DataBean.ListBean> list = replies = beanplpl.getData().getList();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // convert binds one reply row each time the adapter needs
                                        // it. The listeners are set again on each bind, so a
                                        // recycled row always points at its current reply's
                                        // author.
                                        listViewAdapter = new ListViewAdapter<Beanplpl.DataBean.ListBean>(PlDetailsActivity.this, list, R.layout.item_pldetalis_list_item) {
                                            @Override
                                            public void convert(ViewHolder holder, Beanplpl.DataBean.ListBean bean) {
                                                TextView textView = (TextView) holder.getItemView(R.id.text);
                                                // As in the header, only an exactly empty reply text
                                                // hides the text view, and a null text leaves it
                                                // visible.
                                                if ("".equals(bean.getRemark_content())) {
                                                    textView.setVisibility(View.GONE);
                                                } else {
                                                    textView.setVisibility(View.VISIBLE);
                                                }
                                                holder.setTextView(R.id.text, bean.getRemark_content());
                                                holder.setTextView(R.id.name, bean.getUser_name());
                                                // The avatar URL and the level value are handed to
                                                // ViewHolder helpers, which load them into the row's
                                                // image views.
                                                holder.setImagewl(R.id.tx, bean.getImage_url(), PlDetailsActivity.this);
                                                holder.setImagewlplus(R.id.ch, bean.getLevel_r(), PlDetailsActivity.this);

                                                //点击用户头像
                                                CircleImageView mTxTwo = (CircleImageView) holder.getItemView(R.id.tx);
                                                // Reply avatars and badges follow the same rules as
                                                // the header's: a login check first, then an event
                                                // for your own id, or otherwise the profile or level
                                                // screen.
                                                final String user_id = bean.getUser_id();
                                                mTxTwo.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        if ("".equals(Api.Userid)) {
                                                            UmengDl.initVerify(PlDetailsActivity.this);
                                                            MyToast.show(PlDetailsActivity.this, "请先登录");
                                                        } else {
                                                            if (user_id.equals(Api.Userid)) {
                                                                EventBus.getDefault().post("");
                                                            } else {
                                                                Intent intent = new Intent(PlDetailsActivity.this, UserDetailsActivtiy.class);
                                                                intent.putExtra("uid", user_id);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }
                                                });


                                                //点击级别
                                                ImageView mChTwo = (ImageView) holder.getItemView(R.id.ch);

                                                mChTwo.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if ("".equals(Api.Userid)) {
                                                            UmengDl.initVerify(PlDetailsActivity.this);
                                                            MyToast.show(PlDetailsActivity.this, "请先登录");
                                                        } else {
                                                            Intent intent = new Intent(PlDetailsActivity.this, LevelActivity.class);
                                                            intent.putExtra("uid", user_id);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                            }


                                        };
                                        // Setting a new adapter replaces the previous one, so rows
                                        // appended by earlier load-more calls are no longer shown.
                                        mListview.setAdapter(listViewAdapter);
                                    }
                                });


                            }
                        }
                    }
                }
            }

        });
    }


    /**
     * Draws the toggle icons for state gg. "nothing" shows both icons plain. "like" lights zan and
     * shows cai plain. Any other value, including "stepon" or null, lights cai and shows zan
     * plain.
     */
    private void zanandcai(TextView zan, TextView cai, String gg) {

        if ("nothing".equals(gg)) {
            // Plain icons use their intrinsic size. Lit icons get explicit bounds below, because
            // setCompoundDrawables draws a drawable only at the bounds already set on it.
            zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else {
            if ("like".equals(gg)) {
                try {
                    Drawable img_on = getResources().getDrawable(R.drawable.home_zan_liang);
                    // The lit icon is sized to a 39 dp square, for example about 117 px at density
                    // 3.0.
                    img_on.setBounds(0, 0, ScreenUtils.dip2px(this, 39), ScreenUtils.dip2px(this, 39));
                    zan.setCompoundDrawables(img_on, null, null, null);
                } catch (NullPointerException e) {
                }

                cai.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.home_cai), null, null, null);
            } else {
                // This branch is reached for every value other than "nothing" and "like", so an
                // unexpected state string is drawn as a step-on.
                Drawable img_on = getResources().getDrawable(R.drawable.home_cai_liang);
                img_on.setBounds(0, 0, ScreenUtils.dip2px(this, 39), ScreenUtils.dip2px(this, 39));
                cai.setCompoundDrawables(img_on, null, null, null);

                zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            }
        }
    }
}
