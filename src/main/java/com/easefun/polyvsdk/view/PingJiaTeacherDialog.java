/*
 * Builds its content in onCreate and then branches on isView. In view mode the comment box is
 * disabled, the OK button is hidden, and showGiven fills both option areas with plain text rows
 * from the fetched rating. In edit mode the option list is fetched and addBoxes turns each option
 * into a checkbox kept in praiseBoxes or shortcomingBoxes. On OK, save reads the ticked boxes
 * through checkedIds into a form sent to the backend. The cancel button works the same in both
 * modes.
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.easefun.polyvsdk.runnable.GetTrainerCommentInfoRunnable;
import com.easefun.polyvsdk.runnable.GetTrainerCommentListRunnable;
import com.easefun.polyvsdk.runnable.SaveTrainerCommentRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Rates the trainer of a training or exam appointment (applyOrderId). A new rating offers the
 * praise and shortcoming options from trainerCommentList and a comment, and saves them with
 * saveTrainerComment; OK reaches the caller once the backend has saved it. With isView the
 * rating already given is shown from trainerCommentInfo and cannot be changed.
 */
public class PingJiaTeacherDialog extends Dialog {
    /**
     * Sent to the backend as "1" or "0" in the isExam form field; view mode does not use it.
     */
    private final boolean isExam;
    private final boolean isView;
    private final String applyOrderId;
    private final String token;
    private final String comment;
    private final WanShanClick wanShanClick;
    private LinearLayout lin_praise, lin_shortcoming;
    private EditText txt_content;
    /**
     * Filled only by addBoxes in edit mode. checkedIds walks these lists, so a box added to the
     * layout but not to them would never be saved.
     */
    private final List<CheckBox> praiseBoxes = new ArrayList<>();
    private final List<CheckBox> shortcomingBoxes = new ArrayList<>();

    public PingJiaTeacherDialog(Context context, boolean isExam, boolean isView, String applyOrderId, String token, String comment, WanShanClick wanShanClick) {
        super(context);
        this.isExam = isExam;
        this.isView = isView;
        this.applyOrderId = applyOrderId;
        this.token = token;
        this.comment = comment;
        this.wanShanClick = wanShanClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pingjia_teacher);
        lin_praise = findViewById(R.id.lin_praise);
        lin_shortcoming = findViewById(R.id.lin_shortcoming);
        txt_content = findViewById(R.id.txt_content);
        txt_content.setText(comment);
        TextView txt_left = findViewById(R.id.txt_left);
        TextView txt_right = findViewById(R.id.txt_right);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                wanShanClick.btnCancel();
            }
        });
        // The early return skips both the OK listener and the option-list fetch, so nothing in
        // view mode can reach save.
        if (isView) {
            txt_content.setEnabled(false);
            txt_right.setVisibility(View.GONE);
            GetTrainerCommentInfoRunnable infoRunnable = new GetTrainerCommentInfoRunnable(token, applyOrderId);
            infoRunnable.setListener(new GetTrainerCommentInfoRunnable.ResultListener() {
                @Override
                public void success(String result) {
                    showGiven(result);
                }
            });
            infoRunnable.getRes();
            return;
        }
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The fetch is asynchronous. Until its answer arrives the option areas are empty, and an
        // OK tap then saves empty praiseIds and shortcomingIds.
        GetTrainerCommentListRunnable listRunnable = new GetTrainerCommentListRunnable(token);
        listRunnable.setListener(new GetTrainerCommentListRunnable.ResultListener() {
            @Override
            public void success(List<ExamInfoBean.SpotlList> praiseList, List<ExamInfoBean.SpotlList> shortcomingList) {
                addBoxes(lin_praise, praiseList, praiseBoxes);
                addBoxes(lin_shortcoming, shortcomingList, shortcomingBoxes);
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
        listRunnable.getRes();
    }

    private void addBoxes(LinearLayout parent, List<ExamInfoBean.SpotlList> options, List<CheckBox> boxes) {
        // The option's getSpotTimeSecond value goes into the box tag and becomes the id that
        // checkedIds sends; getSpotRemarks is only the label.
        for (ExamInfoBean.SpotlList option : options) {
            CheckBox box = new CheckBox(getContext());
            box.setText(option.getSpotRemarks());
            box.setTag(option.getSpotTimeSecond());
            parent.addView(box);
            boxes.add(box);
        }
    }

    private String checkedIds(List<CheckBox> boxes) {
        // Joins the tags of ticked boxes in list order, with a comma before every id but the
        // first. Tags 4 and 9 ticked give "4,9"; none ticked gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                ids.append(ids.length() == 0 ? "" : ",").append(box.getTag());
            }
        }
        return ids.toString();
    }

    private void save() {
        // The form is built at tap time, so it holds whatever is ticked and typed at that moment.
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("applyOrderId", applyOrderId)
                .add("isExam", isExam ? "1" : "0")
                .add("praiseIds", checkedIds(praiseBoxes))
                .add("shortcomingIds", checkedIds(shortcomingBoxes))
                .add("comment", txt_content.getText().toString())
                .build();
        SaveTrainerCommentRunnable saveRunnable = new SaveTrainerCommentRunnable();
        saveRunnable.setListener(new SaveTrainerCommentRunnable.OnListener() {
            @Override
            public void success(String result) {
                // The dialog closes and btnOK runs only after the save answer comes back. On
                // failure a toast shows and the dialog stays open, so the user can tap OK again.
                dismiss();
                wanShanClick.btnOK(result);
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }, formBody);
        saveRunnable.getRes();
    }

    private void showGiven(String result) {
        try {
            JSONObject response = new JSONObject(result);
            // Only a code of "2000" counts as success; any other code shows the response's msg and
            // leaves the areas empty. A missing code or msg throws JSONException, which is handled
            // below.
            if (!"2000".equals(response.getString("code"))) {
                Toast.makeText(getContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = response.getJSONObject("data");
            // optString gives an empty string when the comment key is absent, replacing the
            // comment passed in.
            txt_content.setText(data.optString("comment"));
            addTexts(lin_praise, data.optJSONArray("praiseList"));
            addTexts(lin_shortcoming, data.optJSONArray("shortcomingList"));
        } catch (JSONException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void addTexts(LinearLayout parent, JSONArray items) throws JSONException {
        // A null array, which optJSONArray returns for a missing or non-array key, adds nothing.
        // An item without commentTitle throws, leaving the rows added before it in place.
        for (int i = 0; items != null && i < items.length(); i++) {
            TextView text = new TextView(getContext());
            text.setText(items.getJSONObject(i).getString("commentTitle"));
            parent.addView(text);
        }
    }

    public interface WanShanClick {
        void btnOK(String pingjia);

        void btnCancel();
    }
}
