/*
 * Works like the section-header adapter but without headers. It binds a caller-owned list of
 * subject-type groups, each with child entries, to an ExpandableListView, and shows only children
 * that are both selected (isXuanZe) and search-shown. Group and child clear buttons change the
 * shared bean flags, then trigger notifyDataSetChanged() and LibraryActivity.countNUM(), so the
 * list and the activity's count follow each change. A group's searchShow flag is recomputed when a
 * child is cleared, and set false when the whole group is cleared.
 */
package com.dalvenex.mists.learner.adapter;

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
import com.dalvenex.mists.learner.activity.LibraryActivity;
import com.dalvenex.mists.learner.bean.GLibraryBean;
import com.dalvenex.mists.learner.bean.SourceNewBean;

import java.util.List;

public class GLibraryExpandableListALLTAdapter extends BaseExpandableListAdapter {
    boolean isNoShow;
    boolean isShowCheck;
    String search = "";
    private Context context;
    /**
     * Stored as given. Group and child counts, rows and clears all read and write this same list,
     * so outside edits need notifyDataSetChanged() to be drawn.
     */
    private List<GLibraryBean> gLibraryBeanListAll0;


    /**
     * 标签点击
     */
    public interface LabelListener {
        void click(int position, int smallPosition);
    }

    private LabelListener labelListener;

    //监听回调
    public void setLabelListener(LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    public GLibraryExpandableListALLTAdapter(Context context
            , List<GLibraryBean> gLibraryBeanListAll0) {
        this.context = context;
        this.gLibraryBeanListAll0 = gLibraryBeanListAll0;
    }


    @Override
    public int getGroupCount() {
        return gLibraryBeanListAll0.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Hidden children are still counted. They are collapsed to GONE in getChildView, which
        // keeps positions equal to list indexes.
        return gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gLibraryBeanListAll0.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_all_t, null);

            viewHolder = new ViewGroupHolder();
            viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            viewHolder.txt_x = (TextView) convertView.findViewById(R.id.txt_x);
            viewHolder.lin_1 = (LinearLayout) convertView.findViewById(R.id.lin_1);

            // The holder is kept as the tag so recycled group rows skip the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewGroupHolder) convertView.getTag();
        }


        // The listener is set again on each bind, so a recycled row clears the group it currently
        // shows. Unlike the child clear, this deselects every search-shown child whether or not it
        // was selected, then drops the group flag. Children that are not search-shown keep their
        // selection.
        viewHolder.txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().size(); i++) {
                    if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(i).isSearchShow()) {
                        gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(i).setXuanZe(false);
                    }
                }
                gLibraryBeanListAll0.get(groupPosition).setSearchShow(false);
                // Redraw, then let the activity recount from the changed flags.
                notifyDataSetChanged();
                LibraryActivity.countNUM();

            }
        });


        viewHolder.txt_1.setText(gLibraryBeanListAll0.get(groupPosition).getExamSubjectTypeTitle());
        // The group row shows only when its flag is set and at least one child is both selected
        // and shown. Example: flag true with all shown children deselected gives a count of 0, so
        // the row is GONE.
        if (gLibraryBeanListAll0.get(groupPosition).isSearchShow()) {
            viewHolder.lin_1.setVisibility(View.VISIBLE);
            int shownSelectedCount = 0;
            for (int k = 0; k < gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().size(); k++) {
                if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(k).isXuanZe()) {
                    if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(k).isSearchShow()) {
                        shownSelectedCount = shownSelectedCount + 1;
                    }
                }
            }
            if (shownSelectedCount > 0) {
                viewHolder.lin_1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lin_1.setVisibility(View.GONE);
            }

        } else {
            viewHolder.lin_1.setVisibility(View.GONE);
            // The title is cleared as well, overriding the setText just above for groups that are
            // not search-shown.
            viewHolder.txt_1.setText("");
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_all_t_c, null);

            viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            viewHolder.txt_x = (TextView) convertView.findViewById(R.id.txt_x);
            viewHolder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);

            // The holder is stored as the tag for reuse on recycled child rows.
            convertView.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects this child, then sets the group flag to whether any shown, selected
                // child is left. Example: three shown selections, clear one, count is 2, and the
                // group stays shown. Clear the last one and the group row hides on the rebind.
                gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(childPosition).setXuanZe(false);

                int shownSelectedCount = 0;
                for (int k = 0; k < gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().size(); k++) {
                    if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(k).isXuanZe()) {
                        if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(k).isSearchShow()) {
                            shownSelectedCount = shownSelectedCount + 1;
                        }
                    }
                }
                if (shownSelectedCount > 0) {
                    gLibraryBeanListAll0.get(groupPosition).setSearchShow(true);
                } else {
                    gLibraryBeanListAll0.get(groupPosition).setSearchShow(false);
                }

                notifyDataSetChanged();
                LibraryActivity.countNUM();
            }
        });

        if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(childPosition).isXuanZe()) {
            if (gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(childPosition).isSearchShow()) {
                viewHolder.lin1.setVisibility(View.VISIBLE);
                // The title is written only for visible rows. A hidden recycled row keeps its old
                // text, but it is not seen because the row is GONE.
                viewHolder.txt_1.setText(gLibraryBeanListAll0.get(groupPosition).getLibraryBean3List().get(childPosition).getExamSubjectTitle());
            } else {
                viewHolder.lin1.setVisibility(View.GONE);
            }

        } else {
            // GONE is set explicitly because a recycled view may arrive visible from another
            // child.
            viewHolder.lin1.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for child rows, attached as the convertView tag.
     */
    class ViewHolder {
        TextView txt_1, txt_x, txt_zhan;
        LinearLayout lin1;
        CheckBox cb_cx;
        ImageButton img_b;
    }

    /**
     * Holder for group rows: title, clear button and the container that is hidden when the group
     * has no shown selections.
     */
    class ViewGroupHolder {
        TextView txt_1, txt_x;
        LinearLayout lin_1;
        CheckBox cb_cx;
        ImageButton img_b;
    }
}
