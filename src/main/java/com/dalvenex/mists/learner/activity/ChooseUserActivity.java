/*
 * Lets the user pick which role to enter the app as, from up to three role entries passed in the
 * starting Intent under "list", each a map with a "type" code and a "characterTitle" label.
 * onCreate reads the list, seeds the selection with the first entry's type, and calls initView,
 * which shows one row per entry and wires the row, cancel and confirm listeners. When the list
 * holds exactly one entry, onCreate skips the choice and enters that role at once. Entering a role
 * finishes any open login screens, stores the type code in the "loginUser" preferences and in
 * LearnerApplication.TYPE, then starts the home screen for "0", "1" or "2".
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.LearnerIndexActivity;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.TeacherIndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择身份页面
 */

public class ChooseUserActivity extends BaseActivity {
    private SharedPreferences tSharedPreferences;
    private TextView txt_q,txt_g;
    private RelativeLayout rel_1,rel_2,rel_3;
    private TextView txt_1,txt_2,txt_3;
    /**
     * Role entries in the order the rows display them; onCreate replaces this empty list with the
     * Intent extra before anything reads it.
     */
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Currently selected role code, seeded from the first entry in onCreate and overwritten by
     * each row tap; the confirm button routes on whatever value it holds then.
     */
    private String type = "0";
    private Intent startIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userchoose);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
        rel_2 = (RelativeLayout) findViewById(R.id.rel_2);
        rel_3 = (RelativeLayout) findViewById(R.id.rel_3);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_g = (TextView) findViewById(R.id.txt_g);
        txt_q = (TextView) findViewById(R.id.txt_q);
        startIntent = new Intent();
        startIntent = getIntent();
        // The next line reads index 0, so the caller must pass a non-empty list under "list".
        list = (List<HashMap<String,String>>) startIntent.getSerializableExtra("list");
        type = list.get(0).get("type");
        initView();
        // With one entry there is nothing to choose, so routing happens straight away using the
        // type read above; with two or three entries nothing happens until the confirm button is
        // tapped.
        if (list.size() == 1){
            // Both login screens expose a static instance; finishing them takes them off the back
            // stack, so going back from the home screen does not return to a login screen.
            if(LoginActivity.instance!=null) {
                LoginActivity.instance.finish();
            }
            if(LoginPSActivity.instance!=null) {
                LoginPSActivity.instance.finish();
            }
            // Code "0" opens IndexActivity, "1" LearnerIndexActivity and "2" TeacherIndexActivity;
            // any other code stores nothing and starts nothing, leaving this screen open.
            if ("0".equals(type)){
                // commit writes synchronously, so the stored type is persisted before the next
                // activity starts.
                SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                editor.putString("type", "0");
                editor.commit();
                LearnerApplication.TYPE = "0";
                Intent intent = new Intent();
                intent.setClass(ChooseUserActivity.this, IndexActivity.class);
                startActivity(intent);
            }
            if ("1".equals(type)){
                SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                editor.putString("type", "1");
                editor.commit();
                LearnerApplication.TYPE = "1";
                Intent intent = new Intent();
                intent.setClass(ChooseUserActivity.this, LearnerIndexActivity.class);
                startActivity(intent);
            }
            //0,家长    1,学员   2，培训方老师
            if ("2".equals(type)){
                SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                editor.putString("type", "2");
                editor.commit();
                LearnerApplication.TYPE = "2";
                Intent intent = new Intent();
                intent.setClass(ChooseUserActivity.this, TeacherIndexActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Rows rel_1 to rel_3 are revealed in order for list sizes 1 to 3, each labelled with the
     * matching entry's characterTitle; with zero or more than three entries no row is made visible
     * here. The click listeners are registered whatever the size.
     */
    private void initView(){
        if (list.size() != 0){//0,家长    1,学员   2，培训方老师
            if (list.size() == 1){
                rel_1.setVisibility(View.VISIBLE);
                txt_1.setText(list.get(0).get("characterTitle"));
            }else if (list.size() == 2){
                rel_1.setVisibility(View.VISIBLE);
                rel_2.setVisibility(View.VISIBLE);
                txt_1.setText(list.get(0).get("characterTitle"));
                txt_2.setText(list.get(1).get("characterTitle"));
            }else if (list.size() == 3){
                rel_1.setVisibility(View.VISIBLE);
                rel_2.setVisibility(View.VISIBLE);
                rel_3.setVisibility(View.VISIBLE);
                txt_1.setText(list.get(0).get("characterTitle"));
                txt_2.setText(list.get(1).get("characterTitle"));
                txt_3.setText(list.get(2).get("characterTitle"));
            }
        }

        // Each row listener marks its own row as selected (selected drawable, white text), resets
        // the other two rows to the unselected drawable and black33 text, and copies the type of
        // the entry at the same list position into type.
        rel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_1.setBackground(getDrawable(R.drawable.xuanzhong_student_icon));
                rel_2.setBackground(getDrawable(R.drawable.weixuan_student_icon));
                rel_3.setBackground(getDrawable(R.drawable.weixuan_student_icon));
                txt_1.setTextColor(getResources().getColor(R.color.white));
                txt_2.setTextColor(getResources().getColor(R.color.black33));
                txt_3.setTextColor(getResources().getColor(R.color.black33));
                // For example, with entries of type "1" and "2", tapping rel_2 sets type to "2",
                // and confirm then opens TeacherIndexActivity.
                type = list.get(0).get("type");
            }
        });
        rel_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_2.setBackground(getDrawable(R.drawable.xuanzhong_student_icon));
                rel_1.setBackground(getDrawable(R.drawable.weixuan_student_icon));
                rel_3.setBackground(getDrawable(R.drawable.weixuan_student_icon));
                type = list.get(1).get("type");
                txt_2.setTextColor(getResources().getColor(R.color.white));
                txt_1.setTextColor(getResources().getColor(R.color.black33));
                txt_3.setTextColor(getResources().getColor(R.color.black33));
            }
        });
        rel_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_3.setBackground(getDrawable(R.drawable.xuanzhong_student_icon));
                rel_1.setBackground(getDrawable(R.drawable.weixuan_student_icon));
                rel_2.setBackground(getDrawable(R.drawable.weixuan_student_icon));
                type = list.get(2).get("type");
                txt_3.setTextColor(getResources().getColor(R.color.white));
                txt_1.setTextColor(getResources().getColor(R.color.black33));
                txt_2.setTextColor(getResources().getColor(R.color.black33));
            }
        });
        //取消
        txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes this screen; the login screens stay open underneath.
                finish();
            }
        });
        // Confirm repeats the routing done in onCreate using the current type, so without a row
        // tap it enters the role of the first entry.
        txt_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //0,家长    1,学员   2，培训方老师
                if(LoginActivity.instance!=null) {
                    LoginActivity.instance.finish();
                }
                if(LoginPSActivity.instance!=null) {
                    LoginPSActivity.instance.finish();
                }
                if ("0".equals(type)){
                    SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                    editor.putString("type", "0");
                    editor.commit();
                    LearnerApplication.TYPE = "0";
                    Intent intent = new Intent();
                    intent.setClass(ChooseUserActivity.this, IndexActivity.class);
                    startActivity(intent);
                }
                if ("1".equals(type)){
                    SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                    editor.putString("type", "1");
                    editor.commit();
                    LearnerApplication.TYPE = "1";
                    Intent intent = new Intent();
                    intent.setClass(ChooseUserActivity.this, LearnerIndexActivity.class);
                    startActivity(intent);
                }
                if ("2".equals(type)){
                    SharedPreferences.Editor editor = getSharedPreferences("loginUser", MODE_PRIVATE).edit();
                    editor.putString("type", "2");
                    editor.commit();
                    LearnerApplication.TYPE = "2";
                    Intent intent = new Intent();
                    intent.setClass(ChooseUserActivity.this, TeacherIndexActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


}
