/*
 * Collects a surgery-guidance booking (start and end time, department, surgery item, teaching
 * equipment, guiding experts, photos and free-text notes) and posts it as a form through
 * SaveGuideAppointmentRunnable. Each picker fills an ID field and its label: department, equipment
 * and expert lists come from runnables and are shown in popup lists, while the surgery item comes
 * back from ChooseSurgerActivity through onActivityResult. Photos from the camera or gallery are
 * inserted into the grid list and uploaded one per HttpTask, and the returned server URLs are
 * gathered in urlList for the form. Submitting checks the required fields in order, then
 * commitData builds the body from the shared fields. Leaving with any tracked field set asks for
 * confirmation first.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.EWenItemAdapter;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GuideEquipmentListRunnable;
import com.dalvenex.mists.learner.runnable.GuideItemListRunnable;
import com.dalvenex.mists.learner.runnable.SaveGuideAppointmentRunnable;
import com.dalvenex.mists.learner.runnable.TrainingSubjectListRunnable;
import com.dalvenex.mists.learner.runnable.ZhuanJiaListRunnable;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;
import com.dalvenex.mists.learner.view.PopSelectListView;
import com.dalvenex.mists.learner.view.PopSelectListsView;
import com.dalvenex.mists.learner.view.PopTakePhotoView;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.easefun.polyvsdk.runnable.DelImgRunnable;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishSurgeryActivity extends AppCompatActivity {
    private ImageButton btn_back;
    private TextView txt_1, txt_2, txt_ks, txt_ss, txt_zj, txt_sb;
    private EditText edit_xinxi, edit_beizhu, edit_ss;
    private Button btn_sent;
    private Dialog mDialog;
    private GridView myGridView;
    private EWenItemAdapter reportItemAdapter;
    private SharedPreferences tSharedPreferences;
    /**
     * Camera target file. It is kept in a field because the camera writes to it and
     * onActivityResult reads it back later under REQUEST_CODE_TAKE_PICTURE.
     */
    private File outputImage;
    private Uri photoUri;
    /**
     * The request codes 1001, 0 and 1 are distinct, which is how onActivityResult tells the
     * surgery-item result, the camera result and the gallery result apart.
     */
    public static final int CHOOSE_ADDRESS_CODE = 1001;
    private int REQUEST_CODE_TAKE_PICTURE = 0;
    private int PHOTOZOOM = 1;
    private Uri uri;
    /**
     * Login token read from the loginUser preferences in initView; an absent entry leaves it
     * empty. It is sent with uploads, image deletes, the expert list request and the final form.
     */
    private String token = "";
    /**
     * Grid model: local image paths followed by one trailing empty entry added in initView. New
     * images are inserted at size - 1, which keeps the empty entry last.
     */
    private List<String> answerViewItemTiMuBeanList = new ArrayList<>();
    /**
     * Server image URLs from successful uploads, in the order the uploads succeed. setDel removes
     * from this list and from the grid list at the same position.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Date picked in the start picker. The end picker formats it to a day string to require the
     * same calendar day.
     */
    private Date chosenStartDate = null;

    private String keshiID = "";//科室id
    private String equipmentId = "";//设备id
    private String itemId = "";//手术名称
    /**
     * Expert maps cached after the first fetch. Entries whose choose value is "1" count as picked,
     * both for the submit check and for commitData.
     */
    private List<HashMap<String, String>> listzhuanjia = new ArrayList<>();
    /**
     * Seconds since the epoch; 0 means not chosen, which the submit check and getIfnull rely on.
     */
    private long selectStartTime;//选中时间
    /**
     * Same unit and 0 meaning as selectStartTime; the end picker only accepts a value not below
     * the start and on the start's calendar day.
     */
    private long selectEndTime;//选中时间
    /**
     * Shared picker. getTimeStart and getTimeEnd each build a new one right before it is shown, so
     * it holds whichever was built last.
     */
    TimePickerView pvTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status-bar flag gives dark icons, so they stay visible on the white status bar
        // set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_surgerpublish);
        initView();
        getC();
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        // This initial empty entry is the trailing slot that new images are inserted before.
        answerViewItemTiMuBeanList.add("");
        myGridView = findViewById(R.id.gridview);
        btn_back = findViewById(R.id.btn_back);
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);
        edit_ss = findViewById(R.id.edit_ss);
        txt_ks = findViewById(R.id.txt_ks);
        txt_ss = findViewById(R.id.txt_ss);
        txt_zj = findViewById(R.id.txt_zj);
        txt_sb = findViewById(R.id.txt_sb);
        edit_xinxi = findViewById(R.id.edit_xinxi);
        edit_beizhu = findViewById(R.id.edit_beizhu);
        btn_sent = findViewById(R.id.btn_sent);
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first missing value, showing its toast;
                // zero times and empty IDs mean unset.
                if (selectStartTime == 0) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择手术开始时间", Toast.LENGTH_LONG).show();
                    return;
                }
                if (selectEndTime == 0) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择手术结束时间", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(keshiID)) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择科室", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(itemId)) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择手术名称", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(equipmentId)) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择教学设备", Toast.LENGTH_LONG).show();
                    return;
                }
                // At least one fetched expert must have its "choose" flag set to "1". The chosen
                // IDs are collected in commitData from those entries.
                boolean chosen = false;
                for (int i = 0; i < listzhuanjia.size(); i++) {
                    if ("1".equals(listzhuanjia.get(i).get("choose"))) {
                        chosen = true;
                    }
                }
                if (!chosen) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择指导专家", Toast.LENGTH_LONG).show();
                    return;
                }
                // The loading dialog is closed on both success and failure. On success the
                // activity finishes; on failure the form stays so it can be sent again.
                showDialog();
                SaveGuideAppointmentRunnable saveGuideAppointmentRunnable = new SaveGuideAppointmentRunnable(commitData());
                saveGuideAppointmentRunnable.setListener(new SaveGuideAppointmentRunnable.OnListener() {
                    @Override
                    public void success(String result) {
                        closeDialog();
                        Toast.makeText(PublishSurgeryActivity.this, result, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        Toast.makeText(PublishSurgeryActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                saveGuideAppointmentRunnable.getRes();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIfnull is true when nothing has been entered, so leaving needs no
                // confirmation; otherwise outTips asks first.
                if (getIfnull()) {
                    finish();
                } else {
                    outTips();
                }

            }
        });
        reportItemAdapter = new EWenItemAdapter(PublishSurgeryActivity.this, answerViewItemTiMuBeanList);
        reportItemAdapter.setCreateClick(new EWenItemAdapter.CreateOnclick() {
            @Override
            public void setOnClick(int position) {
                // The soft keyboard is hidden before the photo popup opens so it does not cover
                // it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 拿到InputMethodManager
                View decorView = getWindow().peekDecorView();
                if (decorView != null) {
                    // 拿到view的token 不为空
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                // The size includes the trailing empty entry: 30 images plus it make 31, which is
                // above 30 and blocks another image, while 29 images give 30 and one more is
                // allowed.
                if (answerViewItemTiMuBeanList.size() > 30) {
                    Toast.makeText(PublishSurgeryActivity.this, "最多上传30张图片", Toast.LENGTH_LONG).show();
                } else {
                    choosePhoto();
                }
            }

            @Override
            public void setDel(int position) {
                // The server copy is deleted by the URL at this position, then this position is
                // dropped from both lists so they stay parallel.
                new DelImgRunnable(token, urlList.get(position)).getRes();

                answerViewItemTiMuBeanList.remove(position);
                urlList.remove(position);
                reportItemAdapter.notifyDataSetChanged();
            }
        });
        myGridView.setAdapter(reportItemAdapter);

        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTimeStart();
                // getTimeStart rebuilds pvTime on every tap; txt_1 is passed to show and comes
                // back as the view in onTimeSelect, whose text is then set.
                pvTime.show(txt_1);
            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start label still showing its placeholder text means no start is chosen yet.
                // The end picker needs selectStartTime and chosenStartDate, so it is refused until
                // then.
                if ("请选择".equals(txt_1.getText().toString())) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择开始时间", Toast.LENGTH_LONG).show();
                    return;
                }
                getTimeEnd();
                pvTime.show(txt_2);
            }
        });
        txt_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeshi();

            }
        });
        txt_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surgery items depend on the department, so one must be chosen first. Its ID goes
                // to ChooseSurgerActivity, and the pick returns under CHOOSE_ADDRESS_CODE.
                if ("".equals(keshiID)) {
                    Toast.makeText(PublishSurgeryActivity.this, "请选择科室", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent in = new Intent();
                in.setClass(PublishSurgeryActivity.this, ChooseSurgerActivity.class);
                in.putExtra("subjectId", keshiID);
                startActivityForResult(in, CHOOSE_ADDRESS_CODE);
            }
        });
        txt_zj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getZhuanjia();
            }
        });
        txt_sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShebei();

            }
        });
    }

    /**
     * Fetches the department list, closes the loading dialog on success and shows a single-choice
     * popup. Each map supplies the ID and TITLE used for the pick.
     */
    private void getKeshi() {
        showDialog();
        TrainingSubjectListRunnable reportDeviceIdRunnable = new TrainingSubjectListRunnable();
        reportDeviceIdRunnable.setListener(new TrainingSubjectListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectListView popSelectListView = new PopSelectListView(PublishSurgeryActivity.this, PublishSurgeryActivity.this, list, "请选择科室");
                popSelectListView.showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int chooseid, String titles) {
                        keshiID = list.get(chooseid).get("ID");
                        txt_ks.setText(list.get(chooseid).get("TITLE"));
                        // A new department invalidates any chosen surgery item, so its ID and
                        // label are reset.
                        itemId = "";
                        txt_ss.setText("请选择");
                    }
                });
            }
        });
        reportDeviceIdRunnable.GetRes();
    }

    /**
     * Follows the same pattern as getKeshi, but lists surgery items for keshiID and sets itemId
     * and the surgery label.
     */
    private void getShouShu() {
        showDialog();
        GuideItemListRunnable reportDeviceIdRunnable = new GuideItemListRunnable(keshiID);
        reportDeviceIdRunnable.setListener(new GuideItemListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectListView popSelectListView = new PopSelectListView(PublishSurgeryActivity.this, PublishSurgeryActivity.this, list, "请选择手术名称");
                popSelectListView.showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int chooseid, String titles) {
                        itemId = list.get(chooseid).get("ID");
                        txt_ss.setText(list.get(chooseid).get("TITLE"));
                    }
                });
            }
        });
        reportDeviceIdRunnable.GetRes();
    }

    private void getZhuanjia() {
        showDialog();
        // The expert list is fetched once with the token and then reused from listzhuanjia.
        // Earlier choose flags stay in place, and the loading dialog opened above is closed at
        // once.
        if (listzhuanjia.size() > 0) {
            closeDialog();
            PopSelectListsView popSelectListView = new PopSelectListsView(PublishSurgeryActivity.this, PublishSurgeryActivity.this, listzhuanjia, "请选择指导专家");
            popSelectListView.showMenuWindow(new PopSelectListsView.PopwindowInterface() {

                @Override
                public void conchoose(List<HashMap<String, String>> lists) {
                    // Joins the TITLE of every entry marked "1" with commas, then drops the final
                    // comma. For example, picks A and B build "A,B," and show "A,B"; no picks give
                    // an empty label.
                    String expertTitles = "";
                    for (int i = 0; i < lists.size(); i++) {
                        if ("1".equals(lists.get(i).get("choose"))) {
                            expertTitles = expertTitles + lists.get(i).get("TITLE") + ",";
                        }
                    }
                    String expertText = expertTitles.length() > 0 ? expertTitles.substring(0, expertTitles.length() - 1) : expertTitles;
                    txt_zj.setText(expertText);

                }
            });
        } else {
            ZhuanJiaListRunnable reportDeviceIdRunnable = new ZhuanJiaListRunnable(token);
            reportDeviceIdRunnable.setListener(new ZhuanJiaListRunnable.OnListener() {
                @Override
                public void success(List<HashMap<String, String>> list) {
                    // The cache is refilled in place, so the popup, the submit check and
                    // commitData all read the same list object.
                    listzhuanjia.clear();
                    listzhuanjia.addAll(list);
                    closeDialog();

                    PopSelectListsView popSelectListView = new PopSelectListsView(PublishSurgeryActivity.this, PublishSurgeryActivity.this, listzhuanjia, "请选择指导专家");
                    popSelectListView.showMenuWindow(new PopSelectListsView.PopwindowInterface() {

                        @Override
                        public void conchoose(List<HashMap<String, String>> lists) {
                            String expertTitles = "";
                            for (int i = 0; i < lists.size(); i++) {
                                if ("1".equals(lists.get(i).get("choose"))) {
                                    expertTitles = expertTitles + lists.get(i).get("TITLE") + ",";
                                }
                            }
                            String expertText = expertTitles.length() > 0 ? expertTitles.substring(0, expertTitles.length() - 1) : expertTitles;
                            txt_zj.setText(expertText);

                        }
                    });


                }
            });
            reportDeviceIdRunnable.GetRes();

        }
    }

    /**
     * Fetches the equipment list with no arguments and lets one entry set equipmentId and the
     * equipment label.
     */
    private void getShebei() {
        showDialog();
        GuideEquipmentListRunnable reportDeviceIdRunnable = new GuideEquipmentListRunnable();
        reportDeviceIdRunnable.setListener(new GuideEquipmentListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> list) {
                closeDialog();

                PopSelectListView popSelectListView = new PopSelectListView(PublishSurgeryActivity.this, PublishSurgeryActivity.this, list, "请选择教学设备");
                popSelectListView.showMenuWindow(new PopSelectListView.PopwindowInterface() {

                    @Override
                    public void conchoose(int chooseid, String titles) {
                        equipmentId = list.get(chooseid).get("ID");
                        txt_sb.setText(list.get(chooseid).get("TITLE"));
                    }
                });
            }
        });
        reportDeviceIdRunnable.GetRes();
    }

    /**
     * Popup with three actions: camera, cancel (which does nothing) and gallery pick. Both image
     * actions finish in onActivityResult.
     */
    private void choosePhoto() {
        PopTakePhotoView popTakePhotoView = new PopTakePhotoView(PublishSurgeryActivity.this, PublishSurgeryActivity.this);
        popTakePhotoView.showMenuWindow(new PopTakePhotoView.PopwindowInterface() {
            @Override
            public void conpaizhao() {
                // Storage and camera permissions are requested together; granted is true only when
                // all three are granted.
                new RxPermissions(PublishSurgeryActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            Logs.logE("", "request permission result:" + granted);
                            if (granted) {
                                // The file is named by the current time in milliseconds inside the
                                // external cache directory. An existing file of that name is
                                // replaced by an empty one before the camera writes to it.
                                outputImage = new File(getExternalCacheDir(), "" + new Date().getTime());
                                try {
                                    if (outputImage.exists()) {
                                        outputImage.delete();
                                    }
                                    outputImage.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (Build.VERSION.SDK_INT >= 24) {
                                    photoUri = FileProvider.getUriForFile(PublishSurgeryActivity.this, "learner", outputImage);
                                } else {
                                    photoUri = Uri.fromFile(outputImage);
                                }

                                // EXTRA_OUTPUT makes the camera write the full image to photoUri,
                                // so onActivityResult reads outputImage rather than the returned
                                // intent.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                            } else {
                                // On refusal, the app's system settings page is opened so the
                                // permissions can be granted there.
                                Toast.makeText(PublishSurgeryActivity.this, "请去设置中开启拍照权限", Toast.LENGTH_LONG).show();
                                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri mUri = Uri.fromParts("package", getPackageName(), null);
                                mIntent.setData(mUri);
                                startActivity(mIntent);
                            }
                        });
            }

            @Override
            public void conquxiao() {

            }

            @Override
            public void conchoose() {
                // ACTION_PICK on the external images URI returns a content URI, which
                // getPhotoPathByUri later resolves to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTOZOOM);
            }
        });
    }

    /**
     * Uploads one image file off the main thread. Back on the main thread it either records the
     * server URL or removes the grid entry again.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        // 可变长的输入参数，与AsyncTask.exucute()对应
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the local file path; the response text is returned unchanged for
            // onPostExecute to parse.
            return OkHttpClientRequest.get().uploadfile("upImg", token, params[0], "surgery");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                closeDialog();
                Logs.logE("result", result);

                JSONObject resultJson;
                // The expected response has code, msg and data, where data is itself a JSON string
                // holding img on success.
                resultJson = new JSONObject(result);
                String code = resultJson.getString("code");
                String msg = resultJson.getString("msg");
                String data = resultJson.getString("data");
                // The code "2000" marks success: the returned img URL is appended to urlList and
                // the grid scrolls to its end.
                if ("2000".equals(code)) {
                    JSONObject dataJson = new JSONObject(data);
                    urlList.add(dataJson.getString("img"));
                    myGridView.setSelection(answerViewItemTiMuBeanList.size());
                    Toast.makeText(PublishSurgeryActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PublishSurgeryActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // On failure, the image just inserted sits at size - 2, right before the
                    // trailing empty entry, so it is removed there. For example, with [a, b, ""]
                    // the index is 1, which removes b.
                    answerViewItemTiMuBeanList.remove(answerViewItemTiMuBeanList.size() - 2);
                    reportItemAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response is handled like a failure code: the dialog closes, a toast
                // shows and the entry at size - 2 is removed.
                closeDialog();
                Toast.makeText(PublishSurgeryActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                answerViewItemTiMuBeanList.remove(answerViewItemTiMuBeanList.size() - 2);
                reportItemAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so a dismissed camera or gallery leaves the list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                // The dialog opened here is closed by HttpTask once the upload finishes.
                showDialog();

                uri = Uri.fromFile(outputImage);
                Logs.logE("outputImage", "outputImage" + outputImage);

                // getImg only loads the image to log its dimensions; it does not change the list.
                getImg("" + outputImage);

                // Inserting at size - 1 puts the new path just before the trailing empty entry, so
                // [a, ""] becomes [a, b, ""].
                answerViewItemTiMuBeanList.add(answerViewItemTiMuBeanList.size() - 1, outputImage.toString());
                reportItemAdapter.notifyDataSetChanged();

                HttpTask httpTask = new HttpTask();
                httpTask.execute(outputImage.toString());
            }
            if (requestCode == PHOTOZOOM) {
                showDialog();

                // Resolves the picked content URI to a filesystem path through MediaStore.
                String uripath = getPhotoPathByUri(data);


                // A path that does not exist on disk ends this flow with a toast, and the dialog
                // opened above is closed.
                File file = new File(uripath);
                if (!file.exists()) {
                    Toast.makeText(PublishSurgeryActivity.this, "图片不存在", Toast.LENGTH_LONG).show();
                    closeDialog();
                    return;
                }


                // A failure in getFileSize is logged and leaves the size at 0, which then passes
                // the limit below.
                long fileLength = 0;
                try {
                    fileLength = getFileSize(file);
                    Log.e("获取文件大小", "" + fileLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("获取文件大小", "获取失败!");
                }
                // The limit is 20,000,000 bytes, in decimal megabytes. A missing file has already
                // been rejected above.
                if (fileLength > 20 * 1000 * 1000) {
                    Toast.makeText(PublishSurgeryActivity.this, "上传的图片不能超过20M", Toast.LENGTH_LONG).show();
                    closeDialog();
                    return;
                }

                answerViewItemTiMuBeanList.add(answerViewItemTiMuBeanList.size() - 1, file.toString());
                reportItemAdapter.notifyDataSetChanged();

                HttpTask httpTask = new HttpTask();
                httpTask.execute(file.toString());
            }

            // ChooseSurgerActivity returns the surgery name and its ID in the hospital and
            // hospitalId extras.
            if (requestCode == CHOOSE_ADDRESS_CODE) {
                txt_ss.setText(data.getStringExtra("hospital"));
                itemId = data.getStringExtra("hospitalId");

            }
        }
    }

    /**
     * Queries the DATA column for the picked image and returns the first row's filesystem path.
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    private String getPhotoPathByUri(Intent uri) {
        Uri selectedImage = uri.getData();
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(selectedImage, filePathColumns, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumns[0]);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    private void getImg(String urllogo) {
        // Loads the path with Glide and logs the intrinsic width and height once it is ready;
        // nothing else uses the result.
        Glide.with(this).load(urllogo).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super
                    Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                Logs.logE("width", "" + width);
                Logs.logE("height", "" + height);
            }
        });
    }


    /**
     * Each call replaces mDialog with a new loading dialog, and closeDialog closes only the
     * latest, so show and close calls need to pair up one to one.
     */
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(PublishSurgeryActivity.this, "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * Builds pvTime for the start time. It has five columns from year to minute, starts at the
     * current moment, and covers January 1 of this year at 01:00 through the same moment one year
     * ahead.
     */
    private void getTimeStart() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR);
        // Calendar months are zero-based, so 0 is January.
        startDate.set(year, 0, 1, 1, 00);

        Calendar endDate = Calendar.getInstance();
        // The range ends one year ahead, on the current month, day and time.
        endDate.set(endDate.get(Calendar.YEAR) + 1, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Both values are cut to whole seconds, the unit sent in the form.
                long selecttime = date.getTime() / 1000;
                long nowtime = System.currentTimeMillis() / 1000;
                // The start must not be in the past. A rejected choice resets both labels and
                // clears both times.
                if (selecttime < nowtime) {
                    txt_1.setText("请选择");
                    txt_2.setText("请选择");
                    selectStartTime = 0;
                    selectEndTime = 0;
                    Toast.makeText(PublishSurgeryActivity.this, "手术时间必须大于当前时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // The chosen start Date is kept in chosenStartDate, so the end picker can compare
                // calendar days.
                chosenStartDate = date;
                ((TextView) v).setText(getTimes(date));
                selectStartTime = selecttime;
                Logs.logE("selectTime", selectStartTime + "");
                txt_2.setText("请选择");

            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();

    }

    /**
     * Builds pvTime for the end time, with the same columns and range as the start picker.
     */
    private void getTimeEnd() {
        //时间选择器
        Calendar selectedDate1 = Calendar.getInstance();
        Calendar startDate1 = Calendar.getInstance();
        int year1 = startDate1.get(Calendar.YEAR);
        startDate1.set(year1, 0, 1, 1, 00);

        Calendar endDate1 = Calendar.getInstance();
        endDate1.set(endDate1.get(Calendar.YEAR) + 1, endDate1.get(Calendar.MONTH), endDate1.get(Calendar.DAY_OF_MONTH), endDate1.get(Calendar.HOUR_OF_DAY), endDate1.get(Calendar.MINUTE));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                long selecttime = date.getTime() / 1000;
                long nowtime = System.currentTimeMillis() / 1000;
                // An end equal to the start passes; only an earlier one is refused, and
                // selectEndTime then keeps its previous value.
                if (selecttime < selectStartTime) {
                    txt_2.setText("请选择");
                    Toast.makeText(PublishSurgeryActivity.this, "手术结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both dates are formatted to yyyy.MM.dd, so any two times on the same day match.
                // A start at 23:30 and an end at 00:15 the next day give different strings and are
                // refused.
                String startTimeOk = getTimesIsOk(date);
                String endTimeOk = getTimesIsOk(chosenStartDate);
                if (!startTimeOk.equals(endTimeOk)) {
                    Toast.makeText(PublishSurgeryActivity.this, "手术结束时间需在当天完成", Toast.LENGTH_LONG).show();
                    return;
                }
                ((TextView) v).setText(getTimes(date));
                selectEndTime = selecttime;
                Logs.logE("selectTime", selectEndTime + "");


            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})// 默认全部显示
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate1)
                .setRangDate(startDate1, endDate1)
                .setDecorView(null)
                .build();

    }

    private String getTimes(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Day-only format used to compare calendar days.
     */
    private String getTimesIsOk(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Builds the submission form from the shared fields. Times go as seconds, and the two
     * free-text notes are sent as Base64.
     */
    private FormBody commitData() {
        String imgurl = "";
        for (int i = 0; i < urlList.size(); i++) {
            // Each URL keeps a trailing comma, so two URLs give u1,u2, and this string is not
            // trimmed.
            imgurl = imgurl + urlList.get(i) + ",";
        }
        String sTrainer = "";
        for (int i = 0; i < listzhuanjia.size(); i++) {
            if ("1".equals(listzhuanjia.get(i).get("choose"))) {
                sTrainer = sTrainer + listzhuanjia.get(i).get("ID") + ",";
            }
        }
        // Expert IDs marked "1" are joined and the last comma dropped: IDs 7 and 9 build "7,9,"
        // and are sent as "7,9"; no picks give an empty string.
        String guideTrainer = sTrainer.length() > 0 ? sTrainer.substring(0, sTrainer.length() - 1) : sTrainer;
        Logs.logE("img", "" + imgurl);
        Logs.logE("guideTrainer", "" + guideTrainer);

        FormBody formBody;
        formBody = new FormBody.Builder()
                .add("token", token)
                .add("equipmentId", "" + equipmentId)
                .add("appointmentStartTime", "" + selectStartTime)
                .add("appointmentEndTime", "" + selectEndTime)
                .add("trainItemId", "" + itemId)
                .add("guideComment", getBase64("" + edit_xinxi.getText().toString()))
                .add("guideImg", "" + imgurl)
                .add("guideTrainer", "" + guideTrainer)
                .add("trainComment", "" + edit_ss.getText().toString())
                .add("applyOrderNote", getBase64("" + edit_beizhu.getText().toString()))
                .build();
        return formBody;
    }

    private String getBase64(String str) {
        String result = "";
        // getBytes uses the platform default charset. Base64.DEFAULT wraps long output into lines
        // and ends it with a newline.
        result = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);//编码
        return result;
    }


    private void getC() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the system does not finish the activity itself.
        // The same empty check as the back button decides between leaving and confirming.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIfnull()) {
                finish();
            } else {
                outTips();
            }

            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }

    private void outTips() {
        // The right button finishes the activity; the left button runs no code here.
        TipsDialog mDialog = new TipsDialog(PublishSurgeryActivity.this, "确认离开？", R.color.tip_blue, "您是否确定离开吗？已填写数据将不会被保存哦", "否", R.color.tip_black, "是", R.color.tip_black);
        mDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
            @Override
            public void btnRight() {
                finish();
            }

            @Override
            public void btnLeft() {

            }
        });
        mDialog.show();
    }

    /**
     * The size comes from available() on a fresh stream, which is closed in finally. A missing
     * file is created empty and reported as 0.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * True only when none of the checked values is set: both times, department, item, equipment,
     * both trimmed notes and uploaded URLs. The surgery text box and expert picks are not part of
     * this check.
     */
    private boolean getIfnull() {
        if (selectStartTime != 0) {
            return false;
        }
        if (selectEndTime != 0) {
            return false;
        }
        if (!"".equals(keshiID)) {
            return false;
        }
        if (!"".equals(itemId)) {
            return false;
        }
        if (!"".equals(equipmentId)) {
            return false;
        }
        if (!"".equals(edit_beizhu.getText().toString().trim())) {
            return false;
        }
        if (!"".equals(edit_xinxi.getText().toString().trim())) {
            return false;
        }
        if (urlList.size() > 0) {
            return false;
        }

        return true;
    }

}
