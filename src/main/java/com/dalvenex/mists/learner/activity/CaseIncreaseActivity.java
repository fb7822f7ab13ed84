/*
 * Runs a screen that creates, edits or shows one training case: a form with title, type,
 * department, level, relyModel, background, patient condition, note, cover image and a list of
 * role rows, each tied to an exam. When it is started with an id, HttpTask loads the case, fills
 * the form and caseInItemBeanList, and shows buttons that depend on the case status; when isQ is
 * false the form is read-only. Pickers, the row adapter and onActivityResult write their choices
 * into shared fields. HttpTask1 uploads a chosen cover and sets img. saveCommit checks the fields,
 * and hospitalCaseSave packs them into the form body that HospitalCaseSaveRunnable sends.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CaseInItemAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GethospitalCaseRoleListsRunnable;
import com.dalvenex.mists.learner.runnable.HospitalCaseDealRunnable;
import com.dalvenex.mists.learner.runnable.HospitalCaseSaveRunnable;
import com.dalvenex.mists.learner.runnable.SubjectListCaseRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.utils.EmojiInputFilter;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;
import com.dalvenex.mists.learner.view.PopSelectCaseTypeView;
import com.dalvenex.mists.learner.view.PopSelectTypeJSView;
import com.dalvenex.mists.learner.view.PopSelectTypeView;
import com.dalvenex.mists.learner.view.PopTakePhotoView;
import com.dalvenex.mists.learner.view.Sucai_chooseDialog;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.bean.CaseInItemBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refresh and load-more both rerun HttpTask through the XRecyclerView.LoadingListener methods. All
 * form state lives in this instance's fields, so every picker callback and async task reads and
 * changes the same values.
 */
public class CaseIncreaseActivity extends AppCompatActivity implements   XRecyclerView.LoadingListener   {
    private Dialog mDialog;
    private ImageButton btn_back;
    /**
     * The mapping follows saveCommit and hospitalCaseSave: etxt_1 is the title, etxt_2 the type
     * label, etxt_3 the department, etxt_4 the level, etxt_5 the background, etxt_6 the patient
     * condition, etxt_7 the joined role titles, etxt_8 the note and etxt_77 the relyModel label.
     * etxt_2, etxt_3, etxt_4, etxt_7 and etxt_77 open pickers on click; their text is only a
     * display of the chosen value.
     */
    private EditText etxt_1, etxt_77, etxt_2, etxt_3, etxt_4, etxt_5, etxt_6, etxt_7, etxt_8;
    /**
     * Visibility is switched by mode and status. lin_m is hidden for type "2". lin_b and lin_q
     * swap between edit and read-only mode. lin_11 and lin_22 appear for status "3", and lin_xue
     * for status "2". lin_f opens the cover picker.
     */
    private LinearLayout lin_22, lin_11, lin_f, lin_xue, lin_m, lin_b, lin_q;
    private ImageButton img_x;
    //拍照保存的文件
    private File outputImage;
    private ImageView imgview;

    //拍照上传的图片的Uri
    private Uri photoUri;
    TextView txt_baocun, txt_fabu;
    private TextView txt_title, txt_qxiao;
    private TextView txt_qxiiugai, txt_weixue, txt_scfengmian, txt_xueyuanxiangqing;
    private TextView etxt_9, etxt_10;
    private ListView lv_xuan;
    public static final int CHOOSE_ADDRESS_CODE = 1001;
    /**
     * This list is passed to CaseInItemAdapter when the adapter is built. Every later change is
     * made in place on this same list and followed by notifyDataSetChanged, and the row positions
     * the adapter reports are used as indexes into it.
     */
    private List<CaseInItemBean> caseInItemBeanList = new ArrayList<>();
    private CaseInItemAdapter adapter;

    private SharedPreferences tSharedPreferences;
    private String token;

    /**
     * These values are sent as they stand on save. hospitalCaseType holds "0", "1", "0,1" or "2",
     * and is null when the starting intent has no such extra. The job id and level stay empty
     * until a picker or the loaded case sets them.
     */
    String hospitalCaseType = "";
    String hospitalCaseLevel = "";
    String hospitalCaseJobId = "";

    /**
     * This is the index of the role row whose exam is being chosen. It is set before
     * SourceIncreaseActivity starts with request code 3, and onActivityResult writes the result
     * into that row. -1 means no row has been picked yet.
     */
    private int POSITION = -1;

    private Intent intent = new Intent();

    /**
     * An empty or null id means a new case. onCreate then skips the load, and hospitalCaseSave
     * turns a null id into an empty string before sending.
     */
    private String caseId = "";
    /**
     * For a loaded case, isQ chooses edit mode (true) or read-only detail mode (false), and isT is
     * set to the opposite and forwarded to SourceIncreaseActivity. For a new case isT stays false.
     */
    private boolean isQ;
    private boolean isKaoHe;
    private boolean isT;
    /**
     * The save button sets this to "0" and the publish button sets it to "1" right before
     * saveCommit, and the loaded case overwrites it. HttpTask branches on the values "0" through
     * "4".
     */
    private String hospitalCaseStatus = "0";//案例状态
    /**
     * This holds an id from relyModelList ("0", "1" or "2"). onCreate empties it for type "2",
     * where the model row is hidden, so that save sends an empty model.
     */
    private String relyModel = "0";

