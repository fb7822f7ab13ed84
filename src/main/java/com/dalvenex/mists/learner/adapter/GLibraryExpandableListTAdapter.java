/*
 * Shows a flat list of SourceNewBean items as group rows of an ExpandableListView that never have
 * children. Each row shows the exam subject title, an image button whose background follows the
 * bean's xuanZe flag, and a lin_s container shown or hidden by searchShow. Clicking the button
 * flips that one bean's flag, redraws the list and calls LibraryActivity.isALlTongY(). The beans
 * are changed in place in the caller's list, which lets the caller read the selection without
 * asking the adapter.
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
import com.dalvenex.mists.learner.bean.SourceNewBean;

import java.util.List;

/**
 * 分类
 */

public class GLibraryExpandableListTAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Holds the caller's list by reference, so the flag changes made by clicks land in the
     * caller's beans.
     */
    private List<SourceNewBean> sourceList;
    private GLibraryExpandableListTAdapter.LabelListener labelListener;

    public GLibraryExpandableListTAdapter(Context context, List<SourceNewBean> sourceList) {
        this.context = context;
        this.sourceList = sourceList;
    }

    public void setLabelListener(GLibraryExpandableListTAdapter.LabelListener labelListener) {
        this.labelListener = labelListener;
    }


    @Override
    public int getGroupCount() {
        return sourceList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group reports zero children, so groups never expand into child rows.
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return sourceList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return 0;
    }

    @Override
    public long getGroupId(int i) {
        // Group ids are just positions, so an id follows the row slot and not the bean in it.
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
        // A view is inflated only when none is passed in for reuse. Otherwise the holder is taken
        // back from the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_g, null);
            viewGroupHolder = new ViewGroupHolder();
            viewGroupHolder.txt_1 = view.findViewById(R.id.txt_1);
            viewGroupHolder.cb_cx = view.findViewById(R.id.cb_cx);
            viewGroupHolder.lin1 = view.findViewById(R.id.lin1);
            viewGroupHolder.lin_s = view.findViewById(R.id.lin_s);
            viewGroupHolder.img_b = view.findViewById(R.id.img_b);
            view.setTag(viewGroupHolder);
        } else {
            viewGroupHolder = (ViewGroupHolder) view.getTag();
        }
        // The title and the button background are reset on each bind, because a reused row still
        // shows the previous bean's state.
        viewGroupHolder.txt_1.setText(sourceList.get(groupPosition).getExamSubjectTitle());
        if (sourceList.get(groupPosition).isXuanZe()) {
            viewGroupHolder.img_b.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
        } else {
            viewGroupHolder.img_b.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
        }

        // A fresh listener is attached on each bind so that it captures this bind's groupPosition.
        viewGroupHolder.img_b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is a plain toggle of one bean, with no parent or sibling state to keep in
                // step.
                if (sourceList.get(groupPosition).isXuanZe()) {
                    sourceList.get(groupPosition).setXuanZe(false);
                } else {
                    sourceList.get(groupPosition).setXuanZe(true);
                }
                notifyDataSetChanged();
                LibraryActivity.isALlTongY();
            }

        });
        // lin_s visibility is set on every bind so that rows hidden by search do not reappear in
        // reused views.
        if (sourceList.get(groupPosition).isSearchShow()) {
            viewGroupHolder.lin_s.setVisibility(View.VISIBLE);
        } else {
            viewGroupHolder.lin_s.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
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
