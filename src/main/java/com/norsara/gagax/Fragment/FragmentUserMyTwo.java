/*
 * Shows one user's remarks as a paged list, fetched from the server's getMyRemark endpoint ten
 * rows at a time. Pull-to-refresh reloads page one and pull-up appends later pages. The user id
 * comes in through the argument bundle that newInstance builds and onAttach reads, so it is in
 * place before onCreateView sends the first request. loadMyRemarks replaces the shared data list
 * and builds a new adapter around it, while loadMoreRemarks only appends to that same list, so
 * both loaders depend on the fields num and data. Each row can send a like or step-on toggle to
 * the server, and zanandcai redraws both icons from the row's flag.
 */
package com.norsara.gagax.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Adapter.ListViewAdapter;
import com.norsara.gagax.Adapter.ViewHolder;
import com.norsara.gagax.Bean.BeanMyTwo;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.MyNeListview;
import com.norsara.gagax.Utils.MyToast;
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
 * 用户的评论列表
 */
public class FragmentUserMyTwo extends Fragment {

    /**
     * Key under which newInstance stores the user id in the argument bundle and onAttach reads it
     * back.
     */
    public static final String ARG_TYPE = "uid";
    private String uid;
    /**
     * Page counter for load-more requests; a refresh resets it to 1, since loadMyRemarks always
     * fetches page one.
     */
    private int num = 1;
    /**
     * List shared with the adapter. loadMyRemarks replaces it, loadMoreRemarks appends to it, and
     * item clicks index into it by row position. It stays null until a first page has been parsed.
     */
    private List<BeanMyTwo.DataBean> data;
    private MyNeListview mListview;
    private ListViewAdapter<BeanMyTwo.DataBean> dataBeanListViewAdapter;
    private LinearLayout mLinKong;
    private TextView mText;
    private ImageView mZd;

