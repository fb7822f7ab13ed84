/*
 * Binds courseware items into one card layout whose look and tap action depend on the isXieHe flag
 * passed at construction. When isXieHe is true, a card shows a Glide image, or shows its title
 * over a second image view when the image URL is empty, and a tap opens an enrollment screen
 * picked by the stored user "type". Otherwise every card loads its image, and a tap either opens
 * login when no token is stored or starts a video player chosen by the item's depart type. For one
 * of those players, a WebSocket listener is registered first so that a later matching message can
 * reach the details fragment.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.EnrollAllActivity;
import com.dalvenex.mists.learner.activity.EnrollAllTeacherActivity;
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

public class Index_keJianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Snapshot of the login token, taken once in the constructor, so a login made after this
     * adapter is built is not seen by the tap handler until a new adapter is created.
     */
    private String token = "";
    private SharedPreferences tSharedPreferences;

    private final Context context;
    private final List<IndexBean.KeJian> keJianList;
    private ReItemOnclick reItemOnclick;
    private boolean isXieHe;

    public Index_keJianAdapter(Context context, List<IndexBean.KeJian> keJianList, boolean isXieHe) {
        this.context = context;
        this.keJianList = keJianList;
        this.isXieHe = isXieHe;
        // Reads the "loginUser" preferences file; the same instance is kept so the tap handler can
        // read "type" fresh at tap time.
        tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
    }


    public void setReOnClickLListener(ReItemOnclick clickLListener) {
        reItemOnclick = clickLListener;
    }

    /**
     * Only one layout and one holder class are ever created, which is what makes the unchecked
     * cast in onBindViewHolder hold.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view;

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_index_item_kejian_item, viewGroup, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, i);
    }


    /**
     * Two independent rendering paths: the isXieHe path may show a text-over-image fallback, and
     * the other path always loads through Glide and guards taps behind the token.
     */
    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {


        // Recycled holders can arrive with the overlay still visible from an earlier row, so it is
        // hidden before any branch runs.
        huiyidongtai.img_kel.setVisibility(View.GONE);

        if (isXieHe) {

            huiyidongtai.txt_title.setText(keJianList.get(position).getCoursewaTtitle());

            // Only an exact empty string selects the text fallback; a null URL fails this test and
            // goes to the Glide branch.
            if ("".equals(keJianList.get(position).getCoursewarImg())) {

                huiyidongtai.txt_1.setVisibility(View.VISIBLE);
                huiyidongtai.txt_1.setText(keJianList.get(position).getCoursewaTtitle());
                huiyidongtai.img_kel.setVisibility(View.VISIBLE);

            } else {
                huiyidongtai.img_kel.setVisibility(View.GONE);
                huiyidongtai.txt_1.setVisibility(View.GONE);
                // FitCenter runs before RoundedCorners(24), so the corners are cut on the already
                // fitted bitmap, and a failed load shows the same gray shape as the placeholder.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.gray_shape) //占位符
                        .error(R.drawable.gray_shape) //异常占位符
                        .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(24)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存全尺寸
                Glide.with(context).load(keJianList.get(position).getCoursewarImg())
                        .apply(options)
                        .into(huiyidongtai.img_ke);

                huiyidongtai.txt_title.setText(keJianList.get(position).getCoursewaTtitle());
            }

            huiyidongtai.img_ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // "type" is read at tap time, so a value of "1" opens the student enrollment
                    // screen, while any other value, including a missing one (default ""), opens
                    // the teacher screen; both screens receive the courseware id under "id".
                    if ("1".equals(tSharedPreferences.getString("type",""))){

                        Intent intent = new Intent();
                        intent.setClass(context, EnrollAllActivity.class);
                        intent.putExtra("id",keJianList.get(position).getCoursewareId());
                        context.startActivity(intent);

                    }else {

                        Intent intent = new Intent();
                        intent.setClass(context, EnrollAllTeacherActivity.class);
                        intent.putExtra("id",keJianList.get(position).getCoursewareId());
                        context.startActivity(intent);
                    }

                }
            });


        } else {

            // Same options as the isXieHe branch, so both paths show identical placeholders and
            // corners.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.gray_shape) //占位符
                    .error(R.drawable.gray_shape) //异常占位符
                    .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(24)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存全尺寸
            Glide.with(context).load(keJianList.get(position).getCoursewarImg())
                    .apply(options)
                    .into(huiyidongtai.img_ke);

            huiyidongtai.txt_title.setText(keJianList.get(position).getCoursewaTtitle());

            huiyidongtai.img_ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Compares against the constructor snapshot, so an empty token always
                    // redirects to login instead of playing.
                    if ("".equals(token)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                    } else {

                        // A depart type of 0 opens the plain player; any other value, for example
                        // 2, registers the WebSocket listener and then opens the other player.
                        if (keJianList.get(position).getDepartType() == 0) {

                            Intent intent = new Intent(context,
                                    EPlayerActivity.class);


                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isVlmsOnline", true);


                            intent.putExtra("CourseVideoId", keJianList.get(position).getCoursewareId());
                            // putExtras merges the bundle into the extras already holding
                            // CourseVideoId, so the player receives both keys.
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        } else {

                            // Runs before the player starts, so the listener is already in place
                            // when that screen opens.
                            sentWS(keJianList.get(position).getCoursewareId());


                            Intent intent = new Intent(context,
                                    EPlayerBYPActivity.class);


                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isVlmsOnline", true);


                            intent.putExtra("CourseVideoId", keJianList.get(position).getCoursewareId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);

                        }
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that changes it must notify the adapter
        // itself.
        return keJianList.size();
    }

    public interface ReItemOnclick {

        public void setOnClick(int i);

    }

    /**
     * Holds the title, the fallback text, the main image that takes taps, and the overlay image
     * shown only with the fallback text.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {


        private TextView txt_title;
        private TextView txt_1;
        private ImageView img_ke;
        private ImageView img_kel;


        public RecycleViewHolderHUIYIDONGTAI(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            img_ke = itemView.findViewById(R.id.img_ke);
            txt_1 = itemView.findViewById(R.id.txt_1);
            img_kel = itemView.findViewById(R.id.img_kel);

        }
    }

    /**
     * Gives the shared MyWsManager this adapter's context and a listener that watches for messages
     * about the courseware cid.
     */
    private void sentWS(String cid){
        Logs.logE("opppp",cid);
        MyWsManager.getInstance().init(context);

        MyWsManager.getInstance().setListener(new WsMangerListener() {

            @Override
            public void RecieveMessage(String s) {

                Logs.logE("RecieveMessage",s);

                try {
                    JSONObject o=new JSONObject(s);

                    // Only messages whose "type" is 7 are acted on; a message without "type" or
                    // "coursewareId", or one that is not valid JSON, throws JSONException, which
                    // is caught below so one bad message does not end the callback.
                    if (7 == o.getInt("type")){

                        String coursewareId = o.getString("coursewareId");
                        Logs.logE("coursewareId1111111",coursewareId);
                        if (cid.equals(coursewareId)){

                            Logs.logE("coursewareId",coursewareId);

                            // The fragment is reached through a static field, so nothing happens
                            // when no instance is currently held there.
                            if (EBDetailsFragment.instance != null){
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
