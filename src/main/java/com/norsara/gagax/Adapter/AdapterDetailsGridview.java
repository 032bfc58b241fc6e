/*
 * Grid adapter that shows one ImageView per BeanDetails image, loaded with Glide from
 * getThumbnail_url rather than a full-size URL. getItem returns null and getItemId returns 0, so
 * callers work with positions into their own list.
 */
package com.norsara.gagax.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsara.gagax.Bean.BeanDetails;
import com.norsara.gagax.R;

import java.util.List;

public class AdapterDetailsGridview extends BaseAdapter {
    private Context mcontext;
    private List<BeanDetails.DataBean.ImageBean> list;

    public AdapterDetailsGridview(Context mcontext, List<BeanDetails.DataBean.ImageBean> list) {
        this.mcontext = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // The holder is created once per inflated view and reused through the tag, so a recycled
        // cell skips findViewById and only gets a new Glide load.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_fragment_home_one_grid, null);
            viewHolder.mImage = (ImageView)convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Glide.with(mcontext).load(list.get(position).getThumbnail_url()).into(viewHolder.mImage);

        return convertView;
    }
    class ViewHolder {
        ImageView mImage;
    }
}
