/*
 * Shows a paged list of tracked posts for the user id given to newInstance, fetched from the
 * index/getTrack endpoint ten items per page. newInstance stores the id in the arguments, onAttach
 * reads it, and onCreateView wires pull-to-refresh and load-more before requesting page 1 through
 * loadTrackList. loadTrackList parses the first page into the shared data list and builds the row
 * adapter over it; loadMoreTrackList appends later pages to that same list, and the num counter
 * tracks which page was asked for last. Each row has a button that toggles tracking through a
 * separate endpoint and flips the item's is_track flag locally. Every view change from a response
 * is posted through runOnUiThread.
 */
package com.norsara.gagax.Fragment;

import android.app.Activity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;

/**
 * The page counter, the data list and the adapter are shared between the refresh, load-more and
 * row callbacks, so they live as fields rather than locals.
 */
public class FragmentUserMyThree extends Fragment {//追踪
    private String uid;
    /**
     * Page index of the most recent request. It starts at 1 to match loadTrackList's fixed page.
     * Load-more increments it before sending, so the first load-more asks for page 2.
     */
    private int num = 1;
    /**
     * Set from the first page's parsed response, and the adapter is built over this exact list
     * instance. Later pages are added in place, so a notify is all the adapter needs. Null until a
     * first page has been parsed.
     */
    private List<BeanHomeOne.DataBean> data;
    private ListViewAdapter<BeanHomeOne.DataBean> dataBeanListViewAdapter;
    private MyNeListview mListview;
    private ImageView mZd;
    private TextView mText;
    private LinearLayout mLinKong;
    /**
     * The id goes into the arguments bundle under ARG_TYPE, which Android keeps when it recreates
     * the fragment; onAttach reads it back from there.
     */
    public static FragmentUserMyThree newInstance(String uid) {
        FragmentUserMyThree fragment = new FragmentUserMyThree();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, uid);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Key shared by newInstance, which writes the bundle, and onAttach, which reads it.
     */
    public static final String ARG_TYPE = "uid";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_one, container, false);
        mListview = view.findViewById(R.id.listview);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mListview = view.findViewById(R.id.listview);
        mZd = view.findViewById(R.id.zd);
        mText = view.findViewById(R.id.text);
        mLinKong = view.findViewById(R.id.lin_kong);

        // Classic header and footer give the pull-down refresh and pull-up load-more indicators
        // their visible text and animation.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) closes the header after a fixed 2000 ms delay. The spinner
                // is not tied to when the request actually returns.
                refreshLayout.finishRefresh(2000);
                // Resetting to 1 means the next load-more asks for page 2 again. loadTrackList
                // then replaces data and the adapter, which drops any pages appended earlier.
                num = 1;
                loadTrackList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The counter is raised before the request. For example, after the first load num
                // is 1, so this sends pageIndex 2; the failure callback lowers it back.
                num++;
                loadMoreTrackList(num);
            }
        });
        // The first page is requested as soon as the view exists, without waiting for a pull
        // gesture.
        loadTrackList();
        return view;
    }

    /**
     * Posts userId, pageIndex and a pageSize of 10 to the same endpoint loadTrackList uses. The
     * page number comes from the caller rather than from num directly.
     */
    private void loadMoreTrackList(int pageNum) {
        FormBody formBody = new FormBody.Builder()
                .add("userId", uid)
                .add("pageIndex", pageNum + "")
                .add("pageSize", 10 + "")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getTrack", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentUserMyThree.this.num--;
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // string() reads the whole body and closes it. This happens before the detach
                // check, so the response is consumed even when the result is thrown away.
                String moreTrackList = response.body().string();//获取到字符串类型 下一步解析
                // Once the fragment is detached, getActivity() returns null, and runOnUiThread
                // below would throw. Returning early drops the page instead.
                if (getActivity() == null) { return; }
                // The comparisons are exact string matches. A body equal to either fixed string
                // adds nothing, while any other text, even the same JSON with different spacing,
                // goes to Gson as a page of items.
                if ("{\"code\":500,\"message\":\"1\"}".equals(moreTrackList)) {
                } else if ("{\"code\":200,\"message\":\"success\"}".equals(moreTrackList)) {
                } else {
                    //解析
                    BeanHomeOne beanHomeOne = new Gson().fromJson(moreTrackList, BeanHomeOne.class);
                    // The new page is added onto the same list the adapter was built with, so
                    // notifying the adapter is enough to show it; until loadTrackList has filled
                    // data and created the adapter, the page is dropped.
                    final List<BeanHomeOne.DataBean> moreData = beanHomeOne.getData();
                    //刷新
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data == null) { return; }
                            //更新数据源
                            data.addAll(moreData);
                            dataBeanListViewAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });

    }

    /**
     * Always asks for pageIndex 1 and does not read num. On a page with items it replaces data and
     * builds a brand-new adapter, so each refresh starts the list over.
     */
    private void loadTrackList() {
        FormBody formBody = new FormBody.Builder()
                .add("userId", uid)
                .add("pageIndex", 1 + "")
                .add("pageSize", 10 + "")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getTrack", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String trackList = response.body().string();//获取到字符串类型 下一步解析
                if (getActivity() == null) { return; }

                // Logs the raw response body at error level under a fixed tag, for every
                // first-page reply that arrives while attached.
                Log.e("CCCCCCCCCAAAA",trackList);

                if ("{\"code\":500,\"message\":\"1\"}".equals(trackList)) {
                } else if ("{\"code\":200,\"message\":\"success\"}".equals(trackList)) {
                    // A bare success body for the first page is treated as an empty list: the
                    // empty-state panel is shown with its image and prompt text.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinKong.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.kb_my_zz).into(mZd);
                            mText.setText("空空如也,赶紧取追踪吧");
                        }
                    });

                } else {
                    //解析
                    BeanHomeOne bean = new Gson().fromJson(trackList, BeanHomeOne.class);
                    // The new list is assigned on the callback's thread and read later inside the
                    // UI runnable. It replaces any earlier list, so load-more appends go to this
                    // new one from now on.
                    data = bean.getData();
                    //刷新
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each row is filled from item.getTrackMap(). The click handlers built
                            // here capture the row's holder and item.
                            dataBeanListViewAdapter = new ListViewAdapter<BeanHomeOne.DataBean>(getActivity(), data, R.layout.item_fragment_my_one) {
                                @Override
                                public void convert(ViewHolder holder, final BeanHomeOne.DataBean item) {
                                    // Five sub-views of the row layout are hidden for this list.
                                    // R.id.text is hidden here yet still given the content text
                                    // further down.
                                    holder.getItemView(R.id.lin_bq).setVisibility(View.GONE);
                                    holder.getItemView(R.id.lin_bqview).setVisibility(View.GONE);
                                    holder.getItemView(R.id.lin_fxhpl).setVisibility(View.GONE);
                                    holder.getItemView(R.id.text).setVisibility(View.GONE);
                                    holder.getItemView(R.id.ggtop).setVisibility(View.GONE);

                                    holder.setImagewl(R.id.image, item.getTrackMap().getHead_imgage(), getActivity());
                                    TextView antext = (TextView) holder.getItemView(R.id.antext);
                                    // Limits the content preview to a single line of text.
                                    antext.setLines(1);
                                    holder.setTextView(R.id.antext, item.getTrackMap().getContent());
                                    holder.setTextView(R.id.name, item.getTrackMap().getUser_name());
                                    // create_time is passed to getDateToString, which treats it as
                                    // milliseconds since the epoch.
                                    long time = item.getTrackMap().getCreate_time();
                                    String date = getDateToString(time);
                                    holder.setTextView(R.id.date, date);
                                    holder.setTextView(R.id.text, item.getTrackMap().getContent());
                                    // The track count is shown with a fixed suffix, for example 12
                                    // becomes "12人追踪中".
                                    holder.setTextView(R.id.zz, item.getTrackMap().getTrack_num() + "人追踪中");
                                    holder.setTextView(R.id.fx, item.getTrackMap().getShare_num() + "");
                                    holder.setTextView(R.id.ll, item.getTrackMap().getBrowse_num() + "");
                                    holder.setTextView(R.id.pl, item.getTrackMap().getRemark_num() + "");


                                    // Only "0", "1" and "2" set a tag text. A null type or any
                                    // other value leaves bq as it was before.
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


                                    // The icon reflects is_track when the row is bound: 1 shows
                                    // zzxz, and any other value shows zzz.
                                    final ImageView imageView = (ImageView) holder.getItemView(R.id.zz_image);
                                    //1表示已经追踪过了 需要取消追踪
                                    if (1 == item.getTrackMap().getIs_track()) {
                                        Glide.with(getActivity()).load(R.mipmap.zzxz).into(imageView);
                                    } else {
                                        Glide.with(getActivity()).load(R.mipmap.zzz).into(imageView);
                                    }
                                    //追踪按钮
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final ImageView zz_image = (ImageView) holder.getItemView(R.id.zz_image);
                                            String path;
                                            // is_track is read when the button is clicked, so a
                                            // flip made by an earlier successful reply decides
                                            // which endpoint is used. The icon switches at once,
                                            // before the server answers.
                                            if (1 == item.getTrackMap().getIs_track()) {
                                                //取消追踪
                                                path = Api.delzz;
                                                Glide.with(getActivity()).load(R.mipmap.zzz).into(zz_image);
                                            } else {
                                                //追踪
                                                Glide.with(getActivity()).load(R.mipmap.zzxz).into(zz_image);
                                                path = Api.insertzz;
                                            }
                                            // The request sends Api.Userid rather than this
                                            // fragment's uid, together with the post's article_id.
                                            FormBody trackForm = new FormBody.Builder()
                                                    .add("userId", Api.Userid)
                                                    .add("articleId", item.getTrackMap().getArticle_id())
                                                    .build();
                                            // The failure callback is empty. The icon keeps its
                                            // switched state and is_track is not flipped.
                                            okhttpUtlis.getInstance().sendPost(path, trackForm, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                                                    String jsonString = response.body().string();//获取到字符串类型
                                                    if (getActivity() == null) { return; }

                                                    // A reply that exactly matches one of these fixed
                                                    // bodies shows no success toast; any other body shows
                                                    // one.
                                                    if ("{\"code\":500,\"message\":\"1\"}".equals(jsonString)) {
                                                    } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(jsonString)) {
                                                    } else if ("{\"code\":200,\"message\":\"不可以追踪自己的帖子哦！\"}".equals(jsonString)) {
                                                        // Tracking one's own post is refused: the icon
                                                        // goes back and the refusal is shown.
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Glide.with(getActivity()).load(R.mipmap.zzz).into(zz_image);
                                                                MyToast.show(getActivity(), "不可以追踪自己的帖子哦");
                                                            }
                                                        });
                                                    } else if ("{\"code\":200,\"message\":\"success\"}".equals(jsonString)) {
                                                    } else {
                                                        // Only this branch flips is_track. A body equal to
                                                        // the spaced success string also skips the toast and
                                                        // the flip. For example, with is_track 1, a click
                                                        // calls delzz, an unmatched body shows "取消追踪成功", and
                                                        // is_track becomes 0, so the next click calls
                                                        // insertzz.
                                                        if (!jsonString.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (1 == item.getTrackMap().getIs_track()) {
                                                                        MyToast.show(getActivity(), "取消追踪成功");
                                                                    } else {
                                                                        MyToast.show(getActivity(), "追踪成功");
                                                                    }
                                                                    // The flip comes after the toast, so the message
                                                                    // describes the action that was just sent and not
                                                                    // the new state.
                                                                    item.getTrackMap().setIs_track(1 == item.getTrackMap().getIs_track() ? 0 : 1);

                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // An empty image list hides the grid. A null list leaves the
                                    // grid's visibility and adapter untouched.
                                    List<BeanHomeOne.DataBean.TrackMapBean.ImageBean> image = item.getTrackMap().getImage();
                                    MyGridView gridView = (MyGridView) holder.getItemView(R.id.Gridview);
                                    final ArrayList<BeanImage> beanImages = new ArrayList<>();
                                    if (image != null) {
                                        if (image.size() == 0) {
                                            gridView.setVisibility(View.GONE);
                                        } else {
                                            for (int i = 0; i < image.size(); i++) {
                                                // Each BeanImage carries the post's content along
                                                // with the thumbnail URL, the full image URL and the
                                                // image type.
                                                beanImages.add(new BeanImage(item.getTrackMap().getContent(), image.get(i).getThumbnail_url(), image.get(i).getImg_url(), image.get(i).getType()));
                                            }
                                            gridView.setVisibility(View.VISIBLE);
                                            AdapterHoneImage adapterHoneImage = new AdapterHoneImage(getActivity(), beanImages);
                                            gridView.setAdapter(adapterHoneImage);

                                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    Intent intent = new Intent(getActivity(), ImageCkActivity.class);
                                                    // The viewer receives the whole image list plus the
                                                    // tapped position, so it can open on that image and
                                                    // move between the others.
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
                            // Replaces any adapter from a previous first-page load, which also
                            // discards the rows appended by load-more.
                            mListview.setAdapter(dataBeanListViewAdapter);
                            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                    // The list is indexed at click time, so rows appended by
                                    // load-more open their own article_id in the details screen.
                                    intent.putExtra("aid", data.get(position).getTrackMap().getArticle_id());
                                    getActivity().startActivity(intent);
                                }
                            });


                        }
                    });


                }
            }
        });
    }


    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone. For
     * example, 0 gives "1970-01-01 00:00:00" when that zone is UTC. A new formatter is created on
     * every call.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
