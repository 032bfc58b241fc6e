/*
 * Shows the user's notices in a pull-to-refresh list, fetched 20 at a time by POST to
 * Api.getMyNotice with the current Api.Userid. loadNotices fetches page 1, replaces the shared
 * data list and builds a fresh adapter over it. loadMoreNotices fetches page num and appends to
 * that same list, so it only has an effect after a first load has set data. The field num holds
 * the last page asked for: refresh and mark-all reset it to 1, load-more raises it, and a failed
 * or rejected load-more lowers it again. Tapping a row posts its notice id, flags it as read
 * locally, and opens its article when it has one.
 */
package com.norsara.gagax.Activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanTzxx;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.UmengDl;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MessageActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private ListView mListview;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout end;
    /**
     * Replaced on every page-1 load; load-more only notifies whichever instance is current.
     */
    private ListViewAdapter<BeanTzxx.DataBean> listViewAdapter;
    private String url = Api.getMyNotice;
    /**
     * The list the adapter shows: page-1 loads swap in the parsed list, later pages are appended
     * to it, and row clicks index into it by position.
     */
    private List<BeanTzxx.DataBean> data;
    /**
     * Page number of the most recent load-more request; 1 means only the first page is in the
     * list.
     */
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay visible over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_message);
        mFh = (LinearLayout) findViewById(R.id.fh);
        end = (LinearLayout) findViewById(R.id.end11);
        mTitle = (TextView) findViewById(R.id.title);
        mListview = (ListView) findViewById(R.id.listview);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Posts an empty form to index/updateAllNotice. The body of the reply is not checked, so
        // any reply from the server triggers the reload below, and a network failure does nothing.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormBody build = new FormBody.Builder().build();
                okhttpUtlis.getInstance().sendPost(Api.Api + "index/updateAllNotice", build, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Reloads page 1 after the mark-all request so each row's background
                        // reflects the server's is_flag. This also drops any pages that were
                        // appended earlier, so paging starts over.
                        num = 1;
                        loadNotices(url);
                    }
                });
            }
        });

        // The back row simply closes this screen.
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Classic header and footer give the pull-down and pull-up indicators for refresh and
        // load-more.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) hides the header after two seconds whether or not the
                // request has answered; the list changes only when the response arrives.
                refreshLayout.finishRefresh(2000);
                // Reset so the next load-more asks for page 2 again instead of continuing from
                // pages that this reload discards.
                num = 1;
                loadNotices(url);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // num is raised before the request is built, so the request carries the new value:
                // after the first load num goes from 1 to 2 and pageIndex=2 is posted.
                refreshLayout.finishLoadMore(2000);
                num += 1;
                loadMoreNotices(url);
            }
        });
        loadNotices(url);
    }


    /**
     * 获取我的通知消息的下一页
     */
    private void loadMoreNotices(String url) {

        // Page size is 20, the same as in loadNotices; with num at 3 this posts pageIndex=3 and
        // pageSize=20.
        FormBody formBody = new FormBody.Builder()
                .add("pageIndex", "" + num)
                .add("pageSize", "20")
                .add("userId", Api.Userid)
                .build();
        okhttpUtlis.getInstance().sendPost(url, formBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The page did not come, so the next load-more asks for it again.
                        num -= 1;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read once as text and first compared as a whole against two
                        // fixed replies before any parsing.
                        String text = response.body().string();
                        // An exact match of this reply is handled like a failure: num goes back so
                        // the same page is asked for on the next load-more.
                        if ("{\"code\":500,\"message\":\"1\"}".equals(text)) {
                            num -= 1;
                            return;
                        }
                        // This reply leaves num advanced and appends nothing.
                        if ("{\"code\":200,\"message\":\"success\"}".equals(text)) {
                            return;
                        }
                        // Any other text is parsed as BeanTzxx and its data list is appended to
                        // the one on screen.
                        Gson gson = new Gson();
                        BeanTzxx beanTzxx = gson.fromJson(text, BeanTzxx.class);
                        List<BeanTzxx.DataBean> beanTzxxData;
                        beanTzxxData = beanTzxx.getData();
                        // The list is changed on the UI thread, where the ListView reads it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // data is null until a page-1 load has succeeded, so there is no
                                // list or adapter to append to; the page is dropped and num stays
                                // advanced.
                                if (data == null) {
                                    return;
                                }
                                //添加到初始化好的list集合
                                data.addAll(beanTzxxData);
                                // Redraws the rows so the appended notices appear below the
                                // existing ones.
                                listViewAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });

    }

    /**
     * Fetches page 1, points data at the parsed list, builds a new adapter over it and installs it
     * together with the row-click handler on the UI thread. Because data is replaced rather than
     * added to, any pages appended earlier disappear from the list.
     */
    private void loadNotices(String url) {
        FormBody formBody = new FormBody.Builder()
                .add("pageIndex", "1")
                .add("pageSize", "20")
                .add("userId", Api.Userid)
                .build();
        okhttpUtlis.getInstance().sendPost(url, formBody,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Same reply checks as in load-more, but here both fixed replies simply
                        // leave the current list as it is; there is no page counter to roll back.
                        String text = response.body().string();
                        Log.e("CCCCC", text);
                        if ("{\"code\":500,\"message\":\"1\"}".equals(text)) {
                            return;
                        }
                        if ("{\"code\":200,\"message\":\"success\"}".equals(text)) {
                            return;
                        }
                        Gson gson = new Gson();
                        BeanTzxx beanTzxx = gson.fromJson(text, BeanTzxx.class);
                        // From here the new adapter and the row-click handler both read this list.
                        data = beanTzxx.getData();
                        // convert fills one item_xx row: is_flag picks the background, empty
                        // content switches to an image, and notice_type decides which avatars and
                        // which of ck or Ri are visible.
                        listViewAdapter = new ListViewAdapter<BeanTzxx.DataBean>(MessageActivity.this, data, R.layout.item_xx) {
                            @Override
                            public void convert(final ViewHolder holder, final BeanTzxx.DataBean item) {
                                TextView textView = (TextView) holder.getItemView(R.id.tztext);
                                LinearLayout linearLayout = (LinearLayout) holder.getItemView(R.id.Lin);
                                ImageView Image = (ImageView) holder.getItemView(R.id.Image);
                                ImageView tx = (ImageView) holder.getItemView(R.id.tx);
                                ImageView tx1 = (ImageView) holder.getItemView(R.id.tx1);
                                ImageView tx2 = (ImageView) holder.getItemView(R.id.tx2);
                                RelativeLayout ri = (RelativeLayout) holder.getItemView(R.id.Ri);
                                TextView ck = (TextView) holder.getItemView(R.id.ck);
                                // is_flag 1 gives colorfgx and any other value colorbk; the
                                // row-click handler sets it to 1 so the row changes colour after
                                // the redraw.
                                if (item.getIs_flag() == 1) {
                                    linearLayout.setBackgroundResource(R.color.colorfgx);
                                } else {
                                    linearLayout.setBackgroundResource(R.color.colorbk);
                                }

                                // The tx avatar is loaded from the item's image_url for every
                                // notice type.
                                holder.setImagewl(R.id.tx, item.getImage_url(), MessageActivity.this);
                                holder.setTextView(R.id.text, item.getInfo());

                                // An empty content string means an image notice: the text is
                                // hidden and the first article image is shown. A null content is
                                // not equal to "", so it takes the text branch.
                                if ("".equals(item.getContent())) {
                                    textView.setVisibility(View.GONE);
                                    Image.setVisibility(View.VISIBLE);
                                    holder.setImagewl(R.id.Image, item.getArticle_image_url().get(0).getImg_url(), MessageActivity.this);
                                } else {
                                    Image.setVisibility(View.GONE);
                                    textView.setVisibility(View.VISIBLE);
                                    holder.setTextView(R.id.tztext, item.getContent());
                                }
                                // Type 3 shows tx, tx1 and tx2, all loaded from the same
                                // image_url. Every other type hides only tx1 and tx2, and tx keeps
                                // whatever visibility it already had.
                                if (3 == item.getNotice_type()) {
                                    tx.setVisibility(View.VISIBLE);
                                    tx1.setVisibility(View.VISIBLE);
                                    tx2.setVisibility(View.VISIBLE);
                                    holder.setImagewl(R.id.tx1, item.getImage_url(), MessageActivity.this);
                                    holder.setImagewl(R.id.tx2, item.getImage_url(), MessageActivity.this);
                                } else {
                                    tx1.setVisibility(View.GONE);
                                    tx2.setVisibility(View.GONE);
                                }
                                // Type 2 hides Ri and shows ck; every other type does the reverse.
                                // Each branch sets both views, so a row never keeps the state set
                                // for a different notice.
                                if (2 == item.getNotice_type()) {
                                    ri.setVisibility(View.GONE);
                                    ck.setVisibility(View.VISIBLE);
                                } else {
                                    ck.setVisibility(View.GONE);
                                    ri.setVisibility(View.VISIBLE);
                                }
                                // With an empty Api.Userid, tapping the avatar starts the login
                                // flow and shows a toast asking the user to log in first.
                                tx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ("".equals(Api.Userid)) {
                                            UmengDl.initVerify(MessageActivity.this);
                                            MyToast.showToast(MessageActivity.this, "请先登录");
                                            return;
                                        }
                                        // A tap on the user's own avatar does nothing; any other
                                        // user id opens UserDetailsActivtiy with that id as "uid".
                                        if (!item.getUser_id().equals(Api.Userid)){
                                            Intent intent = new Intent(MessageActivity.this, UserDetailsActivtiy.class);
                                            intent.putExtra("uid", item.getUser_id());
                                            startActivity(intent);
                                        }

                                    }
                                });
                            }
                        };
                        //主线程运行

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListview.setAdapter(listViewAdapter);
                                // Row taps post noticeId to index/updateNotice. Any response marks
                                // the row as read and may open its article; a network failure
                                // leaves the row unchanged.
                                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                                        // position is a valid index into data because the adapter
                                        // was built over this same list, and load-more only adds
                                        // to its end.
                                        FormBody formBody = new FormBody.Builder()
                                                .add("noticeId", data.get(position).getNotice_id())
                                                .build();

                                        Log.e("CCCCCCAA", data.get(position).getNotice_id());
                                        okhttpUtlis.getInstance().sendPost(Api.Api + "index/updateNotice", formBody,
                                                new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        // The flag is set on the OkHttp callback thread, and
                                                        // the redraw that shows it is posted to the UI
                                                        // thread.
                                                        data.get(position).setIs_flag(1);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                listViewAdapter.notifyDataSetChanged();
                                                            }
                                                        });
                                                        Log.e("CCCCACTTTTTT", data.get(position).getArticle_id() + "XX");
                                                        // Notices without an article id are only marked as
                                                        // read; those with one also open DetailsActivity
                                                        // with the id as "aid".
                                                        if (data.get(position).getArticle_id() != null) {
                                                            Intent intent = new Intent(MessageActivity.this, DetailsActivity.class);
                                                            intent.putExtra("aid", data.get(position).getArticle_id());
                                                            startActivity(intent);
                                                        }

                                                    }
                                                });
                                    }
                                });
                            }
                        });
                    }
                });
    }
}
