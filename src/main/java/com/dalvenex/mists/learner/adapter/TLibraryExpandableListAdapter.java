/*
 * Drives an expandable list in which each group row and each child row shows a title and a toggle
 * image. The drawable of that image follows the `isS` flag on the backing bean. Tapping a group
 * toggle copies the group's new flag onto every child. Tapping a child toggle flips that child and
 * recomputes the group flag, which is true only when all of the group's children are set. Both
 * handlers change the shared beans in place and then call `notifyDataSetChanged`, so every visible
 * row is rebound from the flags.
 */
package com.dalvenex.mists.learner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.GLibraryBean;

import java.util.List;

public class TLibraryExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Kept as the caller's list, so the flags written by the tap handlers are visible to the
     * caller through the same bean objects.
     */
    private List<GLibraryBean.GLibraryBean2> gLibraryBean2List;
    boolean isShowCheck;//是否显示选择按钮

    public TLibraryExpandableListAdapter(Context context, List<GLibraryBean.GLibraryBean2> gLibraryBean2List, boolean isShowCheck) {
        this.context = context;
        this.gLibraryBean2List = gLibraryBean2List;
        this.isShowCheck = isShowCheck;
    }

    private LabelListener labelListener;

    public void setLabelListener(TLibraryExpandableListAdapter.LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    boolean isNoShow;

    public void setNoShow(boolean noShow) {
        isNoShow = noShow;
    }

    @Override
    public int getGroupCount() {
        return gLibraryBean2List.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is read live from the group's child list, so each group must return a
        // non-null list from `getLibraryBean3List`.
        return gLibraryBean2List.get(groupPosition).getLibraryBean3List().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gLibraryBean2List.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; a child id is unique only within its group.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        final ViewGroupHolder viewHolder;

        // A new row is inflated only when there is no recycled view; the holder stored in the tag
        // lets later binds skip `findViewById`.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_group_g, null);
            viewHolder = new ViewGroupHolder();
            viewHolder.txt_1 = convertView.findViewById(R.id.txt_1);
            viewHolder.cb_cx = convertView.findViewById(R.id.cb_cx);
            viewHolder.lin1 = convertView.findViewById(R.id.lin1);
            viewHolder.img_b = convertView.findViewById(R.id.img_b);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewGroupHolder) convertView.getTag();
        }
        // `isShowCheck` comes from the constructor, so only the hide case is applied; otherwise
        // the checkbox keeps the visibility its layout gives it.
        if (!isShowCheck) {//没有选择按钮
            viewHolder.cb_cx.setVisibility(View.GONE);
        }
        viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getHospitalExamTitle());
        // The icon is set on every bind, because a recycled view still carries the previous row's
        // image.
        if (gLibraryBean2List.get(groupPosition).isS()) {
            viewHolder.img_b.setBackgroundResource(R.drawable.xuanzhong_case_icon);
        } else {
            viewHolder.img_b.setBackgroundResource(R.drawable.weixuanzhong_case_icon);
        }

        //check被选中
        viewHolder.img_b.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Flips the group and forces all children to match. Example: a selected group with
                // 3 children becomes unselected and all 3 children become false.
                if (gLibraryBean2List.get(groupPosition).isS()) {
                    gLibraryBean2List.get(groupPosition).setS(false);
                    for (int i = 0; i < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); i++) {
                        gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(i).setS(false);
                    }
                } else {
                    gLibraryBean2List.get(groupPosition).setS(true);
                    for (int i = 0; i < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); i++) {
                        gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(i).setS(true);
                    }
                }
                // Redraws all rows, so the child icons pick up the flags just written.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_item_g, null);
            viewHolder = new ViewHolder();
            viewHolder.txt_1 = convertView.findViewById(R.id.txt_1);
            viewHolder.cb_cx = convertView.findViewById(R.id.cb_cx);

            viewHolder.img_b = convertView.findViewById(R.id.img_b);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Child beans are read by group and child index on each bind; no data is cached in the
        // holder.
        viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).getExamSubjectTitle());

        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isS()) {
            viewHolder.img_b.setBackgroundResource(R.drawable.xuanzhong_case_icon);
        } else {
            viewHolder.img_b.setBackgroundResource(R.drawable.weixuanzhong_case_icon);
        }

        viewHolder.img_b.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // `selectNum` is only counted on the select path; the unselect path does not need
                // it.
                int selectNum = 0;
                // Clearing any child always clears the group, since the group can no longer have
                // every child set.
                if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isS()) {
                    gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).setS(false);
                    gLibraryBean2List.get(groupPosition).setS(false);
                } else {
                    gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).setS(true);
                    for (int i = 0; i < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); i++) {
                        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(i).isS()) {
                            selectNum += 1;
                        }
                    }
                    // Group is marked only when every child is set. Example: 3 children with 2
                    // already set, tapping the third gives `selectNum` 3 == size 3, so the group
                    // becomes true; with only 1 other set, 2 != 3 keeps it false.
                    if (selectNum == gLibraryBean2List.get(groupPosition).getLibraryBean3List().size()) {
                        gLibraryBean2List.get(groupPosition).setS(true);
                    } else {
                        gLibraryBean2List.get(groupPosition).setS(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the child-row views found once at inflate time.
     */
    class ViewHolder {
        TextView txt_1, txt_zhan;
        CheckBox cb_cx;
        ImageButton img_b;
    }

    /**
     * Holds the group-row views found once at inflate time.
     */
    class ViewGroupHolder {
        TextView txt_1;
        CheckBox cb_cx;
        LinearLayout lin1;
        ImageButton img_b;

    }

    public interface LabelListener {
        void click(int groupPosition, int childPosition);
    }
}
