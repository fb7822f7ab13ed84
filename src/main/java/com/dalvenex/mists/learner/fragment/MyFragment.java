/*
 * Shows the account page: the view's buttons and rows open other screens, and most rows send the
 * user to LoginActivity instead when the saved token is empty. The token is read from the
 * "loginUser" preferences when the view is built and again on every onResume. With a non-empty
 * token, onResume starts HttpTask, which fetches getUserInfo off the main thread. A success reply
 * fills the name and a circular avatar, stores the user through TokenAccount, and writes phone and
 * true name back into the same preferences. The token field is shared state: click handlers test
 * the value from the last read, so btn_ok's saved token only takes effect at the next onResume.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CommentListActivity;
import com.dalvenex.mists.learner.activity.InstallActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.ModuleUseRecordListActivity;
import com.dalvenex.mists.learner.activity.OpinionActivity;
import com.dalvenex.mists.learner.activity.RankingListActivity;
import com.dalvenex.mists.learner.activity.SysActivity;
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

public class MyFragment extends Fragment {

    private ImageView img_avatar;
    private TextView txt_name;
    private RelativeLayout rel_xieyi, rel_yinsi, rel_paihang, rel_shiyong;
    private ImageButton img_install;
    /**
     * Opened in initView, which runs from onCreateView, so it is set before onResume reads it.
     */
    private SharedPreferences tSharedPreferences;
    private EditText edit_token;
    private Button btn_ok,btn_sys;
    /**
     * An empty string means no login for every check in this class; avatarUrl and userName are
     * filled only after a successful user info reply.
     */
    private String token = "", userName = "", avatarUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);//创建sharePreferences实例
        // Read here so the click handlers have a value before the first onResume refreshes it.
        token = tSharedPreferences.getString("token", "");

        txt_name = (TextView) view.findViewById(R.id.txt_name);
        rel_xieyi = (RelativeLayout) view.findViewById(R.id.rel_xieyi);
        rel_yinsi = (RelativeLayout) view.findViewById(R.id.rel_yinsi);
        img_install = (ImageButton) view.findViewById(R.id.img_install);
        rel_paihang = (RelativeLayout) view.findViewById(R.id.rel_paihang);
        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        edit_token = (EditText) view.findViewById(R.id.edit_token);
        rel_shiyong = (RelativeLayout) view.findViewById(R.id.rel_shiyong);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // Saves whatever is typed, empty text included, as the token; commit writes synchronously.
        // The token field is left unchanged, so the handlers keep the old value until onResume
        // re-reads it.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = tSharedPreferences.edit();
                edit.putString("token", edit_token.getText().toString());
                edit.commit();
            }
        });
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // This row and the ones below use one gate: an empty token opens LoginActivity, otherwise
        // the row's own screen.
        rel_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CommentListActivity.class);
                    startActivity(intent);
                }
            }
        });
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OpinionActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The avatar only reacts when no token is held; with a token, taps do nothing.
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rel_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RankingListActivity.class);
                    startActivity(intent);
                }
            }
        });
        rel_shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ModuleUseRecordListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    //刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a token stored by LoginActivity or btn_ok is picked up; an
        // empty value redirects to login, so the request is never sent with an empty token.
        token = tSharedPreferences.getString("token", "");
        if ("".equals(token)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            new HttpTask().execute();
        }
    }

    /**
     * Runs the user info request on a background thread and applies the reply on the main thread;
     * the token field is read when doInBackground runs, not when the task is created.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // A reply that is not a JSON object makes the JSONObject constructor below throw
            // JSONException, which is shown as a toast.
            String userResuit = OkHttpClientRequest.get()
                    .GetRequest("getUserInfo?token=" + token);
            return userResuit;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may be detached by the time the request returns; without this check the
            // getActivity() calls below would get null.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result3","result");
                JSONObject jsonObject = new JSONObject(result);
                // Read with getString, which also turns a numeric code into text, so a numeric
                // 2000 still matches the string compare below.
                String code = jsonObject.getString("code");
                // msg is read only for its side effect: a reply without msg throws JSONException
                // and is handled as a parse failure.
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    Logs.logE("result3333333333333333333","result3333333333333333333");
                    // Each field is copied only when its key is present, so absent keys leave
                    // UserInfo's default value.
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
                    // and true name beside the token.
                    TokenAccount.saveToken(getActivity(), mUserinfo);
                    // Shows trueName, not nickName; if trueName was absent the text is whatever
                    // UserInfo returns by default.
                    txt_name.setText(mUserinfo.getTrueName());
                    // Glide crops the image to a circle and shows img_touxiang if the load fails.
                    Glide.with(getActivity())
                            .load(mUserinfo.getUserImg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .error(R.mipmap.img_touxiang))
                            .into(img_avatar);
                    avatarUrl = mUserinfo.getUserImg();
                    userName = mUserinfo.getNickName();
                    // A static shared across screens, overwritten on every successful fetch.
                    LearnerApplication.userName = userName;
                    SharedPreferences.Editor edit = tSharedPreferences.edit();
                    edit.putString("userPhone", mUserinfo.getUserPhone());
                    edit.putString("trueName", mUserinfo.getTrueName());
                    edit.commit();
                }else {
                    Logs.logE("result3333333333333333333","result3333333333333333333");
                    // Any other code goes to OutOffLogin with the activity, which decides how to
                    // react to it.
                    OutOffLogin.isLoginOut(getActivity(),code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The toast sits above the bottom edge by one fifth of the screen height, e.g. a
                // 1920 px display gives an offset of 384 px.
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
}
