/*
 * Shows one course record fetched by the "id" extra, including its videos, its people and any
 * score. onCreate binds views and reads the token (initView), asks for storage permissions, then
 * starts HttpTask. Its onPostExecute parses the JSON reply on the main thread and fills the texts.
 * It switches labels when curriculumStatus is 1, joins invigilator and evaluator names, and builds
 * listVideo for getImg, whose up to three tiles open VodPlayerActivity. initView must run before
 * the task, because the request needs the token and the reply writes into the bound views.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.VideoInfo;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.activity.VodPlayerActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

public class UploadVodVIewActivity extends BaseActivity {

    private ImageButton btn_back;
    private RelativeLayout rel1, rel2, rel3;
    /**
     * Empty until initView reads it from the "loginUser" preferences; an empty value still goes
     * into the request query as-is.
     */
    private String token = "";
    /**
     * Filled only by onPostExecute and read by getImg and the tile click listeners; it is appended
     * to, never cleared, so it holds one entry per item of the reply's videoList.
     */
    private List<VideoInfo> listVideo = new ArrayList<>();
    /**
     * Replaced by getIntent() in onCreate, so the initial new Intent() is only a placeholder until
     * then.
     */
    private Intent intent = new Intent();
    private LinearLayout lin_s, ling_pingjia, pingjia, ling_jiankao, laoshipingfen, laoshipingyu;
    private TextView txt_pingjiaren1, txt_jiankao, txt_ddian, txt_sshijian, txt_sriqi;
    /**
     * Sent as the "id" query parameter, and, when curriculumStatus is 1, passed to
     * ScoreDetailAllActivity under the studentCurriculumXieheId key.
     */
    private  String curriculumId;
    /**
     * Both stay 0 until a successful reply, so a tap on the score link before then takes the
     * ScoreDetailActivity branch.
     */
    int curriculumStatus, anonymousStatus;
    /**
     * Set only when the reply's commentStatus is not "0"; otherwise they stay null and are passed
     * as null extras. score keeps the "分" suffix, e.g. "86分".
     */
    private  String studentCurriculumXieheId,score;
    private SharedPreferences tSharedPreferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_uploadview);
        intent= getIntent();
        curriculumId= intent.getStringExtra("id");
        // Must precede HttpTask: it loads the token used in the request URL and binds every view
        // that onPostExecute writes to.
        initView();
        // The grant result is not acted on; the course fetch below starts right away, whether or
        // not access is granted.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // 当所有权限都允许之后，返回true；否则返回false。

                    }
                });
        // Executed with no arguments; doInBackground ignores its params and builds the request
        // from the token and curriculumId fields.
        new HttpTask().execute();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        // Private preferences file "loginUser"; a missing "token" key yields the empty string
        // rather than null.
        tSharedPreferences=getSharedPreferences("loginUser", MODE_PRIVATE);
        token=tSharedPreferences.getString("token","");
        btn_back = findViewById(R.id.btn_back);
        rel1 = findViewById(R.id.rel1);
        rel2 = findViewById(R.id.rel2);
        rel3 = findViewById(R.id.rel3);
        lin_s = findViewById(R.id.lin_s);
        txt_pingjiaren1 = findViewById(R.id.txt_pingjiaren1);
        ling_pingjia = findViewById(R.id.ling_pingjia);
        txt_jiankao = findViewById(R.id.txt_jiankao);
        txt_ddian = findViewById(R.id.txt_ddian);
        txt_sshijian = findViewById(R.id.txt_sshijian);
        txt_sriqi = findViewById(R.id.txt_sriqi);
        pingjia = findViewById(R.id.pingjia);
        ling_jiankao = findViewById(R.id.ling_jiankao);
        laoshipingfen = findViewById(R.id.laoshipingfen);
        laoshipingyu = findViewById(R.id.laoshipingyu);

        imgbtn_2 = findViewById(R.id.imgbtn_2);
        imgbtn_3 = findViewById(R.id.imgbtn_3);
        imgbtn_1 = findViewById(R.id.imgbtn_1);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        txt_laoshipingfen = findViewById(R.id.txt_laoshipingfen);
        txt_time_1 = findViewById(R.id.txt_time_1);
        txt_time_2 = findViewById(R.id.txt_time_2);
        txt_time_3 = findViewById(R.id.txt_time_3);
        txt_kc = findViewById(R.id.txt_kc);
        txt_rq = findViewById(R.id.txt_rq);
        txt_sj = findViewById(R.id.txt_sj);
        txt_dd = findViewById(R.id.txt_dd);
        txt_ls = findViewById(R.id.txt_ls);
        txt_df = findViewById(R.id.txt_df);
        txt_pingfen = findViewById(R.id.txt_pingfen);
        txt_pingyu = findViewById(R.id.txt_pingyu);
        // Html.fromHtml turns the <u> tag into an underline span, so the score link renders
        // underlined.
        txt_df.setText(Html.fromHtml("<u>得分细则</u>")); //下划线
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }

        });
        // Picks the detail screen from curriculumStatus. Status 1 opens ScoreDetailAllActivity
        // with the course id; any other value opens ScoreDetailActivity with the reply's
        // studentCurriculumXieheId. Both get the suffixed score string.
        txt_df.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curriculumStatus == 1){
                    Intent intent = new Intent();
                    intent.setClass(UploadVodVIewActivity.this, ScoreDetailAllActivity.class);
                    intent.putExtra("studentCurriculumXieheId", curriculumId);
                    intent.putExtra("score", score);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(UploadVodVIewActivity.this, ScoreDetailActivity.class);
                    intent.putExtra("studentCurriculumXieheId", studentCurriculumXieheId);
                    intent.putExtra("score", score);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Declared after initView, which assigns them; Java field order does not matter for this.
     */
    ImageView img_1, img_2, img_3;
    private ImageButton imgbtn_1, imgbtn_2, imgbtn_3;
    private TextView txt_time_1, txt_time_2, txt_time_3, txt_kc, txt_rq, txt_sj, txt_dd, txt_ls, txt_df, txt_pingfen, txt_pingyu,txt_laoshipingfen;

    /**
     * Lays out the video tiles from listVideo's size, case by case. 0 hides all three rows, and 1,
     * 2 or 3 show that many rows with cover, duration and a play button. A size above 3 matches no
     * branch, so the rows keep their layout visibility.
     */
    private void getImg() {
        // Called from onPostExecute after an asynchronous fetch, when the activity may already be
        // finishing or destroyed; Glide and view updates are skipped then.
        if (isDestroy(this)) return;
        if (listVideo.size() == 0) {//无视频
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
        } else if (listVideo.size() == 1) {//一个视频
            // An empty cover URL skips the Glide load and leaves the ImageView's layout image;
            // only the exact empty string is skipped.
            if (!"".equals(listVideo.get(0).getCoverURL()))
                Glide.with(this).load(listVideo.get(0).getCoverURL()).into(img_1);
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
            // Duration arrives as a decimal string and is truncated, not rounded, to whole
            // seconds: "125.7" gives 125, which generateTime shows as "02:05".
            int seconds1 = (int) Double.parseDouble(listVideo.get(0).getDuration());
            txt_time_1.setText(generateTime(seconds1, false));
            // The listener reads listVideo.get(0) at tap time. The play URL goes in "value",
            // "candown" is true, and the bundle's isVlmsOnline flag is merged into the same
            // extras.
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVodVIewActivity.this, VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listVideo.get(0).getAliPlayUrl());
                    intent.putExtra("candown", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (listVideo.size() == 2) {//两个视频
            rel1.setVisibility(View.VISIBLE);
            if (!"".equals(listVideo.get(0).getCoverURL()))
                Glide.with(this).load(listVideo.get(0).getCoverURL()).into(img_1);
            if (!"".equals(listVideo.get(1).getCoverURL()))
                Glide.with(this).load(listVideo.get(1).getCoverURL()).into(img_2);
            rel2.setVisibility(View.VISIBLE);
            double duration1, duration2;
            duration1 = Double.parseDouble(listVideo.get(0).getDuration());
            duration2 = Double.parseDouble(listVideo.get(1).getDuration());
            int seconds1 = (int) duration1;
            int seconds2 = (int) duration2;
            txt_time_1.setText(generateTime(seconds1, false));
            txt_time_2.setText(generateTime(seconds2, false));
            rel3.setVisibility(View.GONE);
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVodVIewActivity.this, VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listVideo.get(0).getAliPlayUrl());
                    intent.putExtra("candown", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVodVIewActivity.this, VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listVideo.get(1).getAliPlayUrl());
                    intent.putExtra("candown", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (listVideo.size() == 3) {//三个视频
            if (!"".equals(listVideo.get(0).getCoverURL()))
                Glide.with(this).load(listVideo.get(0).getCoverURL()).into(img_1);
            rel1.setVisibility(View.VISIBLE);
            if (!"".equals(listVideo.get(1).getCoverURL()))
                Glide.with(this).load(listVideo.get(1).getCoverURL()).into(img_2);
            rel2.setVisibility(View.VISIBLE);
            if (!"".equals(listVideo.get(2).getCoverURL()))
                Glide.with(this).load(listVideo.get(2).getCoverURL()).into(img_3);
            rel3.setVisibility(View.VISIBLE);
            double duration1, duration2, duration3;
            duration1 = Double.parseDouble(listVideo.get(0).getDuration());
            duration2 = Double.parseDouble(listVideo.get(1).getDuration());
            duration3 = Double.parseDouble(listVideo.get(2).getDuration());
            int seconds1 = (int) duration1;
            int seconds2 = (int) duration2;
            int seconds3 = (int) duration3;
            txt_time_1.setText(generateTime(seconds1, false));
            txt_time_2.setText(generateTime(seconds2, false));
            txt_time_3.setText(generateTime(seconds3, false));
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVodVIewActivity.this, VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listVideo.get(0).getAliPlayUrl());
                    intent.putExtra("candown", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVodVIewActivity.this, VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listVideo.get(1).getAliPlayUrl());
                    intent.putExtra("candown", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            imgbtn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UploadVodVIewActivity.this, VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listVideo.get(2).getAliPlayUrl());
                    intent.putExtra("candown", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Runs the course request off the main thread. onPostExecute runs on the main thread, so all
     * view updates and the listVideo fill happen there.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Builds a path with the token and curriculumId as query parameters. The returned body
            // string is handed unchanged to onPostExecute as result.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumInfo?token=" + token + "&id=" + curriculumId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(final String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                // Only code "2000" fills the screen; any other code leaves the views as the layout
                // set them, with no message shown.
                String code = object.getString("code");
                // The value is discarded, but getString throws when "msg" is absent, which sends
                // the reply to the catch block.
                object.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = object.getJSONObject("data");
                    curriculumStatus = data.getInt("curriculumStatus");
                    anonymousStatus = data.getInt("anonymousStatus");
                    // Status 1 switches the screen to assessment mode. It hides lin_s, relabels
                    // time, date and place as assessment fields, and shows the invigilator row.
                    if (curriculumStatus == 1){
                        lin_s.setVisibility(View.GONE);
                        txt_sshijian.setText("考核时间");
                        txt_sriqi.setText("考核日期");
                        txt_ddian.setText("考核地点");
                        ling_jiankao.setVisibility(View.VISIBLE);
                        JSONArray invigilateList = data.getJSONArray("invigilateList");
                        String evaluatorNames = "";
                        String invigilatorNames = "";
                        // Joins names with commas and no trailing comma: names "A","B","C" give
                        // "A,B,C"; an empty array gives "".
                        for (int i = 0; i < invigilateList.length(); i++) {
                            JSONObject invigilator= invigilateList.getJSONObject(i);
                            if (i ==invigilateList.length()-1){
                                invigilatorNames=invigilatorNames+invigilator.getString("invigilateName");
                            }else {
                                invigilatorNames=invigilatorNames+invigilator.getString("invigilateName")+",";
                            }

                        }
                        txt_jiankao.setText(invigilatorNames);
                        // Evaluator names are shown only when anonymousStatus is 0, and only in
                        // assessment mode; other values leave the evaluator row as the layout set
                        // it.
                        if (anonymousStatus ==0 ){
                            ling_pingjia.setVisibility(View.VISIBLE);
                            JSONArray evaluateList = data.getJSONArray("evaluateList");

                            for (int i = 0; i < evaluateList.length(); i++) {
                                JSONObject evaluator= evaluateList.getJSONObject(i);
                                if (i ==evaluateList.length()-1){
                                    evaluatorNames=evaluatorNames+evaluator.getString("evaluateName");
                                }else {
                                    evaluatorNames=evaluatorNames+evaluator.getString("evaluateName")+",";
                                }

                            }
                            txt_pingjiaren1.setText(evaluatorNames);
                        }
                    }
                    txt_kc.setText(data.getString("curriculumTitle"));
                    txt_rq.setText(data.getString("datas"));
                    txt_sj.setText(data.getString("times"));
                    txt_dd.setText(data.getString("address"));
                    txt_ls.setText(data.getString("trueName"));
                    // Each video needs videoCoverURL, aliPlayUrl and videoInfo.VideoBase.Duration.
                    // If any key is missing, the JSONException jumps to the catch, so getImg and
                    // the score section below are skipped.
                    JSONArray videoList = data.getJSONArray("videoList");
                    for (int i = 0; i < videoList.length(); i++) {
                        JSONObject video = videoList.getJSONObject(i);
                        VideoInfo videoItem = new VideoInfo();
                        videoItem.setCoverURL(video.getString("videoCoverURL"));
                        videoItem.setAliPlayUrl(video.getString("aliPlayUrl"));
                        JSONObject videoInfo = video.getJSONObject("videoInfo");
                        JSONObject videoBase = videoInfo.getJSONObject("VideoBase");
                        videoItem.setDuration(videoBase.getString("Duration"));
                        listVideo.add(videoItem);
                    }
                    // Runs only after the whole list is built, since its branches depend on the
                    // final size.
                    getImg();
                    // commentStatus "0" shows the rating entry block; any other value shows the
                    // teacher's score and comment from the same reply.
                    if (data.getString("commentStatus").equals("0")){
                        pingjia.setVisibility(View.VISIBLE);
                    }else {//以评价
                        laoshipingfen.setVisibility(View.VISIBLE);
                        laoshipingyu.setVisibility(View.VISIBLE);
                        // In assessment mode the comment row is hidden again and the score label
                        // reads as an average score.
                        if (curriculumStatus ==1 ) {
                            laoshipingyu.setVisibility(View.GONE);
                            txt_laoshipingfen.setText("平均得分");
                        }
                        txt_pingfen.setText(data.getString("score") + "分");
                        // Stored with the "分" suffix for the score link; studentCurriculumXieheId
                        // below is read only in this branch.
                        score=data.getString("score")+"分";
                        txt_pingyu.setText(data.getString("comment"));
                        studentCurriculumXieheId =data.getString("studentCurriculumXieheId");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Shows the parser's message in a long toast raised a fifth of the screen height
                // above the bottom, e.g. 1920 px tall gives a 384 px offset.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(UploadVodVIewActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();

            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * 将时长转换为字符串
     *
     * @param time         时长（秒）
     * @param alwaysShowHours 是否始终显示小时
     * @return 格式化后的时长
     */
    public static String generateTime(long time, boolean alwaysShowHours) {
        // Worked example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds, so "01:02:05"; 125
        // seconds gives "02:05". The hours field appears only when hours > 0 or alwaysShowHours is
        // true.
        int totalSeconds = (int) time;
        // Fields come from integer division, so hours are not capped at 24: 90000 seconds gives
        // "25:00:00".
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 || alwaysShowHours ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes,
                seconds) : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /***
     * 判断Activity 是否Destroy
     * @param mActivity
     * @return true:已销毁 false:没有销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // Counts a finishing activity as destroyed, and checks isDestroyed only on API 17 and
        // above, where that method exists; a null activity also returns true.
        if (mActivity== null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

}
