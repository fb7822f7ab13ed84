/*
 * Builds the pages of a ViewPager that walks a learner through an exam: one page per question
 * bean, plus a closing summary page with a grid of all questions and a submit button. Question
 * pages show the title with a colored type label, the question's images, the option list through
 * AnswerViewItemCaseAdapter, and either a short-answer editor or a teacher feedback panel. Grading
 * results and answers are written back into the shared AnswerViewItemTiMuBean list. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds every page from that
 * list. Navigation, submission and the unanswered warning go through the onSelectNext and
 * commitAnswer callbacks, which must be set before the user taps anything.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.PhotoListActivity;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.HorizontalListView;
import com.easefun.polyvsdk.view.JianDaDialog;
import com.easefun.polyvsdk.view.MyListView;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * PagerAdapter whose page count equals the size of the bean list. The final slot becomes the
 * summary page unless the first bean's isFrom() is true; in that case the final slot is an
 * ordinary question page like the rest.
 */
public class AnswerViewCaseAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * txt_t, btn_commit, gridview and assessmentGVAdapter refer to the views of the most recently
     * built summary page. They are reassigned each time that page is instantiated again.
     */
    private TextView txt_t;
    /**
     * Held by reference, not copied, so answers and grading flags written into these beans are
     * seen by whoever created the adapter and by every page rebuilt later.
     */
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    /**
     * Handed to each AnswerViewItemCaseAdapter so option rows get a reference back to this pager
     * adapter.
     */
    private AnswerViewCaseAdapter answerViewAdapter = this;
    private Button btn_commit;
    private commitAnswer commitAnswer;
    private GridView gridview;
    private AssessmentGVCaseAdapter assessmentGVAdapter;
    private onSelectNext onSelectNext;
    private OnNoTitle onNoTitle;

    /**
     * Review flag. When true, the short-answer dialog is blocked, the teacher's score and comment
     * are shown, and the finish button stays hidden. Pages read it only while they are being
     * built.
     */
    private boolean isView;

    /**
     * Caches one LayoutInflater for all page inflation. No listeners are set here; setSelceted and
     * setCommitAnswer must supply them before the first tap, because the click handlers call them
     * without null checks.
     */
    public AnswerViewCaseAdapter(Context context, List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList) {
        this.context = context;
        this.answerViewItemTiMuBeanList = answerViewItemTiMuBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The summary slot counts as a page, so five questions plus the final entry give six
        // pages.
        return answerViewItemTiMuBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison is
        // enough to match a view to its page.
        return view == object;
    }

    /**
     * Only pages built after this call see the new value. Pages already on screen keep their old
     * state until a notifyDataSetChanged rebuilds them.
     */
    public void isVeiw(boolean isView) {
        this.isView = isView;
    }

    /**
     * Inflates either the summary page or a question page, adds it to the container, and returns
     * the root view as the page key. The summary branch is taken only for the last position, and
     * only when the first bean's isFrom() is false. Every other position becomes a question page
     * bound to the bean at that index.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Logs.logE("instantiateItem", "" + position);
        if (position == answerViewItemTiMuBeanList.size() - 1 && !answerViewItemTiMuBeanList.get(0).isFrom()) {
            // Summary page: it reuses the shared fields, so any previous summary page's views are
            // no longer referenced after this.
            View view = inflater.inflate(R.layout.pop_assessment_case_commit, container, false);
            container.addView(view);
            gridview = (GridView) view.findViewById(R.id.gridview);
            txt_t = (TextView) view.findViewById(R.id.txt_t);
            btn_commit = (Button) view.findViewById(R.id.btn_commit);
            // The grid adapter receives the same bean list instance this adapter holds, not a
            // copy.
            assessmentGVAdapter = new AssessmentGVCaseAdapter(context, answerViewItemTiMuBeanList, false);
            gridview.setAdapter(assessmentGVAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Cell i sends i - 1, one below its own index. The back button follows the
                    // same pattern, sending size - 3 for the last question page at size - 2. Cell
                    // 0 therefore sends -1.
                    onSelectNext.onSelect(i - 1);
                }
            });
            // The submit button is forced visible, whatever its layout default. A tap hands off to
            // commitAnswer.commit() with no checks of its own.
            btn_commit.setVisibility(View.VISIBLE);
            btn_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitAnswer.commit();
                }
            });
            ImageView btn_back = (ImageView) view.findViewById(R.id.btn_back);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With six entries this sends 3, one below index 4, which is the last question
                    // page before the summary.
                    onSelectNext.onSelect(answerViewItemTiMuBeanList.size() - 3);
                }
            });
            // Collects the 1-based numbers of short-answer questions (type "5"), skipping null
            // entries. Type "5" at indexes 0 and 2 gives "第1,第3".
            String kaoshitishu = "";
            for (int i = 0; i < answerViewItemTiMuBeanList.size(); i++) {
                if (answerViewItemTiMuBeanList.get(i) != null) {
                    if (answerViewItemTiMuBeanList.get(i).getType().equals("5")) {
                        if ("".equals(kaoshitishu)) {
                            kaoshitishu = "第" + (i + 1);
                        } else {
                            kaoshitishu = kaoshitishu + ",第" + (i + 1);
                        }
                    }
                }
            }
            // The notice appears and the button text changes only when at least one short-answer
            // question exists. Otherwise both keep their layout defaults.
            if (kaoshitishu.length() > 0) {
                txt_t.setVisibility(View.VISIBLE);
                txt_t.setText(kaoshitishu + "题为简答题,请耐心等待老师评分");
                btn_commit.setText("交卷");
            }
            return view;
        } else {
            View view;
            view = inflater.inflate(R.layout.answer_vp_item_case, container, false);
            container.addView(view);
            final ScrollView scrollView = (ScrollView) view.findViewById(R.id.sc);
            final MyListView listView = (MyListView) view.findViewById(R.id.lv_xuan);
            //简答
            final LinearLayout lin_l = (LinearLayout) view.findViewById(R.id.lin_l);
            final LinearLayout lin_daan = (LinearLayout) view.findViewById(R.id.lin_daan);
            final TextView txt_y = (TextView) view.findViewById(R.id.txt_y);
            final TextView txt_1 = (TextView) view.findViewById(R.id.txt_1);
            final TextView txt_2 = (TextView) view.findViewById(R.id.txt_2);
            final TextView txt_3 = (TextView) view.findViewById(R.id.txt_3);

            // Keeps the nested option list from taking focus, so focus landing on it does not pull
            // the ScrollView to it. The same call is repeated just before the page is returned.
            listView.setFocusable(false);

            // A fresh option adapter is created on every page build. It is bound to this
            // question's option beans, the question bean itself, this pager adapter, the position
            // and the current review flag.
            final AnswerViewItemCaseAdapter answerViewItemAdapter = new AnswerViewItemCaseAdapter(context,
                    answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList(),
                    answerViewItemTiMuBeanList.get(position),
                    answerViewAdapter,
                    position, isView);
            // A MoveToNext from the option list advances exactly as the next button does for
            // single-choice questions, by passing this position.
            answerViewItemAdapter.setSelected(new AnswerViewItemCaseAdapter.ItemSelected() {
                @Override
                public void MoveToNext() {
                    onSelectNext.onSelect(position);
                }

            });
            listView.setAdapter(answerViewItemAdapter);
            if (position != -100) {
                if (answerViewItemTiMuBeanList.get(position).getType().equals("3")) {
                    answerViewItemTiMuBeanList.get(position).isAllOver();
                }
                // Short-answer questions show the answer block. The answer text comes from
                // getDaAn(), so it reflects the latest saved answer after any rebuild.
                if (answerViewItemTiMuBeanList.get(position).getType().equals("5")) {
                    lin_l.setVisibility(View.VISIBLE);
                    txt_y.setText(answerViewItemTiMuBeanList.get(position).getDaAn());
                    // Tapping the answer opens a dialog seeded with the stored answer. In review
                    // mode the tap is ignored and no dialog opens.
                    txt_y.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isView) return;
                            new JianDaDialog(context,
                                    answerViewItemTiMuBeanList.get(position).getDaAn(),
                                    new JianDaDialog.WanShanClick() {
                                        @Override
                                        public void btnOK(String msg) {
                                            answerViewItemTiMuBeanList.get(position).setDaAn(msg);
                                            answerViewItemTiMuBeanList.get(position).setOver(true);
                                            //答案选中
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void btnCancel() {

                                        }
                                    }).show();
                        }
                    });
                    if (isView) {
                        // The teacher panel shows the commenter's name, the score with a "分"
                        // suffix, and the comment text.
                        lin_daan.setVisibility(View.VISIBLE);
                        txt_1.setText(answerViewItemTiMuBeanList.get(position).getHospitalCommentAdminName());
                        txt_2.setText(answerViewItemTiMuBeanList.get(position).getUserScore() + "分");
                        txt_3.setText(answerViewItemTiMuBeanList.get(position).getUserComment());
                        // onTouch returns the detector's result, so any event the detector reports
                        // as handled is consumed and does not reach the TextView's own handling.
                        txt_3.setOnTouchListener(new View.OnTouchListener() {
                            private final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                                @Override
                                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                                    // 当用户尝试滑动 TextView 时，直接返回 true，这样就不会触发 TextView 的滑动效果
                                    return true;
                                }
                            });

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // 将触摸事件传递给手势检测器
                                return gestureDetector.onTouchEvent(event);
                            }
                        });
                    }
                }
            }
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            // Type "1" is labelled single choice and "5" short answer. Any other type code,
            // including "3", is labelled multiple choice.
            String typeLabel;
            if (answerViewItemTiMuBeanList.get(position).getType().equals("1")) {
                typeLabel = "【单选】";

            } else if (answerViewItemTiMuBeanList.get(position).getType().equals("5")) {
                typeLabel = "【简答】";

            } else {
                typeLabel = "【多选】";

            }
            // The title reads label + title + "(" + score + "分)". Every label is four characters
            // long, so the span from 0 to 4 colors exactly the label and nothing of the title.
            Spannable span = new SpannableString(typeLabel + answerViewItemTiMuBeanList.get(position).getTitle() + "(" + answerViewItemTiMuBeanList.get(position).getExamSubjectScore() + "分)");
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_a)),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_title.setText(span);


            // One image uses the single-image block. Two or more go through setImgTwo, which
            // chooses between a grid and a horizontal strip by count. With no images, both blocks
            // keep their inflated visibility.
            if (answerViewItemTiMuBeanList.get(position).getImgList().size() > 0) {
                if (answerViewItemTiMuBeanList.get(position).getImgList().size() == 1) {
                    setImgOne(view, position);
                } else setImgTwo(view, position);

            }


            final LinearLayout lin_x = (LinearLayout) view.findViewById(R.id.lin_x);

            final TextView txt_x = (TextView) view.findViewById(R.id.txt_x);

            // The next button is shown by default. Outside review mode it is hidden on the last
            // question before the summary page, where the finish button replaces it. In review
            // mode it is hidden on the very last position, which is a question page only when
            // isFrom() is true.
            txt_x.setVisibility(View.VISIBLE);
            if (position == answerViewItemTiMuBeanList.size() - 2 && !isView) {
                txt_x.setVisibility(View.GONE);
            }
            if (isView) {
                if (position == answerViewItemTiMuBeanList.size() - 1) {
                    txt_x.setVisibility(View.GONE);
                }
            }

            // Single-choice and short-answer questions just advance. For any other type, the
            // selected answers from getAnswerDUO are compared with getExamSubjectTrueAnswer before
            // advancing.
            txt_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (answerViewItemTiMuBeanList.get(position).getType().equals("1")) {
                        onSelectNext.onSelect(position);
                        return;
                    }
                    if (answerViewItemTiMuBeanList.get(position).getType().equals("5")) {
                        onSelectNext.onSelect(position);
                        return;
                    }
                    List<String> examSubjectTrueAnswer = answerViewItemTiMuBeanList.get(position).getExamSubjectTrueAnswer();
                    List<String> answerDUO = answerViewItemTiMuBeanList.get(position).getAnswerDUO();
                    // An empty selection skips grading and setOver. The bean stays unanswered and
                    // only the page changes.
                    if (answerDUO.size() != 0) {
                        // The correct and incorrect branches differ only in the setTure flag and
                        // the extra delayed onSelect. Both append a bean of item type 1 to the
                        // option list and refresh the option adapter.
                        if (compare(examSubjectTrueAnswer, answerDUO)) {
                            answerViewItemTiMuBeanList.get(position).setTure(true);

                            AnswerViewItemBean bean = new AnswerViewItemBean();
                            bean.setItemType(1);
                            //判断是否包含对或者错
                            if (answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().get(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1).getItemType() == 1) {
                                answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().remove(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1);
                            }
                            answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(bean);

                            answerViewItemAdapter.notifyDataSetChanged();
                            // On a correct answer, a second onSelect for the same position is
                            // posted 200 ms later, on top of the immediate one further down.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onSelectNext.onSelect(position);
                                }
                            }, 200);
                        } else {
                            answerViewItemTiMuBeanList.get(position).setTure(false);

                            AnswerViewItemBean bean = new AnswerViewItemBean();
                            bean.setItemType(1);
                            if (answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().get(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1).getItemType() == 1) {
                                answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().remove(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1);
                            }
                            answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(bean);

                            answerViewItemAdapter.notifyDataSetChanged();
                        }
                        // Both outcomes mark the question done, refresh the option list, and call
                        // onSelect at once.
                        answerViewItemTiMuBeanList.get(position).setOver(true);
                        answerViewItemAdapter.notifyDataSetChanged();
                        onSelectNext.onSelect(position);
                    } else onSelectNext.onSelect(position);
                }
            });

            // The previous button's tap waits 200 ms, then sends position - 2, two below what the
            // next button sends; page 3 sends 1. On the first page the button is made INVISIBLE
            // rather than GONE, so it keeps its space and the bar does not shift.
            final TextView txt_s = (TextView) view.findViewById(R.id.txt_s);
            txt_s.setVisibility(View.VISIBLE);
            txt_s.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSelectNext.onSelect(position - 2);
                        }
                    }, 200);
                }
            });

            if (position == 0) {
                txt_s.setVisibility(View.INVISIBLE);
            }

            // The finish button appears only on the last question before the summary page, and
            // only outside review mode.
            final TextView txt_w = (TextView) view.findViewById(R.id.txt_w);
            txt_w.setVisibility(View.GONE);
            if (position == answerViewItemTiMuBeanList.size() - 2 && !isView)
                txt_w.setVisibility(View.VISIBLE);
            txt_w.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Counts answered questions over every entry except the last. Single choice
                    // counts when isOver() is true, type "3" when at least one option is selected,
                    // and short answer when getDaAn() is non-null; other types never count. With
                    // six entries, all five before the last must count.
                    int answeredCount = 0;
                    for (int i = 0; i < answerViewItemTiMuBeanList.size() - 1; i++) {
                        if (answerViewItemTiMuBeanList.get(i).getType().equals("1")) {
                            if (answerViewItemTiMuBeanList.get(i).isOver())
                                answeredCount = answeredCount + 1;
                        }
                        if (answerViewItemTiMuBeanList.get(i).getType().equals("3")) {
                            if (answerViewItemTiMuBeanList.get(i).getAnswerDUO().size() > 0) {
                                answeredCount = answeredCount + 1;
                            }
                        }
                        if (answerViewItemTiMuBeanList.get(i).getType().equals("5")) {
                            //简答
                            if (answerViewItemTiMuBeanList.get(i).getDaAn() != null) {
                                answeredCount = answeredCount + 1;
                            }
                        }
                    }
                    // When every question is answered, the current page is finished 200 ms later
                    // just as the next button would finish it. After that, every non-null bean
                    // gets setAllOver(true). notifyDataSetChanged runs once per bean inside that
                    // loop, and each call rebuilds all pages.
                    if (answeredCount == answerViewItemTiMuBeanList.size() - 1) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Single-choice and short-answer pages need no grading. They
                                // advance first, then set the all-over flag and return, skipping
                                // the multi-choice path below.
                                if (answerViewItemTiMuBeanList.get(position).getType().equals("1")) {
                                    onSelectNext.onSelect(position);

                                    for (int i = 0; i < answerViewItemTiMuBeanList.size(); i++) {
                                        if (answerViewItemTiMuBeanList.get(i) != null) {
                                            answerViewItemTiMuBeanList.get(i).setAllOver(true);
                                            notifyDataSetChanged();
                                        }
                                    }
                                    return;
                                }
                                if (answerViewItemTiMuBeanList.get(position).getType().equals("5")) {
                                    onSelectNext.onSelect(position);

                                    for (int i = 0; i < answerViewItemTiMuBeanList.size(); i++) {
                                        if (answerViewItemTiMuBeanList.get(i) != null) {
                                            answerViewItemTiMuBeanList.get(i).setAllOver(true);
                                            notifyDataSetChanged();
                                        }
                                    }
                                    return;
                                }
                                // Multi-choice pages repeat the next-button grading, so this
                                // question's verdict and setOver are recorded before the all-over
                                // loop runs.
                                List<String> examSubjectTrueAnswer = answerViewItemTiMuBeanList.get(position).getExamSubjectTrueAnswer();
                                List<String> answerDUO = answerViewItemTiMuBeanList.get(position).getAnswerDUO();
                                if (answerDUO.size() != 0) {
                                    if (compare(examSubjectTrueAnswer, answerDUO)) {
                                        answerViewItemTiMuBeanList.get(position).setTure(true);

                                        AnswerViewItemBean bean = new AnswerViewItemBean();
                                        bean.setItemType(1);
                                        if (answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().get(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1).getItemType() == 1) {
                                            answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().remove(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1);
                                        }
                                        answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(bean);

                                        answerViewItemAdapter.notifyDataSetChanged();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onSelectNext.onSelect(position);
                                            }
                                        }, 200);
                                    } else {
                                        answerViewItemTiMuBeanList.get(position).setTure(false);

                                        AnswerViewItemBean bean = new AnswerViewItemBean();
                                        bean.setItemType(1);
                                        if (answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().get(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1).getItemType() == 1) {
                                            answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().remove(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1);
                                        }
                                        answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(bean);

                                        answerViewItemAdapter.notifyDataSetChanged();
                                    }
                                    answerViewItemTiMuBeanList.get(position).setOver(true);
                                    answerViewItemAdapter.notifyDataSetChanged();
                                    onSelectNext.onSelect(position);
                                } else onSelectNext.onSelect(position);

                                // Reached for multi-choice pages whether or not an answer was
                                // selected, so submission state is set even for an empty selection
                                // here.
                                for (int i = 0; i < answerViewItemTiMuBeanList.size(); i++) {
                                    if (answerViewItemTiMuBeanList.get(i) != null) {
                                        answerViewItemTiMuBeanList.get(i).setAllOver(true);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }, 200);
                    } else {
                        // At least one counted question is still unanswered. The handling is left
                        // entirely to commitAnswer.unDa().
                        commitAnswer.unDa();
                    }
                }
            });
            listView.setFocusable(false);
            // Resets the scroll so a page rebuilt by any notifyDataSetChanged starts at the top
            // instead of keeping a stale offset.
            scrollView.scrollTo(0, 0);
            return view;
        }
    }

    //多选操作
    public void duoxuan(final int position) {
        // Grades a multi-choice question at the given position like the next button does: it
        // writes setTure, the type-1 entry and setOver(true) into the bean. It neither notifies an
        // adapter nor calls onSelectNext, so views show the result only after a later refresh. An
        // empty selection only shows a long toast asking for an answer and leaves the bean
        // unchanged.
        List<String> examSubjectTrueAnswer = answerViewItemTiMuBeanList.get(position).getExamSubjectTrueAnswer();
        List<String> answerDUO = answerViewItemTiMuBeanList.get(position).getAnswerDUO();
        if (answerDUO.size() != 0) {
            if (compare(examSubjectTrueAnswer, answerDUO)) {
                answerViewItemTiMuBeanList.get(position).setTure(true);

                AnswerViewItemBean bean = new AnswerViewItemBean();
                bean.setItemType(1);
                if (answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().get(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1).getItemType() == 1) {
                    answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().remove(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1);
                }
                answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(bean);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            } else {
                answerViewItemTiMuBeanList.get(position).setTure(false);

                AnswerViewItemBean bean = new AnswerViewItemBean();
                bean.setItemType(1);
                if (answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().get(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1).getItemType() == 1) {
                    answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().remove(answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().size() - 1);
                }
                answerViewItemTiMuBeanList.get(position).getAnswerViewItemBeanList().add(bean);
            }
            answerViewItemTiMuBeanList.get(position).setOver(true);
        } else {
            Toast.makeText(context, "请选择答案", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the root view that instantiateItem returned for this page; the cast relies on
        // pages always being keyed by their view.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, final Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager treat every page as changed on notifyDataSetChanged. All live pages are
        // then destroyed and re-instantiated from bean state, which is how grading, dialog edits
        // and review-mode changes reach the screen.
        return POSITION_NONE;
    }

    /**
     * Must be called before any navigation tap, since the grid, next, previous, back and finish
     * handlers all call onSelectNext directly.
     */
    public void setSelceted(onSelectNext onSelectNext) {
        this.onSelectNext = onSelectNext;
    }

    public void setNoTitle(OnNoTitle onNoTitle) {
        this.onNoTitle = onNoTitle;
    }

    /**
     * Supplies the handler for the summary submit button and for a finish tap while some question
     * is still unanswered. It must be set before either button can be tapped.
     */
    public void setCommitAnswer(final commitAnswer commitAnswer) {
        this.commitAnswer = commitAnswer;

    }

    /**
     * Receives the position argument of every navigation tap in this adapter. The value can be -1:
     * grid cell 0 and the previous button on page 1 both send it.
     */
    public interface onSelectNext {
        void onSelect(int position);
    }

    public interface OnNoTitle {
        void onNoTitle(boolean b);
    }

    /**
     * commit is fired by the summary page's submit button. unDa is fired when the finish button
     * counts fewer answered questions than entries minus one.
     */
    public interface commitAnswer {
        void commit();

        void unDa();
    }

    /**
     * Shows the single-image block and loads the first image string with Glide, using the gray
     * shape as both placeholder and error image. A tap opens PhotoListActivity at index 0 with the
     * whole image list.
     */
    private void setImgOne(View view, final int position) {
        //1张
        LinearLayout lin_img_1 = (LinearLayout) view.findViewById(R.id.lin_img_1);
        lin_img_1.setVisibility(View.VISIBLE);
        ImageView img_1 = (ImageView) view.findViewById(R.id.img_1);

        Glide.with(context)
                .load(answerViewItemTiMuBeanList.get(position).getImgList().get(0))
                .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                .into(img_1);


        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PhotoListActivity.class);
                intent.putExtra("position", 0);
                // The Serializable cast requires the list's runtime class to implement
                // Serializable, as ArrayList does; any other list class makes the cast throw
                // ClassCastException.
                intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Picks a layout by image count. Two images fill the first two cells and remove the others
     * with GONE. Three leave the fourth cell INVISIBLE, so the three keep their grid positions.
     * Four fill every cell, and more than four switch to a horizontal list. Each tap opens
     * PhotoListActivity at the tapped index with the full list.
     */
    private void setImgTwo(View view, final int position) {
        LinearLayout lin_img_2 = (LinearLayout) view.findViewById(R.id.lin_img_2);
        lin_img_2.setVisibility(View.VISIBLE);
        ImageView img_T_1 = (ImageView) view.findViewById(R.id.img_T1);
        ImageView img_2 = (ImageView) view.findViewById(R.id.img_2);
        ImageView img_3 = (ImageView) view.findViewById(R.id.img_3);
        ImageView img_4 = (ImageView) view.findViewById(R.id.img_4);
        if (answerViewItemTiMuBeanList.get(position).getImgList().size() == 2) {


            img_3.setVisibility(View.GONE);
            img_4.setVisibility(View.GONE);

            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_T_1);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(1))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_2);


            img_T_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 1);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
        }
        if (answerViewItemTiMuBeanList.get(position).getImgList().size() == 3) {
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_T_1);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(1))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_2);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(2))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_3);


            img_4.setVisibility(View.INVISIBLE);
            img_T_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 1);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 2);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
        }
        if (answerViewItemTiMuBeanList.get(position).getImgList().size() == 4) {
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(0))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_T_1);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(1))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_2);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(2))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_3);
            Glide.with(context)
                    .load(answerViewItemTiMuBeanList.get(position).getImgList().get(3))
                    .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                    .into(img_4);

            img_T_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 1);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 2);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
            img_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", 3);
                    intent.putExtra("imgs", (Serializable) answerViewItemTiMuBeanList.get(position).getImgList());
                    context.startActivity(intent);
                }
            });
        }
        // Past four images the fixed grid is hidden, and a horizontal list backed by
        // TChooseListAdapter shows every image instead.
        if (answerViewItemTiMuBeanList.get(position).getImgList().size() > 4) {
            lin_img_2.setVisibility(View.GONE);

            // Captured as final so the item listener can pass the same list to the viewer.
            final List<String> imgs = answerViewItemTiMuBeanList.get(position).getImgList();
            TChooseListAdapter tChooseListAdapter = new TChooseListAdapter(context, answerViewItemTiMuBeanList.get(position).getImgList());
            HorizontalListView h_listview = (HorizontalListView) view.findViewById(R.id.h_listview);
            h_listview.setAdapter(tChooseListAdapter);
            h_listview.setVisibility(View.VISIBLE);
            h_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The listener's own position parameter shadows the question position. It is the
                // tapped image's index, and it becomes the viewer's starting position.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Intent intent = new Intent();
                    intent.setClass(context, PhotoListActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("imgs", (Serializable) imgs);
                    context.startActivity(intent);
                }
            });
        }
    }

    /***
     * 比较两个list数据的内容是否相同
     *
     * @param list1
     * @param list2
     * @return 相同返回true，否则返回false
     */
    public static <T extends Comparable<T>> boolean compare(List<T> list1, List<T> list2) {
        // Lists of different sizes return false before any sorting, so neither list is touched in
        // that case. Two empty lists pass this check and compare equal.
        if (list1.size() != list2.size()) {
            return false;
        }
        // Sorts both lists in place, which reorders the caller's lists, then compares them
        // pairwise. ["B","A"] and ["A","B"] both become ["A","B"] and match. Duplicates matter:
        // ["A","A"] against ["A","B"] fails at index 1.
        Collections.sort(list1);
        Collections.sort(list2);
        //isEquals 为true表示List的内容相同
        boolean isEquals = true;
        for (int i = 0; i < list1.size(); i++) {
            // Since isEquals starts true, this test fires on the first unequal pair and ends the
            // loop with false.
            if (isEquals != list1.get(i).equals(list2.get(i))) {
                isEquals = false;
                break;
            }
        }
        return isEquals;
    }
}
