/*
 * Shows a two-column drop-down picker below a TextView. The left list holds the ChooseLabel groups
 * passed to the constructor, and tapping a group fills the right list with that group's item
 * labels. Picking a right-hand item, or tapping a group whose item list is null or empty, closes
 * the popup and reports a (group, child) index pair through LabelChooseInterface. showMenuWindow
 * shows a separately built PopupWindow, not this instance, and keeps it in a static field so that
 * the static cloose() can close it.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.LabelLeftAdapter;
import com.dalvenex.mists.learner.adapter.LabelBRightAdapter;
import com.dalvenex.mists.learner.bean.ChooseLabel;

import java.util.ArrayList;

public class LabelPopupWindow extends PopupWindow {

    /**
     * Because the field is static, a later showMenuWindow call on any instance replaces the window
     * that an earlier call stored here.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private Activity activity;
    private View mMenuView;
    private ListView lv;
    private LabelLeftAdapter labelLeftAdapter;
    private LabelBRightAdapter labelRightAdapter;
    private ArrayList<ChooseLabel> chooseLabelArrayList;

    private ListView left_lv,left_right;
    /**
     * Holds the left row tapped last, starting at 0, and becomes the group argument when a
     * right-hand item is picked.
     */
    private int selcetPosition=0;

    public LabelPopupWindow(Activity activity, Context context, ArrayList<ChooseLabel> chooseLabelArrayList
    ) {
        this.context = context;
        this.activity = activity;
        this.chooseLabelArrayList = chooseLabelArrayList;
    }

    public interface LabelChooseInterface {
        void conchoose(int group,int child);
    }

    public PopupWindow showMenuWindow(final LabelChooseInterface popwindowInterface, TextView view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_select_label, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listeners below use this final copy so they keep pointing at this window after the
        // static field is replaced or cleared.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        left_lv = (ListView) mMenuView.findViewById(R.id.left_lv);
        left_right = (ListView) mMenuView.findViewById(R.id.left_right);
        labelLeftAdapter = new LabelLeftAdapter(context, chooseLabelArrayList);
        left_lv.setAdapter(labelLeftAdapter);
        left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selcetPosition=position;
                labelLeftAdapter.setSelectedPosition(position);
                // A null item list ends the choice at once and reports (0, 0) whatever row was
                // tapped. A non-null list goes on to fill the right column.
                if (chooseLabelArrayList.get(position).getItemLabelList()!=null){

                    // A group with no items is chosen by itself: tapping row 3 with an empty list
                    // reports (3, 0) and closes the popup.
                    if (chooseLabelArrayList.get(position).getItemLabelList().size()==0){
                        popwindowInterface.conchoose(position,0);
                        popup.dismiss();
                    }

                    // A new right adapter is built on each left tap, so the right column shows the
                    // items of the group just tapped.
                    labelRightAdapter=new LabelBRightAdapter(context,chooseLabelArrayList.get(position).getItemLabelList(),-1);
                    left_right.setAdapter(labelRightAdapter);
                    labelLeftAdapter.notifyDataSetChanged();
                    labelRightAdapter.notifyDataSetChanged();
                }else {
                    popwindowInterface.conchoose(0,0);
                    popup.dismiss();
                }

            }
        });

        // The right list gets an adapter only when a left row with a non-null item list is tapped,
        // so selcetPosition names the group whose items are showing. Tapping left row 1 and then
        // right row 2 reports (1, 2).
        left_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(selcetPosition,position);
            }
        });

        //添加pop窗口关闭事件

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

             @Override
             public void onDismiss() {
                 // The field is cleared only while it still holds this window, so an older window
                 // closing does not lose a newer one shown since.
                 if (mPopupWindow == popup) {
                     mPopupWindow = null;
                 }
             }
        });
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(view, 0, 0, Gravity.START);
        }

        return mPopupWindow;
    }

    /**
     * Does nothing while mPopupWindow is null: before showMenuWindow has run and after the popup
     * closes.
     */
    public static void cloose(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
