/*
 * Shows a teacher's paged list of case report evaluations, fetched from the server ten rows at a
 * time and filtered by case type, evaluation status and a search keyword. Each tab tap, status
 * choice, search, text edit, pull-to-refresh, resume and re-show sets page to 1 and starts a new
 * HttpTask, while load-more increments page first. Each task keeps the page it was created for,
 * and when its reply arrives on the main thread it drops the reply unless page still matches.
 * Otherwise it parses the rows into XOrder objects held in orderList, which the adapter displays.
 * The filter fields are read by getData when a request is built, and the token is reread from the
 * loginUser preferences on create, resume and visibility change.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.OrderListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XOrder;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelSmallLearnerStudentInfoPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XRecyclerView loading listener, so pull-down and scroll-to-end gestures arrive
 * in onRefresh and onLoadMore.
 */
public class OrderTeacherFragment extends Fragment implements XRecyclerView.LoadingListener {
    /**
     * Opened in onCreateView; onHiddenChanged and onResume read from it, so they rely on the view
     * having been created first.
     */
    private SharedPreferences sharedPreferences;
    private String token;
    private LinearLayout lin_1, lin_2, lin_3;
    private ImageView img_1, img_2, img_3, img_x;
    private EditText txt_kechengchoose;
    private XRecyclerView recyclerView;
    private OrderListTeacherRecyclerAdapter orderListAdapter;
    private List<XOrder> orderList = new ArrayList<>();
    /**
     * The 1-based number of the most recently requested page. HttpTask compares its own copy
     * against it to recognise outdated replies, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Sent as hospitalCaseType and also given to the adapter; the first two tabs set "1" and the
     * third sets "2".
     */
    private String hospitalcaseType = "1";
    /**
     * Keyword sent URL-encoded as keys; empty sends no keyword.
     */
    private String hospitalcaseTitle = "";

