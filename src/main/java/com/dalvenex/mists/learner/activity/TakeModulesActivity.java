/*
 * Shows the modules a learner can take from an opened fridge for one order, and submits the chosen
 * quantities. onCreate reads orderNo and the saved token, builds the list and starts a
 * chronometer. HttpTask then fetches the order's module data off the main thread and passes it to
 * refreshData, which refills takeModuleBeanList in place for the adapter. Only after that first
 * load does getAskOpenListener attach a websocket listener: a type 5 push reruns refreshData with
 * the pushed data. A type 3 push, like the door popup path, sends setTi's quantities and moves on
 * to TakeModulesOKActivity.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.TakeModuleRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.TakeModuleBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.listener.MyWsManager;
import com.dalvenex.mists.learner.listener.WsMangerListener;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetSelfCloseRunnable;
import com.dalvenex.mists.learner.runnable.SaveFuModuleRunnable;
import com.dalvenex.mists.learner.view.OutDialog;
import com.dalvenex.mists.learner.view.PopClooseDoorView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeModulesActivity extends BaseActivity {
    private XRecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter. refreshData clears and refills it rather than
     * reassigning it, and each change in this class is followed by notifyDataSetChanged.
     */
    private List<TakeModuleBean> takeModuleBeanList = new ArrayList<>();
    private TakeModuleRecyclerViewAdapter adapter;

    private String orderNo;
    private SharedPreferences tSharedPreferences;
    /**
     * Read from the "loginUser" preferences and sent with every request here. It stays empty if no
     * token was saved.
     */
    private String token = "";
    private Intent intent = new Intent();
    private TextView txt_t;
    private Chronometer txt_time;
    private RelativeLayout rel_time;
    /**
     * Set by the adapter's setZhan callback: false after collapsing, true after expanding.
     * refreshData reads it so a pushed reload lays out today's rows the way the user last chose.
     */
    private boolean isZhan = false;

    private ImageButton btn_back;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private HttpTask httpTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_takemodule2);
        initView();
        // The fetch starts after initView because refreshData uses adapter, recyclerView and
        // txt_t, which initView creates.
        httpTask = new HttpTask();
        httpTask.execute();
    }

    private void initView() {
        // The field is replaced by the launching intent. If the "orderNo" extra is absent, orderNo
        // is null, and string concatenation writes it as "null" into the request URL and form
        // body.
        intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        tSharedPreferences = getSharedPreferences("loginUser",
                MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_t = (TextView) findViewById(R.id.txt_t);
        txt_time = (Chronometer) findViewById(R.id.txt_time);
        rel_time = (RelativeLayout) findViewById(R.id.rel_time);


        // Setting the base to the current elapsed time makes the chronometer count from the moment
        // this screen opened.
        txt_time.setBase(SystemClock.elapsedRealtime());
        txt_time.start();
        // The back button only shows an informational dialog and does not finish. In this class
        // the activity finishes only after a successful quantity submit.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OutDialog(TakeModulesActivity.this, "模块取用中", "当前正在取用模块，请您操作完毕后直接关闭冰箱门").show();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeModuleRecyclerViewAdapter(this, takeModuleBeanList, this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are off. New data arrives from HttpTask and type 5 pushes.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.setReOnClickLListener(new TakeModuleRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int potion) {
            }

            @Override
            public void setZhan(boolean collapse) {
                // Collapse: every row's zhan flag is cleared. From index 2 on, each type 0 row
                // becomes type 3 and the row before it gets zhan true and shou false. Example with
                // today rows at indices 0 to 2, all type 0: at i=2, row 1 gets zhan and row 2
                // becomes type 3. Out rows and the trailing rows are not type 0, so they are
                // untouched.
                if(collapse){
                    isZhan = false;
                    for (int i = 0; i < takeModuleBeanList.size();i++){
                        takeModuleBeanList.get(i).setZhan(false);
                        if(i>1){
                            if(takeModuleBeanList.get(i).getItemType() == 0){
                                takeModuleBeanList.get(i-1).setZhan(true);
                                takeModuleBeanList.get(i-1).setShou(false);
                                takeModuleBeanList.get(i).setItemType(3);
                                }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }else{
                    // Expand: each type 3 row turns back to type 0. The last row of a run, meaning
                    // the last index or a row whose next row is not type 3, gets zhan and shou
                    // true. Example with types 0,0,3,3,1: row 2 gets no flags because row 3 is
                    // still type 3 when row 2 is checked, and row 3 gets both flags because row 4
                    // is type 1.
                    isZhan = true;
                    for (int i = 0; i < takeModuleBeanList.size();i++){
                        takeModuleBeanList.get(i).setZhan(false);
                        if(takeModuleBeanList.get(i).getItemType() == 3){
                            takeModuleBeanList.get(i).setItemType(0);
                            if(i == takeModuleBeanList.size()-1){
                                takeModuleBeanList.get(i).setZhan(true);
                                takeModuleBeanList.get(i).setShou(true);
                            }else if(takeModuleBeanList.get(i+1).getItemType() != 3){
                                takeModuleBeanList.get(i).setZhan(true);
                                takeModuleBeanList.get(i).setShou(true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup reports a choice: 0 selects the first message, and any other value
                // selects the second.
                new PopClooseDoorView(TakeModulesActivity.this, TakeModulesActivity.this)
                        .showMenuWindow(new PopClooseDoorView.PopwindowInterface() {
                            @Override
                            public void conchoose(int choice) {
                                String content = "";
                                if(choice == 0){
                                    //0：门已关闭，计时未停止，1：门锁失效，关不上门锁
                                    content = "门已关闭，计时未停止";
                                }else{
                                    content = "门锁失效，关不上门锁";
                                }
                                // The door report is sent first. Only if it succeeds are the
                                // quantities submitted, and only if that submit also succeeds does
                                // the flow open the completion screen with orderNo and finish.
                                // Either failure shows its message and leaves the user on this
                                // screen.
                                GetSelfCloseRunnable getRequestAllRunnable =
                                        new GetSelfCloseRunnable(token,orderNo,content);
                                getRequestAllRunnable.setSelfCloseListener(new GetSelfCloseRunnable.OnListener() {
                                    @Override
                                    public void success(String msg) {
                                        SaveFuModuleRunnable getRequestAllRunnable =
                                                new SaveFuModuleRunnable(setTi());
                                        getRequestAllRunnable.setConfirmStoreListener(new SaveFuModuleRunnable.OnListener() {
                                            @Override
                                            public void success(String msg) {
                                                Intent intent = new Intent();
                                                intent.setClass(TakeModulesActivity.this,TakeModulesOKActivity.class);
                                                intent.putExtra("orderNo",orderNo);
                                                startActivity(intent);
                                                finish();
                                            }

                                            @Override
                                            public void fail(String msg) {
                                                Toast.makeText(TakeModulesActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        getRequestAllRunnable.GetConfirmStore();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        Toast.makeText(TakeModulesActivity.this, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                                getRequestAllRunnable.GetRes();
                            }
                        });
            }
        });
    }

    /**
     * Shows txt_t when at least one row has isShowCuo set, and hides it otherwise. The visibility
     * change is posted with runOnUiThread, so the method can be called from any thread.
     */
    public void getFuList(){
        boolean isShow = false;
            for (int i = 0;i < takeModuleBeanList.size(); i++) {
                if(takeModuleBeanList.get(i).isShowCuo()){
                    isShow = true;
                }
            }
        if(isShow){
            runOnUiThread(()->{ txt_t.setVisibility(View.VISIBLE); });
        }else{
            runOnUiThread(()->{ txt_t.setVisibility(View.GONE); });
        }
    }
    /**
     * Expects {code, msg, data:{todayList, outList}}. code is compared as the string "2000"; when
     * code is stored as the int 2000, as in the websocket path, getString still returns "2000".
     */
    private void refreshData(String json) {
        try {
            Logs.logE("result",json);
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            // Becomes 1 once any out row is not moduleType 1. It decides whether the type 5 row is
            // added.
            int hasTypeTwo = 0;
            if ("2000".equals(code)) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray todayList = data.getJSONArray("todayList");
                JSONArray outList = data.getJSONArray("outList");
                   // An empty outList hides txt_t. Otherwise its visibility is left as getFuList
                   // last set it.
                   if(outList.length() == 0){
                       txt_t.setVisibility(View.GONE);
                   }
                   // The new rows go into a separate list so the moduleType 1 lookup below can
                   // still read the old rows before takeModuleBeanList is cleared.
                   List<TakeModuleBean> jsonList = new ArrayList<>();
                    //今日可取模块
                    for (int i = 0; i < todayList.length(); i++) {
                        JSONObject todayItem = todayList.getJSONObject(i);
                        TakeModuleBean takeModuleBean = new TakeModuleBean();
                        takeModuleBean.setModuleTitle(todayItem.getString("moduleTitle"));
                        takeModuleBean.setModuleId(todayItem.getString("moduleId"));
                        takeModuleBean.setPosition(todayItem.getString("position"));
                        int total = todayItem.getInt("total");
                        takeModuleBean.setTotal(total);
                        takeModuleBean.setSurplus(todayItem.getInt("surplus"));
                        takeModuleBean.setModuleType(-1);
                        takeModuleBean.setItemType(0);
                        // In each section only the first row gets showTitle.
                        if(i == 0){
                            takeModuleBean.setShowTitle(true);
                        }else{
                            takeModuleBean.setShowTitle(false);
                        }
                        takeModuleBean.setZhan(false);
                        // Expanded state: every today row is type 0, and the last one gets zhan
                        // and shou true.
                        if(isZhan){
                            takeModuleBean.setItemType(0);
                            if(i == todayList.length() - 1){
                                takeModuleBean.setZhan(true);
                                takeModuleBean.setShou(true);
                            }
                        }else{
                            // Collapsed state: rows from index 2 on are type 3, and at i=2 the row
                            // before gets zhan true. Example with 4 today rows: the types are
                            // 0,0,3,3 and row 1 carries zhan.
                            if(i > 1){
                                takeModuleBean.setItemType(3);
                                //最后一个展开
                                if(i == 2){
                                    jsonList.get(i-1).setZhan(true);
                                    takeModuleBean.setShou(false);
                                }
                            }
                        }
                        jsonList.add(takeModuleBean);
                    }
                    //可预约取用
                    for (int i = 0; i < outList.length(); i++) {
                        JSONObject outItem = outList.getJSONObject(i);
                        TakeModuleBean takeModuleBean = new TakeModuleBean();
                        takeModuleBean.setModuleTitle(outItem.getString("moduleTitle"));
                        takeModuleBean.setModuleId(outItem.getString("moduleId"));
                        takeModuleBean.setPosition(outItem.getString("position"));
                        takeModuleBean.setAppointmentNum(outItem.getInt("appointmentNum"));
                        takeModuleBean.setModuleType(outItem.getInt("moduleType"));
                        takeModuleBean.setSurplus(outItem.getInt("surplus"));
                        // For moduleType 1 the quantity is not read from the server, so a reload
                        // keeps whatever outNum the user had set for the same moduleId. If several
                        // old rows match, the last match wins.
                        if( outItem.getInt("moduleType") == 1){
                            //保留已选的取用数量
                            takeModuleBean.setItemType(1);
                            // Looks up the old type 1 row with the same moduleId. On the first
                            // load the list is empty and the bean's default quantity is kept.
                            for (TakeModuleBean old : takeModuleBeanList) {
                                if(old.getModuleType() == 1 && takeModuleBean.getModuleId().equals(old.getModuleId())){
                                    takeModuleBean.setOutNum(old.getOutNum());
                                }
                            }
                        }else{
                            // Other module types take outNum from the server and become item type
                            // 2.
                            takeModuleBean.setOutNum(outItem.getInt("outNum"));
                            takeModuleBean.setItemType(2);
                            hasTypeTwo = 1;
                        }

                        if(i == 0){
                            takeModuleBean.setShowTitle(true);
                        }else{
                            takeModuleBean.setShowTitle(false);
                        }
                        jsonList.add(takeModuleBean);
                    }

                    // The type 5 row is added only when there is no type 2 row. A type 4 row is
                    // always appended last. Example: if all out rows are moduleType 1, the list
                    // ends with a type 5 row and then a type 4 row.
                    if(hasTypeTwo == 0){
                        TakeModuleBean takeModuleBean = new TakeModuleBean();
                        takeModuleBean.setModuleType(-1);
                        takeModuleBean.setItemType(5);
                        jsonList.add(takeModuleBean);
                    }


                    TakeModuleBean takeModuleBean = new TakeModuleBean();
                    takeModuleBean.setModuleType(-1);
                    takeModuleBean.setItemType(4);
                    jsonList.add(takeModuleBean);

                // The whole list is swapped only after parsing succeeds, so a parse error partway
                // leaves the old rows on screen.
                takeModuleBeanList.clear();
                takeModuleBeanList.addAll(jsonList);
                adapter.notifyDataSetChanged();
            } else {
                // For a non-2000 code the list is left unchanged and the server's msg is shown.
                recyclerView.refreshComplete();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            recyclerView.refreshComplete();
        }
    }

    /**
     * Does one GET for the order's module data. The only work on the UI thread is in
     * onPostExecute.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // 网络访问纯在子线程
            return OkHttpClientRequest.get().GetRequest("takeModule?token=" + token + "&orderNo=" + orderNo);
        }

        // 运行在UI线程中，可以更新UI
        @Override
        protected void onPostExecute(String result) {
            // refreshData runs before the websocket listener is attached, so pushes only arrive
            // once the list holds the first load.
            refreshData(result);
            getAskOpenListener();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        // 任务启动，可以在这里显示一个对话框，这里简单处理
        @Override
        protected void onPreExecute() {
        }

        // 可以被任务取消
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Connects the shared websocket manager with this activity and handles two push types. Pushes
     * of other types are ignored.
     */
    private void getAskOpenListener() {
        Logs.logE("opppp", "opppp");
        MyWsManager.getInstance().init(this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String msg) {
                Logs.logE("RecieveMessage", msg);
                try {
                    JSONObject jsonData = new JSONObject(msg);
                    int websocketType = jsonData.getInt("websocketType");
                    //推送的数据直接刷新列表
                    if (websocketType == 5){
                        // The push object itself becomes "data" under a synthetic code 2000, so a
                        // type 5 push must carry todayList and outList just like the HTTP
                        // response.
                        JSONObject json = new JSONObject();
                        json.put("code", 2000);
                        json.put("msg", "");
                        json.put("data", jsonData);
                        refreshData(json.toString());
                    }
                    //提交取用数量后跳转完成页
                    if (websocketType == 3){
                        // Same submit-then-navigate sequence as the door popup's success path,
                        // using the quantities currently in the list.
                        SaveFuModuleRunnable getRequestAllRunnable =
                                new SaveFuModuleRunnable(setTi());
                        getRequestAllRunnable.setConfirmStoreListener(new SaveFuModuleRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                Intent intent = new Intent();
                                intent.setClass(TakeModulesActivity.this,TakeModulesOKActivity.class);
                                intent.putExtra("orderNo",orderNo);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(TakeModulesActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        getRequestAllRunnable.GetConfirmStore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }
            }
        });
    }

    /**
     * Builds the submit form from the current list. Only moduleType 1 rows are included, each as
     * {moduleNum, moduleId} with both values as strings.
     */
    private FormBody setTi(){
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < takeModuleBeanList.size(); i++) {
                if(takeModuleBeanList.get(i).getModuleType() == 1){
                    JSONObject temp = new JSONObject();
                    // Example: a row with moduleId 7 and outNum 2 adds
                    // {"moduleNum":"2","moduleId":"7"}. With no moduleType 1 rows, data is sent as
                    // an empty array.
                    temp.put("moduleNum", "" + takeModuleBeanList.get(i).getOutNum());
                    temp.put("moduleId", "" + takeModuleBeanList.get(i).getModuleId());
                    jsonArray.put(temp);//把jsonObject存入jsonArray中
                }
            }
            Logs.logE("jsonArray.toString()", jsonArray.toString());
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("orderNo", "" + orderNo)
                    .add("data", jsonArray.toString())
                    .build();
            return formBody;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt a running request, but AsyncTask then calls onCancelled
        // instead of onPostExecute. That way refreshData and the listener setup do not run for a
        // destroyed screen. The shared websocket connection is closed as well.
        if (httpTask != null) {
            httpTask.cancel(false);
        }
        MyWsManager.getInstance().disconnect();
    }
}
