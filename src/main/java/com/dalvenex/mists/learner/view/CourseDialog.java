/*
 * Shows a list of course entries in a dialog and reports which one the user taps. The caller must
 * hand in the full list with setCourseDialog and a DialogClick with setDialogClickListener before
 * the dialog is shown, because onCreate reads the list and a row tap calls the listener. onCreate
 * binds the list to a KeChengListAdapter. When there are over five entries it shows a more-row
 * with a one-time blinking hint. Scroll callbacks record the last visible row, and the more button
 * scrolls to that row.
 */
package com.dalvenex.mists.learner.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.KeChengListAdapter;
import com.dalvenex.mists.learner.bean.TimeTitleItemBean;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

public class CourseDialog extends Dialog{

    /**
     * Full list from setCourseDialog; onCreate reads its size with no null check, so it must be
     * set before show().
     */
    ArrayList<TimeTitleItemBean>timeTitleItemBeansAll;
    ArrayList<TimeTitleItemBean>timeTitleItemBeans=new ArrayList<>();
    private ListView courseListView;
    private KeChengListAdapter adapter;
    private Context context;
    private DialogClick agreementDialogClick;
    RelativeLayout rel_more;
    private ImageView img_dian;
    //总共的页数
    private int Allpage=0;
    private int page=0;
    /**
     * This constructor and the themed one keep the context that onCreate passes to the adapter and
     * the toast. The third leaves it null.
     */
    public CourseDialog(Context context) {

        super(context);
        this.context=context;
    }

    public CourseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected CourseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public void setCourseDialog( ArrayList<TimeTitleItemBean>timeTitleItemBeansAll){
         this.timeTitleItemBeansAll = timeTitleItemBeansAll;

    }


    public void setDialogClickListener(DialogClick agreementDialogClick) {
        this.agreementDialogClick = agreementDialogClick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_course);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        TextView btn_login = findViewById(R.id.btn_login);
        TextView btn_more = findViewById(R.id.btn_more);
        courseListView = findViewById(R.id.lv_zhan);
        rel_more = findViewById(R.id.rel_more);
        img_dian = findViewById(R.id.img_dian);
        //得到总页数
        Allpage=timeTitleItemBeansAll.size()/5;
        Logs.logE("Allpage",Allpage+"FFF"+timeTitleItemBeansAll.size());

        // Copies up to five leading entries. With 3 entries, i reaches 3, equals the size, and the
        // loop breaks after copying indexes 0 to 2; an empty list copies nothing.
        for (int i = 0; i < 5; i++) {
            if (i!=timeTitleItemBeansAll.size()){
                timeTitleItemBeans.add(timeTitleItemBeansAll.get(i));
            }else {
                break;
            }
        }
        if (timeTitleItemBeansAll.size()>5){
            rel_more.setVisibility(View.VISIBLE);
            img_dian.setVisibility(View.INVISIBLE);

            // showHand is a process-wide flag cleared right after use, so the hint plays only once
            // until something sets it true again.
            if (LearnerApplication.showHand==true){
                img_dian.setVisibility(View.VISIBLE);
                ObjectAnimator translationY= ObjectAnimator.ofFloat(img_dian, "alpha", 1.0f, 0f);
                translationY.setDuration(600);
                // Three repeats in REVERSE mode make four 600 ms passes (out, in, out, in), 2400
                // ms in all.
                translationY.setRepeatCount(3);
                translationY.setRepeatMode(ObjectAnimator.REVERSE);
                translationY.start();
                LearnerApplication.showHand=false;
                // The delayed hide at 2200 ms lands during the last fade-in pass.
                int dur=2200;
                // Handler() binds to the calling thread's looper, the main thread during onCreate,
                // so the hide runs on the UI thread.
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_dian.setVisibility(View.INVISIBLE);

                    }
                }, dur);
            }

        }
        adapter = new KeChengListAdapter(context, timeTitleItemBeansAll);
        courseListView.setSelector(R.color.transparent);
        courseListView.setAdapter(adapter);
        // A row tap closes the dialog first, then passes the adapter position to the listener,
        // which must already be set.
        adapter.setReOnClickLListener(new KeChengListAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                dismiss();
                agreementDialogClick.btnOK(position);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the last row recorded by the scroll listener, 0 until a callback
                // runs. With 8 entries, a last visible row of 4 gives setSelection(4), bringing
                // row 4 to the top; 8 or more is pulled back to 7.
                int select=lastVisiblePos ;
                if (select> timeTitleItemBeansAll.size()||select== timeTitleItemBeansAll.size()) {
                    select= timeTitleItemBeansAll.size()-1;
                }
                // At the last index nothing lies beyond, so the toast shows; setSelection still
                // runs with that index.
                if (select>= timeTitleItemBeansAll.size()-1){
                    Toast.makeText(context,"当前没有可加载数据",Toast.LENGTH_LONG).show();
                }
                Logs.logE("select","select"+select);
                courseListView.setSelection(select);
            }
        });
        courseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Both callbacks refresh the same field that btn_more reads.
                lastVisiblePos = courseListView.getLastVisiblePosition();
                Logs.logE("lastVisiblePos","lastVisiblePos"+lastVisiblePos);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisiblePos = courseListView.getLastVisiblePosition();
            }
        });
    }
    int lastVisiblePos;

    /**
     * Returns false without calling Dialog's own handler, so every key-down is reported unhandled
     * and Dialog's default key-down step is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Gets the tapped row's adapter position after dismiss() has been called.
     */
    public interface DialogClick{
        void btnOK(int position);
    }
}
