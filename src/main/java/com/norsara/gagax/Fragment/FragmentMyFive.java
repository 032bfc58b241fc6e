/*
 * Shows the current user's browse history as a pull-to-refresh list with paged load-more, ten rows
 * per page. loadBrowseList fetches page 1, stores the returned list in data, builds a new adapter
 * over it and binds item clicks that open the article. loadMoreBrowse fetches page num and appends
 * into that same list. The fields num, data and dataBeanListViewAdapter are shared by both paths
 * and the refresh listeners. A first-page body equal to the success-only status string shows an
 * empty-state panel instead of rows.
 */
package com.norsara.gagax.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanMyJl;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyNeListview;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 我的浏览记录
 */
public class FragmentMyFive extends Fragment{

    /**
     * Page index for load-more, starting at 1. Refresh resets it, since loadBrowseList always
     * requests page 1.
     */
    private int num = 1;
    private MyNeListview mListview;
    private ListViewAdapter<BeanMyJl.DataBean> dataBeanListViewAdapter;
    /**
     * The adapter and the click listener both index into this list; it is replaced on every
     * first-page load and grown by load-more.
     */
    private List<BeanMyJl.DataBean> data;
    private ImageView mZd;
    private TextView mText;
    private LinearLayout mLinKong;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fragment_my_one layout, so the refresh layout, list and empty-state views
        // come from that shared layout.
        View view = inflater.inflate(R.layout.fragment_my_one, container, false);

        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
         mListview = view.findViewById(R.id.listview);
         mZd = view.findViewById(R.id.zd);
         mText = view.findViewById(R.id.text);
        mLinKong = view.findViewById(R.id.lin_kong);


        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the header animation after two seconds whether or not
                // the request has returned.
                refreshLayout.finishRefresh(2000);
                //重新请求网络
                num = 1;
                loadBrowseList();

            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // num is raised before the request, so after the first page (num 1) the first
                // load-more asks for page 2, the next for page 3.
                refreshLayout.finishLoadMore(2000);
                num++;
                loadMoreBrowse(num);
            }
        });


        loadBrowseList();



        return view;
    }

    /**
     * The parameter num shadows the field; the callback reaches the field through
     * FragmentMyFive.this.num.
     */
    private void loadMoreBrowse(int num) {

        okhttpUtlis instance = okhttpUtlis.getInstance();
        // The user id comes from the static Api.Userid, not from preferences.
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex",num+"")
                .add("pageSize", "10")
                .build();

        instance.sendPost(Api.Api + "index/getMyBrowse", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentMyFive.this.num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if (getActivity() == null) { return; }
                // Either status body leaves the list unchanged and keeps num raised, so the next
                // load-more asks for the page after it.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else {
                    if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {

                    } else {
                        Gson gson = new Gson();
                        BeanMyJl beanMyJl = gson.fromJson(s, BeanMyJl.class);
                        // This local data shadows the field; it holds only the newly fetched page.
                        List<BeanMyJl.DataBean> data = beanMyJl.getData();
                        // Appends, on the UI thread, to the same list object the adapter was built
                        // with, so notifyDataSetChanged shows the new rows. Until loadBrowseList
                        // has set data, the page is skipped.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (FragmentMyFive.this.data == null) { return; }
                                FragmentMyFive.this.data.addAll(data);
                                dataBeanListViewAdapter.notifyDataSetChanged();
                            }
                        });


                    }
                }



            }
        });
    }


    private void loadBrowseList() {
        okhttpUtlis instance = okhttpUtlis.getInstance();
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", "1")
                .add("pageSize", "10")
                .build();

        instance.sendPost(Api.Api + "index/getMyBrowse", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if (getActivity() == null) { return; }
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) {

                } else {
                    // The success-only body is read as an empty history: the panel is shown with a
                    // fixed image and a fixed message.
                    if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLinKong.setVisibility(View.VISIBLE);
                                Glide.with(getActivity()).load(R.mipmap.kb_my_zz).into(mZd);
                                mText.setText("匆匆过往,什么都没有");

                            }
                        });
                    } else {
                        Gson gson = new Gson();
                        BeanMyJl beanMyJl = gson.fromJson(s, BeanMyJl.class);
                        // The field is assigned on the background thread before the UI runnable
                        // reads it, and before any later load-more append.
                        data = beanMyJl.getData();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // views may only be touched on the UI thread
                                mLinKong.setVisibility(View.GONE);

                                // A new adapter is built on every first-page load; load-more's
                                // notifyDataSetChanged reaches the newest one through the field.
                                dataBeanListViewAdapter = new ListViewAdapter<BeanMyJl.DataBean>(getActivity(), data, R.layout.item_fragment_my_two) {
                                    @Override
                                    public void convert(final ViewHolder holder, BeanMyJl.DataBean t) {



                                        // Builds a text prefix from the attachments: type 1 adds
                                        // "[图片]", type 2 adds "[视频]", other types add nothing; two
                                        // images and one video give "[图片][图片][视频]" before the
                                        // content, and a null list gives no prefix.
                                        List<BeanMyJl.DataBean.ImageBean> image = t.getImage();
                                        String tags = "";

                                        if (image != null){
                                            for (int i = 0; i < image.size(); i ++ ){

                                                if (image.get(i).getType() == 1){
                                                    tags += "[图片]";
                                                }

                                                if(image.get(i).getType() == 2){
                                                    tags += "[视频]";
                                                }

                                            }
                                        }

                                        // setImagewl receives the activity along with the
                                        // head-image URL for the avatar view.
                                        holder.setImagewl(R.id.image, t.getHead_imgage(), getActivity());
                                        holder.setTextView(R.id.name, t.getUser_name());
                                        holder.setTextView(R.id.antext,tags+t.getContent());

                                    }
                                };
                                mListview.setAdapter(dataBeanListViewAdapter);

                                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                        // position indexes the field list, so rows appended by
                                        // load-more also resolve to their own article id.
                                        intent.putExtra("aid", data.get(position).getArticle_id());
                                        getActivity().startActivity(intent);
                                    }
                                });

                            }
                        });

                    }
                }


            }
        });
    }

    /**
     * 将时间戳转化为时间
     */
    public static String getDateToString(long milSecond) {
        // A new formatter is made on each call and uses the device's default time zone, so 0 ms
        // gives "1970-01-01 00:00:00" only where that zone is UTC.
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }



}
