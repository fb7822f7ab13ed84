/*
 * Binds a list of StudentDianmingBean items to item_xueyuan_xinxi rows that show study code, name,
 * roll status, upload status and comment status, and turns taps on those rows into navigation.
 * Each bind first sets the roll-status text. It then picks one of three upload-status branches
 * that set text, colour, visibility and listeners on txt_4 and txt_5. A final comment-status
 * branch decides txt_6. Taps open UploadVodActivity or GradePlayerActivity through the stored
 * context, or pass the position to the ReItemOnclick listener registered with
 * setReOnClickLListener. All rows share the constructor's id and the isM flag.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.UploadVodActivity;
import com.dalvenex.mists.learner.bean.StudentDianmingBean;
import com.easefun.polyvsdk.activity.GradePlayerActivity;

import java.util.List;

public class StudentInfoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<StudentDianmingBean> studentList;


    /**
     * Receives the row position when txt_5 is tapped on a row whose videoStatus is "1". It has to
     * be registered before such a tap, because the click handler calls it directly.
     */
    private ReItemOnclick reItemOnclick;
    /**
     * Sent as CourseVideoId when an already-evaluated row (commentStatus other than "0") is
     * opened. Rows not yet evaluated send the bean's own getId instead.
     */
    private String id = "";

    public interface ReItemOnclick {
        void setOnClick(int position);
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Keeps the caller's list itself, so later edits to it appear once the caller notifies the
     * adapter.
     */
    public StudentInfoListRecyclerAdapter(Context context, List<StudentDianmingBean> studentList, String id) {
        this.context = context;
        this.studentList = studentList;
        this.id = id;
    }
/**
 * When true, the study code column (txt_1) is hidden on each bound row. It is read only while
 * binding, so rows already on screen change only after they are bound again.
 */
boolean isM;
    public void setIsM(boolean ism){
        this.isM = ism;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the layout params from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xueyuan_xinxi, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    /**
     * Holders are recycled, so each branch sets the text, visibility and listeners it relies on.
     * Click listeners capture the position given here and read studentList at that index when
     * tapped.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder,final int position) {
        if(isM){
            holder.txt_1.setVisibility(View.GONE);
        }else {
            holder.txt_1.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(studentList.get(position).getStudyCode());
        holder.txt_2.setText(studentList.get(position).getTrueName());

        // A rollStatus of "1" shows the attended label, "2" the absent label, and any other value
        // the awaiting-roll-call label. rollStatus, videoStatus and commentStatus must be
        // non-null, since equals is called on each of them.
        if (studentList.get(position).getRollStatus().equals("1")) {
            holder.txt_3.setText("到课");
        } else if (studentList.get(position).getRollStatus().equals("2")) {
            holder.txt_3.setText("未到课");
        } else {
            holder.txt_3.setText("待点名");
        }

        // The txt_6 visibility set here and in the upload branches is always set again by the
        // comment-status block below, which has the final say.
        holder.txt_6.setVisibility(View.INVISIBLE);
            if (studentList.get(position).getVideoStatus().equals("0")) {
                holder.txt_6.setVisibility(View.GONE);
                holder.txt_5.setVisibility(View.GONE);
                holder.txt_4.setText("待上传");
                // Blue marks the only case where tapping txt_4 does anything: video type 1, isK
                // true and rollStatus "1". The listener checks the same three conditions again at
                // tap time.
                if (studentList.get(position).getVideoType() == 1 && studentList.get(position).isK() && studentList.get(position).getRollStatus().equals("1")) {
                    holder.txt_4.setTextColor(context.getResources().getColor(R.color.blue));
                } else {
                    holder.txt_4.setTextColor(context.getResources().getColor(R.color.black33));
                }

                holder.txt_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (studentList.get(position).getVideoType() == 1 && studentList.get(position).isK() && studentList.get(position).getRollStatus().equals("1")) {
                            //跳转上传视频
                            Intent intent = new Intent();
                            // Passes the course id from getcId, plus the student's user id and
                            // name, to the upload screen.
                            intent.setClass(context, UploadVodActivity.class);
                            intent.putExtra("id", studentList.get(position).getcId());
                            intent.putExtra("uId", studentList.get(position).getUserId());
                            intent.putExtra("userName", studentList.get(position).getTrueName());
                            context.startActivity(intent);
                        }
                    }
                });
            } else if (studentList.get(position).getVideoStatus().equals("1")) {
                // Upload is blocked in this branch. txt_4 loses any listener left over from a
                // recycled row, and txt_5 is shown as the only tappable control, forwarding the
                // position to reItemOnclick.
                holder.txt_6.setVisibility(View.INVISIBLE);
                holder.txt_5.setVisibility(View.VISIBLE);
                holder.txt_4.setText("待上传视频-超限被禁");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.black33));
                holder.txt_4.setOnClickListener(null);
                holder.txt_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reItemOnclick.setOnClick(position);
                    }
                });
            } else {
                // Any videoStatus other than "0" or "1" counts as uploaded. txt_5 is hidden, and
                // txt_4 gets an empty listener, which replaces an upload listener a recycled
                // holder may still carry.
                holder.txt_5.setVisibility(View.GONE);
                holder.txt_4.setText("上传完成");
                holder.txt_4.setTextColor(context.getResources().getColor(R.color.black33));
                holder.txt_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }
        // commentStatus "0" means not yet evaluated. txt_6 is shown only when videoStatus is
        // neither "0" nor "1", so a row with no finished upload shows no evaluate button.
        if (studentList.get(position).getCommentStatus().equals("0")) {
            if (studentList.get(position).getVideoStatus().equals("0") || studentList.get(position).getVideoStatus().equals("1")) {
                holder.txt_6.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_6.setVisibility(View.VISIBLE);
            }
            holder.txt_6.setText(String.format("待评价 "));
            holder.txt_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commentType 0 only shows a toast. Any other type opens the player in
                    // evaluate mode (isView false).
                    if (studentList.get(position).getCommentType() == 0) {
                        Toast.makeText(context, "您当前没有评价权限", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, GradePlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        // In this branch both CourseVideoId and userId are filled from the bean's
                        // getId.
                        intent.putExtra("CourseVideoId", studentList.get(position).getId());
                        intent.putExtra("anonymousStatus", studentList.get(position).getAnonymousStatus() + "");
                        intent.putExtra("anonymousType", studentList.get(position).getAnonymousType() + "");
                        intent.putExtra("userId", studentList.get(position).getId());
                        intent.putExtra("isK", studentList.get(position).isK());
                        intent.putExtra("isView", false);
                        // putExtras merges the bundle's isVlmsOnline flag into the extras already
                        // set on the intent.
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Evaluated rows always show txt_6, whatever their upload status.
            holder.txt_6.setVisibility(View.VISIBLE);
            holder.txt_6.setText(String.format("已评价"));
            holder.txt_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commentType 1 views a single evaluation (viewAll false, userId from getId).
                    // commentType 2 views all of them (viewAll true, userId from getUserId). Any
                    // other type ignores the tap.
                    if (studentList.get(position).getCommentType() == 1) {
                        Intent intent = new Intent(context, GradePlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", id);
                        intent.putExtra("anonymousStatus", studentList.get(position).getAnonymousStatus() + "");
                        intent.putExtra("anonymousType", studentList.get(position).getAnonymousType() + "");
                        intent.putExtra("userId", studentList.get(position).getId());
                        intent.putExtra("isK", studentList.get(position).isK());
                        intent.putExtra("viewAll", false);
                        intent.putExtra("isView", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    if (studentList.get(position).getCommentType() == 2) {
                        Intent intent = new Intent(context, GradePlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        intent.putExtra("CourseVideoId", id);
                        intent.putExtra("anonymousStatus", studentList.get(position).getAnonymousStatus() + "");
                        intent.putExtra("anonymousType", studentList.get(position).getAnonymousType() + "");
                        intent.putExtra("isK", studentList.get(position).isK());
                        intent.putExtra("userId", studentList.get(position).getUserId());
                        intent.putExtra("viewAll", true);
                        intent.putExtra("isView", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return studentList.size();
    }


    /**
     * Caches the six text views once per inflated row so that binding does not search the view
     * tree again.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_6;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;


        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            txt_6 = (TextView) view.findViewById(R.id.txt_6);
        }
    }


}
