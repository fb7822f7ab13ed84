/*
 * Questionnaire answer screen. It shows a vertical RecyclerView of InvestigationOperationBean
 * items through InvestigationOperationRecyclerViewAdapter. The list is filled with 50 placeholder
 * items of item type 0 and score "0", and btn_2 logs every item whose score is no longer "0" along
 * with its position.
 */
package com.dalvenex.mists.learner.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.InvestigationOperationRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.InvestigationOperationBean;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 调查问卷作答
 */
public class InvestigationOperationActivity extends BaseActivity {
    //返回键
    private ImageButton btn_back;
    //recyclerview
    private RecyclerView recyclerView;

    private Button btn_1,btn_2;

    //adapter
    private InvestigationOperationRecyclerViewAdapter adapter;
    //bean的list
    private List<InvestigationOperationBean> investigationOperationBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_investigation_operation);
        initView();
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        //实例化layoutmanager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置布局样式
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created with the same list object that is filled below.
        adapter = new InvestigationOperationRecyclerViewAdapter (this,investigationOperationBeanList);
        recyclerView.setAdapter(adapter);

        adapter.setReOnClickLListener(new InvestigationOperationRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int i) {

            }
        });
        // Items are added after the adapter is attached, so the notifyDataSetChanged call below is
        // what makes the RecyclerView show them.
        for (int i = 0; i < 50; i++) {
            InvestigationOperationBean tInvestigationOperationBean = new InvestigationOperationBean();
            tInvestigationOperationBean.setItemType(0);
            tInvestigationOperationBean.setFen("0");
            investigationOperationBeanList.add(tInvestigationOperationBean);
        }
        adapter.notifyDataSetChanged();


        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scores are compared as strings. For example, an item at position 3 holding "5"
                // is logged with "5" and "sssssssssss3", while items still at "0" are skipped.
                for (int i = 0; i < investigationOperationBeanList.size(); i++) {
                    if(!"0".equals(investigationOperationBeanList.get(i).getFen())){
                        Logs.logE(investigationOperationBeanList.get(i).getFen(),"sssssssssss"+i);
                    }
                }
            }
        });

    }
}
