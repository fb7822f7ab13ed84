/*
 * Shows a training-picture screen with two views toggled by rel1 and rel2. rel2 shows img2, img4
 * and the title, and rel1 switches back to img1 and img3 and hides the title. Tapping the title
 * opens ChooseItemDialog with eight skill names; a choice sets the title text and gives img4 the
 * picture mapped to the chosen index.
 */
package com.dalvenex.mists.learner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.view.ChooseItemDialog;

import java.util.ArrayList;
import java.util.List;

public class T2Activity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_title;
    /**
     * Names offered in ChooseItemDialog; filled once in onCreate before initView.
     */
    private List<String> list = new ArrayList<>();
    private ImageView img1,img2,img3,img4,rel1,rel2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        // ADJUST_PAN pans the window when a soft keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.t2);
        // The order of this list gives the index seen in chooseItem. Reordering it changes which
        // picture each name shows.
        list.add("手眼协调");
        list.add("双手协调");
        list.add("定向适应");
        list.add("缝合打结");
        list.add("钝性分离");
        list.add("单极分离");
        list.add("单极切割");
        list.add("双极凝闭");
        initView();
    }
    private void initView(){
        btn_back = findViewById(R.id.btn_back);
        txt_title =  findViewById(R.id.txt_title);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        rel1 = findViewById(R.id.rel1);
        rel2 = findViewById(R.id.rel2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        // The title, and so the item chooser, is visible only after rel2 is tapped; rel1 hides it
        // again.
        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.VISIBLE);
                txt_title.setVisibility(View.VISIBLE);
            }
        });
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.VISIBLE);
                img4.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the same list, so the index it reports matches a position in
                // this list.
                ChooseItemDialog dialog = new ChooseItemDialog(T2Activity.this,list);
                dialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                    @Override
                    public void chooseItem(int index) {
                        // index is used directly as a list index, so it must fall within the list's
                        // size.
                        txt_title.setText( list.get(index));
                        // Some pictures are shared: indexes 0 and 8 use s1, 1 and 6 use s3, 2 and
                        // 5 use s4, and 3 and 7 use s2; for example index 3, "缝合打结", shows s2.
                        if (index == 0){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s1));
                        }
                        if (index == 1){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s3));
                        }
                        if (index == 2){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s4));
                        }
                        if (index == 3){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s2));
                        }
                        if (index == 4){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s5));
                        }
                        if (index == 5){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s4));
                        }
                        if (index == 6){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s3));
                        }
                        if (index == 7){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s2));
                        }
                        if (index == 8){
                            img4.setBackground(getResources().getDrawable(R.mipmap.s1));
                        }
                    }

                    // Cancelling leaves the title and the picture unchanged.
                    @Override
                    public void Cancel() {

                    }
                });
                dialog.show();
            }
        });
    }
}
