/*
 * List adapter for a two-sided conversation of BeanKf messages. Type 0 messages use item_kf_xx_you
 * with text only; any other type uses item_kf_xx_my, which adds an avatar loaded from getImgurl.
 * getItemViewType maps the message type onto these two layouts, so the ListView hands back only a
 * convertView inflated for the same layout. That is what lets getView cast its tag to the matching
 * holder class.
 */
package com.norsara.gagax.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norsara.gagax.Bean.BeanKf;
import com.norsara.gagax.R;
import com.norsara.gagax.Utils.CircleImageView;

import java.util.List;

public class AdapterKflistview extends BaseAdapter {
    private Context mcontext;
    private List<BeanKf> list;

    public AdapterKflistview(Context mcontext, List<BeanKf> list) {
        this.mcontext = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Every nonzero type becomes 1; for example type 2 gives view type 1 and the avatar
        // layout.
        return list.get(position).getType()==0?0:1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherHolder otherHolder=null;
        MyHolder myHolder=null;
        int itemViewType = getItemViewType(position);
        if (convertView==null){
            if (itemViewType==0){
                convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_kf_xx_you,null);
                otherHolder=new OtherHolder();
                otherHolder.myxx1= (TextView) convertView.findViewById(R.id.myxx);
                convertView.setTag(otherHolder);
            }else {
                convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_kf_xx_my,null);
                myHolder=new MyHolder();
                myHolder.myxx1= (TextView) convertView.findViewById(R.id.myxx);
                myHolder.tx= (CircleImageView) convertView.findViewById(R.id.tx);
                convertView.setTag(myHolder);
            }
        }else {
            if (itemViewType==0){
                otherHolder= (OtherHolder) convertView.getTag();
            }else {
                myHolder= (MyHolder) convertView.getTag();
            }

        }
        // Only the holder for this item's layout was set above and the other is still null, so
        // binding branches on the same view type.
        if (itemViewType==0){
            otherHolder.myxx1.setText(list.get(position).getContent());
        }else {
            myHolder.myxx1.setText(list.get(position).getContent());
            Glide.with(mcontext).load(list.get(position).getImgurl()).into(myHolder.tx);
        }
        return convertView;
    }

    class OtherHolder{
        TextView myxx1;
    }
    class MyHolder{
         TextView myxx1;
         CircleImageView tx;
    }
}
