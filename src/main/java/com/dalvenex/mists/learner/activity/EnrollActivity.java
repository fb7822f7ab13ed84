/*
 * Shows one course's details, lets the learner pick a rotation department and ward when the course
 * requires it, and sends the enrollment. onCreate calls initView, which reads the login token and
 * the course id and wires the listeners, then starts HttpTask, whose result fills the text fields
 * and sets setStatus. getKS and getBF open pick lists that write subjectId, sickroomId and
 * sickroomStatus. The send button checks those fields against setStatus before saveItem posts
 * them. The isOk flag blocks a second request while one is pending or the screen is about to
 * close.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.SickroomListRunnable;
import com.dalvenex.mists.learner.runnable.SubjectListRunnable;
import com.dalvenex.mists.learner.runnable.xieheStudentApplicationRunnable;
import com.dalvenex.mists.learner.view.PopSelectListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollActivity extends BaseActivity {
    private ImageButton btn_back;
    private Button btn_sent;
    private TextView txt_kc,txt_rq,txt_sj,txt_dd,txt_ls,txt_qc,txt_ks,txt_hs,txt_bf,txt_minge,txt_jz;
    private SharedPreferences tSharedPreferences;
    private String token;
    private Intent intent = new Intent();
    /**
     * Overwritten in initView by the "id" intent extra, which is null when the launching intent
     * has no such extra; the same value is used for both the detail request and the enrollment.
     */
    private String id = "";
    /**
     * An empty string means nothing has been chosen; the click checks compare against "" rather
     * than null.
     */
    private String sickroomId = "";
    private String subjectId = "";
    private LinearLayout lin_bingfang, lin_ks;
    private boolean isOk =false;
    /**
     * Stays -1 until the detail response arrives, so a tap before then skips the selection checks,
     * which run only for 1.
     */
    int setStatus=-1;
    /**
     * Null until a department is picked; the "1".equals(...) form keeps the null case false
     * instead of throwing.
     */
    String sickroomStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_baoming);
        // Must run before HttpTask starts, because doInBackground builds its URL from the token
        // and id fields that initView sets.
        initView();
        new HttpTask().execute();
    }


    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser",MODE_PRIVATE);
        // Falls back to "" when no login has stored a token, and that empty value is still sent in
        // the requests.
        token = tSharedPreferences.getString("token", "");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_qc = (TextView) findViewById(R.id.txt_qc);
        txt_kc = (TextView) findViewById(R.id.txt_kc);
        txt_rq = (TextView) findViewById(R.id.txt_rq);
        txt_sj = (TextView) findViewById(R.id.txt_sj);
        txt_dd = (TextView) findViewById(R.id.txt_dd);
        txt_ls = (TextView) findViewById(R.id.txt_ls);
        txt_ks = (TextView) findViewById(R.id.txt_ks); //所在科室
        txt_hs = (TextView) findViewById(R.id.txt_hs);
        txt_bf = (TextView) findViewById(R.id.txt_bf); //当月轮转病房
        txt_minge =  (TextView) findViewById(R.id.txt_minge); //名额
        txt_jz = (TextView) findViewById(R.id.txt_jz); //截至时间
        lin_bingfang = (LinearLayout) findViewById(R.id.lin_bingfang); //轮转病房布局
        lin_ks = (LinearLayout) findViewById(R.id.lin_ks);//轮转科室布局
        lin_ks.setVisibility(View.GONE);
        lin_bingfang.setVisibility(View.GONE);

        btn_sent = (Button) findViewById(R.id.btn_sent);
        btn_sent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Set when an enrollment request is sent and cleared if it fails or just before
                // the screen finishes, so further taps meanwhile send no second request.
                if(isOk){
                    return;
                }
