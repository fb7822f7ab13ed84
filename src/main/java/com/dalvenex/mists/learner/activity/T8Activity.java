/*
 * Shows one full-screen image picked from a two-level table. onCreate fills list with ten resource
 * arrays in a fixed order, then initView reads the "pos1" and "pos2" extras sent by T7Activity and
 * displays list.get(pos1)[pos2]. The back button finishes the activity.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalvenex.mists.learner.R;

import java.util.ArrayList;
import java.util.List;

//图片详情页
public class T8Activity extends BaseActivity {

    private ImageView img;
    private ImageButton btn_back;
    /**
     * The outer index is pos1 and the inner index is pos2; the order of the adds in onCreate sets
     * which image each T7Activity row opens.
     */
    private List<int[]> list = new ArrayList<>();
    private int pos1;
    private int pos2;

    private int[] imgData = {
            R.mipmap.b10001, R.mipmap.b10002, R.mipmap.b10003, R.mipmap.b10004,};
    private int[] imgData1 = {
            R.mipmap.b10101, R.mipmap.b10102, R.mipmap.b10103, R.mipmap.b10104,};
    private int[] imgData2 = {
            R.mipmap.b10201, R.mipmap.b10202, R.mipmap.b10203,};
    private int[] imgData3 = {
            R.mipmap.b10301, R.mipmap.b10302, R.mipmap.b10303,};
    private int[] imgData4 = {
            R.mipmap.b10401, R.mipmap.b10402, R.mipmap.b10403, R.mipmap.b10404,};
    private int[] imgData5 = {
            R.mipmap.b10501, R.mipmap.b10502, R.mipmap.b10503, R.mipmap.b10504,};
    private int[] imgData6 = {
            R.mipmap.b10601, R.mipmap.b10602, R.mipmap.b10603, R.mipmap.b10604,};
    private int[] imgData7 = {
            R.mipmap.b10701, R.mipmap.b10702, R.mipmap.b10703,};
    private int[] imgData8 = {
            R.mipmap.b10201, R.mipmap.b10202, R.mipmap.b10203, R.mipmap.b10404,};
    private int[] imgData9 = {
            R.mipmap.b10901, R.mipmap.b10902, R.mipmap.b10903, R.mipmap.b10904,};
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.t9);

        // This must be filled before initView, which indexes into it right away.
        list.add(imgData);
        list.add(imgData1);
        list.add(imgData2);
        list.add(imgData3);
        list.add(imgData4);
        list.add(imgData5);
        list.add(imgData6);
        list.add(imgData7);
        list.add(imgData8);
        list.add(imgData9);

        // Runs after list is populated; the image lookup depends on it.
        initView();

    }


    private void initView() {

        intent = getIntent();
        img = (ImageView) findViewById(R.id.img);

        // pos1 and pos2 both default to 0 when absent.
        pos1 = intent.getIntExtra("pos1", 0);
        pos2 = intent.getIntExtra("pos2", 0);

        // pos1 must be in 0..9 and pos2 below the chosen array's length (3 or 4), or the lookup
        // throws. For example, pos1 2 and pos2 1 show R.mipmap.b10202.
        int id = list.get(pos1)[pos2];
        img.setImageResource(id);

        btn_back = (ImageButton) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
