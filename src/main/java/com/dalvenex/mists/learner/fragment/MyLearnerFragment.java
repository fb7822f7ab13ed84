/*
 * Shows a learner's page with four course counts and the user's profile. It loads the counts from
 * xieheCurriculumNum into four labels when the view is created, on every resume, and whenever the
 * fragment becomes visible. On resume it also checks the saved token: an empty one opens
 * LoginActivity, otherwise HttpTaskU fetches getUserInfo into the name and circular avatar. No row
 * or button here checks the login; four rows open MyCurriculumActivity, differing only in a type
 * extra. The token field, read from the "loginUser" preferences, is the shared state that both
 * tasks put into their query strings.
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
import com.dalvenex.mists.learner.activity.MyCurriculumActivity;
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

public class MyLearnerFragment extends Fragment {

    private ImageView img_avatar;
    private TextView txt_name, txt_b, txt_kecheng, txt_daikaikecheng, txt_jinxing, txt_weishang;
    private RelativeLayout rel_xieyi, rel_yinsi, rel_paihang, rel_shiyong;
    private ImageButton img_install;
    private SharedPreferences tSharedPreferences;
    /**
     * userName and avatarUrl stay empty until HttpTaskU succeeds; the avatar click sends them as
     * extras.
     */
    private String token = "", userName = "", avatarUrl = "";
    private Button btn_sys;
    private boolean isU;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_other, container, false);
        initView(view);
        // Counts are requested as soon as the view exists, using the token read in initView. The
        // first onResume then starts a second count request, and both replies write the same
        // labels.
        new HttpTask().execute();
        return view;
    }

    private void initView(View view) {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);//创建sharePreferences实例
        // Read here so HttpTask, started right after initView returns, has a token before onResume
        // runs.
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
        txt_jinxing = (TextView) view.findViewById(R.id.txt_jinxing);
        txt_weishang = (TextView) view.findViewById(R.id.txt_weishang);
        rel_shiyong = (RelativeLayout) view.findViewById(R.id.rel_shiyong);
        // txt_name and txt_b both open UserInfoActivity without extras, unlike the avatar, which
        // passes the cached name and image URL.
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });
        img_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), InstallActivity.class);
                startActivity(intent);
            }
        });
        btn_sys = (Button) view.findViewById(R.id.btn_sys);
        btn_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SysActivity.class);
                startActivity(intent);
            }
        });
        txt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });
        // The four course rows differ only in the type extra: rel_paihang "1", rel_xieyi "2",
        // rel_yinsi "3", rel_shiyong "0". The extra is put as a String, so it must be read back
        // with getStringExtra; getIntExtra would return its default.
        rel_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCurriculumActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCurriculumActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserInfoActivity.class);
                // These are empty strings if HttpTaskU has not yet completed successfully.
                intent.putExtra("userName", userName);
                intent.putExtra("avatarUrl", avatarUrl);
                startActivity(intent);
            }
        });
        rel_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCurriculumActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        rel_shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyCurriculumActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
    }

    //刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // The count request starts before the token is re-read, so it carries the value from the
        // previous read. Only the profile request below waits for a non-empty token.
        new HttpTask().execute();
        token = tSharedPreferences.getString("token", "");
        // With no token, login opens and the profile is not fetched; the count request above is
        // already running.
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
        // Called when this fragment is shown or hidden, which is separate from onResume. The token
        // is re-read before the count request so that request uses the current value. The profile
        // is not refreshed on this path.
        token = tSharedPreferences.getString("token", "");
        if (!hidden) {
            new HttpTask().execute();
        }
    }

    /**
     * Profile request; its reply handling matches the user info task in MyFragment. It copies
     * present fields, persists them through TokenAccount and preferences, and shows the name and
     * circular avatar.
     */
    private class HttpTaskU extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String userResuit = OkHttpClientRequest.get()
                    .GetRequest("getUserInfo?token=" + token);
            return userResuit;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may be detached when the reply arrives; returning here keeps the
            // getActivity() calls below from getting null.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // msg is read only so that a reply without it throws and is treated as a parse
                // failure.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    // Keys that are absent leave UserInfo's default value for that field.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    UserInfo mUserinfo = new UserInfo();
                    if (jsonObject1.has("userImg")) {
                        String userImg = jsonObject1.getString("userImg");
                        mUserinfo.setUserImg(userImg);
                    }
                    if (jsonObject1.has("chatToken")) {
                        String chatToken = jsonObject1.getString("chatToken");
                        mUserinfo.setChatToken(chatToken);
                    }
                    if (jsonObject1.has("userPhone")) {
                        String userPhone = jsonObject1.getString("userPhone");
                        mUserinfo.setUserPhone(userPhone);
                    }
                    if (jsonObject1.has("nickName")) {
                        String nickName = jsonObject1.getString("nickName");
                        mUserinfo.setNickName(nickName);
                    }
                    if (jsonObject1.has("meetingRoomNumber")) {
                        String meetingRoomNumber = jsonObject1.getString("meetingRoomNumber");
                        mUserinfo.setMeetingRoomNumber(meetingRoomNumber);
                    }
                    if (jsonObject1.has("trueName")) {
                        String trueName = jsonObject1.getString("trueName");
                        mUserinfo.setTrueName(trueName);
                    }
                    // TokenAccount gets the whole UserInfo; the preferences below keep only phone
                    // and true name.
                    TokenAccount.saveToken(getActivity(), mUserinfo);
                    // The label shows trueName, while nickName goes to userName and the static
                    // LearnerApplication.userName.
                    txt_name.setText(mUserinfo.getTrueName());
                    // If the image fails to load, Glide shows img_touxiang, cropped to a circle
                    // like the loaded avatar.
                    Glide.with(getActivity())
                            .load(mUserinfo.getUserImg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .error(R.mipmap.img_touxiang))
                            .into(img_avatar);
                    avatarUrl = mUserinfo.getUserImg();
                    userName = mUserinfo.getNickName();
                    LearnerApplication.userName = userName;
                    SharedPreferences.Editor edit = tSharedPreferences.edit();
                    edit.putString("userPhone", mUserinfo.getUserPhone());
                    edit.putString("trueName", mUserinfo.getTrueName());
                    edit.commit();
                }else {
                    // Any code other than 2000 goes to OutOffLogin, which decides how to react to
                    // it.
                    OutOffLogin.isLoginOut(getActivity(),code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The toast sits above the bottom edge by one fifth of the screen height, e.g.
                // 1920 px gives an offset of 384 px.
                int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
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
    }

    /**
     * Fetches the four course counts for the current token; the token field is read when
     * doInBackground runs.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String userResuit = OkHttpClientRequest.get()
                    .GetRequest("xieheCurriculumNum?token=" + token);
            return userResuit;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // Only a 2000 code updates the labels. Other codes and parse failures leave the
            // previous text in place.
            try {
                Logs.logE("result1","result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // Each label is its fixed text followed by the count in parentheses, e.g.
                    // allNum 5 makes txt_kecheng end in "(5)"; getString turns a numeric count
                    // into its decimal text. A missing key throws before later labels are set,
                    // while labels already set keep their new value.
                    txt_kecheng.setText("我的课程(" + jsonObject1.getString("allNum") + ")");
                    txt_daikaikecheng.setText("待开课课程(" + jsonObject1.getString("yetNum") + ")");
                    txt_jinxing.setText("进行中的课程(" + jsonObject1.getString("inNum") + ")");
                    txt_weishang.setText("未上传视频课程(" + jsonObject1.getString("videoNum") + ")");
                }
            } catch (JSONException e) {
                // A failure here is only printed to the log stream; unlike the profile task, no
                // toast is shown.
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }
    }
}
