/*
 * Shows the subject rows of one hospital evaluation template as a list, and lets the user switch
 * templates. initView first fetches the template list through
 * GetHospitalEvaluationTemplateListsRunnable. Its success callback stores the templates in
 * listAll, makes the first one current and starts an HttpTask. Tapping lin_p opens a chooser over
 * listAll; picking an entry sets hospitalEvaluationTemplateId and the header text, then starts
 * another HttpTask. Each HttpTask fetches the chosen template's details on a worker thread, and
 * onPostExecute rebuilds moduleListBeanList, the list the adapter displays.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.PingfenMubanRecyclerAdapter;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.runnable.GetHospitalEvaluationTemplateListsRunnable;
import com.dalvenex.mists.learner.view.LabelStudentChoosePopupWindow;
import com.easefun.polyvsdk.bean.ScoreDetailBean;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingfenListActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private ImageButton btn_back;
    private TextView txt_jieshu;
    private PingfenMubanRecyclerAdapter pingfenMubanRecyclerAdapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never reassigned,
     * so the adapter always sees the same instance.
     */
    private List<ScoreDetailBean> moduleListBeanList = new ArrayList<ScoreDetailBean>();
    private SharedPreferences tSharedPreferences;
    private String token;
    private LinearLayout lin_p;
    /**
     * Current template. HttpTask.doInBackground reads it, so it must be assigned before execute()
     * is called.
     */
    String hospitalEvaluationTemplateId;//评分模板ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_pingfnemubanchoose);
        initView();
    }
    /**
     * 初始化界面.
     */
    private void initView() {
        btn_back=(ImageButton) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        txt_jieshu = (TextView) this.findViewById(R.id.txt_jieshu);
        lin_p= (LinearLayout) this.findViewById(R.id.lin_p);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pingfenMubanRecyclerAdapter=new PingfenMubanRecyclerAdapter(this,moduleListBeanList,true);
        recyclerView.setAdapter(pingfenMubanRecyclerAdapter);
        // Pull-to-refresh and load-more are off, so the list changes only when a template is
        // loaded or chosen.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        lin_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is built over listAll, and conchoose uses num as an index into
                // listAll to read that template's ID and TITLE.
                new LabelStudentChoosePopupWindow(PingfenListActivity.this, PingfenListActivity.this, listAll,2)
                .showMenuWindow(new LabelStudentChoosePopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose( int num, String name) {
                        hospitalEvaluationTemplateId=listAll.get(num).get("ID");
                        txt_jieshu.setText(listAll.get(num).get("TITLE"));
                        new HttpTask().execute();
                    }
                },lin_p);
            }
        });
        GetHospitalEvaluationTemplateListsRunnable getHospitalEvaluationTemplateListsRunnable=new GetHospitalEvaluationTemplateListsRunnable();
        getHospitalEvaluationTemplateListsRunnable.setListener(new GetHospitalEvaluationTemplateListsRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String,String>> list) {
                // An empty template list leaves the header, the ID and the rows untouched and
                // starts no request. fail() likewise does nothing.
                if(list.size()>0){
                    hospitalEvaluationTemplateId=list.get(0).get("ID");
                    txt_jieshu.setText(list.get(0).get("TITLE"));
                    // The templates are kept in server order, so the first entry in the chooser is
                    // the one already selected above.
                    listAll.addAll(list);
                    new HttpTask().execute();
                }
            }
            @Override
            public void fail() {

            }
        });
        getHospitalEvaluationTemplateListsRunnable.getRes();


    }
    /**
     * Template maps from the list request, each read through its ID and TITLE keys; filled only in
     * the success callback.
     */
    List<HashMap<String,String>> listAll=new ArrayList<>();
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            //构建1个get请求
            OkHttpClientRequest method= OkHttpClientRequest.get();
            // Runs on a worker thread; the returned string is handed to onPostExecute on the main
            // thread.
            return method.GetRequest("hospitalEvaluationTemplateInfo?hospitalEvaluationTemplateId="+hospitalEvaluationTemplateId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result",result);
                JSONObject jsonObject=new JSONObject(result);
                String code=jsonObject.getString("code");
                String msg=jsonObject.getString("msg");
                // Only code "2000" counts as success. Any other code shows the server's msg and
                // keeps the current rows.
                if("2000".equals(code)){
                    JSONObject obj=jsonObject.getJSONObject("data");
                    JSONArray arrays=obj.getJSONArray("infoList");
                    List<ScoreDetailBean> list=new ArrayList<ScoreDetailBean>();

                    // Flattens the two-level response: each infoList entry is a type with a title
                    // and a list of subjects, and each subject becomes one row carrying its type's
                    // title. For example, types with 3 and 2 subjects give 5 rows, with show set
                    // on rows 0 and 3, the first row of each type.
                    for(int i=0;i<arrays.length();i++){
                        JSONObject object= arrays.getJSONObject(i);
                        JSONArray array=object.getJSONArray("list");
                        for(int j=0;j<array.length();j++){

                            JSONObject o=array.getJSONObject(j);
                            ScoreDetailBean scorelistBean=new ScoreDetailBean();
                            scorelistBean.setResultScore(o.getString("score"));
                            scorelistBean.setFirstTitle(object.getString("hospitalEvaluationTypeTitle"));
                            scorelistBean.setTitle(o.getString("hospitalEvaluationSubjectTitle"));
                            if(j==0){
                                scorelistBean.setShow(true);
                            }
                            // Every row gets item type 1, whatever its position or type.
                            scorelistBean.setItemType(1);
                            list.add(scorelistBean);
                        }
                    }
                    // Rows are swapped only after parsing finishes, so a JSONException midway
                    // never leaves a half-filled list.
                    moduleListBeanList.clear();
                    moduleListBeanList.addAll(list);
                    pingfenMubanRecyclerAdapter.notifyDataSetChanged();

                }else{
                    // Ends any refresh state on the XRecyclerView; the rows stay as they were.
                    recyclerView.refreshComplete();
                    Toast.makeText(PingfenListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the rows are emptied, so rows from an earlier template never
                // stay under a newly chosen header.
                moduleListBeanList.clear();
                pingfenMubanRecyclerAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                Toast.makeText(PingfenListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }


}
