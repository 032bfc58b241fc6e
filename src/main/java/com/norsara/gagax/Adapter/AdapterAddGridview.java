/*
 * Grid adapter for a list of chosen image file paths in which the string "1" stands for the add
 * tile. The add tile shows the image_add drawable with the delete icon hidden; every other entry
 * loads its local file through Glide and shows a delete icon. Deleting edits the list passed to
 * the constructor, the caller's own object, and re-appends "1" when the last entry is no longer
 * the add tile, so adding is offered again.
 */
package com.norsara.gagax.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsara.gagax.R;

import java.io.File;
import java.util.List;

public class AdapterAddGridview extends BaseAdapter {
    private Context mcontext;
    private List<String> list;

    public AdapterAddGridview(Context mcontext, List<String> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_fbup_gridview, null);
            viewHolder.mImage = (ImageView)convertView.findViewById(R.id.image);
            viewHolder.mImagedele = (ImageView)convertView.findViewById(R.id.imagedele);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Uri uri = Uri.fromFile(new File(list.get(position)));
        if ("1".equals(list.get(position))){
            viewHolder.mImagedele.setVisibility(View.GONE);
            Glide.with(mcontext).load(R.drawable.image_add).into(viewHolder.mImage);
        }else {
            viewHolder.mImagedele.setVisibility(View.VISIBLE);
            Glide.with(mcontext).load(uri).into(viewHolder.mImage);
        }
        viewHolder.mImagedele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: ["a","b","c"] with no add tile, deleting at 1 gives ["a","c"], whose
                // last entry is "c", so "1" is appended to give ["a","c","1"]. From ["a","b","1"],
                // deleting 0 leaves ["b","1"] as it is. notifyDataSetChanged rebinds every cell,
                // so each listener gets its current position again.
                list.remove(position);
                //若集合的最后一位不是1(添加号)，则重新添加一个
                if (!"1".equals(list.get(list.size()-1))) {
                    list.add("1");
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    class ViewHolder {
        ImageView mImage;
        ImageView mImagedele;
    }
}