//                如果是名单之内的人员，要选择科室和病房
                if(setStatus==1){
                    //没有选择科室的弹窗提示
                    if("".equals(subjectId)){
                        Toast.makeText(EnrollActivity.this, "请选择科室", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //没有选择病房的弹窗提示
                    if("".equals(sickroomId)&&"1".equals(sickroomStatus)){
                        Toast.makeText(EnrollActivity.this, "请选择病房", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                saveItem();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        txt_bf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if("".equals(subjectId)){
                    Toast.makeText(EnrollActivity.this, "请选择本月轮转科室", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ward list is requested for the current subjectId, so a department has to be
                // chosen first.
                getBF();
            }
        });
        txt_ks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getKS();
            }
        });
        intent = new Intent();
        intent = getIntent();
        txt_qc.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt_qc.setOnTouchListener(onTouchListener);

        id = intent.getStringExtra("id");
    }

    // 让可滚动的文本在父布局中优先处理滑动
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN and MOVE stop the parent from taking the gesture so the course comment scrolls
            // inside itself; UP gives control back to the parent.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event to the TextView, so its ScrollingMovementMethod
            // still does the scrolling.
            return false;
        }

    };

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected String doInBackground(String... params) {
            // The relative path gets the token and course id appended as query parameters; the
            // call runs on the background thread and its string goes to onPostExecute.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumInfo?token=" + token+ "&id=" + id);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                JSONObject rspObject = new JSONObject(s);
                String code = rspObject.getString("code");
                String msg = rspObject.getString("msg");
                // Only code "2000" fills the screen; any other code leaves the fields as they were
                // and setStatus at -1.
                if ("2000".equals(code)) {
                    JSONObject resultObject = rspObject.getJSONObject("data");
                    txt_kc.setText(resultObject.getString("curriculumTitle"));
                    txt_rq.setText(resultObject.getString("datas"));
                    txt_sj.setText(resultObject.getString("times"));
                    txt_dd.setText( resultObject.getString("address"));
                    txt_ls.setText(resultObject.getString("trueName"));
                    txt_qc.setText(resultObject.getString("curriculumComment"));
                    txt_minge.setText(resultObject.getString("bigNum")+"个");
                    txt_hs.setText(resultObject.getString("snum")+"个");
                    txt_jz.setText(resultObject.getString("joinTime"));
                    setStatus = resultObject.getInt("setStatus"); //轮转科室设置（ 0、不限，1、根据实际情况设置）
                    // Any value other than 0, including the 1 that triggers the checks, shows both
                    // the department and ward rows.
                    if(setStatus!=0){
                        lin_ks.setVisibility(View.VISIBLE);
                        lin_bingfang.setVisibility(View.VISIBLE);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or unparsable body ends up here; the toast is raised from the
                // bottom by a fifth of the screen height, e.g. 384 px on a 1920 px display.
                int y = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(EnrollActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, y / 5);
                toast.show();
            }
        }
    }

    //所在病房
    private void getBF() {
        showDialog();
        SickroomListRunnable sickroomListRunnable = new SickroomListRunnable();
        sickroomListRunnable.setListener(new SickroomListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectListView pMenu = new PopSelectListView(EnrollActivity.this,EnrollActivity.this,list,"请选择病房");
                pMenu.showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String names) {
                        // position indexes the same list given to the popup, so the row's "ID" and
                        // "TITLE" entries become the stored id and the shown label.
                        sickroomId = list.get(position).get("ID");
                        txt_bf.setText(list.get(position).get("TITLE"));
                    }
                });
            }
        },subjectId);
        sickroomListRunnable.GetRes();
    }

    //所在科室
    private void getKS() {
        showDialog();
        SubjectListRunnable subjectListRunnable = new SubjectListRunnable();
        subjectListRunnable.setListener(new SubjectListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectListView pMenu = new PopSelectListView(EnrollActivity.this,EnrollActivity.this,list,"请选择科室");
                pMenu.showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position,String names) {
                        subjectId = list.get(position).get("ID");
                        txt_ks.setText(list.get(position).get("TITLE"));
                        // Keeps the department's ward requirement for the send-button check,
                        // alongside the row visibility set just below.
                        sickroomStatus = list.get(position).get("sickroomStatus");
                        if("1".equals(list.get(position).get("sickroomStatus"))){
                            lin_bingfang.setVisibility(View.VISIBLE);
                        }else {
                            lin_bingfang.setVisibility(View.GONE);
                        }
                        // Changing department clears the previous ward, so a ward from another
                        // department cannot be sent with the new subjectId.
                        sickroomId = "";
                        txt_bf.setText("请选择病房");
                    }
                });
            }
        });
        subjectListRunnable.GetRes();
    }

    //	报名
    private void saveItem() {

        // Set before the request starts so further taps return at the top of the click handler
        // until a callback resets it.
        isOk=true;
        xieheStudentApplicationRunnable sregRunnable = new xieheStudentApplicationRunnable(token, id,subjectId,sickroomId);
        sregRunnable.setListener(new xieheStudentApplicationRunnable.OnListener() {

            @Override
            public void success(String response) {
                isOk=true;
                Toast.makeText(EnrollActivity.this, response, Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                // The screen stays open for 5000 ms so the server's message can be read; isOk
                // stays true during the wait, so taps send nothing more.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isOk=false;
                        finish();
                    }
                }, 5000);

            }

            @Override
            public void fail(String response) {
                // Clearing the flag lets the learner tap send again after reading the failure
                // message.
                isOk=false;
                Toast.makeText(EnrollActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
        sregRunnable.getRes();

    }
}
