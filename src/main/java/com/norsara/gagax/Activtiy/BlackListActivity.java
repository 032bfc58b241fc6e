/*
 * Lists the blocked users and unblocks them one at a time. onCreate binds the adapter to the field
 * list and calls data. data fetches the list, builds it off the UI thread and swaps it in on the
 * UI thread. Each row's remove button calls remove with that row's bean. When the server answers
 * with code 200, only that bean is dropped from the list, without a new fetch. Both paths update
 * the empty view from the list size.
 */
package com.norsara.gagax.Activtiy;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanBlackList;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 黑名单: the users the viewer has blocked, each with a "移除" button that unblocks them.
 */
public class BlackListActivity extends AppCompatActivity {

    private LinearLayout mFh;
    private TextView mTitle;
    private ListView mListview;
    private TextView mEmpty;
    /**
     * The adapter reads this list by reference; it is changed only inside runOnUiThread blocks.
     */
    private final List<BeanBlackList.DataBean> list = new ArrayList<>();
    private ListViewAdapter<BeanBlackList.DataBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_black_list);
        mFh = (LinearLayout) findViewById(R.id.fh);
        mTitle = (TextView) findViewById(R.id.title);
        mListview = (ListView) findViewById(R.id.listview);
        mEmpty = (TextView) findViewById(R.id.empty);
        mFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText(getString(R.string.screens_black_list));
        // Rows are recycled, so the remove listener is set again on every bind and captures the
        // bean now shown in that row.
        adapter = new ListViewAdapter<BeanBlackList.DataBean>(BlackListActivity.this, list, R.layout.item_black_list) {
            @Override
            public void convert(ViewHolder holder, final BeanBlackList.DataBean item) {
                holder.setImagewl(R.id.image, item.getImage_url(), BlackListActivity.this);
                holder.setTextView(R.id.name, item.getUser_name());
                holder.getItemView(R.id.remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(item);
                    }
                });
            }
        };
        mListview.setAdapter(adapter);
        data();
    }

    /**
     * 黑名单列表
     */
    private void data() {
        FormBody formBody = new FormBody.Builder().add("userId", Api.Userid).build();
        okhttpUtlis.getInstance().sendPost(Api.blackList, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // Only this exact body counts as a failure and is dropped silently; any other body
                // goes on.
                if ("{\"code\":500,\"message\":\"1\"}".equals(data)) {//请求失败
                    return;
                }
                // Built apart from list and swapped in on the UI thread, so the adapter never sees
                // a half-filled list.
                final List<BeanBlackList.DataBean> users = new ArrayList<>();
                // The compact success answer means nothing is there.
                if (!"{\"code\":200,\"message\":\"success\"}".equals(data)) {
                    // Any other body is parsed as a list of users; null data leaves users empty.
                    BeanBlackList beanBlackList = new Gson().fromJson(data, BeanBlackList.class);
                    if (beanBlackList.getData() != null) {
                        users.addAll(beanBlackList.getData());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        list.addAll(users);
                        adapter.notifyDataSetChanged();
                        // Shows the empty text whenever no user is left, including after a failed
                        // parse of data.
                        mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 移除黑名单
     */
    private void remove(final BeanBlackList.DataBean item) {
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("blackUserId", item.getUser_id())
                .build();
        okhttpUtlis.getInstance().sendPost(Api.delBlack, formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                JsonObject json;
                try {
                    json = new Gson().fromJson(data, JsonObject.class);
                } catch (Exception e) {
                    json = null;
                }
                // Computed on the callback's thread so that only a boolean is handed to the UI
                // thread; unparsable JSON or a missing or non-200 code means failure.
                final boolean ok = json != null && json.has("code") && json.get("code").getAsInt() == 200;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // Removes this exact bean; the list is not fetched again.
                            list.remove(item);
                            adapter.notifyDataSetChanged();
                            mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            MyToast.showToast(BlackListActivity.this, "移除成功");
                        } else {
                            MyToast.showToast(BlackListActivity.this, "移除失败");
                        }
                    }
                });
            }
        });
    }
}
