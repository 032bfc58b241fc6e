/*
 * Binds a list of post entries to RecyclerView rows, each showing the author, text, image grid,
 * counters, follow and track controls, and up to three top remarks with like and step-on buttons.
 * onBindViewHolder fills a row from mPostList and wires listeners that forward the bound position
 * to the optional callbacks set through the setters, start other activities, or post forms through
 * okhttpUtlis. Replies to those posts are applied on the UI thread by gzqq, zzqq and the per-slot
 * remark handlers, which change the beans in mPostList in place and redraw the row's views, using
 * zanandcai for the remark buttons. Actions tied to a user first test Api.Userid and call
 * UmengDl.initVerify when it is empty.
 */
package com.norsara.gagax.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ScreenUtils;
import com.norsara.gagax.Activtiy.DetailsActivity;
import com.norsara.gagax.Activtiy.ImageCkActivity;
import com.norsara.gagax.Activtiy.LevelActivity;
import com.norsara.gagax.Activtiy.PlDetailsActivity;
import com.norsara.gagax.Activtiy.UserDetailsActivtiy;
import com.norsara.gagax.Bean.BeanHomeTwo;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.Bean.BeanaZZcg;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.UmengDl;
import com.norsara.gagax.Utils.loadDialogUtils;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * onBindViewHolder marks each holder as not recyclable, so RecyclerView does not hand a bound
 * holder to another position, and the listeners and reply handlers can keep the holder they were
 * bound with. Follow, track and remark flags live only in the beans of mPostList, not in the
 * adapter itself.
 */
public class AdapterHomeTwoRecycle extends RecyclerView.Adapter<AdapterHomeTwoRecycle.ViewHolder> {

    /**
     * One reference shared by all rows: every successful follow reply and every track reply that
     * reaches the parse step overwrites it, and mHandler closes whatever it holds 2000 ms later.
     */
    private Dialog loadingDialog;
    /**
     * The caller's list is kept without copying: getItemCount reads its size, and gzqq, zzqq and
     * the remark handlers change its beans, so the caller sees the new flags too.
     */
    private List<BeanHomeTwo.DataBean> mPostList;
    /**
     * Used as the Glide context, to start activities, to read drawables in zanandcai and to run
     * reply handling on the UI thread with runOnUiThread.
     */
    private Activity mcontext;
    /**
     * Picks the label in bq: "1" and "2" each set a fixed tag, any other value leaves bq's text
     * unchanged; it must be non-null because equals is called on it.
     */
    private String mType;

    /**
     * All five callbacks are optional; each handler tests for null before forwarding, so an unset
     * one makes its gesture do nothing. This one receives taps on linitem.
     */
    OnItemClickListener mClickListener;
    OnLongClickListener mClickListenerlong;
    /**
     * Reuses OnItemClickListener for taps on the top-remark area lin_pl, and is called only after
     * the login check passes.
     */
    OnItemClickListener mClickListenerPl;
    /**
     * Fired by taps on lin_fx, with no login check.
     */
    OnItemClickListener mClickListenerfx;
    /**
     * Receives the row position and the remark slot on a long press of relone, reltwo or relthree.
     */
    OnLongitemClickListener mClickListenerlongone;


    //长按事件
    public interface OnLongClickListener {
        /**
         * position is the one captured when the row was bound.
         */
        void onLongClick(int position);
    }

    //评论长按事件
    public interface OnLongitemClickListener {
        /**
         * num is the slot of the long-pressed remark, 0 for relone, 1 for reltwo and 2 for
         * relthree, which is also its index in that post's getRemarks() list.
         */
        void onLongitemClick(int position, int num);
    }

    //item点击事件
    public interface OnItemClickListener {
        /**
         * Shared by the row tap, the remark-area tap and the share tap; each passes the position
         * captured at bind time.
         */
        void onItemClick(int position);
    }

    //长按事件
    public void setOnItemClickListenerlong(OnLongClickListener mClickListenerlong) {
        // Each setter replaces the previous listener; passing null turns that forward off without
        // affecting the others.
        this.mClickListenerlong = mClickListenerlong;
    }

    //评论长按事件
    public void setOnItemClickListenerlongone(OnLongitemClickListener mClickListenerlongone) {
        this.mClickListenerlongone = mClickListenerlongone;
    }