    private TextView txt_1;
    /**
     * Set from the txt_1 popup to "2", "0" or "1"; it starts empty, so requests made before any
     * choice send commentStatus with no value.
     */
    private String commentStatus = "";
    /**
     * Shown in place of the list when a successful reply leaves orderList empty.
     */
    private LinearLayout linnodata;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_teacher, container, false);
        sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        lin_1 = (LinearLayout) view.findViewById(R.id.lin_1);
        txt_1 = (TextView) view.findViewById(R.id.txt_1);
        lin_2 = (LinearLayout) view.findViewById(R.id.lin_2);
        txt_kechengchoose = (EditText) view.findViewById(R.id.txt_kechengchoose);
        img_x = (ImageView) view.findViewById(R.id.img_x);
        lin_3 = (LinearLayout) view.findViewById(R.id.lin_3);
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        img_3 = (ImageView) view.findViewById(R.id.img_3);
        linnodata = (LinearLayout) view.findViewById(R.id.linnodata);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // orderList is handed to the adapter here and afterwards only cleared and appended in
        // place, each time followed by notifyDataSetChanged.
        orderListAdapter = new OrderListTeacherRecyclerAdapter(getActivity(), orderList);
        orderListAdapter.setType(hospitalcaseType);
        recyclerView.setAdapter(orderListAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        // The second tab highlights img_2 but requests type "1", the same type as the first tab.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                page = 1;
                hospitalcaseType = "1";
                orderListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        // Builds three choices each time the label is tapped: id "2" titled evaluation status, "0"
        // awaiting evaluation and "1" evaluated.
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LabelOrderBean> labelOrderBeans = new ArrayList<>();
                LabelOrderBean bean = new LabelOrderBean();
                bean.setId("2");
                bean.setTitle("评价状态");
                labelOrderBeans.add(bean);

                // The variable is pointed at a fresh object, so the bean already added keeps id
                // "2" and its title.
                bean = new LabelOrderBean();
                bean.setId("0");
                bean.setTitle("待评价");
                labelOrderBeans.add(bean);

                LabelOrderBean bean2 = new LabelOrderBean();
                bean2.setId("1");
                bean2.setTitle("已评价");
                labelOrderBeans.add(bean2);

                LabelSmallLearnerStudentInfoPopupWindow labelSmallLearnerStudentInfoPopupWindow = new LabelSmallLearnerStudentInfoPopupWindow(getActivity(), getActivity(), labelOrderBeans);
                // The popup is anchored to txt_1. On a choice, the id becomes commentStatus, its
                // title replaces the label text, and the first page is reloaded.
                labelSmallLearnerStudentInfoPopupWindow.showMenuWindow(new LabelSmallLearnerStudentInfoPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean bean) {
                        commentStatus = bean.getId();
                        txt_1.setText(bean.getTitle());
                        page = 1;
                        new HttpTask().execute();
                    }
                }, txt_1);
            }
        });

        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);

                page = 1;
                hospitalcaseType = "1";
                orderListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                page = 1;
                hospitalcaseType = "2";
                orderListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves it to default handling.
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

        // Every edit, including the one made when img_x clears the field, starts its own page-1
        // request. Typing a word therefore sends one request per character.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text picks the branch, so a field holding only spaces hides the
                // clear icon and sends no keyword.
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
        txt_kechengchoose.addTextChangedListener(textWatcher);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_x.setVisibility(View.GONE);
                hospitalcaseTitle = "";
                page = 1;
                // setText("") also fires afterTextChanged, which clears the keyword and starts a
                // page-1 request of its own before the one below.
                txt_kechengchoose.setText("");
                new HttpTask().execute();
                hideKeyBoard(getActivity(), txt_kechengchoose);
            }
        });
    }

    //隐藏键盘
    public static void hideKeyBoard(Context mContext, View ed) {
        // Asks the input method service to hide the soft keyboard of the window that holds ed;
        // flag 0 adds no extra conditions.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService
                (Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is read again so that a value stored while the fragment was hidden is used;
        // page is reset to 1 when the fragment is shown again.
        token = sharedPreferences.getString("token", "");
        if (hidden) {
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        } else {
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the task is created, so the task captures the next page. For
        // example, after page 3 has loaded, scrolling to the end requests page 4, and a failed
        // reply returns page to 3.
        page++;
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * Captured when the task is constructed on the main thread, just before execute. It is
         * used both as the requested page and to recognise stale replies.
         */
        private final int requestPage = page;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String responseData = "";
            // page is taken when the task is created; the filter fields are read when the
            // background work runs, so a later click can change what this request asks for.
            responseData = OkHttpClientRequest.get().GetRequest("xieheHospitalcaseEvaluationList?" + getData(requestPage + "", "10"));
            return responseData;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // A refresh or filter change made after a load-more resets page to 1. A late page-4
            // reply then finds requestPage 4 against page 1 and is dropped instead of being
            // appended to the new list.
            if (requestPage != page) {
                return;
            }
            // The fragment may have been detached while the request ran; without an activity, the
            // views and the login check below are not used.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code;
                code = object.getString("code");
                object.getString("msg");
                // Only code "2000" counts as success; any other code goes to the else branch.
                if ("2000".equals(code)) {
                    JSONObject dataobj = object.getJSONObject("data");
                    JSONArray array = dataobj.getJSONArray("list");
                    // Rows are parsed into a separate list first. If any of the nine fields is
                    // missing from a row, getString throws before orderList is touched.
                    List<XOrder> pageOrders = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2 = array.getJSONObject(i);
                        XOrder order = new XOrder();
                        order.setHospitalCaseId(object2.getString("hospitalCaseId"));
                        order.setHospitalCaseTitle(object2.getString("hospitalCaseTitle"));
                        order.setUserCaseReportId(object2.getString("userCaseReportId"));
                        order.setTrueName(object2.getString("trueName"));
                        order.setOrders(object2.getString("orders"));
                        order.setStudentSubjectTitle(object2.getString("studentSubjectTitle"));
                        order.setHospitalTitle(object2.getString("hospitalTitle"));
                        order.setSubmitTime(object2.getString("submitTime"));
                        order.setCommentStatus(object2.getString("commentStatus"));
                        pageOrders.add(order);
                    }
                    // Here page equals requestPage. The first page replaces the contents, and
                    // later pages append.
                    if (page == 1) {
                        orderList.clear();
                    }
                    String lastPage = dataobj.getString("last_page");
                    orderList.addAll(pageOrders);
                    recyclerView.loadMoreComplete();
                    // last_page is compared as a string with the current page. For example,
                    // last_page "3" after loading page 3 turns off further load-more.
                    recyclerView.setNoMore(lastPage.equals(page + ""));
                    recyclerView.refreshComplete();
                    orderListAdapter.notifyDataSetChanged();
                    if (orderList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed first page keeps page at 1. A failed later page steps back, so the
                    // next load-more asks for the same page again.
                    if (requestPage > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    // Codes other than success are handed to OutOffLogin.isLoginOut together with
                    // the activity.
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (requestPage > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (getActivity() == null) {
                    return;
                }
                WindowManager manage = getActivity().getWindowManager();
                Display display = manage.getDefaultDisplay();
                int height;
                height = display.getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                // The toast sits at the bottom, raised by a fifth of the screen height, for
                // example 384 px on a 1920 px tall display.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * @param page  当前页
     * @param limit 每页条数
     * @return 组合字符串
     */
    private String getData(String page, String limit) {
        // The query starts with "&" and is appended after "?", and the keyword is URL-encoded; for
        // example page 2 with no filters gives
        // "&page=2&limit=10&hospitalCaseType=1&commentStatus=&token=…&keys=".
        String verifyCode = "&page=" + page + "&limit=" + limit + "&hospitalCaseType=" + hospitalcaseType + "&commentStatus=" + commentStatus +
                "&token=" + token + "&keys=" + Uri.encode(hospitalcaseTitle);
        return verifyCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground rereads the token and reloads from page 1, so any
        // load-more reply still in flight for a later page is dropped.
        token = sharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }
}
