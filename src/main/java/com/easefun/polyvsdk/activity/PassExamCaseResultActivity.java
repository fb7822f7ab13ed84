/*
 * Shows the graded result of one case-exam attempt. It reads the courseware, case and attempt ids
 * from the launching intent and the login token from the "loginUser" preferences, then an HttpTask
 * fetches the attempt's questions from hospitalCoursewareExamMenuList. onPostExecute turns each
 * question into an AnswerViewItemTiMuBean, adding option beans for every type other than "5". It
 * fills the list shared with the grid adapter and shows the score as a percentage of the summed
 * question scores. Tapping a grid cell or the review button passes that same list to
 * AnswerResultViewCaseActivity, while the retry button opens AnswerViewCaseActivity and closes
 * this screen.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AssessmentGVCaseAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.easefun.polyvsdk.view.progressbar.CircleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassExamCaseResultActivity extends Activity {

    private TextView textView;

    private String token;

    //做完时间
    private String examNote = "";
    private AssessmentGVCaseAdapter assessmentGVAdapter;
    private GridView gridview;

    /**
     * Shared by reference with assessmentGVAdapter, so onPostExecute only has to add to it and
     * call notifyDataSetChanged. After a successful load it ends with one trailing null entry, and
     * that entry also travels inside the "list" extra.
     */
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList = new ArrayList<AnswerViewItemTiMuBean>();
    private Button btn_cuo;
    private Button btn_zaici;


    private TextView txt_content;
    private LinearLayout lin;

    /**
     * Holds 100 until the response arrives. onPostExecute then sets it to the raw score and later
     * converts it to a percentage.
     */
    private int examScore;

    private Intent startIntent;

    private ImageButton btn_back;
    private String hospitalcaseId;
    private String hospitalcaseType;
    private String userExamId = "";
    private String hospitalCoursewareId;
    private String hospitalCoursewareFileId;
    private String hospitalCoursewareFileTitle;
    private SharedPreferences tSharedPreferences;

    private CircleBarView circleBarView;

    private String ExamId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout is drawn under a transparent status bar. The
        // unconditional call below replaces these visibility flags rather than adding to them, so
        // LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR (dark icons) is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(//布局延伸到状态栏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);  //设置状态栏背景色
        }

        //设置状态栏黑色字体
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_answerresult_case);
        init();
    }

    private void init() {
        // The new Intent is discarded at once; startIntent ends up as the launching intent, which
        // the click handlers read again later for "title".
        startIntent = new Intent();
        startIntent = getIntent();
        examScore = 100;

        hospitalcaseType = startIntent.getStringExtra("hospitalcaseType");
        hospitalCoursewareId = startIntent.getStringExtra("hospitalCoursewareId");
        hospitalcaseId = startIntent.getStringExtra("hospitalcaseId");
        hospitalCoursewareFileId = startIntent.getStringExtra("hospitalCoursewareFileId");
        hospitalCoursewareFileTitle = startIntent.getStringExtra("hospitalCoursewareFileTitle");
        userExamId = startIntent.getStringExtra("userExamId");
        // Normalised to an empty string because string concatenation in the request URL would
        // otherwise insert the text "null".
        if (userExamId == null) {
            userExamId = "";
        }

        tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);
        //读取登录令牌
        token = tSharedPreferences.getString("token", "");


        circleBarView = (CircleBarView) findViewById(R.id.circle_view);
        textView = (TextView) findViewById(R.id.text);
        txt_content = (TextView) findViewById(R.id.txt_content);
        // examNote is still empty here; the real note is set from hospitalExamNote once the
        // response arrives.
        txt_content.setText(examNote);

        gridview = (GridView) findViewById(R.id.gridview);

        btn_cuo = (Button) findViewById(R.id.btn_cuo);
        btn_zaici = (Button) findViewById(R.id.btn_zaici);


        // Opens the review screen at position 0 with the full question list. It takes the title
        // from the launching intent's "title" extra, whereas a grid tap uses
        // hospitalCoursewareFileTitle.
        btn_cuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PassExamCaseResultActivity.this, AnswerResultViewCaseActivity.class);
                intent.putExtra("p", 0);
                intent.putExtra("title", startIntent.getStringExtra("title"));
                intent.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                startActivity(intent);

            }
        });

        // Starts a new attempt of type "2" for the same case and courseware. It forwards the ids
        // received in this screen's intent, then finishes this screen so Back does not return to
        // the old result.
        btn_zaici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PassExamCaseResultActivity.this, AnswerViewCaseActivity.class);
                intent.putExtra("title", startIntent.getStringExtra("title"));
                intent.putExtra("examId", ExamId);
                intent.putExtra("type", "2");
                intent.putExtra("hospitalcaseType", hospitalcaseType);
                intent.putExtra("hospitalCoursewareId", hospitalCoursewareId);
                intent.putExtra("hospitalcaseId", hospitalcaseId);
                intent.putExtra("hospitalCoursewareFileId", hospitalCoursewareFileId);
                intent.putExtra("hospitalCoursewareFileTitle", hospitalCoursewareFileTitle);
                startActivity(intent);
                finish();
            }
        });

        gridview.setFocusable(false);
        assessmentGVAdapter = new AssessmentGVCaseAdapter(PassExamCaseResultActivity.this, answerViewItemTiMuBeanList, false);
        gridview.setAdapter(assessmentGVAdapter);
        // The grid position i is passed as "p", so the review screen opens on the tapped question;
        // the positions line up with answerViewItemTiMuBeanList.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(PassExamCaseResultActivity.this, AnswerResultViewCaseActivity.class);
                intent.putExtra("p", i);
                intent.putExtra("title", hospitalCoursewareFileTitle);
                intent.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                startActivity(intent);
            }
        });


        lin = (LinearLayout) findViewById(R.id.lin);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the placeholder 100 until onPostExecute overwrites it, and hides lin for as long
        // as the screen is open.
        textView.setText(examScore + "");
        lin.setVisibility(View.GONE);

        // The request runs off the main thread, and every view update happens in onPostExecute on
        // the UI thread.
        new HttpTask().execute();

    }

    // Method for checking whether two list are equals or not.
    public static <T extends Comparable<T>> boolean compare(List<T> list1, List<T> list2) {

        //check for sizes
        if (list1.size() != list2.size())
            return false;

        //sort the lists
        Collections.sort(list1);
        Collections.sort(list2);

        //compare the lists
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i)))
                return false;
        }
        return true;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the endpoint path and query are given here. The query string is built by plain
            // concatenation, so every value is inserted exactly as it is held.
            OkHttpClientRequest request = OkHttpClientRequest.get();

            String result = request.GetRequest("hospitalCoursewareExamMenuList?type=1&token=" + token
                    + "&hospitalCaseType=" + hospitalcaseType + "&hospitalCaseId=" + hospitalcaseId
                    + "&hospitalCoursewareId=" + hospitalCoursewareId + "&hospitalCoursewareFileId=" + hospitalCoursewareFileId
                    + "&userExamId=" + userExamId
            );


            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Log.e("result", "result");
                // A missing "code" or "msg" key throws JSONException, which goes to the catch
                // below: it shows a toast and closes the screen. Any code other than "2000" falls
                // through with nothing changed, leaving the placeholder score and an empty grid.
                JSONObject jsonObj = new JSONObject(result);
                String code = jsonObj.getString("code");
                jsonObj.getString("msg");

                if ("2000".equals(code)) {
                    JSONObject data = jsonObj.getJSONObject("data");
                    txt_content.setText(data.getString("hospitalExamNote"));
                    // This is the raw score earned. It is turned into a percentage at the end
                    // against fullScore.
                    examScore = Integer.parseInt(data.getString("hospitalExamScore"));
                    textView.setText(examScore + "");
                    JSONArray jsonList = data.getJSONArray("list");
                    // fullScore is accumulated per question inside the loop. hasUnanswered becomes
                    // true at the first non-type-5 question whose userAnswer array is empty.
                    int fullScore = 0;
                    boolean hasUnanswered = false;
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject jsonItem = jsonList.getJSONObject(i);
                        AnswerViewItemTiMuBean answerViewItemTiMuBean = new AnswerViewItemTiMuBean();
                        answerViewItemTiMuBean.setExamSubjectId(jsonItem.getInt("examSubjectId"));
                        answerViewItemTiMuBean.setTitle(jsonItem.getString("examSubjectTitle"));
                        answerViewItemTiMuBean.setType(jsonItem.getString("examSubjectType"));
                        answerViewItemTiMuBean.setExamSubjectAnalysis(jsonItem.getString("examSubjectAnalysis"));
                        answerViewItemTiMuBean.setExamSubjectOrders(jsonItem.getString("examSubjectOrders"));
                        answerViewItemTiMuBean.setExamSubjectScore(jsonItem.getString("examSubjectScore"));
                        // fullScore sums every question's full score, including type "5" questions,
                        // and is the denominator for the percentage.
                        fullScore += Integer.parseInt(jsonItem.getString("examSubjectScore"));
                        // Each question is marked finished because this screen only reviews a
                        // submitted attempt.
                        answerViewItemTiMuBean.setAllOver(true);
                        answerViewItemTiMuBean.setOver(true);
                        JSONArray trueAnswerArray = jsonItem.getJSONArray("examSubjectTrueAnswer");
                        List<String> trueAnswers = new ArrayList<String>();
                        for (int ii = 0; ii < trueAnswerArray.length(); ii++) {
                            trueAnswers.add(trueAnswerArray.get(ii).toString());
                        }
                        answerViewItemTiMuBean.setExamSubjectTrueAnswer(trueAnswers);
                        answerViewItemTiMuBean.setAnswerDUO(new ArrayList<String>());
                        // isDan is true only for type "1" questions and is copied onto each option
                        // bean, presumably to control single-choice display.
                        boolean isDan = false;
                        if (("1").equals(jsonItem.getString("examSubjectType"))) { //单选
                            isDan = true;
                        }

                        JSONArray imgArray = jsonItem.getJSONArray("examSubjectImg");
                        List<String> imgList = new ArrayList<String>();
                        for (int ii = 0; ii < imgArray.length(); ii++) {
                            imgList.add(imgArray.get(ii).toString());
                        }
                        answerViewItemTiMuBean.setImgList(imgList);
                        // Type "5" questions take the user's answer as a single string, plus the
                        // grader's name, score and comment. They get no option beans and no
                        // correctness check.
                        if (answerViewItemTiMuBean.getType().equals("5")) { //简
                            answerViewItemTiMuBean.setDaAn(jsonItem.getString("userAnswer"));
                            answerViewItemTiMuBean.setHospitalCommentAdminName(jsonItem.getString("hospitalCommentAdminName"));
                            answerViewItemTiMuBean.setUserScore(jsonItem.getString("userScore"));
                            answerViewItemTiMuBean.setUserComment(jsonItem.getString("userComment"));
                            answerViewItemTiMuBeanList.add(answerViewItemTiMuBean);
                        } else {
                            List<String> UserAnswer = new ArrayList<String>();
                            // When "userAnswer" is absent, UserAnswer stays empty: neither the
                            // correctness flag nor the selected list is set, and no option is
                            // marked selected. Every question type except "5" must still supply
                            // "childList".
                            if (jsonItem.has("userAnswer")) {
                                JSONArray userAnswerArray = jsonItem.getJSONArray("userAnswer");
                                if (userAnswerArray.length() == 0 && hasUnanswered == false) {
                                    hasUnanswered = true;
                                }
                                for (int ii = 0; ii < userAnswerArray.length(); ii++) {
                                    UserAnswer.add(userAnswerArray.get(ii).toString());
                                }
                                answerViewItemTiMuBean.setTure(false);
                                // compare sorts both UserAnswer and trueAnswers in place, so both
                                // lists are reordered from this point onward.
                                if (compare(UserAnswer, trueAnswers))   //如果全部做对了
                                {
                                    answerViewItemTiMuBean.setTure(true);
                                }
                                answerViewItemTiMuBean.setSelectedList(UserAnswer);
                            }

                            List<AnswerViewItemBean> answerViewItemBeanList = new ArrayList<AnswerViewItemBean>();
                            JSONArray childArray = null;
                            childArray = jsonItem.getJSONArray("childList");

                            for (int j = 0; j < childArray.length(); j++) {
                                JSONObject jsonOption = childArray.getJSONObject(j);

                                AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
                                answerViewItemBean.setExamOptionId(jsonOption.getInt("examOptionId"));
                                answerViewItemBean.setTitle(jsonOption.getString("examOptionTitle"));
                                answerViewItemBean.setType("1");
                                // An option is flagged as correct-and-achieved only when
                                // examOptionIsTrue is not "0" and the whole answer matched.
                                // Example: true answers ["12","15"] with user answer ["12"] leave
                                // options 12 and 15 unflagged, because the sets differ.
                                answerViewItemBean.setValue(jsonOption.getString("examOptionIsTrue"));// 是否是正确答案
                                answerViewItemBean.setDan(isDan);// 是否是单选题
                                answerViewItemBean.setItemType(0);// Item的类型 0选项内容 1底部
                                if (jsonOption.getString("examOptionIsTrue").equals("0")) { //不是正确答案
                                    answerViewItemBean.setExamOptionIstrue(false);
                                } else {
                                    if (compare(UserAnswer, trueAnswers))   //如果全部做对了
                                    {
                                        answerViewItemBean.setExamOptionIstrue(true);// 是否选项都对了
                                    } else {
                                        answerViewItemBean.setExamOptionIstrue(false);// 是否选项都对了

                                    }

                                }
                                for (int ii = 0; ii < UserAnswer.size(); ii++) {
                                    // Options are matched by comparing the option's integer id, as
                                    // text, with each user answer string. Example: examOptionId 12
                                    // becomes "12", and it marks the option selected if "12" is
                                    // among the user's answers.
                                    if (UserAnswer.get(ii).equals(jsonOption.getInt("examOptionId") + "")) { //如果是选择的答案
                                        answerViewItemBean.setSelected(true);
                                    }
                                }

                                answerViewItemBeanList.add(answerViewItemBean);
                            }

                            // Every option list ends with one item of type 1, marking the bottom
                            // entry after the real options (type 0).
                            AnswerViewItemBean bottomItem = new AnswerViewItemBean();
                            bottomItem.setItemType(1);
                            answerViewItemBeanList.add(bottomItem);
                            answerViewItemTiMuBean.setAnswerViewItemBeanList(answerViewItemBeanList);
                            answerViewItemTiMuBeanList.add(answerViewItemTiMuBean);

                        }


                    }
                    // The trailing null is added after all questions, so the grid gets one more
                    // cell than there are questions.
                    answerViewItemTiMuBeanList.add(null);
                    assessmentGVAdapter.notifyDataSetChanged();
                    circleBarView.setTextView(textView);
                    // A total of zero, including an empty question list, avoids dividing by zero
                    // and shows full progress.
                    if (fullScore == 0) {
                        circleBarView.setProgressNum((float) 100, 1020);

                    } else {
                        // Integer arithmetic truncates the percentage. Example: raw score 50 out
                        // of 60 gives 5000 / 60 = 83.
                        examScore = examScore * 100 / fullScore;
                        circleBarView.setProgressNum((float) examScore, 1020);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PassExamCaseResultActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }


        }

        @Override
        protected void onCancelled() {
        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }


}
