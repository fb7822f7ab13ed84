/*
 * Shows the outcome of a finished case exam from data in the launching intent: the raw score, a
 * ring filled to that score as a percentage of the summed per-question scores, the exam note, and
 * a grid of all questions. Tapping a grid cell or btn_cuo opens AnswerResultViewCaseActivity at
 * that question, or at the first, with the same list. btn_zaici restarts AnswerViewCaseActivity
 * with the case and courseware ids and closes this screen. The lin section is hidden when the
 * percentage is 100, "ispass" is "1", or "isJian" is true.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AssessmentGVCaseAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.view.progressbar.CircleBarView;

import java.io.Serializable;
import java.util.List;

public class AnswerResultCaseActivity extends Activity {
    private CircleBarView circleBarView;
    private GridView gridview;
    private TextView textView;
    private int examScore;
    private LinearLayout lin;
    private Intent startIntent;
    private ImageButton btn_back;
    private AssessmentGVCaseAdapter assessmentGVAdapter;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    private String ExamId;
    private Button btn_cuo, btn_zaici;
    private String examNote = "";
    private TextView txt_content;
    private String ispass = "";
    boolean isJian;
    private String hospitalcaseType;
    private String hospitalCoursewareId;
    private String hospitalcaseId;
    private String hospitalCoursewareFileId;
    private String hospitalCoursewareFileTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This replaces the flags set above rather than adding to them, so the final flags on
        // every version are fullscreen layout plus light status bar, without LAYOUT_STABLE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_answerresult_case);
        init();
    }

    private void init() {
        startIntent = new Intent();
        startIntent = this.getIntent();
        // A missing score reads as 0.
        examScore = startIntent.getIntExtra("examScore", 0);
        ExamId = startIntent.getStringExtra("examId");
        examNote = startIntent.getStringExtra("examNote");
        ispass = startIntent.getStringExtra("ispass");
        isJian = startIntent.getBooleanExtra("isJian", false);
        hospitalcaseType = startIntent.getStringExtra("hospitalcaseType");
        hospitalCoursewareId = startIntent.getStringExtra("hospitalCoursewareId");
        hospitalcaseId = startIntent.getStringExtra("hospitalcaseId");
        hospitalCoursewareFileId = startIntent.getStringExtra("hospitalCoursewareFileId");
        hospitalCoursewareFileTitle = startIntent.getStringExtra("hospitalCoursewareFileTitle");
        int fullScore = 0;
        // The intent must carry "list", since size() is called on it right away.
        answerViewItemTiMuBeanList = (List<AnswerViewItemTiMuBean>) startIntent.getSerializableExtra("list");
        for (int i = 0; i < answerViewItemTiMuBeanList.size(); i++) {
            // Null beans and null or empty score strings are skipped, and any other string must
            // parse as an int or parseInt throws. E.g. scores "10", "", "20" give fullScore 30.
            if (answerViewItemTiMuBeanList.get(i) != null &&
                    answerViewItemTiMuBeanList.get(i).getExamSubjectScore() != null &&
                    !answerViewItemTiMuBeanList.get(i).getExamSubjectScore().equals("")) {
                fullScore = fullScore + Integer.parseInt(answerViewItemTiMuBeanList.get(i).getExamSubjectScore());
            }
        }
        Logs.logE("answerViewItemTiMuBeanList", answerViewItemTiMuBeanList.size() + "");
        circleBarView = (CircleBarView) findViewById(R.id.circle_view);
        textView = (TextView) findViewById(R.id.text);
        txt_content = (TextView) findViewById(R.id.txt_content);
        txt_content.setText(examNote);
        gridview = (GridView) findViewById(R.id.gridview);
        btn_cuo = (Button) findViewById(R.id.btn_cuo);
        btn_zaici = (Button) findViewById(R.id.btn_zaici);
        btn_cuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AnswerResultCaseActivity.this, AnswerResultViewCaseActivity.class);
                // Page index 0 opens the review at the first question.
                intent.putExtra("p", 0);
                intent.putExtra("title", startIntent.getStringExtra("title"));
                intent.putExtra("list", (Serializable) answerViewItemTiMuBeanList);
                startActivity(intent);
            }
        });
        btn_zaici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AnswerResultCaseActivity.this, AnswerViewCaseActivity.class);
                intent.putExtra("title", startIntent.getStringExtra("title"));
                intent.putExtra("hospitalcaseType", hospitalcaseType);
                intent.putExtra("hospitalCoursewareId", hospitalCoursewareId);
                intent.putExtra("hospitalcaseId", hospitalcaseId);
                intent.putExtra("hospitalCoursewareFileId", hospitalCoursewareFileId);
                intent.putExtra("hospitalCoursewareFileTitle", hospitalCoursewareFileTitle);
                startActivity(intent);
                // finish removes the result screen, so going back from the new attempt does not
                // return here.
                finish();
            }
        });
        gridview.setFocusable(false);
        assessmentGVAdapter = new AssessmentGVCaseAdapter(AnswerResultCaseActivity.this, answerViewItemTiMuBeanList, false);
        gridview.setAdapter(assessmentGVAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Intent intent = new Intent();
                intent.setClass(AnswerResultCaseActivity.this, AnswerResultViewCaseActivity.class);
                // The grid position becomes the review's starting page.
                intent.putExtra("p", i);
                intent.putExtra("title", startIntent.getStringExtra("title"));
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
        // The label keeps the raw score; only the ring below uses the scaled value.
        textView.setText(examScore + "");
        circleBarView.setTextView(textView);
        if (fullScore == 0) {
            // With no scored questions (fullScore 0) the ring is shown full, which also avoids
            // dividing by zero.
            circleBarView.setProgressNum(100, 1020);
        } else {
            // Integer percentage, truncated: 45 of 60 gives 4500 / 60 = 75, and 59 of 60 gives 98.
            // examScore is overwritten, so the check below compares the percentage.
            examScore = examScore * 100 / fullScore;
            circleBarView.setProgressNum(examScore, 1020);
        }
        if (examScore == 100) {
            lin.setVisibility(View.GONE);
        }
        // The intent must carry "ispass", since equals is called on the value directly.
        if (ispass.equals("1")) {
            lin.setVisibility(View.GONE);
        }
        if (isJian) {
            lin.setVisibility(View.GONE);
        }
    }
}
