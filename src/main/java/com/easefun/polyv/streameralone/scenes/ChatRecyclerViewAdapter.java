/*
 * Shows a list of chat items in a RecyclerView with nine row kinds, chosen by each item's integer
 * item type. getItemViewType maps the item type to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder dispatches on the holder's class to a setter
 * that fills text, loads avatars and pictures with Glide, and wires clicks. The item list is
 * shared with the caller by reference, and click handlers change items in it (setView(true))
 * before redrawing, opening an image or video activity, or calling the ReItemOnclick listener.
 * That listener must be registered before rows of type 2 or 7 can be tapped.
 */
package com.easefun.polyv.streameralone.scenes;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyv.streameralone.ChatItemBean;
import com.easefun.polyv.streameralone.R;
import com.easefun.polyvsdk.activity.VodPlayerActivity;

import java.util.List;

public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Glide requests and for starting activities from click handlers, so it must be able
     * to start activities.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so items the caller adds or removes appear only after the
     * caller notifies the adapter; getItemCount reads its size on every call.
     */
    private List<ChatItemBean> chatItemList;
    /**
     * Stays null until setReOnClickLListener is called; the click handlers of type 2 and type 7
     * rows call it without a null check.
     */
    private ReItemOnclick reItemOnclick;

    /**
     * Registers the callback that the duration rows (types 2 and 7) invoke on tap; call it before
     * the list can be tapped.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Callback for taps on the duration rows; both calls in this class pass the tapped position
     * and false for isDelete.
     */
    public interface ReItemOnclick {
        void setOnDelClick(int position, boolean isDelete);
    }


    /**
     * The list must not be null, since getItemCount and every bind read it directly.
     */
    public ChatRecyclerViewAdapter(Context context, List<ChatItemBean> list) {
        this.context = context;
        this.chatItemList = list;
    }


    /**
     * Maps each item type 0 to 8 to the view type of the same value; any other value falls back to
     * TYPE_0. For example an item type of 9 gives TYPE_0 and is shown with the item_chat_1 layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (chatItemList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (chatItemList.get(position).getItemType() == 1) {//类型1 视频
            return TYPE_1;
        } else if (chatItemList.get(position).getItemType() == 2) {//类型2 音频
            return TYPE_2;
        } else if (chatItemList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (chatItemList.get(position).getItemType() == 4) {
            return TYPE_4;
        } else if (chatItemList.get(position).getItemType() == 5) {
            return TYPE_5;
        } else if (chatItemList.get(position).getItemType() == 6) {
            return TYPE_6;
        } else if (chatItemList.get(position).getItemType() == 7) {
            return TYPE_7;
        }  else if (chatItemList.get(position).getItemType() == 8) {
            return TYPE_8;
        }  else {
            return TYPE_0;
        }
    }

    /**
     * View type constants whose values equal the item types they stand for, so the mapping in
     * getItemViewType is one to one for 0 through 8.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private static final int TYPE_7 = 7;
    private static final int TYPE_8 = 8;
    /**
     * Inflates a layout per view type, attaching it to parent only for layout params (attachToRoot
     * false, as RecyclerView requires). Layout numbering does not follow the type: TYPE_3 uses
     * item_chat_6, TYPE_4 uses item_chat_5 and TYPE_5 uses item_chat_4.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_1, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_2, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_3, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_6, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_5, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_4, parent, false);
            return new RecyclerViewHolder44(view);
        } else if (viewType ==TYPE_6){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_7,parent, false);
            return new RecyclerViewHolder77(view);
        }else if (viewType ==TYPE_7){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_8,parent, false);
            return new RecyclerViewHolder88(view);
        } else if (viewType ==TYPE_8){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_9,parent, false);
            return new RecyclerViewHolder99(view);
        }

        // Since getItemViewType returns only TYPE_0 to TYPE_8, this is reached only if some other
        // view type value is passed in.
        return null;
    }

    /**
     * Picks the setter by the holder's concrete class; each view type has its own holder class, so
     * at most one branch matches and the order of the checks does not matter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RecyclerViewHolder0){
            set0((RecyclerViewHolder0) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder1){
            set1((RecyclerViewHolder1) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder2){
            set2((RecyclerViewHolder2) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder3){
            set3((RecyclerViewHolder3) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder4){
            set4((RecyclerViewHolder4) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder44){
            set44((RecyclerViewHolder44) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder77){
            set77((RecyclerViewHolder77) viewHolder,i);
        }
        else if (viewHolder instanceof RecyclerViewHolder88){
            set88((RecyclerViewHolder88) viewHolder,i);
        } else if (viewHolder instanceof RecyclerViewHolder99){
            set99((RecyclerViewHolder99) viewHolder,i);
        }

    }

    /**
     * Binds a type 6 row the same way set3 binds type 3, on a different layout: the picture loads
     * into img_2, and tapping it opens PhotoLookActivity with the same value in the "imgUrl"
     * extra.
     */
    private void set77(RecyclerViewHolder77 holder, final int position) {
        Glide.with(context).load(chatItemList.get(position).getExamSubjectFileTitle()).into(holder.img_2);
        // The listener captures the position from bind time, so the list must be rebound after
        // items are inserted or removed, or the tap reads the wrong item.
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                intent.putExtra("imgUrl",chatItemList.get(position).getExamSubjectFileTitle());
                context.startActivity(intent);
            }
        });
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // Any value other than the empty string, including null, takes the load branch.
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }

    }

    /**
     * Binds a type 8 row the same way set1 binds type 1: cover image, name, avatar, and a watched
     * marker, with two tap targets that both open the video player.
     */
    private void set99(RecyclerViewHolder99 holder, final int position) {
        // img_h is shown until the item is marked viewed, and hidden from then on.
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }

        // rel_1 and imbtn_1 run identical handlers, so a change to one should be made to both.
        holder.rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is marked viewed and every row is rebound before the player starts, so
                // img_h is already hidden when the user returns.
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle extras = new Bundle();
                // The Bundle is merged in with putExtras, so the intent carries both the "value"
                // URL extra and the "isVlmsOnline" flag set to true.
                extras.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        holder.imbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        Glide.with(context).load(chatItemList.get(position).getExamSubjectVideoCoverURL()).into(holder.img_2);
        holder.txt_1.setText(chatItemList.get(position).getUserName());

    }

    /**
     * Binds a type 5 row with the user name, subject title and round avatar, the same fields as
     * set0 but on the item_chat_4 layout.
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
     * Binds a type 7 row with the user name, duration, watched marker, playing animation and
     * avatar. Tapping marks the item viewed and hands the position to the listener.
     */
    private void set88(RecyclerViewHolder88 holder, final int position) {
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // The duration is turned into a string and the closing quote character is appended, so a
        // duration of 12 shows as 12”.
        holder.txt_2.setText(chatItemList.get(position).getDuration() + "”");
        // The background of img_chat must be an AnimationDrawable, or the cast throws. It is
        // started or stopped on every bind so that a recycled view does not keep animating for an
        // item that is not playing. The adapter itself never sets isPlay.
        if (chatItemList.get(position).isPlay()) {
            ((AnimationDrawable) holder.img_chat.getBackground()).start();
        } else {
            ((AnimationDrawable) holder.img_chat.getBackground()).stop();
        }
        holder.rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No notifyDataSetChanged here, so the hidden marker shows only once the listener
                // or a later notify rebinds this row.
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
     * A type 4 row shows only the subject title and has no avatar or click handling.
     */
    private void set4(RecyclerViewHolder4 holder, final int position) {
        holder.txt_1.setText(chatItemList.get(position).getExamSubjectTitle());
    }

    /**
     * Binds a type 3 row: the value from getExamSubjectFileTitle is loaded as a picture into img_2
     * and is also passed as "imgUrl" when the picture is tapped.
     */
    private void set3(RecyclerViewHolder3 holder, final int position) {
        Glide.with(context).load(chatItemList.get(position).getExamSubjectFileTitle()).into(holder.img_2);
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                intent.putExtra("imgUrl",chatItemList.get(position).getExamSubjectFileTitle());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Binds a type 2 row in the same way as set88, except that the tap also rebinds all rows after
     * calling the listener.
     */
    private void set2(RecyclerViewHolder2 holder, final int position) {
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getDuration() + "”");
        if (chatItemList.get(position).isPlay()) {
            ((AnimationDrawable) holder.img_chat.getBackground()).start();
        } else {
            ((AnimationDrawable) holder.img_chat.getBackground()).stop();
        }
        holder.rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                // The listener runs before notifyDataSetChanged, so any isPlay change it makes is
                // already applied when the rows are redrawn and the animation is started or
                // stopped.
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

    /**
     * Returns the current size of the shared list; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return chatItemList.size();
    }

    /**
     * Binds a type 0 row, which also covers unknown item types: user name, subject title and a
     * circle-cropped avatar.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getExamSubjectTitle());

        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }

    }

    /**
     * Binds a type 1 row: the watched marker, two tap targets that open VodPlayerActivity with the
     * item's play URL, the user name, avatar, and the cover image in img_2.
     */
    private void set1(RecyclerViewHolder1 holder, final int position) {
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }

        holder.rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        holder.imbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        Glide.with(context).load(chatItemList.get(position).getExamSubjectVideoCoverURL()).into(holder.img_2);

    }


    /**
     * Holder for item_chat_1 (type 0 and unknown types). The fields not looked up in the
     * constructor stay null, so using one needs a findViewById here first.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayuyue;
        private TextView txt_num;
        private TextView txt_num1;
        private TextView txt_yuji;
        private TextView txt_querenmokuainum;
        private ImageButton img_jia1;
        private ImageButton img_jian1;
        private TextView txt_miaoshushichang;
        private TextView txt_titlelabel;
        private TextView txt_yuji1;
        private LinearLayout lin_fu;
        private TextView txt_sui;
        private TextView txt_shouci;
        private LinearLayout lin_monum;
        private ImageButton img_jia;
        private ImageButton img_jian;
        private TextView txt_label;
        private TextView txt_1;
        private TextView txt_2;

        /**
         * Package-private, unlike its sibling fields; set0 reads it together with txt_1 and txt_2.
         */
        ImageView img_1;

        public RecyclerViewHolder0(View view) {
            super(view);
            img_jia = view.findViewById(R.id.img_jia);
            img_jian = view.findViewById(R.id.img_jian);
            txt_label = view.findViewById(R.id.txt_label);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            img_1 = view.findViewById(R.id.img_1);
        }
    }

    /**
     * Holder for item_chat_2 (type 1). rel_1 must be a RelativeLayout in that layout, or the
     * assignment from findViewById throws ClassCastException.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_yongshi;
        private ImageButton imbtn_1;
        private TextView txt_label;
        private TextView txt_1;
        private ImageView img_1;
        private ImageView img_2;
        private RelativeLayout rel_1;
        private ImageView img_h;

        public RecyclerViewHolder1(View view) {
            super(view);
            imbtn_1 = view.findViewById(R.id.imbtn_1);
            txt_label = view.findViewById(R.id.txt_label);
            txt_1 = view.findViewById(R.id.txt_1);
            img_1 = view.findViewById(R.id.img_1);
            img_2 = view.findViewById(R.id.img_2);
            rel_1 = view.findViewById(R.id.rel_1);
            img_h = view.findViewById(R.id.img_h);
        }
    }

    /**
     * Holder for item_chat_3 (type 2). The view with id rel_chat must be a LinearLayout despite
     * its name, and the background of img_chat must be an AnimationDrawable for set2.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_yongshi;
        private ImageButton img_jiayue;
        private ImageView img_h;
        private TextView txt_2;
        private TextView txt_1;
        private ImageView img_chat;
        private ImageView img_1;
        private LinearLayout rel_chat;

        public RecyclerViewHolder2(View view) {
            super(view);
            img_h = view.findViewById(R.id.img_h);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_1 = view.findViewById(R.id.txt_1);
            img_chat = view.findViewById(R.id.img_chat);
            img_1 = view.findViewById(R.id.img_1);
            rel_chat = view.findViewById(R.id.rel_chat);
        }
    }

    /**
     * Holder for item_chat_6 (type 3). txt_c is looked up but is not set by set3.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_c;
        private TextView txt_1;
        private ImageView img_1;
        private ImageView img_2;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_c = view.findViewById(R.id.txt_c);
            txt_1 = view.findViewById(R.id.txt_1);
            img_1 = view.findViewById(R.id.img_1);
            img_2 = view.findViewById(R.id.img_2);
        }
    }

    /**
     * Holder for item_chat_5 (type 4). set4 fills only txt_1.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_ti;
        public RecyclerViewHolder4(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_ti = view.findViewById(R.id.txt_ti);
        }
    }

    /**
     * Holder for item_chat_4 (type 5), with the same fields as RecyclerViewHolder0. It is a
     * separate class so that the instanceof dispatch picks set44 instead of set0.
     */
    public class RecyclerViewHolder44 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayuyue;
        private TextView txt_num;
        private TextView txt_num1;
        private TextView txt_yuji;
        private TextView txt_querenmokuainum;
        private ImageButton img_jia1;
        private ImageButton img_jian1;
        private TextView txt_miaoshushichang;
        private TextView txt_titlelabel;
        private TextView txt_yuji1;
        private LinearLayout lin_fu;
        private TextView txt_sui;
        private TextView txt_shouci;
        private LinearLayout lin_monum;
        private ImageButton img_jia;
        private ImageButton img_jian;
        private TextView txt_label;
        private TextView txt_1;
        private TextView txt_2;

        ImageView img_1;

        public RecyclerViewHolder44(View view) {
            super(view);
            img_jia = view.findViewById(R.id.img_jia);
            img_jian = view.findViewById(R.id.img_jian);
            txt_label = view.findViewById(R.id.txt_label);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            img_1 = view.findViewById(R.id.img_1);
        }
    }

    /**
     * Holder for item_chat_7 (type 6), with the same fields as RecyclerViewHolder3, kept as a
     * separate class so that binding goes to set77.
     */
    public class RecyclerViewHolder77 extends RecyclerView.ViewHolder {
        private TextView txt_c;
        private TextView txt_1;
        private ImageView img_1;
        private ImageView img_2;

        public RecyclerViewHolder77(View view) {
            super(view);
            txt_c = view.findViewById(R.id.txt_c);
            txt_1 = view.findViewById(R.id.txt_1);
            img_1 = view.findViewById(R.id.img_1);
            img_2 = view.findViewById(R.id.img_2);
        }
    }

    /**
     * Holder for item_chat_8 (type 7). Like RecyclerViewHolder2, it needs rel_chat to be a
     * LinearLayout and an AnimationDrawable background on img_chat.
     */
    public class RecyclerViewHolder88 extends RecyclerView.ViewHolder {
        private TextView txt_yongshi;
        private ImageButton img_jiayue;
        private TextView txt_2;
        private TextView txt_1;
        private ImageView img_chat;
        private ImageView img_h;
        private ImageView img_1;
        private LinearLayout rel_chat;

        public RecyclerViewHolder88(View view) {
            super(view);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_1 = view.findViewById(R.id.txt_1);
            img_chat = view.findViewById(R.id.img_chat);
            img_h = view.findViewById(R.id.img_h);
            img_1 = view.findViewById(R.id.img_1);
            rel_chat = view.findViewById(R.id.rel_chat);
        }
    }

    /**
     * Holder for item_chat_9 (type 8), with the same lookups as RecyclerViewHolder1, so that
     * layout must provide rel_1 as a RelativeLayout and imbtn_1 as an ImageButton.
     */
    public class RecyclerViewHolder99 extends RecyclerView.ViewHolder {
        private TextView txt_yongshi;
        private ImageButton imbtn_1;
        private TextView txt_label;
        private TextView txt_1;
        private ImageView img_1;
        private ImageView img_2;
        private RelativeLayout rel_1;
        private ImageView img_h;

        public RecyclerViewHolder99(View view) {
            super(view);
            imbtn_1 = view.findViewById(R.id.imbtn_1);
            txt_label = view.findViewById(R.id.txt_label);
            txt_1 = view.findViewById(R.id.txt_1);
            img_1 = view.findViewById(R.id.img_1);
            img_2 = view.findViewById(R.id.img_2);
            rel_1 = view.findViewById(R.id.rel_1);
            img_h = view.findViewById(R.id.img_h);
        }
    }
}
