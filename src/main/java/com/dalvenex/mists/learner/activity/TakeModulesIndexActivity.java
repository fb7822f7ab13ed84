/*
 * Lets the learner choose between two actions on one fridge and waits for the server to confirm
 * that the door is open. Tapping either image shows a progress dialog, records the choice in
 * isPutIn and asks the server to open fridge frigId, with flag "0" for img_1 or "1" for img_2.
 * When the request succeeds, a websocket listener is attached. A type 2 push then carries frigId,
 * frigTitle and orderNo on to ModulePutInListActivity when isPutIn is true, or to
 * TakeModulesActivity otherwise, and this screen finishes.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.FrigBean;
import com.dalvenex.mists.learner.listener.MyWsManager;
import com.dalvenex.mists.learner.listener.WsMangerListener;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetFrigAskOpenRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeModulesIndexActivity extends BaseActivity {
    private String frigId;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private Intent intent = new Intent();
    private ImageButton btn_back;
    private ImageView img_1, img_2;
    /**
     * The only state shared between the tap handlers and the websocket listener. It is read when
     * the push arrives, not when the listener is attached.
     */
    private boolean isPutIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_takemodule1);
        initView();
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser",
                MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        intent = getIntent();
        frigId = intent.getStringExtra("frigId");

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        // Back simply closes this screen. No request or listener is pending unless an image was
        // tapped.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // img_1 sends flag "0". If the request fails, the dialog closes, the message is shown and
        // this screen finishes.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // isPutIn is read later, when the push arrives, so it must be set before the
                // request is sent. It decides which screen opens next.
                isPutIn = false;
                GetFrigAskOpenRunnable getFrigAskOpenRunnable =
                        new GetFrigAskOpenRunnable(token,frigId,"0");
                getFrigAskOpenRunnable.setFrigAskOpenListener(new GetFrigAskOpenRunnable.OnListener() {
                    @Override
                    public void success(FrigBean frigLeaveBean) {
                        Toast.makeText(TakeModulesIndexActivity.this, "开门中", Toast.LENGTH_LONG).show();

                        // The listener is attached only after the server accepts the open request.
                        // The progress dialog stays up until a type 2 push or a malformed message
                        // closes it.
                        getAskOpenListener();
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        Toast.makeText(TakeModulesIndexActivity.this, msg, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                getFrigAskOpenRunnable.GetRes();
            }
        });
        // img_2 sends flag "1". Unlike img_1, a failure only closes the dialog and shows the
        // message, so this screen stays open.
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                isPutIn = true;
                GetFrigAskOpenRunnable getFrigAskOpenRunnable =
                        new GetFrigAskOpenRunnable(token,frigId,"1");
                getFrigAskOpenRunnable.setFrigAskOpenListener(new GetFrigAskOpenRunnable.OnListener() {
                    @Override
                    public void success(FrigBean frigLeaveBean) {
                        Toast.makeText(TakeModulesIndexActivity.this, "开门中", Toast.LENGTH_LONG).show();

                        getAskOpenListener();
                    }

                    @Override
                    public void fail(String msg) {
                        closeDialog();
                        Toast.makeText(TakeModulesIndexActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
                getFrigAskOpenRunnable.GetRes();
            }
        });
    }

    /**
     * Connects the shared websocket manager with this activity. Pushes whose websocketType is not
     * 2 are ignored and leave the dialog showing.
     */
    private void getAskOpenListener() {
        Logs.logE("opppp", "opppp");
        MyWsManager.getInstance().init(this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String msg) {
                Logs.logE("RecieveMessage", msg);
                try {
                    JSONObject jsonData = new JSONObject(msg);
                    int websocketType = jsonData.getInt("websocketType");
                    if (websocketType == 2) {
                        String frigTitle = jsonData.getString("frigTitle");
                        // This local frigId hides the field, so the next screen receives the
                        // fridge id from the push rather than from this activity's intent.
                        String frigId = jsonData.getString("frigId");
                        String orderNo = jsonData.getString("orderNo");

                        // Both branches pass the same extras, including the fixed type 3. Only the
                        // target screen differs.
                        if(isPutIn){
                            closeDialog();
                            Intent intent = new Intent();
                            intent.setClass(TakeModulesIndexActivity.this, ModulePutInListActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("frigId", frigId);
                            intent.putExtra("title", frigTitle );
                            intent.putExtra("orderNo", orderNo );
                            startActivity(intent);
                            finish();
                        }else{
                            closeDialog();
                            Intent intent = new Intent();
                            intent.setClass(TakeModulesIndexActivity.this, TakeModulesActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("frigId", frigId);
                            intent.putExtra("title", frigTitle );
                            intent.putExtra("orderNo", orderNo );
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }
            }
        });

    }
}
