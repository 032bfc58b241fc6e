/*
 * Shows one user's article list in a pull-to-refresh list, paged ten at a time from the
 * getMyArticle endpoint. The user id comes from the fragment arguments set by newInstance and read
 * in onAttach, before onCreateView starts the first load. wlqq fetches page 1, replaces the shared
 * data list and builds a new adapter over it. wlqqAdd fetches later pages and appends them to that
 * same list. Each row can toggle a tracking flag with its own request and opens image or detail
 * screens on tap. Network callbacks run off the main thread, so every view change is posted
 * through runOnUiThread.
 */
package com.norsara.gagax.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.ImageCkActivity;
import com.norsara.gagax.Adapter.AdapterHoneImage;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyNeListview;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class FragmentUserMyOne extends Fragment{
    /**
     * Bundle key for the user id: newInstance writes it and onAttach reads it back, so both must
     * use this same constant.
     */
    public static final String ARG_TYPE="uid";
    private MyNeListview mListview;
    private ListViewAdapter<BeanHomeOne.DataBean> dataBeanListViewAdapter;
    /**
     * The list the adapter is bound to. wlqq replaces it with page 1 on a background thread, and
     * wlqqAdd appends later pages to it on the UI thread; it stays null until the first page
     * arrives.
     */
    private List<BeanHomeOne.DataBean> data;
    /**
     * Sent as userId in both page requests; it stays null if the fragment was created without
     * arguments.
     */
    private String uid;
    /*** 页数*/
    private int num=1;
    /**
     * Empty-state panel, icon and text. They are filled in and shown only when the first-page
     * request returns the bare success body.
     */
    private LinearLayout mLinKong;
    private ImageView mZd;
    private TextView mText;
    /**
     * The only place arguments are set. The uid is stored in a Bundle so it survives the fragment
     * being recreated by the system.
     */
    public static FragmentUserMyOne newInstance(String uid){
        FragmentUserMyOne fragmentUserMyOne=new FragmentUserMyOne();
        Bundle bundle=new Bundle();
        bundle.putString(ARG_TYPE,uid);
        fragmentUserMyOne.setArguments(bundle);
        return fragmentUserMyOne;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        Bundle bundle=getArguments();
        if (bundle!=null){
            uid=bundle.getString(ARG_TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, wires the refresh header and footer, and starts the first page load
        // before returning the view.
        View v= inflater.inflate(R.layout.fragment_my_one,container,false);

        RefreshLayout refreshLayout=v.findViewById(R.id.refreshLayout);
        mListview = v.findViewById(R.id.listview);
        mZd = v.findViewById(R.id.zd);
        mText = v.findViewById(R.id.text);
        mLinKong = v.findViewById(R.id.lin_kong);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation is closed on a fixed 2000 ms delay, whatever the request
                // returns.
                refreshLayout.finishRefresh(2000);
                // Resetting the page counter means the next load-more asks for page 2 again,
                // matching the freshly loaded page 1.
                num=1;
                wlqq();
            }
        });
        //加载更多（上拉）
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The counter is raised before the request is sent. For example, after page 1 a
                // pull-up sends pageIndex 2; if that request fails, onFailure lowers the counter
                // back to 1, so the next pull-up asks for 2 again.
                num=num+1;
                wlqqAdd(num);
            }
        });
        wlqq();
        return v;
    }

    /**
     * The parameter shadows the field, so only the local value goes into the form. The failure
     * callback must name FragmentUserMyOne.this.num to reach the page counter.
     */
    private void wlqqAdd(int num) {
        FormBody formBody=new FormBody.Builder()
                .add("userId",uid)
                .add("pageIndex",num+"")
                .add("pageSize","10")
                .build();
        // The URL is the Api.Api base followed by the path, the same endpoint and form fields as
        // wlqq except for pageIndex.
        okhttpUtlis.getInstance().sendPost(Api.Api+"index/getMyArticle", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentUserMyOne.this.num--;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // If the fragment is no longer attached, the response is read and then dropped,
                // because there is no activity to post UI work to.
                if (getActivity() == null) { return; }
                // Matching is exact string equality, so only these compact bodies are caught here.
                // Any differently formatted body falls through to Gson parsing.
                if (("{\"code\":500,\"message\":\"1\"}").equals(json)){
                    return;
                }
                if (("{\"code\":200,\"message\":\"success\"}").equals(json)){
                    return;
                }
                // Parsing runs on the OkHttp thread; only the list update is handed to the UI
                // thread.
                BeanHomeOne beanHomeOne=new Gson().fromJson(json,BeanHomeOne.class);
                final List<BeanHomeOne.DataBean> data=beanHomeOne.getData();
                // OkHttp delivers callbacks off the main thread, so the page is appended and the
                // adapter notified through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends to the list the adapter already holds; until wlqq has loaded
                        // page 1 and set both that list and the adapter, the page is dropped.
                        if (FragmentUserMyOne.this.data == null) { return; }
                        FragmentUserMyOne.this.data.addAll(data);
                        dataBeanListViewAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * Loads page 1 and builds the list adapter. It runs both on first display and on every
     * pull-to-refresh.
     */
    private void wlqq() {
        FormBody formBody=new FormBody.Builder()
                .add("userId",uid)
                .add("pageIndex","1")
                .add("pageSize","10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api+"index/getMyArticle", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (getActivity() == null) { return; }
                if (("{\"code\":500,\"message\":\"1\"}").equals(json)){
                    return;
                }
                // The bare success body shows the empty-state panel with its icon and text. The
                // list and adapter are left untouched.
                if (("{\"code\":200,\"message\":\"success\"}").equals(json)){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinKong.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.kb_my_tz).into(mZd);
                            mText.setText("空空如也,快去发帖吧");
                        }
                    });
                    return;
                }
                BeanHomeOne beanHomeOne=new Gson().fromJson(json,BeanHomeOne.class);
                // The field is replaced before the UI runnable runs, so the new adapter and the
                // row click listener both read this new list.
                data = beanHomeOne.getData();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is created on each successful page-1 load, so a refresh
                        // discards every page appended earlier.
                        dataBeanListViewAdapter = new ListViewAdapter<BeanHomeOne.DataBean>(getActivity(), data, R.layout.item_fragment_my_one) {
                            @Override
                            public void convert(ViewHolder holder, final BeanHomeOne.DataBean item) {
                                // Called for each row. Most fields come from the row's trackMap,
                                // and the date is formatted from its create_time millis.
                                holder.getItemView(R.id.lin_antext).setVisibility(View.GONE);
                                holder.getItemView(R.id.ggtop).setVisibility(View.GONE);
                                holder.setTextView(R.id.name, item.getTrackMap().getUser_name());
                                holder.setTextView(R.id.date, getDateToString(item.getTrackMap().getCreate_time()));
                                holder.setImagewl(R.id.image, item.getTrackMap().getHead_imgage(), getActivity());
                                holder.setTextView(R.id.text, item.getTrackMap().getContent());
                                holder.setTextView(R.id.zz, item.getTrackMap().getTrack_num() + "人追踪中");
                                holder.setTextView(R.id.fx, item.getTrackMap().getShare_num() + "");
                                holder.setTextView(R.id.ll, item.getTrackMap().getBrowse_num() + "");
                                holder.setTextView(R.id.pl, item.getTrackMap().getRemark_num() + "");
                                // Only the values 0, 1 and 2 set a tag label. A null or any other
                                // type leaves the bq text unchanged by this method.
                                String type = item.getTrackMap().getType();
                                if (type != null) {
                                    if (type.equals("0")) {
                                        holder.setTextView(R.id.bq, "#脑洞");
                                    }
                                    if (type.equals("1")) {
                                        holder.setTextView(R.id.bq, "#接梗");
                                    }
                                    if (type.equals("2")) {
                                        holder.setTextView(R.id.bq, "#逗圈");
                                    }
                                }
                                final ImageView mZzImage = (ImageView) holder.getItemView(R.id.zz_image);
                                // is_track equal to 1 selects one icon and any other value selects
                                // the other. The click handler below uses the same test.
                                if (1 == item.getTrackMap().getIs_track()) {
                                    Glide.with(mContext).load(R.drawable.zzxz).into(mZzImage);
                                } else {
                                    Glide.with(mContext).load(R.drawable.zzz).into(mZzImage);
                                }
                                mZzImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url;
                                        // The icon is swapped at once, before the request is sent.
                                        // The is_track flag itself changes only later, on the UI
                                        // thread, after a response that shows a toast.
                                        if (1 == item.getTrackMap().getIs_track()) {
                                            url = Api.delzz;
                                            Glide.with(mContext).load(R.drawable.zzz).into(mZzImage);
                                        } else {
                                            Glide.with(mContext).load(R.drawable.zzxz).into(mZzImage);
                                            url = Api.insertzz;
                                        }
                                        FormBody formBody = new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("articleId", item.getTrackMap().getArticle_id())
                                                .build();
                                        okhttpUtlis.getInstance().sendPost(url, formBody, new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {

                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                String s = response.body().string();
                                                if (getActivity() == null) { return; }
                                                if (("{\"code\":500,\"message\":\"1\"}").equals(s)){
                                                    return;
                                                }
                                                // These two error bodies end the callback with no UI
                                                // change, so the icon keeps its swapped state.
                                                if (("{\"code\":500,\"message\":\"服务未找到\"}").equals(s)){
                                                    return;
                                                }
                                                // Tracking one's own post is refused: the icon goes
                                                // back and the refusal is shown.
                                                if (("{\"code\":200,\"message\":\"不可以追踪自己的帖子哦！\"}").equals(s)){
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Glide.with(mContext).load(R.drawable.zzz).into(mZzImage);
                                                            MyToast.show(getActivity(), "不可以追踪自己的帖子哦");
                                                        }
                                                    });
                                                    return;
                                                }
                                                // The compact success body returns here with no
                                                // toast and leaves is_track unchanged.
                                                if (("{\"code\":200,\"message\":\"success\"}").equals(s)){
                                                    return;
                                                }
                                                // A success toast appears for any body other than
                                                // the compact forms above and this spaced success form.
                                                if (!s.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The toast is chosen from the flag before it flips.
                                                            // The next line then flips it, 1 to 0 or any other
                                                            // value to 1, so the next click takes the opposite
                                                            // branch.
                                                            if (1 == item.getTrackMap().getIs_track()) {
                                                                MyToast.show(getActivity(), "取消追踪成功");
                                                            } else {
                                                                MyToast.show(getActivity(), "追踪成功");
                                                            }
                                                            item.getTrackMap().setIs_track(1 == item.getTrackMap().getIs_track() ? 0 : 1);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                });
                                // Each image entry becomes a BeanImage carrying the post text, the
                                // thumbnail and full URLs, and the image type, in the same order
                                // as the server list.
                                List<BeanHomeOne.DataBean.TrackMapBean.ImageBean> image = item.getTrackMap().getImage();
                                MyGridView Gridview = (MyGridView) holder.getItemView(R.id.Gridview);
                                final List<BeanImage> beanImages = new ArrayList<>();
                                // A null image list leaves the grid's visibility as it was. Only
                                // an empty list hides it explicitly.
                                if (image != null) {
                                    if (image.size() != 0) {
                                        for (int i = 0; i < image.size(); i++) {
                                            beanImages.add(new BeanImage(item.getTrackMap().getContent(),
                                                    image.get(i).getThumbnail_url(),
                                                    image.get(i).getImg_url(), image.get(i).getType()));
                                        }
                                        Gridview.setVisibility(View.VISIBLE);
                                        AdapterHoneImage adapterHoneImage = new AdapterHoneImage(getActivity(), beanImages);
                                        Gridview.setAdapter(adapterHoneImage);
                                        Gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                                // The whole image list and the tapped index are
                                                // passed, so the viewer can start at that image.
                                                intent.putExtra("listdetail", (Serializable) beanImages);
                                                intent.putExtra("num", position);
                                                // The new-task flag lets startActivity run even when
                                                // the activity context is not used as a task owner.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(intent);
                                            }
                                        });
                                    } else {
                                        Gridview.setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                        // Row taps open the details screen for the article at that position in the
                        // data list.
                        mListview.setAdapter(dataBeanListViewAdapter);
                        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                // position indexes the current data list, which is the same list
                                // the adapter is showing.
                                intent.putExtra("aid", data.get(position).getTrackMap().getArticle_id());
                                getActivity().startActivity(intent);
                            }
                        });
                    }
                });

            }
        });
    }
    /**
     * Formats epoch milliseconds in the device's default time zone. For example, in a UTC zone the
     * value 0 gives "1970-01-01 00:00:00".
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        // A new formatter is built on each call, so calls never share a SimpleDateFormat instance.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sfd.format(date);
    }
}
