/*
 * Shows a paged, searchable list of hospital courseware in a pull-to-refresh recycler view.
 * Searching, picking a type, refreshing, loading more, resuming and unhiding all follow the same
 * pattern: they set the shared fields `page`, `type`, `hospitalcaseTitle` and `token`, then start
 * a new `HttpTask`. Each task builds its query from those fields through `getData` at the moment
 * it runs in the background. On the UI thread it then parses the reply into `coursewareList`, the
 * list the adapter draws from. A first-page reply replaces the list and any later page is
 * appended. A failed reply steps `page` back so that the next load-more asks for the same page
 * again.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CaseListLearnerLLRecyclerAdapter;
import com.dalvenex.mists.learner.bean.HospitalCourseware;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.HospitalCoursewareTypeListRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelSmallLearnerLLPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseLearnerLLFragment  extends Fragment implements XRecyclerView.LoadingListener {

    private CaseListLearnerLLRecyclerAdapter caseListAdapter;
    private XRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter once in `initView`, so it is only ever cleared and
     * refilled in place and never reassigned, which keeps the adapter pointing at the live data.
     */
    private List<HospitalCourseware> coursewareList=new ArrayList<>();
    /**
     * One-based page number that `onLoadMore` increments before fetching; every other trigger
     * resets it to 1, which makes the next reply replace the list.
     */
    private int page=1;
    /**
     * Type filter id sent as `hospitalCoursewareType`, starting empty and set from the popup
     * choice.
     */
    private String type="";
    private EditText txt_kechengchoose;
    private String token;
    private ImageView img_x;
    private TextView txt_1;
    private TextView txt_2;
    private TextView txt_3;
    /**
     * Passed to the adapter through `setType` once at setup and not changed anywhere in this
     * class.
     */
    private String hospitalcaseType="0";
    private TextView txt_k;
    /**
     * Trimmed search text, URL-encoded into the query by `getData`.
     */
    private String hospitalcaseTitle="";
    private LinearLayout linnodata;
    private SharedPreferences tSharedPreferences;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState){
        View view = inflater.inflate(R.layout.fragment_caselearnerll, container, false);
        // The token is read here and read again in `onResume` and `onHiddenChanged`, so every
        // request after a return to this fragment uses the current stored value.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView= (XRecyclerView) view.findViewById(R.id.recyclerview);
        txt_kechengchoose= (EditText) view.findViewById(R.id.txt_kechengchoose);
        img_x= (ImageView) view.findViewById(R.id.img_x);
        txt_1= (TextView) view.findViewById(R.id.txt_1);
        linnodata= (LinearLayout) view.findViewById(R.id.linnodata);
        txt_2= (TextView) view.findViewById(R.id.txt_2);
        txt_3= (TextView) view.findViewById(R.id.txt_3);
        txt_k= (TextView) view.findViewById(R.id.txt_k);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment's list object itself, which is why `onPostExecute` can
        // change the list and then just call `notifyDataSetChanged`.
        caseListAdapter=new CaseListLearnerLLRecyclerAdapter(getActivity(),coursewareList);
        caseListAdapter.setType(hospitalcaseType);
        recyclerView.setAdapter(caseListAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // This fragment receives pull-to-refresh as `onRefresh` and end-of-list scrolling as
        // `onLoadMore`.
        recyclerView.setLoadingListener(this);
        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query and returns true to consume the
                // event; any other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(getActivity(), txt_kechengchoose);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                    return true;
                }
                return false;
            }
        });
        final TextWatcher nameTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, typed or set from code, restarts the search from page 1, and clearing
            // the box to blank also reloads with an empty title; the clear icon shows only while
            // the trimmed text is non-empty.
            public void afterTextChanged(Editable s) {
                if (txt_kechengchoose.getText().toString().trim().length() > 0) {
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
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is fetched anew on each tap rather than cached, and `fail()` does
                // nothing, so a failed fetch simply shows no popup.
                HospitalCoursewareTypeListRunnable hospitalCoursewareTypeListRunnable=new HospitalCoursewareTypeListRunnable(token);
                hospitalCoursewareTypeListRunnable.setListener(new HospitalCoursewareTypeListRunnable.OnListener() {
                    @Override
                    public void success(List<LabelOrderBean> list) {
                        LabelOrderBean labelOrderBean=new LabelOrderBean();
                        labelOrderBean.setTitle("课件类型");
                        labelOrderBean.setId("");
                        // A header entry with an empty id is put first, so choosing it sets `type`
                        // back to the empty value the field starts with.
                        list.add(0,labelOrderBean);
                        LabelSmallLearnerLLPopupWindow popupWindow=new LabelSmallLearnerLLPopupWindow(getActivity(),getActivity(),list);
                        popupWindow.showMenuWindow(new LabelSmallLearnerLLPopupWindow.LabelChooseItemInterface() {
                            @Override
                            public void conchoose(LabelOrderBean labelOrderBean) {
                                txt_1.setText(labelOrderBean.getTitle());
                                // The chosen entry's title replaces the button text and its id
                                // becomes the filter, and the list then reloads from page 1.
                                type=labelOrderBean.getId();
                                page=1;
                                new HttpTask().execute();
                                hideKeyBoard(getActivity(), txt_kechengchoose);
                            }
                        },txt_1);
                    }

                    @Override
                    public void fail() {

                    }
                });
                hospitalCoursewareTypeListRunnable.GetRes();
            }
        });
        // The watcher is attached after `initView` has set up everything it touches, and any
        // `setText` later on, as in the clear-icon handler, also fires it.
        txt_kechengchoose.addTextChangedListener(nameTextWatcher);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_x.setVisibility(View.GONE);
                hospitalcaseTitle = "";
                page = 1;
                // `setText("")` already fires `afterTextChanged`, which starts its own reload with
                // an empty title, so this click leads to two page-1 requests.
                txt_kechengchoose.setText("");
                new HttpTask().execute();
                hideKeyBoard(getActivity(), txt_kechengchoose);
            }
        });
    }
    /**
     * Hides the soft keyboard using the window token of the given view; the view must be attached
     * for the token to exist.
     */
    public static void hideKeyBoard(Context context, View v) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0); //输入法隐藏
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // `tSharedPreferences` is set in `onCreateView`, so this assumes the view was created
        // before the first hide or show change.
        token = tSharedPreferences.getString("token","");
        if (hidden){
            Logs.logE("onHiddenChanged","onHiddenChanged");
        }else {
            // The page is reset here, so the reload replaces the list from the first page.
            page=1;
            new HttpTask().execute();
        }
    }
    /**
     * Pull-to-refresh reloads page 1, which clears the list before the new rows go in.
     */
    @Override
    public void onRefresh() {
        page=1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request starts; the failure branches in
        // `onPostExecute` undo this, so for example page 3 falls back to 2 after an error.
        page++;
        new HttpTask().execute();
    }

    /**
     * Reads `page`, `type`, `hospitalcaseTitle` and `token` when it runs rather than when it is
     * created, and several tasks can be in flight at once because each trigger starts a new one.
     */
    private class HttpTask extends AsyncTask<String, Integer, String>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Asks for 10 rows for the current page; both numbers go into the query as strings.
            return OkHttpClientRequest.get().GetRequest("hospitalUserCoursewareList?"+getData(page+"",10+""));
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                // A reply that is not JSON, or that lacks `code`, `msg`, `data`, `list`, `total`
                // or `last_page`, throws and goes to the catch branch.
                JSONObject jsonObjectD=new JSONObject(s);
                String code=jsonObjectD.getString("code");
                jsonObjectD.getString("msg");
                // Only `"2000"` counts as success; any other code leaves the list untouched.
                if ("2000".equals(code)){
                    JSONObject jsonObject=jsonObjectD.getJSONObject("data");
                    JSONArray jsonArray=jsonObject.getJSONArray("list");
                    // Shows the server's `total` after a fixed label, whatever page this is.
                    txt_k.setText("理论课件数量："+jsonObject.getString("total"));
                    List<HospitalCourseware> list=new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObjectCaseBean=jsonArray.getJSONObject(i);
                        HospitalCourseware caseBean=new HospitalCourseware();
                        // These five fields are optional and stay unset on the bean when absent.
                        if (jsonObjectCaseBean.has("hospitalCoursewareId"))
                        caseBean.setHospitalCoursewareId(jsonObjectCaseBean.getString("hospitalCoursewareId"));
                        if (jsonObjectCaseBean.has("hospitalCoursewareTitle"))
                        caseBean.setHospitalCoursewareTitle(jsonObjectCaseBean.getString("hospitalCoursewareTitle"));
                        if (jsonObjectCaseBean.has("hospitalCoursewareImg"))
                        caseBean.setHospitalCoursewareImg(jsonObjectCaseBean.getString("hospitalCoursewareImg"));
                        if (jsonObjectCaseBean.has("coursewareTypeTitle"))
                        caseBean.setCoursewareTypeTitle(jsonObjectCaseBean.getString("coursewareTypeTitle"));
                        if (jsonObjectCaseBean.has("viewNum"))
                        caseBean.setViewNum(jsonObjectCaseBean.getInt("viewNum"));
                        // These three fields are read without a `has` check, so a row missing any
                        // of them throws and the whole page is dropped through the catch branch.
                        caseBean.setStudentSubjectTitle(jsonObjectCaseBean.getString("studentSubjectTitle"));
                        caseBean.setHospitalCoursewareContent(jsonObjectCaseBean.getString("hospitalCoursewareContent"));
                        caseBean.setHospitalCoursewareNote(jsonObjectCaseBean.getString("hospitalCoursewareNote"));
                        list.add(caseBean);
                    }
                    // Clearing happens only after the whole page has parsed, so a parse error on
                    // page 1 keeps the old rows on screen.
                    if (page==1){
                        coursewareList.clear();
                    }
                    String lastpage=jsonObject.getString("last_page");
                    coursewareList.addAll(list);
                    // Load-more is switched off when the page just loaded matches `last_page` as
                    // text, for example `"3"` and page 3. Because `getString` turns a number into
                    // its text, a numeric `last_page` of 3 also matches.
                    recyclerView.setLoadingMoreEnabled(!lastpage.equals(page+""));
                    recyclerView.refreshComplete();
                    caseListAdapter.notifyDataSetChanged();
                    // The empty placeholder replaces the recycler only when the combined list, not
                    // just this page, has no rows.
                    if (coursewareList.size()==0){
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Undoes the `onLoadMore` increment so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (page>1){
                        page--;
                    }
                    recyclerView.refreshComplete();
                    // The non-success code is handed on here; this branch shows no message of its
                    // own.
                    OutOffLogin.isLoginOut(getActivity(),code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Same rollback as the non-success branch, and `refreshComplete` stops the refresh
                // or load spinner in both cases.
                if (page>1){
                    page--;
                }
                recyclerView.refreshComplete();
                // The toast needs an attached activity, so the method stops here once the fragment
                // has been detached.
                if (getActivity() == null) return;
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // The toast sits one fifth of the screen height above the bottom edge, for example
                // 384 px on a 1920 px tall display.
                int screenHeight = display.getHeight();
                Toast toast=Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, screenHeight/5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reads the token again and reloads page 1, replacing whatever list was shown.
        token = tSharedPreferences.getString("token","");
        page=1;
        new HttpTask().execute();
    }

    private String getData(String page,String maxRow){
        // Values are joined as they stand, with the title URL-encoded, e.g. type "", page "2", limit "10" and title "" give
        // "hospitalCoursewareType=&page=2&limit=10&hospitalCoursewareTitle=&token=" followed by
        // the token.
        return "hospitalCoursewareType="+type+"&page="+page+"&limit="+maxRow+"&hospitalCoursewareTitle="+Uri.encode(hospitalcaseTitle)+"&token="+token;
    }
}
