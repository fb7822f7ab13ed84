/*
 * Renders a teacher's scoring screen for a case study report as one RecyclerView whose rows are
 * chosen by each bean's item type. The rows are a case and student header, a horizontal teacher
 * picker, a role title, scored subject rows, an add-extra-score header, extra score rows and a
 * closing comment row with save and publish buttons. The adapter edits the caller's reportItemList
 * in place. Score dialogs write a row's score and then re-sum the scores of item types 3 and 5
 * into the last list element, and extra rows are inserted just before that last element or
 * removed. isCompleted switches the editable rows to read-only display, and host actions leave
 * through ReItemOnclick.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.SourceIncreaseActivity;
import com.dalvenex.mists.learner.bean.CaseStudyReportTeacherBean;
import com.dalvenex.mists.learner.view.Case_Source_FenDialog;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;
import com.dalvenex.mists.learner.view.KouFenTeacherDialog;

import java.util.List;
import java.util.Locale;

public class PingTeacherRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type constants equal the bean item types 0 to 6 one for one, but the holder classes,
     * not these names, decide each row's layout.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;//被选择的评分老师
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;//其他加分设置--分值说明
    private static final int TYPE_6 = 6;//其他加分设置--评语
    private final Context context;
    /**
     * Held by reference, so the adds, removes and setScore calls made here change the caller's
     * list too. Its last element receives the recomputed total score.
     */
    private List<CaseStudyReportTeacherBean> reportItemList;
    private List<CaseStudyReportTeacherBean> caseList;
    private ReItemOnclick reItemOnclick;
    private boolean isCompleted;
    /**
     * Index handed to each new teacher-choice adapter and scrolled to in set1.
     */
    private int pos;
    private int selectedPosition;

    public PingTeacherRecyclerViewAdapter(Context context, List<CaseStudyReportTeacherBean> reportItemList, List<CaseStudyReportTeacherBean> caseList) {
        this.context = context;
        this.reportItemList = reportItemList;
        this.caseList = caseList;
    }

    /**
     * Must be called before the teacher list, save or publish buttons are tapped, since those
     * handlers call reItemOnclick without a null check.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Takes effect only when the type 1 row is next bound, because nothing is redrawn here.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Changing the flag alone does not redraw rows, so the caller needs notifyDataSetChanged or a
     * later rebind for the change to show.
     */
    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each bean's item type straight to the view type of the same number.
        if (reportItemList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (reportItemList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (reportItemList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (reportItemList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (reportItemList.get(position).getItemType() == 4) {
            return TYPE_4;
        } else if (reportItemList.get(position).getItemType() == 5) {
            return TYPE_5;
        } else if (reportItemList.get(position).getItemType() == 6) {
            return TYPE_6;
        }
        // Any other item type, for example 7 or -1, falls back to TYPE_0 and is drawn as the case
        // and student header.
        return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types and holder names differ: type 3 builds RecyclerViewHolder4, type 4 builds
        // RecyclerViewHolderQ and type 6 builds RecyclerViewHolder3.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_1_t, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_2_t, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_02_t, parent, false);
            return new RecyclerViewHolder02(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_4_t, parent, false);
            return new RecyclerViewHolder4(view);
        } else if (viewType == TYPE_6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_zhuan_qitajiafen_pingyu, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_zhuan_qitajiafen_fen, parent, false);
            return new RecyclerViewHolder5(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_zhuan_qitajiafen, parent, false);
            return new RecyclerViewHolderQ(view);
        }
        // Reached only for a view type outside 0 to 6, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class. Each class is created for exactly one view type, so this
        // matches the type chosen in getItemViewType.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder02) {
            set2((RecyclerViewHolder02) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        } else if (holder instanceof RecyclerViewHolderQ) {
            set6((RecyclerViewHolderQ) holder, position);
        }
    }

    /**
     * Binds the type 4 header row, whose add button inserts a blank extra score row.
     */
    private void set6(RecyclerViewHolderQ holder, int position) {
        // When isCompleted is true, the add button is hidden. The same flag hides the delete button
        // in set5 and makes score and description taps do nothing in set5 and set4.
        if (isCompleted) {
            holder.txt_j.setVisibility(View.GONE);
        } else {
            holder.txt_j.setVisibility(View.VISIBLE);
        }
        holder.txt_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks adding while any type 5 row still has an empty-string title, so a new
                // blank row can be added only once every earlier one has been given a description.
                // A null title does not block.
                for (int i = 0; i < reportItemList.size(); i++) {
                    if (reportItemList.get(i).getItemType() == 5) {
                        if ("".equals(reportItemList.get(i).getExamSubjectTitle())) {
                            Toast.makeText(context, "检查到当前有未使用的打分项，请先使用。", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                CaseStudyReportTeacherBean caseStudyReportTeacherBean = new CaseStudyReportTeacherBean();
                caseStudyReportTeacherBean.setItemType(5);
                caseStudyReportTeacherBean.setExamSubjectTitle("");
                caseStudyReportTeacherBean.setScore("");
                caseStudyReportTeacherBean.setType("2");
                // Inserts just before the last element so the total-score row stays last. With
                // eight rows the new one lands at index 7 and the old last row moves to 8.
                // notifyDataSetChanged then rebinds every row, so the positions captured by
                // listeners are fresh.
                reportItemList.add(reportItemList.size() - 1, caseStudyReportTeacherBean);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a type 5 extra score row with a tappable description, a tappable score and a delete
     * button.
     */
    private void set5(RecyclerViewHolder5 holder, int position) {
        // Reset to visible first because holders are recycled. A holder last bound while
        // isCompleted was true would otherwise keep the delete button hidden.
        holder.img_s.setVisibility(View.VISIBLE);
        if (isCompleted) {
            holder.txt_m.setText(reportItemList.get(position).getExamSubjectTitle());
            holder.img_s.setVisibility(View.GONE);
        } else {
            // An empty title shows the input prompt only while editable. In completed mode the raw
            // title is shown, even if it is empty.
            if ("".equals(reportItemList.get(position).getExamSubjectTitle())) {
                holder.txt_m.setText("请输入描述");
            } else {
                holder.txt_m.setText(reportItemList.get(position).getExamSubjectTitle());
            }
        }

        holder.txt_f.setText(reportItemList.get(position).getScore());

        holder.txt_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCompleted) {
                    // The dialog starts from the row's current score, and btnOK returns the new
                    // one as a string. Cancel leaves the list unchanged.
                    new KouFenTeacherDialog(context, reportItemList.get(position).getScore(), new KouFenTeacherDialog.WanShanClick() {
                        @Override
                        public void btnOK(String a) {
                            reportItemList.get(position).setScore(a);
                            float score = 0;
                            // Recomputes the total from scratch over all type 3 and type 5 rows,
                            // skipping null or empty scores; for example, scores 4, 3.5 and empty
                            // give 7.5. A score that Float.parseFloat cannot read throws
                            // NumberFormatException here.
                            for (int i = 0; i < reportItemList.size(); i++) {
                                if (reportItemList.get(i).getItemType() == 3 || reportItemList.get(i).getItemType() == 5) {
                                    if (!"".equals(reportItemList.get(i).getScore()) && reportItemList.get(i).getScore() != null) {
                                        score += Float.parseFloat(reportItemList.get(i).getScore());
                                    }

                                }
                            }

                            // Formats with one decimal in the default locale, so the decimal
                            // separator follows the device setting: 7.5 may appear as 7.5 or 7,5.
                            String totalScore = String.format(Locale.getDefault(), "%.1f", score);
                            // Writes the total into the last element, which set6's insertions keep
                            // at the end of the list.
                            reportItemList.get(reportItemList.size() - 1).setScore(totalScore + "");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnCancel() {

                        }
                    }).show();
                }

            }
        });
        // Description edits only change the title and redraw; they do not touch the total.
        holder.txt_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCompleted) {
                    Case_Source_FenDialog descriptionDialog = new Case_Source_FenDialog(context,
                            "请输入描述", reportItemList.get(position).getExamSubjectTitle(), "请输入描述");
                    descriptionDialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {

                        @Override
                        public void btnRight(String a) {
                            reportItemList.get(position).setExamSubjectTitle(a);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnLeft() {

                        }
                    });
                    descriptionDialog.show();
                }

            }
        });
        holder.img_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row at the position captured at bind time. The full rebind below
                // refreshes every captured position after the list shifts.
                reportItemList.remove(position);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                float score = 0;
                // Same recomputation as after a score edit, so the removed row's score drops out
                // of the total.
                for (int i = 0; i < reportItemList.size(); i++) {
                    if (reportItemList.get(i).getItemType() == 3 || reportItemList.get(i).getItemType() == 5) {
                        if (!"".equals(reportItemList.get(i).getScore()) && reportItemList.get(i).getScore() != null) {
                            score += Float.parseFloat(reportItemList.get(i).getScore());
                        }
                    }
                }
                String totalScore = String.format(Locale.getDefault(), "%.1f", score);
                reportItemList.get(reportItemList.size() - 1).setScore(totalScore + "");
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a type 3 scored subject row: title, matching degree as a percent, suggested score and
     * the editable given score.
     */
    private void set4(RecyclerViewHolder4 holder, int position) {
        holder.t1.setText(reportItemList.get(position).getExamSubjectTitle());
        // The matching degree is concatenated with a percent sign, so 85 shows as 85%.
        holder.t2.setText(reportItemList.get(position).getMatchingDegree() + "%");
        holder.t3.setText(reportItemList.get(position).getSuggestScore());
        holder.t4.setText(reportItemList.get(position).getScore());

        holder.t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCompleted) {
                    // Same edit and total recomputation as the score tap in set5. A change to
                    // which item types are summed must be made here, in set5's score dialog and in
                    // its delete handler.
                    new KouFenTeacherDialog(context, reportItemList.get(position).getScore(), new KouFenTeacherDialog.WanShanClick() {
                        @Override
                        public void btnOK(String a) {
                            reportItemList.get(position).setScore(a);
                            float score = 0;
                            for (int i = 0; i < reportItemList.size(); i++) {
                                if (reportItemList.get(i).getItemType() == 3 || reportItemList.get(i).getItemType() == 5) {
                                    if (!"".equals(reportItemList.get(i).getScore()) && reportItemList.get(i).getScore() != null) {
                                        score += Float.parseFloat(reportItemList.get(i).getScore());
                                    }

                                }
                            }

                            String totalScore = String.format(Locale.getDefault(), "%.1f", score);
                            reportItemList.get(reportItemList.size() - 1).setScore(totalScore + "");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void btnCancel() {

                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Binds the type 6 comment row with the current score and the save and publish buttons.
     */
    private void set3(RecyclerViewHolder3 holder, int position) {
        holder.txt_2.setText(reportItemList.get(position).getComment());
        // Clears any listener left on a recycled holder, so only an editable row with an empty
        // comment becomes tappable below.
        holder.txt_2.setOnClickListener(null);
        // With isCompleted set, lin_p is hidden and an empty comment reads "暂无评语" instead of the
        // input prompt.
        if (isCompleted) {
            holder.lin_p.setVisibility(View.GONE);
            if ("".equals(reportItemList.get(position).getComment())) {
                holder.txt_2.setText("暂无评语");
            } else {
                holder.txt_2.setText(reportItemList.get(position).getComment());
            }
        } else {
            holder.lin_p.setVisibility(View.VISIBLE);
            // Only an empty comment opens the input dialog; once a comment is saved, the text is
            // no longer tappable from this row.
            if ("".equals(reportItemList.get(position).getComment())) {
                holder.txt_2.setText("请输入评语");
                holder.txt_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Case_Source_FenDialog commentDialog = new Case_Source_FenDialog(context,
                                "请输入评语", reportItemList.get(position).getComment(), "请输入评语");
                        commentDialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {

                            @Override
                            public void btnRight(String a) {
                                reportItemList.get(position).setComment(a);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void btnLeft() {

                            }
                        });
                        commentDialog.show();
                    }
                });
            } else {
                holder.txt_2.setText(reportItemList.get(position).getComment());
            }


        }

        holder.txt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setbaocun();
            }
        });

        holder.txt_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setFabu();
            }
        });
        // Shows this row's own score. When the comment row is the list's last element, this is the
        // total written by the score handlers.
        holder.txt_1.setText("当前分值为：" + reportItemList.get(position).getScore() + "分");
    }

    /**
     * Binds a type 2 row with the hospital case role title.
     */
    private void set2(RecyclerViewHolder02 holder, int position) {
        holder.txt_1.setText(reportItemList.get(position).getHospitalCaseRoleTitle());
    }

    @Override
    public int getItemCount() {
        return reportItemList.size();
    }

    /**
     * Binds the type 0 header with the case name and student name labels.
     */
    private void set0(RecyclerViewHolder0 holder, int position) {
        holder.txt_1.setText("案例名称:" + reportItemList.get(position).getHospitalCaseTitle());
        holder.txt_2.setText("学员名称:" + reportItemList.get(position).getCommentAdminName());
    }

    /**
     * Builds a fresh teacher-choice adapter and horizontal layout manager on every bind, so the
     * child list always reflects the bean's teacher string and the current pos.
     */
    private void set1(RecyclerViewHolder1 holder, int position) {
        TeacherChooseAdapter adapter = new TeacherChooseAdapter(context, reportItemList.get(position).getTeacherString());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);
        adapter.setPos(pos);
        // Scrolls the horizontal list so the item at pos is visible.
        manager.scrollToPosition(pos);
        adapter.setReOnClickLListener(new TeacherChooseAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int pos) {
                // Passes the child list's click position to the host's setOnDelClick.
                reItemOnclick.setOnDelClick(pos);
            }
        });

        holder.txt_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SourceIncreaseActivity for this row's exam id, with the isT and
                // isLookkaohe extras both set to true.
                Intent intent = new Intent();
                intent.setClass(context, SourceIncreaseActivity.class);
                intent.putExtra("id", reportItemList.get(position).getHospitalExamId());
                intent.putExtra("isT", true);
                intent.putExtra("isLookkaohe", true);
                context.startActivity(intent);
            }
        });
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private ImageButton img_jiayue;
        private TextView txt_label;
        private TextView txt_1, txt_yongshi;
        private ImageView img_chat;
        private LinearLayout rel_chat;

        public RecyclerViewHolder2(View view) {
            super(view);
            img_jiayue = (ImageButton) view.findViewById(R.id.img_jiayue);
            txt_label = (TextView) view.findViewById(R.id.txt_label);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_yongshi = (TextView) view.findViewById(R.id.txt_yongshi);
            img_chat = (ImageView) view.findViewById(R.id.img_chat);
            rel_chat = (LinearLayout) view.findViewById(R.id.rel_chat);
        }
    }


    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private TextView txt_3, txt_4, txt_5;
        private TextView txt_1;
        private TextView txt_2;

        public RecyclerViewHolder0(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
        }
    }

    /**
     * Holder for type 1 rows: the horizontal teacher list and the txt_cha link.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private HorizontalRecyclerView recyclerView;
        private TextView txt_cha;

        public RecyclerViewHolder1(View view) {
            super(view);
            recyclerView = (HorizontalRecyclerView) view.findViewById(R.id.hlistview);
            txt_cha = (TextView) view.findViewById(R.id.txt_chakansucai);
        }
    }

    public class RecyclerViewHolder02 extends RecyclerView.ViewHolder {
        private TextView txt_1;

        public RecyclerViewHolder02(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
        }
    }

    /**
     * Holder for the type 6 comment row. lin_p is the block hidden in completed mode.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_1, txt_2, txt_baocun, txt_fabu;
        private LinearLayout lin_p;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            lin_p = (LinearLayout) view.findViewById(R.id.lin_p);
            txt_baocun = view.findViewById(R.id.txt_baocun);
            txt_fabu = view.findViewById(R.id.txt_fabu);

        }
    }

    /**
     * Holder for type 3 scored subject rows; only t1 to t4 are looked up.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private TextView txt_label;
        private ImageView img_chat;
        private RelativeLayout rel_1;
        private ImageButton img_jiayue;
        private TextView t1, t2, t3, t4;


        public RecyclerViewHolder4(View view) {
            super(view);
            t1 = (TextView) view.findViewById(R.id.t1);
            t2 = (TextView) view.findViewById(R.id.t2);
            t3 = (TextView) view.findViewById(R.id.t3);
            t4 = (TextView) view.findViewById(R.id.t4);
        }
    }

    /**
     * Holder for type 5 extra score rows: description txt_m, score txt_f and delete button img_s.
     */
    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {
        private TextView txt_3, txt_4, txt_5;
        ImageButton img_s;
        private TextView txt_f, txt_m;


        public RecyclerViewHolder5(View view) {
            super(view);
            txt_m = (TextView) view.findViewById(R.id.txt_m);
            txt_f = (TextView) view.findViewById(R.id.txt_f);
            img_s = (ImageButton) view.findViewById(R.id.img_s);

        }
    }

    /**
     * Holder for the type 4 header; txt_j is its add button.
     */
    public class RecyclerViewHolderQ extends RecyclerView.ViewHolder {
        private TextView txt_3, txt_4, txt_5, txt_j, txt_2;


        public RecyclerViewHolderQ(View view) {
            super(view);
            txt_j = (TextView) view.findViewById(R.id.txt_j);
            txt_2 = view.findViewById(R.id.txt_2);
        }
    }

    /**
     * Callbacks to the host. setOnDelClick receives the teacher list position, while setbaocun and
     * setFabu come from the comment row's save and publish buttons.
     */
    public interface ReItemOnclick {
        void setNew();

        void setOnDelClick(int pos);//点击删除

        void setbaocun();//点击保存

        void setFabu();//点击发布
    }
}
