/*
 * Binds a RecyclerView of IndexBean.KeJian items, each shown with a title, an image and click
 * handling. The login token and the isXieHe mode are fixed when the adapter is built. When isXieHe
 * is true, a row shows its image, or the title as fallback text when the image string is empty,
 * and a tap opens CaseDetailActivity. Otherwise a tap sends the user to LoginActivity when the
 * token is empty. When there is a token, departType 0 starts EPlayerActivity, and any other
 * departType first registers a websocket listener through sentWS and then starts
 * EPlayerBYPActivity.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseDetailActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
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
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.fragment.EBDetailsFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Index_CasekeJianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SharedPreferences tSharedPreferences;
    /**
     * The token is read only once, in the constructor, so a login after this adapter is created is
     * not seen until a new adapter is built.
     */
    private String token = "";
    private final Context context;
    private ReItemOnclick reItemOnclick;

    private final List<IndexBean.KeJian> keJianList;
    /**
     * This is fixed at construction and chooses the binding branch and click behaviour for every
     * row.
     */
    private boolean isXieHe;//是否为协和

    public Index_CasekeJianAdapter(Context context, List<IndexBean.KeJian> keJianList, boolean isXieHe) {
        this.context = context;
        this.keJianList = keJianList;
        this.isXieHe = isXieHe;
        // Reads the "token" entry of the "loginUser" preferences, and falls back to "" when the
        // entry is absent.
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
    }


    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private ImageView img_ke;
        private TextView txt_1;
        private ImageView img_kel;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
            img_ke = view.findViewById(R.id.img_ke);
            txt_1 = view.findViewById(R.id.txt_1);
            img_kel = view.findViewById(R.id.img_kel);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated against the parent with attachToRoot false, so the RecyclerView
        // can add the view itself while the parent's layout params still apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_index_item_kejian_item, viewGroup, false);
        return new RecycleViewHolderHUIYIDONGTAI(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates
        // RecycleViewHolderHUIYIDONGTAI.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) viewHolder, i);
    }


    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI recycleViewHolderDongTai, final int i) {


        // img_kel is reset to GONE first because holders are reused across rows and the branches
        // below set it only in some cases.
        recycleViewHolderDongTai.img_kel.setVisibility(View.GONE);
        //协和=true
        if (isXieHe) {
            recycleViewHolderDongTai.txt_title.setText(keJianList.get(i).getCoursewaTtitle());
            // "".equals(...) is false for a null image as well as for a non-empty one, so a null
            // image takes the Glide branch and only an empty string takes the text fallback.
            if ("".equals(keJianList.get(i).getCoursewarImg())) {
                recycleViewHolderDongTai.txt_1.setVisibility(View.VISIBLE);
                recycleViewHolderDongTai.txt_1.setText(keJianList.get(i).getCoursewaTtitle());
                recycleViewHolderDongTai.img_kel.setVisibility(View.VISIBLE);
            } else {
                recycleViewHolderDongTai.img_kel.setVisibility(View.GONE);
                recycleViewHolderDongTai.txt_1.setVisibility(View.GONE);

                // The gray shape shows while loading and on failure. The image is fit-centred and
                // then given corners of radius 24 pixels, and both source and transformed images
                // are cached on disk.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.gray_shape)
                        .error(R.drawable.gray_shape)
                        .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(24)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(context).load(keJianList.get(i).getCoursewarImg()).apply(options).into(recycleViewHolderDongTai.img_ke);

                recycleViewHolderDongTai.txt_title.setText(keJianList.get(i).getCoursewaTtitle());
            }
            recycleViewHolderDongTai.img_ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, CaseDetailActivity.class);
                    // The item's coursewareId is passed as "id", with a fixed hospitalCaseType of
                    // "3".
                    intent.putExtra("id", keJianList.get(i).getCoursewareId());
                    intent.putExtra("hospitalCaseType", "3");
                    context.startActivity(intent);
                }
            });

        } else {
            //查看视频
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.gray_shape)
                    .error(R.drawable.gray_shape)
                    .transform(new MultiTransformation<Bitmap>(new FitCenter(), new RoundedCorners(24)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // In this mode the image is always loaded, whatever the image string holds.
            Glide.with(context).load(keJianList.get(i).getCoursewarImg()).apply(options).into(recycleViewHolderDongTai.img_ke);

            recycleViewHolderDongTai.txt_title.setText(keJianList.get(i).getCoursewaTtitle());
            recycleViewHolderDongTai.img_ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token means no stored login, so the user is sent to LoginActivity
                    // and no player starts.
                    if ("".equals(token)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else if (keJianList.get(i).getDepartType() == 0) {
                        Intent intent = new Intent(context, EPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", keJianList.get(i).getCoursewareId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // The listener is set up before the player starts, so messages about this
                        // courseware that arrive while it plays are handled.
                        sentWS(keJianList.get(i).getCoursewareId());
                        Intent intent = new Intent(context, EPlayerBYPActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", keJianList.get(i).getCoursewareId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return keJianList.size();
    }

    /**
     * Initialises the shared MyWsManager with this context and installs a listener that handles
     * only messages with type 7. Each call creates a listener that compares against the cid it was
     * given.
     */
    private void sentWS(String cid) {
        Logs.logE("opppp", cid);
        MyWsManager.getInstance().init(context);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String message) {
                Logs.logE("RecieveMessage", message);
                try {
                    // A message that is not JSON, or that lacks an int "type", throws
                    // JSONException. The exception is printed and the message is dropped.
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.getInt("type") == 7) {

                        String coursewareId = jsonObject.getString("coursewareId");
                        Logs.logE("coursewareId1111111", coursewareId);

                        // Example: with cid "42", the message {"type":7,"coursewareId":"42"} leads
                        // to notBuy("42") when EBDetailsFragment.instance is non-null. A different
                        // coursewareId is ignored.
                        if (cid.equals(coursewareId)) {
                            Logs.logE("coursewareId", coursewareId);
                            if (EBDetailsFragment.instance != null) {
                                EBDetailsFragment.instance.notBuy(coursewareId);

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
