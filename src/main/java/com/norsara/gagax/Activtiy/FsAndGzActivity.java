/*
 * Shows a paged list of users for the account in the "uid" extra, taken from one of two server
 * endpoints chosen by the "type" extra. onCreate picks the endpoint and title, then loadList
 * fetches page 1 and builds the adapter over the returned list. Pull-to-refresh repeats that, and
 * load-more calls loadMoreList, which appends later pages to the same list. data, listViewAdapter
 * and the page counter num are shared by the listeners and the network callbacks. Tapping a row's
 * button sends a follow request for that row's user through followUser.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.norsara.gagax.Bean.BeanFsAndGz;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class FsAndGzActivity extends AppCompatActivity {


    private  ListView mListview;
    private  SmartRefreshLayout mRefreshLayout;
    /**
     * Rows shown by listViewAdapter. Each first-page load replaces this list and loadMoreList
     * grows it in place, so the adapter and this field must refer to the same list object.
     */
    private List<BeanFsAndGz.DataBean> data;
    private  TextView mTitle;
    /**
     * Relative endpoint path, appended to Api.Api for the first page and for later pages alike.
     */
    private String url;
    /**
     * "1" selects the follow list and the followed-style row button; any other value, including a
     * missing extra, selects the fan list.
     */
    private  String type;
    private  ListViewAdapter<BeanFsAndGz.DataBean> listViewAdapter;
    private LinearLayout mFh;
    /**
     * Last page index requested. Pages are numbered from 1 and requested 10 rows at a time.
     */
    private int num = 1;
    /**
     * Sent as userId in list requests. It comes from the intent, not from Api.Userid, so the list
     * can belong to another account.
     */
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_fs_and_gz);
        mListview = findViewById(R.id.listview);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTitle = findViewById(R.id.title);
        mFh = findViewById(R.id.fh);
       type = getIntent().getStringExtra("type");
       uid = getIntent().getStringExtra("uid");

       // The literal is the receiver, so a null type takes the else branch instead of throwing.
       if ("1".equals(type)){
           url = "gaga/userFollow";
           mTitle.setText("关注");
       }else {
           url = "gaga/userFans";
           mTitle.setText("粉丝");
       }
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FsAndGzActivity.this.finish();
            }
        });
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after a fixed 2000 ms delay, independent of when the
                // request finishes.
                refreshLayout.finishRefresh(2000);
                // After pages 1 to 3 have loaded, num is 3. Resetting it to 1 here makes the next
                // load-more ask for page 2 again.
                num = 1;
                loadList(url);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // num is raised before the request is sent. The failure callback lowers it again.
                num += 1;
                loadMoreList(url,num);
            }
        });
        // Initial load. Without it the list stays empty until the user pulls to refresh.
        loadList(url);
    }

    /**
     * Appends one page to data and refreshes the existing adapter. Before loadList has set data
     * and listViewAdapter the page is dropped.
     */
    private void loadMoreList(String url, int num) {


        // Same form as loadList except for the page index. For example, num 3 sends pageIndex "3"
        // with pageSize "10".
        FormBody formBody = new FormBody.Builder()
                .add("userId",uid)
                .add("pageIndex",num+"")
                .add("pageSize","10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FsAndGzActivity.this.num -= 1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();

                // A body equal to either fixed status string carries no rows, so the load ends
                // without touching the list. Any other body is parsed as a page.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;

                }if ("{\"code\":200,\"message\":\"success\"}".equals(string)){
                    return;
                }
                Gson gson = new Gson();
                BeanFsAndGz beanFsAndGz = gson.fromJson(string, BeanFsAndGz.class);
                final List<BeanFsAndGz.DataBean> page = beanFsAndGz.getData();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appended here, where the adapter reads the list. Nothing is appended
                        // without a first page, or from a reply without rows.
                        if (data == null || page == null) {
                            return;
                        }
                        data.addAll(page);
                        listViewAdapter.notifyDataSetChanged();
                    }
                });


            }
        });
    }

    private void loadList(String url) {

        FormBody formBody = new FormBody.Builder()
                .add("userId",uid)
                .add("pageIndex","1")
                .add("pageSize","10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + url, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();

                // As in loadMoreList, the two fixed status bodies leave the current list and
                // adapter as they are.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;

                }if ("{\"code\":200,\"message\":\"success\"}".equals(string)){
                    return;
                }
                Gson gson = new Gson();
                BeanFsAndGz beanFsAndGz = gson.fromJson(string, BeanFsAndGz.class);
                // data is replaced before the adapter is built, so later loadMoreList calls append
                // to the list that this adapter shows.
                data = beanFsAndGz.getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is built on every first-page load, including each refresh,
                        // and set on the list view. listViewAdapter therefore names the adapter in
                        // use.
                        listViewAdapter = new ListViewAdapter<BeanFsAndGz.DataBean>(FsAndGzActivity.this, data, R.layout.item_my_my_gz) {
                            @Override
                            public void convert(ViewHolder holder, final BeanFsAndGz.DataBean item) {
                                holder.setTextView(R.id.username,item.getUser_name());
                                holder.setImagewl(R.id.userimage,item.getImage_url(),FsAndGzActivity.this);

                                TextView itemView = (TextView) holder.getItemView(R.id.gz);
                                // The button text and background depend only on which list is
                                // shown, not on each user's own follow state.
                                if ("1".equals(type)){
                                    holder.setTextView(R.id.gz,"已关注");
                                    itemView.setBackgroundResource(R.drawable.shape_s_hui_yuan);
                                }else {
                                    holder.setTextView(R.id.gz,"关注");
                                    itemView.setBackgroundResource(R.drawable.shape_sex_gz);
                                }

                                // item is final, so each click handler keeps its own row's user.
                                // In either list, a click sends a follow request.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.e("CCCCCCC",item.getUser_id());
                                        followUser(item.getUser_id());

                                    }
                                });
                            }
                        };

                        mListview.setAdapter(listViewAdapter);
                    }
                });

            }
        });
    }

    /**
     * Posts the logged-in user (Api.Userid) as userId and the tapped user as F_UserId to
     * Api.insertgz. The list is not reloaded afterwards.
     */
    private void followUser(String bkuserid) {

        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("F_UserId", bkuserid)
                .build();
        okhttpUtlis.getInstance().sendPost(Api.insertgz, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("CCCC",string);
                // Either of the two fixed error bodies ends the callback without any message.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {

                    return;
                }

                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {

                    return;
                }

                if (!string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.showToast(FsAndGzActivity.this, "关注成功");
                        }
                    });
                }
            }
        });
    }
}
