/*
 * Shows a learner's bookable half-hour slots for one of three dates and checks which slots the
 * user picks in the list. onCreate reads the saved token, binds the views and starts an HttpTask.
 * Each date button, and the refresh text, resets the booked-minute counter and starts another
 * task; the date buttons also set dateTitle first. The task fetches the slots in the background,
 * then on the UI thread rebuilds dateTimeChooseBeanList, which the adapter shares, and refreshes
 * the list. Row taps run isSelfSplit over that same list, and setTi turns the selected rows plus
 * the whichISBAN index left by isSelfSplit into a form body.
 */
package com.dalvenex.mists.learner.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.OrderDateChooseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.bean.DateTimeChooseBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 *
 * 预约详情
 *
 * */
public class OrderActivity extends BaseActivity {
    private XRecyclerView recyclerView;
    private TextView btn_1;
    private TextView btn_2;
    private TextView btn_3;
    private ImageButton btn_back;
    private SharedPreferences tSharedPreferences;
    /**
     * Read once in initView and sent with every request; it is an empty string when no token is
     * saved under "loginUser".
     */
    private String token;
    private OrderDateChooseRecyclerViewAdapter orderListRecyclerViewAdapter;
    /**
     * Starts empty, so the first request from onCreate sends an empty dateTitle; after that it
     * holds the text of the last tapped date button.
     */
    private String dateTitle = "";
    /**
     * Handed to the adapter by reference, so it is always cleared and refilled in place rather
     * than replaced; a new list object would not reach the adapter.
     */
    private List<DateTimeChooseBean> dateTimeChooseBeanList = new ArrayList<>();
    /**
     * Holds the dates from the last successful response; only the first three are shown, on btn_1
     * to btn_3.
     */
    private List<String> dateList = new ArrayList<>();
    private TextView txt_shua;
    /**
     * Index of the last row that isSelfSplit counted as a lone half hour, or -1 for none; it is
     * reset to -1 only after a successful load.
     */
    private int whichISBAN = -1;
    /**
     * Booked minutes for the shown date, adding 30 per booked slot; every handler that starts a
     * new fetch zeroes it first, because onPostExecute only adds to it.
     */
    private int YIYUETIME = 0;
    private List<AppointmentItemBeanBack> appointmentItemBeanBackListAll = new ArrayList<>();
    /**
     * Static handle to the live screen; onDestroy clears it only if it still points at this
     * object, so a newer instance is not cleared by an older one.
     */
    public static OrderActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //重点设置亮状态栏并设置状态栏字体颜色为黑色
        setAndroidNativeLightStatusBar(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_index);

        // Closed by closeDialog in onPostExecute of the task started below.
        showDialog();
        // Must run before topDateChoose, which sets listeners on the views bound here.
        initView();
        topDateChoose();
        new HttpTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        // Token lookup and view binding come before the first request, whose URL uses the token.
        tSharedPreferences = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");


        txt_shua = (TextView) findViewById(R.id.txt_shua);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_1 = (TextView) findViewById(R.id.btn_1);
        btn_2 = (TextView) findViewById(R.id.btn_2);
        btn_3 = (TextView) findViewById(R.id.btn_3);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        orderListRecyclerViewAdapter = new OrderDateChooseRecyclerViewAdapter(OrderActivity.this, dateTimeChooseBeanList, 1);
        recyclerView.setAdapter(orderListRecyclerViewAdapter);
        // With pull-to-refresh and load-more off, the list changes only when an HttpTask finishes.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        orderListRecyclerViewAdapter.notifyDataSetChanged();

