/*
 * Shows the current user's tracked posts as a paged list fetched from the index/getTrack endpoint,
 * with pull-to-refresh and load-more. onCreateView wires the refresh layout and calls
 * loadTrackList, which fetches page 1, stores it in the data field and builds a new adapter over
 * that list. loadMoreTracks then appends later pages to the same list and notifies the adapter.
 * The fields num, data and dataBeanListViewAdapter are shared by these network callbacks, and all
 * view changes are posted back with runOnUiThread. Appending pages depends on loadTrackList having
 * set data first.
 */
package com.norsara.gagax.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class FragmentMyThree extends Fragment {
    private MyNeListview mListview;
    private ListViewAdapter<BeanHomeOne.DataBean> dataBeanListViewAdapter;
    private ImageView mZd;
    private TextView mText;
    private LinearLayout mLinKong;
    /**
     * The list the adapter displays. It is null until the first page-1 response carrying data,
     * replaced on each later one, grown by load-more and shrunk when a post is untracked. The
     * bare-success empty response leaves it as it was.
     */
    private List<BeanHomeOne.DataBean> data;
    /**
     * Page index of the last requested page. It starts at 1, is reset to 1 on refresh, is raised
     * before each load-more and is lowered when that request fails. For example, after two
     * load-mores num is 3; if page 3 fails it returns to 2, so the next load-more asks for 3
     * again.
     */
    private int num = 1;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_my_one layout, which must provide listview, refreshLayout, zd, text
        // and lin_kong.
        View view = inflater.inflate(R.layout.fragment_my_one, container, false);

        mListview = view.findViewById(R.id.listview);
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        mListview = view.findViewById(R.id.listview);
        mZd = view.findViewById(R.id.zd);
        mText = view.findViewById(R.id.text);
        mLinKong = view.findViewById(R.id.lin_kong);


        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) closes the header after a 2000 ms delay, whether or not the
                // reload below has answered by then.
                refreshLayout.finishRefresh(2000);
                // a refresh reloads the first page, so paging starts over
                num = 1;
                loadTrackList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // As with refresh, the footer closes after 2000 ms regardless of the request's
                // outcome.
                refreshLayout.finishLoadMore(2000);
                // Raised before the request, so the first load-more after page 1 sends pageIndex
                // 2.
                num++;
                loadMoreTracks(num);
            }
        });


        // Initial fetch. Load-more results are dropped until this one has set data.
        loadTrackList();


        return view;
    }

    /**
     * Fetches page num and appends its items. While loadTrackList has not yet set data, the page is
     * skipped.
     */
    private void loadMoreTracks(int num) {
        // Page size 10 matches loadTrackList, so page n continues exactly where page n-1 ended.
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", num + "")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getTrack", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentMyThree.this.num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the detached check, so the response is consumed even
                // when the fragment is gone.
                String s = response.body().string();
                if (getActivity() == null) { return; }
                // Exact text matches. A body equal to either of these carries no data list, so
                // nothing is appended and num keeps the advanced value.
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) return;
                if ("{\"code\":200,\"message\":\"success\"}".equals(s)) return;
                BeanHomeOne beandetailone = new Gson().fromJson(s, BeanHomeOne.class);
                // This local shadows the field. The Runnable reaches the field through
                // FragmentMyThree.this.data.
                List<BeanHomeOne.DataBean> data = beandetailone.getData();
                // Appends to the list the adapter was built over in loadTrackList, so notifying
                // the adapter shows the new rows. The callback runs off the main thread, so the
                // append and the notify are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FragmentMyThree.this.data == null) { return; }
                        FragmentMyThree.this.data.addAll(data);
                        dataBeanListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Always requests page 1. On data, it replaces the field list and builds a fresh adapter,
     * discarding earlier rows. On the bare success body, it shows the empty panel instead.
     */
    private void loadTrackList() {
        FormBody formBody = new FormBody.Builder()
                .add("userId", Api.Userid)
                .add("pageIndex", "1")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getTrack", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // Logs the raw response body at error level on every page-1 load.
                Log.e("CCCCCCCCCAAAA", s);
                if (getActivity() == null) { return; }
                if ("{\"code\":500,\"message\":\"1\"}".equals(s)) return;
                // A success body with no data means nothing is tracked. It reveals lin_kong with a
                // placeholder image and text, and the list is not touched.
                if ("{\"code\":200,\"message\":\"success\"}".equals(s)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinKong.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.kb_my_zz).into(mZd);
                            mText.setText("空空如也,赶紧取追踪吧");
                        }
                    });
                    return;
                }
                BeanHomeOne beandetailone = new Gson().fromJson(s, BeanHomeOne.class);
                // Assigned on the network thread before the Runnable runs. The adapter built below
                // wraps this same list object, so later addAll and remove calls on it show up
                // after notifyDataSetChanged.
                data = beandetailone.getData();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Hides the empty panel so a refresh that follows an empty result
                            // shows the list again.
                            mLinKong.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        // convert binds one DataBean to its row view. It sets both the visible and
                        // hidden cases for the image grid and the track icon, so a row reflects
                        // only the current item in those parts.
                        dataBeanListViewAdapter = new ListViewAdapter<BeanHomeOne.DataBean>(getActivity(), data, R.layout.item_fragment_my_one) {
                            @Override
                            public void convert(ViewHolder holder, BeanHomeOne.DataBean item) {

                                // Hides the tag block, share/comment area, full-text view and top
                                // bar for every row in this list. The text set on R.id.text below
                                // therefore stays hidden.
                                holder.getItemView(R.id.lin_bq).setVisibility(View.GONE);
                                holder.getItemView(R.id.lin_bqview).setVisibility(View.GONE);
                                holder.getItemView(R.id.lin_fxhpl).setVisibility(View.GONE);
                                holder.getItemView(R.id.text).setVisibility(View.GONE);
                                holder.getItemView(R.id.ggtop).setVisibility(View.GONE);
                                holder.setImagewl(R.id.image, item.getTrackMap().getHead_imgage(), getActivity());
                                TextView itemView = (TextView) holder.getItemView(R.id.antext);
                                // Limits antext to one line, so the post content appears as a
                                // one-line preview.
                                itemView.setLines(1);
                                holder.setTextView(R.id.antext, item.getTrackMap().getContent());

                                holder.setTextView(R.id.name, item.getTrackMap().getUser_name());
                                // create_time is taken as epoch milliseconds and formatted by
                                // getDateToString.
                                holder.setTextView(R.id.date, getDateToString(item.getTrackMap().getCreate_time()));
                                holder.setTextView(R.id.text, item.getTrackMap().getContent());
                                holder.setTextView(R.id.zz, item.getTrackMap().getTrack_num() + "人追踪中");
                                holder.setTextView(R.id.fx, item.getTrackMap().getShare_num() + "");
                                holder.setTextView(R.id.ll, item.getTrackMap().getBrowse_num() + "");
                                holder.setTextView(R.id.pl, item.getTrackMap().getRemark_num() + "");


                                // Type codes "0", "1" and "2" each pick one tag label for bq. A
                                // null or other value leaves bq's text unchanged.
                                String type = item.getTrackMap().getType();
                                if (type != null) {
                                    if (type.equals("0"))
                                        holder.setTextView(R.id.bq, "#脑洞");
                                    if (type.equals("1"))
                                        holder.setTextView(R.id.bq, "#接梗");
                                    if (type.equals("2"))
                                        holder.setTextView(R.id.bq, "#逗圈");
                                }


                                ImageView image = (ImageView) holder.getItemView(R.id.zz_image);
                                // is_track 1 means the user tracks this post and selects the zzxz
                                // icon; any other value selects zzz.
                                if (1 == item.getTrackMap().getIs_track()) {
                                    Glide.with(mContext).load(R.drawable.zzxz).into(image);
                                } else {
                                    Glide.with(mContext).load(R.drawable.zzz).into(image);
                                }
                                // A tap swaps the icon at once and picks the endpoint from the
                                // current flag. The flag itself is flipped only after a response
                                // passes the checks below.
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ImageView clickedImage = (ImageView) holder.getItemView(R.id.zz_image);
                                        String zzurl;
                                        // For example, with is_track 1 the request goes to
                                        // Api.delzz and the icon shows untracked; with 0 it goes
                                        // to Api.insertzz.
                                        if (1 == item.getTrackMap().getIs_track()) {
                                            zzurl = Api.delzz;
                                            Glide.with(mContext).load(R.drawable.zzz).into(image);
                                        } else {
                                            Glide.with(mContext).load(R.drawable.zzxz).into(image);
                                            zzurl = Api.insertzz;
                                        }
                                        FormBody formBody = new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("articleId", item.getTrackMap().getArticle_id())
                                                .build();
                                        // zzurl is a full URL taken from the Api constants, not
                                        // built from Api.Api plus a path.
                                        okhttpUtlis.getInstance().sendPost(zzurl, formBody, new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {

                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                String s1 = response.body().string();
                                                if (getActivity() == null) { return; }
                                                if ("{\"code\":500,\"message\":\"1\"}".equals(s1))
                                                    return;
                                                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(s1))
                                                    return;
                                                // Every other body, the bare success one in either
                                                // spacing included, means the call went through and
                                                // reaches the UI update.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (1 == item.getTrackMap().getIs_track()) {
                                                            data.remove(item);
                                                            dataBeanListViewAdapter.notifyDataSetChanged();
                                                            MyToast.show(getActivity(), "取消追踪成功");
                                                        } else {
                                                            MyToast.show(getActivity(), "追踪成功");
                                                        }
                                                        // Toggles between 0 and 1, so a second tap on a
                                                        // still-visible row calls the opposite endpoint.
                                                        item.getTrackMap().setIs_track(1 == item.getTrackMap().getIs_track() ? 0 : 1);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });


                                // Each image becomes a BeanImage holding the post content,
                                // thumbnail URL, full URL and type. The resulting list feeds both
                                // the grid adapter and the viewer activity.
                                List<BeanHomeOne.DataBean.TrackMapBean.ImageBean> images = item.getTrackMap().getImage();
                                MyGridView gridview = (MyGridView) holder.getItemView(R.id.Gridview);
                                List<BeanImage> list = new ArrayList();
                                // A null or empty image list hides the grid, so a reused row
                                // keeps no pictures of another post.
                                if (images != null) {
                                    if (images.size() != 0) {
                                        //添加Item到GridView中
                                        for (int i = 0; i < images.size(); i++) {

                                            list.add(new BeanImage(item.getTrackMap().getContent(), images.get(i).getThumbnail_url(), images.get(i).getImg_url(), images.get(i).getType()));
                                        }
                                        gridview.setVisibility(View.VISIBLE);
                                        AdapterHoneImage adapter = new AdapterHoneImage(getActivity(), list);
                                        gridview.setAdapter(adapter);
                                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                                // Passes the whole image list under "listdetail" and
                                                // the tapped index under "num", so the viewer can
                                                // open at that image.
                                                intent.putExtra("listdetail", (Serializable) list);
                                                intent.putExtra("num", position);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                FragmentMyThree.this.getActivity().startActivity(intent);
                                            }
                                        });
                                    } else
                                        gridview.setVisibility(View.GONE);
                                } else
                                    gridview.setVisibility(View.GONE);

                            }
                        };

                        // Replaces any previous adapter on each page-1 load. A row tap opens
                        // DetailsActivity with the post's article id under "aid".
                        mListview.setAdapter(dataBeanListViewAdapter);
                        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                // position indexes the field list, which is the same list the
                                // adapter shows.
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
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone. For
     * example, 0 gives 1970-01-01 00:00:00 when the zone is UTC. A new SimpleDateFormat per call
     * avoids sharing that class, which is not thread-safe.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }
}
