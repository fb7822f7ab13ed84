/*
 * Shows the list of modules to be put back for an order, with a running timer, and reports when
 * the user has finished. onCreate builds the views and starts HttpTask, which fetches the module
 * list and then registers a websocket listener. The put-in is completed in one of two ways: a
 * websocket message of type 3, or the user tapping the timer area, choosing a reason and passing a
 * self-close request. Either way setTi() builds the form for SaveFuBackModuleRunnable, and on
 * success PutInModulesOKActivity opens with the result and this screen finishes. onDestroy cancels
 * the fetch and disconnects the websocket.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.ModuleSetListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.ModuleSetListBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.listener.MyWsManager;
import com.dalvenex.mists.learner.listener.WsMangerListener;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetSelfCloseRunnable;
import com.dalvenex.mists.learner.runnable.SaveFuBackModuleRunnable;
import com.dalvenex.mists.learner.view.OutDialog;
import com.dalvenex.mists.learner.view.PopClooseDoorView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块存放列表
 */
public class ModulePutInListActivity extends BaseActivity {
    private ImageButton img_back;
    private XRecyclerView recyclerView;
    private ModuleSetListRecyclerAdapter adapter;
    /**
     * Shared with the adapter, so it is only changed in place (clear, addAll) and never replaced;
     * setTi() also reads it to build the request data.
     */
    private List<ModuleSetListBean> moduleListBeanList;
    private LinearLayout lin_nodata;
    private Intent intent=new Intent();
    /**
     * Read from the "orderNo" extra in initView, and sent with both the self-close request and the
     * save request.
     */
    private String orderNo;
    /**
     * Kept in a field so onDestroy can cancel a fetch that is still running.
     */
    private HttpTask httpTask;
    private RelativeLayout rel_time;
    private Chronometer txt_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_putinmodule);
        initView();
        // Started only after initView, because onPostExecute writes to the list, adapter and views
        // that initView creates.
        httpTask = new HttpTask();
        httpTask.execute();
    }

    private void initView() {
        intent=getIntent();
        orderNo=intent.getStringExtra("orderNo");
        moduleListBeanList = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        rel_time= (RelativeLayout) findViewById(R.id.rel_time);
        txt_time= (Chronometer) findViewById(R.id.txt_time);
        // With the base set to the current elapsed time, the chronometer starts at zero and shows
        // how long the screen has been open.
        txt_time.setBase(SystemClock.elapsedRealtime());
        txt_time.start();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ModuleSetListRecyclerAdapter(this, moduleListBeanList);
        recyclerView.setAdapter(adapter);
        // Refresh and load-more are both turned off, so the single HttpTask from onCreate is the
        // only load of the list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        img_back = (ImageButton) findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button does not close the screen; it only shows a dialog. The screen is
                // left only after a save request succeeds.
                new OutDialog(ModulePutInListActivity.this, "模块放置中", "当前正在放置模块，请您操作完毕后直接关闭冰箱门").show();
            }
        });
        rel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopClooseDoorView popClooseDoorView=new PopClooseDoorView(ModulePutInListActivity.this,ModulePutInListActivity.this);
                popClooseDoorView.showMenuWindow(new PopClooseDoorView.PopwindowInterface() {
                    @Override
                    public void conchoose(int choose) {
                        String reason="";
                        // Choice 0 sends the first reason; any other value sends the second.
                        if(choose==0){
                            reason="门已关闭，计时未停止";
                        }else {
                            reason="门锁失效，关不上门锁";
                        }
                        GetSelfCloseRunnable getSelfCloseRunnable=new GetSelfCloseRunnable(LearnerApplication.TOKEN,orderNo,reason);
                        getSelfCloseRunnable.setSelfCloseListener(new GetSelfCloseRunnable.OnListener() {
                            @Override
                            public void success(String result) {
                                // The save request is built only after the self-close request
                                // succeeds. A self-close failure shows its message and sends
                                // nothing more.
                                SaveFuBackModuleRunnable saveFuBackModuleRunnable=new SaveFuBackModuleRunnable(setTi());
                                saveFuBackModuleRunnable.setConfirmStoreListener(new SaveFuBackModuleRunnable.OnListener() {
                                    @Override
                                    public void success(String result) {
                                        Intent intent=new Intent();
                                        intent.setClass(ModulePutInListActivity.this,PutInModulesOKActivity.class);
                                        intent.putExtra("result",result);
                                        startActivity(intent);
                                        // Finishing stops the user from coming back to this list
                                        // after the result screen has opened.
                                        finish();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        Toast.makeText(ModulePutInListActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                });
                                saveFuBackModuleRunnable.GetConfirmStore();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(ModulePutInListActivity.this,msg,Toast.LENGTH_LONG).show();
                            }
                        });
                        getSelfCloseRunnable.GetRes();
                    }
                });
            }
        });
    }

    /**
     * Connects the websocket manager and sets this screen as its listener. Only messages whose
     * websocketType is 3 have an effect: they send the same save request as the manual close path.
     */
    private void getAskOpenListener() {
        Logs.logE("opppp", "opppp");
        // init is called before setListener, so the manager is set up before messages can reach
        // the listener.
        MyWsManager.getInstance().init(this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String msg) {
                Logs.logE("RecieveMessage", msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A message without an int websocketType throws here. The catch then closes
                    // the dialog and ignores the message.
                    int websocketType = jsonObject.getInt("websocketType");
                    if (websocketType == 3) {//返存模块
                        SaveFuBackModuleRunnable saveFuBackModuleRunnable=new SaveFuBackModuleRunnable(setTi());
                        saveFuBackModuleRunnable.setConfirmStoreListener(new SaveFuBackModuleRunnable.OnListener() {
                            @Override
                            public void success(String result) {
                                Intent intent=new Intent();
                                intent.setClass(ModulePutInListActivity.this,PutInModulesOKActivity.class);
                                intent.putExtra("result",result);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(ModulePutInListActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                        saveFuBackModuleRunnable.GetConfirmStore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }

            }
        });
    }
    /**
     * Builds the form that both save paths post: token, orderNo and "data", a JSON array with one
     * {moduleId, moduleNum} object per listed module, in list order. For example, two listed
     * modules give a two-element array. An empty list gives an empty array.
     */
    private FormBody setTi() {
        FormBody formBody=null;
        try{
            JSONArray jsonArray=new JSONArray();
            for(int i=0;i<moduleListBeanList.size();i++){
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("moduleId",moduleListBeanList.get(i).getModuleId());
                jsonObject.put("moduleNum",moduleListBeanList.get(i).getModuleSosNum());
                jsonArray.put(jsonObject);
            }
            Logs.logE("jsonArray.toString()",jsonArray.toString());
            formBody=new FormBody.Builder()
                    .add("token",LearnerApplication.TOKEN)
                    .add("orderNo",orderNo)
                    .add("data",jsonArray.toString())
                    .build();
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Returns null if building the JSON throws, and that null is passed straight to
        // SaveFuBackModuleRunnable.
        return formBody;

    }

    /**
     * Fetches the module list from "backModule" with the app token, and fills the list on the main
     * thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("backModule?token=" + LearnerApplication.TOKEN);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // The websocket listener is registered before the code check, so it is active
                // whatever the code is. It is not registered if the response cannot be parsed or
                // has no code or msg.
                getAskOpenListener();
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    // The old entries are cleared before the new ones are added, so a response
                    // with an empty list shows the no-data view.
                    moduleListBeanList.clear();
                    List<ModuleSetListBean> moduleListBeans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        ModuleSetListBean moduleListBean = new ModuleSetListBean();
                        // Only moduleId and moduleTitle are filled from the response.
                        moduleListBean.setModuleId(jsonObject2.getString("moduleId"));
                        moduleListBean.setModuleTitle(jsonObject2.getString("moduleTitle"));
                        moduleListBeans.add(moduleListBean);

                    }

                    moduleListBeanList.addAll(moduleListBeans);
                    adapter.notifyDataSetChanged();
                    if (moduleListBeanList.size() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }
                } else {
                    // On a code other than "2000", the list and views are left unchanged and the
                    // server's msg is shown.
                    recyclerView.refreshComplete();
                    Toast.makeText(ModulePutInListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Reached when the body is not valid JSON or lacks a required field. A toast is
                // shown instead of changing the list.
                Toast.makeText(ModulePutInListActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }
    @Override
    protected void onDestroy() {
        // The task is cancelled and the websocket is disconnected so that neither callback acts on
        // this activity once it is gone.
        super.onDestroy();
        if (httpTask != null) {
            httpTask.cancel(true);
        }
        MyWsManager.getInstance().disconnect();
    }
}
