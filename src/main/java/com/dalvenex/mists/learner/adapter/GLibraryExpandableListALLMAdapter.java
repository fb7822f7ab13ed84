/*
 * Feeds an ExpandableListView from a caller-owned list of groups, each holding its own child list,
 * and shows only the entries that are both selected (isXuanZe) and search-shown. Group rows can
 * open a section header, and child rows carry a subject title. Each row has a clear button.
 * Section, group and child clears change those flags directly on the shared beans, then call
 * notifyDataSetChanged() so every row rebinds, and then call LibraryActivity.countNUM() so the
 * activity can recount.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.LibraryActivity;
import com.dalvenex.mists.learner.bean.GLibraryBean;
import com.dalvenex.mists.learner.bean.SourceNewBean;

import java.util.List;

public class GLibraryExpandableListALLMAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list is stored as is. Counts and rows are read from it on every call, so any
     * outside change needs a notifyDataSetChanged() to show up.
     */
    private List<GLibraryBean.GLibraryBean2> gLibraryBean2List;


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

    public GLibraryExpandableListALLMAdapter(Context context
            , List<GLibraryBean.GLibraryBean2> gLibraryBean2List) {
        this.context = context;
        this.gLibraryBean2List = gLibraryBean2List;
    }


    @Override
    public int getGroupCount() {
        return gLibraryBean2List.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every child, hidden ones included. Rows that should not show are collapsed to
        // GONE rather than dropped, so child positions always match list indexes.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_g_m_w, null);

            viewHolder = new ViewGroupHolder();
            viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            viewHolder.txt_1111 = (TextView) convertView.findViewById(R.id.txt_1111);
            viewHolder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);
            viewHolder.lin_tttt = (LinearLayout) convertView.findViewById(R.id.lin_tttt);
            viewHolder.txt_x = (TextView) convertView.findViewById(R.id.txt_x);
            viewHolder.txt_xxx = (TextView) convertView.findViewById(R.id.txt_xx);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups
            // above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewGroupHolder) convertView.getTag();
        }


        viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getHospitalExamTitle());

        // isShowTitle marks the group that opens a section, and its header shows the first title.
        // The else branch must set GONE because a recycled view may still have the header visible
        // from another group.
        if (gLibraryBean2List.get(groupPosition).isShowTitle()) {
            viewHolder.txt_1111.setText(gLibraryBean2List.get(groupPosition).getFirstTitle());
            viewHolder.lin_tttt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lin_tttt.setVisibility(View.GONE);
        }



        // Deselect every shown child in all groups sharing this group's first title
        viewHolder.txt_xxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < gLibraryBean2List.size(); i++) {
                    for (int ii = 0; ii < gLibraryBean2List.get(i).getLibraryBean3List().size(); ii++) {
                        if (gLibraryBean2List.get(i).getLibraryBean3List().get(ii).isSearchShow()) {
                            if (gLibraryBean2List.get(i).getLibraryBean3List().get(ii).isXuanZe()) {
                                // Groups are matched only by equal first titles, so one section
                                // clear reaches every group under that header, not just this one.
                                if (gLibraryBean2List.get(i).getFirstTitle().equals(gLibraryBean2List.get(groupPosition).getFirstTitle()))
                                    gLibraryBean2List.get(i).getLibraryBean3List().get(ii).setXuanZe(false);
                            }
                        }
                    }
                }
                // Group searchShow flags are left untouched here. Groups left with no selected
                // children still vanish, because the count check further down hides them on the
                // rebind this call triggers.
                notifyDataSetChanged();
                LibraryActivity.countNUM();
            }
        });

        // A group row shows only when its own flag is set and at least one child is both selected
        // and shown. Example: three children with one selected and shown gives a count of 1, so
        // the row is visible. If that child is later deselected the count becomes 0 and the row
        // goes GONE, even though searchShow is still true.
        if (gLibraryBean2List.get(groupPosition).isSearchShow()) {
            viewHolder.lin1.setVisibility(View.VISIBLE);
            viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getHospitalExamTitle());
            int shownSelectedCount = 0;
            for (int k = 0; k < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); k++) {
                if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(k).isXuanZe()) {
                    if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(k).isSearchShow()) {
                        shownSelectedCount = shownSelectedCount + 1;
                    }
                }
            }
            if (shownSelectedCount > 0) {
                viewHolder.lin1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lin1.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lin1.setVisibility(View.GONE);
            // The title is blanked as well as hidden, undoing the setText at the top for groups
            // that are not search-shown.
            viewHolder.txt_1.setText("");
        }
        // Listeners are set again on every bind, so a recycled view always acts on the
        // groupPosition it is showing now. The group clear first drops the group flag, then
        // deselects only children that are both shown and selected. Selected children that are not
        // search-shown keep their selection.
        viewHolder.txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gLibraryBean2List.get(groupPosition).setSearchShow(false);
                for (int i = 0; i < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); i++) {
                    if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(i).isSearchShow()) {
                        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(i).isXuanZe()) {
                            gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(i).setXuanZe(false);
                        }
                    }
                }
                // Redraw first, then let the activity recount from the updated flags.
                notifyDataSetChanged();
                LibraryActivity.countNUM();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_item_g_w, null);
            viewHolder = new ViewHolder();
            viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            viewHolder.txt_x = (TextView) convertView.findViewById(R.id.txt_x);
            viewHolder.lin1 = (LinearLayout) convertView.findViewById(R.id.lin1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title is set on every bind. Whether the row is seen depends only on the visibility
        // check below.
        viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).getExamSubjectTitle());

        viewHolder.txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselects this child, then recounts the shown, selected children that remain and
                // writes the result back to the group flag. Example: two shown selections, remove
                // one, count is 1, and the group stays shown. Remove the last one, count is 0, and
                // the group row hides on the rebind.
                gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).setXuanZe(false);

                int shownSelectedCount = 0;
                for (int k = 0; k < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); k++) {
                    if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(k).isXuanZe()) {
                        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(k).isSearchShow()) {
                            shownSelectedCount = shownSelectedCount + 1;
                        }
                    }
                }
                if (shownSelectedCount > 0) {
                    gLibraryBean2List.get(groupPosition).setSearchShow(true);
                } else {
                    gLibraryBean2List.get(groupPosition).setSearchShow(false);
                }

                notifyDataSetChanged();
                LibraryActivity.countNUM();
            }
        });

        // Both flags must be true for the child row to show. Each other case sets GONE explicitly,
        // because recycled rows may arrive visible.
        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isXuanZe()) {
            if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isSearchShow()) {
                viewHolder.lin1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lin1.setVisibility(View.GONE);
            }

        } else {
            viewHolder.lin1.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder for child rows, kept as the convertView tag.
     */
    class ViewHolder {
        TextView txt_1, txt_x, txt_zhan;
        LinearLayout lin1;
    }

    /**
     * Holder for group rows. It carries the section header (lin_tttt, txt_1111) and the section
     * clear button (txt_xxx) in addition to the group title and clear.
     */
    class ViewGroupHolder {
        TextView txt_1, txt_1111, txt_x, txt_xxx;
        LinearLayout lin1, lin_tttt;
    }
}
