/*
 * Times the sorting of random numbers and logs the results: onCreate runs geteight, which fills a
 * list with values from 0 to 99, sorts it and logs the value 80% of the way in. initView does a
 * larger run of ten million values, logging the time taken to fill the list, the time to find the
 * median with zhognwei, and the median itself.
 */
package com.dalvenex.mists.learner;

import android.os.Bundle;

import com.dalvenex.mists.learner.activity.BaseActivity;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        geteight();
    }
    private void initView() {
        int n = 10000000; // 总共求这么多的数
        long startTime = Calendar.getInstance().getTimeInMillis();
        Logs.logE("开始时间",startTime+"毫秒");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int j = (int) (Math.random() * 100);// 随机生成n个数
            list.add(j);
        }
        long insertEndTime = Calendar.getInstance().getTimeInMillis();
        Logs.logE("100万条数据插入成功用时",(insertEndTime-startTime)+"毫秒");
        double median = zhognwei(list);
        long endTime = Calendar.getInstance().getTimeInMillis();
        Logs.logE("中位数是：",median+"");
        Logs.logE("中位数获取成功用时：",(endTime-insertEndTime)+"毫秒");
        Logs.logE("开始到结束用时：",(endTime-startTime)+"毫秒");
    }
    /**
     * Sorts the list in place, so the caller's order is lost. A list of size 5 takes index 2; a
     * list of size 4 averages indices 1 and 2, so values 3 and 4 give 3.5. An empty list throws at
     * get.
     */
    private static double zhognwei(List<Integer> list) {
        Collections.sort(list);// 利用api升序排序
        int length = list.size();
        double median;
        if (length % 2 == 1) {
            median = list.get((length - 1) / 2);
        } else {
            median = (list.get(length / 2 - 1) + list.get(length / 2) + 0.0) / 2;
        }
        return median;// +0.0，方便将int型强制转换成double型。
    }
    private void geteight() {
        List<Integer> list = new ArrayList<>();
        int n = 1000000; // 总共求这么多的数
        for (int i = 0; i < n; i++) {
            int j = (int) (Math.random() * 100);// 随机生成n个数
            list.add(j);
        }
        Collections.sort(list);//利用api升序排序
        // With n = 1000000 the index is 800000, the element 80% of the way up the sorted list;
        // Math.random() * 100 cast to int keeps every value between 0 and 99.
        Logs.logE("80%的为:",list.get((int) (n*0.8))+"");
    }


}
