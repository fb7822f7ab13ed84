/*
 * Shows a teacher's paged list of hospital cases in an XRecyclerView, filtered by a type tab, two
 * popup filters and a search box, and lets the teacher create, publish or inspect cases. Every
 * filter change, refresh, load-more and reappearance of the fragment resets or advances the shared
 * page field and starts a new HttpTask. That task reads the filter fields through getData on a
 * background thread and fetches one page of ten. Only the most recently created task applies its
 * result: page 1 replaces caseLabelList, later pages append to it, and the adapter is notified.
 * The token is read from the "loginUser" preferences on creation, on resume and when the fragment
 * is shown again.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseIncreaseActivity;
import com.dalvenex.mists.learner.activity.StudentCaseInfoListActivity;
import com.dalvenex.mists.learner.adapter.CaseListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.HospitalCaseDealRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelFabuZhuangTaiLearnershijianPopupWindow;
import com.dalvenex.mists.learner.view.LabelFabuZhuangTeacherPopupWindow;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XRecyclerView loading listener so that pull-to-refresh calls onRefresh and
 * scrolling to the end calls onLoadMore; initView registers it.
 */
public class CaseTeacherFragment extends Fragment  implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    /**
     * Handed to the adapter in initView and afterwards only cleared and appended in place, never
     * reassigned, so notifyDataSetChanged in onPostExecute shows what was changed here.
     */
    private List<XCaseLabel> caseLabelList = new ArrayList<XCaseLabel>();
    private LinearLayout linnodata;
    private CaseListTeacherRecyclerAdapter caseListAdapter;
    /**
     * One-based page index. Each HttpTask copies it when the task is created.
     */
    private int page = 1;
    /**
     * Counts the HttpTasks started, so that only the newest result is applied.
     */
    private int requestCount = 0;
    /**
     * Either "0" or "2", set by the lin_1 and lin_3 tabs; sent as the hospitalcaseType query
     * parameter, passed to the adapter, and passed to CaseIncreaseActivity when a new case is
     * created.
     */
    private String hospitalcaseType = "0";
   private TextView txt_x;
    private EditText txt_kechengchoose;
    private ImageView img_x;
    private LinearLayout lin_1;
    private LinearLayout lin_3;
    private ImageView img_1;
    private ImageView img_3;
    private TextView txt_1;
    private TextView txt_2;
    private TextView txt_3;
    /**
     * Current search text, empty when no search is active; set from the search box and cleared by
     * img_x.
     */
    private String hospitalcaseTitle="";
    /**
     * Set from the txt_2 popup; it keeps its value and is still sent in getData after lin_3 hides
     * txt_2.
     */
    private String hospitalcaseTypeTow="2";
    /**
     * Id chosen in the txt_1 popup; it stays empty until a status is picked.
     */
    private String hospitalCaseStatus="";
    private TextView txt_k;
    private SharedPreferences tSharedPreferences;
    private String token;
    private String lessionType="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_caseteacher, container, false);
        tSharedPreferences = getActivity().getSharedPreferences("loginUser",
                Context.MODE_PRIVATE);
        // Read again in onHiddenChanged and onResume, so requests use whatever token the
        // preferences hold at that moment.
        token = tSharedPreferences.getString("token", "");
        initView(rootView);
        return rootView;
    }
    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);

       lin_1 = (LinearLayout) view.findViewById(R.id.lin_1);
        txt_x = (TextView) view.findViewById(R.id.txt_x);
        txt_kechengchoose = (EditText) view.findViewById(R.id.txt_kechengchoose);
        img_x = (ImageView) view.findViewById(R.id.img_x);
        lin_3 = (LinearLayout) view.findViewById(R.id.lin_3);
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        img_3 = (ImageView) view.findViewById(R.id.img_3);
        txt_1 = (TextView) view.findViewById(R.id.txt_1);
        linnodata = (LinearLayout) view.findViewById(R.id.linnodata);
        txt_2 = (TextView) view.findViewById(R.id.txt_2);
        txt_3 = (TextView) view.findViewById(R.id.txt_3);
        txt_k = (TextView) view.findViewById(R.id.txt_k);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        caseListAdapter = new CaseListTeacherRecyclerAdapter(getActivity(),caseLabelList);
        // The type is set before the adapter is attached so rows are bound with the current tab
        // from the first load.
        caseListAdapter.setType(hospitalcaseType);
        recyclerView.setAdapter(caseListAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        caseListAdapter.setReOnClickLListener(new CaseListTeacherRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(final int position) {
                // The left button opens the case for editing and the right button publishes it.
                TipsDialog dialog = new TipsDialog(getActivity(),"发布提示",R.color.black,"您确认要发布吗？发布后将提交给管理员审核，案例信息不可再修改！","修改信息",R.color.grey,"发布",R.color.colorg);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),CaseIncreaseActivity.class);
                        // position is resolved against caseLabelList when the button is pressed,
                        // not when the dialog was opened.
                        intent.putExtra("id", caseLabelList.get(position).getId());
                        intent.putExtra("xCaseLabel", caseLabelList.get(position));
                        intent.putExtra("isQ", true);
                        startActivity(intent);
                    }

                    @Override
                    public void btnRight() {
                        // Sends the case id with the argument "0"; on success the list reloads
                        // from page 1 so it shows the server's current state, and either outcome
                        // shows the returned message.
                        HospitalCaseDealRunnable hospitalCaseDealRunnable = new HospitalCaseDealRunnable(token, caseLabelList.get(position).getId(), "0");
                        hospitalCaseDealRunnable.setListener(new HospitalCaseDealRunnable.OnListener() {
                            @Override
                            public void success(String data) {
                                page=1;
                                new HttpTask().execute();
                                Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void fail(String data) {
                                Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                            }
                        });
                        hospitalCaseDealRunnable.GetRes();
                    }
                });
                dialog.show();
            }

            @Override
            public void setOnClickXQ(int position) {
                // Only a caseStudentType of 1 opens the per-student list for this case; any other
                // value shows a toast instead.
                if(caseLabelList.get(position).getCaseStudentType()==1){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), StudentCaseInfoListActivity.class);
                    intent.putExtra("xCaseLabel", caseLabelList.get(position));
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "当前没有任何学员学习本案例",Toast.LENGTH_LONG).show();
                }
            }
        });

        txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens CaseIncreaseActivity without an id, passing only the current type tab.
                intent.setClass(getActivity(),CaseIncreaseActivity.class);
                intent.putExtra("hospitalCaseType", hospitalcaseType);
                startActivity(intent);
            }
        });

        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a choice, the popup label replaces txt_1's text, its id becomes the status
                // filter, and the list reloads from page 1.
                LabelFabuZhuangTeacherPopupWindow popupWindow = new LabelFabuZhuangTeacherPopupWindow(getActivity(),getActivity(),2);
                popupWindow.showMenuWindow(new LabelFabuZhuangTeacherPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        page = 1;
                        txt_1.setText(labelOrderBean.getTitle());
                        hospitalCaseStatus = labelOrderBean.getId();
                        new HttpTask().execute();
                    }
                },txt_1);
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the txt_1 popup but sets hospitalcaseTypeTow.
                LabelFabuZhuangTaiLearnershijianPopupWindow popupWindow = new LabelFabuZhuangTaiLearnershijianPopupWindow(getActivity(),getActivity(),2);
                popupWindow.showMenuWindow(new LabelFabuZhuangTaiLearnershijianPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelOrderBean) {
                        page = 1;
                        txt_2.setText(labelOrderBean.getTitle());
                        hospitalcaseTypeTow = labelOrderBean.getId();
                        new HttpTask().execute();
                    }
                },txt_2);
            }
        });

        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lin_1 tab selects type "0" and shows the txt_2 filter; the lin_3 tab below
                // selects "2" and hides it.
                img_1.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                txt_2.setVisibility(View.VISIBLE);
                page = 1;
                hospitalcaseType = "0";
                caseListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_1.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                txt_2.setVisibility(View.GONE);
                page = 1;
                hospitalcaseType = "2";
                caseListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });


        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CaseTeacherFragment.this.hideKeyBoard(getActivity(), txt_kechengchoose);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                   new  HttpTask().execute();
                    return true;
                }
                return false;
            }
        });

        // Reloads page 1 on every edit, so searching happens as the user types as well as on the
        // search action.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String userin = txt_kechengchoose.getText().toString().trim();

                // A non-empty trimmed text shows the clear button and becomes the filter;
                // whitespace-only input counts as empty and clears the filter.
                if (userin.length() > 0) {
                    img_x.setVisibility(View.VISIBLE);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    img_x.setVisibility(View.GONE);
                    hospitalcaseTitle = "";
                    page = 1;
                    new HttpTask().execute();
                }
            }
        };
        txt_kechengchoose.addTextChangedListener(watcher);

        img_x.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text fires afterTextChanged, which starts its own task; the task
                // created on the next call gets the higher requestNo, so only its result is
                // applied.
                img_x.setVisibility(View.GONE);
                hospitalcaseTitle = "";
                page=1;
                txt_kechengchoose.setText("");
                new HttpTask().execute();
                CaseTeacherFragment.this.hideKeyBoard(getActivity(), txt_kechengchoose);

            }
        });
    }
    /**
     * 隐藏软键盘
     */

    public static void hideKeyBoard(Context context, View txt_search) {
        // Hides the soft keyboard attached to the window of the given view; flag 0 sets no extra
        // hide conditions.
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(txt_search.getWindowToken(),
                0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        token = tSharedPreferences.getString("token", "");
        // When hidden, only a log line is written; no request is made.
        if (hidden) {
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        } else {
            // page is reset here, so the list is reloaded from the first page.
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, so the resulting task clears the list before adding rows.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request is sent and is stepped back if the request
        // fails.
        page = page+1;
        new HttpTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the token and reloads page 1, so returning from
        // CaseIncreaseActivity or StudentCaseInfoListActivity shows current data.
        token = tSharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }
    /**
     * Fetches one page on a background thread and applies it on the UI thread, dropping results
     * that are no longer the newest.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * Field initializers run when the task is constructed in a UI callback, so the page and
         * request number are fixed before doInBackground runs and later changes to page do not
         * affect this task.
         */
        private final int requestPage = page;
        /**
         * For example, if tasks 3 and 4 are both in flight, requestCount is 4, so task 3's result
         * is dropped whenever it arrives.
         */
        private final int requestNo = ++requestCount;

        @Override
        protected String doInBackground(String... strings) {
            String jsonData = "";
            OkHttpClientRequest request = OkHttpClientRequest.get();
            // Always asks for ten items of the page captured in requestPage.
            jsonData = request.GetRequest("xieheHospitalcaseListTeacher?" + getData(requestPage+"", ""+10));
            return jsonData;
        }
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected void onCancelled() {

        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onPostExecute(String s) {
            // A task that is no longer the newest returns without touching the list, the page or
            // the refresh indicator; the newest task calls refreshComplete.
            if (requestNo != requestCount) {
                return;
            }
            // The fragment may be detached by the time the request finishes, and the code below
            // needs the activity.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" takes the success path; every other code rolls back page and
                // goes through OutOffLogin.
                if ("2000".equals(code)) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray arr = object.getJSONArray("list");
                    txt_k.setText("案例数量："+object.getString("total"));
                    List<XCaseLabel> currentXCaseLabels = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject itemobj = arr.getJSONObject(i);
                        XCaseLabel caseLabel = new XCaseLabel();
                        // Each field is copied only when its key is present, so a missing key
                        // leaves that XCaseLabel property unset.
                        if (itemobj.has("id")) {
                            caseLabel.setId(itemobj.getString("id"));
                        }
                        if (itemobj.has("hospitalCaseTitle")) {
                            caseLabel.setHospitalCaseTitle(itemobj.getString("hospitalCaseTitle"));
                        }
                        if (itemobj.has("hospitalCaseImg")) {
                            caseLabel.setHospitalCaseImg(itemobj.getString("hospitalCaseImg"));
                        }
                        if (itemobj.has("hospitalCaseRol")) {
                            caseLabel.setHospitalCaseRol(itemobj.getString("hospitalCaseRol"));
                        }
                        if (itemobj.has("caseStudentType")) {
                            // getInt throws JSONException for a non-numeric value, which sends the
                            // whole response to the catch block.
                            caseLabel.setCaseStudentType(itemobj.getInt("caseStudentType"));
                        }
                        if (itemobj.has("hospitalCaseContent")) {
                            caseLabel.setHospitalCaseContent(itemobj.getString("hospitalCaseContent"));
                        }
                        if (itemobj.has("hospitalCaseStatus")) {
                            caseLabel.setHospitalCaseStatus(itemobj.getString("hospitalCaseStatus"));
                        }
                        if (itemobj.has("hospitalCaseType")) {
                            caseLabel.setHospitalcaseType(itemobj.getString("hospitalCaseType"));
                        }
                        currentXCaseLabels.add(caseLabel);
                    }

                    // Page 1 replaces the list and later pages append, so a refresh or filter
                    // change never mixes old rows with new ones.
                    if (requestPage == 1) {
                        caseLabelList.clear();
                    }
                    String lastPage = object.getString("last_page");
                    caseLabelList.addAll(currentXCaseLabels);
                    // last_page is compared as text with the page number; for example, last_page
                    // "3" with requestPage 3 disables load-more, while requestPage 2 leaves it
                    // enabled.
                    boolean noMore = lastPage.equals("" + requestPage);
                    recyclerView.refreshComplete();
                    recyclerView.setNoMore(noMore);
                    caseListAdapter.notifyDataSetChanged();
                    // Swaps the list for the empty view when there is nothing to show after this
                    // page is merged.
                    if (caseLabelList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Undoes the increment made in onLoadMore; for example, a failed request for
                    // page 3 sets page back to 2, so the next load-more asks for page 3 again.
                    if (requestPage > 1) {
                        page = requestPage - 1;
                    }
                    recyclerView.refreshComplete();
                    // The code is handed to OutOffLogin.isLoginOut with the activity.
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures, including missing "total" or "last_page" keys, get the same page
                // rollback as a non-success code.
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
                recyclerView.refreshComplete();
                // Checked again because this block is also reached from the code that runs after
                // the first check.
                if (getActivity() == null) {
                    return;
                }
                WindowManager windowManager = getActivity().getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                int screenHeight = display.getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(),
                        Toast.LENGTH_LONG);
                // The toast sits above the bottom edge by a fifth of the screen height; on a
                // 1920-pixel-tall display that is 384 pixels.
                toast.setGravity(Gravity.BOTTOM, 0, screenHeight / 5);
                toast.show();
            }
        }

    }

    /**
     * Builds the query string from the page and limit arguments and the filter fields; only the
     * title is URL-encoded.
     */
    private String getData(String page,String limit){
        String data = "";
        // the search text is user input and must not break the query string
        String title;
        try {
            // For example, the title "a b" becomes "a+b"; UTF-8 support is required of every Java
            // platform, so the catch keeps the raw title only as a formal fallback.
            title = URLEncoder.encode(hospitalcaseTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            title = hospitalcaseTitle;
        }
        // Every filter is sent on every request, including empty values, and the token is appended
        // as it is stored.
        data = "type=0&page="+page+"&limit="+limit+"&hospitalcaseType="+hospitalcaseType+"&hospitalcaseTitle="+title+"&token="+token+
                "&hospitalCaseStatus="+hospitalCaseStatus+"&hospitalCaseStatus="+hospitalCaseStatus+"&hospitalcaseTypeTow="+hospitalcaseTypeTow;
        return data;
    }
}