    //item点击事件
    public void setOnItemClickListener(OnItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    //评论列表点击事件
    public void setOnItemClickListenerPl(OnItemClickListener ClickListenerPl) {
        this.mClickListenerPl = ClickListenerPl;
    }

    //分享点击事件
    public void setOnItemClickListenerfx(OnItemClickListener ClickListenerfx) {
        this.mClickListenerfx = ClickListenerfx;
    }

    /**
     * lin_pl is the layout under the top comments, not the row root (itemView), so the click
     * listener set on it in onBindViewHolder covers only that layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        //最热评论*************************************
        LinearLayout lin_pl;
        //条目
        LinearLayout linitem;
        //转发
        LinearLayout lin_fx;
        //追踪
        LinearLayout mLinZzz;
        /**
         * Its background resource, not its image source, switches between zzxz and zzz to show
         * whether the post is tracked.
         */
        ImageView mImageZzz;
        //头像
        CircleImageView tx;
        //等级
        ImageView ch;
        //关注
        TextView mGz;
        //名字
        TextView name;
        //评论下边评论的个数
        TextView pl_num;
        //转发个数
        TextView fx_num;
        //追踪人个数
        TextView zz_num;
        //浏览人数
        TextView num;
        //文字
        TextView text;
        //标签
        TextView bq;
        //图片
        MyGridView mGridview;
        //第一个
        RelativeLayout relone;
        /**
         * The fields prefixed Rone, Rtwo and Rthree make up three slots filled from remarks 0, 1
         * and 2 of the post; a remark beyond the third has no slot.
         */
        TextView Ronetext;
        MyGridView Ronegridview;
        CircleImageView Roneimage;
        TextView Ronename;
        ImageView Ronech;
        TextView Ronezan;
        TextView Ronehuifunum;
        /**
         * Shown or hidden from the remark's is_god value in onBindViewHolder.
         */
        ImageView Ronezha;
        //第二个
        RelativeLayout reltwo;
        TextView Rtwotext;
        MyGridView Rtwogridview;
        CircleImageView Rtwoimage;
        TextView Rtwoname;
        ImageView Rtwoch;
        TextView Rtwozan;
        TextView Rtwohuifunum;
        ImageView Rtwozha;
        //第三个
        RelativeLayout relthree;
        TextView Rthreetext;
        MyGridView Rthreegridview;
        CircleImageView Rthreeimage;
        TextView Rthreename;
        ImageView Rthreech;
        TextView Rthreezan;
        TextView Rthreehuifunum;
        ImageView Rthreezha;
        //踩
        TextView RoneCai;
        /**
         * The step-on buttons get only drawables, through zanandcai; the counts from both like and
         * step-on replies go to the Ronezan, Rtwozan and Rthreezan views.
         */
        TextView RtwoCai;
        TextView RthreeCai;

        /**
         * Looks up every view once per holder; the ids come from item_fragment_home_list, and
         * findViewById returns null for an id that layout lacks, which would surface as a
         * NullPointerException when onBindViewHolder uses the field.
         */
        public ViewHolder(View view) {
            super(view);
            //布局
            lin_pl = (LinearLayout) view.findViewById(R.id.lin_pl);
            linitem = (LinearLayout) view.findViewById(R.id.linitem);
            lin_fx = (LinearLayout) view.findViewById(R.id.lin_fx);
            mLinZzz = (LinearLayout) view.findViewById(R.id.lin_zzz);
            //追踪图标
            mImageZzz = (ImageView) view.findViewById(R.id.image_zzz);
            //头像
            tx = (CircleImageView) view.findViewById(R.id.tx);
            //等级
            ch = (ImageView) view.findViewById(R.id.ch);
            //关注
            mGz = (TextView) view.findViewById(R.id.gz);
            //名字
            name = (TextView) view.findViewById(R.id.name);
            //下面评论文字
            pl_num = (TextView) view.findViewById(R.id.pl_num);
            //转发的数量
            fx_num = (TextView) view.findViewById(R.id.fx_num);
            //追踪人的数量
            zz_num = (TextView) view.findViewById(R.id.zz_num);
            //浏览数量
            num = (TextView) view.findViewById(R.id.num);
            //文字
            text = (TextView) view.findViewById(R.id.text);
            //标签
            bq = (TextView) view.findViewById(R.id.bq);
            //图片
            mGridview = (MyGridView) view.findViewById(R.id.Gridview);

            //第一个评论 *************************************************
            //布局
            relone = (RelativeLayout) view.findViewById(R.id.relone);
            //文字
            Ronetext = (TextView) view.findViewById(R.id.Ronetext);
            Ronegridview = (MyGridView) view.findViewById(R.id.Ronegridview);
            Roneimage = (CircleImageView) view.findViewById(R.id.Roneimage);
            //头像名字
            Ronename = (TextView) view.findViewById(R.id.Ronename);
            //等级
            Ronech = (ImageView) view.findViewById(R.id.Ronech);
            //点赞的数量
            Ronezan = (TextView) view.findViewById(R.id.Ronezan);
            //回复数
            Ronehuifunum = (TextView) view.findViewById(R.id.Ronehuifunum);
            //神评
            Ronezha = (ImageView) view.findViewById(R.id.Ronezha);
            //第二个Response********************************************************
            //布局
            reltwo = (RelativeLayout) view.findViewById(R.id.reltwo);
            //文字
            Rtwotext = (TextView) view.findViewById(R.id.Rtwotext);
            Rtwogridview = (MyGridView) view.findViewById(R.id.Rtwogridview);
            //头像
            Rtwoimage = (CircleImageView) view.findViewById(R.id.Rtwoimage);
            //名字
            Rtwoname = (TextView) view.findViewById(R.id.Rtwoname);
            //等级
            Rtwoch = (ImageView) view.findViewById(R.id.Rtwoch);
            //赞数量
            Rtwozan = (TextView) view.findViewById(R.id.Rtwozan);
            //回复数量
            Rtwohuifunum = (TextView) view.findViewById(R.id.Rtwohuifunum);
            //神评
            Rtwozha = (ImageView) view.findViewById(R.id.Rtwozha);
            //第三个Response********************************************
            //布局
            relthree = (RelativeLayout) view.findViewById(R.id.relthree);
            //文字
            Rthreetext = (TextView) view.findViewById(R.id.Rthreetext);
            Rthreegridview = (MyGridView) view.findViewById(R.id.Rthreegridview);
            //头像
            Rthreeimage = (CircleImageView) view.findViewById(R.id.Rthreeimage);
            //名字
            Rthreename = (TextView) view.findViewById(R.id.Rthreename);
            //等级
            Rthreech = (ImageView) view.findViewById(R.id.Rthreech);
            //赞的数量
            Rthreezan = (TextView) view.findViewById(R.id.Rthreezan);
            //回复的数量
            Rthreehuifunum = (TextView) view.findViewById(R.id.Rthreehuifunum);
            //神评
            Rthreezha = (ImageView) view.findViewById(R.id.Rthreezha);

            RoneCai = (TextView) view.findViewById(R.id.RoneCai);
            RtwoCai = (TextView) view.findViewById(R.id.RtwoCai);
            RthreeCai = (TextView) view.findViewById(R.id.RthreeCai);
        }

    }

    //通过构建函数实现数据的传入
    public AdapterHomeTwoRecycle(List<BeanHomeTwo.DataBean> postList, Activity context, String type) {
        // The list is stored as is; after the caller changes it, a notify call on the adapter is
        // what makes RecyclerView bind the new data.
        mPostList = postList;
        mcontext = context;
        mType = type;
    }

