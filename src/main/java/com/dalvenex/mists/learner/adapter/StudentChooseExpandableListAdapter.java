/*
 * Feeds an ExpandableListView with one group per StudentTitleBean and one child per entry in that
 * bean's getList(). A group row shows the study code and name, an optional checkbox whose state is
 * written back into the bean through setCheck, and a lin1 section shown when the bean's isShow()
 * is true. A child row shows five title fields of its entry. Both view methods reuse convertView
 * and keep the found views in a holder stored as the view's tag. Check state lives in the data
 * list rather than in the views, so the caller reads selections from the same list it passed in.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.StudentTitleBean;

import java.util.List;


public class StudentChooseExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, so setCheck calls from the checkbox update the caller's own beans.
     */
    private List<StudentTitleBean> alllist;
    /**
     * Set in the constructor; when false, each group's checkbox is hidden.
     */
    boolean isShowCheck;

    public StudentChooseExpandableListAdapter(Context context, List<StudentTitleBean> list, boolean isShowCheck) {
        this.context = context;
        this.alllist = list;
        this.isShowCheck = isShowCheck;
    }

    private LabelListener labelListener;

    public void setLabelListener(LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public interface LabelListener {
        void click(int index, int poi);
    }

    /**
     * When true, group rows show numbered placeholders instead of the real code and name.
     */
    boolean isNoShow;

    public void setNoShow(boolean noShow) {
        isNoShow = noShow;
    }

    @Override
    public int getGroupCount() {
        return alllist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getList() is empty reports zero children and cannot show any child rows.
        return alllist.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return alllist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return alllist.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so an id names a position rather than a particular bean.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewGroupHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root element's layout params from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_userup_f, null);
            holder = new ViewGroupHolder();
            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
            holder.cb_cx = (CheckBox) convertView.findViewById(R.id.cb_cx);
            holder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);
            convertView.setTag(holder);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }

        // The checkbox is only ever hidden here, never set back to VISIBLE.
        if (!isShowCheck) {
            holder.cb_cx.setVisibility(View.GONE);
        }
        holder.txt_1.setText(alllist.get(groupPosition).getStudyCode());
        holder.txt_2.setText(alllist.get(groupPosition).getTrueName());

        if (isNoShow) {
            // This overwrites the text set just above. For example, groupPosition 0 shows "学号1"
            // and "学员1", and groupPosition 4 shows "学号5" and "学员5".
            holder.txt_1.setText("学号" + (groupPosition + 1));
            holder.txt_2.setText("学员" + (groupPosition + 1));
        }

        // The listener must be replaced before setChecked below, because setChecked fires it.
        // Otherwise, on a recycled view the old listener would write this group's state into the
        // previous group's bean. With the new listener in place, it only writes back the value
        // just read.
        holder.cb_cx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alllist.get(groupPosition).setCheck(true);
                } else {
                    alllist.get(groupPosition).setCheck(false);
                }
            }
        });
        // Restores the box from the bean, since a recycled view still carries the previous group's
        // check.
        if (alllist.get(groupPosition).isCheck()) {
            holder.cb_cx.setChecked(true);
        } else {
            holder.cb_cx.setChecked(false);
        }

        // Set in both directions on each bind, because the recycled view may come from a group
        // with the other isShow() value.
        if (alllist.get(groupPosition).isShow()) {
            holder.lin1.setVisibility(View.VISIBLE);
        } else {
            holder.lin1.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Child rows reuse convertView the same way the group rows do, with their own holder
            // type.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_userup_s, null);
            holder = new ViewHolder();

            holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
            holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
            holder.txt_4 = (TextView) convertView.findViewById(R.id.txt_4);
            holder.txt_5 = (TextView) convertView.findViewById(R.id.txt_5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field comes from the same child bean, and child views have no listeners of their
        // own.
        holder.txt_1.setText(alllist.get(groupPosition).getList().get(childPosition).getHospitalTitle());
        holder.txt_2.setText(alllist.get(groupPosition).getList().get(childPosition).getStudentSubjectTitle());
        holder.txt_3.setText(alllist.get(groupPosition).getList().get(childPosition).getPeriodTitle());
        holder.txt_4.setText(alllist.get(groupPosition).getList().get(childPosition).getStudentTypeTitle());
        holder.txt_5.setText(alllist.get(groupPosition).getList().get(childPosition).getMajorTitle());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list delivers child clicks for all of them.
        return true;
    }

    /**
     * Caches the group row's views: both texts, the checkbox and the lin1 section.
     */
    class ViewGroupHolder {
        TextView txt_1;
        TextView txt_2;
        CheckBox cb_cx;
        LinearLayout lin1;
    }

    /**
     * Caches the child row's views; getChildView fills only txt_1 to txt_5.
     */
    class ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView txt_3;
        TextView txt_4;
        TextView txt_5;
        TextView txt_zhan;
        ImageView img_xianxia;

    }
}
