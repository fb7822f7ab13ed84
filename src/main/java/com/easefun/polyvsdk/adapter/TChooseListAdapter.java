/*
 * Shows each URL string in an adapter-backed list or grid as a single image. Rows are inflated
 * once and reused through the ViewHolder kept in the view tag. Each bind loads that position's URL
 * with Glide, and the gray shape is shown both while loading and when the load fails.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.R;

import java.util.List;

public class TChooseListAdapter extends BaseAdapter {
    private Context context;
    private List<String> imgUrls;


    public TChooseListAdapter(Context context, List<String> imgUrls) {
        this.context = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return imgUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imgUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.answer_vp_item_img, null);
            viewHolder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }
        // Loading into the holder's ImageView on each bind lets Glide replace the request still
        // attached to a reused view, so a recycled row does not end up with the previous
        // position's image.
        Glide.with(context).load(imgUrls.get(i).toString()).apply(new RequestOptions().placeholder(R.drawable.gray_shape)
                .error(R.drawable.gray_shape)).into(viewHolder.img);

        return view;
    }

    class ViewHolder {
        ImageView img;
    }
}
