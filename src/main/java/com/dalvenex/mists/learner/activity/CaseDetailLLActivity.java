/*
 * Shows the details of one courseware item handed over in the launching Intent, and offers a
 * button that opens a video player for it. It also defines HttpTask, which fetches case info from
 * the server by id, case type and the stored login token, fills the same title views, and rewires
 * the two action buttons txt_q1 and txt_q2 according to the case type string ("", "0", "0,1", "1"
 * or "2"). The button listeners read the activity fields id, hospitalCaseType and
 * hospitalCaseStatus when they are clicked, not when they are attached, so changes made later to
 * those fields affect clicks that come after. Several listeners first fetch the case's roles
 * through GetUserListRunnable, then either open CaseDetailMActivity directly or let the user pick
 * a role in PopSelectUserView. onCreate must run before HttpTask touches any view, because every
 * view field is assigned there.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.bean.HospitalCourseware;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetUserListRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.PopSelectUserView;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one courseware item. Its view fields are filled in onCreate and may be
 * overwritten later when the server response arrives.
 */
public class CaseDetailLLActivity extends BaseActivity {
    private ImageButton btn_back;
    private ImageButton img_c;
    private TextView txt_2;
    private TextView txt_3;
    private TextView txt_4;
    private TextView txt_7;
    private TextView txt_9;
    private TextView txt_q1;
    private TextView txt_q2;
    private LinearLayout lin_c;
    private TextView tx_w;
    /**
     * Holds the "loginUser" preferences, which are read once in onCreate to get the token.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * Login token from preferences. It is "" when the key is missing, and it is sent as a query
     * parameter by HttpTask.
     */
    private String token;
    /**
     * Case id sent in the info request and passed as the "id" extra to every screen opened from
     * here.
     */
    private String id = "";
    /**
     * Starts as the "hospitalCaseType" extra, which is null if the extra is absent. It is replaced
     * by the server value in onPostExecute, and the "0,1" branch may replace it again with the
     * chosen test type.
     */
    private String hospitalCaseType = "";
    /**
     * Server status of the case. When it equals "0", most action listeners show a toast instead of
     * navigating.
     */
    private String hospitalCaseStatus = "";
    /**
     * Replaced by getIntent() in onCreate. The listeners below declare their own local Intent,
     * which shadows this field.
     */
    private Intent intent = new Intent();
    /**
     * The item read from the "id1" extra. Its getters supply the initial text of every detail
     * view.
     */
    HospitalCourseware hospitalCourseware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置是否是深色系
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_lilundetails);
        // Private preferences file shared with the code that stores the login. The key names must
        // match the ones that code writes.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();
        // The launching Intent must carry a Serializable HospitalCourseware under "id1". It is
        // dereferenced below with no null check, so a missing extra makes onCreate throw.
        hospitalCourseware= (HospitalCourseware) intent.getSerializableExtra("id1");
        hospitalCaseType=intent.getStringExtra("hospitalCaseType");
        txt_2 = findViewById(R.id.txt_22);
        txt_3 = findViewById(R.id.txt_33);
        txt_4 = findViewById(R.id.txt_44);
        txt_7 = findViewById(R.id.txt_77);
        txt_q2=findViewById(R.id.txt_q2);
        txt_9 = findViewById(R.id.txt_99);
        // Lets the note text scroll inside its own bounds. The touch listener set next keeps a
        // scrolling parent from taking those drag gestures.
        txt_9.setMovementMethod(ScrollingMovementMethod.getInstance());
        txt_9.setOnTouchListener(onTouchListener);
        txt_q2=findViewById(R.id.txt_q2);
        txt_q1=findViewById(R.id.txt_q1);
        tx_w=findViewById(R.id.tx_w);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Default action for the second button: play this courseware's video. HttpTask replaces
        // this listener when the server returns a case type it handles.
        txt_q2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CaseDetailLLActivity.this, EPlayerCaseActivity.class);
                Bundle bundle = new Bundle();
                // The flag goes into a separate Bundle. putExtras below merges it with the extras
                // set directly on the Intent, so the player receives all four values.
                bundle.putBoolean("isVlmsOnline", true);
                intent.putExtra("CourseVideoId", hospitalCourseware.getHospitalCoursewareId());
                // The case type and case id extras are passed as empty strings. Only the
                // courseware id identifies what to play.
                intent.putExtra("hospitalcaseType","");
                intent.putExtra("hospitalcaseId","");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Each view is filled from a getter of the item passed in. txt_9 gets the note, which can
        // be longer than its view and scrolls.
        txt_2.setText(hospitalCourseware.getHospitalCoursewareTitle());
        txt_3.setText(hospitalCourseware.getCoursewareTypeTitle());
        txt_4.setText(hospitalCourseware.getStudentSubjectTitle());
        txt_7.setText(hospitalCourseware.getHospitalCoursewareContent());
        txt_9.setText(hospitalCourseware.getHospitalCoursewareNote());
    }
    // Keeps the parent from intercepting touches while the note text scrolls
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Runs before the TextView handles the event. Returning false lets the TextView still
        // process the touch, so the ScrollingMovementMethod can scroll the text.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press and during a drag, the direct parent is told not to intercept, so a
            // scrolling container does not steal the gesture. On release, interception is allowed
            // again so the parent behaves normally afterwards.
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
     * Loads case info off the main thread. doInBackground returns the raw response body, and
     * onPostExecute parses it on the main thread, where touching views is allowed.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Builds a relative path with three query parameters. For example, id "12", type "1"
            // and token "abc" give "hospitalCaseInfo?id=12&hospitalCaseType=1&token=abc".
            return OkHttpClientRequest.get().GetRequest("hospitalCaseInfo?id=" + id+ "&hospitalCaseType=" + hospitalCaseType+ "&token=" + token);
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // Throws JSONException if the body is not a JSON object. The catch below then
                // shows the exception message in a toast.
                JSONObject jo = new JSONObject(result);
                String code = jo.getString("code");
                // The value is discarded, but getString still throws if "msg" is missing, so such
                // a response also ends in the catch block.
                jo.getString("msg");

                // Only code "2000" updates the screen. Any other code leaves the views and
                // listeners from onCreate unchanged and shows no message.
                if ("2000".equals(code)) {
                    JSONObject data = jo.getJSONObject("data");
                    txt_2.setText(data.getString("hospitalCaseTitle"));
                    txt_3.setText(data.getString("hospitalCaseTypeTitle"));
                    txt_4.setText(data.getString("studentSubjectTitle"));
                    // Stored in the field so listeners attached below can check it when they are
                    // clicked. Status "0" replaces the type title with a fixed notice shown in
                    // red.
                    hospitalCaseStatus=data.getString("hospitalCaseStatus");
                    if ("0".equals(hospitalCaseStatus)) {
                        txt_3.setText("暂未开通");
                        txt_3.setTextColor(getResources().getColor(R.color.red));
                    }
                    // With org.json, getString on a JSON null gives the text "null". That is why
                    // the check below treats "null" the same as an empty value.
                    hospitalCaseType = data.getString("hospitalCaseType");
                    // With no case type, txt_q1 and tx_w are hidden. The txt_q2 listener then only
                    // shows a toast when status is "0"; otherwise the click does nothing.
                    if (hospitalCaseType == null||"".equals(hospitalCaseType)||"null".equals(hospitalCaseType)) {
                        txt_q1.setVisibility(View.GONE);
                        tx_w.setVisibility(View.GONE);
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    // The type checks are separate ifs, not else-ifs. Each compares against a
                    // different literal, so at most one of them matches a given type. For "0", the
                    // extra button and its label are hidden and the second button fetches roles,
                    // with no status check.
                    if ("0".equals(hospitalCaseType)) {
                        txt_q1.setVisibility(View.GONE);
                        tx_w.setVisibility(View.GONE);
                        txt_q2.setText("去学习");
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Nothing happens unless ClickUtils.isFastClick() returns true.
                                // The same gate is used before every role request below.
                                if (ClickUtils.isFastClick()) {
                                    // The roles are requested for the current id. The listener is
                                    // attached before GetUser starts the request, so the request's
                                    // result has a receiver.
                                    GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                    getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                        @Override
                                        public void success(ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                            // With exactly one role, the chooser is skipped and
                                            // that role's id and title go straight to
                                            // CaseDetailMActivity. An empty list also goes to the
                                            // else branch and opens the chooser with no entries.
                                            if (kechengBeanArrayList.size() == 1) {
                                                Intent intent = new Intent();
                                                intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                intent.putExtra("hospitalCaseRoleId", kechengBeanArrayList.get(0).getId());
                                                intent.putExtra("hospitalCaseRoleTitle", kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                startActivity(intent);
                                            } else {
                                                PopSelectUserView popSelectUserView = new PopSelectUserView(CaseDetailLLActivity.this, CaseDetailLLActivity.this, kechengBeanArrayList, false, "");
                                                popSelectUserView.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                    @Override
                                                    public void conchoose(String roleId, String exampleLibraryIdchoose, String testType) {

                                                        String hospitalCaseRoleTitle = "";
                                                        // Finds the title of the chosen role by id. If
                                                        // several entries share the id, the last one wins.
                                                        // If none match, the title stays "".
                                                        for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                            if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                            }
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                        intent.putExtra("id", id);
                                                        intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                        intent.putExtra("hospitalCaseRoleId", roleId);
                                                        intent.putExtra("hospitalCaseRoleTitle", hospitalCaseRoleTitle);
                                                        startActivity(intent);
                                                    }
                                                });
                                            }
                                        }

                                        // An empty fail callback, so a failed role request leaves
                                        // the screen as it was, with no message.
                                        @Override
                                        public void fail() {

                                        }
                                    });
                                    getUserListRunnable.GetUser();
                                }
                            }
                        });
                    }
                    // For "0,1", the first button opens the training list with the type fixed to
                    // "1", not "0,1". The second button always shows the chooser, with the flag
                    // set to true, even when there is only one role.
                    if ("0,1".equals(hospitalCaseType)) {
                        txt_q1.setText("训练记录");
                        txt_q2.setText("去学习");
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(CaseDetailLLActivity.this, TrainListActivity.class);
                                    intent.putExtra("id", id);
                                    // Uses the title currently shown, which by this point is the
                                    // server's hospitalCaseTitle set above.
                                    intent.putExtra("title", txt_2.getText().toString());
                                    intent.putExtra("hospitalCaseType", "1");
                                    startActivity(intent);
                                }
                            }
                        });
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickUtils.isFastClick()) {
                                    if ("0".equals(hospitalCaseStatus)) {
                                        Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                    } else {
                                        GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                        getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                            @Override
                                            public void success(ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                // Unlike the other branches, there is no one-role
                                                // shortcut here: the chooser opens for any list
                                                // size.
                                                PopSelectUserView popSelectUserView = new PopSelectUserView(CaseDetailLLActivity.this, CaseDetailLLActivity.this, kechengBeanArrayList, true, "");
                                                popSelectUserView.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                    @Override
                                                    public void conchoose(String roleId, String exampleLibraryIdchoose, String testType) {
                                                        Logs.logE("position1", "" + roleId);
                                                        String hospitalCaseRoleTitle = "";
                                                        for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                            if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                            }
                                                        }
                                                        // A non-empty test type from the chooser overwrites
                                                        // the field. The new value is kept for later clicks,
                                                        // so a second tap sends that value instead of "0,1".
                                                        if (!"".equals(testType)) {
                                                            hospitalCaseType = testType;//切换考核person重新赋值
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                        intent.putExtra("id", id);
                                                        intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                        intent.putExtra("hospitalCaseRoleId", roleId);
                                                        intent.putExtra("hospitalCaseRoleTitle", hospitalCaseRoleTitle);
                                                        startActivity(intent);
                                                    }
                                                });
                                            }
                                            @Override
                                            public void fail() {

                                            }
                                        });
                                        getUserListRunnable.GetUser();
                                    }
                                }
                            }
                        });
                    }

                    // For "1", the branch is the same as "0" except that both buttons check the
                    // status first, and the first button passes the current type to the training
                    // list.
                    if ("1".equals(hospitalCaseType)) {
                        txt_q1.setText("训练记录");
                        txt_q2.setText("去学习");
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("0".equals(hospitalCaseStatus)) {
                                    Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(CaseDetailLLActivity.this, TrainListActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("title", txt_2.getText().toString());
                                    intent.putExtra("hospitalCaseType", hospitalCaseType);
                                    startActivity(intent);
                                }
                            }
                        });
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickUtils.isFastClick()) {
                                    if ("0".equals(hospitalCaseStatus)) {
                                        Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                    } else {
                                        GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                        getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                            @Override
                                            public void success(ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                // With one role, it opens directly, as in the "0"
                                                // branch. Otherwise the chooser opens with the flag
                                                // set to false.
                                                if (kechengBeanArrayList.size() == 1) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                    intent.putExtra("id", id);
                                                    intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                    intent.putExtra("hospitalCaseRoleId", kechengBeanArrayList.get(0).getId());
                                                    intent.putExtra("hospitalCaseRoleTitle", kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                    startActivity(intent);
                                                } else {
                                                    PopSelectUserView popSelectUserView = new PopSelectUserView(CaseDetailLLActivity.this, CaseDetailLLActivity.this, kechengBeanArrayList, false, "");
                                                    popSelectUserView.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                        @Override
                                                        public void conchoose(String roleId, String exampleLibraryIdchoose, String testType) {

                                                            String hospitalCaseRoleTitle = "";
                                                            Logs.logE("position1", "" + roleId);
                                                            for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                                if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                    hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                                }
                                                            }
                                                            Intent intent = new Intent();
                                                            intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                            intent.putExtra("id", id);
                                                            intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                            intent.putExtra("hospitalCaseRoleId", roleId);
                                                            intent.putExtra("hospitalCaseRoleTitle", hospitalCaseRoleTitle);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void fail() {

                                            }
                                        });
                                        getUserListRunnable.GetUser();
                                    }
                                }
                            }

                        });

                    }


                    // For "2", the first button opens TrainListActivity with type "2" and does not
                    // check the status. The second button checks the status, then fetches roles
                    // like the "1" branch.
                    if ("2".equals(hospitalCaseType)) {
                        txt_q1.setText("查看评价");
                        txt_q1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(CaseDetailLLActivity.this, TrainListActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("title", txt_2.getText().toString());
                                intent.putExtra("hospitalCaseType", hospitalCaseType);
                                startActivity(intent);
                            }

                        });
                        txt_q2.setText("去考核");
                        txt_q2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If status is "0", a toast is shown instead of the role request.
                                if (ClickUtils.isFastClick()) {
                                    if ("0".equals(hospitalCaseStatus)) {
                                        Toast.makeText(CaseDetailLLActivity.this, "您好,您还没有开通本案例,请联系导师", Toast.LENGTH_LONG).show();
                                    } else {
                                        GetUserListRunnable getUserListRunnable = new GetUserListRunnable(id);
                                        getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                            @Override
                                            public void success(ArrayList<ChooseUserBean> kechengBeanArrayList) {
                                                // One role goes straight through. Zero or several
                                                // roles open the chooser.
                                                if (kechengBeanArrayList.size() == 1) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                    intent.putExtra("id", id);
                                                    intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                    intent.putExtra("hospitalCaseRoleId", kechengBeanArrayList.get(0).getId());
                                                    intent.putExtra("hospitalCaseRoleTitle", kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                                    startActivity(intent);
                                                } else {
                                                    PopSelectUserView popSelectUserView = new PopSelectUserView(CaseDetailLLActivity.this, CaseDetailLLActivity.this, kechengBeanArrayList, false, "");
                                                    popSelectUserView.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                                        @Override
                                                        public void conchoose(String roleId, String exampleLibraryIdchoose, String testType) {

                                                            String hospitalCaseRoleTitle = "";
                                                            Logs.logE("position1", "" + roleId);
                                                            for (int i = 0; i < kechengBeanArrayList.size(); i++) {
                                                                if (kechengBeanArrayList.get(i).getId().equals(roleId)) {
                                                                    hospitalCaseRoleTitle = kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                                                }
                                                            }
                                                            Intent intent = new Intent();
                                                            intent.setClass(CaseDetailLLActivity.this, CaseDetailMActivity.class);
                                                            intent.putExtra("id", id);
                                                            intent.putExtra("hospitalCaseType", hospitalCaseType);
                                                            intent.putExtra("hospitalCaseRoleId", roleId);
                                                            intent.putExtra("hospitalCaseRoleTitle", hospitalCaseRoleTitle);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void fail() {

                                            }
                                        });
                                        getUserListRunnable.GetUser();
                                    }
                                }
                            }
                        });
                    }
                }

            } catch (JSONException e) {
                // Only JSON errors are handled here. The toast shows the parser's message, raised
                // above the bottom edge by a fifth of the display height; for example, a 1920 px
                // tall display gives a 384 px offset.
                e.printStackTrace();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(CaseDetailLLActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
