package com.dalvenex.mists.learner.activity;

import static com.dalvenex.mists.learner.activity.Screens.click;
import static com.dalvenex.mists.learner.activity.Screens.home;
import static com.dalvenex.mists.learner.activity.Screens.next;
import static com.dalvenex.mists.learner.activity.Screens.popup;
import static com.dalvenex.mists.learner.activity.Screens.row;
import static com.dalvenex.mists.learner.activity.Screens.shows;
import static com.dalvenex.mists.learner.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.TeacherIndexActivity;
import com.dalvenex.mists.learner.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The teacher's (type 2) course jobs, each from the start with the saved login of 张伟 (user 3), who
 * gives the seed's courses. A tall screen, so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class TeacherJobsTest {

    @Rule
    public BackendRule server = new BackendRule();

    private Activity teacherHome() {
        Activity home = home(server, "13800000003", "2");
        assertEquals(TeacherIndexActivity.class, home.getClass());
        return home;
    }

    private View tab(Activity home, int cell, String tag) {
        home.findViewById(cell).performClick();
        server.idle();
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myCoursesAndAssessmentsByFilterAndTheirParticipants() {
        Activity home = teacherHome();
        View courses = tab(home, R.id.tabmixin, "MIXIN");
        View list = courses.findViewById(R.id.recyclerview);
        assertTrue(texts(list).toString(), shows(list, "腹腔镜基础操作训练"));
        assertTrue(shows(list, "超声引导下穿刺"));
        assertFalse(shows(list, "内科操作考核"));

        courses.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        click(popup().getContentView(), "待发布");
        server.idle();
        assertTrue(shows(list, "超声引导下穿刺"));
        assertFalse(shows(list, "腹腔镜基础操作训练"));
        assertEquals("待发布", ((TextView) row(list, "超声引导下穿刺").findViewById(R.id.txt_shenhe)).getText().toString());

        courses.findViewById(R.id.txt_kechengchoose).performClick();
        server.idle();
        click(popup().getContentView(), "发布状态");
        courses.findViewById(R.id.txt_kechengzhuangtai).performClick();
        server.idle();
        click(popup().getContentView(), "进行中");
        server.idle();
        assertTrue(shows(list, "气管插管实训"));
        assertFalse(shows(list, "无菌技术规范"));
        assertEquals(View.VISIBLE, row(list, "气管插管实训").findViewById(R.id.img_qdian).getVisibility());

        courses.findViewById(R.id.txt_kechengzhuangtai).performClick();
        server.idle();
        click(popup().getContentView(), "课程状态");
        server.idle();
        row(list, "无菌技术规范").performClick();
        Activity detail = next(home);
        server.idle();
        assertEquals("无菌技术规范", text(detail, R.id.txt_kc));
        detail.findViewById(R.id.txt_xueyuan).performClick();
        Activity enrolled = next(detail);
        server.idle();
        assertEquals(StudentTypeListActivity.class, enrolled.getClass());
        assertTrue(texts(enrolled.findViewById(R.id.recyclerview)).contains("李华"));

        courses.findViewById(R.id.lin_2).performClick();
        server.idle();
        assertTrue(shows(list, "内科操作考核"));
        assertFalse(shows(list, "腹腔镜基础操作训练"));
        row(list, "内科操作考核").performClick();
        Activity assessment = next(home);
        server.idle();
        assessment.findViewById(R.id.txt_xueyuan).performClick();
        Activity audience = next(assessment);
        assertEquals(StudentChooseTableViewListActivity.class, audience.getClass());
        assertEquals("共：2人", text(audience, R.id.txt_renshu));

        View me = tab(home, R.id.tabwode, "WODE");
        assertEquals("未完成评价的课程(1)", ((TextView) me.findViewById(R.id.txt_kecheng)).getText().toString());
        assertEquals("待点名的课程(1)", ((TextView) me.findViewById(R.id.txt_daikaikecheng)).getText().toString());
        assertEquals("进行中的课程(1)", ((TextView) me.findViewById(R.id.txt_jinxing)).getText().toString());
        assertEquals("未开始的课程(5)", ((TextView) me.findViewById(R.id.txt_weishang)).getText().toString());
        me.findViewById(R.id.rel_shiyong).performClick();
        Activity toEvaluate = next(home);
        server.idle();
        assertEquals("未完成评价的课程", text(toEvaluate, R.id.txt_title));
        View rows = toEvaluate.findViewById(R.id.recyclerview);
        assertTrue(shows(rows, "心肺复苏实训"));
        assertFalse(shows(rows, "中心静脉置管实训"));
        row(rows, "心肺复苏实训").performClick();
        assertEquals("心肺复苏实训", text(next(toEvaluate), R.id.txt_kc));
    }
}
