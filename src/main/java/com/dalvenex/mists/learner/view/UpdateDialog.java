/*
 * Shows an update offer in the shared tips layout: a title with the version, the change notes one
 * per line, a "later" button and an "update now" button. When isforce is 1, the back key and an
 * outside touch can't cancel the dialog and the later button is hidden. The update button also
 * leaves a forced dialog open, so the app stays behind it.
 */
package com.dalvenex.mists.learner.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.HashMap;
import java.util.List;

/**
 * Offers a new version: its number, the list of changes ("content" of each map), and a button
 * that opens the download url. A forced update (isforce 1) can't be put off or cancelled.
 */
public class UpdateDialog extends Dialog {
    private final Context context;
    private final String url;
    private final List<HashMap<String, String>> lists;
    private final String version;
    private final int isforce;

    public UpdateDialog(Context context, String url, List<HashMap<String, String>> lists, String version, int isforce) {
        super(context);
        this.context = context;
        this.url = url;
        this.lists = lists;
        this.version = version;
        this.isforce = isforce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // The transparent window background lets only the layout's own background show, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        boolean forced = isforce == 1;
        setCancelable(!forced);
        setCanceledOnTouchOutside(!forced);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_content = (TextView) findViewById(R.id.txt_content);
        TextView txt_left = (TextView) findViewById(R.id.txt_left);
        TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_title.setText("发现新版本 " + version);
        StringBuilder content = new StringBuilder();
        // Notes are joined with newlines: two maps with content "A" and "B" give "A\nB", and an
        // empty list leaves the text empty.
        for (int i = 0; i < lists.size(); i++) {
            if (i > 0) {
                content.append('\n');
            }
            content.append(lists.get(i).get("content"));
        }
        txt_content.setText(content);
        txt_left.setText("以后再说");
        txt_right.setText("立即更新");
        txt_left.setVisibility(forced ? View.GONE : View.VISIBLE);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Only an optional update closes after the download page opens.
                if (isforce != 1) {
                    dismiss();
                }
            }
        });
    }
}
