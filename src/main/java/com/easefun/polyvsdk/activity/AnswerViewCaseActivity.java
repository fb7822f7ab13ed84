/*
 * Runs a case exam as a swipeable quiz: it downloads the question list, shows one question per
 * ViewPager page, and submits every answer when the adapter reports a commit. init() reads the
 * course and case ids from the launching Intent and the token from the "loginUser" preferences,
 * wires the views, then starts HttpTask. HttpTask fills the shared question list and appends one
 * null entry as a trailing page. On commit, getSelectAnswer() serialises the answers, getCommit()
 * wraps them with the ids in a form body, and CommitAnswerCaseRunnable posts it. A successful
 * reply either finishes the screen or opens the result screen with the scored list.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AnswerViewCaseAdapter;
import com.easefun.polyvsdk.adapter.AssessmentGVCaseAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.easefun.polyvsdk.runnable.CommitAnswerCaseRunnable;
import com.easefun.polyvsdk.view.TipsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerViewCaseActivity extends Activity {
    private TextView txt_title;
    private ViewPager viewPager;
    private AnswerViewCaseAdapter adater;
    private String title;
    private TextView txt_mulu, txt_mulu_all;
    private LinearLayout lin, lin_d;
    private GridView gridview;
    private ImageButton btn_back, btn_back1;
    /**
     * Holds the launching Intent once init() has read it; the success callback declares its own
     * local Intent, so this field is not the one sent to the result screen.
     */
    private Intent intent;
    private String hospitalCoursewareId;
    private String hospitalCoursewareFileTitle;
    private String hospitalcaseId;
    private String hospitalcaseType;
    private String hospitalCoursewareFileId;
    private RelativeLayout rel_title;
    private SharedPreferences tSharedPreferences;
    /**
     * Empty until init() reads it from preferences; sent unchanged in both the list query and the
     * commit form, so a missing login still produces a request with an empty token.
     */
    private String token = "";
    private CommitAnswerCaseRunnable commitAnswerRunnable;
    /**
     * Passed to the result screen as-is; no shown code assigns it after this initial empty string.
     */
    private String examId = "";
    /**
     * Shared by reference with the pager adapter and every grid adapter, so they see HttpTask's
     * additions without being rebuilt. Once loaded, it holds one bean per question followed by a
     * single null placeholder, which is why every loop and count here stops at size() - 1.
     */
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList = new ArrayList<>();
    /**
     * Sent as the "type" query parameter of the question-list request; no shown code changes it
     * from 0.
     */
    private int type = 0;
    private int noAnswer = 0; //未答题的题号

    private String isShortAnswer = "0"; //是否是主观题考试 0不是，1是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs on every API level after the branch above and replaces its flags, so the window
        // ends up with fullscreen layout and a light status bar, without LAYOUT_STABLE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_answerviewcase);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here relies on that layout. The
     * listeners are attached before HttpTask starts, so they are in place when the data arrives.
     */
    private void init() {
        intent = new Intent();
        intent = getIntent();
        title = intent.getStringExtra("title");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        hospitalcaseType = intent.getStringExtra("hospitalcaseType");
        hospitalCoursewareId = intent.getStringExtra("hospitalCoursewareId");
        hospitalcaseId = intent.getStringExtra("hospitalcaseId");
        hospitalCoursewareFileId = intent.getStringExtra("hospitalCoursewareFileId");
        hospitalCoursewareFileTitle = intent.getStringExtra("hospitalCoursewareFileTitle");
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_mulu = (TextView) findViewById(R.id.txt_mulu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        // The "title" extra read above is discarded here; the courseware file title is what the
        // header shows and what the result screen receives.
        title = hospitalCoursewareFileTitle;
        txt_title.setText(title);
        txt_mulu_all = (TextView) findViewById(R.id.txt_mulu_all);
        lin = (LinearLayout) findViewById(R.id.lin);
        lin_d = (LinearLayout) findViewById(R.id.lin_d);
        btn_back1 = (ImageButton) findViewById(R.id.btn_back1);

        // Leaving discards progress, so the header back button asks first; only the left button
        // ("exit quiz") finishes the activity.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialog tipsDialog = new TipsDialog(AnswerViewCaseActivity.this, "退出测验", "您是否要退出本次测验？测试进度 将不会被保存", "退出测验", "继续测验");
                tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        finish();
                    }

                    @Override
                    public void btnRight() {

                    }
                });
                tipsDialog.show();
            }

        });

        // Closes the answer-sheet panel and brings back the header back button that the panel's
        // opener hid.
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_d.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
            }
        });

        gridview = (GridView) findViewById(R.id.gridview);

        // Opens the answer-sheet panel. It builds a fresh grid adapter over the shared list each
        // time, so the grid reflects answers given since it was last opened.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_back.setVisibility(View.GONE);
                lin_d.setVisibility(View.VISIBLE);
                AssessmentGVCaseAdapter adapter2 = new AssessmentGVCaseAdapter(AnswerViewCaseActivity.this, answerViewItemTiMuBeanList, true);
                gridview.setAdapter(adapter2);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Grid positions match pager positions because both read the same list in
                        // the same order.
                        viewPager.setCurrentItem(position);
                        lin_d.setVisibility(View.GONE);
                    }
                });
            }
        });


        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // kept built.
        viewPager.setOffscreenPageLimit(0);
        adater = new AnswerViewCaseAdapter(this, answerViewItemTiMuBeanList);
        viewPager.setAdapter(adater);
        adater.setSelceted(new AnswerViewCaseAdapter.onSelectNext() {
            @Override
            public void onSelect(int position) {
                // Lets the adapter move to the next question once an answer is picked; for the
                // last real question this lands on the placeholder page.
                viewPager.setCurrentItem(position + 1);
            }
        });

        adater.setNoTitle(new AnswerViewCaseAdapter.OnNoTitle() {
            @Override
            public void onNoTitle(boolean isNotitle) {
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The total leaves out the trailing null placeholder: 10 questions give a list of
                // 11 and show "/10".
                txt_mulu_all.setText("/" + (answerViewItemTiMuBeanList.size() - 1));
                int num = answerViewItemTiMuBeanList.size();

            }

            @Override
            public void onPageSelected(int position) {


                // The pager index is zero-based, so page 0 reads "1".
                txt_mulu.setText((position + 1) + "");

                txt_mulu_all.setText("/" + (answerViewItemTiMuBeanList.size() - 1));

                // the last page is the trailing null placeholder
                if (position == answerViewItemTiMuBeanList.size() - 1) {
                    // The placeholder page has no question, so the question header is hidden there
                    // and shown again on any other page.
                    rel_title.setVisibility(View.GONE);
                } else {
                    rel_title.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adater.setCommitAnswer(new AnswerViewCaseAdapter.commitAnswer() {
            @Override
            public void commit() {
                // Counts answered questions, skipping the trailing placeholder. With 5 questions
                // the list size is 6, the loop checks indices 0 to 4, and submission proceeds only
                // when the count reaches 5.
                int answeredCount = 0;

                for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
                    boolean over = answerViewItemTiMuBeanList.get(i).isOver();
                    if (over) {
                        answeredCount = answeredCount + 1;
                    }
                }


                if (answeredCount == answerViewItemTiMuBeanList.size() - 1) {

                    commitAnswerRunnable = new CommitAnswerCaseRunnable();
                    // getSelectAnswer() runs before getCommit() builds the form, and it can set
                    // isShortAnswer to "1"; this order is what puts the updated flag into the
                    // "isShortAnswer" form field.
                    commitAnswerRunnable.setFormBody(getCommit(getSelectAnswer()));
                    commitAnswerRunnable.setAnswerCommitinterface(new CommitAnswerCaseRunnable.AnswerCommitinterface() {
                        @Override
                        public void result(String result) {
                            try {
                                Log.e("result", "result");
                                JSONObject json = new JSONObject(result);
                                String code = json.getString("code");
                                String msg = json.getString("msg");
                                // "2000" is the success code the server returns in this API's
                                // replies; any other code shows the server's msg.
                                if ("2000".equals(code)) {

                                    // A subjective (type "5") exam has no score to show here, so
                                    // the screen simply closes.
                                    if (isShortAnswer.equals("1")) {
                                        finish();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(AnswerViewCaseActivity.this, AnswerResultCaseActivity.class);
                                        intent.putExtra("examId", examId);
                                        // score and ispass are read from the reply's "data"
                                        // object; ispass is turned into a String extra, while
                                        // score stays an int.
                                        intent.putExtra("examScore", json.getJSONObject("data").getInt("score"));
                                        intent.putExtra("ispass", json.getJSONObject("data").getInt("ispass") + "");
                                        intent.putExtra("title", title);

                                        if (isShortAnswer.equals("1")) {
                                            intent.putExtra("isJian", true);
                                        }

                                        intent.putExtra("title", title);
                                        intent.putExtra("examNote", json.getJSONObject("data").getString("examNote"));

                                        // Any question still not marked over gets an extra option
                                        // with item type 1 and is flagged over and answered. On
                                        // this path every question was already counted as over, so
                                        // the loop normally adds nothing.
                                        for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
                                            boolean over = answerViewItemTiMuBeanList.get(i).isOver();
                                            if (!over) {
                                                AnswerViewItemBean itemBean = new AnswerViewItemBean();
                                                itemBean.setItemType(1);
                                                answerViewItemTiMuBeanList.get(i).setOver(true);
                                                answerViewItemTiMuBeanList.get(i).setAnswer(true);
                                                answerViewItemTiMuBeanList.get(i).getAnswerViewItemBeanList().add(itemBean);
                                            }
                                        }
                                        // The list passes through the Intent through Java
                                        // serialisation, so the beans must be Serializable; it
                                        // still ends with the null placeholder.
                                        intent.putExtra("list", (Serializable) answerViewItemTiMuBeanList);

                                        intent.putExtra("hospitalcaseType", hospitalcaseType);
                                        intent.putExtra("hospitalCoursewareId", hospitalCoursewareId);
                                        intent.putExtra("hospitalcaseId", hospitalcaseId);
                                        intent.putExtra("hospitalCoursewareFileId", hospitalCoursewareFileId);
                                        intent.putExtra("hospitalCoursewareFileTitle", hospitalCoursewareFileTitle);

                                        startActivity(intent);
                                        // Finishing after starting the result screen means back
                                        // from the results does not return to this quiz.
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(AnswerViewCaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not JSON or lacks "code", "msg" or the data
                                // fields is reported as a network error, and the quiz stays open.
                                Toast.makeText(AnswerViewCaseActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();


                            }
                        }
                    });
                    commitAnswerRunnable.getCommitAnswer();
                } else {
                    // Some questions are still unanswered, so the answer sheet opens instead of
                    // submitting and the user can jump to a gap.
                    lin_d.setVisibility(View.VISIBLE);
                    AssessmentGVCaseAdapter adapter = new AssessmentGVCaseAdapter(AnswerViewCaseActivity.this, answerViewItemTiMuBeanList, true);
                    gridview.setAdapter(adapter);
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            viewPager.setCurrentItem(position);
                            lin_d.setVisibility(View.GONE);
                        }
                    });

                }


            }

            @Override
            public void unDa() {
                // Called by the adapter to open the same answer-sheet panel, with the same
                // jump-to-question behaviour as the one in commit().
                lin_d.setVisibility(View.VISIBLE);
                AssessmentGVCaseAdapter adapter = new AssessmentGVCaseAdapter(AnswerViewCaseActivity.this, answerViewItemTiMuBeanList, true);
                gridview.setAdapter(adapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        viewPager.setCurrentItem(position);
                        lin_d.setVisibility(View.GONE);
                    }
                });
            }
        });


        // Started last, so the adapter and pager listeners exist when onPostExecute fills the list
        // and calls notifyDataSetChanged.
        new HttpTask().execute();
    }

    /**
     * Builds the JSON array sent as "infoList", one object per real question. For a choice
     * question it collects the examOptionId of each selected option: options 11, 12 and 13 with 12
     * and 13 picked give "ansl":[12,13]. A type "5" question sends its free-text answer from
     * getDaAn() instead and switches the whole submission to subjective mode.
     */
    private String getSelectAnswer() {
        JSONArray answerArray = new JSONArray();
        for (int a = 0; a < answerViewItemTiMuBeanList.size() - 1; a++) {
            JSONObject answerJson = new JSONObject();


            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < answerViewItemTiMuBeanList.get(a).getAnswerViewItemBeanList().size(); i++) {
                    if (answerViewItemTiMuBeanList.get(a).getAnswerViewItemBeanList().get(i).isSelected()) {
                        Log.e("题号：", answerViewItemTiMuBeanList.get(a).getExamSubjectId() + "答案" + answerViewItemTiMuBeanList.get(a).getAnswerViewItemBeanList().get(i).getExamOptionId());
                        jsonArray.put(answerViewItemTiMuBeanList.get(a).getAnswerViewItemBeanList().get(i).getExamOptionId());
                    }
                }


                answerJson.put("examSubjectId", answerViewItemTiMuBeanList.get(a).getExamSubjectId());
                answerJson.put("examSubjectType", answerViewItemTiMuBeanList.get(a).getType());
                answerJson.put("right", answerViewItemTiMuBeanList.get(a).getExamSubjectTrueAnswer());
                answerJson.put("score", answerViewItemTiMuBeanList.get(a).getExamSubjectScore());
                // isTrue defaults to 0 and becomes 1 only for non-subjective questions whose bean
                // reports isTure(); subjective answers always go out with 0.
                answerJson.put("isTrue", 0);
                if (!answerViewItemTiMuBeanList.get(a).getType().equals("5")) {
                    if (answerViewItemTiMuBeanList.get(a).isTure()) {
                        answerJson.put("isTrue", 1);
                    }
                    answerJson.put("ansl", jsonArray);
                }
                if (answerViewItemTiMuBeanList.get(a).getType().equals("5")) {
                    // Once set here, the flag is not reset within this activity, and the success
                    // callback later reads it to choose between closing and showing results.
                    isShortAnswer = "1";
                    answerJson.put("ansl", answerViewItemTiMuBeanList.get(a).getDaAn());
                }
                // The put sits inside the try, so a question whose fields raise JSONException is
                // left out of the array instead of stopping the whole submission.
                answerArray.put(answerJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        Log.e("All", answerArray.toString());
        return answerArray.toString();
    }

    /**
     * Fetches the exam's question list in the background and, on the main thread, turns it into
     * the beans that back the pager.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... params) {//进行后台的耗时操作
            // Every id comes from the launching Intent and is concatenated into the query as-is;
            // the base address is supplied by OkHttpClientRequest.
            String result = OkHttpClientRequest.get().GetRequest("hospitalCoursewareExamMenuList?type=" + type
                    + "&token=" + token + "&hospitalCaseType=" + hospitalcaseType + "&hospitalCaseId=" + hospitalcaseId
                    + "&hospitalCoursewareId=" + hospitalCoursewareId + "&hospitalCoursewareFileId=" + hospitalCoursewareFileId);
            return result;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {//后台任务执行完，前台显示更新
            try {
                Log.e("result", "result");
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                String msg = json.getString("msg");
                // With any other code nothing is added, so the list stays empty, with no
                // placeholder, and the pager shows no pages.
                if ("2000".equals(code)) {

                    JSONArray subjectArray = json.getJSONObject("data").getJSONArray("list");

                    // Records the index of the first question whose "selected" array is present
                    // but empty. Questions without a "selected" key never count, so noAnswer stays
                    // 0 when none qualify.
                    boolean firstNoAnswer = true;
                    for (int a = 0; a < subjectArray.length(); a++) {
                        JSONObject subject = subjectArray.getJSONObject(a);
                        AnswerViewItemTiMuBean answerViewItemTiMuBean = new AnswerViewItemTiMuBean();
                        answerViewItemTiMuBean.setExamSubjectId(subject.getInt("examSubjectId"));
                        answerViewItemTiMuBean.setTitle(subject.getString("examSubjectTitle"));
                        answerViewItemTiMuBean.setType(subject.getString("examSubjectType"));

                        answerViewItemTiMuBean.setExamSubjectScore(subject.getString("examSubjectScore"));

                        answerViewItemTiMuBean.setExamSubjectAnalysis(subject.getString("examSubjectAnalysis"));
                        answerViewItemTiMuBean.setExamSubjectOrders(subject.getString("examSubjectOrders"));

                        JSONArray trueAnswerArray = subject.getJSONArray("examSubjectTrueAnswer");
                        List<String> trueAnswers = new ArrayList<>();
                        for (int i = 0; i < trueAnswerArray.length(); i++) {
                            trueAnswers.add(trueAnswerArray.get(i).toString());
                        }

                        answerViewItemTiMuBean.setExamSubjectTrueAnswer(trueAnswers);
                        List<String> answerList = new ArrayList<>();
                        answerViewItemTiMuBean.setAnswerDUO(answerList);

                        // Only type "1" marks every option as single-choice; each other type
                        // leaves that flag false on its options.
                        boolean isDan = "1".equals(subject.getString("examSubjectType"));

                        JSONArray examSubjectImg = subject.getJSONArray("examSubjectImg");
                        List<String> imgList = new ArrayList<>();
                        for (int i = 0; i < examSubjectImg.length(); i++) {
                            imgList.add(examSubjectImg.get(i).toString());
                        }

                        answerViewItemTiMuBean.setImgList(imgList);

                        List<String> selectedList = new ArrayList<>();

                        if (subject.has("selected")) {
                            JSONArray selected = subject.getJSONArray("selected");

                            if (selected.length() == 0 && firstNoAnswer) {
                                noAnswer = a;
                                firstNoAnswer = false;
                            }
                            for (int i = 0; i < selected.length(); i++) {
                                selectedList.add(selected.get(i).toString());
                            }
                            answerViewItemTiMuBean.setSelectedList(selectedList);
                        }


                        List<AnswerViewItemBean> answerViewItemBeanList = new ArrayList<>();

                        JSONArray optionArray = subject.getJSONArray("childList");
                        for (int i = 0; i < optionArray.length(); i++) {
                            JSONObject option = optionArray.getJSONObject(i);
                            AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                            answerViewItemBean.setExamOptionId(option.getInt("examOptionId"));
                            answerViewItemBean.setTitle(option.getString("examOptionTitle"));
                            answerViewItemBean.setType("1");
                            answerViewItemBean.setValue(option.getString("examOptionValue"));
                            // Each option carries its question's single-choice flag, so the
                            // adapter can decide per option whether a pick clears other picks.
                            answerViewItemBean.setDan(isDan);
                            answerViewItemBean.setItemType(0);

                            // Only the exact string "0" means wrong; any other value, including an
                            // empty string, marks the option correct.
                            if (option.getString("examOptionIsTrue").equals("0")) {
                                answerViewItemBean.setExamOptionIstrue(false);
                            } else {
                                answerViewItemBean.setExamOptionIstrue(true);
                            }

                            answerViewItemBean.setSelected(false);
                            // Restores earlier choices by comparing strings: a selected entry "12"
                            // matches an option whose examOptionId is 12, because the id is turned
                            // into "12" before equals.
                            for (int a2 = 0; a2 < selectedList.size(); a2++) {
                                if (selectedList.get(a2).equals("" + option.getInt("examOptionId"))) {
                                    answerViewItemBean.setSelected(true);
                                }
                            }
                            answerViewItemBeanList.add(answerViewItemBean);


                        }

                        answerViewItemTiMuBean.setAnswerViewItemBeanList(answerViewItemBeanList);

                        answerViewItemTiMuBeanList.add(answerViewItemTiMuBean);
                    }

                    // trailing placeholder page
                    answerViewItemTiMuBeanList.add(null);
                    adater.notifyDataSetChanged();

                }


            } catch (JSONException e) {
                e.printStackTrace();

                // A malformed reply shows the parser's message and closes the screen, because
                // there is nothing to answer.
                Toast.makeText(AnswerViewCaseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Wraps the answer JSON with the token, case ids and exam mode in a form-encoded body.
     * isShortAnswer must be read after getSelectAnswer() has run, which the commit path ensures by
     * building infoList first.
     */
    private FormBody getCommit(String infoList) {
        FormBody body = new FormBody.Builder()
                .add("token", "" + token)
                .add("hospitalCaseId", hospitalcaseId)
                .add("hospitalCoursewareId", hospitalCoursewareId)
                .add("hospitalCoursewareFileId", hospitalCoursewareFileId)
                .add("hospitalCaseType", hospitalcaseType)
                .add("isShortAnswer", isShortAnswer)
                .add("infoList", infoList)
                .build();

        return body;

    }

    /**
     * Back gets the same confirm-before-exit dialog as the header button. The method returns true
     * for every key code, so no key event falls through to the default handling, including back's
     * default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TipsDialog tipsDialog = new TipsDialog(AnswerViewCaseActivity.this, "退出测验", "您是否要退出本次测验？测试进度 将不会被保存", "退出测验", "继续测验");
            tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void btnLeft() {
                    finish();
                }

                @Override
                public void btnRight() {

                }
            });
            tipsDialog.show();
        }

        return true;
    }

}
