/*
 * Shows the user's own remarks in a pull-to-refresh list, fetched ten at a time from
 * index/getMyRemark. Creating the view and pulling to refresh both call loadRemarks, which fetches
 * page 1, replaces data and builds a new adapter with row bindings and click handlers. Load-more
 * calls loadMoreRemarks, which appends a later page to that same list, and num is the page counter
 * the two paths share. Each row can toggle like or step-on through Api.upzan and Api.upcai, opens
 * DetailsActivity on tap and offers deletion on long press. Network callbacks run off the UI
 * thread, so their view changes are posted with runOnUiThread after a getActivity() null check.
 */
package com.norsara.gagax.Fragment;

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
import com.norsara.gagax.Utils.MessageDialog;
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

public class FragmentMyTwo extends Fragment {
    private MyNeListview mListview;
    /**
     * Null until a page-1 response with rows arrives, and replaced by each such response;
     * loadMoreRemarks appends to it and the delete handler removes from it.
     */
    private List<BeanMyTwo.DataBean> data;
    /**
     * Rebuilt by each successful page-1 load, so handlers from an earlier build stop being used
     * once the list view gets the new one.
     */
    private ListViewAdapter<BeanMyTwo.DataBean> dataBeanListViewAdapter;
    /**
     * The 1-based page index of the latest page request; refresh resets it to 1 and each load-more
     * raises it before sending.
     */
    private int num = 1;
    /**
     * The empty-state block; each page-1 load hides it, and it is shown again only when the server
     * sends the bare success body.
     */
    private LinearLayout mLinKong;
    private ImageView mZd;
    private TextView mText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain refreshLayout, listview, zd, text and lin_kong; a missing id
        // makes the matching findViewById return null.
        View view = inflater.inflate(R.layout.fragment_my_one, container, false);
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
                // The header closes after 2000 ms whether or not the page-1 response has arrived
                // by then.
                refreshLayout.finishRefresh(2000);
                // After the reset, the next load-more raises num to 2 and asks for the second
                // page.
                num = 1;
                loadRemarks();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The index goes up before the request is sent, so an empty page still moves the
                // next load-more on by one page; a failed request steps it back.
                num = num + 1;
                loadMoreRemarks(num);
            }
        });
        // The first page is requested as soon as the view exists; the fragment is attached at this
        // point, so getActivity() inside loadRemarks is not null here.
        loadRemarks();
        return view;
    }

    /**
     * Appends one page to data and refreshes the existing adapter. Until a successful loadRemarks
     * has set data and dataBeanListViewAdapter, the page is skipped.
     */
    private void loadMoreRemarks(int num) {
        // pageIndex goes as text built from num, so num = 3 sends "3" with pageSize "10".
        FormBody build = new FormBody.Builder().add("userId", Api.Userid).add("pageIndex", "" + num).add("pageSize", "10").build();
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyRemark", build, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The page was not loaded, so the next load-more asks for it again.
                FragmentMyTwo.this.num--;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                // The fragment may have been detached while the request ran; in that case the body
                // is read and then dropped.
                if (getActivity() == null) { return; }
                // Only a body exactly equal to this string stops here; any other body, even with
                // different spacing, goes on to Gson.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                // The bare success body carries no data field, so there are no rows to add.
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;
                }
                // Parsing runs on the callback thread, and only the list update below is posted to
                // the UI thread.
                Gson gson = new Gson();
                BeanMyTwo myTwo = gson.fromJson(string, BeanMyTwo.class);
                List<BeanMyTwo.DataBean> moreData = myTwo.getData();
                // data is the same list the adapter was built on, so adding to it on the UI thread
                // and calling notifyDataSetChanged is enough to show the new rows. While page 1
                // has given no list, the page is skipped.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) { return; }
                        data.addAll(moreData);
                        dataBeanListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void loadRemarks() {
        // Always page 1, whatever num holds, which keeps this path in step with the reset in
        // onRefresh.
        FormBody build = new FormBody.Builder().add("userId", Api.Userid).add("pageIndex", "1").add("pageSize", "10").build();
        // The empty state is hidden before the request so that a non-empty answer does not leave
        // it showing; any exception from setVisibility is swallowed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mLinKong.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
        okhttpUtlis.getInstance().sendPost(Api.Api + "index/getMyRemark", build, new Callback() {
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
                // The bare success body means the user has no remarks, so the empty image and text
                // are shown; data and the current adapter are left as they were.
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLinKong.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(R.mipmap.kb_my_hf).into(mZd);
                            mText.setText("空空如也,快去发个神评吧");
                        }
                    });
                } else {
                    Gson gson = new Gson();
                    BeanMyTwo myTwo = gson.fromJson(string, BeanMyTwo.class);
                    // data is replaced on the callback thread before the runnable below hands it
                    // to the new adapter.
                    data = myTwo.getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // convert binds one row each time the adapter asks for it, with item
                            // being the DataBean at that row.
                            dataBeanListViewAdapter = new ListViewAdapter<BeanMyTwo.DataBean>(getActivity(), data, R.layout.item_fragment_my_one) {
                                @Override
                                public void convert(ViewHolder holder, BeanMyTwo.DataBean item) {
                                    // Each image entry adds one marker in list order: types [1, 2,
                                    // 1] give an image marker, a video marker and an image marker
                                    // before the content, and other types add nothing.
                                    List<BeanMyTwo.DataBean.ImageBean> image = item.getImage();
                                    String tags = "";
                                    if (image != null) {
                                        for (int i = 0; i < image.size(); i++) {
                                            if (image.get(i).getType() == 1) {
                                                tags = tags + "[图片]";
                                            }
                                            if (image.get(i).getType() == 2) {
                                                tags = tags + "[视频]";
                                            }
                                        }
                                    }
                                    // These three sections of the row layout are hidden for every
                                    // row in this list.
                                    holder.getItemView(R.id.lin_bqview).setVisibility(View.GONE);
                                    holder.getItemView(R.id.lin_bq).setVisibility(View.GONE);
                                    holder.getItemView(R.id.lin_fxhpl_one).setVisibility(View.GONE);
                                    holder.setTextView(R.id.name, item.getUser_name());
                                    // create_time is taken as milliseconds since the epoch; see
                                    // getDateToString.
                                    holder.setTextView(R.id.date, getDateToString(item.getCreate_time()));
                                    holder.setImagewl(R.id.image, item.getHead_imgage(), getActivity());
                                    holder.setTextView(R.id.text, item.getRemark_content());
                                    holder.setTextView(R.id.antext, tags + item.getContent());
                                    holder.setTextView(R.id.zan, "" + item.getRemark_like_num());
                                    holder.setTextView(R.id.pl, "" + item.getRemark_num());
                                    // Codes "0", "1" and "2" each choose a hashtag label; null or
                                    // any other code leaves the bq text untouched.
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
                                    // The zan view shows the count and also works as the like
                                    // button, so both handlers below update its text.
                                    TextView zan = (TextView) holder.getItemView(R.id.zan);
                                    TextView cai = (TextView) holder.getItemView(R.id.cai);
                                    String gg_flag = item.getGg_flag();
                                    // The icons are drawn from the flag the server sent; the
                                    // handlers below then keep item's flag and the icons in step.
                                    zanandcai(zan, cai, gg_flag);
                                    cai.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Like and step-on exclude each other: a step-on is
                                            // refused while the row is liked, and the user is told
                                            // to clear the like first.
                                            if ("like".equals(item.getGg_flag())) {
                                                MyToast.showToast(getActivity(), "请先取消嘎");
                                            } else {
                                                // Only the user and the remark id are sent, so the
                                                // server decides whether this adds or removes the
                                                // step-on.
                                                FormBody body = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", item.getRemark_id()).build();
                                                okhttpUtlis.getInstance().sendPost(Api.upcai, body, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        final String string = response.body().string();
                                                        if (getActivity() == null) { return; }

                                                        // Parsing happens off the UI thread; a null result
                                                        // or a result without data is handled in the
                                                        // runnable.
                                                        final BeanZan beanZan = BeanZan.fromReply(string);
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // An error body without data only shows a toast.
                                                                if (beanZan == null || beanZan.getData() == null) {
                                                                    MyToast.showToast(getActivity(), "操作失败");
                                                                    return;
                                                                }
                                                                // The returned gg_count goes into the like counter,
                                                                // even after a step-on. The local flag changes only
                                                                // after a response with data, so a network failure or
                                                                // an error body leaves it as it was.
                                                                int gg_count = beanZan.getData().getGg_count();
                                                                zan.setText(gg_count + "");
                                                                // Toggles the local state: "stepon" becomes
                                                                // "nothing", and any other flag becomes "stepon".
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
                                        }
                                    });
                                    zan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A like is refused while the row is stepped on,
                                            // mirroring the step-on handler above.
                                            if ("stepon".equals(item.getGg_flag())) {
                                                MyToast.showToast(getActivity(), "请先取消尬");
                                            } else {
                                                // The body matches the step-on request, so the
                                                // server decides whether this adds or removes the
                                                // like.
                                                FormBody body = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", item.getRemark_id()).build();
                                                okhttpUtlis.getInstance().sendPost(Api.upzan, body, new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {
                                                    }

                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        final String string = response.body().string();
                                                        if (getActivity() == null) { return; }

                                                        final BeanZan beanZan = BeanZan.fromReply(string);
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // An error body without data only shows a toast, and
                                                                // the flag and icons stay as they were.
                                                                if (beanZan == null || beanZan.getData() == null) {
                                                                    MyToast.showToast(getActivity(), "操作失败");
                                                                    return;
                                                                }
                                                                // The returned gg_count replaces the shown count
                                                                // rather than being added to the old one.
                                                                int gg_count = beanZan.getData().getGg_count();
                                                                zan.setText(gg_count + "");
                                                                // Toggles the local state: "like" becomes "nothing",
                                                                // and any other flag becomes "like".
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
                                        }
                                    });
                                }
                            };
                            // Setting the new adapter drops the one built by any earlier refresh.
                            mListview.setAdapter(dataBeanListViewAdapter);
                            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                    // position indexes data directly, so the aid extra is the
                                    // article id of the tapped row.
                                    intent.putExtra("aid", data.get(position).getArticle_id());
                                    getActivity().startActivity(intent);
                                }
                            });

                            mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The confirm button sends the delete request; nothing is sent
                                    // until it is pressed.
                                    MessageDialog.create(getActivity().getSupportFragmentManager()).setMsg("是否删除该评论？").setOkText("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // position is the one captured at the long press, and
                                            // is used again when the response removes the row.
                                            FormBody body = new FormBody.Builder().add("userId", Api.Userid).add("remarkId", data.get(position).getRemark_id()).build();
                                            okhttpUtlis.getInstance().sendPost(Api.delpl, body, new Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {

                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    // The response body is not read; any HTTP response
                                                    // removes the row locally.
                                                    if (getActivity() == null) { return; }
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Removing by index shifts later rows up by one, and
                                                            // notifyDataSetChanged redraws the list.
                                                            data.remove(position);
                                                            dataBeanListViewAdapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                }
                                            });

                                        }
                                    }).setCancelText("取消").show();
                                    // Returning true consumes the long press, so the item-click
                                    // handler does not also open the details screen.
                                    return true;
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Formats milliseconds since the epoch in the device's default time zone; 0 in a UTC zone
     * gives "1970-01-01 00:00:00".
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        // A new formatter is made on every call, so each call has its own SimpleDateFormat
        // instance.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }


    /**
     * Maps a flag to icons: "nothing" shows both plain icons, "like" lights only the like icon,
     * and every other value, null included, lights only the step-on icon.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if ("nothing".equals(gg_flag)) {
            // The plain icons use their own intrinsic size, unlike the lit ones below, which are
            // set to a fixed size.
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else if ("like".equals(gg_flag)) {
            try {
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_zan_liang);
                // setCompoundDrawables draws using the bounds set here, 39 dp converted to pixels
                // on each side, so the lit icon has that size whatever its intrinsic size is.
                drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
                zan.setCompoundDrawables(drawable, null, null, null);
            } catch (NullPointerException e) {
            }
            cai.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        } else {
            // This branch also handles "stepon", the only other value the click handlers set.
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.home_cai_liang);
            drawable.setBounds(0, 0, ScreenUtils.dip2px(getActivity(), 39), ScreenUtils.dip2px(getActivity(), 39));
            cai.setCompoundDrawables(drawable, null, null, null);
            zan.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.home_zan), null, null, null);
        }
    }
}
