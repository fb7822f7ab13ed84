/*
 * Shows a bottom popup of roles and hands the whole role list back through PopwindowInterface on
 * confirm. Before the list is shown, roles that already appear among a set of case items are
 * marked as checked. showMenuWindow dims the activity, inflates the layout, sets the check flags
 * directly on the caller's bean objects, binds them to the adapter, and wires the close and
 * confirm clicks. The popup is kept in a static field shared by all instances; cloose() dismisses
 * it and the dismiss listener clears it. The activity must contain a view with id lin1 to anchor
 * the popup.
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
import com.dalvenex.mists.learner.adapter.SelectTypeListJSAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.easefun.polyvsdk.bean.CaseInItemBean;

import java.util.ArrayList;
import java.util.List;

public class PopSelectTypeJSView {
    /**
     * Static so cloose() can dismiss the popup without an instance; every showMenuWindow call
     * overwrites it.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private ListView lv;
    private TextView txt_1, txt_title;
    private SelectTypeListJSAdapter roleAdapter;
    private List<ChooseUserBean> roleList = new ArrayList<ChooseUserBean>();
    /**
     * Case items whose role ids decide which roles start out checked.
     */
    private List<CaseInItemBean> stringList;
    private ImageButton btn_x;
    private LinearLayout lin, lin_1, lin_2;
    private TextView txt_2;
    private TextView txt_q1;
    private ImageView img_1, img_2;
    private View mMenuView;
    private String hospitalcaseType = "";
    private String title = "";
    private String select;
    private Activity activity;
    String content = "";

    public PopSelectTypeJSView(Activity activity, Context context, List<ChooseUserBean> roleList, List<CaseInItemBean> stringList) {
        this.context = context;
        this.activity = activity;
        this.roleList = roleList;
        this.stringList = stringList;

    }

    public PopupWindow showMenuWindow(final PopSelectTypeJSView.PopwindowInterface popwindowInterface) {
        // Dims the activity window to 0.4 alpha; the dismiss listener restores it to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_select_juese, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Kept locally so the dismiss listener clears the static field only for this popup.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
        txt_1 = (TextView) mMenuView.findViewById(R.id.txt_1);
        btn_x = (ImageButton) mMenuView.findViewById(R.id.btn_x);
        lin = (LinearLayout) mMenuView.findViewById(R.id.lin);
        lin_1 = (LinearLayout) mMenuView.findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) mMenuView.findViewById(R.id.lin_2);
        txt_2 = (TextView) mMenuView.findViewById(R.id.txt_2);
        img_1 = (ImageView) mMenuView.findViewById(R.id.img_1);
        img_2 = (ImageView) mMenuView.findViewById(R.id.img_2);

        btn_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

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

        // Pre-check the roles that already appear in the case items
        for (int i = 0; i < roleList.size(); i++) {
            // Compares every role against every case item, so the cost grows with both list sizes.
            // Flags are only ever set to true, so a role marked on an earlier call stays marked.
            // For example, roles "a" and "b" with one item whose role id is "b" leave only "b"
            // flagged. Each role id must be non-null, because equals is called on it.
            for (int j = 0; j < stringList.size(); j++) {
                if (roleList.get(i).getId().equals(stringList.get(j).getHospitalCaseRoleId())) {
                    roleList.get(i).setC(true);
                }
            }
        }

        // select is passed to the adapter unchanged; the constructor does not set it.
        roleAdapter = new SelectTypeListJSAdapter(context, roleList, select);
        lv.setAdapter(roleAdapter);
        roleAdapter.notifyDataSetChanged();

        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // A newer popup that has replaced the static field is left untouched, so cloose()
                // can still reach it.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // A newly built popup is not yet showing, so the else branch shows it at the bottom, using
        // the lin1 view as the window anchor.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();// 关闭
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);

        }
        txt_q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exact empty string shows the content toast; any other value, null
                // included, dismisses the popup and reports.
                if ("".equals(select)) {
                    Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                } else {
                    mPopupWindow.dismiss();
                    // Reports roleList itself, the same object given to the constructor, carrying
                    // the check flags set above, rather than a single id.
                    popwindowInterface.conchoose(roleList);
                }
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
        void conchoose(List<ChooseUserBean> str);
    }

}
