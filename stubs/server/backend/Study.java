/*
 * Part of the backend stand-in (see Backend): the type-0 user's curricula and study progress.
 * A curriculum (studyCurricula) holds its themes and lessons with their states, its weekly plans and
 * study plans; a lesson's study report is built from its coursewares, its self-tests (studySelfTests,
 * the user's attempts in studySelfTestAttempts) and the user's training and exam reports of that
 * lesson (trainReports with a curriculumInfoId). The self-test is taken and reviewed on the case exam
 * screens (hospitalCoursewareExamMenuList, hospitalCoursewareExamPushPaper, the paper's id as
 * hospitalCoursewareFileId; other papers go to the handler registered before for those paths); the
 * stand-in marks the answers itself and reviews the latest attempt when no userExamId is given.
 * Rankings come from studyScores; the post-class comments are studyTrainerComments plus the ratings
 * saved in trainerComments.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Study {

    static void register(Backend b) {
        Data d = b.data;

        b.on("curriculumList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : curricula(d, r.user())) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"curriculumId", "curriculumStatus", "curriculumTitle", "studyLevel", "startTime",
                        "endTime", "period", "deviationProgress", "trianPlanStatus"}) {
                    row.add(key, c.get(key));
                }
                row.addProperty("curriculumProgress", progress(c));
                list.add(row);
            }
            return list(list);
        });

        b.on("curriculumCourseList", r -> {
            JsonObject c = curriculum(d, r.user(), r.param("curriculumId"));
            JsonArray themes = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("themes")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject theme = new JsonObject();
                for (String key : new String[]{"curriculumThemeId", "curriculumThemeKso", "curriculumThemeTitle"}) {
                    theme.add(key, t.get(key));
                }
                theme.addProperty("curriculumThemeStatus", status(t.getAsJsonArray("infoList")));
                JsonArray infos = new JsonArray();
                for (JsonElement i : t.getAsJsonArray("infoList")) {
                    JsonObject info = new JsonObject();
                    for (String key : new String[]{"curriculumInfoId", "curriculumInfoTitle", "curriculumInfoStatus", "unRead", "isMustStudy", "isExamItem"}) {
                        if (i.getAsJsonObject().has(key)) {
                            info.add(key, i.getAsJsonObject().get(key));
                        }
                    }
                    infos.add(info);
                }
                theme.add("infoList", infos);
                themes.add(theme);
            }
            JsonObject data = list(themes).getAsJsonObject("data");
            data.add("curriculumId", c.get("curriculumId"));
            data.add("curriculumTitle", c.get("curriculumTitle"));
            data.addProperty("curriculumProgress", progress(c));
            return Backend.ok("", data);
        });

        b.on("unlockCondition", r -> {
            JsonObject c = curriculum(d, r.user(), r.param("curriculumId"));
            JsonObject info = info(c, r.param("curriculumInfoId"));
            if (!info.has("unlock")) {
                throw new Backend.Fail(4000, "该项目已解锁");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement g : info.getAsJsonArray("unlock")) {
                JsonArray conditions = new JsonArray();
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("condition")) {
                    JsonObject needed = info(c, id.getAsString());
                    JsonObject row = new JsonObject();
                    // 1 once the needed lesson is passed, else 0 (still to do)
                    row.addProperty("curriculumInfoStatus", needed.get("curriculumInfoStatus").getAsInt() == 2 ? 1 : 0);
                    row.add("curriculumInfoTitle", needed.get("curriculumInfoTitle"));
                    row.addProperty("curriculumThemeId", theme(c, id.getAsString()).get("curriculumThemeId").getAsInt());
                    conditions.add(row);
                }
                JsonObject group = new JsonObject();
                group.add("title", g.getAsJsonObject().get("title"));
                group.add("condition", conditions);
                groups.add(group);
            }
            return list(groups);
        });

        b.on("curriculumPlanList", r -> {
            // The app sends no curriculumId: the plans of the user's curriculum in progress.
            for (JsonObject c : curricula(d, r.user())) {
                if (c.get("curriculumStatus").getAsInt() == 1) {
                    return list(c.getAsJsonArray("studyPlans"));
                }
            }
            return list(new JsonArray());
        });

        b.on("getUsertrainplan", r -> {
            JsonObject c = curriculum(d, r.user(), r.param("curriculumId"));
            JsonArray weeks = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("weeklyPlan")) {
                JsonArray infos = new JsonArray();
                JsonArray themes = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("infoIds")) {
                    JsonObject info = info(c, id.getAsString());
                    infos.add(info);
                    JsonObject theme = new JsonObject();
                    theme.add("themeTitle", info.get("curriculumInfoTitle"));
                    themes.add(theme);
                }
                int status = status(infos);
                JsonObject week = new JsonObject();
                week.add("weekTitle", e.getAsJsonObject().get("weekTitle"));
                week.addProperty("weekStatus", status == 2 ? "已通过" : status == 1 ? "进行中" : "未开始");
                week.add("themeList", themes);
                weeks.add(week);
            }
            JsonObject data = list(weeks).getAsJsonObject("data");
            data.add("curriculumTitle", c.get("curriculumTitle"));
            data.add("deviationProgress", c.get("deviationProgress"));
            return Backend.ok("", data);
        });

        b.on("curriculumReportList", r -> report(d, r));

        // The case exam screens' paths: a study self-test is served here, any other paper by the
        // handler registered before (the case quizzes), if there is one.
        Backend.Handler caseMenu = b.route("hospitalCoursewareExamMenuList");
        Backend.Handler casePaper = b.route("hospitalCoursewareExamPushPaper");
        b.on("hospitalCoursewareExamMenuList", r -> {
            if (caseMenu != null && d.find("studySelfTests", "id", r.param("hospitalCoursewareFileId")) == null) {
                return caseMenu.handle(r);
            }
            JsonObject u = r.user();
            JsonObject test = d.byId("studySelfTests", r.param("hospitalCoursewareFileId"));
            if (!"1".equals(r.param("type"))) {
                JsonArray list = new JsonArray();
                for (JsonElement q : test.getAsJsonArray("list")) {
                    JsonObject question = q.getAsJsonObject().deepCopy();
                    question.add("examSubjectTrueAnswer", rightOptions(question));
                    list.add(question);
                }
                return list(list);
            }
            // The attempt asked for, else the user's latest one.
            JsonObject attempt = null;
            for (JsonElement e : d.table("studySelfTestAttempts")) {
                JsonObject a = e.getAsJsonObject();
                if (mine(a, u) && a.get("selfTestId").getAsString().equals(test.get("id").getAsString())
                        && (r.param("userExamId").isEmpty() || r.param("userExamId").equals(a.get("id").getAsString()))) {
                    attempt = a;
                }
            }
            if (attempt == null) {
                throw new Backend.Fail(4004, "尚未作答");
            }
            JsonArray list = new JsonArray();
            for (JsonElement q : test.getAsJsonArray("list")) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.add("examSubjectTrueAnswer", rightOptions(question));
                JsonElement answer = attempt.getAsJsonObject("answers").get(question.get("examSubjectId").getAsString());
                question.add("userAnswer", answer == null ? new JsonArray() : answer);
                list.add(question);
            }
            JsonObject data = list(list).getAsJsonObject("data");
            data.add("hospitalExamNote", test.get("examNote"));
            data.addProperty("hospitalExamScore", String.valueOf(score(test, attempt.getAsJsonObject("answers"))));
            return Backend.ok("", data);
        });

        b.on("hospitalCoursewareExamPushPaper", r -> {
            if (casePaper != null && d.find("studySelfTests", "id", r.param("hospitalCoursewareFileId")) == null) {
                return casePaper.handle(r);
            }
            JsonObject u = r.user();
            JsonObject test = d.byId("studySelfTests", r.param("hospitalCoursewareFileId"));
            JsonObject answers = new JsonObject();
            for (JsonElement e : JsonParser.parseString(r.param("infoList")).getAsJsonArray()) {
                JsonObject given = e.getAsJsonObject();
                answers.add(given.get("examSubjectId").getAsString(), given.get("ansl"));
            }
            int score = score(test, answers);
            JsonObject attempt = new JsonObject();
            attempt.addProperty("userId", u.get("id").getAsInt());
            attempt.addProperty("selfTestId", test.get("id").getAsInt());
            attempt.add("answers", answers);
            attempt.addProperty("score", score);
            attempt.addProperty("ispass", score >= test.get("passScore").getAsInt() ? 1 : 0);
            d.insert("studySelfTestAttempts", attempt);
            JsonObject data = new JsonObject();
            data.addProperty("score", score);
            data.add("ispass", attempt.get("ispass"));
            data.add("examNote", test.get("examNote"));
            return Backend.ok("提交成功", data);
        });

        b.on("userTrainerCommentList", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : d.table("studyTrainerComments")) {
                if (mine(e.getAsJsonObject(), u)) {
                    list.add(e);
                }
            }
            for (JsonElement e : d.table("trainerComments")) {
                JsonObject c = e.getAsJsonObject();
                if (!mine(c, u)) {
                    continue;
                }
                JsonObject report = d.byId("trainReports", c.get("applyOrderId").getAsString());
                JsonArray words = new JsonArray();
                for (String kind : new String[]{"praiseList", "shortcomingList"}) {
                    for (JsonElement w : c.getAsJsonArray(kind)) {
                        words.add(w.getAsJsonObject().get("commentTitle"));
                    }
                }
                JsonObject row = new JsonObject();
                row.add("trainItemTitle", report.get("trainItemTitle"));
                row.addProperty("teachingStageType", "exam".equals(report.get("type").getAsString()) ? 1 : 0);
                row.add("trainerName", report.get("trainerName"));
                row.addProperty("commentTime", c.has("commentTime") ? c.get("commentTime").getAsString() : "");
                // Stars: three, one more per praise and one less per shortcoming chosen, within 1..5.
                int level = 3 + c.getAsJsonArray("praiseList").size() - c.getAsJsonArray("shortcomingList").size();
                row.addProperty("applyOrderCommentLevel", Math.max(1, Math.min(5, level)));
                row.add("applyOrderComment", c.get("comment"));
                row.addProperty("isHideName", 0);
                row.add("applyOrderCommentList", words);
                list.add(row);
            }
            return list(list);
        });

        b.on("ranking", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            String center = "";
            for (JsonObject c : curricula(d, u)) {
                center = c.get("trainCenterTitle").getAsString();
                JsonArray items = new JsonArray();
                for (JsonObject info : trainItems(c)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("trainItemId", info.get("curriculumInfoId").getAsString());
                    item.add("trainItemTitle", info.get("curriculumInfoTitle"));
                    item.addProperty("trainItemStatus", info.get("curriculumInfoStatus").getAsInt() == 1 ? 1 : 0);
                    items.add(item);
                }
                JsonObject row = new JsonObject();
                row.add("curriculumId", c.get("curriculumId"));
                row.add("curriculumTitle", c.get("curriculumTitle"));
                row.add("curriculumStatus", c.get("curriculumStatus"));
                row.add("trainItem", items);
                list.add(row);
            }
            JsonObject data = list(list).getAsJsonObject("data");
            data.add("trueName", u.get("trueName"));
            data.add("userImg", u.get("userImg"));
            data.addProperty("trainCenterTitle", center);
            return Backend.ok("", data);
        });

        b.on("rankingData", r -> {
            JsonObject u = r.user();
            boolean byItem = "1".equals(r.param("type"));
            // user id -> score: the item's score (type 1) or the sum over the curriculum (type 0)
            List<int[]> scores = new ArrayList<>();
            for (JsonElement e : d.table("studyScores")) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("curriculumId").getAsString().equals(r.param("curriculumId"))
                        || byItem && !s.get("trainItemId").getAsString().equals(r.param("trainItemId"))) {
                    continue;
                }
                int[] found = null;
                for (int[] score : scores) {
                    found = score[0] == s.get("userId").getAsInt() ? score : found;
                }
                if (found == null) {
                    found = new int[]{s.get("userId").getAsInt(), 0};
                    scores.add(found);
                }
                found[1] += s.get("score").getAsInt();
            }
            scores.sort((a, c) -> c[1] - a[1]);
            JsonArray rows = new JsonArray();
            for (int[] score : scores) {
                JsonObject user = d.find("users", "id", String.valueOf(score[0]));
                JsonObject row = new JsonObject();
                row.addProperty("num", rows.size() + 1);
                row.addProperty("score", String.valueOf(score[1]));
                row.addProperty("myself", score[0] == u.get("id").getAsInt());
                row.add("trueName", user.get("trueName"));
                row.add("userImg", user.get("userImg"));
                rows.add(row);
            }
            return Backend.ok("", rows);
        });
    }

    /** A lesson's study report: its coursewares, self-tests, training and exam records. */
    private static JsonObject report(Data d, Req r) {
        JsonObject u = r.user();
        JsonObject c = curriculum(d, u, r.param("curriculumId"));
        JsonObject info = info(c, r.param("curriculumInfoId"));
        boolean finished = info.get("curriculumInfoStatus").getAsInt() == 2;

        JsonArray coursewares = new JsonArray();
        for (JsonElement e : info.getAsJsonArray("coursewares")) {
            JsonObject ware = d.find("coursewares", "coursewareId", e.getAsJsonObject().get("coursewareId").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("coursewareId", ware.get("coursewareId").getAsInt());
            row.add("coursewareStatus", e.getAsJsonObject().get("coursewareStatus"));
            row.add("coursewarImg", ware.get("coursewareImg"));
            row.add("coursewarTag", ware.getAsJsonArray("list").get(0).getAsJsonObject().get("coursewareMenuTag"));
            row.add("coursewaTtitle", ware.get("coursewareTitle"));
            coursewares.add(row);
        }

        JsonArray tests = new JsonArray();
        boolean allPassed = true;
        for (JsonElement id : info.getAsJsonArray("selfTests")) {
            JsonObject test = d.byId("studySelfTests", id.getAsString());
            boolean passed = false;
            for (JsonElement e : d.table("studySelfTestAttempts")) {
                JsonObject a = e.getAsJsonObject();
                passed |= mine(a, u) && a.get("selfTestId").getAsInt() == id.getAsInt() && a.get("ispass").getAsInt() == 1;
            }
            allPassed &= passed;
            JsonObject row = new JsonObject();
            row.addProperty("coursewareMenuId", id.getAsInt());
            row.addProperty("coursewareMenuIspass", passed ? 1 : 0);
            row.add("coursewareMenuTtitle", test.get("title"));
            tests.add(row);
        }

        JsonArray practice = new JsonArray();
        JsonArray exams = new JsonArray();
        int minutes = 0;
        int best = 0;
        for (JsonElement e : d.table("trainReports")) {
            JsonObject t = e.getAsJsonObject();
            if (!mine(t, u) || !t.has("curriculumInfoId") || !t.get("curriculumInfoId").getAsString().equals(info.get("curriculumInfoId").getAsString())) {
                continue;
            }
            JsonObject row = new JsonObject();
            if ("practice".equals(t.get("type").getAsString())) {
                minutes += t.get("realTrainTime").getAsInt();
                row.add("appointmentId", t.get("id"));
                row.add("appointmentStatus", t.get("status"));
                row.add("appointmentDate", t.get("appointmentDate"));
                row.add("appointmentTime", t.get("realTrainTime"));
                row.addProperty("appointmentSecond", t.get("realTrainTime").getAsInt() * 60);
                row.add("appointmentTitle", t.get("trainItemTitle"));
                row.add("isRead", t.get("isRead"));
                practice.add(row);
            } else {
                row.add("examId", t.get("id"));
                row.add("examStatus", t.get("status"));
                row.add("examTitle", t.get("trainItemTitle"));
                row.add("examDate", t.get("appointmentDate"));
                row.add("examScore", t.get("examScore"));
                row.add("scoreStatus", t.get("scoreStatus"));
                row.add("isRead", t.get("isRead"));
                for (String key : new String[]{"abnormalTitle", "abnormalScore", "abnormalReason"}) {
                    if (t.has(key)) {
                        row.add(key, t.get(key));
                    }
                }
                if (t.get("status").getAsInt() == 2 && (best == 0 || t.get("examScore").getAsInt() < best)) {
                    best = t.get("examScore").getAsInt();
                }
                exams.add(row);
            }
        }
        boolean practised = false;
        for (JsonElement e : practice) {
            practised |= e.getAsJsonObject().get("appointmentStatus").getAsInt() == 2;
        }

        JsonArray sections = new JsonArray();
        sections.add(section("课前学习", 0, coursewares));
        sections.add(section("课前测验", 1, tests));
        JsonObject training = section("训练", 2, practice);
        training.addProperty("realTrainTime", String.valueOf(minutes));
        training.addProperty("realTrainSecond", minutes * 60);
        // Training is booked once every self-test is passed, the exam once a training was evaluated.
        training.addProperty("buttonStatus", !finished && allPassed ? 1 : 0);
        sections.add(training);
        JsonObject exam = section("考核", 3, exams);
        exam.addProperty("theBestScore", best == 0 ? "" : new String[]{"", "优秀", "良好", "及格", "不及格"}[best]);
        exam.addProperty("buttonStatus", !finished && practised ? 1 : 0);
        sections.add(exam);

        JsonObject data = list(sections).getAsJsonObject("data");
        data.add("trainItemTitle", info.get("curriculumInfoTitle"));
        data.addProperty("trainItemStatus", finished ? 1 : 0);
        data.add("trainStageTitle", info.get("trainStageTitle"));
        data.add("trainTarget", info.get("trainTarget"));
        data.add("isExamItem", info.get("isExamItem"));
        return Backend.ok("", data);
    }

    private static JsonObject section(String title, int type, JsonArray infoList) {
        JsonObject s = new JsonObject();
        s.addProperty("itemInfoTypeTtitle", title);
        s.addProperty("itemInfoType", type);
        s.add("infoList", infoList);
        return s;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok("", data);
    }

    private static boolean mine(JsonObject row, JsonObject user) {
        return row.get("userId").getAsInt() == user.get("id").getAsInt();
    }

    private static List<JsonObject> curricula(Data d, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("studyCurricula")) {
            if (mine(e.getAsJsonObject(), user)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** One of the user's curricula; another user's or a missing one answers an error. */
    private static JsonObject curriculum(Data d, JsonObject user, String id) {
        for (JsonObject c : curricula(d, user)) {
            if (c.get("curriculumId").getAsString().equals(id)) {
                return c;
            }
        }
        throw new Backend.Fail(4004, "数据不存在");
    }

    private static JsonObject theme(JsonObject c, String infoId) {
        for (JsonElement t : c.getAsJsonArray("themes")) {
            for (JsonElement i : t.getAsJsonObject().getAsJsonArray("infoList")) {
                if (i.getAsJsonObject().get("curriculumInfoId").getAsString().equals(infoId)) {
                    return t.getAsJsonObject();
                }
            }
        }
        throw new Backend.Fail(4004, "数据不存在");
    }

    private static JsonObject info(JsonObject c, String infoId) {
        for (JsonElement i : theme(c, infoId).getAsJsonArray("infoList")) {
            if (i.getAsJsonObject().get("curriculumInfoId").getAsString().equals(infoId)) {
                return i.getAsJsonObject();
            }
        }
        throw new Backend.Fail(4004, "数据不存在");
    }

    /** 2 when every lesson is passed, 1 when any is open, else 0 (locked). */
    private static int status(JsonArray infos) {
        boolean all = infos.size() > 0;
        boolean any = false;
        for (JsonElement i : infos) {
            int s = i.getAsJsonObject().get("curriculumInfoStatus").getAsInt();
            all &= s == 2;
            any |= s != 0;
        }
        return all ? 2 : any ? 1 : 0;
    }

    /** The share of passed lessons, in percent. */
    private static int progress(JsonObject c) {
        int passed = 0;
        int all = 0;
        for (JsonElement t : c.getAsJsonArray("themes")) {
            for (JsonElement i : t.getAsJsonObject().getAsJsonArray("infoList")) {
                all++;
                passed += i.getAsJsonObject().get("curriculumInfoStatus").getAsInt() == 2 ? 1 : 0;
            }
        }
        return all == 0 ? 0 : passed * 100 / all;
    }

    /** The assessment items of a curriculum: the training lessons that are exam items. */
    private static List<JsonObject> trainItems(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement t : c.getAsJsonArray("themes")) {
            if (t.getAsJsonObject().get("curriculumThemeKso").getAsInt() != 1) {
                continue;
            }
            for (JsonElement i : t.getAsJsonObject().getAsJsonArray("infoList")) {
                if (i.getAsJsonObject().get("isExamItem").getAsInt() == 1) {
                    out.add(i.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonArray rightOptions(JsonObject question) {
        JsonArray right = new JsonArray();
        for (JsonElement o : question.getAsJsonArray("childList")) {
            if ("1".equals(o.getAsJsonObject().get("examOptionIsTrue").getAsString())) {
                right.add(o.getAsJsonObject().get("examOptionId").getAsString());
            }
        }
        return right;
    }

    /** The points of the questions whose chosen options are exactly the right ones. */
    private static int score(JsonObject test, JsonObject answers) {
        int score = 0;
        for (JsonElement q : test.getAsJsonArray("list")) {
            JsonObject question = q.getAsJsonObject();
            JsonElement given = answers.get(question.get("examSubjectId").getAsString());
            Set<String> chosen = new HashSet<>();
            if (given != null && given.isJsonArray()) {
                for (JsonElement id : given.getAsJsonArray()) {
                    chosen.add(id.getAsString());
                }
            }
            Set<String> right = new HashSet<>();
            for (JsonElement id : rightOptions(question)) {
                right.add(id.getAsString());
            }
            if (!right.isEmpty() && right.equals(chosen)) {
                score += question.get("examSubjectScore").getAsInt();
            }
        }
        return score;
    }
}
