/*
 * Grid adapter for BeanImage entries that loads each getImgurl as a still bitmap. It shows the
 * imagevideo overlay for every type other than 1. It uses the same item_fragment_home_one_grid
 * layout as AdapterDetailsGridview.
 */
package com.norsara.gagax.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsara.gagax.Bean.BeanImage;
import com.norsara.gagax.R;

import java.util.List;

public class AdapterHoneImage extends BaseAdapter {
    private Context mcontext;
    private List<BeanImage> list;

    public AdapterHoneImage(Context mcontext, List<BeanImage> list) {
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
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_fragment_home_one_grid, null);
            viewHolder.mImage= (ImageView) convertView.findViewById(R.id.image);
            viewHolder.imagevideo= (ImageView) convertView.findViewById(R.id.imagevideo);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (AdapterHoneImage.ViewHolder) convertView.getTag();
        }

        int type = list.get(position).getType();
        // asBitmap makes Glide decode one static bitmap, so an animated GIF shows only its first
        // frame.
        Glide.with(mcontext).asBitmap().load(list.get(position).getImgurl()).into(viewHolder.mImage);
        // Visibility is set in both branches because a recycled view keeps the overlay state of
        // the item it showed before. Type 1 hides the overlay; type 2, for example, shows it.
        if (type==1){
            viewHolder.imagevideo.setVisibility(View.GONE);
        }else {
            viewHolder.imagevideo.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    class ViewHolder {
        ImageView mImage,imagevideo;
    }
}
