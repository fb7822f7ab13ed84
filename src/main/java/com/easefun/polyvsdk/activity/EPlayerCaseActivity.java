/*
 * Runs the theory screen of a case: the pager fragment gets the courseware and case ids plus this
 * activity, and calls playNow, playPdf or showImg for whichever file is chosen. Each of these
 * three stores that file's viewing record id, so infoViewRecordId holds the id of the file shown
 * last, and onPlayEnd reports that one. The quiz screen and the attempt-list screen are both
 * opened with the same set of case extras.
 */
package com.easefun.polyvsdk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.easefun.polyvsdk.fragment.EPagerCaseFragment;
import com.easefun.polyvsdk.fragment.ETabCaseFragment;
import com.easefun.polyvsdk.runnable.ReportHospitalCoursewareViewOverRunnable;

/**
 * A case's theory courseware (extras "CourseVideoId", "hospitalcaseType", "hospitalcaseId"): a
 * video file plays on top, a PDF opens in the device's viewer, a quiz shows its picture and
 * starts the quiz. A video watched to its end is reported for the viewing record.
 */
public class EPlayerCaseActivity extends BasePlayerActivity {
    private String coursewareId, hospitalcaseType, hospitalcaseId;
    /**
     * Starts empty, which onPlayEnd treats as no record to report.
     */
    private String infoViewRecordId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coursewareId = getIntent().getStringExtra("CourseVideoId");
        hospitalcaseType = getIntent().getStringExtra("hospitalcaseType");
        hospitalcaseId = getIntent().getStringExtra("hospitalcaseId");
        EPagerCaseFragment pagerFragment = new EPagerCaseFragment();
        pagerFragment.SetVid(coursewareId, hospitalcaseType, hospitalcaseId, this);
        addPages(pagerFragment, new ETabCaseFragment());
    }

    public void playNow(String url, int bitRate, boolean startNow, boolean isMustFromLocal, String fileId, float rate, String infoViewRecordId) {
        this.infoViewRecordId = infoViewRecordId;
        play(url, 0, startNow);
    }

    public void playPdf(final String url, String fileName, String infoViewRecordId) {
        this.infoViewRecordId = infoViewRecordId;
        // No picture is passed, so only the file name and the open button show; the button hands
        // the address to whichever app the system picks for viewing it.
        showInstead(null, fileName, "查看PDF", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /**
     * A quiz file: its picture and a button that starts the quiz.
     */
    public void showImg(String url, String isPass, final String fileId, final String title, String infoViewRecordId) {
        this.infoViewRecordId = infoViewRecordId;
        // An isPass of "1" turns the button into the retake label; any other value gives the start
        // label.
        showInstead(url, title, "1".equals(isPass) ? "再次测验" : "开始测验", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EPlayerCaseActivity.this, AnswerViewCaseActivity.class);
                putCaseExtras(intent, fileId, title);
                startActivity(intent);
            }
        });
    }

    /**
     * The earlier attempts at a quiz.
     */
    public void showTrain(String fileId, String title) {
        Intent intent = new Intent(this, TrainCaseListActivity.class);
        putCaseExtras(intent, fileId, title);
        startActivity(intent);
    }

    /**
     * The title goes in under two keys, "title" and "hospitalCoursewareFileTitle"; both target
     * screens receive the same case, courseware and file ids.
     */
    private void putCaseExtras(Intent intent, String fileId, String title) {
        intent.putExtra("title", title);
        intent.putExtra("hospitalcaseType", hospitalcaseType);
        intent.putExtra("hospitalcaseId", hospitalcaseId);
        intent.putExtra("hospitalCoursewareId", coursewareId);
        intent.putExtra("hospitalCoursewareFileId", fileId);
        intent.putExtra("hospitalCoursewareFileTitle", title);
    }

    @Override
    protected void onPlayEnd() {
        if (!"".equals(infoViewRecordId)) {
            // The token comes from the saved login preferences and is empty when none was stored.
            SharedPreferences preferences = getSharedPreferences("loginUser", MODE_PRIVATE);
            new ReportHospitalCoursewareViewOverRunnable(infoViewRecordId, preferences.getString("token", "")).getRes();
        }
    }
}
