/*
 * Shows a bottom popup for picking one type from typeList, with a caller-supplied title and
 * empty-selection message and an optional mode row. Confirming reports the chosen id, its title
 * and the mode through PopwindowInterface. showMenuWindow dims the activity, inflates the same
 * layout as the source picker, and wires the clicks. It also registers an adapter callback that
 * writes select and title, which the confirm click later reads. The popup is kept in a static
 * field shared by all instances; cloose() dismisses it, and the dismiss listener clears it while
 * the field still holds this popup. The activity needs a view with id lin1 as the anchor.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectTypeListAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;

import java.util.ArrayList;
import java.util.List;

public class PopSelectTypeView {
    /**
     * Static so cloose() can reach the popup without an instance; every showMenuWindow call
     * overwrites it.
     */
    private static PopupWindow mPopupWindow;
    private Context         context;
    private ListView        lv;
    private TextView        txt_1, txt_title;
    private SelectTypeListAdapter typeAdapter;
    private List<ChooseUserBean> typeList = new ArrayList<ChooseUserBean>();
    private ImageButton btn_x;
    private LinearLayout lin, lin_1, lin_2;
    private TextView txt_2;
    private TextView txt_q1;
    private ImageView img_1, img_2;
    private View mMenuView;
    /**
     * Stays "" unless the mode row is shown; then it starts at "0", and the two mode rows set it
     * to "0" or "1".
     */
    private String hospitalcaseType = "";
    private String title = "";
    /**
     * Starts as the constructor value, so a preselected id passes the empty check on confirm
     * without a tap.
     */
    private String select;
    private Activity activity;
    private boolean isChooseALl;
    String content = "";
    String titlecontent = "";

    /**
     * titlecontent becomes the popup title; content is the toast shown when confirming with
     * nothing selected. typeList is kept by reference.
     */
    public PopSelectTypeView(Activity activity, Context context, List<ChooseUserBean> typeList, boolean isChooseALl, String select,String titlecontent,String content) {
        this.context    = context;
        this.activity   = activity;
        this.select     = select;
        this.typeList   = typeList;
        this.isChooseALl= isChooseALl;
        this.titlecontent=titlecontent;
        this.content=content;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Fades the activity behind the popup; the dismiss listener sets alpha back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_select_source, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured so the dismiss listener can check whether the static field still points at this
        // popup.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv          = (ListView) mMenuView.findViewById(R.id.lv);
        txt_title   = (TextView) mMenuView.findViewById(R.id.txt_title);
        // When isChooseALl is true, the fixed mode-and-role title set further down replaces this
        // text, because that branch runs later.
        txt_title.setText(titlecontent);
        txt_1       = (TextView) mMenuView.findViewById(R.id.txt_1);
        btn_x       = (ImageButton) mMenuView.findViewById(R.id.btn_x);
        lin         = (LinearLayout) mMenuView.findViewById(R.id.lin);
        lin_1       = (LinearLayout) mMenuView.findViewById(R.id.lin_1);
        lin_2       = (LinearLayout) mMenuView.findViewById(R.id.lin_2);
        txt_2       = (TextView) mMenuView.findViewById(R.id.txt_2);
        img_1       = (ImageView) mMenuView.findViewById(R.id.img_1);
        img_2       = (ImageView) mMenuView.findViewById(R.id.img_2);

        btn_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        if (isChooseALl) {
            txt_title.setText("选择模式与角色");
            lin.setVisibility(View.VISIBLE);
            // Default mode while the row is shown, so confirming without tapping a mode row still
            // sends "0".
            hospitalcaseType = "0";
        }
        txt_q1 = (TextView) mMenuView.findViewById(R.id.txt_q1);
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                hospitalcaseType = "1";
            }
        });
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                hospitalcaseType = "0";
            }
        });

        // The adapter gets the current select and can mark the preselected row with it.
        typeAdapter    = new SelectTypeListAdapter(context, typeList, select);
        lv.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();

        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Clears the static field only while it still holds this popup, so a popup opened
                // later stays reachable through cloose().
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // A newly created popup is not yet showing, so the else branch shows it at the bottom,
        // anchored by the window of the lin1 view.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();// 关闭
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);

        }
        txt_q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact empty string blocks confirming and shows the caller's content
                // text; a null select goes through.
                if ("".equals(select)) {
                    Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                } else {
                    // Dismissing before the callback means the dim is lifted and the static field
                    // cleared by the time the caller is notified.
                    mPopupWindow.dismiss();
                    popwindowInterface.conchoose(select, title, hospitalcaseType);
                }
            }
        });


        // Each row check overwrites select and title, so confirm reports the last row tapped.
        // title stays "" if a preselected id is confirmed without a tap.
        typeAdapter.setListen(new SelectTypeListAdapter.onItemCheck() {
            @Override
            public void conchoose(String id, String title) {
                select = id;
                PopSelectTypeView.this.title = title;

            }
        });

        return mPopupWindow;
    }

    /**
     * Does nothing when no popup is held; the static field is null before showMenuWindow and after dismissal.
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public interface PopwindowInterface {
        void conchoose(String code, String name, String type);
    }

}
