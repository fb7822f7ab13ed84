/*
 * Renders the option rows of one exam question in a ListView and records the learner's choices on
 * the shared question bean. Each row is either an option (item type 0) or a trailing result row
 * (item type 1). An option row is a lettered circle with text or an image. The result row shows
 * the verdict, the analysis and an optional link that plays a video clip. Single-choice taps go
 * through selectOneToNext, which appends the result row; multiple-choice taps rebuild the answer
 * ids and report the page to the outer AnswerViewCaseAdapter through duoxuan. Colours depend on
 * whether the whole set has been submitted (isAllOver) and, once it has, on whether each selected
 * option is correct.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EDiscussPlayerActivity;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.learner.log.Logs;

import java.util.List;

/**
 * item 试题选项的Adapter
 */

public class AnswerViewItemCaseAdapter extends BaseAdapter {
    /**
     * Options of this question, plus the trailing result row that selectOneToNext appends; the
     * list is held by reference, so adding or removing that row also changes the list the caller
     * passed in.
     */
    private List<AnswerViewItemBean> list;
    private Context context;
    /**
     * Question state read and written by both row types: isOver, isAllOver, isTure, the answer id
     * list from getAnswerDUO, and the video, note and analysis fields used by the result row.
     */
    private AnswerViewItemTiMuBean answerViewItemTiMuBean;
    /**
     * Outer adapter that owns the question pages; it is told through duoxuan after each
     * multiple-choice change.
     */
    private AnswerViewCaseAdapter answerViewAdapter;
    private ItemSelected itemSelected;
    /**
     * The question's page in answerViewAdapter, passed unchanged to answerViewAdapter.duoxuan after
     * each multiple-choice tap.
     */
    private int pagePosition;
    /**
     * When true, option taps return at once, so the choices are shown but cannot change.
     */
    private boolean  isView;

    public void setSelected(ItemSelected itemSelected) {
        this.itemSelected = itemSelected;
    }

    /**
     * Callback with one method; setSelected stores an implementation in itemSelected.
     */
    public interface ItemSelected {
        void MoveToNext();
    }

    public AnswerViewItemCaseAdapter(Context context, List<AnswerViewItemBean> list, AnswerViewItemTiMuBean answerViewItemTiMuBean, AnswerViewCaseAdapter answerViewAdapter, int pagePosition,boolean isView) {
        this.context = context;
        this.list = list;
        this.answerViewItemTiMuBean = answerViewItemTiMuBean;
        this.answerViewAdapter = answerViewAdapter;
        this.pagePosition = pagePosition;
        this.isView=isView;
    }

