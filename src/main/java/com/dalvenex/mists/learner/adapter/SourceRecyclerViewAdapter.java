/*
 * Shows a flat list of SourceNewBean rows in a RecyclerView and lets the user edit those rows in
 * place. The layout for each row comes from the bean's item type. Tapping a text field opens a
 * Case_Source_FenDialog. Text the user confirms is written straight back into the shared list, and
 * then every row is redrawn with notifyDataSetChanged. Each image slot shows one of these, chosen
 * from flags on the bean: an upload placeholder, a local or server picture, a video cover, or an
 * audio icon or play/pause icon. The constructor's isLook flag turns editing off, and isLookKaoHe
 * together with it hides extra sections; media and delete taps are passed on to the ReItemOnclick
 * listener, which must be set before any image or type-1 delete button is tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.SourceIncreaseActivity;
import com.dalvenex.mists.learner.bean.SourceNewBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.Case_Source_FenDialog;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds three row layouts from one list and keeps no per-row state of its own. Every edit, play
 * flag and insert or delete lives in the SourceNewBean objects, so the list itself is the only
 * record of what is shown.
 */
public class SourceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are matched against SourceNewBean.getItemType() and are also returned as
     * RecyclerView view type ids, so a bean's item type and its layout choice are the same number.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private String TAG = "";
    private final Context context;
    /**
     * The list passed to the constructor is kept by reference, not copied. Inserts, removals and
     * field edits made here are seen by the caller that owns it, and changes the caller makes need
     * a notify call before they show.
     */
    private final List<SourceNewBean> sourceNewBeanList;
    /**
     * When isLook is true, text taps return at once, the add and delete buttons are hidden, empty
     * media slots are hidden, and a tap on an audio slot toggles playback instead of asking for a
     * file. isLookKaoHe only has an effect together with isLook, where it hides the lin_x section
     * of type-0 and type-1 rows.
     */
    boolean isLook = false,isLookKaoHe = false;
    /**
     * Stays null until setReOnClickLListener is called. The image click handlers and the type-1
     * delete handler call it directly.
     */
    private ReItemOnclick reItemOnclick;

    /**
     * Stores both mode flags once. Each bind reads them, so changing them takes effect only on
     * rows bound after the change.
     */
    public SourceRecyclerViewAdapter(Context context, List<SourceNewBean> list, boolean isLook,boolean isLookKaoHe) {
        this.context = context;
        this.sourceNewBeanList = list;
        this.isLook = isLook;
        this.isLookKaoHe = isLookKaoHe;
    }

    public void setReOnClickLListener(ReItemOnclick reOnclickLListener) {
        this.reItemOnclick = reOnclickLListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (sourceNewBeanList.get(position).getItemType() == TYPE_0) {
            return TYPE_0;
        } else if (sourceNewBeanList.get(position).getItemType() == TYPE_1) {
            return TYPE_1;
        } else if (sourceNewBeanList.get(position).getItemType() == TYPE_2) {
            return TYPE_2;
        } else if (sourceNewBeanList.get(position).getItemType() == TYPE_3) {
            return TYPE_3;
        }
        return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View dataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sucai_x, parent, false);
            return new RecyclerViewHolder0(dataView);
        } else if (viewType == TYPE_1) {
            View dataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sucai_m, parent, false);
            return new RecyclerViewHolder1(dataView);
        } else if (viewType == TYPE_2) {
            View dataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sucai, parent, false);
            return new RecyclerViewHolder2(dataView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every bean in the shared list, so rows added or removed by the add and delete
        // buttons change the count right away.
        return sourceNewBeanList.size();
    }

    /**
     * Callbacks the owner of the adapter supplies for work the adapter does not do itself, such as
     * playing audio or picking a file.
     */
    public interface ReItemOnclick {
        /**
         * pos is the row index, and play is true to start and false to stop. videoUrl is either
         * the subject URL or the answer URL of that bean. Every call in this adapter passes 0 as
         * type, so the slot can only be told apart by which URL is sent.
         */
        void setOnDelClick(int pos, int type, boolean play, String videoUrl);

        void setItemOnClick(int pos);

        void setQXJPOnClick(int pos, int type);

        /**
         * Called right after a type-1 row has been removed from the list and before the redraw.
         */
        void setShowX();

        void setQOnClick(int pos, int type);

        void setOnClick(int pos);

        /**
         * type is 0 for the subject file slot (img_1 of type-0 and type-2 rows) and 1 for the
         * answer file slot (img_1 of type-1 rows, img_2 of type-2 rows).
         */
        void setOnSelectPic(int pos, int type);

    }

    /**
     * Binds a type-0 row: the subject title, which can be edited through a dialog, and one media
     * slot driven by the subject file fields and the play0 flag.
     */
    private void set0(final RecyclerViewHolder0 holder, final int position) {
        //系统内容
        holder.img_1.setVisibility(View.VISIBLE);
        if (isLook&&isLookKaoHe) {//预览
            holder.lin_x.setVisibility(View.GONE);
        }


        holder.txt_1.setText(sourceNewBeanList.get(position).getExamSubjectTitle());
        // In look mode the tap does nothing. Otherwise a dialog opens, prefilled with the current
        // title. Confirming writes the new text into the bean at the captured position and redraws
        // every row. Cancelling through btnLeft changes nothing.
        holder.txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "系统", sourceNewBeanList.get(position).getExamSubjectTitle(), "请输入系统讲述");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamSubjectTitle(str);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        holder.txt_1.setText(sourceNewBeanList.get(position).getExamSubjectTitle());
        // The audio toggle runs only when the subject file suffix is 1 and the adapter is in look
        // mode. If this row is already playing, play0 is cleared and the listener is told to stop.
        // If not, play0 and play1 are cleared on every bean, so at most one slot in the list is
        // marked as playing, and then this row is marked and told to start. Any other case asks
        // the listener to pick a file for slot 0. Example: row 2 is playing and row 4 is tapped;
        // the loop clears row 2, and the listener gets (4, 0, true, url).
        holder.img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sourceNewBeanList.get(position).getExamSubjectFileSuffix()==1&&isLook){
                    if (sourceNewBeanList.get(position).isPlay0()){
                        sourceNewBeanList.get(position).setPlay0(false);
                        reItemOnclick.setOnDelClick(position,0,false,sourceNewBeanList.get(position).getExamSubjectAliPlayUrl());
                    }else{
                        for (int i = 0; i < sourceNewBeanList.size(); i++) {
                            sourceNewBeanList.get(i).setPlay1(false);
                            sourceNewBeanList.get(i).setPlay0(false);
                        }
                        sourceNewBeanList.get(position).setPlay0(true);
                        reItemOnclick.setOnDelClick(position,0,true,sourceNewBeanList.get(position).getExamSubjectAliPlayUrl());
                    }
                }else {
                    reItemOnclick.setOnSelectPic(position,0);
                }
                // Redraws every row, not just this one, because starting a slot may have cleared
                // the play flag on some other row, and that row's icon has to switch back to the
                // start icon.
                notifyDataSetChanged();
            }
        });
        // The placeholder is loaded first so a recycled view never keeps the previous row's
        // picture when none of the branches below loads one. For example, a set file whose type is
        // neither 0 nor 1 keeps the placeholder.
        Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_1);
        // Appending "" turns the flag into its text form before comparing, so only a value of
        // exactly 0 or 1 picks a branch.
        if ("0".equals(sourceNewBeanList.get(position).getIsSetExamSubjectFile() + "")) {
            Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_1);
            // In look mode an empty slot is hidden rather than offered for upload.
            if (isLook) {  //隐藏 图标
                holder.img_1.setVisibility(View.GONE);
            }
        }
        // Decision tree for a set file. File type 0 is a picture: it loads getFile1Str when
        // isBendiW is true, otherwise getExamSubjectFileTitle. File type 1 with suffix 0 loads a
        // cover, from the local path or from getExamSubjectVideoCoverURL. File type 1 with suffix
        // 1 is treated as audio and shows an icon instead of a picture.
        if ("1".equals(sourceNewBeanList.get(position).getIsSetExamSubjectFile() + "")) {
            if ("0".equals(sourceNewBeanList.get(position).getExamSubjectFileType() + "")) {//图片
                if (sourceNewBeanList.get(position).isBendiW()) {//本地图片
                    Logs.logE("111111111111", "222222222222222222");
                    Glide.with(context).load(sourceNewBeanList.get(position).getFile1Str())
                            .into(holder.img_1);
                } else {
                    Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectFileTitle())
                            .into(holder.img_1);
                }
            } else if ("1".equals(sourceNewBeanList.get(position).getExamSubjectFileType() + "")) {//视频
                if ("0".equals(sourceNewBeanList.get(position).getExamSubjectFileSuffix() + "")) {//封面
                    if (sourceNewBeanList.get(position).isBendiW()) {//本地图片
                        Glide.with(context).load(sourceNewBeanList.get(position).getFile1Str())
                                .into(holder.img_1);
                    } else {//加载服务器图片（封面）
                        Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectVideoCoverURL())
                                .into(holder.img_1);
                    }
                } else if ("1".equals(sourceNewBeanList.get(position).getExamSubjectFileSuffix() + "")) {
                    // In edit mode an audio tap opens the file picker, so a fixed audio icon is
                    // shown. In look mode the icon follows play0, showing pause while playing and
                    // start otherwise.
                    if (!isLook) {
                        Glide.with(context).load(R.drawable.yinpin_x_icon)
                                .into(holder.img_1);
                    } else {
                        if (sourceNewBeanList.get(position).isPlay0()) {
                            Glide.with(context).load(R.drawable.bo_icon_zanting).into(holder.img_1);
                        } else {
                            Glide.with(context).load(R.drawable.bo_icon_kaishi).into(holder.img_1);
                        }
                    }
                }
            }
        }

    }

    /**
     * Binds a type-1 row. It mirrors set0 but uses the answer fields, the play1 flag, getFile2Str
     * with isBendiD for local files, and it adds a delete button.
     */
    private void set1(final RecyclerViewHolder1 holder, final int position) {
        holder.img_1.setVisibility(View.VISIBLE);
        // Look mode always hides the delete button, and hides lin_x as well when isLookKaoHe is
        // set. Here lin_x points at the layout's lin_m view.
        if (isLook) {
            if (isLookKaoHe) {//预览
                holder.lin_x.setVisibility(View.GONE);
            }
            holder.img_x.setVisibility(View.GONE);  //隐藏 删除图标
        }
        holder.txt_1.setText(sourceNewBeanList.get(position).getExamSubjectAnswer());
        // Edits the bean's answer text, not its title. It follows the same dialog flow as the
        // type-0 title.
        holder.txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "系统", sourceNewBeanList.get(position).getExamSubjectAnswer(), "请输入默认回答");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamSubjectAnswer(str);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Removes the bean at the position captured by the last bind, tells the listener through
        // setShowX, redraws all rows and shows a toast. The full redraw binds every remaining row
        // again, so the handlers of rows that moved up pick up their new indexes.
        holder.img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceNewBeanList.remove(position);
                reItemOnclick.setShowX();
                notifyDataSetChanged();
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Same toggle as the type-0 slot, but it checks the answer suffix, flips play1 and sends
        // the answer URL. Clearing both flags on every bean also stops any subject slot that was
        // marked playing. In the non-audio case the file picker is asked for slot 1.
        holder.img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sourceNewBeanList.get(position).getExamAnswerFileSuffix()==1&&isLook){
                    if (sourceNewBeanList.get(position).isPlay1()){
                        sourceNewBeanList.get(position).setPlay1(false);
                        reItemOnclick.setOnDelClick(position,0,false,sourceNewBeanList.get(position).getExamSubjectAnswerAliPlayUrl());
                    }else{
                        for (int i = 0; i < sourceNewBeanList.size(); i++) {
                            sourceNewBeanList.get(i).setPlay0(false);
                            sourceNewBeanList.get(i).setPlay1(false);
                        }
                        sourceNewBeanList.get(position).setPlay1(true);
                        reItemOnclick.setOnDelClick(position,0,true,sourceNewBeanList.get(position).getExamSubjectAnswerAliPlayUrl());
                    }
                }else {
                    reItemOnclick.setOnSelectPic(position,1);
                }
                notifyDataSetChanged();
            }
        });
        // Same placeholder-first rule as in set0, here applied to the answer file flag.
        Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_1);
        if ("0".equals(sourceNewBeanList.get(position).getIsSetExamSubjectAnswerFile() + "")) {
            Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_1);
            if (isLook) {  //隐藏 图标
                holder.img_1.setVisibility(View.GONE);
            }
        }
        // Same tree as the subject slot. Pictures load getFile2Str or
        // getExamSubjectAnswerFileTitle, covers load getFile2Str or
        // getExamSubjectAnswerVideoCoverURL, and audio shows the edit icon or a play state taken
        // from play1.
        if ("1".equals(sourceNewBeanList.get(position).getIsSetExamSubjectAnswerFile() + "")) {
            if ("0".equals(sourceNewBeanList.get(position).getExamSubjectAnswerFileType() + "")) {//图片
                if (sourceNewBeanList.get(position).isBendiD()) {//本地图片
                    Logs.logE("111111111111", "222222222222222222");
                    Glide.with(context).load(sourceNewBeanList.get(position).getFile2Str())
                            .into(holder.img_1);
                } else {
                    Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectAnswerFileTitle())
                            .into(holder.img_1);
                }
            } else if ("1".equals(sourceNewBeanList.get(position).getExamSubjectAnswerFileType() + "")) {//视频
                if ("0".equals(sourceNewBeanList.get(position).getExamAnswerFileSuffix() + "")) {//封面
                    if (sourceNewBeanList.get(position).isBendiD()) {//本地图片
                        Glide.with(context).load(sourceNewBeanList.get(position).getFile2Str())
                                .into(holder.img_1);
                    } else {//加载服务器图片（封面）
                        Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectAnswerVideoCoverURL())
                                .into(holder.img_1);
                    }
                } else if ("1".equals(sourceNewBeanList.get(position).getExamAnswerFileSuffix() + "")) {
                    if (!isLook) {
                        Glide.with(context).load(R.drawable.yinpin_x_icon)
                                .into(holder.img_1);
                    } else {
                        if (sourceNewBeanList.get(position).isPlay1()) {
                            Glide.with(context).load(R.drawable.bo_icon_zanting).into(holder.img_1);
                        } else {
                            Glide.with(context).load(R.drawable.bo_icon_kaishi).into(holder.img_1);
                        }

                    }
                }
            }
        }
    }

    /**
     * Binds a type-2 evaluation row. It has five editable text fields, an add button that inserts
     * another type-2 row below, a delete button, and two media slots: img_1 for the subject file
     * with play0 and img_2 for the answer file with play1.
     */
    private void set2(final RecyclerViewHolder2 holder, final int position) {
        //教学评价内容
        holder.img_2.setVisibility(View.VISIBLE);
        holder.img_1.setVisibility(View.VISIBLE);
        if (isLook) {  //隐藏 添加图标
            holder.img_jia.setVisibility(View.GONE);
        }

        // Only an exactly empty evaluation keyword clears the hint. A null keyword does not match,
        // so the hint stays.
        if ("".equals(sourceNewBeanList.get(position).getExamEvaluateKeyWord())) {
            holder.txt_5.setHint("");
        }

        // Before adding, the handler scans every bean. At the first type-2 bean whose title is
        // null or empty it shows a toast and returns without adding anything. Otherwise a new bean
        // with only its item type set to 2 is inserted right after this row. Example: the list
        // holds type 0, type 1, type 2 titled "A" and type 2 with an empty title; tapping add on
        // index 2 finds the blank at index 3 and adds nothing.
        holder.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = 0;
                for (int i = 0; i < sourceNewBeanList.size(); i++) {
                    if (sourceNewBeanList.get(i).getItemType() == 2) {
                        if (sourceNewBeanList.get(i).getExamSubjectTitle() == null || "".equals(sourceNewBeanList.get(i).getExamSubjectTitle())) {
                            num++;
                        }
                        if (num > 0) {
                            Toast.makeText(context, "当前有未使用的题目，请先使用", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                SourceNewBean oneSpecsBean = new SourceNewBean();
                oneSpecsBean.setItemType(2);
                sourceNewBeanList.add(position + 1, oneSpecsBean);
                notifyDataSetChanged();

            }
        });
        if (isLook) {  //隐藏 删除图标
            holder.img_x.setVisibility(View.GONE);
        }
        // Deletes this row without telling the listener, unlike the type-1 delete. The full redraw
        // then gives the following rows their shifted indexes.
        holder.img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceNewBeanList.remove(position);
                notifyDataSetChanged();
            }
        });
        //教学评价
        holder.txt_1.setText(sourceNewBeanList.get(position).getExamSubjectTitle());
        holder.txt_2.setText(sourceNewBeanList.get(position).getExamSubjectKeyWord());
        // A score of 0 is shown as empty text, so an unset score looks blank. A score really set
        // to 0 looks the same.
        if (sourceNewBeanList.get(position).getExamSubjectScore() == 0) {
            holder.txt_3.setText("");
        } else {
            holder.txt_3.setText(sourceNewBeanList.get(position).getExamSubjectScore() + "");
        }
        holder.txt_4.setText(sourceNewBeanList.get(position).getExamSubjectAnswer());
        holder.txt_5.setText(sourceNewBeanList.get(position).getExamEvaluateKeyWord());

        // Edits the subject title of this row, with a dialog prefilled from the bean. Confirming
        // stores the text and redraws.
        holder.txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "学员描述", sourceNewBeanList.get(position).getExamSubjectTitle(), "请输入学员讲述");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamSubjectTitle(str);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Edits the matching keyword stored in getExamSubjectKeyWord, using the same dialog flow.
        holder.txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "关键词", sourceNewBeanList.get(position).getExamSubjectKeyWord(), "请输入匹配关键词");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamSubjectKeyWord(str);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }

            }
        });
        // The dialog is prefilled with the score as text, "0" when unset. On confirm,
        // Integer.parseInt turns the text into the new score, for example "15" becomes 15, and
        // text that is not a plain decimal integer makes it throw NumberFormatException. After the
        // bean is updated and redrawn, the static SourceIncreaseActivity.setAllFen() is called.
        holder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "请输入分值", sourceNewBeanList.get(position).getExamSubjectScore() + "", "请输入分值");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamSubjectScore(Integer.parseInt(str));
                            notifyDataSetChanged();

                            SourceIncreaseActivity.setAllFen();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }


            }
        });
        // txt_4 edits the same answer text field that type-1 rows show. Its dialog uses the same
        // title and prompt as the type-0 subject dialog.
        holder.txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "系统", sourceNewBeanList.get(position).getExamSubjectAnswer(), "请输入系统讲述");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamSubjectAnswer(str);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Edits getExamEvaluateKeyWord. Saving an empty string here also makes the next bind clear
        // txt_5's hint.
        holder.txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLook) {
                    return;
                } else {
                    final Case_Source_FenDialog dialog = new Case_Source_FenDialog(context, "评价关键词", sourceNewBeanList.get(position).getExamEvaluateKeyWord(), "请输入评价关键词");
                    dialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String str) {
                            sourceNewBeanList.get(position).setExamEvaluateKeyWord(str);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {
                        }
                    });
                    dialog.show();
                }

            }
        });

        // Same subject-slot toggle as in set0: look mode with suffix 1 plays or stops through
        // play0, and any other case asks for a slot-0 file.
        holder.img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sourceNewBeanList.get(position).getExamSubjectFileSuffix()==1&&isLook){
                    if (sourceNewBeanList.get(position).isPlay0()){
                        sourceNewBeanList.get(position).setPlay0(false);
                        reItemOnclick.setOnDelClick(position,0,false,sourceNewBeanList.get(position).getExamSubjectAliPlayUrl());
                    }else{
                        for (int i = 0; i < sourceNewBeanList.size(); i++) {
                            sourceNewBeanList.get(i).setPlay0(false);
                            sourceNewBeanList.get(i).setPlay1(false);
                        }
                        sourceNewBeanList.get(position).setPlay0(true);
                        reItemOnclick.setOnDelClick(position,0,true,sourceNewBeanList.get(position).getExamSubjectAliPlayUrl());
                    }
                }else {
                    reItemOnclick.setOnSelectPic(position,0);
                }
                notifyDataSetChanged();
            }
        });
        // Subject slot image, chosen by the same placeholder-first tree as in set0 and drawn into
        // img_1.
        Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_1);
        if ("0".equals(sourceNewBeanList.get(position).getIsSetExamSubjectFile() + "")) {
            Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_1);
            if (isLook) {  //隐藏 图标
                holder.img_1.setVisibility(View.GONE);
            }
        }
        if ("1".equals(sourceNewBeanList.get(position).getIsSetExamSubjectFile() + "")) {
            if ("0".equals(sourceNewBeanList.get(position).getExamSubjectFileType() + "")) {//图片
                if (sourceNewBeanList.get(position).isBendiW()) {//本地图片
                    Glide.with(context).load(sourceNewBeanList.get(position).getFile1Str())
                            .into(holder.img_1);
                } else {
                    Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectFileTitle())
                            .into(holder.img_1);
                }
            } else if ("1".equals(sourceNewBeanList.get(position).getExamSubjectFileType() + "")) {//视频
                if ("0".equals(sourceNewBeanList.get(position).getExamSubjectFileSuffix() + "")) {//封面
                    if (sourceNewBeanList.get(position).isBendiW()) {//本地图片
                        Glide.with(context).load(sourceNewBeanList.get(position).getFile1Str())
                                .into(holder.img_1);
                    } else {//加载服务器图片（封面）
                        Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectVideoCoverURL())
                                .into(holder.img_1);
                    }
                } else if ("1".equals(sourceNewBeanList.get(position).getExamSubjectFileSuffix() + "")) {
                    if (!isLook) {
                        Glide.with(context).load(R.drawable.yinpin_x_icon)
                                .into(holder.img_1);
                    } else {
                        if (sourceNewBeanList.get(position).isPlay0()) {
                            Glide.with(context).load(R.drawable.bo_icon_zanting).into(holder.img_1);
                        } else {
                            Glide.with(context).load(R.drawable.bo_icon_kaishi).into(holder.img_1);
                        }
                    }
                }
            }
        }


        // Answer slot image, chosen by the same tree as in set1 but drawn into img_2, so one row
        // can show both files side by side.
        Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_2);
        if ("0".equals(sourceNewBeanList.get(position).getIsSetExamSubjectAnswerFile() + "")) {
            Glide.with(context).load(R.drawable.shangchuanwenjianm_icon).into(holder.img_2);
            if (isLook) {  //隐藏 图标
                holder.img_2.setVisibility(View.GONE);
            }
        }
        if ("1".equals(sourceNewBeanList.get(position).getIsSetExamSubjectAnswerFile() + "")) {
            if ("0".equals(sourceNewBeanList.get(position).getExamSubjectAnswerFileType() + "")) {//图片
                if (sourceNewBeanList.get(position).isBendiD()) {//本地图片
                    Logs.logE("111111111111", "222222222222222222");
                    Glide.with(context).load(sourceNewBeanList.get(position).getFile2Str())
                            .into(holder.img_2);
                } else {
                    Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectAnswerFileTitle())
                            .into(holder.img_2);
                }
            } else if ("1".equals(sourceNewBeanList.get(position).getExamSubjectAnswerFileType() + "")) {//视频
                if ("0".equals(sourceNewBeanList.get(position).getExamAnswerFileSuffix() + "")) {//封面
                    if (sourceNewBeanList.get(position).isBendiD()) {//本地图片
                        Glide.with(context).load(sourceNewBeanList.get(position).getFile2Str())
                                .into(holder.img_2);
                    } else {//加载服务器图片（封面）
                        Glide.with(context).load(sourceNewBeanList.get(position).getExamSubjectAnswerVideoCoverURL())
                                .into(holder.img_2);
                    }
                } else if ("1".equals(sourceNewBeanList.get(position).getExamAnswerFileSuffix() + "")) {
                    if (!isLook) {
                        Glide.with(context).load(R.drawable.yinpin_x_icon)
                                .into(holder.img_2);
                    } else {
                        if (sourceNewBeanList.get(position).isPlay1()) {
                            Glide.with(context).load(R.drawable.bo_icon_zanting).into(holder.img_2);
                        } else {
                            Glide.with(context).load(R.drawable.bo_icon_kaishi).into(holder.img_2);
                        }

                    }
                }
            }
        }

        // Answer-slot toggle for img_2. It is the same as the type-1 handler: it flips play1,
        // sends the answer URL, and otherwise asks the picker for slot 1.
        holder.img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sourceNewBeanList.get(position).getExamAnswerFileSuffix()==1&&isLook){
                    if (sourceNewBeanList.get(position).isPlay1()){
                        sourceNewBeanList.get(position).setPlay1(false);
                        reItemOnclick.setOnDelClick(position,0,false,sourceNewBeanList.get(position).getExamSubjectAnswerAliPlayUrl());
                    }else{
                        for (int i = 0; i < sourceNewBeanList.size(); i++) {
                            sourceNewBeanList.get(i).setPlay1(false);
                            sourceNewBeanList.get(i).setPlay0(false);
                        }
                        sourceNewBeanList.get(position).setPlay1(true);
                        reItemOnclick.setOnDelClick(position,0,true,sourceNewBeanList.get(position).getExamSubjectAnswerAliPlayUrl());
                    }
                }else {
                    reItemOnclick.setOnSelectPic(position,1);
                }
                notifyDataSetChanged();
            }
        });

    }

    private void set3(RecyclerViewHolder3 holder, int position) {
    }

    /**
     * Caches the type-0 row's views once per holder, so binding does not search the view tree
     * again for each row.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        TextView txt_1;
        private ImageView img_1;
        private LinearLayout lin_x;


        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            img_1 = (ImageView) itemView.findViewById(R.id.img_1);
            lin_x = (LinearLayout) itemView.findViewById(R.id.lin_x);
        }
    }

    /**
     * Type-1 holder. Its lin_x field is bound to the layout's lin_m view, and set1 hides that view
     * in look mode when isLookKaoHe is set.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private ImageView img_1;
        private ImageButton img_x;
        private LinearLayout lin_x;


        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            img_1 = (ImageView) itemView.findViewById(R.id.img_1);
            img_x = (ImageButton) itemView.findViewById(R.id.img_x);
            lin_x = (LinearLayout) itemView.findViewById(R.id.lin_m);


        }
    }

    /**
     * Type-2 holder. set2 writes the title to txt_1, the keyword to txt_2, the score to txt_3, the
     * answer to txt_4 and the evaluation keyword to txt_5, puts the subject and answer media in
     * img_1 and img_2, and uses img_jia to add and img_x to delete.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_quxiao_c,txt_q;  //教学评价
        private GridView gridview;
        private TextView txt_title;
        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_3;
        private TextView txt_5;
        private TextView txt_4;
        private ImageView img_1;
        private ImageView img_2;
        private ImageView img_3;
        private ImageView img_4;
        private ImageButton img_x;  //删除图标
        private LinearLayout lin_tag;  //教学评价
        private LinearLayout lin_m;
        private ImageButton img_jia;


        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            gridview = itemView.findViewById(R.id.gridview);
            txt_quxiao_c = itemView.findViewById(R.id.txt_quxiao_c);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_4 = itemView.findViewById(R.id.txt_4);  //教学评价

            txt_1 = itemView.findViewById(R.id.txt_1);  //教学评价
            txt_2 = itemView.findViewById(R.id.txt_2);  //教学评价
            txt_3 = itemView.findViewById(R.id.txt_3);  //教学评价
            txt_5 = itemView.findViewById(R.id.txt_5);  //教学评价
            img_1 = itemView.findViewById(R.id.img_1);  //教学评价
            img_2 = itemView.findViewById(R.id.img_2);  //教学评价
            img_3 = itemView.findViewById(R.id.img_3);  //教学评价
            img_4 = itemView.findViewById(R.id.img_4);  //教学评价
            lin_tag = itemView.findViewById(R.id.lin_tag);  //教学评价
            img_jia = itemView.findViewById(R.id.img_jia);  //教学评价
            img_x = itemView.findViewById(R.id.img_x);  //教学评价
            lin_m = itemView.findViewById(R.id.lin_m);  //教学评价
            txt_q = itemView.findViewById(R.id.txt_q);  //教学评价

        }
    }

    /**
     * Holder built on a view that has txt_num and txt_tag, found by id when it is created.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        private TextView txt_num;
        private TextView txt_tag;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            txt_num = itemView.findViewById(R.id.txt_num);
            txt_tag = itemView.findViewById(R.id.txt_tag);
        }
    }

    /**
     * Holder that caches one image view and three text views found by id.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title;
        private TextView txt_1;
        private TextView txt_2;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
        }
    }

    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder5(View itemView) {
            super(itemView);

        }
    }

    public class RecyclerViewHolder6 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder6(View itemView) {
            super(itemView);

        }
    }


}
