/*
 * Shows the learner's profile tab: name, round avatar and five counts of cases and courseware.
 * Rows open MyCaseDXXActivity with different "type" extras, or MyUnStudyCaseActivity. Two
 * AsyncTasks send GETs using the token from the "loginUser" preferences. HttpTask fills the count
 * labels. HttpTaskU saves the user's details through TokenAccount and into the preferences, then
 * shows the name and avatar. onResume reloads the counts every time, then either loads the details
 * or, when no token is stored, opens LoginActivity. onHiddenChanged reloads only the counts when
 * the tab is shown.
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
import com.dalvenex.mists.learner.activity.MyCaseDXXActivity;
import com.dalvenex.mists.learner.activity.MyUnStudyCaseActivity;
import com.dalvenex.mists.learner.activity.SysActivity;
import com.dalvenex.mists.learner.activity.UserInfoActivity;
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

public class MyLearnerMFragment extends Fragment {
    /**
     * Opened in initView. onResume and onHiddenChanged read it, so they rely on onCreateView
     * having run first.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * avatarUrl and userName are filled only by a successful HttpTaskU and passed to
     * UserInfoActivity on an avatar tap.
     */
    private String avatarUrl = "";
    /**
     * The empty string means no login, as in onResume's check.
     */
    private String token = "";
    private String userName = "";
    private TextView txt_name;
    private TextView txt_b;
    private RelativeLayout rel_xieyi;
    private Button btn_sys;
    private RelativeLayout rel_shiyong, rel_paihang;
    private RelativeLayout rel_yinsi;
    private TextView txt_kecheng, txt_jinxing, txt_daixuexi;
    private TextView txt_daikaikecheng, txt_weishang;
    private ImageButton img_install;
    private Button btn_ok;
    private boolean isU;
    private RelativeLayout rel_daixue;
    private ImageView img_avatar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view. initView must run
        // before HttpTask so the count labels exist.
        View view = inflater.inflate(R.layout.fragment_my_otherm, container, false);
        initView(view);
        new HttpTask().execute();
        return view;
    }

    private void initView(View view) {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        rel_xieyi = (RelativeLayout) view.findViewById(R.id.rel_xieyi);
        rel_yinsi = (RelativeLayout) view.findViewById(R.id.rel_yinsi);
        img_install = (ImageButton) view.findViewById(R.id.img_install);
        rel_daixue = (RelativeLayout) view.findViewById(R.id.rel_daixue);
        txt_daixuexi = (TextView) view.findViewById(R.id.txt_daixuexi);
        rel_paihang = (RelativeLayout) view.findViewById(R.id.rel_paihang);
        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        txt_b = (TextView) view.findViewById(R.id.txt_b);
        txt_kecheng = (TextView) view.findViewById(R.id.txt_kecheng);
        txt_daikaikecheng = (TextView) view.findViewById(R.id.txt_daikaikecheng);
        txt_jinxing = (TextView) view.findViewById(R.id.txt_jinxing);
        txt_weishang = (TextView) view.findViewById(R.id.txt_weishang);

        rel_shiyong = (RelativeLayout) view.findViewById(R.id.rel_shiyong);

        // The name and txt_b open UserInfoActivity with no extras. Only the avatar tap passes the
        // cached name and URL.
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });
        img_install.setOnClickListener(new View.OnClickListener() {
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
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });
        // Four rows open MyCaseDXXActivity and differ only by the "type" extra: rel_shiyong "1",
        // rel_paihang "2", rel_xieyi "3", rel_yinsi "4".
        rel_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCaseDXXActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCaseDXXActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });

        // Unlike the teacher fragment, this tap does not check the token before opening the
        // profile.
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserInfoActivity.class);
                intent.putExtra("userName", userName);
                intent.putExtra("avatarUrl", avatarUrl);

                startActivity(intent);
            }
        });

        rel_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCaseDXXActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        // This row carries no extra. It is the only one that opens MyUnStudyCaseActivity.
        rel_daixue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyUnStudyCaseActivity.class);
                startActivity(intent);
            }
        });
        rel_shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCaseDXXActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts reload on every resume, whether or not a token is stored.
        new HttpTask().execute();
        // Reread here because login in another activity writes the token into the same preferences
        // file.
        token = tSharedPreferences.getString("token", "");
        // With no token, LoginActivity opens. When it closes, this method runs again and takes the
        // else branch if a token was saved.
        if ("".equals(token)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            new HttpTaskU().execute();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is refreshed on both hide and show. The counts request is sent only on show.
        token = tSharedPreferences.getString("token", "");
        if (!hidden) {
            new HttpTask().execute();
        }
    }

    private class HttpTaskU extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread with the token field's current value. The result is handled
            // in onPostExecute on the main thread.
            return OkHttpClientRequest.get().GetRequest("getUserInfo?token=" + token);
        }

        @Override
        protected void onPostExecute(String result) {

            // Returns early when the fragment is detached, since views, Glide and preferences
            // below need the activity.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result", "result");
                // A body that is not a JSON object throws here. The error is printed and shown as a
                // toast, and no views change.
                JSONObject jsonObject = new JSONObject(result);
                // A missing "code" or "msg" throws and ends in the catch. "msg" is read only to
                // require that it is present.
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only "2000" is success. Other codes go to OutOffLogin.isLoginOut.
                if ("2000".equals(code)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    UserInfo userInfo = new UserInfo();
                    // Each field is copied only if present, so a reply without one leaves that
                    // property unset.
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
                    // The details are stored before the views change.
                    TokenAccount.saveToken(getActivity(), userInfo);
                    // Shows the real name. The nick name is kept in userName and the static
                    // LearnerApplication.userName.
                    txt_name.setText(userInfo.getTrueName());

                    // Crops to a circle and falls back to img_touxiang when loading fails.
                    Glide.with(getActivity())
                            .load(userInfo.getUserImg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.img_touxiang))
                            .into(img_avatar);
                    avatarUrl = userInfo.getUserImg();
                    userName = userInfo.getNickName();

                    LearnerApplication.userName = userName;
                    // commit writes synchronously. userImg is stored here too, beside the phone
                    // and real name.
                    SharedPreferences.Editor edit = tSharedPreferences.edit();
                    edit.putString("userPhone", userInfo.getUserPhone());
                    edit.putString("trueName", userInfo.getTrueName());
                    edit.putString("userImg", userInfo.getUserImg());
                    edit.commit();
                } else {
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                WindowManager wm = getActivity().getWindowManager();
                // The toast is raised a fifth of the display height. A 1280-pixel-high display
                // gives 256 pixels.
                int height = wm.getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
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

            // No type parameter is sent. The teacher fragment adds type=1 to this endpoint.
            return OkHttpClientRequest.get().GetRequest("xieheHospitalcaseNum?token=" + token);
        }

        @Override
        protected void onPostExecute(String result) {
            // Any JSONException is only printed: no toast appears and the labels keep their old
            // text.
            try {
                Logs.logE("result1", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Non-"2000" codes are ignored here, with no logout handling.
                if ("2000".equals(code)) {
                    jsonObject = jsonObject.getJSONObject("data");
                    // The labels are set in order. If a later key is missing, getString throws,
                    // labels already set keep their new counts and the rest keep their old ones.
                    txt_kecheng.setText("待学习的案例(" + jsonObject.getString("yetStudyNum") + ")");
                    txt_daikaikecheng.setText("待考核的案例(" + jsonObject.getString("yetExamNum") + ")");
                    txt_jinxing.setText("全部已评价的案例(" + jsonObject.getString("evaluatedNum") + ")");
                    txt_weishang.setText("含待评价的案例(" + jsonObject.getString("yetEvaluateNum") + ")");
                    txt_daixuexi.setText("待学习的课件(" + jsonObject.getString("yetStudyCoursewareNum") + ")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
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
