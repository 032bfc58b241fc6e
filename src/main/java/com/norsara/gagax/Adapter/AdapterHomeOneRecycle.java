/*
 * Turns a list of BeanHomeOne.DataBean posts into RecyclerView cards, each with an author header,
 * counters, a tag, a block of one to six pictures and up to three remark slots. Clicks go three
 * ways: to the host through the optional listener fields set by the setters, to other activities
 * through Intents on mcontext, or to the server as OkHttp form posts through okhttpUtlis, whose
 * callbacks do their view and list work inside runOnUiThread. mPostList is read by position on
 * every bind and every handler, and the follow, track and like/tread callbacks write new flags
 * back so later binds show them. zanandcai is the one place that maps a remark's gg_flag to the
 * icons on its two count views.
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
import com.norsara.gagax.Activtiy.ImageCkActivity;
import com.norsara.gagax.Activtiy.LevelActivity;
import com.norsara.gagax.Activtiy.PlDetailsActivity;
import com.norsara.gagax.Activtiy.UserDetailsActivtiy;
import com.norsara.gagax.Bean.BeanHomeOne;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.Bean.BeanZan;
import com.norsara.gagax.Bean.BeanaZZcg;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.Api;
import com.norsara.gagax.Utils.CircleImageView;
import com.norsara.gagax.Utils.MyGridView;
import com.norsara.gagax.Utils.MyToast;
import com.norsara.gagax.Utils.RoundImageView;
import com.norsara.gagax.Utils.UmengDl;
import com.norsara.gagax.Utils.loadDialogUtils;
import com.norsara.gagax.Utils.okhttpUtlis;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter keeps the list reference it is given and never copies it, so items the caller adds
 * or removes are seen by getItemCount at once. Because every handler captures the bound position,
 * the caller must notify the adapter after changing the list, or older handlers act on whatever
 * item now sits at that index.
 */
