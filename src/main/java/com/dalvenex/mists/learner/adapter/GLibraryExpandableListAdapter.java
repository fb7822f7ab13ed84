/*
 * Shows a two-level list for an ExpandableListView: each GLibraryBean2 is a group row, and the
 * beans in its getLibraryBean3List are its child rows. Every row shows a title, an image button
 * whose background follows the bean's xuanZe flag, and a lin_s container whose visibility follows
 * searchShow. A click on a group button flips the group flag and copies the new value down to its
 * children. A click on a child button flips that child and then recomputes the group flag from all
 * of its siblings. Both click handlers change the beans in the caller's list directly, then redraw
 * the list and call LibraryActivity.isALlGeR().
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
import com.dalvenex.mists.learner.log.Logs;

import java.util.List;

/**
 * 分类
 */

public class GLibraryExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Holds the caller's list by reference, so the click handlers' flag changes are visible to
     * whoever built the adapter.
     */
    private List<GLibraryBean.GLibraryBean2> gLibraryBean2List;
    private GLibraryExpandableListAdapter.LabelListener labelListener;
    /**
     * While this is false, a group click changes only the children whose searchShow is true. It
     * stays false until isTitleNull(true, ...) is called.
     */
    boolean isTitleNull = false;
    String searchTitle = "";

    public GLibraryExpandableListAdapter(Context context, List<GLibraryBean.GLibraryBean2> gLibraryBean2List) {
        this.context = context;
        this.gLibraryBean2List = gLibraryBean2List;
    }

    public void setLabelListener(GLibraryExpandableListAdapter.LabelListener labelListener) {
        this.labelListener = labelListener;
    }

    /**
     * Sets the mode that group clicks use. Call it before the user can click so the right set of
     * children is affected.
     */
    public void isTitleNull(boolean isTitleNull, String searchTitle) {
        this.isTitleNull = isTitleNull;
        this.searchTitle = searchTitle;
    }

    @Override
    public int getGroupCount() {
        return gLibraryBean2List.size();
    }

    @Override
    public int getChildrenCount(int i) {
        Logs.logE("ssssssssssssssssssssss", gLibraryBean2List.get(i).getLibraryBean3List().size() + "");
        // The child count is read from the bean on each call, so a changed child list shows up
        // after the next notifyDataSetChanged.
        return gLibraryBean2List.get(i).getLibraryBean3List().size();
    }

    @Override
    public Object getGroup(int i) {
        return gLibraryBean2List.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return gLibraryBean2List.get(i).getLibraryBean3List().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are the positions themselves, so an id follows the slot and not the bean in it.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        final ViewGroupHolder viewGroupHolder;
        // A view is inflated only when none is passed in for reuse. A reused group view already
        // carries its ViewGroupHolder as its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_g, null);
            viewGroupHolder = new ViewGroupHolder();
            viewGroupHolder.txt_1 = view.findViewById(R.id.txt_1);
            viewGroupHolder.lin1 = view.findViewById(R.id.lin1);
            viewGroupHolder.img_b = view.findViewById(R.id.img_b);
            viewGroupHolder.lin_s = view.findViewById(R.id.lin_s);
            view.setTag(viewGroupHolder);
        } else {
            viewGroupHolder = (ViewGroupHolder) view.getTag();
        }

        // The title, the button background and lin_s visibility are set on every bind, because a
        // reused view still shows the previous group's state.
        viewGroupHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getHospitalExamTitle());
        if (gLibraryBean2List.get(groupPosition).isXuanZe()) {
            viewGroupHolder.img_b.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
        } else {
            viewGroupHolder.img_b.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
        }
        if (gLibraryBean2List.get(groupPosition).isSearchShow()) {
            viewGroupHolder.lin_s.setVisibility(View.VISIBLE);
        } else {
            viewGroupHolder.lin_s.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so that it captures the current groupPosition,
        // not the one the view was first created for.
        viewGroupHolder.img_b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: a group has 3 children, isTitleNull is false, and only children 0 and 2
                // have searchShow true. Clearing the group clears children 0 and 2, while child 1
                // keeps its flag.
                if (gLibraryBean2List.get(groupPosition).isXuanZe()) {
                    gLibraryBean2List.get(groupPosition).setXuanZe(false);
                    for (int j = 0; j < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); j++) {
                        if (!isTitleNull) {
                            if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).isSearchShow()) {
                                gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).setXuanZe(false);
                            }
                        } else {
                            gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).setXuanZe(false);
                        }
                    }
                    gLibraryBean2List.get(groupPosition).setXuanZe(false);
                } else {
                    gLibraryBean2List.get(groupPosition).setXuanZe(true);
                    for (int j = 0; j < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); j++) {
                        if (!isTitleNull) {
                            if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).isSearchShow()) {
                                gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).setXuanZe(true);
                            }
                        } else {
                            gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).setXuanZe(true);
                        }
                    }
                }
                // All rows are redrawn because the children's backgrounds change along with the
                // group's.
                notifyDataSetChanged();
                LibraryActivity.isALlGeR();
            }

        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // This uses the same reuse pattern as the group view, but the tag holds a ViewHolder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_item_g, null);
            viewHolder = new ViewHolder();
            viewHolder.txt_1 = view.findViewById(R.id.txt_1);
            viewHolder.cb_cx = view.findViewById(R.id.cb_cx);
            viewHolder.img_b = view.findViewById(R.id.img_b);
            viewHolder.lin_s = view.findViewById(R.id.lin_s);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).getExamSubjectTitle());
        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isXuanZe()) {
            viewHolder.img_b.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
        } else {
            viewHolder.img_b.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
        }

        // A child hidden by search has its text blanked and lin_s gone, so the reused row shows
        // nothing from an earlier bind.
        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isSearchShow()) {
            viewHolder.txt_1.setText(gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).getExamSubjectTitle());
            viewHolder.lin_s.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txt_1.setText("");
            viewHolder.lin_s.setVisibility(View.GONE);
        }


        // The handler captures both positions from this bind, so it acts on the child the row
        // shows now.
        viewHolder.img_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing any single child always clears the group, because the group can no
                // longer be fully set.
                if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).isXuanZe()) {
                    gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).setXuanZe(false);
                    gLibraryBean2List.get(groupPosition).setXuanZe(false);

                } else {
                    gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(childPosition).setXuanZe(true);
                    // This counts the set children after the click. Example: with 3 children, 2
                    // already set, setting the third gives i = 3, which equals the size, so the
                    // group becomes set. With only 2 set, the group stays cleared.
                    int i = 0;
                    for (int j = 0; j < gLibraryBean2List.get(groupPosition).getLibraryBean3List().size(); j++) {
                        if (gLibraryBean2List.get(groupPosition).getLibraryBean3List().get(j).isXuanZe()) {
                            i = i + 1;
                        }
                    }
                    if (i == gLibraryBean2List.get(groupPosition).getLibraryBean3List().size()) {
                        gLibraryBean2List.get(groupPosition).setXuanZe(true);
                    } else {
                        gLibraryBean2List.get(groupPosition).setXuanZe(false);
                    }
                }
                notifyDataSetChanged();
                LibraryActivity.isALlGeR();
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class ViewHolder {
        TextView txt_1;
        TextView txt_zhan;
        CheckBox cb_cx;
        ImageButton img_b;
        LinearLayout lin_s;
        LinearLayout lin1;

    }

    class ViewGroupHolder {
        TextView txt_1;
        CheckBox cb_cx;
        LinearLayout lin1;
        ImageButton img_b;
        LinearLayout lin_s;
    }

    public interface LabelListener {
        void click(int headPosition, int position);
    }
}
