/*
 * Shows a chat-style list of ChatItemBean rows in a RecyclerView, with nine layouts: text cards,
 * video cards, images that open full screen, and voice clips with a playing animation.
 * getItemViewType reads each item's integer type, onCreateViewHolder inflates the matching layout
 * into a holder class, and onBindViewHolder picks a setN method by holder class to fill names,
 * avatars, media and the unviewed marker. The item list is shared with the caller by reference,
 * and click handlers change items in place (setView(true)) before redrawing. Taps on voice rows go
 * to the ReItemOnclick listener, so set it with setReOnClickLListener before such a row can be
 * tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.PhotoLookActivity;
import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.dalvenex.mists.learner.log.Logs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.activity.VodPlayerActivity;

import java.util.List;

public class ChatRecyclerDPViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on the two voice-clip layouts; set2 and set88 call it directly with isPlay
     * false, so it needs to be set before any voice row is bound and tapped.
     */
    private ReItemOnclick reItemOnclick;
    private final Context context;
    /**
     * Held by reference, so items the caller adds, removes or changes show up after the next
     * notify call, and the setView(true) calls made here are seen by the caller.
     */
    private List<ChatItemBean> chatItemList;//数据集
    /**
     * Each constant is both an item type stored in ChatItemBean and the RecyclerView view type
     * that picks the layout and holder class.
     */
    private static final int TYPE_0 = 0, TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4, TYPE_5 = 5, TYPE_6 = 6, TYPE_7 = 7, TYPE_8 = 8;

    /**
     * Callback for voice-clip rows, given the adapter position that was tapped.
     */
    public interface ReItemOnclick {
        void setOnDelClick(int position, boolean isPlay);

    }

    /**
     * The list must not be null, because getItemCount and every bind method read it with no check.
     */
    public ChatRecyclerDPViewAdapter(Context context, List<ChatItemBean> chatItemList) {
        this.context = context;
        this.chatItemList = chatItemList;
    }

    /**
     * Replaces any earlier listener; only voice rows (types 2 and 7) use it.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the item's type against each constant in turn, so the view type equals the item
        // type whenever it is in 0..8.
        if (chatItemList.get(position).getItemType() == TYPE_0) {//卡片UI0
            return TYPE_0;
        } else if (chatItemList.get(position).getItemType() == TYPE_1) {//卡片UI1
            return TYPE_1;
        } else if (chatItemList.get(position).getItemType() == TYPE_2) {//卡片UI2
            return TYPE_2;
        } else if (chatItemList.get(position).getItemType() == TYPE_3) {//卡片UI3
            return TYPE_3;
        } else if (chatItemList.get(position).getItemType() == TYPE_4) {
            return TYPE_4;
        } else if (chatItemList.get(position).getItemType() == TYPE_5) {
            return TYPE_5;
        } else if (chatItemList.get(position).getItemType() == TYPE_6) {
            return TYPE_6;
        } else if (chatItemList.get(position).getItemType() == TYPE_7) {
            return TYPE_7;
        } else if (chatItemList.get(position).getItemType() == TYPE_8) {
            return TYPE_8;
        }
        // Any other item type falls back to view type 0; for example an item of type 12 is drawn
        // as a type-0 text card with its name, title and avatar.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout names don't follow the type numbers: type 0 uses item_chat_11, 3 uses
        // item_chat_6, 5 uses item_chat_44, 6 uses item_chat_7 and 8 uses item_chat_9.
        if (viewType == TYPE_0) {
            // Inflating with the parent and attachToRoot false keeps the row's own layout params
            // and lets RecyclerView attach the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_11, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_2, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_3, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_6, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_5, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_44, parent, false);
            return new RecyclerViewHolder44(view);
        } else if (viewType == TYPE_6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_7, parent, false);
            return new RecyclerViewHolder77(view);
        } else if (viewType == TYPE_7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_8, parent, false);
            return new RecyclerViewHolder88(view);
        } else if (viewType == TYPE_8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_9, parent, false);
            return new RecyclerViewHolder99(view);
        }
        // Not reached while getItemViewType maps every item to 0..8.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Chooses by holder class instead of viewType; each type has its own holder class, so this
        // picks the same case as onCreateViewHolder did.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder44) {
            set44((RecyclerViewHolder44) holder, position);
        } else if (holder instanceof RecyclerViewHolder77) {
            set77((RecyclerViewHolder77) holder, position);
        } else if (holder instanceof RecyclerViewHolder88) {
            set88((RecyclerViewHolder88) holder, position);
        } else if (holder instanceof RecyclerViewHolder99) {
            set99((RecyclerViewHolder99) holder, position);
        }
    }

    /**
     * Image message, bound the same way as set3: loads the image URL into img_2, sets the sender
     * name, loads the avatar, and opens a full-screen viewer on tap.
     */
    private void set77(RecyclerViewHolder77 holder, final int position) {

        Glide.with(context).load(chatItemList.get(position).getExamSubjectFileTitle()).into(holder.img_2);
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                // PhotoLookActivity is given the same URL that was loaded into the thumbnail,
                // under the extra key "imgUrl".
                intent.putExtra("imgUrl", chatItemList.get(position).getExamSubjectFileTitle());
                context.startActivity(intent);

            }
        });
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // A non-empty avatar URL is loaded with a circle crop; an empty one clears img_1 so a
        // reused holder doesn't keep the previous row's avatar. A null URL is not equal to "", so
        // it goes to the load branch.
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * Video message, bound the same way as set1: shows the cover image and name, shows the img_h
     * marker until the item is viewed, and starts the player when the row or its button is tapped.
     */
    private void set99(final RecyclerViewHolder99 holder, final int position) {

        // The marker is set both ways on every bind, because a reused holder may still be showing
        // the previous item's state.
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }

        holder.rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is marked as viewed and the list redrawn before the player starts, so
                // the marker is gone when the user comes back.
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                // The Bundle adds one boolean flag, isVlmsOnline = true, and the play URL goes
                // under "value"; putExtras merges the bundle into the intent's extras, so both
                // arrive together.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        // The play button does exactly what tapping the whole rel_1 area does.
        holder.imbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        // img_2 holds the video cover image; the play URL is read only when tapped.
        Glide.with(context).load(chatItemList.get(position).getExamSubjectVideoCoverURL()).into(holder.img_2);
        holder.txt_1.setText(chatItemList.get(position).getUserName());
    }

    /**
     * Text card with sender name, title and avatar, bound the same way as set0.
     */
    private void set44(RecyclerViewHolder44 holder, final int position) {

        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getExamSubjectTitle());

        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * Voice clip: shows the marker until viewed, the length with a closing quote mark, and a
     * playing animation when the item's play flag is set.
     */
    private void set88(RecyclerViewHolder88 holder, final int position) {

        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // The duration is printed as is with ” after it; for example a duration of 15 shows as
        // 15”.
        holder.txt_2.setText(chatItemList.get(position).getDuration() + "”");

        // Each bind either starts or stops the animation, so a reused holder doesn't keep
        // animating for a clip that is not playing. The background of img_chat has to be an
        // AnimationDrawable, because the cast is not checked.
        if (chatItemList.get(position).isPlay()) {
            Logs.logE("position", position + "");
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.img_chat.getBackground();
            animationDrawable.start();  //再次启动动画
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.img_chat.getBackground();
            animationDrawable.stop();
        }
        // Unlike set2, this handler does not redraw after setting the viewed flag; the marker only
        // hides once the listener or something else causes this row to be bound again.
        holder.rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatItemList.get(position).setView(true);
                reItemOnclick.setOnDelClick(position, false);
            }
        });

        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * Instruction row that shows only the item's title in txt_1.
     */
    private void set4(RecyclerViewHolder4 holder, final int position) {

        holder.txt_1.setText(chatItemList.get(position).getExamSubjectTitle());
    }

    /**
     * Image message with the sender name and a round avatar; the image URL comes from
     * getExamSubjectFileTitle.
     */
    private void set3(RecyclerViewHolder3 holder, final int position) {

        // The same URL is loaded here and passed to the viewer on tap, so the thumbnail and the
        // full-screen image match.
        Glide.with(context).load(chatItemList.get(position).getExamSubjectFileTitle()).into(holder.img_2);
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            // Clearing also stops any avatar load still running for this reused view.
            Glide.with(context).clear(holder.img_1);
        }

        // The tap reads chatItemList at the position from bind time; if the list has changed
        // without a notify call, it may open a different item's image.
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                intent.putExtra("imgUrl", chatItemList.get(position).getExamSubjectFileTitle());
                context.startActivity(intent);
            }

        });

    }

    /**
     * Voice clip bound the same way as set88, except that its tap handler also redraws the whole
     * list.
     */
    private void set2(RecyclerViewHolder2 holder, final int position) {

        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // For example, a duration of 8 shows as 8”.
        holder.txt_2.setText(chatItemList.get(position).getDuration() + "”");


        // The play flag belongs to the item and is set outside this adapter; this method only
        // shows its state by starting or stopping the background animation.
        if (chatItemList.get(position).isPlay()) {
            Logs.logE("position", position + "");
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.img_chat.getBackground();
            // Starting again while already running has no effect, so rebinding a playing row keeps
            // it animating.
            animationDrawable.start();  //再次启动动画
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.img_chat.getBackground();
            animationDrawable.stop();
        }
        holder.rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewed flag is set first, then the listener is called, then the list is
                // redrawn, so the marker is already hidden on that redraw.
                chatItemList.get(position).setView(true);
                reItemOnclick.setOnDelClick(position, false);
                notifyDataSetChanged();
            }
        });
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    @Override
    public int getItemCount() {
        return chatItemList.size();
    }

    /**
     * Text card: sender name in txt_1, title in txt_2, round avatar in img_1.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {

        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getExamSubjectTitle());

        // An empty URL clears the avatar instead of leaving the reused holder's old image.
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }

    }

    /**
     * Video message: cover in img_2, name in txt_1, avatar in img_1, and img_h shown until the
     * item has been viewed.
     */
    private void set1(RecyclerViewHolder1 holder, final int position) {

        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }

        // Tapping the whole card or the play button starts the same player with the item's play
        // URL.
        holder.rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatItemList.get(position).setView(true);
                // notifyDataSetChanged rebinds every visible row, which is what hides this row's
                // marker.
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.imbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        // The cover is loaded after the listeners are set; only the tap handlers read the play
        // URL.
        Glide.with(context).load(chatItemList.get(position).getExamSubjectVideoCoverURL()).into(holder.img_2);
    }

    /**
     * Holder for type-5 rows (item_chat_44); set44 writes only txt_1, txt_2 and img_1.
     */
    public class RecyclerViewHolder44 extends RecyclerView.ViewHolder {

        private TextView txt_titlelabel, txt_label, txt_yuji1, txt_num1, txt_1, txt_2, txt_sui, txt_shouci, txt_miaoshushichang, txt_num, txt_yuji, txt_querenmokuainum;
        private ImageButton img_jia, img_jian, img_jia1, img_jian1, img_jiayuyue;
        private LinearLayout lin_fu, lin_monum;
        ImageView img_1;

        public RecyclerViewHolder44(View view) {
            super(view);
            txt_titlelabel = (TextView) view.findViewById(R.id.txt_titlelabel);//模块名标签
            lin_fu = (LinearLayout) view.findViewById(R.id.lin_fu);//子项副按钮
            img_jia = (ImageButton) view.findViewById(R.id.img_jia);//副按钮 整组数量 加
            img_jian = (ImageButton) view.findViewById(R.id.img_jian);//副按钮 整组数量 减
            txt_label = (TextView) view.findViewById(R.id.txt_label);//副按钮 标签
            txt_yuji1 = (TextView) view.findViewById(R.id.txt_yuji1);//副按钮 右边 数量标签
            txt_num1 = (TextView) view.findViewById(R.id.txt_num1);//整组数量 view
            img_jia1 = (ImageButton) view.findViewById(R.id.img_jia1);//单条数量 加
            img_jian1 = (ImageButton) view.findViewById(R.id.img_jian1);//单条数量 减
            txt_1 = (TextView) view.findViewById(R.id.txt_1);//名称
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_sui = (TextView) view.findViewById(R.id.txt_sui);//-----岁
            txt_shouci = (TextView) view.findViewById(R.id.txt_shouci);//----首次
            txt_miaoshushichang = (TextView) view.findViewById(R.id.txt_miaoshushichang);
            txt_num = (TextView) view.findViewById(R.id.txt_num);//单条数量
            img_jiayuyue = (ImageButton) view.findViewById(R.id.img_jiayuyue);//单条数量 加
            txt_yuji = (TextView) view.findViewById(R.id.txt_yuji);//单条数量 标签
            lin_monum = (LinearLayout) view.findViewById(R.id.lin_monum);//最外层 右边整组数量显示
            txt_querenmokuainum = (TextView) view.findViewById(R.id.txt_querenmokuainum);//整团数量
            img_1 = (ImageView) view.findViewById(R.id.img_1);//图片

        }
    }

    /**
     * Holder for type-0 rows (item_chat_11), with the same fields and lookups as
     * RecyclerViewHolder44; set0 writes only txt_1, txt_2 and img_1.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        private TextView txt_titlelabel, txt_label, txt_yuji1, txt_num1, txt_1, txt_2, txt_sui, txt_shouci, txt_miaoshushichang, txt_num, txt_yuji, txt_querenmokuainum;
        private ImageButton img_jia, img_jian, img_jia1, img_jian1, img_jiayuyue;
        private LinearLayout lin_fu, lin_monum;
        ImageView img_1;

        public RecyclerViewHolder0(View view) {
            super(view);
            txt_titlelabel = (TextView) view.findViewById(R.id.txt_titlelabel);//模块名标签
            lin_fu = (LinearLayout) view.findViewById(R.id.lin_fu);//子项副按钮
            img_jia = (ImageButton) view.findViewById(R.id.img_jia);//副按钮 整组数量 加
            img_jian = (ImageButton) view.findViewById(R.id.img_jian);//副按钮 整组数量 减
            txt_label = (TextView) view.findViewById(R.id.txt_label);//副按钮 标签
            txt_yuji1 = (TextView) view.findViewById(R.id.txt_yuji1);//副按钮 右边 数量标签
            txt_num1 = (TextView) view.findViewById(R.id.txt_num1);//整组数量 view
            img_jia1 = (ImageButton) view.findViewById(R.id.img_jia1);//单条数量 加
            img_jian1 = (ImageButton) view.findViewById(R.id.img_jian1);//单条数量 减
            txt_1 = (TextView) view.findViewById(R.id.txt_1);//名称
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_sui = (TextView) view.findViewById(R.id.txt_sui);//-----岁
            txt_shouci = (TextView) view.findViewById(R.id.txt_shouci);//----首次
            txt_miaoshushichang = (TextView) view.findViewById(R.id.txt_miaoshushichang);
            txt_num = (TextView) view.findViewById(R.id.txt_num);//单条数量
            img_jiayuyue = (ImageButton) view.findViewById(R.id.img_jiayuyue);//单条数量 加
            txt_yuji = (TextView) view.findViewById(R.id.txt_yuji);//单条数量 标签
            lin_monum = (LinearLayout) view.findViewById(R.id.lin_monum);//最外层 右边整组数量显示
            txt_querenmokuainum = (TextView) view.findViewById(R.id.txt_querenmokuainum);//整团数量
            img_1 = (ImageView) view.findViewById(R.id.img_1);//图片

        }
    }

    /**
     * Holder for type-1 video rows; rel_1 and imbtn_1 are the two tap targets, img_2 the cover and
     * img_h the unviewed marker.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private ImageButton imbtn_1;
        private TextView txt_label, txt_1, txt_yongshi;
        private ImageView img_1, img_2, img_h;
        private RelativeLayout rel_1;

        public RecyclerViewHolder1(View view) {
            super(view);
            imbtn_1 = (ImageButton) view.findViewById(R.id.imbtn_1);//按钮
            txt_label = (TextView) view.findViewById(R.id.txt_label);//标题标签
            txt_1 = (TextView) view.findViewById(R.id.txt_1);//左面文字
            txt_yongshi = (TextView) view.findViewById(R.id.txt_yongshi);//右面
            img_1 = (ImageView) view.findViewById(R.id.img_1);//头像
            img_2 = (ImageView) view.findViewById(R.id.img_2);
            rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
            img_h = (ImageView) view.findViewById(R.id.img_h);
        }
    }

    /**
     * Holder for type-8 video rows, with the same fields and ids as RecyclerViewHolder1, so set99
     * can bind it the same way as set1.
     */
    public class RecyclerViewHolder99 extends RecyclerView.ViewHolder {
        private ImageButton imbtn_1;
        private TextView txt_label, txt_1, txt_yongshi;
        private ImageView img_1, img_2, img_h;
        private RelativeLayout rel_1;

        public RecyclerViewHolder99(View view) {
            super(view);
            imbtn_1 = (ImageButton) view.findViewById(R.id.imbtn_1);//按钮
            txt_label = (TextView) view.findViewById(R.id.txt_label);//标题标签
            txt_1 = (TextView) view.findViewById(R.id.txt_1);//左面文字
            txt_yongshi = (TextView) view.findViewById(R.id.txt_yongshi);//右面
            img_1 = (ImageView) view.findViewById(R.id.img_1);//头像
            img_2 = (ImageView) view.findViewById(R.id.img_2);
            rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
            img_h = (ImageView) view.findViewById(R.id.img_h);
        }
    }

    /**
     * Holder for type-2 voice rows; img_chat must have an animation background because set2 casts
     * it, and rel_chat is the tap target.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayue;
        private ImageView img_h, img_chat, img_1;
        private TextView txt_2, txt_1, txt_yongshi;
        private LinearLayout rel_chat;

        public RecyclerViewHolder2(View view) {
            super(view);

            img_jiayue = (ImageButton) view.findViewById(R.id.img_jiayue);//按钮
            img_h = (ImageView) view.findViewById(R.id.img_h);

            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_yongshi = (TextView) view.findViewById(R.id.txt_yongshi);//发言时长

            img_chat = (ImageView) view.findViewById(R.id.img_chat);//语音播放
            img_1 = (ImageView) view.findViewById(R.id.img_1);//头像
            rel_chat = (LinearLayout) view.findViewById(R.id.rel_chat);

        }
    }

    /**
     * Holder for type-7 voice rows, with the same ids as RecyclerViewHolder2, which lets set88
     * follow the same steps as set2.
     */
    public class RecyclerViewHolder88 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayue;
        private ImageView  img_chat, img_h, img_1;
        private TextView txt_1, txt_2, txt_yongshi;
        private LinearLayout rel_chat;

        public RecyclerViewHolder88(View view) {
            super(view);

            img_jiayue = (ImageButton) view.findViewById(R.id.img_jiayue);//按钮
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_yongshi = (TextView) view.findViewById(R.id.txt_yongshi);//发言时长

            img_chat = (ImageView) view.findViewById(R.id.img_chat);//语音播放
            img_h = (ImageView) view.findViewById(R.id.img_h);
            img_1 = (ImageView) view.findViewById(R.id.img_1);//头像
            rel_chat = (LinearLayout) view.findViewById(R.id.rel_chat);

        }
    }

    /**
     * Holder for type-3 image rows: img_1 is the avatar, img_2 the tappable image, and txt_1 the
     * sender name.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        private TextView txt_c, txt_1;
        private ImageView img_1, img_2;


        public RecyclerViewHolder3(View view) {
            super(view);
            txt_c = (TextView) view.findViewById(R.id.txt_c);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            img_1 = (ImageView) view.findViewById(R.id.img_1);
            img_2 = (ImageView) view.findViewById(R.id.img_2);


        }
    }

    /**
     * Holder for type-6 image rows, with the same ids as RecyclerViewHolder3; set77 binds it the
     * same way.
     */
    public class RecyclerViewHolder77 extends RecyclerView.ViewHolder {

        private TextView txt_c, txt_1;
        private ImageView img_1, img_2;


        public RecyclerViewHolder77(View view) {
            super(view);
            txt_c = (TextView) view.findViewById(R.id.txt_c);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            img_1 = (ImageView) view.findViewById(R.id.img_1);
            img_2 = (ImageView) view.findViewById(R.id.img_2);


        }
    }

    /**
     * Holder for type-4 rows; set4 writes the title into txt_1.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {

        private TextView txt_1, txt_ti;


        public RecyclerViewHolder4(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_ti = (TextView) view.findViewById(R.id.txt_ti);


        }
    }
}