    /**
     * Build the fragment through this factory so the uid travels in the arguments bundle; a
     * fragment built without it leaves uid null.
     */
    public static FragmentUserMyTwo newInstance(String uid) {
        FragmentUserMyTwo fragment = new FragmentUserMyTwo();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreateView, so uid is set by the time the first request is built there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            this.uid = args.getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_my_one layout supplies the refresh layout, the list and the empty-state
        // panel.
        View view = inflater.inflate(R.layout.fragment_my_one, container, false);
        RefreshLayout refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mListview = (MyNeListview) view.findViewById(R.id.listview);
        mLinKong = (LinearLayout) view.findViewById(R.id.lin_kong);
        mText = (TextView) view.findViewById(R.id.text);
        mZd = (ImageView) view.findViewById(R.id.zd);
        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // finishRefresh(2000) is called before the request starts, so the header closes after a
        // fixed 2000 ms whether or not the reload has finished.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                num = 1;
                loadMyRemarks();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // The counter advances before the request and steps back if the request fails. For
                // example, the first load-more after a refresh asks for page 2.
                num = num + 1;
                loadMoreRemarks(num);
            }
        });
        // The first page is requested as soon as the view is built, without waiting for a pull.
        loadMyRemarks();
        return view;

    }

    /**
     * 加载更多
     */
    private void loadMoreRemarks(int num) {
        // The page size matches loadMyRemarks, and the page index comes from the num argument
        // rather than a fixed "1".
        FormBody formBody = new FormBody.Builder()
                .add("userId", uid)
                .add("pageIndex", "" + num)
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyRemark", formBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentUserMyTwo.this.num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the activity check, so a response that arrives after the
                // fragment has detached is still consumed and then dropped.
                String string = response.body().string();
                if (getActivity() == null) { return; }
                // These two exact replies mean there is nothing to append: the 500 reply and a
                // bare success reply without data. Both leave the list unchanged, and num keeps
                // its advanced value.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;
                }
                // Gson maps the reply onto BeanMyTwo; only its data list is used.
                BeanMyTwo beanMyTwo = new Gson().fromJson(string, BeanMyTwo.class);
                final List<BeanMyTwo.DataBean> data = beanMyTwo.getData();
                // OkHttp callbacks run off the main thread, so the append and the view updates are
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appending to the list the adapter holds is what lets notifyDataSetChanged
                        // show the new rows; before a first page has set that list, the page is
                        // dropped.
                        if (FragmentUserMyTwo.this.data == null) { return; }
                        FragmentUserMyTwo.this.data.addAll(data);
                        dataBeanListViewAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

    }

    /**
     * 加载列表
     */
    private void loadMyRemarks() {
        // Always requests page 1, so this call serves both the first load and every
        // pull-to-refresh.
        FormBody formBody = new FormBody.Builder()
                .add("userId", uid)
                .add("pageIndex", "1")
                .add("pageSize", "10")
                .build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyRemark", formBody, new Callback() {
            // A failed first load leaves the current list and adapter as they were.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (getActivity() == null) { return; }

                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }

                // A bare success reply with no data means the user has no remarks, so the
                // empty-state panel is shown with its image and message instead of a list.
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinKong.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.kb_my_hf).into(mZd);
                            mText.setText("空空如也,快去发个神评吧");
                        }
                    });
                    return;
                }
                final BeanMyTwo beanMyTwo = new Gson().fromJson(string, BeanMyTwo.class);
                // Replacing the shared list drops any pages that load-more had appended, and later
                // load-more calls append to this new list.
                data = beanMyTwo.getData();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A new adapter is built on each first-page load; convert binds one remark
                        // per row and wires its like and step-on buttons.
                        dataBeanListViewAdapter = new ListViewAdapter<BeanMyTwo.DataBean>(getActivity(), data, R.layout.item_fragment_my_one) {
                            @Override
                            public void convert(ViewHolder holder, final BeanMyTwo.DataBean item) {

                                // The row layout is shared with other lists, so three sections
                                // that this list does not use are hidden.
                                holder.getItemView(R.id.lin_bqview).setVisibility(View.GONE);
                                holder.getItemView(R.id.lin_bq).setVisibility(View.GONE);
                                holder.getItemView(R.id.lin_fxhpl_one).setVisibility(View.GONE);
                                //用户昵称
                                holder.setTextView(R.id.name, item.getUser_name());
                                //用户时间
                                holder.setTextView(R.id.date, getDateToString(item.getCreate_time()));
                                //用户图像
                                holder.setImagewl(R.id.image, item.getHead_imgage(), getActivity());
                                //评论
                                TextView remarkText = (TextView) holder.getItemView(R.id.text);
                                // Only an exact empty string hides the remark text; any other
                                // value, null included, leaves it visible.
                                if ("".equals(item.getRemark_content())) {
                                    remarkText.setVisibility(View.GONE);
                                } else {
                                    remarkText.setVisibility(View.VISIBLE);
                                }
                                holder.setTextView(R.id.text, item.getRemark_content());
                                //原帖
                                holder.setTextView(R.id.antext, item.getContent());
                                //赞
                                holder.setTextView(R.id.zan, "" + item.getRemark_like_num());
                                //回复
                                holder.setTextView(R.id.pl, "" + item.getRemark_num());
                                // Type codes "0", "1" and "2" each map to a tag label; any other
                                // value, or null, leaves the tag text untouched.
                                String type = item.getType();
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
                                final TextView zan = (TextView) holder.getItemView(R.id.zan);
                                final TextView cai = (TextView) holder.getItemView(R.id.cai);

                                // The flag holds "like", "stepon" or "nothing" and decides which
                                // icon is highlighted.
                                final String userFlg = item.getGg_flag();//like 赞  stepon 踩  nothing 无
                                // Draws both icons from the flag at bind time, before any click
                                // changes it.
                                zanandcai(zan, cai, userFlg);
                                //踩
                                cai.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Like and step-on exclude each other: a liked row must be
                                        // un-liked before it can be stepped on, and the click only
                                        // shows a toast.
                                        if ("like".equals(item.getGg_flag())) {
                                            MyToast.show(getActivity(), "请先取消嘎");
                                            return;
                                        }
                                        FormBody formBody = new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("remarkId", item.getRemark_id())
                                                .build();
                                        // On success the returned gg_count is written into the zan
                                        // view and the row's flag toggles. For example, "nothing"
                                        // becomes "stepon", and a second click returns it to
                                        // "nothing".
                                        okhttpUtlis.getInstance().sendPost(Api.upcai, formBody, new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {

                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                String string = response.body().string();
                                                if (getActivity() == null) { return; }
                                                // The count is read inside the UI runnable, so both
                                                // the parsed reply and the row views are captured as
                                                // finals.
                                                final BeanZan beanZan = new Gson().fromJson(string, BeanZan.class);
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int gg_count = beanZan.getData().getGg_count();
                                                        zan.setText("" + gg_count);
                                                        // The flag on the item is updated as well as the
                                                        // icons, so later clicks and later rebinds of this
                                                        // row see the new state.
                                                        if ("stepon".equals(item.getGg_flag())) {
                                                            item.setGg_flag("nothing");
                                                            zanandcai(zan, cai, "nothing");
                                                        } else {
                                                            item.setGg_flag("stepon");
                                                            zanandcai(zan, cai, "stepon");
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }
                                });
                                //赞
                                zan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Mirror of the step-on guard: a stepped-on row must be
                                        // cleared before it can be liked.
                                        if ("stepon".equals(item.getGg_flag())) {
                                            MyToast.show(getActivity(), "请先取消尬");
                                            return;
                                        }
                                        // The request sends the global user id (the signed-in
                                        // user), not this fragment's uid.
                                        FormBody formBody = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", item.getRemark_id()).build();
                                        okhttpUtlis.getInstance().sendPost(Api.upzan, formBody, new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {

                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                String string = response.body().string();
                                                if (getActivity() == null) { return; }
                                                final BeanZan beanZan = new Gson().fromJson(string, BeanZan.class);
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int gg_count = beanZan.getData().getGg_count();
                                                        zan.setText("" + gg_count);
                                                        // Toggles between "like" and "nothing"; for example,
                                                        // a row flagged "nothing" becomes "like" after a
                                                        // successful call.
                                                        if ("like".equals(item.getGg_flag())) {
                                                            item.setGg_flag("nothing");
                                                            zanandcai(zan, cai, "nothing");
                                                        } else {
                                                            item.setGg_flag("like");
                                                            zanandcai(zan, cai, "like");
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        };
                        // Each first-page load swaps in the new adapter, so the list shows only
                        // the freshly loaded page.
                        mListview.setAdapter(dataBeanListViewAdapter);
                        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                // The row position indexes the shared data list directly, and the
                                // article id is passed to DetailsActivity under the key "aid".
                                intent.putExtra("aid", data.get(position).getArticle_id());
                                getActivity().startActivity(intent);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Treats time as milliseconds since the epoch and formats it in the device's time zone; for
     * example, 0 gives "1970-01-01 00:00:00" on a UTC device. A new formatter is created on each
     * call.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * 赞 踩
     */
    private void zanandcai(TextView zan, TextView cai, String s) {
        // Handles three cases: "nothing" shows both plain icons, "like" highlights the zan icon,
        // and any other value highlights the cai icon.
        if ("nothing".equals(s)) {
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
            return;
        }
        if ("like".equals(s)) {
            // The highlighted drawable is given explicit 40 dp square bounds, because
            // setCompoundDrawables uses the bounds already set on it, while the plain icons use
            // their intrinsic size. A NullPointerException here is swallowed and leaves the zan
            // icon as it was.
            try {
                Drawable zanDrawable = getActivity().getResources().getDrawable(R.drawable.home_zan_liang);
                zanDrawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 40), ScreenUtils.dip2px(getActivity(), 40));
                zan.setCompoundDrawables(zanDrawable, null, null, null);
            } catch (NullPointerException e) {
            }
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
            return;
        }
        // Any flag other than "nothing" or "like", null included, reaches this branch and is drawn
        // as stepped-on.
        Drawable caiDrawable = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
        caiDrawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 40), ScreenUtils.dip2px(getActivity(), 40));
        cai.setCompoundDrawables(caiDrawable, null, null, null);
        zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
    }

}
