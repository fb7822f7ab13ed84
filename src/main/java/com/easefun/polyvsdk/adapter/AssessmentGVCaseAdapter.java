/*
 * Draws a grid of numbered circles, one per question bean, coloured by answer state. In
 * answer-sheet mode (isAllda true) every bean is shown, blue when isOver is set and gray
 * otherwise. In the other mode the last bean is left out. Submitted beans there are green when
 * correct, gray when isAnswer is set and red when neither, and type "5" beans are forced green
 * with an extra icon.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;

import java.util.List;

public class AssessmentGVCaseAdapter extends BaseAdapter{
    private Context context;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    private boolean  isAllda;


    public AssessmentGVCaseAdapter(Context context, List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList,boolean  isAllda) {
        this.context=context;
        this.answerViewItemTiMuBeanList=answerViewItemTiMuBeanList;
        this.isAllda=isAllda;
    }

    @Override
    public int getCount() {
        // When isAllda is false the final entry is not shown, so the list must hold at least one
        // bean; for example three beans give two circles.
        if (isAllda){
            return answerViewItemTiMuBeanList.size();
        }else{
            return answerViewItemTiMuBeanList.size()-1;
        }
    }

    @Override
    public Object getItem(int position) {
        return answerViewItemTiMuBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_assessment_circle, null);
            holder = new ViewHolder();
            holder.txt_id = (TextView) view.findViewById(R.id.txt_id);
            holder.rel_circle = (RelativeLayout) view.findViewById(R.id.rel_circle);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon is hidden first because a recycled cell may have shown it for a type "5"
        // question.
        holder.img.setVisibility(View.GONE);
        // Numbers are one-based: position 0 shows 1.
        holder.txt_id.setText("" + (position + 1));

        if (isAllda){
            if (answerViewItemTiMuBeanList.get(position) != null) {
                if (answerViewItemTiMuBeanList.get(position).isOver()){
                    holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_blue));
                }else{
                    holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.gv_img_circle_gray));
                }
            }

        }else{

                // Beans that are not over stay gray whatever their other flags. For a submitted
                // bean that is not correct, isAnswer picks gray or red, and type "5" then
                // overrides that with green plus the icon.
                if (answerViewItemTiMuBeanList.get(position).isOver()) {
                    if (answerViewItemTiMuBeanList.get(position).isTure()) {
                        holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
                    } else {

                        if (answerViewItemTiMuBeanList.get(position).isAnswer()){
                            holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.gv_img_circle_gray));
                        }else{
                            holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_red));

                        }

                        if (answerViewItemTiMuBeanList.get(position).getType().equals("5")){
                            holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
                            holder.img.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    holder.rel_circle.setBackground(context.getResources().getDrawable(R.drawable.gv_img_circle_gray));
                }
        }

        return view;
    }

    /**
     * Cached child views of one grid cell, stored in its tag.
     */
    class ViewHolder {
        TextView txt_id;
        RelativeLayout rel_circle;
        ImageView img;

    }
}
