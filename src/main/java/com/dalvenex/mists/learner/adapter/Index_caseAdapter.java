/*
 * Shows a list of IndexBean.KeJian courseware items in a RecyclerView as image cards with titles.
 * Tapping an item's image opens CaseIncreaseActivity with that item's courseware id. The isXieHe
 * flag given to the constructor picks one of two binding paths in bindViewHolder.
 * onCreateViewHolder inflates one layout for every row, and onBindViewHolder casts to the inner
 * holder type. A separate private method hooks the shared MyWsManager socket so that matching
 * messages reach the current EBDetailsFragment.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseIncreaseActivity;
import com.dalvenex.mists.learner.bean.IndexBean;
import com.dalvenex.mists.learner.listener.MyWsManager;
import com.dalvenex.mists.learner.listener.WsMangerListener;
import com.dalvenex.mists.learner.log.Logs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.fragment.EBDetailsFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐上传信息显示
 */
public class Index_caseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes appear in getItemCount and in
     * binding once the adapter is notified.
     */
    private final List<IndexBean.KeJian> keJianList;
    private ReItemOnclick reItemOnclick;
    private boolean isXieHe;//判断是否是协和进来的

    private SharedPreferences tSharedPreferences;
    private String token = "";


    public interface ReItemOnclick {
        void setOnClick(int position);

    }

    public Index_caseAdapter(Context context, List<IndexBean.KeJian> keJianList, boolean isXieHe) {
        this.context = context;
        this.keJianList = keJianList;
        this.isXieHe = isXieHe;
        // The token is read once here from the private loginUser preferences and defaults to an
        // empty string; a later login does not update this adapter's copy.
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
    }


    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;


    }

    /**
     * 直接return new RecycleViewHolderHUIYIDONGTAI(view);
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_item_kejian_item, parent,
                false);
        // The viewType argument is ignored, so every row gets the same holder type, which the cast
        // in onBindViewHolder relies on.
        return new RecycleViewHolderHUIYIDONGTAI(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecycleViewHolderHUIYIDONGTAI) holder, position);

    }

    /**
     * Item View 绑定数据
     */
    private void bindViewHolder(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        // Reset first because holders are recycled: a holder that showed the overlay for an
        // earlier item must not keep it.
        holder.img_kel.setVisibility(View.GONE);
        if (isXieHe) {

            holder.txt_title.setText(keJianList.get(position).getCoursewaTtitle());
            // An empty image address switches to a text card. The title goes into txt_1, the
            // img_kel overlay is shown, and any Glide load on img_ke is cleared so a recycled
            // holder does not keep showing the previous item's picture.
            if ("".equals(keJianList.get(position).getCoursewarImg())) {
                holder.txt_1.setVisibility(View.VISIBLE);
                Glide.with(context).clear(holder.img_ke);
                holder.txt_1.setText(keJianList.get(position).getCoursewaTtitle());
                holder.img_kel.setVisibility(View.VISIBLE);
            } else {
                holder.img_kel.setVisibility(View.GONE);
                holder.txt_1.setVisibility(View.GONE);
                // FitCenter scales the image inside the view, then RoundedCorners rounds it with a
                // 24-pixel radius. The gray shape fills the view while loading and on failure, and
                // ALL caches both the source and the transformed result on disk.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.gray_shape)     //占位图片
                        .error(R.drawable.gray_shape)           //显示图片失败的图片
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(24)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(keJianList.get(position).getCoursewarImg())
                        .apply(options)
                        .into(holder.img_ke);
                holder.txt_title.setText(keJianList.get(position).getCoursewaTtitle());
            }

            // The listener reads the list at click time using the position captured at bind time.
            // It starts the activity from the adapter's context with the courseware id as the "id"
            // extra.
            holder.img_ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context, CaseIncreaseActivity.class);
                    intent.putExtra("id", keJianList.get(position).getCoursewareId());
                    context.startActivity(intent);
                }
            });
        } else {
            // In this path the image is always loaded through Glide with the same options,
            // whatever the image address holds.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.gray_shape)     //占位图片
                    .error(R.drawable.gray_shape)           //显示图片失败的图片
                    .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(24)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(keJianList.get(position).getCoursewarImg())
                    .apply(options)
                    .into(holder.img_ke);
            holder.txt_title.setText(keJianList.get(position).getCoursewaTtitle());
            holder.img_ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context, CaseIncreaseActivity.class);
                    intent.putExtra("id", keJianList.get(position).getCoursewareId());
                    context.startActivity(intent);

                }
            });
        }


    }

    /**
     * 直接return keJianList.size();
     */
    @Override
    public int getItemCount() {
        return keJianList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        private ImageView img_ke;
        private TextView txt_1;
        private ImageView img_kel;
        private TextView txt_title;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            img_ke = (ImageView) view.findViewById(R.id.img_ke);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            img_kel = (ImageView) view.findViewById(R.id.img_kel);


        }
    }

/**
 * Initializes the shared MyWsManager with this adapter's context and replaces its listener, so
 * later messages go to this listener until another one is set.
 */
private void sentWS(final String cid){
    Logs.logE("opppp",cid);
    MyWsManager.getInstance().init(context);
    MyWsManager.getInstance().setListener(new WsMangerListener() {
        @Override
        public void RecieveMessage(String messag) {
            Logs.logE("RecieveMessage",messag);
            try {
                JSONObject jsonObject=new JSONObject(messag);
                // Only messages whose type is 7 and whose coursewareId equals cid reach notBuy,
                // and only while an EBDetailsFragment instance exists. A message lacking a numeric
                // type or a coursewareId throws JSONException, which is printed and dropped.
                if(jsonObject.getInt("type")==7) {
                    String coursewareId=jsonObject.getString("coursewareId");
                    Logs.logE("coursewareId1111111",coursewareId);
                    if(cid.equals(coursewareId)){
                        Logs.logE("coursewareId",coursewareId);
                        if(EBDetailsFragment.instance!=null)
                            EBDetailsFragment.instance.notBuy(coursewareId);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    });
}
}
