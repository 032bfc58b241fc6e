/*
 * Shows the current user's own posts in a pull-to-refresh list. Posts come ten at a time from the
 * index/getMyArticle endpoint, which is sent the user id and a page index. The first page is
 * loaded when the view is created and on each refresh; it replaces the shared data list, builds a
 * new adapter over it, and wires row taps to the details screen and long presses to a delete
 * prompt. Load-more appends later pages to that same list. Network callbacks run off the main
 * thread, so view changes are posted with runOnUiThread and skipped once the fragment has no
 * activity.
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
import com.norsara.gagax.Activtiy.ImageCkActivity;
import com.norsara.gagax.Adapter.AdapterHoneImage;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MessageDialog;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyNeListview;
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

/**
 * Holds the page counter, the shared post list and the adapter, which the refresh, load-more and
 * delete callbacks all use. The views are bound in onCreateView and the adapter is set in the
 * first-page callback.
 */
public class FragmentMyOne extends Fragment {
    private MyNeListview mListview;
    /**
     * Posts from the loaded pages. It is replaced by each first-page response, appended to by
     * load-more and shrunk by delete, and the adapter and click listeners read it by position.
     */
    private List<BeanHomeOne.DataBean> data;
    /**
     * Last page index requested: 1 after a refresh, raised before each load-more. For example,
     * after a refresh the first load-more sends pageIndex 2, and if that call fails num drops back
     * to 1.
     */
    private int num = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my_one, container, false);
        RefreshLayout refreshLayout =inflate.findViewById(R.id.refreshLayout);
        mListview = inflate.findViewById(R.id.listview);
        mZd = inflate.findViewById(R.id.zd);
        mText = inflate.findViewById(R.id.text);
        mLinKong = inflate.findViewById(R.id.lin_kong);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after 2000 ms whatever the request does; num is reset so
                // the next load-more asks for page 2 again.
                refreshLayout.finishRefresh(2000);
                num=1;
                loadMyArticles();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is likewise closed after 2000 ms; num is raised before the call, and
                // the failure callback lowers it again.
                refreshLayout.finishLoadMore(2000);
                num++;
                loadMoreMyArticles(num);
            }
        });

        loadMyArticles();
        return inflate;
    }

    /**
     * Requests one page of ten posts for the given index and appends it to the list the current
     * adapter shows; the two fixed bodies are checked before parsing because they hold no post
     * list.
     */
    private void loadMoreMyArticles(int num) {
        FormBody formBody = new FormBody.Builder()
                .add("userId",Api.Userid)
                .add("pageIndex",num+"")
                .add("pageSize","10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyArticle", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentMyOne.this.num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before any check, since an OkHttp response body can be
                // consumed only one time; if the fragment has lost its activity meanwhile, the
                // result is dropped.
                String json = response.body().string();
                if (getActivity() == null) { return; }
                // Only a body equal to this exact text is ignored; any other spacing or extra
                // field falls through to Gson.
                if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                    return;
                }
                // This plain success body carries no posts, so nothing is appended and num keeps
                // its raised value.
                if ("{\"code\":200,\"message\":\"success\"}".equals(json)){
                    return;
                }
                Gson gson = new Gson();
                // Gson maps the body onto BeanHomeOne, and getData gives the posts of the new
                // page.
                BeanHomeOne homeMap = gson.fromJson(json, BeanHomeOne.class);
                List<BeanHomeOne.DataBean> data = homeMap.getData();
                // OkHttp delivers callbacks off the main thread, so the rows are added and the
                // adapter notified on the UI thread. This mutates the same list object the adapter
                // was built on; while page 1 has given no list, the page is skipped.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FragmentMyOne.this.data == null) { return; }
                        FragmentMyOne.this.data.addAll(data);
                        dataBeanListViewAdapter.notifyDataSetChanged();;
                    }
                });
            }
        });
    }

    /**
     * Loads page 1 and rebuilds the screen from it: either the empty-state panel, or a new adapter
     * over the freshly parsed list together with the tap, long-press and delete handlers.
     */
    private void loadMyArticles(){
        FormBody formBody = new FormBody.Builder()
                .add("userId",Api.Userid)
                .add("pageIndex","1")
                .add("pageSize","10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyArticle", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (getActivity() == null) { return; }
                if ("{\"code\":500,\"message\":\"1\"}".equals(json)) {
                    return;
                }
                // For page 1, the plain success body means the user has no posts, so the empty
                // panel is shown with a fixed image and prompt text.
                if ("{\"code\":200,\"message\":\"success\"}".equals(json)){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinKong.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.kb_my_tz)
                                    .into(mZd);
                            mText.setText("空空如也,快去发帖吧");
                        }
                    });
                    return;
                }
                Gson gson = new Gson();
                BeanHomeOne homeMap = gson.fromJson(json, BeanHomeOne.class);
                // The field is replaced, not cleared, so rows added by earlier load-more calls go
                // away with the old list.
                data = homeMap.getData();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the empty panel in case an earlier empty response showed it.
                        mLinKong.setVisibility(View.GONE);
                        // A new adapter is built on every first-page load, bound to this list
                        // object, which later load-more and delete calls change in place.
                        dataBeanListViewAdapter = new ListViewAdapter<BeanHomeOne.DataBean>(getActivity(), data, R.layout.item_fragment_my_one) {
                            @Override
                            public void convert(ViewHolder holder, BeanHomeOne.DataBean dataBean) {
                                holder.getItemView(R.id.lin_antext).setVisibility(View.GONE);
                                holder.getItemView(R.id.ggtop).setVisibility(View.GONE);
                                holder.setTextView(R.id.name,dataBean.getTrackMap().getUser_name());
                                // create_time is taken as milliseconds since the epoch and
                                // formatted by getDateToString.
                                holder.setTextView(R.id.date,getDateToString(dataBean.getTrackMap().getCreate_time()));
                                holder.setImagewl(R.id.image,dataBean.getTrackMap().getHead_imgage(),getActivity());
                                holder.setTextView(R.id.text,dataBean.getTrackMap().getContent());
                                // The text view is hidden when the content is empty, and shown
                                // again otherwise, since a row view is reused for other posts.
                                if ("".equals(dataBean.getTrackMap().getContent())) {
                                    TextView item_text = (TextView) holder.getItemView(R.id.text);
                                    item_text.setVisibility(View.GONE);
                                } else {
                                    holder.getItemView(R.id.text).setVisibility(View.VISIBLE);
                                }
                                // Counts become strings by concatenation; only the tracking count
                                // gets a suffix label.
                                holder.setTextView(R.id.zz,dataBean.getTrackMap().getTrack_num()+"人追踪中");
                                holder.setTextView(R.id.fx,dataBean.getTrackMap().getShare_num()+"");
                                holder.setTextView(R.id.ll,dataBean.getTrackMap().getBrowse_num()+"");
                                holder.setTextView(R.id.pl,dataBean.getTrackMap().getRemark_num()+"");
                                // Type codes "0", "1" and "2" each choose one tag label; a null or
                                // any other code leaves the tag view as it was.
                                String type = dataBean.getTrackMap().getType();
                                if (type!=null){
                                    if (type.equals("0")){
                                        holder.setTextView(R.id.bq,"#脑洞");
                                    }
                                    if (type.equals("1")){
                                        holder.setTextView(R.id.bq,"#接梗");
                                    }
                                    if (type.equals("2")){
                                        holder.setTextView(R.id.bq,"#逗圈");
                                    }
                                }

                                // Each image entry becomes a BeanImage carrying the post content,
                                // thumbnail url, full url and type; a null or empty image list
                                // hides the grid instead.
                                List<BeanHomeOne.DataBean.TrackMapBean.ImageBean> image = dataBean.getTrackMap().getImage();
                                MyGridView gridview = (MyGridView) holder.getItemView(R.id.Gridview);
                                List<BeanImage> beanImages = new ArrayList<>();
                                if (image==null){
                                    gridview.setVisibility(View.GONE);
                                }else {
                                    if (image.size()==0){
                                        gridview.setVisibility(View.GONE);
                                    }else {
                                        for (int i = 0; i < image.size(); i++) {
                                            beanImages.add(new BeanImage(dataBean.getTrackMap().getContent(),image.get(i).getThumbnail_url(),image.get(i).getImg_url(),image.get(i).getType()));
                                        }
                                        gridview.setVisibility(View.VISIBLE);
                                        gridview.setAdapter(new AdapterHoneImage(getActivity(),
                                                beanImages));
                                        // Tapping an image opens the viewer with the whole list
                                        // and the zero-based tapped index; for example, a tap on
                                        // the third thumbnail sends num 2.
                                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                                // The cast picks the Serializable overload of
                                                // putExtra; beanImages is an ArrayList.
                                                intent.putExtra("listdetail", (Serializable) beanImages);
                                                intent.putExtra("num",position);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getActivity().startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        };
                        mListview.setAdapter(dataBeanListViewAdapter);
                        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                // The position indexes the data field at tap time, which is the
                                // list the adapter was built on.
                                intent.putExtra("aid",data.get(position).getTrackMap().getArticle_id());
                                getActivity().startActivity(intent);
                            }
                        });
                        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // A long press asks for confirmation before deleting; only the OK
                                // button sends the request with the user id and the article id of
                                // the pressed row.
                                MessageDialog.create(getActivity().getSupportFragmentManager())
                                        .setMsg("是否删除该帖子？")
                                        .setOkText("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FormBody formBody = new FormBody.Builder()
                                                        .add("userId",Api.Userid)
                                                        .add("articleId",data.get(position).getTrackMap().getArticle_id())
                                                        .build();
                                                // The response body is not read; once a response
                                                // arrives, the row at the pressed position is
                                                // removed and the adapter refreshed on the UI
                                                // thread.
                                                okhttpUtlis.getInstance().sendPost(Api.delTz, formBody, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        if (getActivity() == null) { return; }
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                data.remove(position);
                                                                dataBeanListViewAdapter.notifyDataSetChanged();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }).setCancelText("取消")
                                        .show();
                                // Returning true consumes the long press, so the plain item click
                                // does not also fire.
                                return true;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Formats epoch milliseconds as year-month-day hour:minute:second in the default time zone,
     * using a new formatter per call. For example, 0 gives 1970-01-01 00:00:00 when the zone is
     * UTC.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }
    /**
     * Set only in the first-page callback; load-more and delete call notifyDataSetChanged on it,
     * and load-more skips its update while data is still null.
     */
    private ListViewAdapter<BeanHomeOne.DataBean> dataBeanListViewAdapter;
    /**
     * Empty-state panel, with mZd as its image and mText as its prompt; an empty first page shows
     * it and a non-empty one hides it.
     */
    private LinearLayout mLinKong;
    private TextView mText;
    private ImageView mZd;

}
