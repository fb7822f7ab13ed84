/*
 * Shows a grid of picked images in which the last entry of the list serves as an add slot rather
 * than as an image. Every other position loads its string with Glide into img, shows a delete
 * button, and opens PhotoLookActivity with that string as the imgUrl extra when tapped. Add and
 * delete taps go to the CreateOnclick set through setCreateClick, which has to be set before
 * either is tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.PhotoLookActivity;
import com.dalvenex.mists.learner.log.Logs;
import com.bumptech.glide.Glide;

import java.util.List;

public class EWenItemAdapter extends BaseAdapter {

    private Context context;
    private List<String> answerViewItemTiMuBeanList;

    public EWenItemAdapter(Context context, List<String> answerViewItemTiMuBeanList) {
        this.context = context;
        this.answerViewItemTiMuBeanList = answerViewItemTiMuBeanList;
    }

    @Override
    public int getCount() {
        return answerViewItemTiMuBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerViewItemTiMuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_e_wen_acitivty_increase, null);

            holder = new ViewHolder();

            holder.img = convertView.findViewById(R.id.img);
            holder.img_jia = convertView.findViewById(R.id.img_jia);
            holder.img_del = convertView.findViewById(R.id.img_del);
            holder.rel = convertView.findViewById(R.id.rel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind rather than once per holder, because a recycled cell may
        // now show another position. The delete listener is set even on the add slot, where
        // img_del is hidden.
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOnclick.setDel(position);
            }
        });
        Logs.logE("position", position + "");
        // With a list of three strings, positions 0 and 1 show images and position 2 shows only
        // img_jia, whose tap calls setOnClick(2); the value stored in that last entry is never
        // displayed. A one-entry list shows just the add slot.
        if (position == answerViewItemTiMuBeanList.size() - 1) {
            holder.img.setVisibility(View.GONE);
            holder.img_del.setVisibility(View.GONE);
            holder.img_jia.setVisibility(View.VISIBLE);
            holder.img_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createOnclick.setOnClick(position);
                }
            });

        } else {
            holder.img_jia.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            holder.img_del.setVisibility(View.VISIBLE);
            // Loading into img on each bind replaces any request the recycled cell was still
            // showing.
            Glide.with(context).load(answerViewItemTiMuBeanList.get(position)).into(holder.img);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(context, PhotoLookActivity.class);
                    intent.putExtra("imgUrl", answerViewItemTiMuBeanList.get(position));
                    context.startActivity(intent);
                }
            });
        }



        return convertView;
    }

    class ViewHolder {
        ImageView img_del;
        ImageView img;
        ImageView img_jia;
        RelativeLayout rel;

    }

    CreateOnclick createOnclick;

    public void setCreateClick(CreateOnclick createOnclick) {
        this.createOnclick = createOnclick;
    }

    public interface CreateOnclick {
        void setOnClick(int postion);
        void setDel(int postion);

    }
}
