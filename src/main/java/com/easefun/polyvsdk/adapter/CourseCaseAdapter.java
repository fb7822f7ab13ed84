/*
 * Fills one list row per CoursewareCaseInfoBean with a 1-based order number, the title, a type
 * label and a passed icon. Rows are reused through a MyViewHolder kept in the view tag, so each
 * bind resets every view it may have changed on an earlier position. The caller owns both the list
 * and the highlighted index. setSelectedPosition only stores the index, and the new colour appears
 * on the next redraw, such as after notifyDataSetChanged. Taps on a quiz row's txt_3 go back by
 * position through the Reviewdetails callback registered with setonC.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CoursewareCaseInfoBean;

import java.util.List;

public class CourseCaseAdapter extends BaseAdapter {
    private Context context;
    private List<CoursewareCaseInfoBean> list;
    private Reviewdetails reviewdetails;
    /**
     * -1 matches no position, so no title is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Set once in the constructor; nothing here changes it afterwards.
     */
    private boolean noCaseType;
    public CourseCaseAdapter(Context context, List<CoursewareCaseInfoBean> list,boolean noCaseType) {
        this.context = context;
        this.list = list;
        this.noCaseType=noCaseType;
    }

    public void setonC(Reviewdetails reviewdetails){
        this.reviewdetails = reviewdetails;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return null == list ? 0 : list.size();

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not stay with an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MyViewHolder holder;

        if (view == null) {
            // Inflated against the parent for its layout params but not attached, because the list
            // adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_course_case_details, viewGroup, false);

            holder = new MyViewHolder();

            holder.txt_order = (TextView) view.findViewById(R.id.txt_order);

            holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
            holder.txt_label = (TextView) view.findViewById(R.id.txt_label);
            holder.img_type = (ImageView) view.findViewById(R.id.img_type);
            holder.txt_step = (TextView) view.findViewById(R.id.txt_step);
            holder.txt_3 = (TextView) view.findViewById(R.id.txt_3);

            view.setTag(holder);

        } else {
            holder = (MyViewHolder) view.getTag();

        }
        // Hidden on every bind because a reused row may have shown it for an earlier quiz with
        // attempts; only the quiz branch below shows it again.
        holder.txt_3.setVisibility(View.GONE);
        // The order is 1-based: position 0 shows "1" and position 4 shows "5".
        holder.txt_order.setText(""+(i+1));
        holder.txt_title.setText(list.get(i).getHospitalCoursewareFileTitle());
        // Both branches set a colour so a reused row never keeps another position's highlight.
        if(selectedPosition==i) {
            holder.txt_title.setTextColor(context.getResources().getColor(R.color.answer_selected_true));
        }else {
            holder.txt_title.setTextColor(context.getResources().getColor(R.color.select_black));
        }
        //0测验，1课件
        if (list.get(i).getHospitalCoursewareMenuType().equals("1")) {

                if (list.get(i).getHospitalCoursewareFileName().contains("pdf")) {

                    holder.txt_label.setText("课件");

                } else {
                    holder.txt_label.setText("课件");
                }

        }
        else {
            // The label stays empty when the pass status is none of "0", "1" or "2", and only the
            // question count is shown.
            String label = "";


            if(list.get(i).getCoursewareMenuIspass().equals("0")){
                label = "-"+"未通过";
            }
            if(list.get(i).getCoursewareMenuIspass().equals("1")){
                label = "-"+"已通过";
            }
            if(list.get(i).getCoursewareMenuIspass().equals("2")){
                label = "-"+"等待评价";
            }
            // noCaseType drops the suffix, so only the question count shows.
            if(noCaseType){
                label="";
            }
            // With a subject number of "5" and pass status "1", this reads 测验-5题-已通过; with
            // noCaseType it reads 测验-5题.
            holder.txt_label.setText("测验-"+list.get(i).getHospitalCoursewareFileSubjectNum()+"题"+label);
            if(list.get(i).getUserExamNum()>0){
                holder.txt_3.setVisibility(View.VISIBLE);
                // The listener captures the final position i, so the callback receives this row's
                // index in the list.
                holder.txt_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reviewdetails.onitemc(i);
                    }
                });
            }

        }



        // Uses "1".equals, so a null status just hides the icon.
        String ispass = list.get(i).getCoursewareMenuIspass();
        // txt_step is hidden for every row.
        holder.txt_step.setVisibility(View.GONE);

        if ("1".equals(ispass)) {
            //已学习
            holder.img_type.setVisibility(View.VISIBLE);
        } else {
            //未学习
            holder.img_type.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Static, so it holds no adapter reference; it only caches the views found once per inflated
     * row.
     */
    public static class MyViewHolder {

        TextView txt_order, txt_title, txt_label;

        ImageView img_type;

        TextView txt_step;
        TextView txt_3;
    }
    /**
     * The screen implements this and registers it with setonC; it receives the list position of
     * the tapped txt_3.
     */
    public interface Reviewdetails{
        void onitemc(int position);//点击

    }

}
