/*
 * Shows the teacher's profile tab: the user's name, a round avatar and two case counts, plus rows
 * and buttons that open other screens. Two AsyncTasks each send a GET with the token saved in the
 * "loginUser" preferences. HttpTaskU loads the user's details, saves them through TokenAccount and
 * into the same preferences, then fills the name and avatar. HttpTask loads the counts into
 * txt_kecheng and txt_daikaikecheng. The token is reread before each request in onResume and
 * onHiddenChanged, so a login finished in another screen is picked up. If no token is stored,
 * onResume opens LoginActivity instead of loading details.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.InstallActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.MyCaseTeacherActivity;
import com.dalvenex.mists.learner.activity.SysActivity;
import com.dalvenex.mists.learner.activity.UserInfoTeacherActivity;
import com.dalvenex.mists.learner.bean.UserInfo;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.utils.TokenAccount;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCaseTeacherFragment extends Fragment {
    /**
     * Opened in initView. onHiddenChanged and onResume read it without a null check, so they rely
     * on onCreateView having already run.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * The empty string means no login: it is the default getString returns, and both the avatar
     * tap and onResume test for exactly that value.
     */
    private String token = "";
    private TextView txt_name;
    private TextView txt_b, txt_daikaikecheng;
    private RelativeLayout rel_xieyi;
    private Button btn_sys;
    private RelativeLayout rel_shiyong, rel_paihang;
    private RelativeLayout rel_yinsi;
    private TextView txt_kecheng;
    private ImageButton img_install;
    private Button btn_ok;
    private ImageView img_avatar;
    /**
     * userName and avatarUrl are set only by a successful HttpTaskU. Until then, an avatar tap
     * passes empty extras.
     */
    private String userName = "";
    private String avatarUrl = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_case_teacher, container, false);
        // initView must run before HttpTask starts, because the task reads the token set there and
        // writes into the views found there.
        initView(view);
        // Counts load here and again each time the tab is shown. onResume in this class loads only
        // the user's details.
        new HttpTask().execute();
        return view;
    }

    private void initView(View view) {
        // getActivity is non-null here because initView is only called from onCreateView.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        rel_xieyi = (RelativeLayout) view.findViewById(R.id.rel_xieyi);
        rel_yinsi = (RelativeLayout) view.findViewById(R.id.rel_yinsi);
        img_install = (ImageButton) view.findViewById(R.id.img_install);
        rel_paihang = (RelativeLayout) view.findViewById(R.id.rel_paihang);
        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        txt_b = (TextView) view.findViewById(R.id.txt_b);
        txt_kecheng = (TextView) view.findViewById(R.id.txt_kecheng);
        txt_daikaikecheng = (TextView) view.findViewById(R.id.txt_daikaikecheng);

        rel_shiyong = (RelativeLayout) view.findViewById(R.id.rel_shiyong);

        // Opens LoginActivity whatever the token is. The avatar tap below checks the token first.
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        img_install.setOnClickListener(new View.OnClickListener() {//设置按钮
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), InstallActivity.class);
                startActivity(intent);
            }
        });
        btn_sys = (Button) view.findViewById(R.id.btn_sys);
        btn_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SysActivity.class);
                startActivity(intent);
            }
        });
        txt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoTeacherActivity.class);
                startActivity(intent);
            }
        });

        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored token the user goes to login. Otherwise the profile screen gets
                // the cached nick name and avatar URL from the last successful HttpTaskU.
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserInfoTeacherActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("avatarUrl", avatarUrl);
                    startActivity(intent);
                }

            }
        });

        // Goes to the same activity as rel_shiyong. The rows are told apart only by the "type"
        // extra: "1" here, "2" there.
        rel_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCaseTeacherActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        rel_shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCaseTeacherActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is reread even when hiding, so the next request uses whatever is now saved. A
        // request is sent only when the fragment becomes visible.
        token = tSharedPreferences.getString("token", "");
        if (!hidden) {
            new HttpTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login happens in another activity that writes this preferences file, so the token is
        // reread on every resume rather than kept from initView.
        token = tSharedPreferences.getString("token", "");
        // When LoginActivity finishes and this fragment resumes again, a saved token takes the
        // else branch and loads the user's details.
        if ("".equals(token)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            new HttpTaskU().execute();
        }
    }

    private class HttpTaskU extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and reads the token field at that moment. The returned
            // string goes to onPostExecute on the main thread.
            return OkHttpClientRequest.get().GetRequest("getUserInfo?token=" + token);
        }

        @Override
        protected void onPostExecute(String result) {

            // The fragment may have been detached while the request ran. The views, Glide and
            // preferences below all need the activity.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException if "code" or "msg" is absent, so such a reply
                // ends in the catch. "msg" is read only for that check; its value is discarded.
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only "2000" counts as success. Every other code is passed to
                // OutOffLogin.isLoginOut.
                if ("2000".equals(code)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    UserInfo userInfo = new UserInfo();
                    // Each field is optional. A missing key leaves that UserInfo property as the
                    // bean leaves it by default.
                    if (jsonObject.has("userImg")) {
                        userInfo.setUserImg(jsonObject.getString("userImg"));
                    }
                    if (jsonObject.has("chatToken")) {
                        userInfo.setChatToken(jsonObject.getString("chatToken"));
                    }
                    if (jsonObject.has("userPhone")) {
                        userInfo.setUserPhone(jsonObject.getString("userPhone"));
                    }
                    if (jsonObject.has("nickName")) {
                        userInfo.setNickName(jsonObject.getString("nickName"));
                    }
                    if (jsonObject.has("meetingRoomNumber")) {
                        userInfo.setMeetingRoomNumber(jsonObject.getString("meetingRoomNumber"));
                    }
                    if (jsonObject.has("trueName")) {
                        userInfo.setTrueName(jsonObject.getString("trueName"));
                    }
                    // The details are saved before any view changes, so they are stored even if a
                    // later step throws.
                    TokenAccount.saveToken(getActivity(), userInfo);
                    // The real name is displayed. The nick name goes to userName for the profile
                    // extra and the static LearnerApplication.userName.
                    txt_name.setText(userInfo.getTrueName());

                    // Glide crops the image to a circle and shows img_touxiang if loading fails.
                    Glide.with(getActivity())
                            .load(userInfo.getUserImg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.img_touxiang))
                            .into(img_avatar);
                    avatarUrl = userInfo.getUserImg();
                    userName = userInfo.getNickName();

                    LearnerApplication.userName = userName;
                    SharedPreferences.Editor edit = tSharedPreferences.edit();
                    edit.putString("userPhone", userInfo.getUserPhone());
                    edit.putString("trueName", userInfo.getTrueName());
                    // commit writes synchronously into the same file that holds the token. Unlike
                    // the learner fragment, userImg is not stored here.
                    edit.commit();
                } else {
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (getActivity() == null) return;
                WindowManager wm = getActivity().getWindowManager();
                // The toast sits a fifth of the display height above the bottom edge. For example,
                // a 1920-pixel-high display gives 1920 / 5 = 384 pixels.
                int height = wm.getDefaultDisplay().getHeight();
                final Toast toaster = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toaster.setGravity(Gravity.BOTTOM, 0, height / 5);
                toaster.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {
        }

        ;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Requests counts with type=1. The learner fragment sends the same endpoint without a
            // type.
            return OkHttpClientRequest.get().GetRequest("xieheHospitalcaseNum?token=" + token + "&type=1");
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result2", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Codes other than "2000" are ignored here with no logout handling, so the labels
                // keep their previous text.
                if ("2000".equals(code)) {
                    Logs.logE("result111111111111111111", "result111111111111111111");

                    jsonObject = jsonObject.getJSONObject("data");
                    // getString also returns numeric values as text. If a key is missing it
                    // throws, and the toast below shows the error.
                    txt_kecheng.setText("含待评价的案例(" + jsonObject.getString("yetEvaluateNum") + ")");
                    txt_daikaikecheng.setText("全部已评价的案例(" + jsonObject.getString("evaluatedNum") + ")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (getActivity() == null) return;
                WindowManager wm = getActivity().getWindowManager();
                int height = wm.getDefaultDisplay().getHeight();
                final Toast toaster = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toaster.setGravity(Gravity.BOTTOM, 0, height / 5);
                toaster.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {
        }

        ;
    }

}