public class AdapterHomeOneRecycle extends RecyclerView.Adapter<AdapterHomeOneRecycle.ViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount returns its size, and onBindViewHolder,
     * gzqq and zzqq all look items up in it by index.
     */
    private List<BeanHomeOne.DataBean> mPostList;
    /**
     * Typed as Activity rather than Context because the callbacks need runOnUiThread and every
     * launch uses startActivity; it is also the Glide and Resources source.
     */
    private Activity mcontext;

    /**
     * Setting null is allowed; the long-press handler on linitem checks for null before calling
     * it.
     */
    public void setOnItemClickListenerlong(OnLongClickListener mClickListenerlong) {
        this.mClickListenerlong = mClickListenerlong;
    }
    OnLongClickListener mClickListenerlong;
    // 长按 监听接口
    public interface OnLongClickListener {
        /**
         * Receives the adapter position captured when the row was bound, not the row's current
         * position.
         */
        public void onLongClick(int position);
    }
    /**
     * Used only by long presses on the three remark slots; position is the post's bound index and
     * i is the slot number 0, 1 or 2, matching the remark's index in getRemarkMap().
     */
    public interface OnLongitemClickListener {
        public void onLongitemClick(int position, int i);
    }
    /**
     * Optional; relone, reltwo and relthree long presses skip the call when this is null but still
     * consume the press.
     */
    OnLongitemClickListener mClickListenerlongone;

    public void setOnItemClickListenerlongone(OnLongitemClickListener mClickListenerlongone) {
        this.mClickListenerlongone = mClickListenerlongone;
    }

    // 点击监听接口
    public interface OnItemClickListener {
        /**
         * One interface serves four host callbacks: whole-item click, remark-area click, tag click
         * and share click, each held in its own field below.
         */
        public void onItemClick(int position);
    }

    /**
     * Called on a click of linitem with no login check; null means the click does nothing.
     */
    OnItemClickListener mClickListener;
    /**
     * Called from the lin_pl click, and only when Api.Userid is not empty; when this field is null
     * the click does nothing, not even the login toast.
     */
    OnItemClickListener mClickListenerPl;
    /**
     * Called when the bq tag view is clicked; there is no login check on this path.
     */
    OnItemClickListener mClickListenerbq;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setOnItemClickListenerPl(OnItemClickListener mClickListenerPl) {
        this.mClickListenerPl = mClickListenerPl;
    }

    public void setOnItemClickListenerbq(OnItemClickListener mClickListenerbq) {
        this.mClickListenerbq = mClickListenerbq;
    }

    public void setOnItemClickListenerfx(OnItemClickListener mClickListenerfx) {
        this.mClickListenerfx = mClickListenerfx;
    }

    /**
     * Called when lin_fx is clicked; like the item and tag listeners it runs without the empty
     * Userid check.
     */
    OnItemClickListener mClickListenerfx;

    /**
     * Neither argument is checked; mPostList must not be null because getItemCount calls size on
     * it, and context must stay alive for as long as handlers may fire.
     */
    public AdapterHomeOneRecycle(List<BeanHomeOne.DataBean> mPostList, Activity context) {
        this.mPostList = mPostList;
        this.mcontext = context;
    }

    /**
     * Holds every view of item_fragment_home_list once, found in the constructor; the picture area
     * has one single image plus five LinearLayout groups for two to six pictures, and the remark
     * area has three fixed slots of the same shape.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mImageoneOne;
        private RoundImageView mImagetwoOne;
        private RoundImageView mImagetwoTwo;
        private LinearLayout mImageLintwo;
        private RoundImageView mImagethreeOne;
        private RoundImageView mImagethreeTwo;
        private RoundImageView mImagethreeThree;
        private LinearLayout mImageLinthree;
        private RoundImageView mImagefourOne;
        private RoundImageView mImagefourTwo;
        private RoundImageView mImagefourThree;
        private RoundImageView mImagefourFour;
        private LinearLayout mImageLinfour;
        private RoundImageView mImagefiveOne;
        private RoundImageView mImagefiveTwo;
        private RoundImageView mImagefiveThree;
        private RoundImageView mImagefiveFour;
        private RoundImageView mImagefiveFive;
        private LinearLayout mImageLinfive;
        private RoundImageView mImagesixOne;
        private RoundImageView mImagesixTwo;
        private RoundImageView mImagesixThree;
        private RoundImageView mImagesixFour;
        private RoundImageView mImagesixFive;
        private RoundImageView mImagesixSix;
        private LinearLayout mImageLinsix;
        /**
         * The lin_pl view under the top remarks, not the row root (itemView).
         */
        LinearLayout lin_pl;
        /**
         * Click and long-press target for the whole post; both report the bound position to the
         * host.
         */
        LinearLayout linitem;
        /**
         * Click target that runs zzqq after the login check.
         */
        LinearLayout mLinZzz;//追踪
        /**
         * Its background shows the track state: zzxz when is_track is 1, zzz otherwise, set on
         * bind and again in zzqq after a parsed reply.
         */
        ImageView mImageZzz;//追踪文字图片
        LinearLayout lin_fx;
        CircleImageView tx;
        ImageView ch;
        /**
         * Text and background show the follow state; gzqq switches both as soon as it is clicked.
         */
        TextView mGz;//关注
        TextView name;
        TextView pl_num;
        TextView fx_num;
        TextView zz_num;
        TextView num;
        TextView text;
        TextView bq;
        /**
         * Only ever hidden, when the post has a non-null but empty image list; nothing in this
         * adapter sets an adapter on it.
         */
        MyGridView mGridview;

        /**
         * Made VISIBLE only when the post has at least one remark; each slot's text, grid and star
         * icon toggles depend on that remark's own fields.
         */
        RelativeLayout relone;//第一层
        TextView Ronetext;//文字内容
        MyGridView Ronegridview;//内容九宫格
        CircleImageView Roneimage;  //头像
        TextView Ronename;          //姓名
        ImageView Ronech;           //等级
        TextView Ronezan;           //赞
        TextView Ronehuifunum;      //回复数
        /**
         * Hidden when the remark's is_flag is exactly "0", shown for any other value.
         */
        ImageView Ronezha;

        RelativeLayout reltwo;
        TextView Rtwotext;//文字内容
        MyGridView Rtwogridview;//内容九宫格
        CircleImageView Rtwoimage;  //头像
        TextView Rtwoname;          //姓名
        ImageView Rtwoch;           //等级
        TextView Rtwozan;           //赞
        TextView Rtwohuifunum;      //回复数
        ImageView Rtwozha;

        RelativeLayout relthree;
        TextView Rthreetext;//文字内容
        MyGridView Rthreegridview;//内容九宫格
        CircleImageView Rthreeimage;  //头像
        TextView Rthreename;          //姓名
        ImageView Rthreech;           //等级
        TextView Rthreezan;           //赞
        TextView Rthreehuifunum;      //回复数
        ImageView Rthreezha;

        /**
         * The tread count view for slot one; its icon changes through zanandcai together with
         * Ronezan.
         */
        TextView RoneCai;//踩1
        TextView RtwoCai;//踩2
        TextView RthreeCai;//踩3

        /**
         * Every findViewById result is stored without a null check, so a layout missing one of
         * these ids leaves the field null and the first bind that touches it throws.
         */
        public ViewHolder(View view) {
            super(view);
            lin_pl = view.findViewById(R.id.lin_pl);
            linitem = view.findViewById(R.id.linitem);
            mLinZzz = view.findViewById(R.id.lin_zzz);
            mImageZzz = view.findViewById(R.id.image_zzz);
            lin_fx = view.findViewById(R.id.lin_fx);
            tx = view.findViewById(R.id.tx);
            ch = view.findViewById(R.id.ch);
            mGz = view.findViewById(R.id.gz);
            name = view.findViewById(R.id.name);
            pl_num = view.findViewById(R.id.pl_num);
            fx_num = view.findViewById(R.id.fx_num);
            zz_num = view.findViewById(R.id.zz_num);
            num = view.findViewById(R.id.num);
            text = view.findViewById(R.id.text);
            bq = view.findViewById(R.id.bq);
            mGridview = view.findViewById(R.id.Gridview);
            //第一层
            relone = view.findViewById(R.id.relone);
            Ronetext = view.findViewById(R.id.Ronetext);
            Ronegridview = view.findViewById(R.id.Ronegridview);
            Roneimage = view.findViewById(R.id.Roneimage);
            Ronename = view.findViewById(R.id.Ronename);
            Ronech = view.findViewById(R.id.Ronech);
            Ronezan = view.findViewById(R.id.Ronezan);
            Ronehuifunum = view.findViewById(R.id.Ronehuifunum);
            Ronezha = view.findViewById(R.id.Ronezha);
            //第二层
            reltwo = view.findViewById(R.id.reltwo);
            Rtwotext = view.findViewById(R.id.Rtwotext);
            Rtwogridview = view.findViewById(R.id.Rtwogridview);
            Rtwoimage = view.findViewById(R.id.Rtwoimage);
            Rtwoname = view.findViewById(R.id.Rtwoname);
            Rtwoch = view.findViewById(R.id.Rtwoch);
            Rtwozan = view.findViewById(R.id.Rtwozan);
            Rtwohuifunum = view.findViewById(R.id.Rtwohuifunum);
            Rtwozha = view.findViewById(R.id.Rtwozha);
            //第三层
            relthree = view.findViewById(R.id.relthree);
            Rthreetext = view.findViewById(R.id.Rthreetext);
            Rthreegridview = view.findViewById(R.id.Rthreegridview);
            Rthreeimage = view.findViewById(R.id.Rthreeimage);
            Rthreename = view.findViewById(R.id.Rthreename);
            Rthreech = view.findViewById(R.id.Rthreech);
            Rthreezan = view.findViewById(R.id.Rthreezan);
            Rthreehuifunum = view.findViewById(R.id.Rthreehuifunum);
            Rthreezha = view.findViewById(R.id.Rthreezha);

            RoneCai = view.findViewById(R.id.RoneCai);
            RtwoCai = view.findViewById(R.id.RtwoCai);
            RthreeCai = view.findViewById(R.id.RthreeCai);
            // The single-picture case toggles this image view directly, while the two- to
            // six-picture cases toggle their wrapping LinearLayout.
            mImageoneOne = (RoundImageView) view.findViewById(R.id.Imageone_one);

            mImagetwoOne = (RoundImageView) view.findViewById(R.id.Imagetwo_one);
            mImagetwoTwo = (RoundImageView) view.findViewById(R.id.Imagetwo_two);
            mImageLintwo = (LinearLayout) view.findViewById(R.id.ImageLintwo);

            mImagethreeOne = (RoundImageView) view.findViewById(R.id.Imagethree_one);
            mImagethreeTwo = (RoundImageView) view.findViewById(R.id.Imagethree_two);
            mImagethreeThree = (RoundImageView) view.findViewById(R.id.Imagethree_three);
            mImageLinthree = (LinearLayout) view.findViewById(R.id.ImageLinthree);

            mImagefourOne = (RoundImageView) view.findViewById(R.id.Imagefour_one);
            mImagefourTwo = (RoundImageView) view.findViewById(R.id.Imagefour_two);
            mImagefourThree = (RoundImageView) view.findViewById(R.id.Imagefour_three);
            mImagefourFour = (RoundImageView) view.findViewById(R.id.Imagefour_four);
            mImageLinfour = (LinearLayout) view.findViewById(R.id.ImageLinfour);

            mImagefiveOne = (RoundImageView) view.findViewById(R.id.Imagefive_one);
            mImagefiveTwo = (RoundImageView) view.findViewById(R.id.Imagefive_two);
            mImagefiveThree = (RoundImageView) view.findViewById(R.id.Imagefive_three);
            mImagefiveFour = (RoundImageView) view.findViewById(R.id.Imagefive_four);
            mImagefiveFive = (RoundImageView) view.findViewById(R.id.Imagefive_five);
            mImageLinfive = (LinearLayout) view.findViewById(R.id.ImageLinfive);

            mImagesixOne = (RoundImageView) view.findViewById(R.id.Imagesix_one);
            mImagesixTwo = (RoundImageView) view.findViewById(R.id.Imagesix_two);
            mImagesixThree = (RoundImageView) view.findViewById(R.id.Imagesix_three);
            mImagesixFour = (RoundImageView) view.findViewById(R.id.Imagesix_four);
            mImagesixFive = (RoundImageView) view.findViewById(R.id.Imagesix_five);
            mImagesixSix = (RoundImageView) view.findViewById(R.id.Imagesix_six);
            mImageLinsix = (LinearLayout) view.findViewById(R.id.ImageLinsix);


        }
    }

    /**
     * One view type only; attachToRoot is false because RecyclerView adds the row to parent
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fragment_home_list, parent, false);

        return new ViewHolder(view);
    }

    // 加载Dialog
    private Dialog loadingDialog;
    /**
     * 延时关闭加载Dialog
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; gzqq and zzqq send it with a 2000 ms delay after creating
            // loadingDialog, so the loading dialog shows for about two seconds regardless of
            // anything else. The Handler is built with the no-argument constructor, so it runs on
            // the looper of the thread that creates the adapter.
            if (msg.what == 1) {

                // Closes whatever dialog loadingDialog refers to at the moment the message
                // arrives, which is the one created most recently by either callback.
                loadDialogUtils.closeDialog(loadingDialog);
            }
        }
    };
    /**
     * Fills every part of the card from mPostList.get(position) and attaches all click handlers.
     * Handlers capture position at bind time and act on that index until the row is bound again.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Many branches below only show views, for example relone becomes VISIBLE for a remark but
        // is never set back to GONE, and the picture groups are left alone when the image list is
        // null; marking the holder non-recyclable keeps RecyclerView from handing this holder,
        // with that earlier state, to another post.
        holder.setIsRecyclable(false);
        // Every header value comes through getTrackMap(); a post whose getTrackMap() is null
        // throws on this first line.
        holder.name.setText(mPostList.get(position).getTrackMap().getUser_name());
        // Appending "" turns the value into a String, so setText takes the CharSequence overload
        // instead of the int one that would look the number up as a string resource id.
        holder.pl_num.setText(mPostList.get(position).getTrackMap().getTotal_Num() + "");
        holder.fx_num.setText(mPostList.get(position).getTrackMap().getShare_num() + "");

        // The track count plus a fixed suffix; zzqq rewrites this same view in the same format
        // with the count from the server, for example 5 becomes "5" followed by the suffix.
        holder.zz_num.setText(mPostList.get(position).getTrackMap().getTrack_num() + "人追踪中");
        holder.num.setText(mPostList.get(position).getTrackMap().getBrowse_num() + "");

        // Only an exactly empty string hides the text; a null content keeps it VISIBLE and,
        // because of the + "" below, shows the four letters "null".
        if ("".equals(mPostList.get(position).getTrackMap().getContent())) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
        }
        holder.text.setText(mPostList.get(position).getTrackMap().getContent() + "");
        // Type "0", "1" and "2" each pick a fixed tag label; null or any other value skips all
        // three tests and leaves bq's text as it already was.
        String type = mPostList.get(position).getTrackMap().getType();
        if (type != null) {
            if (type.equals("0")) {
                holder.bq.setText("#脑洞");
            }
            if (type.equals("1")) {
                holder.bq.setText("#接梗");
            }
            if (type.equals("2")) {
                holder.bq.setText("#逗圈");
            }
        }

        // Glide.with on an Activity ties the request to that activity's lifecycle, so loads stop
        // when it is destroyed.
        Glide.with(mcontext).load(mPostList.get(position).getTrackMap().getHead_imgage())
                .into(holder.tx);
        // The level badge image is whatever Api.levelBadge returns for the level value.
        Glide.with(mcontext).load(Api.levelBadge(mPostList.get(position).getTrackMap().getLevel_t())).into(holder.ch);
        // Captured once for the closures below; if the author id is null, a click by a logged-in
        // user throws on user_id.equals.
        final String user_id = mPostList.get(position).getTrackMap().getUser_id();
        // With an empty Api.Userid the handler calls UmengDl.initVerify and toasts; when the
        // author is the current user it posts an empty String on the default EventBus instead of
        // opening a profile, otherwise it opens UserDetailsActivtiy with the author's id as "uid".
        holder.tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(Api.Userid)) {
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    if (user_id.equals(Api.Userid)) {
                        EventBus.getDefault().post("");
                    } else {
                        Intent intent1 = new Intent(mcontext, UserDetailsActivtiy.class);
                        intent1.putExtra("uid", user_id);
                        mcontext.startActivity(intent1);
                    }
                }
            }
        });
        // Opens LevelActivity for the post author after the login check, including when the author
        // is the current user.
        holder.ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(Api.Userid)) {
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    Intent intent1 = new Intent(mcontext, LevelActivity.class);
                    intent1.putExtra("uid", user_id);
                    mcontext.startActivity(intent1);
                }
            }
        });
        // Only a follow value of exactly 1 shows the unfollow label; gzqq makes the same test to
        // choose between Api.delgz and Api.insertgz, so the label and the request it sends stay in
        // step.
        if (1 == (mPostList.get(position).getTrackMap().getFollow())) {
            holder.mGz.setText("取消关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_s_hui_yuan);

        } else {
            holder.mGz.setText("关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_sex_gz);
        }
        // zzqq flips these two backgrounds on a parsed reply, using the same is_track == 1 test to
        // choose Api.delzz or Api.insertzz.
        if (1 == (mPostList.get(position).getTrackMap().getIs_track())) {
            holder.mImageZzz.setBackgroundResource(R.drawable.zzxz);
        } else {
            holder.mImageZzz.setBackgroundResource(R.drawable.zzz);

        }
        // May be null; the null case leaves all picture views as the layout or earlier code left
        // them.
        List<BeanHomeOne.DataBean.TrackMapBean.ImageBean> image = mPostList.get(position).getTrackMap().getImage();

        // Built fresh on each bind; each entry carries the post's content text plus the thumbnail
        // URL, full URL and type of one picture. It is an ArrayList, which is why the
        // (Serializable) cast for the Intent extra holds.
        final List<BeanImage> beanImages = new ArrayList<>();
        if (image != null) {

            if (image.size() != 0) {
                for (int i = 0; i < image.size(); i++) {
                    beanImages.add(new BeanImage(mPostList.get(position).getTrackMap().getContent(),
                            image.get(i).getThumbnail_url(), image.get(i).getImg_url(), image.get(i).getType()));
                }
                // The count picks exactly one of six groups and hides the other five. A list of
                // seven or more pictures matches no case, so no group changes visibility and no
                // picture is loaded.
                switch (beanImages.size()) {
                    case 1:
                        holder.mImageoneOne.setVisibility(View.VISIBLE);
                        holder.mImageLintwo.setVisibility(View.GONE);
                        holder.mImageLinthree.setVisibility(View.GONE);
                        holder.mImageLinfour.setVisibility(View.GONE);
                        holder.mImageLinfive.setVisibility(View.GONE);
                        holder.mImageLinsix.setVisibility(View.GONE);

                        // The full image URL from getImgurl is loaded even into the small preview,
                        // not the thumbnail URL stored alongside it.
                        Glide.with(mcontext).load(beanImages.get(0).getImgurl()).into(holder.mImageoneOne);

                        // Every picture handler sends the whole list plus its own index as "num",
                        // so the viewer opens on the tapped picture; for example, the third
                        // picture of four sends num 2.
                        holder.mImageoneOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 0);
                                // Only the picture-viewer launches in this adapter add
                                // FLAG_ACTIVITY_NEW_TASK; profile, level and remark detail
                                // launches start normally from mcontext.
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        break;
                    case 2:
                        holder.mImageoneOne.setVisibility(View.GONE);
                        holder.mImageLintwo.setVisibility(View.VISIBLE);
                        holder.mImageLinthree.setVisibility(View.GONE);
                        holder.mImageLinfour.setVisibility(View.GONE);
                        holder.mImageLinfive.setVisibility(View.GONE);
                        holder.mImageLinsix.setVisibility(View.GONE);
                        Glide.with(mcontext).load(beanImages.get(0).getImgurl()).into(holder.mImagetwoOne);
                        Glide.with(mcontext).load(beanImages.get(1).getImgurl()).into(holder.mImagetwoTwo);


                        holder.mImagetwoTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 1);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagetwoOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 0);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        break;
                    case 3:
                        holder.mImageoneOne.setVisibility(View.GONE);
                        holder.mImageLintwo.setVisibility(View.GONE);
                        holder.mImageLinthree.setVisibility(View.VISIBLE);
                        holder.mImageLinfour.setVisibility(View.GONE);
                        holder.mImageLinfive.setVisibility(View.GONE);
                        holder.mImageLinsix.setVisibility(View.GONE);
                        Glide.with(mcontext).load(beanImages.get(0).getImgurl()).into(holder.mImagethreeOne);
                        Glide.with(mcontext).load(beanImages.get(1).getImgurl()).into(holder.mImagethreeTwo);
                        Glide.with(mcontext).load(beanImages.get(2).getImgurl()).into(holder.mImagethreeThree);

                        holder.mImagethreeThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 2);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagethreeTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 1);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagethreeOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 0);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        break;
                    case 4:
                        holder.mImageoneOne.setVisibility(View.GONE);
                        holder.mImageLintwo.setVisibility(View.GONE);
                        holder.mImageLinthree.setVisibility(View.GONE);
                        holder.mImageLinfour.setVisibility(View.VISIBLE);
                        holder.mImageLinfive.setVisibility(View.GONE);
                        holder.mImageLinsix.setVisibility(View.GONE);
                        Glide.with(mcontext).load(beanImages.get(0).getImgurl()).into(holder.mImagefourOne);
                        Glide.with(mcontext).load(beanImages.get(1).getImgurl()).into(holder.mImagefourTwo);
                        Glide.with(mcontext).load(beanImages.get(2).getImgurl()).into(holder.mImagefourThree);
                        Glide.with(mcontext).load(beanImages.get(3).getImgurl()).into(holder.mImagefourFour);

                        holder.mImagefourFour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 3);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefourThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 2);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefourTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 1);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefourOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 0);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        break;
                    case 5:
                        holder.mImageoneOne.setVisibility(View.GONE);
                        holder.mImageLintwo.setVisibility(View.GONE);
                        holder.mImageLinthree.setVisibility(View.GONE);
                        holder.mImageLinfour.setVisibility(View.GONE);
                        holder.mImageLinfive.setVisibility(View.VISIBLE);
                        holder.mImageLinsix.setVisibility(View.GONE);
                        Glide.with(mcontext).load(beanImages.get(0).getImgurl()).into(holder.mImagefiveOne);
                        Glide.with(mcontext).load(beanImages.get(1).getImgurl()).into(holder.mImagefiveTwo);
                        Glide.with(mcontext).load(beanImages.get(2).getImgurl()).into(holder.mImagefiveThree);
                        Glide.with(mcontext).load(beanImages.get(3).getImgurl()).into(holder.mImagefiveFour);
                        Glide.with(mcontext).load(beanImages.get(4).getImgurl()).into(holder.mImagefiveFive);

                        holder.mImagefiveFive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 4);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefiveFour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 3);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefiveThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 2);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefiveTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 1);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagefiveOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 0);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        break;
                    case 6:
                        holder.mImageoneOne.setVisibility(View.GONE);
                        holder.mImageLintwo.setVisibility(View.GONE);
                        holder.mImageLinthree.setVisibility(View.GONE);
                        holder.mImageLinfour.setVisibility(View.GONE);
                        holder.mImageLinfive.setVisibility(View.GONE);
                        holder.mImageLinsix.setVisibility(View.VISIBLE);
                        Glide.with(mcontext).load(beanImages.get(0).getImgurl()).into(holder.mImagesixOne);
                        Glide.with(mcontext).load(beanImages.get(1).getImgurl()).into(holder.mImagesixTwo);
                        Glide.with(mcontext).load(beanImages.get(2).getImgurl()).into(holder.mImagesixThree);
                        Glide.with(mcontext).load(beanImages.get(3).getImgurl()).into(holder.mImagesixFour);
                        Glide.with(mcontext).load(beanImages.get(4).getImgurl()).into(holder.mImagesixFive);
                        Glide.with(mcontext).load(beanImages.get(5).getImgurl()).into(holder.mImagesixSix);
                        holder.mImagesixSix.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 5);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagesixFive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 4);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagesixFour.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 3);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagesixThree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 2);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagesixTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 1);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });
                        holder.mImagesixOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent imageck = new Intent(mcontext, ImageCkActivity.class);
                                imageck.putExtra("listdetail", (Serializable) beanImages);
                                imageck.putExtra("num", 0);
                                imageck.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(imageck);
                            }
                        });

                        break;
                }
            } else {
                // Reached only for a non-null, empty image list; the six picture groups keep
                // whatever visibility they had.
                holder.mGridview.setVisibility(View.GONE);
            }

        }

        // Passes the bind-time position and this holder into gzqq, which reads the post's follow
        // flag and author id from mPostList at click time.
        holder.mGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(Api.Userid)) {
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    gzqq(position, holder);
                }
            }
        });
        // Same login check as the follow button, then zzqq with the bind-time position and holder.
        holder.mLinZzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(Api.Userid)) {
                    UmengDl.initVerify(mcontext);
                    MyToast.showToast(mcontext, "请先登录");
                } else {
                    zzqq(position, holder);
                }
            }
        });
        // Captured for the like and tread closures; they read gg_flag from these elements at click
        // time and write the toggled value back to them after a reply.
        final List<BeanHomeOne.DataBean.TrackMapBean.RemarkMapBean> remarkMap = mPostList.get(position).getTrackMap().getRemarkMap();
        // No login check here, unlike lin_pl; the host gets the bind-time position.
        holder.linitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            }
        });
        // A null listener makes the share click do nothing.
        holder.lin_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mClickListenerfx != null) {
                    mClickListenerfx.onItemClick(position);
                }

            }
        });
        // Returning true even without a listener consumes the long press, so no click on linitem
        // fires after it.
        holder.linitem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListenerlong != null) {
                    mClickListenerlong.onLongClick(position);
                }
                return true;
            }
        });
        holder.bq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListenerbq != null) {
                    mClickListenerbq.onItemClick(position);
                }
            }
        });
        // The listener test wraps the login test, so with no listener set a logged-out user gets
        // neither the verify call nor the toast.
        holder.lin_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListenerPl != null) {
                    if ("".equals(Api.Userid)) {
                        UmengDl.initVerify(mcontext);
                        MyToast.showToast(mcontext, "请先登录");
                    } else {
                        mClickListenerPl.onItemClick(position);
                    }
                }
            }
        });
        // Only indexes 0, 1 and 2 have a slot; a fourth or later remark loops without effect, and
        // slots beyond the remark count are never touched.
        if (remarkMap != null && remarkMap.size() != 0) {
            for (int i = 0; i < remarkMap.size(); i++) {
                if (i == 0) {
                    // An exactly empty remark text hides Ronetext; null content keeps it VISIBLE
                    // and setText(null) clears it.
                    if ("".equals(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content())) {
                        holder.Ronetext.setVisibility(View.GONE);
                    } else {
                        holder.Ronetext.setVisibility(View.VISIBLE);
                    }
                    holder.relone.setVisibility(View.VISIBLE);
                    holder.Ronetext.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content());
                    holder.Ronename.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getUser_name());
                    holder.Ronezan.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getLike_num() + "");
                    // Reply count plus a fixed suffix, for example 3 shows as "3" followed by the
                    // suffix.
                    holder.Ronehuifunum.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_num() + "条回复数");
                    Glide.with(mcontext).load(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getImage_url())
                            .into(holder.Roneimage);
                    // The remark level badge uses level_r through the same Api.levelBadge
                    // mapping as the post author's level_t.
                    Glide.with(mcontext).load(Api.levelBadge(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getLevel_r())).into(holder.Ronech);
                    if ("0".equals(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getIs_flag())) {
                        holder.Ronezha.setVisibility(View.GONE);
                    } else {
                        holder.Ronezha.setVisibility(View.VISIBLE);
                    }
                    // Sets both remark count icons from the server's flag before any click:
                    // "like", "nothing", or anything else, which zanandcai treats like "stepon".
                    String remark_article_gg = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getGg_flag();
                    zanandcai(holder.Ronezan, holder.RoneCai, remark_article_gg);
                    // A copy of the loop index is needed because the closures below may only
                    // capture effectively final locals.
                    final int finalI = i;
                    // A remark in the "like" state refuses the tread with a toast; otherwise the
                    // tread goes to Api.upcai. The remarkId is read at click time from
                    // getRemarkMap() at the fixed index 0, which is this slot's index. onFailure
                    // is empty, so a network error leaves the flag and icons untouched.
                    holder.RoneCai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if ("like".equals(remarkMap.get(finalI).getGg_flag())) {
                                    MyToast.showToast(mcontext, "请先取消嘎");
                                } else {
                                    final FormBody formBody1 =
                                            new FormBody.Builder()
                                                    .add("userId", Api.Userid)
                                                    .add("remarkId", mPostList.get(position).getTrackMap().getRemarkMap().get(
                                                            0).getRemark_id())
                                                    .build();
                                    okhttpUtlis.getInstance().sendPost(Api.upcai, formBody1, new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            final String string = response.body().string();
                                            // Parsing happens inside the callback; the null checks
                                            // in the posted Runnable cover both a null result and
                                            // a reply without data.
                                            final BeanZan fromJson = BeanZan.fromReply(string);
                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // An error body without data only shows a toast.
                                                    // Otherwise the displayed count is replaced by the
                                                    // server's gg_count rather than adjusted by one
                                                    // locally.
                                                    if (fromJson == null || fromJson.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = fromJson.getData().getGg_count();
                                                    // The count shown on Ronezan is replaced by the
                                                    // server's gg_count even after a tread, so a reply
                                                    // with gg_count 12 makes the text "12" whatever it
                                                    // showed before.
                                                    holder.Ronezan.setText(gg_count + "");
                                                    // The toggle is decided locally from the flag read
                                                    // at reply time: "nothing" or "like" becomes
                                                    // "stepon", and "stepon" goes back to "nothing";
                                                    // zanandcai then redraws both icons to match.
                                                    if ("stepon".equals(remarkMap.get(finalI).getGg_flag())) {
                                                        remarkMap.get(finalI).setGg_flag("nothing");
                                                        zanandcai(holder.Ronezan, holder.RoneCai, "nothing");
                                                    } else {
                                                        remarkMap.get(finalI).setGg_flag("stepon");
                                                        zanandcai(holder.Ronezan, holder.RoneCai, "stepon");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // The mirror of the tread handler: blocked with a toast while the flag is
                    // "stepon", otherwise posts to Api.upzan with remark index 0.
                    holder.Ronezan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if ("stepon".equals(remarkMap.get(finalI).getGg_flag())) {
                                    MyToast.showToast(mcontext, "请先取消尬");
                                } else {
                                    final FormBody formBody2 =
                                            new FormBody.Builder()
                                                    .add("userId", Api.Userid)
                                                    .add("remarkId", mPostList.get(position).getTrackMap().getRemarkMap().get(
                                                            0).getRemark_id())
                                                    .build();
                                    okhttpUtlis.getInstance().sendPost(Api.upzan, formBody2, new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            final String string = response.body().string();
                                            final BeanZan fromJson = BeanZan.fromReply(string);
                                            mcontext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fromJson == null || fromJson.getData() == null) {
                                                        MyToast.showToast(mcontext, "操作失败");
                                                        return;
                                                    }
                                                    int gg_count = fromJson.getData().getGg_count();
                                                    holder.Ronezan.setText(gg_count + "");
                                                    // "like" goes back to "nothing" and any other value
                                                    // becomes "like"; a reply with no data returns
                                                    // early, so the flag and icons stay as they were.
                                                    if ("like".equals(remarkMap.get(finalI).getGg_flag())) {
                                                        remarkMap.get(finalI).setGg_flag("nothing");
                                                        zanandcai(holder.Ronezan, holder.RoneCai, "nothing");
                                                    } else {
                                                        remarkMap.get(finalI).setGg_flag("like");
                                                        zanandcai(holder.Ronezan, holder.RoneCai, "like");
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // Both ids are captured at bind and sent as "aid" and "rid" to
                    // PlDetailsActivity by the slot click and by touches on the grid that hit no
                    // picture.
                    final String article_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getArticle_id();
                    final String remark_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_id();

                    // Opens the remark detail page with no login check, unlike the avatar, level
                    // and count handlers.
                    holder.relone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                            intent.putExtra("rid", remark_id);
                            intent.putExtra("aid", article_id);
                            mcontext.startActivity(intent);
                        }
                    });
                    // Reports slot 0 to the host and consumes the long press even when no listener
                    // is set.
                    holder.relone.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mClickListenerlongone != null) {
                                mClickListenerlongone.onLongitemClick(position, 0);
                            }
                            return true;
                        }
                    });
                    // This holds the remark author's user id, and it is what the
                    // avatar and level handlers send as "uid".
                    final String remark_user_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getUser_id();
                    // Same three-way split as the post author's avatar: login check, an empty
                    // EventBus post for the current user, otherwise UserDetailsActivtiy.
                    holder.Roneimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if (remark_user_id.equals(Api.Userid)) {
                                    EventBus.getDefault().post("");
                                } else {
                                    Intent intent1 = new Intent(mcontext, UserDetailsActivtiy.class);
                                    intent1.putExtra("uid", remark_user_id);
                                    mcontext.startActivity(intent1);
                                }
                            }
                        }
                    });
                    holder.Ronech.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                Intent intent1 = new Intent(mcontext, LevelActivity.class);
                                intent1.putExtra("uid", remark_user_id);
                                mcontext.startActivity(intent1);
                            }
                        }
                    });
                    // Handled like the post's pictures: a null list leaves Ronegridview as it was,
                    // an empty list hides it, and a non-empty one gets a new adapter.
                    final List<BeanHomeOne.DataBean.TrackMapBean.RemarkMapBean.ImageBeanX> imageBeanXList = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getImage();
                    final List<BeanImage> beanImages1 = new ArrayList<>();
                    if (imageBeanXList != null) {

                        if (imageBeanXList.size() != 0) {
                            for (int s = 0; s < imageBeanXList.size(); s++) {
                                beanImages1.add(new BeanImage(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content(),
                                        imageBeanXList.get(s).getThumbnail_url(), imageBeanXList.get(s).getImg_url(), imageBeanXList.get(s).getType()));
                            }
                            holder.Ronegridview.setVisibility(View.VISIBLE);
                            // A new adapter is made on each bind, holding this remark's
                            // beanImages1.
                            AdapterHoneImage adapter = new AdapterHoneImage(mcontext, beanImages1);
                            // A fresh AdapterHoneImage is set even when the holder showed the same
                            // remark before.
                            holder.Ronegridview.setAdapter(adapter);

                            // The inner position parameter shadows the bound post position, so
                            // "num" is the grid cell index, matching the index in beanImages1.
                            holder.Ronegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent l = new Intent(mcontext, ImageCkActivity.class);
                                    l.putExtra("listdetail", (Serializable) beanImages1);
                                    l.putExtra("num", position);
                                    l.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(l);
                                }
                            });
                            // A touch that hits no picture cell opens the same remark details as a
                            // click on relone and returns true to report the touch as handled.
                            holder.Ronegridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int touchPosition) {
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
                }
                // Slot two binds like slot one, in a different order: text, name and count first,
                // then the tread and like handlers, then the reply count, avatar, badge and star
                // icon.
                if (i == 1) {
                    if ("".equals(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content())) {
                        holder.Rtwotext.setVisibility(View.GONE);
                    } else {
                        holder.Rtwotext.setVisibility(View.VISIBLE);
                    }
                    holder.reltwo.setVisibility(View.VISIBLE);
                    holder.Rtwotext.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content());
                    holder.Rtwoname.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getUser_name());
                    holder.Rtwozan.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getLike_num() + "");
                    String remark_article_gg = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getGg_flag();
                    zanandcai(holder.Rtwozan, holder.RtwoCai, remark_article_gg);
                    final int finalI = i;
                    holder.RtwoCai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // As in slot one, a user who is not logged in is sent to the login.
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else if ("like".equals(remarkMap.get(finalI).getGg_flag())) {
                                MyToast.showToast(mcontext, "请先取消嘎");
                            } else {
                                // The remarkId comes from index 1 at click time, so this slot
                                // always acts on the second remark of the post.
                                final FormBody formBody1 =
                                        new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("remarkId", mPostList.get(position).getTrackMap().getRemarkMap().get(
                                                        1).getRemark_id())
                                                .build();
                                okhttpUtlis.getInstance().sendPost(Api.upcai, formBody1, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        final String string = response.body().string();
                                        final BeanZan fromJson = BeanZan.fromReply(string);
                                        mcontext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (fromJson == null || fromJson.getData() == null) {
                                                    MyToast.showToast(mcontext, "操作失败");
                                                    return;
                                                }
                                                int gg_count = fromJson.getData().getGg_count();
                                                // As in slot one, the server count replaces the text
                                                // on Rtwozan for both a like and a tread.
                                                holder.Rtwozan.setText(gg_count + "");
                                                if ("stepon".equals(remarkMap.get(finalI).getGg_flag())) {
                                                    remarkMap.get(finalI).setGg_flag("nothing");
                                                    zanandcai(holder.Rtwozan, holder.RtwoCai, "nothing");
                                                } else {
                                                    remarkMap.get(finalI).setGg_flag("stepon");
                                                    zanandcai(holder.Rtwozan, holder.RtwoCai, "stepon");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    holder.Rtwozan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else if ("stepon".equals(remarkMap.get(finalI).getGg_flag())) {
                                MyToast.showToast(mcontext, "请先取消尬");
                            } else {
                                // Same fixed index 1 for the like request; the same "userId" and
                                // "remarkId" form fields as the tread request, only the URL
                                // differs.
                                final FormBody formBody2 =
                                        new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("remarkId", mPostList.get(position).getTrackMap().getRemarkMap().get(
                                                        1).getRemark_id())
                                                .build();
                                okhttpUtlis.getInstance().sendPost(Api.upzan, formBody2, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        final String string = response.body().string();
                                        final BeanZan fromJson = BeanZan.fromReply(string);
                                        mcontext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (fromJson == null || fromJson.getData() == null) {
                                                    MyToast.showToast(mcontext, "操作失败");
                                                    return;
                                                }
                                                int gg_count = fromJson.getData().getGg_count();
                                                holder.Rtwozan.setText(gg_count + "");
                                                if ("like".equals(remarkMap.get(finalI).getGg_flag())) {
                                                    remarkMap.get(finalI).setGg_flag("nothing");
                                                    zanandcai(holder.Rtwozan, holder.RtwoCai, "nothing");
                                                } else {
                                                    remarkMap.get(finalI).setGg_flag("like");
                                                    zanandcai(holder.Rtwozan, holder.RtwoCai, "like");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });

                    holder.Rtwohuifunum.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_num() + "条回复数");
                    Glide.with(mcontext).load(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getImage_url())
                            .into(holder.Rtwoimage);
                    Glide.with(mcontext).load(Api.levelBadge(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getLevel_r())).into(holder.Rtwoch);
                    // Same rule as slot one: only the exact string "0" hides the star icon.
                    if ("0".equals(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getIs_flag())) {
                        holder.Rtwozha.setVisibility(View.GONE);
                    } else {
                        holder.Rtwozha.setVisibility(View.VISIBLE);
                    }

                    final String article_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getArticle_id();
                    final String remark_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_id();

                    holder.reltwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                            intent.putExtra("rid", remark_id);
                            intent.putExtra("aid", article_id);
                            mcontext.startActivity(intent);
                        }
                    });
                    // Reports slot 1 to the host and consumes the press whether or not a listener
                    // is set.
                    holder.reltwo.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mClickListenerlongone != null) {
                                mClickListenerlongone.onLongitemClick(position, 1);
                            }
                            return true;
                        }
                    });
                    // The second remark's author; Rtwoimage and Rtwoch send this id, never the
                    // post author's.
                    final String remark_user_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getUser_id();
                    holder.Rtwoimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if (remark_user_id.equals(Api.Userid)) {
                                    EventBus.getDefault().post("");
                                } else {
                                    Intent intent1 = new Intent(mcontext, UserDetailsActivtiy.class);
                                    intent1.putExtra("uid", remark_user_id);
                                    mcontext.startActivity(intent1);
                                }
                            }
                        }
                    });
                    holder.Rtwoch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                Intent intent1 = new Intent(mcontext, LevelActivity.class);
                                intent1.putExtra("uid", remark_user_id);
                                mcontext.startActivity(intent1);
                            }
                        }
                    });
                    final List<BeanHomeOne.DataBean.TrackMapBean.RemarkMapBean.ImageBeanX> imageBeanXList = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getImage();
                    final List<BeanImage> beanImages2 = new ArrayList<>();
                    if (imageBeanXList != null) {

                        if (imageBeanXList.size() != 0) {
                            for (int s = 0; s < imageBeanXList.size(); s++) {
                                beanImages2.add(new BeanImage(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content(),
                                        imageBeanXList.get(s).getThumbnail_url(), imageBeanXList.get(s).getImg_url(), imageBeanXList.get(s).getType()));
                            }
                            holder.Rtwogridview.setVisibility(View.VISIBLE);
                            AdapterHoneImage adapter = new AdapterHoneImage(mcontext, beanImages2);
                            holder.Rtwogridview.setAdapter(adapter);

                            // As in slot one, position here is the grid cell index, not the post
                            // index.
                            holder.Rtwogridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent l = new Intent(mcontext, ImageCkActivity.class);
                                    l.putExtra("listdetail", (Serializable) beanImages2);
                                    l.putExtra("num", position);
                                    l.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(l);
                                }
                            });
                            holder.Rtwogridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int touchPosition) {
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
                }
                // Slot three mirrors slot one with the Rthree views and remark index 2.
                if (i == 2) {
                    // An empty string hides Rthreetext; relthree itself is shown whenever a third
                    // remark exists.
                    if ("".equals(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content())) {
                        holder.Rthreetext.setVisibility(View.GONE);
                    } else {
                        holder.Rthreetext.setVisibility(View.VISIBLE);
                    }
                    holder.relthree.setVisibility(View.VISIBLE);
                    holder.Rthreetext.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content());
                    holder.Rthreename.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getUser_name());
                    holder.Rthreezan.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getLike_num() + "");
                    String remark_article_gg = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getGg_flag();
                    zanandcai(holder.Rthreezan, holder.RthreeCai, remark_article_gg);
                    final int finalI = i;
                    holder.RthreeCai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else if ("like".equals(remarkMap.get(finalI).getGg_flag())) {
                                MyToast.showToast(mcontext, "请先取消嘎");
                            } else {
                                // Fixed index 2 at click time, so only the third remark is ever
                                // sent from this slot.
                                final FormBody formBody1 =
                                        new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("remarkId", mPostList.get(position).getTrackMap().getRemarkMap().get(
                                                        2).getRemark_id())
                                                .build();
                                okhttpUtlis.getInstance().sendPost(Api.upcai, formBody1, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        final String string = response.body().string();
                                        final BeanZan fromJson = BeanZan.fromReply(string);
                                        mcontext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (fromJson == null || fromJson.getData() == null) {
                                                    MyToast.showToast(mcontext, "操作失败");
                                                    return;
                                                }
                                                int gg_count = fromJson.getData().getGg_count();
                                                holder.Rthreezan.setText(gg_count + "");
                                                // Same toggle as the other slots: "stepon" to
                                                // "nothing", anything else to "stepon", after
                                                // Rthreezan shows the server's gg_count.
                                                if ("stepon".equals(remarkMap.get(finalI).getGg_flag())) {
                                                    remarkMap.get(finalI).setGg_flag("nothing");
                                                    zanandcai(holder.Rthreezan, holder.RthreeCai, "nothing");
                                                } else {
                                                    remarkMap.get(finalI).setGg_flag("stepon");
                                                    zanandcai(holder.Rthreezan, holder.RthreeCai, "stepon");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    holder.Rthreezan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else if ("stepon".equals(remarkMap.get(finalI).getGg_flag())) {
                                MyToast.showToast(mcontext, "请先取消尬");
                            } else {
                                // The like request for the third remark, built at click time from
                                // index 2.
                                final FormBody formBody2 =
                                        new FormBody.Builder()
                                                .add("userId", Api.Userid)
                                                .add("remarkId", mPostList.get(position).getTrackMap().getRemarkMap().get(
                                                        2).getRemark_id())
                                                .build();
                                okhttpUtlis.getInstance().sendPost(Api.upzan, formBody2, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        final String string = response.body().string();
                                        final BeanZan fromJson = BeanZan.fromReply(string);
                                        mcontext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (fromJson == null || fromJson.getData() == null) {
                                                    MyToast.showToast(mcontext, "操作失败");
                                                    return;
                                                }
                                                int gg_count = fromJson.getData().getGg_count();
                                                holder.Rthreezan.setText(gg_count + "");
                                                if ("like".equals(remarkMap.get(finalI).getGg_flag())) {
                                                    remarkMap.get(finalI).setGg_flag("nothing");
                                                    zanandcai(holder.Rthreezan, holder.RthreeCai, "nothing");
                                                } else {
                                                    remarkMap.get(finalI).setGg_flag("like");
                                                    zanandcai(holder.Rthreezan, holder.RthreeCai, "like");
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    holder.Rthreehuifunum.setText(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_num() + "条回复数");
                    Glide.with(mcontext).load(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getImage_url())
                            .into(holder.Rthreeimage);
                    Glide.with(mcontext).load(Api.levelBadge(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getLevel_r())).into(holder.Rthreech);
                    if ("0".equals(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getIs_flag())) {
                        holder.Rthreezha.setVisibility(View.GONE);
                    } else {
                        holder.Rthreezha.setVisibility(View.VISIBLE);
                    }

                    final String article_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getArticle_id();
                    final String remark_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_id();

                    holder.relthree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mcontext, PlDetailsActivity.class);
                            intent.putExtra("rid", remark_id);
                            intent.putExtra("aid", article_id);
                            mcontext.startActivity(intent);
                        }
                    });
                    // Reports slot 2, the last slot the host ever receives from onLongitemClick.
                    holder.relthree.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mClickListenerlongone != null) {
                                mClickListenerlongone.onLongitemClick(position, 2);
                            }
                            return true;
                        }
                    });
                    final String remark_user_id = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getUser_id();
                    holder.Rthreeimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                if (remark_user_id.equals(Api.Userid)) {
                                    EventBus.getDefault().post("");
                                } else {
                                    Intent intent1 = new Intent(mcontext, UserDetailsActivtiy.class);
                                    intent1.putExtra("uid", remark_user_id);
                                    mcontext.startActivity(intent1);
                                }
                            }

                        }
                    });
                    holder.Rthreech.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(Api.Userid)) {
                                UmengDl.initVerify(mcontext);
                                MyToast.showToast(mcontext, "请先登录");
                            } else {
                                Intent intent1 = new Intent(mcontext, LevelActivity.class);
                                intent1.putExtra("uid", remark_user_id);
                                mcontext.startActivity(intent1);
                            }
                        }
                    });
                    final List<BeanHomeOne.DataBean.TrackMapBean.RemarkMapBean.ImageBeanX> imageBeanXList = mPostList.get(position).getTrackMap().getRemarkMap().get(i).getImage();
                    final List<BeanImage> beanImages3 = new ArrayList<>();
                    if (imageBeanXList != null) {

                        if (imageBeanXList.size() != 0) {
                            for (int s = 0; s < imageBeanXList.size(); s++) {
                                beanImages3.add(new BeanImage(mPostList.get(position).getTrackMap().getRemarkMap().get(i).getRemark_content(),
                                        imageBeanXList.get(s).getThumbnail_url(), imageBeanXList.get(s).getImg_url(), imageBeanXList.get(s).getType()));
                            }
                            holder.Rthreegridview.setVisibility(View.VISIBLE);
                            AdapterHoneImage adapter = new AdapterHoneImage(mcontext, beanImages3);
                            holder.Rthreegridview.setAdapter(adapter);

                            // Opens the viewer on beanImages3 at the tapped cell's index.
                            holder.Rthreegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent l = new Intent(mcontext, ImageCkActivity.class);
                                    l.putExtra("listdetail", (Serializable) beanImages3);
                                    l.putExtra("num", position);
                                    l.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(l);
                                }
                            });
                            // Like the other two slots, a touch on no cell counts as a click on
                            // the remark itself.
                            holder.Rthreegridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int touchPosition) {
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
                }
            }

        }
    }

    /**
     * 关注取关
     *
     * @param position
     * @param holder
     */
    private void gzqq(final int position, final ViewHolder holder) {
        // Follows or unfollows the post's author. The button is switched at once, before the
        // request; the follow flag in mPostList only flips after the success body.
        String url;
        // The flag read here, before the request, picks both the endpoint and the new button look:
        // follow 1 sends Api.delgz and shows the follow label, anything else sends Api.insertgz
        // and shows the unfollow label.
        if (1 == (mPostList.get(position).getTrackMap().getFollow())) {
            url = Api.delgz;
            holder.mGz.setText("关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_sex_gz);
        } else {
            url = Api.insertgz;
            holder.mGz.setText("取消关注");
            holder.mGz.setBackgroundResource(R.drawable.shape_s_hui_yuan);
        }
        // F_UserId is the post author read at call time from mPostList.get(position).
        final FormBody formBody1 =
                new FormBody.Builder()
                        .add("userId", Api.Userid)
                        .add("F_UserId", mPostList.get(position).getTrackMap().getUser_id())
                        .build();

        // A failure is ignored, so the button keeps the state set above while follow in mPostList
        // is unchanged.
        okhttpUtlis.getInstance().sendPost(url, formBody1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once; an IOException there escapes this callback
                // and no UI change follows.
                final String string = response.body().string();

                // Whole bodies are compared as exact strings. Only the success body, in either
                // spacing, goes on; any other body returns without touching mPostList or showing
                // a toast.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    // After either 500 body the button keeps the look set before the request,
                    // while follow in mPostList keeps its old value.
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }
                // The two accepted success bodies differ only in spacing; a body with other
                // spacing or extra fields is dropped like an error.
                if (!"{\"code\":200,\"message\":\"success\"}".equals(string)
                        && !string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    return;
                }
                // Creates the loading dialog, schedules its close after 2000 ms, then flips
                // follow; for example follow 0 becomes 1 here, so the next click sends Api.delgz.
                // The button is not redrawn here because it was switched before the request.
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //加载Dialog
                        loadingDialog = loadDialogUtils.createLoadingDialog(mcontext, "加载中...");
                        // Message 1 reaches mHandler, which closes the dialog that loadingDialog
                        // refers to at that moment.
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                        if (1 == (mPostList.get(position).getTrackMap().getFollow())) {

                            mPostList.get(position).getTrackMap().setFollow(0);
                            MyToast.showToast(mcontext, "取消关注成功");
                        } else {
                            mPostList.get(position).getTrackMap().setFollow(1);
                            MyToast.showToast(mcontext, "关注成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * 追踪取关
     *
     * @param position
     * @param holder
     */
    private void zzqq(final int position, final ViewHolder holder) {
        // The endpoint is chosen from is_track read now; unlike gzqq, the track icon and count
        // stay unchanged until a parsed reply arrives.
        String url;
        if (1 == (mPostList.get(position).getTrackMap().getIs_track())) {
            url = Api.delzz;
        } else {
            url = Api.insertzz;
        }
        // The article id comes from the post's track map at click time; the current user goes in
        // the "userId" field.
        final FormBody formBody1 =
                new FormBody.Builder()
                        .add("userId", Api.Userid)
                        .add("articleId", mPostList.get(position).getTrackMap().getArticle_id())
                        .build();

        // onFailure is empty, so a network error leaves the icon, count and is_track as they were,
        // with no toast.
        okhttpUtlis.getInstance().sendPost(url, formBody1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                // Both 500 bodies return silently, without a toast or any change.
                if ("{\"code\":500,\"message\":\"1\"}".equals(string)) {
                    return;
                }
                if ("{\"code\":500,\"message\":\"服务未找到\"}".equals(string)) {
                    return;
                }
                // This exact 200 body is the only reply that shows the cannot-track-own-post
                // toast; the icon and flag stay unchanged.
                if ("{\"code\":200,\"message\":\"不可以追踪自己的帖子哦！\"}".equals(string)) {
                    mcontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.showToast(mcontext, "不可以追踪自己的帖子哦");
                        }
                    });
                    return;
                }
                // A bare success body in either spacing returns here, before the Gson step, so
                // neither is_track nor the icon nor the count changes on it.
                if ("{\"code\":200,\"message\":\"success\"}".equals(string)) {
                    return;
                }
                if (string.equals("{ \"code\": 200, \"message\": \"success\" }")) {
                    return;
                }

                // Any other body is parsed into BeanaZZcg; a body that is not valid JSON makes
                // Gson throw here, outside the try below, so the callback ends without a UI
                // change.
                Gson gson = new Gson();
                final BeanaZZcg beanaZZcg = gson.fromJson(string, BeanaZZcg.class);
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //加载Dialog
                        loadingDialog = loadDialogUtils.createLoadingDialog(mcontext, "加载中...");
                        // The dialog is created and its close scheduled before the try, so it
                        // shows for two seconds even when the parsed reply has no data.
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                        // Any exception, such as getData() returning null, skips the flag flip,
                        // icon change and toast together.
                        try {
                            // The count comes from the server, not from adding or subtracting one;
                            // a reply with track_num 5 shows "5" with the suffix.
                            int track_num = beanaZZcg.getData().getTrack_num();
                            // Flips is_track and the background together, so the next click picks
                            // the opposite endpoint: 1 becomes 0 with zzz, and any other value
                            // becomes 1 with zzxz.
                            if (1 == (mPostList.get(position).getTrackMap().getIs_track())) {
                                mPostList.get(position).getTrackMap().setIs_track(0);
                                MyToast.showToast(mcontext, "取消追踪成功");
                                holder.zz_num.setText(track_num + "人追踪中");
                                holder.mImageZzz.setBackgroundResource(R.drawable.zzz);

                            } else {
                                holder.mImageZzz.setBackgroundResource(R.drawable.zzxz);
                                mPostList.get(position).getTrackMap().setIs_track(1);
                                MyToast.showToast(mcontext, "追踪成功");
                                holder.zz_num.setText(track_num + "人追踪中");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }


    /**
     * 改变赞踩状态
     */

    private void zanandcai(TextView zan, TextView cai, String remark_article_gg) {
        // Three cases: "nothing" gives both plain icons; "like" highlights the like icon; null and
        // any other value, "stepon" included, take the inner else and highlight the tread icon.
        // For example, a null flag skips the first test's negation as true, fails "like", and ends
        // with the tread icon highlighted.
        if (!"nothing".equals(remark_article_gg)) {
            if ("like".equals(remark_article_gg)) {
                // A NullPointerException while building the highlighted like icon is swallowed,
                // leaving zan's previous drawable; the tread branch has no such guard.
                try {
                    Drawable drawableleft = mcontext.getResources().getDrawable(R.drawable.home_zan_liang);
                    // setCompoundDrawables draws a drawable at its own bounds, so the highlighted
                    // icons get explicit bounds of 39 dp converted to pixels by
                    // ScreenUtils.dip2px, while the plain icons use the WithIntrinsicBounds call
                    // and keep their natural size.
                    drawableleft.setBounds(0, 0, ScreenUtils.dip2px(mcontext, 39), ScreenUtils.dip2px(mcontext, 39));
                    zan.setCompoundDrawables(drawableleft, null, null, null);
                } catch (NullPointerException e) {
                }
                Drawable drawableleft2 = mcontext.getResources().getDrawable(R.mipmap.home_cai);
                cai.setCompoundDrawablesWithIntrinsicBounds(drawableleft2, null, null, null);
            } else {
                // The tread highlight gets the same 39 dp square as the like highlight, and the
                // like view falls back to its plain icon.
                Drawable drawableleft = mcontext.getResources().getDrawable(R.drawable.home_cai_liang);
                drawableleft.setBounds(0, 0, ScreenUtils.dip2px(mcontext, 39), ScreenUtils.dip2px(mcontext, 39));
                cai.setCompoundDrawables(drawableleft, null, null, null);
                Drawable drawableleft2 = mcontext.getResources().getDrawable(R.mipmap.home_zan);
                zan.setCompoundDrawablesWithIntrinsicBounds(drawableleft2, null, null, null);
            }
        } else {
            // The "nothing" state puts both plain icons back at intrinsic size, which clears any
            // highlight a previous flag left on either view.
            Drawable drawableleft2 = mcontext.getResources().getDrawable(R.mipmap.home_zan);
            zan.setCompoundDrawablesWithIntrinsicBounds(drawableleft2, null, null, null);
            Drawable drawableleft3 = mcontext.getResources().getDrawable(R.mipmap.home_cai);
            cai.setCompoundDrawablesWithIntrinsicBounds(drawableleft3, null, null, null);
        }
    }

    /**
     * Reads mPostList.size() on each call, so it always reflects the caller's list as it is now.
     */
    @Override
    public int getItemCount() {
        return mPostList.size();
    }

}
