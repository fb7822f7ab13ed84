/*
 * Lists strings in a ListView through a ChooseItemAdapter, reports the tapped row's index to a
 * ChooseItem listener and then dismisses. The list given to the constructor is turned into an
 * adapter in onCreate, on the first show.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ChooseItemAdapter;

import java.util.List;

/**
 * 选择对话框
 *
 *
 */
public class ChooseItemDialog extends Dialog {

    private Context context;
    private List<String> list;

    public interface ChooseItem{
        void chooseItem(int pos);
        void Cancel();
    }

    private ChooseItem chooseItem;

    /**
     * Must be set before the first tap, because the item click handler calls chooseItem with no
     * null check.
     */
    public void setDialogClickListener(ChooseItem chooseItem){
        this.chooseItem=chooseItem;
    }


    public ChooseItemDialog(Context context,List<String> list) {
        // Only this constructor sets list, and it also fixes the inputDialog theme.
        super(context,R.style.inputDialog);
        this.context = context;
        this.list=list;
    }

    public ChooseItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ChooseItemDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    ChooseItemAdapter chooseItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chooseitem);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winLp = getWindow().getAttributes();
        getWindow().setAttributes(winLp);
        // Outside touches do not close it; whether back cancels is left to Dialog's defaults.
        setCanceledOnTouchOutside(false);

        ListView lv = findViewById(R.id.lv);

        chooseItemAdapter=new ChooseItemAdapter(context,list);

        lv.setAdapter(chooseItemAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos is the index into the constructor's list, for example 0 for the first
                // string; the listener runs before dismiss.
                chooseItem.chooseItem(pos);
                dismiss();
            }
        });

    }
}
