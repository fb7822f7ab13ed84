/*
 * Binds a list of ChatItemBean records to nine row layouts in a RecyclerView. getItemViewType maps
 * each bean's itemType to one of the TYPE constants, onCreateViewHolder inflates the matching
 * layout into a holder class, and onBindViewHolder picks a setter from the holder's runtime class.
 * Each setter reads the bean at the bound position from the shared chatItemList and fills in name,
 * avatar, text and media views. Video rows open VodPlayerActivity, image rows open
 * PhotoLookActivity, and voice rows report taps through ReItemOnclick. The viewed and playing
 * flags that rows read are stored on the beans themselves, so they survive view recycling.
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

/**
 * Each row kind has three parts that must agree: a TYPE value, an inflate branch, and a holder
 * class with its own set method. Adding a kind means touching getItemViewType, onCreateViewHolder
 * and onBindViewHolder together.
 */
public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each constant has the same value as the itemType code that selects it. For example, itemType
     * 6 yields TYPE_6, which value is 6. These values are also what onCreateViewHolder receives as
     * viewType.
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
     * Used as the Glide request owner for every image load and as the starter for every activity
     * launched from a tap.
     */
    private final Context context;
    /**
     * Stored as passed, without a copy. Binding and click listeners index into this list on every
     * use, so a caller that adds, removes or reorders beans must then call a notify method.
     */
    private List<ChatItemBean> chatItemList;// 数据来源

    /**
     * Set through setReOnClickLListener and called only from the voice-row taps in set2 and set88.
     * It must be set before such a row can be tapped.
     */
    private ReItemOnclick reItemOnclick;


    /**
     * 动态监听
     */
    public interface ReItemOnclick {
        /**
         * Receives the tapped adapter position. Both callers in this adapter always pass isPlay as
         * false, and the item has already been marked viewed when the call arrives.
         */
        void setOnDelClick(int pos, boolean isPlay);
    }

    /**
     * The list becomes the adapter's data source directly, so item count and content always follow
     * the caller's current list.
     */
    public ChatRecyclerViewAdapter(Context context,
                                   List<ChatItemBean> list) {
        this.context = context;
        this.chatItemList = list;
    }

    /**
     * Replaces any earlier listener. Listeners attached at bind time read this field when the tap
     * happens, so a late change still takes effect.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Re-reads the bean's itemType in each branch and returns the TYPE constant of equal value for
     * codes 0 through 8.
     */
    @Override
    public int getItemViewType(int position) {
        if (chatItemList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (chatItemList.get(position).getItemType() == 1) {
            // 视频
            return TYPE_1;
        } else if (chatItemList.get(position).getItemType() == 2) {
            // 语音
            return TYPE_2;
        } else if (chatItemList.get(position).getItemType() == 3) {
            // 图片
            return TYPE_3;
        } else if (chatItemList.get(position).getItemType() == 4) {
            // 文字
            return TYPE_4;
        } else if (chatItemList.get(position).getItemType() == 5) {
            return TYPE_5;
        } else if (chatItemList.get(position).getItemType() == 6) {
            // 图片
            return TYPE_6;
        } else if (chatItemList.get(position).getItemType() == 7) {
            // 文字语音
            return TYPE_7;
        } else if (chatItemList.get(position).getItemType() == 8) {
            // 文字视频
            return TYPE_8;
        }
        // Any other code, such as 9 or -1, falls back to TYPE_0. That row is then inflated with
        // item_chat_1 and bound by set0, showing name, title and avatar.
        return 0;
    }

    /**
     * attachToRoot is false, which lets RecyclerView attach the view itself while parent still
     * supplies layout params. Layout file numbers do not follow type numbers: TYPE_3 uses
     * item_chat_6, TYPE_4 uses item_chat_5 and TYPE_5 uses item_chat_4.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_0) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_1, parent, false);
            return new RecyclerViewHolder0(inflate);
        } else if (viewType == TYPE_1) {
            // 视频
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_2, parent, false);
            return new RecyclerViewHolder1(inflate);
        } else if (viewType == TYPE_2) {
            // 语音
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_3, parent, false);
            return new RecyclerViewHolder2(inflate);
        } else if (viewType == TYPE_3) {
            // 图片
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_6, parent, false);
            return new RecyclerViewHolder3(inflate);
        } else if (viewType == TYPE_4) {
            // 文字
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_5, parent, false);
            return new RecyclerViewHolder4(inflate);
        } else if (viewType == TYPE_5) {
            // TYPE_5 gets RecyclerViewHolder44, whose fields match RecyclerViewHolder0. It is
            // bound by set44, which fills the same three views that set0 fills, but on the
            // item_chat_4 layout.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_4, parent, false);
            return new RecyclerViewHolder44(inflate);
        } else if (viewType == TYPE_6) {
            // 图片
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_7, parent, false);
            return new RecyclerViewHolder77(inflate);
        } else if (viewType == TYPE_7) {
            // 文字语音
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_8, parent, false);
            return new RecyclerViewHolder88(inflate);
        } else if (viewType == TYPE_8) {
            // 文字视频
            View inflate = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_9, parent, false);
            return new RecyclerViewHolder99(inflate);
        }
        // getItemViewType only returns values 0 through 8, so this adapter does not reach this
        // return.
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on getItemViewType. This works because each
     * view type builds its own distinct holder class. The holder classes are unrelated siblings,
     * so the order of the instanceof checks does not matter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            // 视频
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            // 语音
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            // 图片
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            // 文字
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder44) {
            set44((RecyclerViewHolder44) holder, position);
        } else if (holder instanceof RecyclerViewHolder77) {
            // 图片
            set77((RecyclerViewHolder77) holder, position);
        } else if (holder instanceof RecyclerViewHolder88) {
            // 文字语音
            set88((RecyclerViewHolder88) holder, position);
        } else if (holder instanceof RecyclerViewHolder99) {
            // 文字视频
            set99((RecyclerViewHolder99) holder, position);
        }

    }

    /**
     * Same binding as set3, except the tap listener is attached before the name and avatar are
     * filled. The single URL from getExamSubjectFileTitle is both loaded as the thumbnail and
     * handed to the viewer.
     */
    private void set77(RecyclerViewHolder77 holder, final int position) {
        Glide.with(context).load(chatItemList.get(position).getExamSubjectFileTitle())
                .into(holder.img_2);
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                // The bean is looked up at tap time using the position captured at bind time. The
                // "imgUrl" key is the extra name the viewer is given.
                intent.putExtra("imgUrl", chatItemList.get(position).getExamSubjectFileTitle());
                context.startActivity(intent);
            }
        });
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // An empty avatar string clears the view instead of loading. Otherwise a recycled row
        // would keep showing the previous user's avatar.
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * Binds a video row in the same way as set1, but sets the user name last. img_h stays visible
     * until the bean's viewed flag becomes true. Both branches set visibility, because a recycled
     * view may carry the other state.
     */
    private void set99(RecyclerViewHolder99 holder, final int position) {
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        // rel_1 and imbtn_1 run identical handlers, so the whole row and the button behave the
        // same. When changing the launch extras, both copies need the same edit.
        holder.rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before notifyDataSetChanged so that the rebind reads viewed as
                // true and hides img_h. The player launch then follows.
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bun = new Bundle();
                // The boolean goes into a Bundle that putExtras merges into the intent, next to
                // the play URL stored under "value".
                bun.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });
        holder.imbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bun = new Bundle();
                bun.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });
        // Clearing on an empty string stops a recycled holder from showing an avatar that was
        // loaded for another position.
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        // The cover image goes into img_2, which is the view inside the tappable rel_1 area, while
        // img_1 holds the round avatar.
        Glide.with(context).load(chatItemList.get(position).getExamSubjectVideoCoverURL())
                .into(holder.img_2);
        holder.txt_1.setText(chatItemList.get(position).getUserName());
    }

    /**
     * Fills user name, subject title and round avatar only, with no listeners. It matches set0
     * field for field.
     */
    private void set44(RecyclerViewHolder44 holder, final int position) {
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getExamSubjectTitle());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * Binds the row whose existing comment marks it as text with voice. It shows the duration,
     * drives the playing animation from isPlay, and hides img_h once the bean is viewed.
     */
    private void set88(RecyclerViewHolder88 holder, final int position) {
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        // Duration is concatenated with a closing quotation mark, so a duration of 12 shows as
        // 12”.
        holder.txt_2.setText(chatItemList.get(position).getDuration() + "”");
        // The animation runs only while the bean's isPlay flag is true. It is explicitly stopped
        // otherwise, so a recycled view does not keep animating for another item. img_chat's
        // background must be an AnimationDrawable, or the cast fails.
        if (chatItemList.get(position).isPlay()) {
            Logs.logE("position", position + "");
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.img_chat.getBackground();
            voiceAnimation.start();
        } else {
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.img_chat.getBackground();
            voiceAnimation.stop();
        }
        // Marks the bean viewed and passes the position to the listener with isPlay false. Unlike
        // set2, this handler does not notify the adapter itself, so img_h changes at the next
        // rebind.
        holder.rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                reItemOnclick.setOnDelClick(position, false);
            }
        });
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * Text rows show only the subject title. This holder has no avatar or name.
     */
    private void set4(RecyclerViewHolder4 holder, final int position) {
        holder.txt_1.setText(chatItemList.get(position).getExamSubjectTitle());
    }

    /**
     * Loads the picture from getExamSubjectFileTitle into img_2 and fills the name and avatar.
     * Tapping img_2 opens PhotoLookActivity with the same URL under "imgUrl".
     */
    private void set3(RecyclerViewHolder3 holder, final int position) {
        Glide.with(context).load(chatItemList.get(position).getExamSubjectFileTitle())
                .into(holder.img_2);
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoLookActivity.class);
                intent.putExtra("imgUrl", chatItemList.get(position).getExamSubjectFileTitle());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Voice row binding. img_h marks an unviewed item, txt_2 shows the duration followed by a
     * quotation mark (5 becomes 5”), and isPlay starts or stops the background animation of
     * img_chat.
     */
    private void set2(RecyclerViewHolder2 holder, final int position) {
        if (chatItemList.get(position).isView()) {
            holder.img_h.setVisibility(View.GONE);
        } else {
            holder.img_h.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getDuration() + "”");
        // Start and stop are both needed. Holders are reused, so a view that animated for a
        // playing item must be stopped when it is bound to a silent one.
        if (chatItemList.get(position).isPlay()) {
            Logs.logE("position", position + "");
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.img_chat.getBackground();
            voiceAnimation.start();
        } else {
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.img_chat.getBackground();
            voiceAnimation.stop();
        }
        // Order matters here. The viewed flag is set first, then the listener is told the
        // position, then the list is redrawn. Any bean flags the listener changes are therefore
        // drawn in the same pass that hides img_h.
        holder.rel_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                reItemOnclick.setOnDelClick(position, false);
                notifyDataSetChanged();
            }
        });
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }

    /**
     * The count comes straight from the shared list, so it always matches the caller's current
     * list size.
     */
    @Override
    public int getItemCount() {
        return chatItemList.size();
    }

    /**
     * Fills user name, subject title and round avatar. This is also the binding used for any
     * unknown itemType, through getItemViewType's fallback to TYPE_0.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        holder.txt_2.setText(chatItemList.get(position).getExamSubjectTitle());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
    }


    /**
     * Video row binding. img_h shows until the bean is viewed. Tapping rel_1 or imbtn_1 marks the
     * bean viewed, redraws the list and opens VodPlayerActivity with the bean's play URL.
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
                // Setting the flag before notifyDataSetChanged makes the rebind hide img_h before
                // the player activity covers the list.
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bun = new Bundle();
                bun.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });
        holder.imbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatItemList.get(position).setView(true);
                notifyDataSetChanged();
                Intent intent = new Intent(context, VodPlayerActivity.class);
                Bundle bun = new Bundle();
                bun.putBoolean("isVlmsOnline", true);
                intent.putExtra("value", chatItemList.get(position).getExamSubjectAliPlayUrl());
                intent.putExtras(bun);
                context.startActivity(intent);
            }
        });
        // The name and avatar are filled after the listeners are attached. The order does not
        // affect the result, since the listeners only read the bean when tapped.
        holder.txt_1.setText(chatItemList.get(position).getUserName());
        if (!"".equals(chatItemList.get(position).getUserImg())) {
            Glide.with(context).load(chatItemList.get(position).getUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.img_1);
        } else {
            Glide.with(context).clear(holder.img_1);
        }
        // The video cover goes into img_2. The player URL itself is only read when a tap happens,
        // not during binding.
        Glide.with(context).load(chatItemList.get(position).getExamSubjectVideoCoverURL())
                .into(holder.img_2);
    }

    /**
     * Holder for TYPE_5 rows on item_chat_4. Each id is looked up once here so that binding does
     * not call findViewById again. set44 reads txt_1, txt_2 and img_1.
     */
    public class RecyclerViewHolder44 extends RecyclerView.ViewHolder {
        private TextView txt_titlelabel;
        private LinearLayout lin_fu;
        private ImageButton img_jia;
        private ImageButton img_jian;
        private TextView txt_label;
        private TextView txt_yuji1;
        private TextView txt_num1;
        private ImageButton img_jia1;
        private ImageButton img_jian1;
        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_sui;
        private TextView txt_shouci;
        private TextView txt_miaoshushichang;
        private TextView txt_num;
        private ImageButton img_jiayuyue;
        private TextView txt_yuji;
        private LinearLayout lin_monum;
        private TextView txt_querenmokuainum;
        ImageView img_1;

        /**
         * Ids missing from the inflated layout leave the matching field null. Binding code writes
         * only to txt_1, txt_2 and img_1.
         */
        public RecyclerViewHolder44(View itemView) {
            super(itemView);
            txt_titlelabel = itemView.findViewById(R.id.txt_titlelabel);
            lin_fu = itemView.findViewById(R.id.lin_fu);
            img_jia = itemView.findViewById(R.id.img_jia);
            img_jian = itemView.findViewById(R.id.img_jian);
            txt_label = itemView.findViewById(R.id.txt_label);
            txt_yuji1 = itemView.findViewById(R.id.txt_yuji1);
            txt_num1 = itemView.findViewById(R.id.txt_num1);
            img_jia1 = itemView.findViewById(R.id.img_jia1);
            img_jian1 = itemView.findViewById(R.id.img_jian1);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_sui = itemView.findViewById(R.id.txt_sui);
            txt_shouci = itemView.findViewById(R.id.txt_shouci);
            txt_miaoshushichang = itemView.findViewById(R.id.txt_miaoshushichang);
            txt_num = itemView.findViewById(R.id.txt_num);
            img_jiayuyue = itemView.findViewById(R.id.img_jiayuyue);
            txt_yuji = itemView.findViewById(R.id.txt_yuji);
            lin_monum = itemView.findViewById(R.id.lin_monum);
            txt_querenmokuainum = itemView.findViewById(R.id
                    .txt_querenmokuainum);
            img_1 = itemView.findViewById(R.id.img_1);
        }
    }

    /**
     * Holder for TYPE_4 rows on item_chat_5. set4 writes only txt_1.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_ti;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_ti = itemView.findViewById(R.id.txt_ti);
        }
    }

    /**
     * Holder for TYPE_3 rows on item_chat_6. set3 fills txt_1 with the user name, img_1 with the
     * round avatar, and img_2 with the tappable picture.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_c;
        private TextView txt_1;
        private ImageView img_1;
        private ImageView img_2;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            txt_c = itemView.findViewById(R.id.txt_c);
            txt_1 = itemView.findViewById(R.id.txt_1);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);

        }
    }

    /**
     * Holder for TYPE_2 voice rows on item_chat_3. set2 uses img_h for the unviewed marker,
     * img_chat for the playing animation, txt_2 for the duration, and rel_chat as the tap target.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayue;
        private ImageView img_h;
        private TextView txt_2;
        private TextView txt_1;
        private TextView txt_yongshi;
        private ImageView img_chat;
        private ImageView img_1;
        private LinearLayout rel_chat;

        /**
         * img_chat must resolve to a view whose background is an AnimationDrawable, because set2
         * casts it on every bind.
         */
        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            img_jiayue = itemView.findViewById(R.id.img_jiayue);
            img_h = itemView.findViewById(R.id.img_h);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_yongshi = itemView.findViewById(R.id.txt_yongshi);
            img_chat = itemView.findViewById(R.id.img_chat);
            img_1 = itemView.findViewById(R.id.img_1);
            rel_chat = itemView.findViewById(R.id.rel_chat);
        }
    }

    /**
     * Holder for TYPE_8 rows on item_chat_9. It has the same fields as RecyclerViewHolder1, and
     * set99 binds it with the same video behaviour.
     */
    public class RecyclerViewHolder99 extends RecyclerView.ViewHolder {
        private ImageButton imbtn_1;
        private TextView txt_label;
        private TextView txt_1;
        private TextView txt_yongshi;
        private ImageView img_1;
        private ImageView img_2;
        private RelativeLayout rel_1;
        private ImageView img_h;

        /**
         * rel_1 and imbtn_1 both become launch triggers in set99, and img_2 receives the video
         * cover.
         */
        public RecyclerViewHolder99(View itemView) {
            super(itemView);
            imbtn_1 = itemView.findViewById(R.id.imbtn_1);
            txt_label = itemView.findViewById(R.id.txt_label);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_yongshi = itemView.findViewById(R.id.txt_yongshi);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);
            rel_1 = itemView.findViewById(R.id.rel_1);
            img_h = itemView.findViewById(R.id.img_h);
        }
    }

    /**
     * Holder for TYPE_7 rows on item_chat_8. It has the same fields as RecyclerViewHolder2, and
     * set88 binds it.
     */
    public class RecyclerViewHolder88 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayue;
        private TextView txt_2;
        private TextView txt_1;
        private TextView txt_yongshi;
        private ImageView img_chat;
        private ImageView img_h;
        private ImageView img_1;
        private LinearLayout rel_chat;

        /**
         * img_chat's background is cast to AnimationDrawable in set88, so that layout must give it
         * an animation background.
         */
        public RecyclerViewHolder88(View itemView) {
            super(itemView);
            img_jiayue = itemView.findViewById(R.id.img_jiayue);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_yongshi = itemView.findViewById(R.id.txt_yongshi);
            img_chat = itemView.findViewById(R.id.img_chat);
            img_h = itemView.findViewById(R.id.img_h);
            img_1 = itemView.findViewById(R.id.img_1);
            rel_chat = itemView.findViewById(R.id.rel_chat);
        }
    }

    /**
     * Holder for TYPE_1 video rows on item_chat_2. set1 uses img_h for the unviewed marker, img_2
     * for the cover, and rel_1 and imbtn_1 as launch triggers.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private ImageButton imbtn_1;
        private TextView txt_label;
        private TextView txt_1;
        private TextView txt_yongshi;
        private ImageView img_1;
        private ImageView img_2;
        private RelativeLayout rel_1;
        private ImageView img_h;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            imbtn_1 = itemView.findViewById(R.id.imbtn_1);
            txt_label = itemView.findViewById(R.id.txt_label);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_yongshi = itemView.findViewById(R.id.txt_yongshi);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);
            rel_1 = itemView.findViewById(R.id.rel_1);
            img_h = itemView.findViewById(R.id.img_h);

        }
    }

    /**
     * Holder for TYPE_0 rows on item_chat_1, and for unknown item types through the fallback. set0
     * reads txt_1, txt_2 and img_1.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private TextView txt_titlelabel;
        private LinearLayout lin_fu;
        private ImageButton img_jia;
        private ImageButton img_jian;
        private TextView txt_label;
        private TextView txt_yuji1;
        private TextView txt_num1;
        private ImageButton img_jia1;
        private ImageButton img_jian1;
        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_sui;
        private TextView txt_shouci;
        private TextView txt_miaoshushichang;
        private TextView txt_num;
        private ImageButton img_jiayuyue;
        private TextView txt_yuji;
        private LinearLayout lin_monum;
        private TextView txt_querenmokuainum;
        ImageView img_1;

        /**
         * Each lookup runs once per created holder. Holders are recycled across positions, so set0
         * has to reset every view it writes, which it does for the name, title and avatar.
         */
        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            txt_titlelabel = itemView.findViewById(R.id.txt_titlelabel);
            lin_fu = itemView.findViewById(R.id.lin_fu);
            img_jia = itemView.findViewById(R.id.img_jia);
            img_jian = itemView.findViewById(R.id.img_jian);
            txt_label = itemView.findViewById(R.id.txt_label);
            txt_yuji1 = itemView.findViewById(R.id.txt_yuji1);
            txt_num1 = itemView.findViewById(R.id.txt_num1);
            img_jia1 = itemView.findViewById(R.id.img_jia1);
            img_jian1 = itemView.findViewById(R.id.img_jian1);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_sui = itemView.findViewById(R.id.txt_sui);
            txt_shouci = itemView.findViewById(R.id.txt_shouci);
            txt_miaoshushichang = itemView.findViewById(R.id.txt_miaoshushichang);
            txt_num = itemView.findViewById(R.id.txt_num);
            img_jiayuyue = itemView.findViewById(R.id.img_jiayuyue);
            txt_yuji = itemView.findViewById(R.id.txt_yuji);
            lin_monum = itemView.findViewById(R.id.lin_monum);
            txt_querenmokuainum = itemView.findViewById(R.id
                    .txt_querenmokuainum);
            img_1 = itemView.findViewById(R.id.img_1);
        }
    }

    /**
     * Holder for TYPE_6 rows on item_chat_7. It has the same fields as RecyclerViewHolder3, and
     * set77 binds img_2 as the tappable picture.
     */
    public class RecyclerViewHolder77 extends RecyclerView.ViewHolder {
        private TextView txt_c;
        private TextView txt_1;
        private ImageView img_1;
        private ImageView img_2;

        /**
         * img_2 gets a click listener on every bind in set77. Each new listener replaces the one
         * from the row's previous position.
         */
        public RecyclerViewHolder77(View itemView) {
            super(itemView);
            txt_c = itemView.findViewById(R.id.txt_c);
            txt_1 = itemView.findViewById(R.id.txt_1);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);

        }
    }
}