    @Override
    public int getCount() {
        // A null list is treated as having no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every getItemType value, 0 for option rows and 1 for the result row, because
        // ListView keeps a recycled-view pool per type and expects types from 0 up to
        // getViewTypeCount minus 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The type picks the layout and holder; recycled views come only from the same type's
        // pool, which is why the option branch can cast the tag to AnswerViewItemHolder.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                // The result row inflates a new layout on every call and does not reuse the
                // recycled view, so its holder is filled fresh each time.
                view = LayoutInflater.from(context).inflate(R.layout.item_answer_over, parent, false);
                final AnswerResultHolder answerResultHolder = new AnswerResultHolder();
                answerResultHolder.img_tag = (ImageView) view.findViewById(R.id.img_tag);
                answerResultHolder.img= (ImageView) view.findViewById(R.id.img);
                answerResultHolder.txt_tag = (TextView) view.findViewById(R.id.txt_tag);
                answerResultHolder.txt_content = (TextView) view.findViewById(R.id.txt_content);
                answerResultHolder.txt_note= (TextView) view.findViewById(R.id.txt_note);
                answerResultHolder.lin_kejian= (LinearLayout) view.findViewById(R.id.lin_kejian);
                answerResultHolder.lin_l=(LinearLayout) view.findViewById(R.id.lin_l);
                view.setTag(answerResultHolder);

                // The thumbnail comes from the question, not from the list item, because the
                // result-row bean built in selectOneToNext carries only its item type.
                Glide.with(context).load(answerViewItemTiMuBean.getVideoImg()).into(answerResultHolder.img);

                answerResultHolder.lin_kejian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the player for the question's clip; startDrop and endDrop go
                        // through Integer.parseInt, so a null or non-numeric value throws
                        // NumberFormatException when the link is tapped.
                        Intent intent = new Intent(context, EDiscussPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("value",answerViewItemTiMuBean.getVideoId());
                        intent.putExtra("CourseVideoId", "");
                        intent.putExtra("startTime",Integer.parseInt(answerViewItemTiMuBean.getStartDrop()));
                        intent.putExtra("endTime",Integer.parseInt(answerViewItemTiMuBean.getEndDrop()));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // The verdict area starts GONE with zero height and is expanded only after the
                // whole set is submitted, so before submission this row shows no verdict.
                answerResultHolder.lin_l.setVisibility(View.GONE);
                Logs.logE("111","lin_l");
                LinearLayout.LayoutParams collapsedParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                answerResultHolder.lin_l.setLayoutParams(collapsedParams);


                if (answerViewItemTiMuBean.isAllOver()){
                    Logs.logE("22222","lin_l");
                    answerResultHolder.lin_l.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams expandedParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    answerResultHolder.lin_l.setLayoutParams(expandedParams);

                    // Three outcomes in priority order: isTure gives the correct label and praise,
                    // otherwise isAnswer gives the not-answered label with the analysis, otherwise
                    // the wrong label with the analysis. In each case isCourseInfo equal to "1"
                    // shows the note and the clip link; any other value, null included, hides the
                    // link.
                    if (answerViewItemTiMuBean.isTure()) {
                        Glide.with(context).load(R.drawable.zhengqu_icon_small).into(answerResultHolder.img_tag);
                        answerResultHolder.txt_tag.setText("回答正确");
                        answerResultHolder.txt_tag.setTextColor(context.getResources().getColor(R.color.answer_selected_true));
                        answerResultHolder.txt_content.setText("很棒！你的理解很到位");
                        if ("1".equals(answerViewItemTiMuBean.getIsCourseInfo())) {
                            answerResultHolder.txt_note.setText(answerViewItemTiMuBean.getNote());
                            answerResultHolder.lin_kejian.setVisibility(View.VISIBLE);
                        } else {
                            answerResultHolder.lin_kejian.setVisibility(View.GONE);
                        }
                    } else if (answerViewItemTiMuBean.isAnswer()) {
                        Glide.with(context).load(R.drawable.weizuoda_icon).into(answerResultHolder.img_tag);
                        answerResultHolder.txt_tag.setText("此题未作答");
                        answerResultHolder.txt_tag.setTextColor(context.getResources().getColor(R.color.wei_gray));
                        answerResultHolder.txt_content.setText(answerViewItemTiMuBean.getExamSubjectAnalysis());
                        if ("1".equals(answerViewItemTiMuBean.getIsCourseInfo())) {
                            answerResultHolder.txt_note.setText(answerViewItemTiMuBean.getNote());
                            answerResultHolder.lin_kejian.setVisibility(View.VISIBLE);
                        } else {
                            answerResultHolder.lin_kejian.setVisibility(View.GONE);
                        }
                    } else {
                        Glide.with(context).load(R.drawable.cuowu_icon_small).into(answerResultHolder.img_tag);
                        answerResultHolder.txt_tag.setText("回答错误");
                        answerResultHolder.txt_tag.setTextColor(context.getResources().getColor(R.color.answer_selected_false));
                        answerResultHolder.txt_content.setText(answerViewItemTiMuBean.getExamSubjectAnalysis());
                        if ("1".equals(answerViewItemTiMuBean.getIsCourseInfo())) {
                            answerResultHolder.txt_note.setText(answerViewItemTiMuBean.getNote());
                            answerResultHolder.lin_kejian.setVisibility(View.VISIBLE);
                        } else {
                            answerResultHolder.lin_kejian.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 0:
                final AnswerViewItemHolder answerViewItemHolder;
                // Option rows reuse the recycled view and its holder, so the title, the text or
                // image visibility and the circle style are set again on every call to avoid
                // showing another position's state.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.answer_lv_item, parent, false);
                    answerViewItemHolder = new AnswerViewItemHolder();
                    answerViewItemHolder.lin=(LinearLayout) view.findViewById(R.id.lin);
                    answerViewItemHolder.txt_xuanxiang = (TextView) view.findViewById(R.id.txt_xuanxiang);
                    answerViewItemHolder.txt_content = (TextView) view.findViewById(R.id.txt_content);
                    answerViewItemHolder.img = (ImageView) view.findViewById(R.id.img);
                    view.setTag(answerViewItemHolder);
                } else {
                    answerViewItemHolder = (AnswerViewItemHolder) view.getTag();
                }

                answerViewItemHolder.txt_xuanxiang.setText(list.get(position).getTitle());
                // Option type "1" is shown as text; any other type passes the value to Glide as an
                // image source, with a gray shape as placeholder and error image.
                if ("1".equals(list.get(position).getType())) {
                    answerViewItemHolder.img.setVisibility(View.GONE);
                    answerViewItemHolder.txt_content.setVisibility(View.VISIBLE);
                    answerViewItemHolder.txt_content.setText(list.get(position).getValue());
                } else {
                    answerViewItemHolder.img.setVisibility(View.VISIBLE);
                    answerViewItemHolder.txt_content.setVisibility(View.GONE);
                    Glide.with(context).load(list.get(position).getValue()).apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape)).into(answerViewItemHolder.img);
                }

                // After the whole set is submitted, a selected option is coloured by outcome; in
                // every other case the circle shows only selection, blue when selected and gray
                // when not.
                if (list.get(position).isSelected() && answerViewItemTiMuBean.isAllOver()) {
                    // For question type "1" the row stops taking taps and its colour comes from
                    // the option's own isExamOptionIstrue. Drawing this row also writes that
                    // result into the question's isTure, which the result row reads.
                    if (answerViewItemTiMuBean.getType().equals("1")) {
                        answerViewItemHolder.lin.setOnClickListener(null);
                        if (list.get(position).isExamOptionIstrue()) {
                            answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
                            answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            answerViewItemTiMuBean.setTure(true);
                        } else {
                            answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_red));
                            answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            answerViewItemTiMuBean.setTure(false);
                        }
                    } else {
                        // For other types the colour follows the question-level isTure once isOver
                        // is set, and the row keeps a tap listener so the answer can still be
                        // changed; before isOver the circle is blue.
                        if (answerViewItemTiMuBean.isOver()) {
                            if (answerViewItemTiMuBean.isTure()) {
                                answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
                                answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            } else {
                                answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_red));
                                answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            }

                            // Same tap handling as the listener in the unsubmitted branch below.
                            answerViewItemHolder.lin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (isView){
                                        return;
                                    }

                                    answerViewItemTiMuBean.setOver(false);

                                    if (list.get(position).isDan()) {
                                        if (!answerViewItemTiMuBean.isOver()) {
                                            answerViewItemTiMuBean.setOver(true);
                                            selectOneToNext(position);
                                        }
                                    }


                                    if (!list.get(position).isDan()) {

                                        if (!answerViewItemTiMuBean.isOver()) {
                                            if (list.get(position).isSelected()) {
                                                list.get(position).setSelected(false);
                                            } else {
                                                list.get(position).setSelected(true);
                                            }
                                            answerViewItemTiMuBean.getAnswerDUO().clear();
                                            notifyDataSetChanged();
                                        }
                                    }

                                    if (!list.get(position).isDan()) {
                                        boolean isCanOver = false;
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).isSelected()) {
                                                answerViewItemTiMuBean.getAnswerDUO().add(list.get(i).getExamOptionId() + "");
                                                isCanOver = true;
                                            }
                                        }

                                        if (!answerViewItemTiMuBean.isAllOver()) {
                                            answerViewItemTiMuBean.setOver(isCanOver);
                                        } else {
                                            answerViewItemTiMuBean.setOver(isCanOver);
                                        }

                                        answerViewAdapter.duoxuan(pagePosition);
                                    }

                                }
                            });
                        } else {
                            answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_blue));
                            answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                        }
                    }
                } else {
                    if (list.get(position).isSelected()) {
                        answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_blue));
                        answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                    } else {
                        answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_gray));
                        answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.answer_selected));
                    }

                    // Handles a tap on an option row; the single-choice and multiple-choice paths
                    // are told apart by the option's isDan flag.
                    answerViewItemHolder.lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (isView){
                                return;
                            }

                            // Clearing isOver first makes the isOver checks that follow pass on
                            // every tap, so each tap is handled as a fresh answer.
                            answerViewItemTiMuBean.setOver(false);

                            // Single choice: selectOneToNext marks only this option, sets isTure
                            // from its correctness and appends the result row, and isOver stays
                            // true.
                            if (list.get(position).isDan()) {
                                if (!answerViewItemTiMuBean.isOver()) {
                                    answerViewItemTiMuBean.setOver(true);
                                    selectOneToNext(position);
                                }
                            }


                            // Multiple choice: only this option's selection is flipped and the
                            // collected ids are emptied before the loop below rebuilds them;
                            // notifyDataSetChanged redraws the circles.
                            if (!list.get(position).isDan()) {

                                if (!answerViewItemTiMuBean.isOver()) {
                                    if (list.get(position).isSelected()) {
                                        list.get(position).setSelected(false);
                                    } else {
                                        list.get(position).setSelected(true);
                                    }
                                    answerViewItemTiMuBean.getAnswerDUO().clear();
                                    notifyDataSetChanged();
                                }
                            }

                            // Rebuilds getAnswerDUO from every selected option's ExamOptionId as a
                            // string, and sets isOver only when at least one option is selected.
                            // Example: with option ids 11 and 13 selected the list becomes "11",
                            // "13" and isOver is true; deselecting both leaves it empty and isOver
                            // false.
                            if (!list.get(position).isDan()) {
                                boolean isCanOver = false;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).isSelected()) {
                                        answerViewItemTiMuBean.getAnswerDUO().add(list.get(i).getExamOptionId() + "");
                                        isCanOver = true;
                                    }
                                }

                                if (!answerViewItemTiMuBean.isAllOver()) {
                                    answerViewItemTiMuBean.setOver(isCanOver);
                                } else {
                                    answerViewItemTiMuBean.setOver(isCanOver);
                                }

                                // Reports the page to the outer adapter only after the ids and
                                // isOver are final for this tap.
                                answerViewAdapter.duoxuan(pagePosition);
                            }

                        }
                    });


                }

                break;
        }

        return view;
    }

    /**
     * Views of an option row, kept in the row's tag for reuse.
     */
    public static class AnswerViewItemHolder {
        LinearLayout lin;
        TextView txt_xuanxiang;
        TextView txt_content;
        ImageView img;
    }

    /**
     * Views of the result row; lin_l is the verdict area and lin_kejian the clip link.
     */
    public static class AnswerResultHolder {
        LinearLayout lin_l;
        ImageView img_tag;
        ImageView img;
        LinearLayout lin_kejian;
        TextView txt_tag;
        TextView txt_content;
        TextView txt_note;
    }

    /**
     * Makes the given position the only selected option, sets the question's isTure from that
     * option's correctness, then leaves the list ending in a new result row and redraws it.
     */
    private void selectOneToNext(final int position) {
        // isTure is reset first so that it ends true only when the chosen option is correct.
        // Example: tapping index 2 where only index 1 is correct selects index 2, clears indexes
        // 0, 1 and 3, and leaves isTure false.
        answerViewItemTiMuBean.setTure(false);
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(position).setSelected(true);
                if (list.get(position).isExamOptionIstrue()) {
                    answerViewItemTiMuBean.setTure(true);
                }
            } else {
                list.get(i).setSelected(false);
            }
        }

        // A result row left by an earlier tap is removed before a new one is appended, so repeated
        // taps keep a single trailing result row; the list is not empty here because position
        // indexes into it.
        if (list.get(list.size() - 1).getItemType() == 1) {
            list.remove(list.size() - 1);
        }
        AnswerViewItemBean bean=new AnswerViewItemBean();
        bean.setItemType(1);
        list.add(bean);
        notifyDataSetChanged();

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        list.get(position).isExamOptionIstrue();
                    }
                };
        handler.postDelayed(runnable, 200);
    }

}