    //创建一个自定义的内部类ViewHolder,用于对控件的实例进行缓存
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //加载布局到滚动布局中
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_home_list, parent, false);
        // Every row uses the same layout and viewType is ignored; attachToRoot is false because
        // RecyclerView adds the view itself.
        return new ViewHolder(view);
    }

    /**
     * @param holder   Item布局
     * @param position Item位置
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //设置不允许复用
        holder.setIsRecyclable(false);

        //名字
        holder.name.setText(mPostList.get(position).getInfo().getUser_name());

        //评论
        holder.pl_num.setText(mPostList.get(position).getInfo().getRemark_num() + "");

        //转发
        holder.fx_num.setText(mPostList.get(position).getInfo().getShare_num() + "");

        //人追踪中
        holder.zz_num.setText(mPostList.get(position).getInfo().getIs_track_num() + "人追踪中");

        //浏览人的数量
        holder.num.setText(mPostList.get(position).getInfo().getBrowse_num() + "");

        // Appending "" makes a String for setText; the check below hides the text view only when
        // the content is exactly the empty string.
        holder.text.setText(mPostList.get(position).getInfo().getContent() + "");

        if ("".equals(mPostList.get(position).getInfo().getContent())) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
        }

        // The two checks are independent and at most one matches; for a type of "3" neither runs.
        if (mType.equals("1")) {
            holder.bq.setText("#接梗");
        }

        if (mType.equals("2")) {
            holder.bq.setText("#逗圈");
        }

        //头像
        Glide.with(mcontext).load(mPostList.get(position).getInfo().getHead_image_url()).into(holder.tx);
        //段位
        Glide.with(mcontext).load(Api.levelBadge(mPostList.get(position).getInfo().getLevel_t())).into(holder.ch);

        // Captured for the avatar and level handlers below; it must be non-null, since the avatar
        // handler calls equals on it.
        final String user_id = mPostList.get(position).getInfo().getUser_id();

        //头像点击事件
        holder.tx.setOnClickListener(new View.OnClickListener() {
            // Without a login it starts UmengDl.initVerify and shows a toast. With one, tapping
            // the user's own avatar posts an empty String on the default EventBus instead of
            // opening a profile, and any other author opens UserDetailsActivtiy with that id as
            // extra uid.
            @Override
            public void onClick(View v) {

                if ("".equals(Api.Userid)) {
                    //第三方授权登录
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    if (user_id.equals(Api.Userid)) {
                        //主界面
                        EventBus.getDefault().post("");

                    } else {
                        Intent intent = new Intent(mcontext, UserDetailsActivtiy.class);
                        intent.putExtra("uid", user_id);
                        mcontext.startActivity(intent);
                    }
                }
            }
        });

        //等级点击
        holder.ch.setOnClickListener(new View.OnClickListener() {
            // Same login check as the avatar, but the level screen opens for any author, the
            // user's own id included.
            @Override
            public void onClick(View v) {

                if ("".equals(Api.Userid)) {
                    //第三方授权登录
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    Intent intent = new Intent(mcontext, LevelActivity.class);
                    intent.putExtra("uid", user_id);
                    mcontext.startActivity(intent);
                }
            }
        });

        // Only isFollow 1 shows the unfollow text and background; 0 or any other value shows the
        // follow state. gzqq switches these same two properties when the button is tapped.
        if (1 == mPostList.get(position).getIsFollow()) {
            //取消关注
            holder.mGz.setText("取消关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
        } else {
            holder.mGz.setText("关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_sex_gz);
        }

        // Only is_track 1 counts as tracked; zzqq reads the same field to choose between Api.delzz
        // and Api.insertzz.
        if (1 == mPostList.get(position).getInfo().getIs_track()) {
            //追踪
            holder.mImageZzz.setBackgroundResource(R.drawable.zzxz);
        } else {
            holder.mImageZzz.setBackgroundResource(R.drawable.zzz);
        }

        //图片
        List<BeanHomeTwo.DataBean.InfoBean.ImageBean> image = mPostList.get(position).getInfo().getImage();

        // Kept final so the grid's click listener can send the same list that feeds the grid
        // adapter, which keeps the viewer's index in step with the tapped cell.
        final List<BeanImage> beanImages2 = new ArrayList<>();
        // A null image list skips the whole block and leaves the grid's visibility as it was; an
        // empty list hides the grid.
        if (image != null) {
            if (image.size() != 0) {
                for (int i = 0; i < image.size(); i++) {
                    // Each BeanImage carries the post text, the thumbnail url, the full url and
                    // the type, in the server's order.
                    beanImages2.add(new BeanImage(mPostList.get(position).getInfo().getContent(), image.get(i).getThumbnail_url(),
                            image.get(i).getImg_url(), image.get(i).getType()));
                }
                holder.mGridview.setVisibility(View.VISIBLE);
                AdapterHoneImage adapterHonemage = new AdapterHoneImage(mcontext, beanImages2);
                holder.mGridview.setAdapter(adapterHonemage);
                holder.mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // imagePosition is the tapped cell index, sent as extra num; tapping the third
                    // cell of a four-image post opens ImageCkActivity with all four entries and
                    // num 2.
                    public void onItemClick(AdapterView<?> parent, View v, int imagePosition, long id) {

                        Intent intent = new Intent(mcontext, ImageCkActivity.class);
                        intent.putExtra("listdetail", (Serializable) beanImages2);
                        intent.putExtra("num", imagePosition);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                    }
                });

                // Touches that MyGridView passes to this listener open the post in
                // DetailsActivity; the article id is read through the captured position at touch
                // time.
                holder.mGridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int touchPosition) {
                        Intent intent = new Intent(mcontext, DetailsActivity.class);
                        intent.putExtra("aid", mPostList.get(position).getInfo().getArticle_id());
                        mcontext.startActivity(intent);
                        return true;
                    }
                });
            } else {
                holder.mGridview.setVisibility(View.GONE);
            }
        }

        /****************************************************************/
        /* 关注
         */
        holder.mGz.setOnClickListener(new View.OnClickListener() {
            // gzqq does no login check of its own and sends Api.Userid as userId, so this test is
            // what keeps an empty id out of the follow request.
            @Override
            public void onClick(View view) {

                if ("".equals(Api.Userid)) {
                    //第三方授权登录
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    gzqq(position, holder);
                }
            }
        });

        //追踪
        holder.mLinZzz.setOnClickListener(new View.OnClickListener() {
            // Same guard for tracking: zzqq sends Api.Userid without testing it.
            @Override
            public void onClick(View view) {

                if ("".equals(Api.Userid)) {
                    //第三方授权登录
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    zzqq(position, holder);
                }
            }
        });

        /****************************************************************/
        /* 条目点击事件
         */
        holder.linitem.setOnClickListener(new View.OnClickListener() {
            // position is the index captured at bind time, not the holder's current adapter
            // position, so it names the row as it was when last bound.
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    //点击事件转发到数据的index
                    mClickListener.onItemClick(position);
                }
            }
        });

        /****************************************************************/
        /* 长按
         */
        holder.linitem.setOnLongClickListener(new View.OnLongClickListener() {
            // Returns true in every case, so the long press is consumed and no click follows it,
            // even when no listener is set.
            @Override
            public boolean onLongClick(View v) {
                if (mClickListenerlong != null) {
                    mClickListenerlong.onLongClick(position);
                }
                return true;
            }
        });

        /******************************************************************************/
        /* 分享点击事件
         */
        holder.lin_fx.setOnClickListener(new View.OnClickListener() {
            // Unlike the remark area below, sharing is forwarded without a login check.
            @Override
            public void onClick(View view) {
                if (mClickListenerfx != null) {
                    //点击事件转发到数据的index
                    mClickListenerfx.onItemClick(position);
                }
            }
        });

        /******************************************************************************/
        /* 评论点击事件下被三条评论列表
         */
        holder.lin_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login prompt appears only when a listener is set; with no listener the tap
                // does nothing at all.
                if (mClickListenerPl != null) {

                    if ("".equals(Api.Userid)) {
                        //第三方授权登录
                        UmengDl.initVerify(mcontext);
                        MyToast.showToast(mcontext, "请先登录");
                    } else {
                        //点击事件转发到数据的index
                        mClickListenerPl.onItemClick(position);
                    }
                }
            }
        });

        // The list is read once here and captured by every remark handler below, which index it
        // with their finalI when tapped and again when the reply arrives.
        List<BeanHomeTwo.DataBean.RemarksBean> remarks = mPostList.get(position).getRemarks();

        //Response评论**************************************************

        if (remarks == null || remarks.size() == 0) {

        } else {

            /******************************************************************************/
            /* Response 评论数据
             */

            for (int i = 0; i < remarks.size(); i++) {

                // Only i of 0, 1 and 2 matches a branch, so for five remarks the loop visits all
                // five and fills three slots; a null or empty list fills none. Each branch repeats
                // the same steps for its slot: capture ids, wire step-on and like, fill texts and
                // images, wire navigation, then draw gg_flag with zanandcai.
                if (i == 0) {

                    if ("".equals(remarks.get(i).getRemark_content())) {
                        holder.Ronetext.setVisibility(View.GONE);
                    } else {
                        holder.Ronetext.setVisibility(View.VISIBLE);
                    }
                    // No branch sets a slot back to GONE, so a slot with no remark keeps the
                    // visibility it already has.
                    holder.relone.setVisibility(View.VISIBLE);

                    // Copied into finals so the listeners for this slot keep this remark's ids.
                    final String article_id = remarks.get(i).getArticle_id();
                    final String remark_id = remarks.get(i).getRemark_id();
                    // Must be non-null, because the avatar handler calls equals on it.
                    final String user_id0 = remarks.get(i).getUser_id();

                    // An effectively final copy of i for the anonymous classes; it indexes remarks
                    // both when the button is tapped and when the reply arrives.
                    final int finalI = i;
                    holder.RoneCai.setOnClickListener(new View.OnClickListener() {
                        // A "like" flag blocks the step-on with a toast and sends nothing.
                        // "stepon" or "nothing" sends Api.upcai, and the reply toggles the flag,
                        // so a remark already stepped on goes back to nothing.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                if ("like".equals(remarks.get(finalI).getGg_flag())){
                                    //如果点踩就先取消赞
                                    MyToast.showToast(mcontext,"请先取消嘎");
                                }else {

                                    // For slot 0 the remark id is read as get(0), the same remark
                                    // as finalI; it is looked up through mPostList at tap time
                                    // rather than taken from remark_id.
                                    FormBody formBody = new FormBody.Builder()
                                            //存入的键，取出来的值
                                            .add("userId", Api.Userid)
                                            .add("remarkId", mPostList.get(position).getRemarks().get(0).getRemark_id())
                                            .build();

                                    // The form carries userId and remarkId; if the server cannot
                                    // be reached, the empty onFailure runs, so the flag, count and
                                    // icons stay as they were and nothing is shown.
                                    okhttpUtlis.getInstance().sendPost(Api.upcai, formBody, new okhttp3.Callback() {

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            // string() reads the whole body once; an IOException
                                            // here leaves onResponse through its throws clause.
                                            final String message = response.body().string();
                                            //gson解析


                                            final BeanZan beanZan = BeanZan.fromReply(message);

                                            // Views must be changed on the UI thread; the holder
                                            // captured at bind time still shows this row, since
                                            // holders here are not recyclable.
                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The reply's gg_count replaces the number in
                                                    // Ronezan. The step-on reply writes there too,
                                                    // because RoneCai's text is never set in this
                                                    // adapter. A reply without data only shows a toast.
                                                    if (beanZan == null || beanZan.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = beanZan.getData().getGg_count();

                                                    holder.Ronezan.setText("" + gg_count);

                                                    // The local flag toggles between stepon and nothing
                                                    // on any reply with data. It is read at reply time,
                                                    // so it reflects taps whose replies have arrived,
                                                    // not taps still in flight.
                                                    if ("stepon".equals(remarks.get(finalI).getGg_flag())){

                                                        //判断以前是踩还是取消踩
                                                        remarks.get(finalI).setGg_flag("nothing");

                                                        // zanandcai redraws both buttons of the slot, so one
                                                        // call gives both default icons for the cleared
                                                        // state.
                                                        zanandcai(holder.Ronezan,holder.RoneCai,"nothing");
                                                    }else {
                                                        //判断以前是踩还是取消踩
                                                        remarks.get(finalI).setGg_flag("stepon");

                                                        zanandcai(holder.Ronezan,holder.RoneCai,"stepon");
                                                    }

                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }
                                    });
                                }

                            }
                        }
                    });
                    //赞
                    holder.Ronezan.setOnClickListener(new View.OnClickListener() {
                        // Mirrors the step-on handler with Api.upzan: a "stepon" flag blocks it,
                        // otherwise the reply's gg_count replaces the number in Ronezan and the
                        // flag toggles between like and nothing. Example: flag nothing and a reply
                        // gg_count of 5 make Ronezan show 5, set the flag to like and highlight
                        // the like icon.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                if ("stepon".equals(remarks.get(finalI).getGg_flag())) {
                                    MyToast.showToast(mcontext, "请先取消尬");
                                } else {
                                    // As for step-on, slot 0 reads the id with get(0) at tap time.
                                    FormBody formBody = new FormBody.Builder()
                                            //存入的键，取出来的值
                                            .add("userId", Api.Userid)
                                            .add("remarkId", mPostList.get(position).getRemarks().get(0).getRemark_id())
                                            .build();

                                    okhttpUtlis.getInstance().sendPost(Api.upzan, formBody, new okhttp3.Callback() {

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            final String message = response.body().string();
                                            //gson解析


                                            final BeanZan beanZan = BeanZan.fromReply(message);

                                            // The null check below turns a reply without data into
                                            // a toast, leaving the count and flag unchanged.
                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (beanZan == null || beanZan.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = beanZan.getData().getGg_count();

                                                    holder.Ronezan.setText("" + gg_count);

                                                    // Two quick taps whose replies both arrive toggle
                                                    // the flag twice, from nothing to like and back,
                                                    // because each reply reads the flag when it lands.
                                                    if ("like".equals(remarks.get(finalI).getGg_flag())) {
                                                        //判断以前是点赞还是取消点赞
                                                        remarks.get(finalI).setGg_flag("nothing");

                                                        zanandcai(holder.Ronezan, holder.RoneCai, "nothing");

                                                    } else {
                                                        //判断以前是点赞还是取消点赞
                                                        remarks.get(finalI).setGg_flag("like");

                                                        zanandcai(holder.Ronezan, holder.RoneCai, "like");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }
                                    });
                                }
                            }
                        }
                    });

                    // These bind-time texts stay until a rebind, except Ronezan, which like and
                    // step-on replies overwrite with gg_count.
                    holder.Ronehuifunum.setText(remarks.get(i).getRemark_num() + "条回复数");
                    holder.Ronename.setText(remarks.get(i).getUser_name());
                    // like_num is shown at bind; after a reply the view holds gg_count instead,
                    // while the bean's like_num keeps its old value for the next bind.
                    holder.Ronezan.setText(remarks.get(i).getLike_num() + "");

                    if ("".equals(remarks.get(i).getRemark_content())) {
                        holder.Ronetext.setVisibility(View.GONE);
                    } else {
                        holder.Ronetext.setVisibility(View.VISIBLE);
                    }
                    holder.Ronetext.setText(remarks.get(i).getRemark_content());

                    // The remark author's avatar comes from image_url, and the level badge from
                    // whatever Api.levelBadge returns for level_r.
                    Glide.with(mcontext).load(remarks.get(i).getImage_url()).into(holder.Roneimage);

                    Glide.with(mcontext).load(Api.levelBadge(remarks.get(i).getLevel_r())).into(holder.Ronech);

                    List<BeanHomeTwo.DataBean.RemarksBean.ImageBeanX> one_image = remarks.get(i).getImage();

                    // Built as for the post images, but each entry carries the remark text; a null
                    // list leaves the grid untouched and an empty one hides it.
                    final List<BeanImage> beanImages1 = new ArrayList<>();
                    if (one_image != null) {
                        if (one_image.size() != 0) {
                            for (int j = 0; j < one_image.size(); j++) {

                                beanImages1.add(new BeanImage(remarks.get(i).getRemark_content(), one_image.get(j).getThumbnail_url(),
                                        one_image.get(j).getImg_url(), one_image.get(j).getType()));
                            }
                            holder.Ronegridview.setVisibility(View.VISIBLE);
                            AdapterHoneImage adapterHonemage = new AdapterHoneImage(mcontext, beanImages1);
                            holder.Ronegridview.setAdapter(adapterHonemage);

                            holder.Ronegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // Here position is this method's parameter, the tapped cell index,
                                // which hides the row position inside the method; it goes out as
                                // extra num.
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    Intent intent = new Intent(mcontext, ImageCkActivity.class);
                                    intent.putExtra("listdetail", (Serializable) beanImages1);
                                    intent.putExtra("num", position);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                }
                            });

                            // Off-cell touches open the remark's reply list in PlDetailsActivity,
                            // the same target as a tap on relone.
                            holder.Ronegridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int touchPosition) {

                                    //评论列表
                                    Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                                    intent.putExtra("rid", remark_id);
                                    intent.putExtra("aid", article_id);
                                    mcontext.startActivity(intent);
                                    return true;
                                }
                            });
                        } else {
                            holder.Ronegridview.setVisibility(View.GONE);
                        }
                    }

                    /******************************************************************/
                    /* 点击进入评论详情列表
                     */
                    holder.relone.setOnClickListener(new View.OnClickListener() {
                        // rid and aid are the values captured for this remark at bind time.
                        @Override
                        public void onClick(View view) {
                            //评论列表
                            Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                            intent.putExtra("rid", remark_id);
                            intent.putExtra("aid", article_id);
                            mcontext.startActivity(intent);
                        }
                    });

                    /******************************************************************************/
                    /* 长按点击事件
                     */
                    holder.relone.setOnLongClickListener(new View.OnLongClickListener() {
                        // Slot 0 is passed so the listener can reach getRemarks().get(0) of the
                        // row; returning true consumes the long press so relone's click does not
                        // fire.
                        @Override
                        public boolean onLongClick(View v) {
                            if (mClickListenerlongone != null) {
                                mClickListenerlongone.onLongitemClick(position, 0);
                            }
                            return true;
                        }
                    });

                    // Same rules as the post avatar, applied to the remark's author user_id0.
                    holder.Roneimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if (user_id0.equals(Api.Userid)) {
                                    //主界面
                                    EventBus.getDefault().post("");
                                } else {
                                    Intent intent2 = new Intent(mcontext, UserDetailsActivtiy.class);
                                    intent2.putExtra("uid", user_id0);
                                    mcontext.startActivity(intent2);
                                }
                            }
                        }
                    });

                    //等级点击
                    holder.Ronech.setOnClickListener(new View.OnClickListener() {
                        // Opens LevelActivity for the remark's author under the usual login check.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                Intent intent = new Intent(mcontext, LevelActivity.class);
                                intent.putExtra("uid", user_id0);
                                mcontext.startActivity(intent);
                            }
                        }
                    });

                    //神评判断
                    if ("0".equals(remarks.get(i).getIs_god())) {
                        // Only is_god "0" hides the mark; "1", any other text and null all show
                        // it.
                        holder.Ronezha.setVisibility(View.GONE);
                    } else {
                        holder.Ronezha.setVisibility(View.VISIBLE);
                    }

                    // Draws the stored flag at bind; it is the field the replies change, so a
                    // rebind shows the state of the last reply that arrived, for example "stepon"
                    // highlights RoneCai.
                    String gg_flag = remarks.get(i).getGg_flag();
                    zanandcai(holder.Ronezan,holder.RoneCai,gg_flag);

                }

                // Same steps as slot 0 for the second remark, drawn into the Rtwo views and
                // reported as slot 1.
                if (i == 1) {

                    if ("".equals(remarks.get(i).getRemark_content())) {
                        holder.Rtwotext.setVisibility(View.GONE);
                    } else {
                        holder.Rtwotext.setVisibility(View.VISIBLE);
                    }
                    holder.reltwo.setVisibility(View.VISIBLE);

                    // Captured as in slot 0; user_id1 must be non-null for the avatar handler's
                    // equals call.
                    final String article_id = remarks.get(i).getArticle_id();
                    final String remark_id = remarks.get(i).getRemark_id();
                    final String user_id1 = remarks.get(i).getUser_id();

                    final int finalI = i;
                    // Step-on for slot 1 works as in slot 0, blocked by a "like" flag.
                    holder.RtwoCai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                if ("like".equals(remarks.get(finalI).getGg_flag())){
                                    //如果点踩就先取消赞
                                    MyToast.showToast(mcontext,"请先取消嘎");
                                }else {

                                    // Here the remark id is read as get(finalI), which is get(1),
                                    // looked up in mPostList at tap time.
                                    FormBody formBody = new FormBody.Builder()
                                            //存入的键，取出来的值
                                            .add("userId", Api.Userid)
                                            .add("remarkId", mPostList.get(position).getRemarks().get(finalI).getRemark_id())
                                            .build();

                                    // As in slot 0, onFailure is empty, so a failed request leaves
                                    // the slot unchanged.
                                    okhttpUtlis.getInstance().sendPost(Api.upcai, formBody, new okhttp3.Callback() {

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            final String message = response.body().string();
                                            //gson解析


                                            final BeanZan beanZan = BeanZan.fromReply(message);

                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (beanZan == null || beanZan.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = beanZan.getData().getGg_count();

                                                    // gg_count from a step-on reply replaces the number
                                                    // in Rtwozan, the same view the like reply writes
                                                    // to.
                                                    holder.Rtwozan.setText("" + gg_count);

                                                    if ("stepon".equals(remarks.get(finalI).getGg_flag())){

                                                        //判断以前是踩还是取消踩
                                                        remarks.get(finalI).setGg_flag("nothing");

                                                        zanandcai(holder.Rtwozan,holder.RtwoCai,"nothing");
                                                    }else {
                                                        //判断以前是踩还是取消踩
                                                        remarks.get(finalI).setGg_flag("stepon");

                                                        zanandcai(holder.Rtwozan,holder.RtwoCai,"stepon");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }
                                    });
                                }

                            }
                        }
                    });

                    //赞
                    holder.Rtwozan.setOnClickListener(new View.OnClickListener() {
                        // Like for slot 1: blocked by "stepon", otherwise Api.upzan and a toggle
                        // between like and nothing. Example: flag like and a reply gg_count of 3
                        // make Rtwozan show 3 and return the flag to nothing.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                if ("stepon".equals(remarks.get(finalI).getGg_flag())){
                                    MyToast.showToast(mcontext,"请先取消尬");
                                }else {

                                    // remarkId comes from get(1) through mPostList, read when
                                    // tapped.
                                    FormBody formBody = new FormBody.Builder()
                                            //存入的键，取出来的值
                                            .add("userId", Api.Userid)
                                            .add("remarkId", mPostList.get(position).getRemarks().get(finalI).getRemark_id())
                                            .build();

                                    okhttpUtlis.getInstance().sendPost(Api.upzan, formBody, new okhttp3.Callback() {

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            final String message = response.body().string();
                                            //gson解析


                                            final BeanZan beanZan = BeanZan.fromReply(message);

                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (beanZan == null || beanZan.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = beanZan.getData().getGg_count();

                                                    holder.Rtwozan.setText("" + gg_count);

                                                    // Read at reply time, like the other handlers, so
                                                    // the outcome depends on replies already applied.
                                                    if ("like".equals(remarks.get(finalI).getGg_flag())){
                                                        //判断以前是点赞还是取消点赞
                                                        remarks.get(finalI).setGg_flag("nothing");

                                                        zanandcai(holder.Rtwozan,holder.RtwoCai,"nothing");

                                                    }else {
                                                        //判断以前是点赞还是取消点赞
                                                        remarks.get(finalI).setGg_flag("like");

                                                        zanandcai(holder.Rtwozan,holder.RtwoCai,"like");
                                            }
                                            }
                                            });
                                            }

                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }
                                    });
                                        }
                            }
                        }
                                    });

                    //回复数量
                    holder.Rtwohuifunum.setText(remarks.get(i).getRemark_num() + "条回复数");
                    //名字
                    holder.Rtwoname.setText(remarks.get(i).getUser_name());
                    //赞数量
                    holder.Rtwozan.setText(remarks.get(i).getLike_num() + "");

                    // An empty remark text hides Rtwotext while the image grid below can still
                    // show.
                    if ("".equals(remarks.get(i).getRemark_content())) {
                        holder.Rtwotext.setVisibility(View.GONE);
                    } else {
                        holder.Rtwotext.setVisibility(View.VISIBLE);
                    }
                    //评论内容
                    holder.Rtwotext.setText(remarks.get(i).getRemark_content());

                    //圆形头像
                    Glide.with(mcontext).load(remarks.get(i).getImage_url()).into(holder.Rtwoimage);
                    //等级
                    Glide.with(mcontext).load(Api.levelBadge(remarks.get(i).getLevel_r())).into(holder.Rtwoch);


                    // The second remark's images follow the same null and empty rules as the
                    // first.
                    List<BeanHomeTwo.DataBean.RemarksBean.ImageBeanX> two_image = remarks.get(i).getImage();


                    final List<BeanImage> beanImages1 = new ArrayList<>();
                    if (two_image != null) {
                        if (two_image.size() != 0) {
                            for (int j = 0; j < two_image.size(); j++) {
                                beanImages1.add(new BeanImage(remarks.get(i).getRemark_content(), two_image.get(j).getThumbnail_url(),
                                        two_image.get(j).getImg_url(), two_image.get(j).getType()));
                            }
                            holder.Rtwogridview.setVisibility(View.VISIBLE);
                            AdapterHoneImage adapterHonemage = new AdapterHoneImage(mcontext, beanImages1);
                            holder.Rtwogridview.setAdapter(adapterHonemage);

                            holder.Rtwogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // position here is the tapped cell index, not the row; the viewer
                                // opens at that index over this remark's images.
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    Intent intent = new Intent(mcontext, ImageCkActivity.class);
                                    intent.putExtra("listdetail", (Serializable) beanImages1);
                                    intent.putExtra("num", position);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                }
                            });


                            // Off-cell touches open PlDetailsActivity with this remark's rid and
                            // aid.
                            holder.Rtwogridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int touchPosition) {

                                    //评论列表
                                    Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                                    intent.putExtra("rid", remark_id);
                                    intent.putExtra("aid", article_id);
                                    mcontext.startActivity(intent);
                                    return true;
                                }
                            });
                        } else {
                            holder.Rtwogridview.setVisibility(View.GONE);
                        }
                    }

                    /******************************************************************************/
                    /* 长按点击事件
                     */
                    holder.reltwo.setOnLongClickListener(new View.OnLongClickListener() {
                        // Slot index 1 lets the listener find getRemarks().get(1); returning true
                        // consumes the press.
                        @Override
                        public boolean onLongClick(View v) {
                            if (mClickListenerlongone != null) {
                                //点击事件转发到数据的index
                                mClickListenerlongone.onLongitemClick(position, 1);
                            }
                            return true;
                        }
                    });

                    holder.Rtwoimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                // user_id1 is compared with the logged-in id; a match posts an
                                // empty String on EventBus instead of opening UserDetailsActivtiy.
                                if (user_id1.equals(Api.Userid)) {
                                    //主界面
                                    EventBus.getDefault().post("");
                                } else {
                                    Intent intent2 = new Intent(mcontext, UserDetailsActivtiy.class);
                                    intent2.putExtra("uid", user_id1);
                                    mcontext.startActivity(intent2);
                                }
                            }
                        }
                    });

                    /******************************************************************/
                    /*
                     * 点击进入评论详情列表
                     */
                    holder.reltwo.setOnClickListener(new View.OnClickListener() {
                        // A tap on reltwo opens the reply list for this remark.
                        @Override
                        public void onClick(View view) {
                            //评论列表
                            Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                            intent.putExtra("rid", remark_id);
                            intent.putExtra("aid", article_id);
                            mcontext.startActivity(intent);
                        }
                    });

                    //等级点击
                    holder.Rtwoch.setOnClickListener(new View.OnClickListener() {
                        // LevelActivity opens for user_id1 once logged in.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                Intent intent = new Intent(mcontext, LevelActivity.class);
                                intent.putExtra("uid", user_id1);
                                mcontext.startActivity(intent);
                            }
                        }
                    });

                    //神评判断
                    if ("0".equals(remarks.get(i).getIs_god())) {
                        // Hidden only for is_god "0"; null shows it.
                        holder.Rtwozha.setVisibility(View.GONE);
                    } else {
                        holder.Rtwozha.setVisibility(View.VISIBLE);
                    }

                    // Drawn at bind from the stored flag; a null flag draws as step-on, because
                    // zanandcai treats any value other than nothing and like that way.
                    String gg_flag = remarks.get(i).getGg_flag();
                    zanandcai(holder.Rtwozan,holder.RtwoCai,gg_flag);

                }

                // Third slot, same steps into the Rthree views and reported as slot 2; remarks at
                // index 3 and above are not shown.
                if (i == 2) {

                    if ("".equals(remarks.get(i).getRemark_content())) {
                        holder.Rthreetext.setVisibility(View.GONE);
                    } else {
                        holder.Rthreetext.setVisibility(View.VISIBLE);
                    }
                    holder.relthree.setVisibility(View.VISIBLE);

                    // Captured as before; user_id2 must be non-null.
                    final String article_id = remarks.get(i).getArticle_id();
                    final String remark_id = remarks.get(i).getRemark_id();
                    final String user_id2 = remarks.get(i).getUser_id();

                    final int finalI = i;
                    // Step-on for slot 2, blocked by a "like" flag.
                    holder.RthreeCai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                if ("like".equals(remarks.get(finalI).getGg_flag())){
                                    //如果点踩就先取消赞
                                    MyToast.showToast(mcontext,"请先取消嘎");
                                }else {

                                    // remarkId is get(2) through mPostList at tap time.
                                    FormBody formBody = new FormBody.Builder()
                                            //存入的键，取出来的值
                                            .add("userId", Api.Userid)
                                            .add("remarkId", mPostList.get(position).getRemarks().get(finalI).getRemark_id())
                                            .build();

                                    okhttpUtlis.getInstance().sendPost(Api.upcai, formBody, new okhttp3.Callback() {

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            final String message = response.body().string();
                                            //gson解析


                                            final BeanZan beanZan = BeanZan.fromReply(message);

                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (beanZan == null || beanZan.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = beanZan.getData().getGg_count();

                                                    holder.Rthreezan.setText("" + gg_count);

                                                    // The reply-time flag decides the new state, as in
                                                    // the other slots.
                                                    if ("stepon".equals(remarks.get(finalI).getGg_flag())){
                                                        //判断以前是踩还是取消踩
                                                        remarks.get(finalI).setGg_flag("nothing");

                                                        zanandcai(holder.Rthreezan,holder.RthreeCai,"nothing");
                                                    }else {
                                                        //判断以前是踩还是取消踩
                                                        remarks.get(finalI).setGg_flag("stepon");

                                                        zanandcai(holder.Rthreezan,holder.RthreeCai,"stepon");
                                                    }
                                                }
                                            });
                                        }

                                        // Failure changes nothing and shows nothing.
                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }
                                    });
                                }

                            }
                        }
                    });

                    //赞
                    holder.Rthreezan.setOnClickListener(new View.OnClickListener() {
                        // Like for slot 2, blocked by a "stepon" flag.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if ("stepon".equals(remarks.get(finalI).getGg_flag())){
                                    MyToast.showToast(mcontext,"请先取消尬");
                                }else {
                                    // remarkId from get(2) at tap time.
                                    FormBody formBody = new FormBody.Builder()
                                            //存入的键，取出来的值
                                            .add("userId", Api.Userid)
                                            .add("remarkId", mPostList.get(position).getRemarks().get(finalI).getRemark_id())
                                            .build();

                                    okhttpUtlis.getInstance().sendPost(Api.upzan, formBody, new okhttp3.Callback() {

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {

                                            final String message = response.body().string();
                                            //gson解析


                                            final BeanZan beanZan = BeanZan.fromReply(message);

                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (beanZan == null || beanZan.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = beanZan.getData().getGg_count();

                                                    holder.Rthreezan.setText("" + gg_count);

                                                    // Toggles between like and nothing; for example like
                                                    // becomes nothing and both icons return to their
                                                    // defaults.
                                                    if ("like".equals(remarks.get(finalI).getGg_flag())){
                                                        //判断以前是点赞还是取消点赞
                                                        remarks.get(finalI).setGg_flag("nothing");

                                                        zanandcai(holder.Rthreezan,holder.RthreeCai,"nothing");

                                                    }else {
                                                        //判断以前是点赞还是取消点赞
                                                        remarks.get(finalI).setGg_flag("like");

                                                        zanandcai(holder.Rthreezan,holder.RthreeCai,"like");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {

                                        }
                                    });
                                }

                            }
                        }
                    });

                    // Reply count with a fixed suffix, so a remark_num of 4 gives "4条回复数".
                    holder.Rthreehuifunum.setText(remarks.get(i).getRemark_num() + "条回复数");
                    holder.Rthreename.setText(remarks.get(i).getUser_name());
                    // like_num at bind, overwritten by later replies' gg_count.
                    holder.Rthreezan.setText(remarks.get(i).getLike_num() + "");

                    if ("".equals(remarks.get(i).getRemark_content())) {
                        holder.Rthreetext.setVisibility(View.GONE);
                    } else {
                        holder.Rthreetext.setVisibility(View.VISIBLE);
                    }

                    holder.Rthreetext.setText(remarks.get(i).getRemark_content());

                    Glide.with(mcontext).load(remarks.get(i).getImage_url()).into(holder.Rthreeimage);

                    Glide.with(mcontext).load(Api.levelBadge(remarks.get(i).getLevel_r())).into(holder.Rthreech);


                    // Same null and empty rules for the third remark's images.
                    List<BeanHomeTwo.DataBean.RemarksBean.ImageBeanX> three_image = remarks.get(i).getImage();


                    final List<BeanImage> beanImages1 = new ArrayList<>();
                    if (three_image != null) {
                        if (three_image.size() != 0) {
                            for (int j = 0; j < three_image.size(); j++) {

                                beanImages1.add(new BeanImage(remarks.get(i).getRemark_content(), three_image.get(j).getThumbnail_url(),
                                        three_image.get(j).getImg_url(), three_image.get(j).getType()));
                            }
                            holder.Rthreegridview.setVisibility(View.VISIBLE);
                            AdapterHoneImage adapterHonemage = new AdapterHoneImage(mcontext, beanImages1);
                            holder.Rthreegridview.setAdapter(adapterHonemage);

                            holder.Rthreegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // position is the tapped cell, shadowing the row position inside
                                // this method.
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                    Intent intent = new Intent(mcontext, ImageCkActivity.class);
                                    intent.putExtra("listdetail", (Serializable) beanImages1);
                                    intent.putExtra("num", position);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(intent);
                                }
                            });

                            // Off-cell touches open the reply list for this remark.
                            holder.Rthreegridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int touchPosition) {

                                    //评论列表
                                    Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                                    intent.putExtra("rid", remark_id);
                                    intent.putExtra("aid", article_id);
                                    mcontext.startActivity(intent);
                                    return true;
                                }
                            });
                        } else {
                            holder.Rthreegridview.setVisibility(View.GONE);
                        }
                    }

                    /******************************************************************************/
                    /* 长按点击事件
                     */
                    holder.relthree.setOnLongClickListener(new View.OnLongClickListener() {
                        // Slot index 2 goes to the listener; returning true consumes the press.
                        @Override
                        public boolean onLongClick(View v) {
                            if (mClickListenerlongone != null) {
                                //点击事件转发到数据的index
                                mClickListenerlongone.onLongitemClick(position, 2);
                            }
                            return true;
                        }
                    });

                    holder.Rthreeimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {

                                // Tapping the user's own avatar posts on EventBus; any other
                                // author opens the profile.
                                if (user_id2.equals(Api.Userid)) {
                                    //主界面
                                    EventBus.getDefault().post("");
                                } else {
                                    Intent intent2 = new Intent(mcontext, UserDetailsActivtiy.class);
                                    intent2.putExtra("uid", user_id2);
                                    mcontext.startActivity(intent2);
                                }
                            }

                        }
                    });

                    /******************************************************************/
                    /*
                     * 点击进入评论详情列表
                     */
                    holder.relthree.setOnClickListener(new View.OnClickListener() {
                        // Opens the reply list for this remark.
                        @Override
                        public void onClick(View view) {
                            //评论列表
                            Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                            intent.putExtra("rid", remark_id);
                            intent.putExtra("aid", article_id);
                            mcontext.startActivity(intent);
                        }
                    });

                    //等级点击
                    holder.Rthreech.setOnClickListener(new View.OnClickListener() {
                        // Level screen for user_id2 once logged in.
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                //第三方授权登录
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                Intent intent = new Intent(mcontext, LevelActivity.class);
                                intent.putExtra("uid", user_id2);
                                mcontext.startActivity(intent);
                            }
                        }
                    });

                    //神评判断
                    if ("0".equals(remarks.get(i).getIs_god())) {
                        // Hidden only for "0".
                        holder.Rthreezha.setVisibility(View.GONE);
                    } else {
                        holder.Rthreezha.setVisibility(View.VISIBLE);
                    }

                    String gg_flag = remarks.get(i).getGg_flag();

                    // Final draw of slot 2 from its stored flag.
                    zanandcai(holder.Rthreezan,holder.RthreeCai,gg_flag);
                }
            }

            /******************************************************************************/
            /* Response 评论数据结束
             */
        }
    }

    /**
     * Draws one remark slot's like and step-on state: "nothing" shows both default icons, "like"
     * highlights zan, and any other value, "stepon" and null included, highlights cai. Example:
     * null is neither "nothing" nor "like", so cai gets home_cai_liang and zan home_zan.
     */
    private void zanandcai(TextView zan, TextView cai, String gg_flag) {
        if (!"nothing".equals(gg_flag)) {
            if ("like".equals(gg_flag)){
                // A NullPointerException in these three lines is caught, leaving zan's drawable
                // unchanged, and the cai reset below still runs.
                try {
                    Drawable nav_up= mcontext.getResources().getDrawable(R.drawable.home_zan_liang);
                    // setCompoundDrawables uses the drawable's current bounds, so they are set
                    // first to a square of ScreenUtils.dip2px(mcontext, 39) on each side; the
                    // default icons keep their intrinsic size.
                    nav_up.setBounds(0,0, ScreenUtils.dip2px(mcontext,39),ScreenUtils.dip2px(mcontext,39));
                    zan.setCompoundDrawables(nav_up,null,null,null);
                }catch (NullPointerException e){

                }
                // Resetting the other button matters when switching, for example from step-on to
                // like, so that cai's highlight goes away.
                cai.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.home_cai), null, null, null);
            }else {
                // Same sizing for the step-on highlight; this branch has no catch.
                Drawable nav_up= mcontext.getResources().getDrawable(R.drawable.home_cai_liang);
                nav_up.setBounds(0,0, ScreenUtils.dip2px(mcontext,39),ScreenUtils.dip2px(mcontext,39));
                cai.setCompoundDrawables(nav_up,null,null,null);

                zan.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            }
        } else {
            // Both buttons return to their default icons for "nothing".
            zan.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.home_zan), null, null, null);
            cai.setCompoundDrawablesWithIntrinsicBounds(mcontext.getResources().getDrawable(R.mipmap.home_cai), null, null, null);
        }
    }

    /*************************************************************************/
    private void zzqq(final int position, final ViewHolder holder) {

        // Chooses the endpoint from is_track at tap time: 1 sends Api.delzz, any other value
        // Api.insertzz.
        String url;
        if (1 == mPostList.get(position).getInfo().getIs_track()) {
            //追踪
            url = Api.delzz;
        } else {
            //未追踪
            url = Api.insertzz;
        }

        // The post is named by its article id; userId is Api.Userid as given, so the caller must
        // have done the login check.
        FormBody formBody = new FormBody.Builder()
                //存入的键，取出来的值
                .add("userId", Api.Userid)
                .add("articleId", mPostList.get(position).getInfo().getArticle_id())
                .build();

        okhttpUtlis.getInstance().sendPost(url, formBody, new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read on the callback thread and compared as one string below.
                final String message = response.body().string();

                // Matching is by exact text, so a body with other spacing or extra fields falls
                // through. The two code 500 bodies end handling with no change and no message; the
                // self-track body only shows a toast.
                if ("{\"code\":500,\"message\":\"1\"}".equals(message)) {
                    return;
                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(message)) {
                    return;
                } else if ("{\"code\":200,\"message\":\"不可以追踪自己的帖子哦！\"}".equals(message)) {
                    // The toast has to be posted to the UI thread.
                    mcontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MyToast.showToast(mcontext, "不可以追踪自己的帖子哦");
                        }
                    });
                    return;
                } else if ("{\"code\":200,\"message\":\"success\"}".equals(message)) {
                    // This compact success body ends handling too, so neither the icon nor the
                    // count changes; a reply of exactly {"code":200,"message":"success"} leaves
                    // is_track as it was.
                    return;
                }


                // The spaced success body is also skipped; any other text is parsed as BeanaZZcg,
                // and only this path updates the row.
                if (!message.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                    //gson解析
                    Gson gson = new Gson();
                    // Parsed on the callback thread; the object is then read on the UI thread.
                    final BeanaZZcg beanaZZcg = gson.fromJson(message, BeanaZZcg.class);

                    mcontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog opens before the data is read, and mHandler closes it
                            // 2000 ms later whether or not the update below succeeds.
                            loadingDialog = loadDialogUtils.createLoadingDialog(mcontext, "加载中...");
                            mHandler.sendEmptyMessageDelayed(1, 2000);
                            try {

                                // A reply without data throws inside the try, and the catch skips
                                // the icon, flag and count changes without a message.
                                final int track_num = beanaZZcg.getData().getTrack_num();

                                // is_track is read again at reply time. Example: is_track 0 and
                                // track_num 7 give icon zzxz, is_track 1, a toast, and zz_num
                                // "7人追踪中".
                                if (1 == mPostList.get(position).getInfo().getIs_track()) {
                                    //追踪
                                    holder.mImageZzz.setBackgroundResource(R.drawable.zzz);

                                    //跟新数据
                                    mPostList.get(position).getInfo().setIs_track(0);
                                    MyToast.showToast(mcontext, "取消追踪成功");

                                    holder.zz_num.setText(track_num + "人追踪中");

                                } else {
                                    //未追踪
                                    holder.mImageZzz.setBackgroundResource(R.drawable.zzxz);

                                    //跟新数据
                                    mPostList.get(position).getInfo().setIs_track(1);
                                    MyToast.showToast(mcontext, "追踪成功");

                                    holder.zz_num.setText(track_num + "人追踪中");
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
            // A failed request changes nothing and shows nothing.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Sends a follow or unfollow request for the post's author and updates this row's button and
     * bean; its caller has already done the login check.
     */
    private void gzqq(final int position, final ViewHolder holder) {

        String followsub;
        // The button is switched before the request is sent, but isFollow only changes in the
        // response handler. After a network failure or an error reply, the button stays switched
        // and isFollow keeps its old value.
        if (1 == mPostList.get(position).getIsFollow()) {
            // isFollow 1 means followed, so the unfollow endpoint is used and the button takes its
            // follow look at once.
            followsub = Api.delgz;
            holder.mGz.setText("关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_sex_gz);
        } else {
            // Any other value sends Api.insertgz and shows the unfollow look.
            followsub = Api.insertgz;
            holder.mGz.setText("取消关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
        }

        // F_UserId is the post author's user_id; userId is the logged-in id.
        FormBody formBody = new FormBody.Builder()
                //存入的键，取出来的值
                .add("userId", Api.Userid)
                .add("F_UserId", mPostList.get(position).getInfo().getUser_id())
                .build();

        okhttpUtlis.getInstance().sendPost(followsub, formBody, new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Read on the callback thread and matched below as exact text.
                final String message = response.body().string();

                // Both code 500 bodies stop here without any message.
                if ("{\"code\":500,\"message\":\"1\"}".equals(message)) {
                    return;
                } else if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(message)) {
                    return;
                }

                // Only the success body, in either spacing, counts as done: the dialog opens and
                // isFollow flips. The flip reads isFollow at reply time, not the value that chose
                // the endpoint.
                if ("{\"code\":200,\"message\":\"success\"}".equals(message)
                        || message.equals("{ \"code\": 200, \"message\": \"success\" }")) {

                    // Only this row's bean changes; other rows by the same author keep their
                    // isFollow and button until they are bound again.
                    mcontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Same 2000 ms dialog as in zzqq, closed through mHandler.
                            loadingDialog = loadDialogUtils.createLoadingDialog(mcontext, "加载中...");
                            mHandler.sendEmptyMessageDelayed(1, 2000);

                            // Example: isFollow 1 at reply time becomes 0 with an unfollow toast;
                            // 0 or any other value becomes 1.
                            if (1 == mPostList.get(position).getIsFollow()) {
                                //取消关注
                                mPostList.get(position).setIsFollow(0);
                                MyToast.showToast(mcontext, "取消关注成功");
                            } else {
                                //关注
                                mPostList.get(position).setIsFollow(1);
                                MyToast.showToast(mcontext, "关注成功");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /*************************************************************************/

    private Handler mHandler = new Handler() {
        // The no-argument Handler constructor ties it to the Looper of the thread that builds the
        // adapter. Message what 1 passes whatever loadingDialog holds at that moment to
        // closeDialog, so two replies within 2000 ms open two dialogs and both messages pass the
        // newer one.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other what values are ignored; gzqq and zzqq only ever send 1.
            if (msg.what == 1) {
                loadDialogUtils.closeDialog(loadingDialog);
            }
        }
    };

    @Override
    public int getItemCount() {

        // Reads the live list size each time, so the list must stay non-null for the adapter's
        // lifetime.
        return mPostList.size();
    }

}