    /**
     * These are the request codes for the camera (0) and the gallery (1). Exam picks use the
     * literal 3. The three codes must stay distinct so onActivityResult can tell the results
     * apart.
     */
    private int REQUEST_CODE_TAKE_PICTURE = 0;
    private int PHOTOZOOM = 1;
    /**
     * This is the cover value sent as hospitalCaseImg. It is set from the upload reply, or from
     * the part of the loaded image URL after "hospitalCase/", and the delete button clears it to
     * empty.
     */
    private String img = "";
    /**
     * This is true only in read-only detail mode. While it is set, every field picker, the cover
     * delete button and the cover picker return at once. Row clicks are not blocked.
     */
    private boolean isLook;
    /**
     * The label is taken from the intent. HttpTask builds one from the loaded case when the intent
     * has none, and it is later passed to StudentCaseInfoListActivity.
     */
    XCaseLabel xCaseLabel = new XCaseLabel();
    /**
     * These are the two fixed type choices, with ids "0" and "1". The loaded case marks them
     * checked by index, so the type picker opens with the saved selection.
     */
    ArrayList<ChooseUserBean> caseTypeList = new ArrayList<>();
    List<ChooseUserBean> relyModelList;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE); //状态栏颜色
        setContentView(R.layout.activity_teacher_case);
        // Every request here sends the token stored under "token" in the private "loginUser"
        // preferences. If it is missing, an empty string is sent.
        tSharedPreferences = getSharedPreferences("loginUser", android.content.Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();
        caseId = intent.getStringExtra("id");
        isQ = intent.getBooleanExtra("isQ", false);
        isKaoHe = intent.getBooleanExtra("isKaoHe", false);
        hospitalCaseType = intent.getStringExtra("hospitalCaseType");
        xCaseLabel = (XCaseLabel) intent.getSerializableExtra("xCaseLabel");

        // The order matters: HttpTask marks index 0 for type "0" and index 1 for type "1", so the
        // ids must stay at these positions.
        ChooseUserBean kengchengBean = new ChooseUserBean();
        kengchengBean.setId("0");
        kengchengBean.setHospitalCaseRoleTitle("观摩");
        ChooseUserBean kengchengBean1 = new ChooseUserBean();
        kengchengBean1.setId("1");
        kengchengBean1.setHospitalCaseRoleTitle("实践");
        caseTypeList.add(kengchengBean);
        caseTypeList.add(kengchengBean1);

        relyModelList = new ArrayList<>();

        // The ids "0", "1" and "2" match the relyModel values that HttpTask turns back into labels
        // for etxt_77.
        ChooseUserBean fullRely = new ChooseUserBean();
        fullRely.setId("0");
        fullRely.setHospitalCaseRoleTitle("完全依赖");
        ChooseUserBean partRely = new ChooseUserBean();
        partRely.setId("1");
        partRely.setHospitalCaseRoleTitle("部分依赖");
        ChooseUserBean noRely = new ChooseUserBean();
        noRely.setId("2");
        noRely.setHospitalCaseRoleTitle("不依赖");


        relyModelList.add(fullRely);
        relyModelList.add(partRely);
        relyModelList.add(noRely);
        // initView must run before the mode setup below, because it creates the adapter and binds
        // the views that this setup uses.
        initView();

        if (hospitalCaseType != null && hospitalCaseType.equals("2")) {//考核隐藏模块
            etxt_2.setText("考核");
            // For type "2" the empty listener replaces the type picker attached in initView, so
            // the type can no longer be changed.
            etxt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            relyModel = "";
            lin_m.setVisibility(View.GONE);
        }

        // The role summary starts blank. HttpTask later refills it from hospitalCaseRol, and the
        // role picker rebuilds it from the rows.
        etxt_7.setText("");
        // A null caseId fails the second test and an empty one fails the first, so only a real id
        // starts the load. The task runs asynchronously, so the mode settings below take effect
        // before the loaded data arrives.
        if (!"".equals(caseId) && caseId != null) {

            HttpTask task = new HttpTask();
            task.execute();
            if (!isQ) {//案例详情只能填写考试问题和设置
                // In read-only mode isLook blocks the pickers and the adapter is told the view is
                // for looking only. The title, background and condition fields stop taking focus,
                // and the cover upload entry is hidden. isT is set to true here and passed on when
                // a row opens the exam editor.
                isLook = true;
                lin_b.setVisibility(View.GONE);
                lin_q.setVisibility(View.VISIBLE);
                txt_title.setText("案例详情");
                etxt_1.setFocusable(false);
                adapter.setType(isLook);
                txt_scfengmian.setVisibility(View.GONE);
                isT = true;
                etxt_6.setFocusable(false);
                etxt_5.setFocusable(false);
            } else {//编辑返回
                // In edit mode the adapter is told it is not read-only and the bottom bar lin_b is
                // shown, while isLook stays false so every picker works.
                txt_title.setText("编辑案例");
                adapter.setType(false);
                lin_b.setVisibility(View.VISIBLE);
                isT = false;
            }
        }
    }

    /**
     * Binds the views, attaches the pickers and buttons, and creates the adapter over
     * caseInItemBeanList. The listeners run later, so they read field values such as isLook,
     * caseId and token at click time, not when they are attached.
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        lin_m = (LinearLayout) findViewById(R.id.lin_m);
        txt_baocun = (TextView) findViewById(R.id.txt_baocun);
        txt_qxiiugai = (TextView) findViewById(R.id.txt_qxiiugai);
        lin_xue = (LinearLayout) findViewById(R.id.lin_xue);
        txt_weixue = (TextView) findViewById(R.id.txt_weixue);
        txt_scfengmian = (TextView) findViewById(R.id.txt_scfengmian);
        txt_xueyuanxiangqing = (TextView) findViewById(R.id.txt_xueyuanxiangqing);
        txt_title = (TextView) findViewById(R.id.txt_title);
        etxt_9 = (TextView) findViewById(R.id.etxt_9);
        etxt_10 = (TextView) findViewById(R.id.etxt_10);
        txt_qxiao = (TextView) findViewById(R.id.txt_qxiao);
        lin_11 = (LinearLayout) findViewById(R.id.lin_11);
        lin_22 = (LinearLayout) findViewById(R.id.lin_22);
        lin_f = (LinearLayout) findViewById(R.id.lin_f);
        img_x = (ImageButton) findViewById(R.id.img_x);
        etxt_77 = (EditText) findViewById(R.id.etxt_77);
        img_x.setOnClickListener(new View.OnClickListener() {//删除封面
            @Override
            public void onClick(View v) {
                if (isLook) {
                    return;
                }
                // With img cleared, the next save sends an empty hospitalCaseImg, which removes
                // the cover from the case.
                img = "";
                img_x.setVisibility(View.GONE);
                imgview.setVisibility(View.GONE);
            }
        });
        lin_q = (LinearLayout) findViewById(R.id.lin_q);
        lin_b = (LinearLayout) findViewById(R.id.lin_b);
        lv_xuan = (ListView) findViewById(R.id.lv);

        etxt_8 = (EditText) findViewById(R.id.etxt_8);
        etxt_7 = (EditText) findViewById(R.id.etxt_7);
        etxt_6 = (EditText) findViewById(R.id.etxt_6);
        etxt_5 = (EditText) findViewById(R.id.etxt_5);
        etxt_4 = (EditText) findViewById(R.id.etxt_4);
        etxt_3 = (EditText) findViewById(R.id.etxt_3);
        etxt_2 = (EditText) findViewById(R.id.etxt_2);
        etxt_1 = (EditText) findViewById(R.id.etxt_1);
        etxt_1.setFilters(new InputFilter[]{new EmojiInputFilter()});
        etxt_5.setFilters(new InputFilter[]{new EmojiInputFilter()});
        etxt_6.setFilters(new InputFilter[]{new EmojiInputFilter()});

        etxt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every picker hides the keyboard through etxt_2's window token. Any view in the
                // same window gives the same token, so this works no matter which field was
                // tapped.
                hideKeyBoard(CaseIncreaseActivity.this, etxt_2);
                if (isLook) {
                    return;
                }
                // The popup opens only when ClickUtils.isFastClick returns true.
                if (ClickUtils.isFastClick()) {
                    new PopSelectCaseTypeView(CaseIncreaseActivity.this, CaseIncreaseActivity.this, caseTypeList).showMenuWindow(new PopSelectCaseTypeView.PopwindowInterface() {
                        @Override
                        public void conchoose(List<ChooseUserBean> chooseUserBean) {
                            // Each checked choice overwrites the id and label, so a single check
                            // gives its own id. For example, checking only "1" sets
                            // hospitalCaseType to "1". With both checked the count is 2 and the
                            // combined id "0,1" replaces it. With none checked, the type and label
                            // keep their previous values.
                            int checkedCount = 0;
                            for (int i = 0; i < chooseUserBean.size(); i++) {
                                if (chooseUserBean.get(i).isC()) {
                                    hospitalCaseType = chooseUserBean.get(i).getId();
                                    etxt_2.setText(chooseUserBean.get(i).getHospitalCaseRoleTitle());
                                    checkedCount = checkedCount + 1;
                                }
                            }
                            if (checkedCount > 1) {
                                hospitalCaseType = "0,1";
                                etxt_2.setText("实践/观摩");
                            }


                        }
                    });
                }
            }
        });
        etxt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(CaseIncreaseActivity.this, etxt_2);
                if (isLook) {
                    return;
                }
                // The subject list is fetched again on every click. The popup opens with the
                // current hospitalCaseJobId preselected, and a choice stores both the id and the
                // visible title.
                SubjectListCaseRunnable subjectListCaseRunnable = new SubjectListCaseRunnable();
                subjectListCaseRunnable.setListener(new SubjectListCaseRunnable.OnListener() {
                    @Override
                    public void success(List<ChooseUserBean> data) {
                        new PopSelectTypeView(CaseIncreaseActivity.this, CaseIncreaseActivity.this, data, false, hospitalCaseJobId, "选择科室", "请选择科室").showMenuWindow(new PopSelectTypeView.PopwindowInterface() {
                            @Override
                            public void conchoose(String id, String chooseText, String chooseUser) {
                                hospitalCaseJobId = id;
                                etxt_3.setText(chooseText);
                            }
                        });
                    }
                });
                subjectListCaseRunnable.GetRes();

            }
        });
        etxt_77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(CaseIncreaseActivity.this, etxt_2);
                if (isLook) {
                    return;
                }
                // The model popup reuses the fixed relyModelList and preselects the current
                // relyModel. A choice updates both the stored id and the etxt_77 label.
                new PopSelectTypeView(CaseIncreaseActivity.this, CaseIncreaseActivity.this, relyModelList, false, relyModel, "请选择模型", "请选择模型").showMenuWindow(new PopSelectTypeView.PopwindowInterface() {
                    @Override
                    public void conchoose(String id, String chooseText, String chooseUser) {
                        relyModel = id;
                        etxt_77.setText(chooseText);
                    }
                });
            }
        });
        etxt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(CaseIncreaseActivity.this, etxt_2);
                //弹出选择案例等级
                if (isLook) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    // The level list is rebuilt on each click. Its ids "0", "1" and "2" are the
                    // same ones HttpTask turns back into labels when a case loads.
                    ArrayList<ChooseUserBean> kechengBeanArrayList = new ArrayList<>();
                    ChooseUserBean kengchengBean = new ChooseUserBean();
                    kengchengBean.setId("0");
                    kengchengBean.setHospitalCaseRoleTitle("初级");
                    ChooseUserBean kengchengBean1 = new ChooseUserBean();
                    kengchengBean1.setId("1");
                    kengchengBean1.setHospitalCaseRoleTitle("中级");
                    ChooseUserBean kengchengBean2 = new ChooseUserBean();
                    kengchengBean2.setId("2");
                    kengchengBean2.setHospitalCaseRoleTitle("高级");
                    kechengBeanArrayList.add(kengchengBean);
                    kechengBeanArrayList.add(kengchengBean1);
                    kechengBeanArrayList.add(kengchengBean2);
                    new PopSelectTypeView(CaseIncreaseActivity.this, CaseIncreaseActivity.this, kechengBeanArrayList, false, hospitalCaseLevel, "选择等级", "请选择案例等级").showMenuWindow(new PopSelectTypeView.PopwindowInterface() {
                        @Override
                        public void conchoose(String id, String chooseText, String chooseUser) {
                            hospitalCaseLevel = id;
                            etxt_4.setText(chooseText);
                        }
                    });
                }
            }
        });
        etxt_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(CaseIncreaseActivity.this, etxt_2);
                if (isLook) {
                    return;
                }
                // The role list is fetched from the server on every click. A failed fetch does
                // nothing, so the popup simply does not appear.
                GethospitalCaseRoleListsRunnable gethospitalCaseRoleListsRunnable = new GethospitalCaseRoleListsRunnable();
                gethospitalCaseRoleListsRunnable.setListener(new GethospitalCaseRoleListsRunnable.OnListener() {
                    @Override
                    public void success(ArrayList<ChooseUserBean> label) {
                        // The current rows are copied before the list is cleared, so that rows for
                        // roles still checked keep their exam id and other settings.
                        List<CaseInItemBean> caseInItemBeans = new ArrayList<>();
                        caseInItemBeans.addAll(caseInItemBeanList);
                        new PopSelectTypeJSView(CaseIncreaseActivity.this, CaseIncreaseActivity.this, label,caseInItemBeanList).showMenuWindow(new PopSelectTypeJSView.PopwindowInterface() {
                            @Override
                            public void conchoose(List<ChooseUserBean> rolesList) {
                                caseInItemBeanList.clear();
                                for (int i = 0; i < rolesList.size(); i++) {
                                    if (rolesList.get(i).isC()) {
                                        int matchCount = 0;//如果已选择的，就把本地存储的数据带出来
                                        // For example, suppose the rows are role A with exam 5 and
                                        // role B, and the user checks A and C. The list becomes
                                        // the old A row (still with exam 5) and a new C row with
                                        // no exam id. B is dropped. A new row has no exam id, so
                                        // saveCommit blocks the save until one is set.
                                        for (int j = 0; j < caseInItemBeans.size(); j++) {
                                            if(rolesList.get(i).getId().equals(caseInItemBeans.get(j).getHospitalCaseRoleId())){
                                                caseInItemBeanList.add(caseInItemBeans.get(j));
                                                matchCount=matchCount+1;
                                            }
                                        }
                                        if(matchCount==0){
                                            CaseInItemBean caseInItemBean = new CaseInItemBean();
                                            caseInItemBean.setHospitalCaseRoleId(rolesList.get(i).getId());
                                            caseInItemBean.setLeftTitle(rolesList.get(i).getHospitalCaseRoleTitle());
                                            caseInItemBean.setHospitalcaseroleexamlinkId("");
                                            caseInItemBeanList.add(caseInItemBean);
                                        }
                                    }
                                }
                                //更新数据
                                adapter.notifyDataSetChanged();
                                // The list view's height is fixed from its rows, so it is measured
                                // again after every row change. Otherwise it would keep the height
                                // for the old row count.
                                lv_xuan.getLayoutParams().height = calculateListViewHeight(lv_xuan);
                                lv_xuan.requestLayout();
                                // The left titles are joined with commas and no trailing comma.
                                // For example, rows A and B give "A,B", and an empty list gives
                                // "".
                                String t = "";
                                for (int i = 0; i < caseInItemBeanList.size(); i++) {
                                    if (i == caseInItemBeanList.size() - 1) {
                                        t = t + caseInItemBeanList.get(i).getLeftTitle();
                                    } else {
                                        t = t + caseInItemBeanList.get(i).getLeftTitle() + ",";
                                    }
                                }
                                etxt_7.setText(t);


                            }
                        });
                    }

                    @Override
                    public void fail() {

                    }
                });
                gethospitalCaseRoleListsRunnable.GetRes();
            }
        });
        imgview = (ImageView) findViewById(R.id.img);
        txt_fabu = (TextView) findViewById(R.id.txt_fabu);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击封面按钮
        lin_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLook) {
                    return;
                }
                choosePhoto();
            }
        });
        // The adapter must exist before onCreate calls setType on it. The click callback set below
        // indexes caseInItemBeanList with the position the adapter passes.
        adapter = new CaseInItemAdapter(CaseIncreaseActivity.this, caseInItemBeanList);
        lv_xuan.setAdapter(adapter);
        // The height is measured here from the rows present at this point, and again wherever the
        // case load or the role picker changes the rows.
        ViewGroup.LayoutParams layoutParams = lv_xuan.getLayoutParams();
        int height = calculateListViewHeight(lv_xuan);
        layoutParams.height = height; // 设置高度为计算得到的总高度
        lv_xuan.setLayoutParams(layoutParams);

        txt_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is set before saveCommit because both the confirmation step and the
                // form body read hospitalCaseStatus.
                hospitalCaseStatus = "1";
                saveCommit();
            }
        });

        txt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospitalCaseStatus = "0";
                saveCommit();
            }
        });
        //点击角色条目
        adapter.setReItemOnclick(new CaseInItemAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position, int look) {
                if (look == 1) {//1直接跳转
                    // POSITION records which row the exam editor's result belongs to. The result
                    // comes back in onActivityResult with request code 3.
                    POSITION = position;
                    Intent intent1 = new Intent();
                    intent1.setClass(CaseIncreaseActivity.this, SourceIncreaseActivity.class);
                    if (look == 1) {//编辑状态，必传考题Id
                        intent1.putExtra("id", caseInItemBeanList.get(position).getHospitalExamId());
                    }
                    intent1.putExtra("isT", isT);
                    intent1.putExtra("hospitalCaseId", caseId);
                    startActivityForResult(intent1, 3);
                } else {//按钮单击
                    // The dialog title is the row's role title followed by a fixed suffix, and the
                    // token is passed in for the dialog's own requests.
                    Sucai_chooseDialog dialog = new Sucai_chooseDialog(CaseIncreaseActivity.this, caseInItemBeanList.get(position).getLeftTitle() + "素材设置", token);
                    dialog.setDialogClickListener(new Sucai_chooseDialog.TipsDialogListener() {
                        @Override
                        public void btnRight(String id, String name) {
                            // Choosing a material writes its id and name into the row directly.
                            // These are the same two fields that onActivityResult fills from the
                            // exam editor, so this row then passes the exam-id check in
                            // saveCommit.
                            POSITION = position;
                            caseInItemBeanList.get(POSITION).setTitle(name);
                            caseInItemBeanList.get(POSITION).setHospitalExamId(id);
                            //更新数据
                            adapter.notifyDataSetChanged();
                            String t = "";
                            for (int i = 0; i < caseInItemBeanList.size(); i++) {
                                if (i == caseInItemBeanList.size() - 1) {
                                    t = t + caseInItemBeanList.get(i).getLeftTitle();
                                } else {
                                    t = t + caseInItemBeanList.get(i).getLeftTitle() + ",";
                                }
                            }
                            etxt_7.setText(t);
                        }

                        @Override
                        public void btnLeft() {

                        }

                        @Override
                        public void btnJ() {
                            // This route opens the exam editor with only the case id, without isT.
                            // The result again lands on POSITION through request code 3.
                            POSITION = position;
                            Intent intent1 = new Intent();
                            intent1.setClass(CaseIncreaseActivity.this, SourceIncreaseActivity.class);
                            if (look == 1) {//编辑状态，必传考题Id
                                intent1.putExtra("id", caseInItemBeanList.get(position).getHospitalExamId());
                            }
                            intent1.putExtra("hospitalCaseId", caseId);
                            startActivityForResult(intent1, 3);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    //选择封面图片
    private void choosePhoto() {
        // The popup offers three actions: cancel does nothing, take photo starts the camera, and
        // choose opens the gallery. Both image routes return through onActivityResult.
        new PopTakePhotoView(CaseIncreaseActivity.this, CaseIncreaseActivity.this).showMenuWindow(new PopTakePhotoView.PopwindowInterface() {
            @Override
            public void conquxiao() {

            }

            @Override
            public void conpaizhao() {
                RxPermissions rxPermissions = new RxPermissions(CaseIncreaseActivity.this);
                // The RxPermissions request emits one boolean, which is true only when all three
                // permissions are granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {//这个granted表示是否同意这个权限
                            Logs.logE("", "request permission result:" + granted);
                            if (granted) {
                                //创建一个file对象,用于保存摄像头拍下来的图片
                                outputImage = new File(getExternalCacheDir(), new Date().getTime() + "");
                                try {
                                    if (outputImage.exists()) {
                                        outputImage.delete();
                                    }
                                    outputImage.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                //版本判断，android 7.0版本后访问相机的方式不一样了
                                if (Build.VERSION.SDK_INT >= 24) {
                                    // The authority "learner" must match a FileProvider the app
                                    // declares; otherwise getUriForFile throws
                                    // IllegalArgumentException.
                                    photoUri = FileProvider.getUriForFile(CaseIncreaseActivity.this, "learner", outputImage);
                                } else {
                                    photoUri = Uri.fromFile(outputImage);
                                }
                                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // With EXTRA_OUTPUT set, the camera writes the full image into
                                // outputImage. That is why the camera branch of onActivityResult
                                // reads the file and not the returned intent.
                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                //开启相机拍照activity
                                startActivityForResult(intent2, REQUEST_CODE_TAKE_PICTURE);
                            } else {
                                Toast.makeText(CaseIncreaseActivity.this, "请去设置中开启拍照权限", Toast.LENGTH_LONG).show();
                                // If permission is refused, the user is sent to this app's system
                                // settings page, built from the package name, to grant it by hand.
                                Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent1.setData(uri);
                                startActivity(intent1);
                            }
                        });

            }

            @Override
            public void conchoose() {
                //调用相册
                RxPermissions rxPermissions = new RxPermissions(CaseIncreaseActivity.this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {//这个granted表示是否同意这个权限
                            Logs.logE("", "request permission result:" + granted);
                            if (granted) {
                                // The gallery is queried for images through the MediaStore
                                // external content URI. The picked item's URI comes back in the
                                // result intent, where getPhotoPathByUri turns it into a file
                                // path.
                                Intent intent = new Intent("android.intent.action.PICK", null);
                                intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, PHOTOZOOM);
                            } else {
                                Toast.makeText(CaseIncreaseActivity.this, "请去设置中开启读取媒体文件权限", Toast.LENGTH_LONG).show();
                                Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent1.setData(uri);
                                startActivity(intent1);
                            }
                        });
            }
        });
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns without
     * saving. The order is: title, type label, department, level, at least one of background or
     * condition, at least one role row, and an exam id on every row.
     */
    private void saveCommit() {
        if ("".equals(etxt_1.getText().toString())) {
            Toast.makeText(CaseIncreaseActivity.this, "请输入案例名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(etxt_2.getText().toString())) {
            Toast.makeText(CaseIncreaseActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(etxt_3.getText().toString())) {
            Toast.makeText(CaseIncreaseActivity.this, "请选择归属科室", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(etxt_4.getText().toString())) {
            Toast.makeText(CaseIncreaseActivity.this, "请选择案例等级", Toast.LENGTH_SHORT).show();
            return;
        }
        // The case passes when either text is filled. It fails only when both the background and
        // the patient condition are empty.
        if ("".equals(etxt_5.getText().toString()) && "".equals(etxt_6.getText().toString())) {
            Toast.makeText(CaseIncreaseActivity.this, "案例背景和患者情况不能同时为空，请至少填写一项", Toast.LENGTH_SHORT).show();
            return;
        }
        if (caseInItemBeanList.size() < 1) {
            Toast.makeText(CaseIncreaseActivity.this, "请选择沟通角色，设置问题！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty exam id on any row blocks the save. New rows from the role picker start
        // with no exam id.
        for (int i = 0; i < caseInItemBeanList.size(); i++) {
            if (caseInItemBeanList.get(i).getHospitalExamId() == null || caseInItemBeanList.get(i).getHospitalExamId().equals("")) {
                Toast.makeText(CaseIncreaseActivity.this, "请设置问题设置", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Publishing asks for confirmation first. The left button only closes the choice, and the
        // right one saves. A draft save skips the dialog.
        if (hospitalCaseStatus.equals("1")) {
            TipsDialog dialog = new TipsDialog(CaseIncreaseActivity.this, "发布提示", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，案例信息不可再修改！", "修改信息", R.color.grey, "发布", R.color.colorg);
            dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void btnLeft() {
                }

                @Override
                public void btnRight() {
                    // The form body is built at confirm time, so it holds the field values as they
                    // are when the user presses publish.
                    HospitalCaseSaveRunnable runnable = new HospitalCaseSaveRunnable(hospitalCaseSave());
                    runnable.setListener(new HospitalCaseSaveRunnable.OnListener() {
                        @Override
                        public void success() {
                            finish();
                        }

                        @Override
                        public void fail(String Msg) {
                            Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    runnable.getRes();

                }
            });
            dialog.show();
        } else {
            // On success the screen finishes. On failure the server message is shown and the form
            // stays open for another try.
            HospitalCaseSaveRunnable runnable = new HospitalCaseSaveRunnable(hospitalCaseSave());
            runnable.setListener(new HospitalCaseSaveRunnable.OnListener() {
                @Override
                public void success() {
                    finish();
                }

                @Override
                public void fail(String Msg) {
                    Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                }
            });
            runnable.getRes();
        }

    }


    /**
     * This holds the hospitalcaseroleexamlinkId values of the rows loaded from the server, joined
     * with commas, and it is sent with every save. It is empty for a new case.
     */
    private String deleteInfoList = "";

    /**
     * Each row becomes a JSON object with its role id, exam id, keyword and chat background, sent
     * as the "infoList" string. The link id is sent empty for every row, while the loaded link ids
     * travel separately in deleteInfoList. A JSONException is only printed, and the partly filled
     * object is still added.
     */
    private FormBody hospitalCaseSave() {
        JSONArray pathList = new JSONArray();
        for (int i = 0; i < caseInItemBeanList.size(); i++) {
            JSONObject path = new JSONObject();
            try {
                path.put("hospitalCaseRoleId", caseInItemBeanList.get(i).getHospitalCaseRoleId());
                path.put("hospitalExamId", caseInItemBeanList.get(i).getHospitalExamId());
                path.put("changeRoleKeyWord", caseInItemBeanList.get(i).getChangeRoleKeyWord());
                path.put("hospitalCaseRoleChatBackground", caseInItemBeanList.get(i).getHospitalCaseRoleChatBackground());
                path.put("hospitalcaseroleexamlinkId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pathList.put(path);
        }
        if (caseId == null) {
            caseId = "";
        }
        // The hospitalCaseType, jobId, level, relyModel and img fields go out exactly as the
        // pickers, the load or the upload left them. The text fields are read from the views at
        // this moment.
        FormBody body = new FormBody.Builder()
                .add("token", token)
                .add("id", caseId)
                .add("hospitalCaseImg", img)
                .add("hospitalCaseTitle", etxt_1.getText().toString())
                .add("hospitalCaseType", hospitalCaseType)
                .add("hospitalCaseJobId", hospitalCaseJobId)
                .add("hospitalCaseLevel", hospitalCaseLevel)
                .add("hospitalCaseBackground", etxt_5.getText().toString())
                .add("hospitalCasePatientCondition", etxt_6.getText().toString())
                .add("hospitalCaseNote", etxt_8.getText().toString())
                .add("hospitalCaseStatus", hospitalCaseStatus)
                .add("relyModel", relyModel)
                .add("infoList", pathList.toString())
                .add("deleteInfoList", deleteInfoList)
                .build();
        return body;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exam editor returns hospitalExamId and hospitalExamTitle. They are written into the
        // row at POSITION, and then the adapter and role summary are refreshed.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("hospitalExamId");
            String name = data.getStringExtra("hospitalExamTitle");
            caseInItemBeanList.get(POSITION).setTitle(name);
            caseInItemBeanList.get(POSITION).setHospitalExamId(id);
            //更新数据
            adapter.notifyDataSetChanged();
            String t = "";
            for (int i = 0; i < caseInItemBeanList.size(); i++) {
                if (i == caseInItemBeanList.size() - 1) {
                    t = t + caseInItemBeanList.get(i).getLeftTitle();
                } else {
                    t = t + caseInItemBeanList.get(i).getLeftTitle() + ",";
                }
            }
            etxt_7.setText(t);
        }

        // The three result checks are independent ifs keyed by request code, and a cancelled
        // result (not RESULT_OK) is ignored.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // The loading dialog stays up until HttpTask1 finishes. The preview loads from the
            // local file at once, and the file path string is what gets uploaded.
            showDialog();
            uri = Uri.fromFile(outputImage);
            Logs.logE("outputImage", "outputImage" + outputImage);
            imgview.setVisibility(View.VISIBLE);
            Glide.with(this).load(outputImage).into(imgview);
            img_x.setVisibility(View.VISIBLE);
            new HttpTask1().execute(outputImage.toString());
        }
        if (requestCode == PHOTOZOOM && resultCode == Activity.RESULT_OK) {
            showDialog();
            //图片路径
            File file = new File(getPhotoPathByUri(data));
            long fileSize = 0;
            try {
                fileSize = getFileSize(file);
                Log.e("获取文件大小", fileSize + "");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("获取文件大小", "获取失败!");
            }
            // The limit is 20 * 1000 * 1000 = 20,000,000 bytes. For example, a 25,000,000-byte
            // image is rejected with a toast, and the loading dialog is closed here because no
            // upload will close it.
            if (fileSize > (20 * 1000 * 1000)) {
                Toast.makeText(this, "上传的图片不能超过20M", Toast.LENGTH_LONG).show();
                closeDialog();
                return;
            }
            imgview.setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(imgview);
            img_x.setVisibility(View.VISIBLE);
            new HttpTask1().execute(file.toString());
        }


    }

    //根据相册返回的Uri获取图片路径
    private String getPhotoPathByUri(Intent data) {
        // This uses managedQuery with only the DATA column, moves to the first row and returns
        // that row's path string.
        Uri selectImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(selectImage, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }


    //获取指定文件大小
    private static long getFileSize(File file) throws Exception {
        // The size is the byte count that FileInputStream.available reports, and the stream is
        // closed in finally. For a missing file it creates an empty file and returns 0.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }


    /**
     * Loads one case by caseId and fills the whole form. The server call runs in the background,
     * and the results are applied on the main thread in onPostExecute.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onCancelled() {

        }

        @Override
        protected String doInBackground(String... params) {

            // For example, with token "t" and caseId "12" the request path is
            // "hospitalCaseInfo?token=t&id=12&type=1".
            return OkHttpClientRequest.get().GetRequest("hospitalCaseInfo?token=" + token + "&id=" + caseId + "&type=1");
        }

        @Override//后台完成调用，并可以获取后台结果  
        public void onPostExecute(String result) {


            try {
                Logs.logE("result", "result");

                // "data" is read before the code is checked, so a reply without a data object
                // throws a JSONException and goes to the catch toast. A code other than "2000"
                // changes nothing.
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                JSONObject data = jsonObject.getJSONObject("data");
                if ("2000".equals(code)) {
                    // The status key is read as "hospitalCaseStatu". Every status branch below
                    // compares against this value.
                    hospitalCaseStatus = data.getString("hospitalCaseStatu");
                    if (xCaseLabel == null) {
                        xCaseLabel = new XCaseLabel();
                        xCaseLabel.setHospitalCaseTitle(data.getString("hospitalCaseTitle"));
                        xCaseLabel.setHospitalCaseContent(data.getString("hospitalCaseContent"));
                        xCaseLabel.setHospitalCaseRol(data.getString("hospitalCaseRol"));
                        xCaseLabel.setId(caseId);
                        xCaseLabel.setHospitalcaseType(data.getString("hospitalCaseType"));
                    }

                    // Status "3" is handled only in detail mode. It shows the lin_11 and lin_22
                    // rows with the admin and refusal reason texts, plus two buttons. txt_qxiiugai
                    // reopens this screen for the same case with isQ true, which is edit mode, and
                    // closes this one.
                    if (hospitalCaseStatus.equals("3") && !isQ) {
                        txt_qxiiugai.setVisibility(View.VISIBLE);
                        lin_11.setVisibility(View.VISIBLE);
                        lin_22.setVisibility(View.VISIBLE);

                        txt_qxiiugai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(CaseIncreaseActivity.this, CaseIncreaseActivity.class);
                                intent.putExtra("id", caseId);
                                intent.putExtra("isQ", true);
                                startActivity(intent);
                                finish();
                            }
                        });
                        txt_qxiao.setVisibility(View.VISIBLE);
                        txt_qxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TipsDialog dialog = new TipsDialog(CaseIncreaseActivity.this,
                                        "取消", R.color.black,
                                        "您确认要取消吗? 取消后将不能恢复",
                                        "确定", R.color.colorg, "关闭弹窗", R.color.colorg);
                                // In this dialog the left button is the confirming one. It sends
                                // action "2" for the case through HospitalCaseDealRunnable and
                                // finishes on success. The right button only closes the choice.
                                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        HospitalCaseDealRunnable runnable = new HospitalCaseDealRunnable(token, caseId, "2");
                                        runnable.setListener(new HospitalCaseDealRunnable.OnListener() {
                                            @Override
                                            public void success(String Msg) {
                                                Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                            @Override
                                            public void fail(String Msg) {
                                                Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        runnable.GetRes();
                                    }

                                    @Override
                                    public void btnRight() {
                                    }
                                });
                                dialog.show();
                            }
                        });
                        etxt_9.setText(data.getString("hospitalCaseAuthAdmin"));
                        etxt_10.setText(data.getString("hospitalCaseAuthRefuseReason"));
                    }
                    // For status "0", txt_qxiiugai is restyled as a publish button, and txt_qxiao
                    // offers the same cancel confirmation as status "3".
                    if (hospitalCaseStatus.equals("0")) {
                        txt_qxiao.setVisibility(View.VISIBLE);
                        txt_qxiiugai.setVisibility(View.VISIBLE);
                        txt_qxiiugai.setBackground(getResources().getDrawable(R.drawable.grenn_tuo));
                        txt_qxiiugai.setTextColor(getResources().getColor(R.color.white));
                        txt_qxiiugai.setText("发布");
                        txt_qxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TipsDialog dialog = new TipsDialog(CaseIncreaseActivity.this,
                                        "取消", R.color.black,
                                        "您确认要取消吗? 取消后将不能恢复",
                                        "确定", R.color.colorg, "关闭弹窗", R.color.colorg);
                                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        HospitalCaseDealRunnable runnable = new HospitalCaseDealRunnable(token, caseId, "2");
                                        runnable.setListener(new HospitalCaseDealRunnable.OnListener() {
                                            @Override
                                            public void success(String Msg) {
                                                Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                            @Override
                                            public void fail(String Msg) {
                                                Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        runnable.GetRes();
                                    }

                                    @Override
                                    public void btnRight() {
                                    }
                                });
                                dialog.show();
                            }
                        });
                        txt_qxiiugai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here the left button reopens the case in edit mode. The right
                                // button publishes by sending action "0" through
                                // HospitalCaseDealRunnable and finishes on success.
                                TipsDialog dialog = new TipsDialog(CaseIncreaseActivity.this, "发布提示", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，案例信息不可再修改！", "修改信息", R.color.grey, "发布", R.color.colorg);
                                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                                    @Override
                                    public void btnLeft() {
                                        Intent intent = new Intent();
                                        intent.setClass(CaseIncreaseActivity.this, CaseIncreaseActivity.class);
                                        intent.putExtra("id", caseId);
                                        intent.putExtra("isQ", true);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void btnRight() {
                                        HospitalCaseDealRunnable runnable = new HospitalCaseDealRunnable(token, caseId, "0");
                                        runnable.setListener(new HospitalCaseDealRunnable.OnListener() {
                                            @Override
                                            public void success(String Msg) {
                                                Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }

                                            @Override
                                            public void fail(String Msg) {
                                                Toast.makeText(CaseIncreaseActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        runnable.GetRes();

                                    }
                                });
                                dialog.show();
                            }
                        });

                    }
                    if (hospitalCaseStatus.equals("2")) {//审核成功
                        lin_xue.setVisibility(View.VISIBLE);
                        txt_qxiao.setVisibility(View.VISIBLE);
                        txt_qxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(CaseIncreaseActivity.this, "当前案例状态为审核成功，不能取消", Toast.LENGTH_LONG).show();
                            }
                        });
                        // When caseStudentType is 0, txt_weixue is shown. Any other value shows a
                        // link that opens StudentCaseInfoListActivity with xCaseLabel.
                        if (data.getInt("caseStudentType") == 0) {
                            txt_weixue.setVisibility(View.VISIBLE);
                        } else {
                            txt_xueyuanxiangqing.setVisibility(View.VISIBLE);
                            txt_xueyuanxiangqing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(CaseIncreaseActivity.this, StudentCaseInfoListActivity.class);
                                    intent.putExtra("xCaseLabel", xCaseLabel);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    // For statuses "1", "2" and "4", txt_qxiao only shows a toast explaining why
                    // the case cannot be cancelled. It sends no request.
                    if (hospitalCaseStatus.equals("1")) {//待审核
                        txt_qxiao.setVisibility(View.VISIBLE);
                        txt_qxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(CaseIncreaseActivity.this, "当前案例状态为待审核，不能取消", Toast.LENGTH_LONG).show();

                            }
                        });
                    }

                    if (hospitalCaseStatus.equals("4")) {//已取消
                        txt_qxiao.setVisibility(View.VISIBLE);
                        txt_qxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(CaseIncreaseActivity.this, "当前案例状态为已取消，无需再次取消", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // The stored ids are refilled from the response so that a later save sends the
                    // loaded values, even if the user leaves the pickers untouched.
                    hospitalCaseJobId = data.getString("hospitalCaseJobId");
                    etxt_1.setText(data.getString("hospitalCaseTitle"));
                    hospitalCaseType = data.getString("hospitalCaseType");
                    // Each type value sets the label and pre-checks the matching caseTypeList
                    // entries. Types "0", "1" and "0,1" also read relyModel and label it through
                    // the ids "0", "1" and "2". Type "2" hides the model row and turns off the
                    // type picker as onCreate does.
                    if ("0".equals(hospitalCaseType)) {
                        etxt_2.setText("观摩");
                        caseTypeList.get(0).setC(true);
                        relyModel = data.getString("relyModel");
                        if (relyModel.equals("0")) {
                            etxt_77.setText("完全依赖");
                        }
                        if (relyModel.equals("1")) {
                            etxt_77.setText("部分依赖");
                        }
                        if (relyModel.equals("2")) {
                            etxt_77.setText("不依赖");
                        }


                    }
                    if ("1".equals(hospitalCaseType)) {
                        etxt_2.setText("实践");
                        caseTypeList.get(1).setC(true);
                        relyModel = data.getString("relyModel");
                        if (relyModel.equals("0")) {
                            etxt_77.setText("完全依赖");
                        }
                        if (relyModel.equals("1")) {
                            etxt_77.setText("部分依赖");
                        }
                        if (relyModel.equals("2")) {
                            etxt_77.setText("不依赖");
                        }
                    }

                    if ("2".equals(hospitalCaseType)) {
                        lin_m.setVisibility(View.GONE);
                        etxt_2.setText("考核");
                        etxt_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    if ("0,1".equals(hospitalCaseType)) {
                        etxt_2.setText("实践/观摩");
                        caseTypeList.get(0).setC(true);
                        caseTypeList.get(1).setC(true);
                        relyModel = data.getString("relyModel");
                        if (relyModel.equals("0")) {
                            etxt_77.setText("完全依赖");
                        }
                        if (relyModel.equals("1")) {
                            etxt_77.setText("部分依赖");
                        }
                        if (relyModel.equals("2")) {
                            etxt_77.setText("不依赖");
                        }
                    }
                    etxt_3.setText(data.getString("studentSubjectTitle"));
                    // The level "0", "1" or "2" picks the etxt_4 label. Any other value leaves the
                    // label empty, and saveCommit would then stop at the level check.
                    hospitalCaseLevel = data.getString("hospitalCaseLevel") + "";
                    if ("0".equals(hospitalCaseLevel + "")) {
                        etxt_4.setText("初级");
                    }
                    if ("1".equals(hospitalCaseLevel + "")) {
                        etxt_4.setText("中级");
                    }
                    if ("2".equals(hospitalCaseLevel + "")) {
                        etxt_4.setText("高级");
                    }
                    // For a URL containing "hospitalCase/", such as ".../hospitalCase/a.jpg", img
                    // becomes "a.jpg". A URL without that segment shows the image but leaves img
                    // unchanged, and any exception here is ignored.
                    if (!"".equals(data.getString("hospitalCaseImg"))) {
                        Glide.with(CaseIncreaseActivity.this).load(data.getString("hospitalCaseImg")).into(imgview);
                        try {
                            if (data.getString("hospitalCaseImg").split("hospitalCase/").length > 1) {
                                img = data.getString("hospitalCaseImg").split("hospitalCase/")[1];
                            }
                        } catch (Exception e) {
                        }
                    }
                    etxt_5.setText(data.getString("hospitalCaseBackground"));
                    etxt_6.setText(data.getString("hospitalCasePatientCondition"));
                    etxt_7.setText(data.getString("hospitalCaseRol"));
                    etxt_8.setText(data.getString("hospitalCaseNote"));
                    // An empty note hides its field entirely.
                    if ("".equals(data.getString("hospitalCaseNote"))) {
                        etxt_8.setVisibility(View.GONE);
                    }
                    // Each server row becomes a CaseInItemBean, and its link id is added to
                    // deleteInfoList. For example, rows with link ids "7" and "9" add "7,9", with
                    // no comma after the last one.
                    JSONArray infoList = data.getJSONArray("infoList");
                    List<CaseInItemBean> caseInItemBeans = new ArrayList<>();
                    for (int i = 0; i < infoList.length(); i++) {
                        JSONObject info = infoList.getJSONObject(i);
                        CaseInItemBean caseInItemBean = new CaseInItemBean();
                        caseInItemBean.setHospitalExamId(info.getString("hospitalExamId"));
                        caseInItemBean.setChangeRoleKeyWord(info.getString("changeRoleKeyWord"));
                        caseInItemBean.setHospitalcaseroleexamlinkId(info.getString("hospitalcaseroleexamlinkId"));
                        caseInItemBean.setHospitalCaseRoleId(info.getString("hospitalCaseRoleId"));
                        caseInItemBean.setTitle(info.getString("hospitalExamTitle"));
                        caseInItemBean.setLeftTitle(info.getString("hospitalCaseRoleTitle"));
                        caseInItemBean.setHospitalCaseRoleChatBackground(info.getString("hospitalCaseRoleChatBackground"));
                        caseInItemBean.setHospitalcaseroleexamlinkId(info.getString("hospitalcaseroleexamlinkId"));
                        caseInItemBeans.add(caseInItemBean);
                        if (i == infoList.length() - 1) {
                            deleteInfoList = deleteInfoList + info.getString("hospitalcaseroleexamlinkId");
                        } else {
                            deleteInfoList = deleteInfoList + info.getString("hospitalcaseroleexamlinkId") + ",";
                        }
                    }
                    // The loaded rows are appended to the shared list, and the list view is
                    // measured again, because its height was fixed when the list was still empty.
                    caseInItemBeanList.addAll(caseInItemBeans);
                    //更新数据
                    adapter.notifyDataSetChanged();
                    lv_xuan.getLayoutParams().height = calculateListViewHeight(lv_xuan);
                    lv_xuan.requestLayout();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The JSON error message is shown near the bottom, raised by a fifth of the
                // display height. For example, a 1920-pixel-tall display puts it 384 pixels above
                // the bottom.
                int heigth = CaseIncreaseActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(CaseIncreaseActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, heigth / 5);
                toast.show();
            }

        }
    }

    /**
     * Uploads one image file, whose path is given as the single argument, and stores the returned
     * name in img. The caller opens the loading dialog, and this task closes it.
     */
    private class HttpTask1 extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onCancelled() {

        }

        @Override
        protected String doInBackground(String... params) {

            // The file at params[0] is sent to the "upImg" endpoint with the token and the
            // "hospitalCase" folder name.
            return OkHttpClientRequest.get().uploadfile("upImg", token, params[0], "hospitalCase");
        }

        @Override//后台完成调用，并可以获取后台结果  
        public void onPostExecute(String result) {


            try {
                // The dialog is closed before parsing, and the catch closes it too, so it goes
                // away whether the reply is valid or not.
                closeDialog();
                Logs.logE("result", result);
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                String data = jsonObject.getString("data");
                if ("2000".equals(code)) {
                    // "data" is read as a string and parsed again to get "img". On any code other
                    // than "2000" only the server message is shown, and the preview stays on
                    // screen without img being updated.
                    img = new JSONObject(data).getString("img");
                    Toast.makeText(CaseIncreaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CaseIncreaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                closeDialog();
                Toast.makeText(CaseIncreaseActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * onRefresh and onLoadMore both start a fresh HttpTask for the same caseId.
     */
    @Override
    public void onRefresh() {
        HttpTask task = new HttpTask();
        task.execute();
    }

    @Override
    public void onLoadMore() {
        HttpTask task = new HttpTask();
        task.execute();
    }

    /**
     * The rows are added up to get the full height, so the list is not cut short. For example,
     * three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px. A null adapter gives 0.
     */
    private int calculateListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Measuring with 0 for both specs means UNSPECIFIED, so each row reports its natural
            // height and not one limited by the parent.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        height += listView.getDividerHeight() * (adapter.getCount() - 1);
        return height;
    }

    /**
     * Each call creates a new loading dialog and keeps only the newest in mDialog, which
     * closeDialog then dismisses.
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "请稍等...");

    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyBoard(Context context, View editText) {
        // The keyboard is hidden for the window of the given view, with no flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
    }

}
