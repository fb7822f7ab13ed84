/*
 * Renders a ranking list of RankingDataBean rows showing a round-cropped avatar loaded with Glide,
 * the rank number, the name and the score. Ranks 1 to 3 replace the number with a medal image, the
 * current user's row (isSelf) gets the pai_hui background, and the isX flag toggles the txt_shi
 * view on every row. isX is read only while binding, so a change shows only on rows bound after it
 * is set.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.RankingDataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RankingListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<RankingDataBean> list;
    /**
     * Defaults to false, so txt_shi stays hidden until isX(true) is called and the rows are
     * rebound.
     */
    boolean isX;
    public void isX(boolean isX){
        this.isX=isX;
    }
    public RankingListRecyclerAdapter(Context context, List<RankingDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }

    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        // CircleCrop makes the avatar round. The grad_round drawable is shown when the load fails.
        Glide.with(context).load(list.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.grad_round)).into(huiyidongtai.img_avatar);
        // Prefixing "" turns the numeric rank into text, so setText shows the number instead of
        // treating it as a resource id.
        huiyidongtai.txt_ming.setText(""+list.get(position).getNum());
        huiyidongtai.txt_name.setText(list.get(position).getTrueName());
        huiyidongtai.txt_score.setText(list.get(position).getScore());
        // Every branch sets the visibility of both img and txt_ming because holders are recycled.
        // For example, a holder bound first to rank 2 and then to rank 7 must hide the medal and
        // show "7".
        if (list.get(position).getNum()==1) {
            huiyidongtai.img.setVisibility(View.VISIBLE);
            huiyidongtai.img.setBackgroundResource(R.mipmap.p1_icon);
            huiyidongtai.txt_ming.setVisibility(View.GONE);
        } else if (list.get(position).getNum()==2) {
            huiyidongtai.img.setVisibility(View.VISIBLE);
            huiyidongtai.img.setBackgroundResource(R.mipmap.p2_icon);
            huiyidongtai.txt_ming.setVisibility(View.GONE);
        } else if (list.get(position).getNum()==3) {
            huiyidongtai.img.setVisibility(View.VISIBLE);
            huiyidongtai.img.setBackgroundResource(R.mipmap.p3_icon);
            huiyidongtai.txt_ming.setVisibility(View.GONE);
        }else {
            huiyidongtai.img.setVisibility(View.GONE);
            huiyidongtai.txt_ming.setVisibility(View.VISIBLE);
        }
        // Both backgrounds are set explicitly so a recycled holder does not keep the highlight
        // from an earlier self row.
        if (list.get(position).isSelf()){
            huiyidongtai.lin1.setBackgroundColor(context.getResources().getColor(R.color.pai_hui));
        }else {
            huiyidongtai.lin1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (isX){
            huiyidongtai.txt_shi.setVisibility(View.VISIBLE);
        }else {
            huiyidongtai.txt_shi.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row views once per holder. lin1 is the row container whose background marks the
     * self row.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_ming, txt_name, txt_score,txt_shi;
        public LinearLayout lin1;
        public ImageView img,img_avatar;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_ming=view.findViewById(R.id.txt_ming);
            txt_name=view.findViewById(R.id.txt_name);
            txt_score=view.findViewById(R.id.txt_score);
            lin1=view.findViewById(R.id.lin1);
            img=view.findViewById(R.id.img);
            img_avatar=view.findViewById(R.id.img_avatar);
            txt_shi=view.findViewById(R.id.txt_shi);
        }
    }
}