        orderListRecyclerViewAdapter.setReOnClickLListener(new OrderDateChooseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int postion) {
                // A tap is refused with a toast when isSelfSplit finds more than one selected half
                // hour that is not joined to a same-type selected neighbour.
                if(isSelfSplit()==false){
                    show_Toast("每天的预约中最多只能有一个0.5小时的预约时段");
                }else{
                    showDialog();
                }
            }
        });
    }

    private void topDateChoose() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets dateTitle from the button label, which the last response filled from
                // dateList, highlights only this button, then fetches that date.
                YIYUETIME = 0;
                showDialog();
                btn_1.setBackground(getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
                btn_2.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                btn_3.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                dateTitle = btn_1.getText().toString();
                new HttpTask().execute();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YIYUETIME = 0;
                showDialog();
                btn_2.setBackground(getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
                btn_1.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                btn_3.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                dateTitle = btn_2.getText().toString();
                new HttpTask().execute();
            }
        });
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YIYUETIME = 0;
                showDialog();
                btn_3.setBackground(getResources().getDrawable(R.drawable.blue_yuan_tuo_small));
                btn_2.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                btn_1.setBackground(getResources().getDrawable(R.drawable.white_yuan_tuo_small));
                dateTitle = btn_3.getText().toString();
                new HttpTask().execute();
            }
        });

        txt_shua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches with the current dateTitle; only the booked-minute counter is reset.
                YIYUETIME = 0;
                showDialog();
                new HttpTask().execute();
            }
        });
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            OkHttpClientRequest clientRequest = OkHttpClientRequest.get();
            // The token and dateTitle are concatenated into the query string as they are.
            return clientRequest.GetRequest("getAppointmentTime?token=" + token + "&dateTitle=" + dateTitle);
        }

        @Override
        protected void onProgressUpdate(Integer... value) {

        }

        @Override
        protected void onPostExecute(String s) {
            // Runs before parsing, so the dialog closes even when the code is not "2000" or the
            // JSON fails to parse.
            closeDialog();
            try {
                JSONObject object = new JSONObject(s);
                boolean isSuccess = object.getString("code").equals("2000");
                if (isSuccess) {
                    // Only a "2000" response reaches this point; any other code leaves the list
                    // and buttons as they were.
                    whichISBAN = -1;
                    dateTimeChooseBeanList.clear();
                    JSONObject jsonObject = object.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("date");
                    dateList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String value = jsonArray.get(i).toString();
                        dateList.add(value);
                    }

                    // Expects at least three entries in data.date; these become the labels that
                    // the date buttons later send back as dateTitle.
                    btn_1.setText(dateList.get(0));
                    btn_2.setText(dateList.get(1));
                    btn_3.setText(dateList.get(2));

                    JSONArray jsonArray1 = jsonObject.getJSONArray("timeList");

                    // An empty timeList yields a single row of type 5 and no footer, so index 0
                    // then holds no slot.
                    if (jsonArray1.length() == 0) {
                        DateTimeChooseBean bean = new DateTimeChooseBean();
                        bean.setItemType(5);
                        dateTimeChooseBeanList.add(bean);
                    }
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObjectData = jsonArray1.getJSONObject(i);
                        DateTimeChooseBean bean = new DateTimeChooseBean();
                        bean.setAppointmentEndTime(jsonObjectData.getString("appointmentEndTime"));
                        bean.setAppointmentStartTime(jsonObjectData.getString("appointmentStartTime"));
                        bean.setApType(jsonObjectData.getInt("ApType"));    //1：基础实训库   2：演示实训库
                        bean.setOverTime(jsonObjectData.getInt("overTime"));     //1、	当前时间已经不可约
                        bean.setBaseIsFree(jsonObjectData.getInt("baseIsFree"));    //0：无空闲    1：有
                        if (jsonObjectData.has("equipmentId")) {
                            bean.setEquipmentId(jsonObjectData.getInt("equipmentId"));
                        }
                        if (jsonObjectData.has("equipmentTitle")) {
                            bean.setEquipmentTitle(jsonObjectData.getString("equipmentTitle"));
                        }
                        bean.setIsSelfSplit(jsonObjectData.getInt("isSelfSplit"));    //0：不可自行拆选    1：可
                        bean.setPopIsFree(jsonObjectData.getInt("popIsFree"));
                        bean.setTimeStatus(jsonObjectData.getInt("timeStatus"));    //0：默认   1：预约成功
                        bean.setTimeTitle(jsonObjectData.getString("timeTitle"));
                        // Every slot with a timeStatus above zero adds 30 minutes; for example,
                        // three booked slots give YIYUETIME = 90.
                        if(bean.getTimeStatus()>0){
                            YIYUETIME = YIYUETIME + 30;
                        }

                        List<Integer> baseEquipmentFreeList = new ArrayList<>();
                        // Both free-equipment lists are optional; a missing key leaves an empty
                        // list on the row rather than null.
                        if (jsonObjectData.has("baseEquipmentFree")) {
                            for (int i1 = 0; i1 < jsonObjectData.getJSONArray("baseEquipmentFree").length(); i1++) {
                                baseEquipmentFreeList.add(Integer.parseInt(jsonObjectData.getJSONArray("baseEquipmentFree").get(i1).toString()));
                            }
                        }
                        bean.setBaseEquipmentFreeList(baseEquipmentFreeList);

                        List<Integer> popEquipmentFreeList = new ArrayList<>();
                        if (jsonObjectData.has("popEquipmentFree")) {
                            for (int i1 = 0; i1 < jsonObjectData.getJSONArray("popEquipmentFree").length(); i1++) {
                                popEquipmentFreeList.add(Integer.parseInt(jsonObjectData.getJSONArray("popEquipmentFree").get(i1).toString()));
                            }
                        }
                        bean.setPopEquipmentFreeList(popEquipmentFreeList);
                        bean.setItemType(2);
                        dateTimeChooseBeanList.add(bean);
                    }

                    // With at least one slot, a type 3 footer is appended and the booked total is
                    // stored on the first slot row; for example, two slots give three rows, footer
                    // at index 2.
                    if(jsonArray1.length()>0){
                        DateTimeChooseBean bean = new DateTimeChooseBean();
                        bean.setItemType(3);
                        dateTimeChooseBeanList.add(bean);

                        dateTimeChooseBeanList.get(0).setYIYUETIME(YIYUETIME);

                        Logs.logE("",""+dateTimeChooseBeanList.size());
                    }
                    // Refreshes the adapter only after a successful load; if parsing throws, the
                    // stack trace is printed and this call is skipped.
                    orderListRecyclerViewAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * 判断当前是否是只能自行选择30分钟
     *
     * @return 是否是自行拆选
     */
    private boolean isSelfSplit() {
        // Counts selected rows that are not joined to a same-type selected neighbour; more than
        // one makes the method return false.
        int ban = 0;
        // Index 0 has no previous row and is treated as if that row were blocked. The last row is
        // skipped, so the neighbour i+1 always exists. When slots were loaded, the last row is
        // the type-3 footer, which has no selection.
        for (int i = 0; i < dateTimeChooseBeanList.size() - 1; i++) {
            // Unselected rows, whose whichSelect is zero or below, are never counted.
            if (dateTimeChooseBeanList.get(i).getWhichSelect() > 0) {
//                        1.基础实践
//                        2.演示实践
                if (dateTimeChooseBeanList.get(i).getWhichSelect() == 1) {
                    // This branch is taken when the row before cannot extend the selection: it is
                    // the first row, already the same type, past time, booked, or has no free base
                    // equipment.
                    if (i == 0 || dateTimeChooseBeanList.get(i - 1).getWhichSelect() == 1 || dateTimeChooseBeanList.get(i - 1).getOverTime() == 1 || dateTimeChooseBeanList.get(i - 1).getTimeStatus() == 1 || dateTimeChooseBeanList.get(i - 1).getBaseIsFree() == 0) {
                        // The row is left uncounted if it joins a type-1 neighbour or the next row
                        // has no free base equipment; otherwise it is counted. For example, a
                        // blocked row, then the selected row, then a free unselected row gives ban
                        // = 1.
                        if (dateTimeChooseBeanList.get(i + 1).getWhichSelect() == 1 || (i > 0 && dateTimeChooseBeanList.get(i - 1).getWhichSelect() == 1) || dateTimeChooseBeanList.get(i + 1).getBaseIsFree() == 0) {
                        } else {
                            ban++;
                            whichISBAN = i;
                            Logs.logE("进来了", i + "加1了");
                        }
                    } else {
                        // The row before is free and unselected, so the row is counted unless the
                        // next row is also a type-1 selection. Example: free, selected, free gives
                        // ban = 1 and whichISBAN = i.
                        if (dateTimeChooseBeanList.get(i + 1).getWhichSelect() == 1) {
                        } else {
                            ban++;
                            whichISBAN = i;
                            Logs.logE("出去了", dateTimeChooseBeanList.get(i).getTimeTitle() + "加1了");
                        }
                    }

                } else if (dateTimeChooseBeanList.get(i).getWhichSelect() == 2) {
                    // Same checks as the type-1 case above, using popIsFree and type-2 selections
                    // instead.
                    if (i == 0 || dateTimeChooseBeanList.get(i - 1).getWhichSelect() == 2 || dateTimeChooseBeanList.get(i - 1).getOverTime() == 1 || dateTimeChooseBeanList.get(i - 1).getTimeStatus() == 1 || dateTimeChooseBeanList.get(i - 1).getPopIsFree() == 0) {
                        if (dateTimeChooseBeanList.get(i + 1).getWhichSelect() == 2 || (i > 0 && dateTimeChooseBeanList.get(i - 1).getWhichSelect() == 2) || dateTimeChooseBeanList.get(i + 1).getPopIsFree() == 0) {
                        } else {
                            ban++;
                            whichISBAN = i;
                            Logs.logE("进来了", i + "加1了");
                        }
                    } else {
                        if (dateTimeChooseBeanList.get(i + 1).getWhichSelect() == 2) {
                        } else {
                            ban++;
                            whichISBAN = i;
                            Logs.logE("出去了", dateTimeChooseBeanList.get(i).getTimeTitle() + "加1了");
                        }
                    }
                }
            }
        }
        Logs.logE("ban+++++++++", ban + "     笑脸");
        // Zero or one lone half hour passes; for example, two separate single selections give ban
        // = 2 and the tap is refused.
        if (ban > 1) {

            return false;
        }
        return true;
    }

    /**
     * 进行打包返回
     *
     * @return 返回结果
     */
    private FormBody setTi() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Walks every row, including the footer and any placeholder, but only rows with
            // whichSelect above zero go into the array.
            for (int i = 0; i < dateTimeChooseBeanList.size(); i++) {
                if (dateTimeChooseBeanList.get(i).getWhichSelect() > 0) {
                    JSONObject object = new JSONObject();
                    object.put("appointmentStartTime", dateTimeChooseBeanList.get(i).getAppointmentStartTime());
                    object.put("appointmentEndTime", dateTimeChooseBeanList.get(i).getAppointmentEndTime());
                    // Marks only the row isSelfSplit last counted as "1"; all other selected rows
                    // send "0", and none are marked when whichISBAN is -1.
                    if (whichISBAN == i) {
                        object.put("isSelfSplit", "1");
                    } else {
                        object.put("isSelfSplit", "0");
                    }
                    // The equipment type is the selection value as a string, 1 or 2, matching the
                    // branches in isSelfSplit.
                    object.put("equipmentType", dateTimeChooseBeanList.get(i).getWhichSelect() + "");
                    jsonArray.put(object);
                }
            }
            // The slot list is sent as one JSON string under "timeList" next to the token.
            return new FormBody.Builder()
                    .add("token", token)
                    .add("timeList", jsonArray.toString())
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when putting a value into a JSON object throws, so callers get null instead
        // of a body.
        return null;
    }
}
