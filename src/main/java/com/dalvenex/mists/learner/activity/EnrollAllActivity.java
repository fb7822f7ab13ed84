/*
 * Shows the details of one course, loaded from the server by the id that the starting Intent
 * passes as the "id" extra. onCreate runs initView first, which reads the login token and the id,
 * and then starts HttpTask, whose request is built from both. HttpTask fetches the course in the
 * background and fills the views in onPostExecute. It relabels the screen when curriculumStatus is
 * 1. It then sets up the action button or status badge according to the numeric status. The button
 * handlers read fields copied from that same response (status, NumType, JoinStatus, startTime) and
 * may hand the id on to the enroll, video upload or review screens.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollAllActivity extends BaseActivity {
    private ImageButton btn_back; //返回
    private TextView txt_qc;
    private TextView txt_kc; //课程
    private ImageView img_b;
    private TextView txt_rq; //日期
    private TextView txt_sj; //时间
    private TextView txt_dd; //地点
    private TextView txt_ls; //讲师
    private TextView txt_bz; //特别备注
    private TextView txt_hs;
    private LinearLayout lin_s;
    private TextView txt_pingjiaren1; //评价人
    private TextView txt_jiankao;
    private TextView txt_s;
    private ImageView img_y;
    private TextView btn_b; //状态
    private LinearLayout lin_type;
    private LinearLayout ling_jiankao;
    private LinearLayout ling_pingjia;
    private TextView txt_title; //标题
    private LinearLayout lin_1;
    private LinearLayout lin_2;
    private LinearLayout lin_3;
    private TextView txt_ddian;
    private TextView txt_sshijian;
    private TextView txt_sriqi;
    private TextView txt_minge;
    private TextView txt_jz; //截至报名时间
    private LinearLayout lin_bingfang;
    private LinearLayout lin_ks;
    private Button btn_sent;
    private Button btn_type;

    private String token;

    private Intent intent = new Intent();
    private String id = "";

    private SharedPreferences tSharedPreferences;

    private int status = 0;
    private String NumType = "";
    private String JoinStatus = "";
    private String startTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏黑色字体图标，
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_baoming);
        initView();
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    private void initView() {
        // The token comes from the "loginUser" preferences and is read here, before HttpTask is
        // started in onCreate, because doInBackground puts it into the request URL.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_qc = (TextView) findViewById(R.id.txt_qc);

        txt_kc = (TextView) findViewById(R.id.txt_kc);
        img_b = (ImageView) findViewById(R.id.img_b);
        txt_rq = (TextView) findViewById(R.id.txt_rq);
        txt_sj = (TextView) findViewById(R.id.txt_sj);
        txt_dd = (TextView) findViewById(R.id.txt_dd);
        txt_ls = (TextView) findViewById(R.id.txt_ls);
        txt_bz = (TextView) findViewById(R.id.txt_bz);
        txt_hs = (TextView) findViewById(R.id.txt_hs);
        lin_s = (LinearLayout) findViewById(R.id.lin_s);
        txt_pingjiaren1 = (TextView) findViewById(R.id.txt_pingjiaren1);
        txt_jiankao = (TextView) findViewById(R.id.txt_jiankao);
        txt_s = (TextView) findViewById(R.id.txt_s);
        img_y = (ImageView) findViewById(R.id.img_y);
        btn_b = (TextView) findViewById(R.id.btn_b);
        ling_jiankao = (LinearLayout) findViewById(R.id.ling_jiankao);
        ling_pingjia = (LinearLayout) findViewById(R.id.ling_pingjia);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("课程详情页");
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);
        lin_3 = (LinearLayout) findViewById(R.id.lin_3);
        txt_ddian = (TextView) findViewById(R.id.txt_ddian);
        txt_sshijian = (TextView) findViewById(R.id.txt_sshijian);
        txt_sriqi = (TextView) findViewById(R.id.txt_sriqi);
        lin_type = (LinearLayout) findViewById(R.id.lin_type);
        // Sections 1 to 3 start visible; onPostExecute hides lin_2 and lin_3 again when the course
        // has curriculumStatus 1.
        lin_1.setVisibility(View.VISIBLE);
        lin_2.setVisibility(View.VISIBLE);
        lin_3.setVisibility(View.VISIBLE);

        txt_minge = (TextView) findViewById(R.id.txt_minge);
        txt_jz = (TextView) findViewById(R.id.txt_jz);
        lin_bingfang = (LinearLayout) findViewById(R.id.lin_bingfang);
        lin_ks = (LinearLayout) findViewById(R.id.lin_ks);
        // lin_ks and lin_bingfang stay hidden throughout, since no later step in this class makes
        // them visible.
        lin_ks.setVisibility(View.GONE);
        lin_bingfang.setVisibility(View.GONE);

        btn_sent = (Button) findViewById(R.id.btn_sent);
        btn_type = (Button) findViewById(R.id.btn_type);
        btn_sent.setVisibility(View.GONE);

        // Placeholder handler that does nothing; onPostExecute replaces it when status is 0, 1, 5
        // or 6, so for any other status the button does nothing.
        btn_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intent = new Intent();
        intent = getIntent();
        // The course id is forwarded unchanged to EnrollActivity, UploadVodActivity and
        // UploadVodVIewActivity by the button handlers.
        id = intent.getStringExtra("id");
    }

    /**
     * Loads one course on a background thread and then applies it to the views on the UI thread;
     * it is run once, from onCreate.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        //onPreExecute方法用于在执行后台任务前做一些UI操作
        @Override
        protected void onPreExecute() {

        }

        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        @Override
        protected String doInBackground(String... params) {
            // Builds a GET path with the token and course id as query parameters; the returned
            // body goes to onPostExecute.
            String result = OkHttpClientRequest.get().GetRequest("xieheCurriculumInfo?" +
                    "token=" + token + "&" +
                    "id=" + id);
            return result;
        }

        //onProgressUpdate方法用于更新进度信息
        @Override
        protected void onProgressUpdate(Integer... progresses) {

        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // Any missing key or malformed body throws JSONException, which skips every later
                // step, including the status handling, and shows the exception message in a toast
                // instead.
                final JSONObject jsonObject = new JSONObject(result);
                final String code = jsonObject.getString("code");
                final String msg = jsonObject.getString("msg");
                // Only code "2000" is handled; any other code leaves the screen as initView set it
                // up.
                switch (code) {
                    case "2000":
                        final JSONObject data = jsonObject.getJSONObject("data");
                        curriculumStatus = data.getInt("curriculumStatus");
                        anonymousStatus = data.getInt("anonymousStatus");
                        txt_kc.setText(data.getString("curriculumTitle"));
                        txt_rq.setText(data.getString("datas"));
                        txt_sj.setText(data.getString("times"));
                        txt_dd.setText(data.getString("address"));
                        txt_ls.setText(data.getString("trueName"));
                        txt_bz.setText(data.getString("curriculumNotes"));
                        txt_qc.setText(data.getString("curriculumComment"));
                        // The count text gets a "个" suffix, so a bigNum of 30 displays as "30个".
                        txt_minge.setText(data.getString("bigNum") + "个");
                        txt_hs.setText(data.getString("snum") + "个");
                        txt_jz.setText(data.getString("joinTime"));
                        // These four values are kept in fields because the click handlers created
                        // below read them later, when the user taps.
                        status = data.getInt("status");
                        NumType = data.getString("numType");
                        JoinStatus = data.getString("joinStatus");
                        startTime = data.getString("startTime");
                        // curriculumStatus 1 turns the page into an assessment view. It hides
                        // lin_2, lin_3 and lin_s, relabels the time, date and place captions,
                        // replaces the quota text with allStudentNum, and lists the invigilators.
                        if (curriculumStatus == 1) {
                            lin_2.setVisibility(View.GONE);
                            lin_3.setVisibility(View.GONE);
                            lin_s.setVisibility(View.GONE);
                            txt_s.setText("参考人数");
                            txt_minge.setText((data.getInt("allStudentNum") + "个"));
                            txt_sshijian.setText("考核时间");
                            txt_sriqi.setText("考核日期");
                            txt_ddian.setText("考核地点");
                            ling_jiankao.setVisibility(View.VISIBLE);
                            // Names are joined with commas and no trailing comma, because the last
                            // index is appended bare. Names A, B, C give "A,B,C", one name gives
                            // just that name, and an empty array gives "".
                            JSONArray invigilateList = data.getJSONArray("invigilateList");
                            String jiankao = "";
                            for (int i = 0; i < invigilateList.length(); i++) {
                                JSONObject invigilate = invigilateList.getJSONObject(i);
                                if (i == invigilateList.length() - 1) {
                                    jiankao = jiankao + invigilate.getString("invigilateName");
                                } else {
                                    jiankao = jiankao + invigilate.getString("invigilateName") + ",";
                                }
                            }
                            txt_jiankao.setText(jiankao);
                            // The evaluator list is shown only for assessments with
                            // anonymousStatus 0; otherwise ling_pingjia keeps its layout
                            // visibility. A missing "evaluateList" key throws into the catch
                            // below.
                            if (anonymousStatus == 0) {
                                ling_pingjia.setVisibility(View.VISIBLE);
                                JSONArray evaluateList = data.getJSONArray("evaluateList");
                                String evaluate = "";
                                for (int i = 0; i < evaluateList.length(); i++) {
                                    JSONObject eva = evaluateList.getJSONObject(i);
                                    if (i == evaluateList.length() - 1) {
                                        evaluate = evaluate + eva.getString("evaluateName");
                                    } else {
                                        evaluate = evaluate + eva.getString("evaluateName") + ",";
                                    }
                                }
                                txt_pingjiaren1.setText(evaluate);
                            }
                        }
                        //按钮状态随 status 切换
                        if (status == 0) {
                            btn_type.setVisibility(View.VISIBLE);
                            btn_type.setText("去报名");
                            btn_type.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Status 0 shows an enroll button whose tap only toasts the
                                    // formatted startTime.
                                    String startTimeText = timesToStrAMorPM(startTime);
                                    Toast.makeText(EnrollAllActivity.this, startTimeText, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        if (status == 1) {
                            btn_type.setVisibility(View.VISIBLE);
                            btn_type.setText("去报名");
                            btn_type.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // NumType "1" means the quota message is shown. NumType "0"
                                    // with JoinStatus "0" gives the ineligible message. NumType
                                    // "0" with any other JoinStatus opens EnrollActivity and
                                    // closes this screen. Any other NumType value does nothing on
                                    // tap.
                                    if ("1".equals(NumType)) {
                                        Toast.makeText(EnrollAllActivity.this, "已达到最大报名人数，具体情况请联系管理人员", Toast.LENGTH_LONG).show();
                                    } else if ("0".equals(NumType)) {
                                        if ("0".equals(JoinStatus)) {
                                            Toast.makeText(EnrollAllActivity.this, "该课程当前您不满足报名条件，详情请联系管理人员", Toast.LENGTH_LONG).show();
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(EnrollAllActivity.this, EnrollActivity.class);
                                            intent.putExtra("id", id);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            });
                        }
                        if (status == 2) {
                            // Status 2 only reveals img_b, with no button.
                            img_b.setVisibility(View.VISIBLE);
                        }
                        // Statuses 3 and 4 share the grey badge layout and differ only in the text
                        // and in whether drawable d or b is the icon.
                        if (status == 3) {
                            lin_type.setVisibility(View.VISIBLE);
                            btn_b.setText("待点名");
                            lin_type.setBackground(getResources().getDrawable(R.drawable.gray_line_shape));
                            btn_b.setTextColor(getResources().getColor(R.color.lightslategray));
                            img_y.setVisibility(View.VISIBLE);
                            img_y.setBackground(getResources().getDrawable(R.drawable.d));
                        }
                        if (status == 4) {
                            lin_type.setVisibility(View.VISIBLE);
                            btn_b.setText("已点名");
                            lin_type.setBackground(getResources().getDrawable(R.drawable.gray_line_shape));
                            btn_b.setTextColor(getResources().getColor(R.color.lightslategray));
                            img_y.setVisibility(View.VISIBLE);
                            img_y.setBackground(getResources().getDrawable(R.drawable.b));
                        }
                        if (status == 5) {
                            btn_type.setVisibility(View.VISIBLE);
                            btn_type.setText("上传视频");
                            btn_type.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // data is captured from the response when the handler is
                                    // created and is read on each tap. videoStatus "0" opens the
                                    // upload screen. "1" and "3" toast the matching reason. A
                                    // missing key or any other value does nothing.
                                    if (data.has("videoStatus")) {
                                        try {
                                            if ("0".equals(data.getString("videoStatus"))) {
                                                Intent intent = new Intent();
                                                intent.setClass(EnrollAllActivity.this, UploadVodActivity.class);
                                                intent.putExtra("id", id);
                                                startActivity(intent);
                                                finish();
                                            } else if (data.getString("videoStatus").equals("1")) {
                                                Toast.makeText(EnrollAllActivity.this, "已经超过视频上传的限制时间，若想继续上传请联系导师。", Toast.LENGTH_SHORT).show();
                                            } else if (data.getString("videoStatus").equals("3")) {
                                                Toast.makeText(EnrollAllActivity.this, "未到课不可上传视频", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }
                            });
                        }
                        if (status == 6) {
                            btn_type.setVisibility(View.VISIBLE);
                            btn_type.setText("查看评价");
                            btn_type.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(EnrollAllActivity.this, UploadVodVIewActivity.class);
                                    intent.putExtra("id", id);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                        // Status 7 shows the grey badge with its text but hides img_y.
                        if (status == 7) {
                            lin_type.setVisibility(View.VISIBLE);
                            img_y.setVisibility(View.GONE);
                            lin_type.setBackground(getResources().getDrawable(R.drawable.gray_line_shape));
                            btn_b.setText("已取消");
                            btn_b.setTextColor(getResources().getColor(R.color.lightslategray));
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The error toast sits a fifth of the screen height above the bottom; for example,
                // a display 1920 px high gives a 384 px offset.
                int heights = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(EnrollAllActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, heights / 5);
                toast.show();
            }

        }

        //onCancelled方法用于在取消执行中的任务时更改UI
        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Filled in from the response by onPostExecute; anonymousStatus is only consulted when
     * curriculumStatus is 1.
     */
    int curriculumStatus;
    int anonymousStatus;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Converts a time in seconds, given as a decimal string, into "…年…月…日" plus a 上午 or 下午 hour
     * and the stop-enrollment text. Long.parseLong throws NumberFormatException for a non-numeric
     * string.
     */
    public static String timesToStrAMorPM(String times) {
        // Seconds become milliseconds, and six hours (21,600,000 ms) are subtracted. For example,
        // "86400" gives 86,400,000 − 21,600,000 = 64,800,000 ms. The calendar then reads it in the
        // device's default time zone.
        long lt = Long.parseLong(times) * 1000 - 6 * 60 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lt);
        int ye = calendar.get(Calendar.YEAR);
        int mo = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so one is added to print the month as people number it.
        mo++;
        int da = calendar.get(Calendar.DAY_OF_MONTH);
        int ho = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        int se = calendar.get(Calendar.SECOND);
        String str = ye + "年" + mo + "月" + da + "日";
        // The hour stays in 24-hour form, and only the prefix changes. An hour of 18 gives
        // "下午18点", while an hour of 9 gives "上午9点". Minutes and seconds are not printed.
        if (ho >= 12) {
            str += "下午" + ho + "点";
        } else {
            str += "上午" + ho + "点";
        }
        str += "已经停止报名";
        return str;
    }
}
