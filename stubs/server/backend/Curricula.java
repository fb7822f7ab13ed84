/*
 * Part of the backend stand-in (see Backend): the courses and assessments of learners (type 1) and
 * teachers (type 2). Seed tables: xieheCurricula (courses and assessments; "startIn" is the start in
 * seconds from the stand-in's start, "lasts" the length), xieheApplications (enrolments with roll
 * call, video and the uploaded videos' addresses), xieheComments (one evaluation per teacher and
 * enrolment), hospitalEvaluationTemplates (scoring templates and their items), xieheStudents (the
 * learners' training records, with the ids and titles of Profiles' dictionaries). The admin review of
 * a published course has no screen in the app: a published course stays "2" and learners see courses
 * in review ("2") and approved ("3").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Curricula {

    static void register(Backend b) {
        Data d = b.data;
        long now = now();
        for (JsonElement e : d.table("xieheCurricula")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("startIn")) {
                c.addProperty("startTime", now + c.remove("startIn").getAsLong());
                c.addProperty("endTime", c.get("startTime").getAsLong() + c.remove("lasts").getAsLong());
            }
        }

        b.on("xieheCurriculumList", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            List<JsonObject> courses = new ArrayList<>();
            for (JsonElement e : d.table("xieheCurricula")) {
                courses.add(0, e.getAsJsonObject());
            }
            for (JsonObject c : courses) {
                if (!r.param("curriculumStatus").isEmpty() && !r.param("curriculumStatus").equals(s(c, "curriculumStatus"))
                        || !s(c, "curriculumTitle").contains(r.param("curriculumTitle"))
                        || !inRange(c, r.param("startTime"), r.param("endTime"))) {
                    continue;
                }
                JsonObject item = item(d, c, u);
                if ("1".equals(r.param("oneType")) ? teacherListed(c, u, item, r) : learnerListed(d, c, u, item, r)) {
                    rows.add(item);
                }
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        b.on("xieheCurriculumInfo", r -> Backend.ok("获取成功", item(d, d.byId("xieheCurricula", r.param("id")), r.user())));

        b.on("xieheCurriculumNum", r -> {
            JsonObject u = r.user();
            String[] keys = "1".equals(r.param("type")) ? new String[]{"evaluateNum", "rollNum", "inNum", "noNum"}
                    : new String[]{"allNum", "yetNum", "inNum", "videoNum"};
            int[] counts = new int[4];
            for (JsonElement e : d.table("xieheCurricula")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = item(d, c, u);
                if ("1".equals(r.param("type"))) {
                    if (mine(c, u)) {
                        counts[0] += "1".equals(s(item, "evaluateStatus")) ? 1 : 0;
                        counts[1] += "1".equals(s(item, "rollStatus")) && "0".equals(s(item, "rollType")) ? 1 : 0;
                        counts[2] += "2".equals(s(item, "lessionType")) ? 1 : 0;
                        counts[3] += "1".equals(s(item, "lessionType")) ? 1 : 0;
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        counts[i] += application(d, c, u) != null && secondType(item, String.valueOf(i)) ? 1 : 0;
                    }
                }
            }
            JsonObject data = new JsonObject();
            for (int i = 0; i < 4; i++) {
                data.addProperty(keys[i], counts[i]);
            }
            return Backend.ok("获取成功", data);
        });

        b.on("xieheStudentApplication", r -> {
            JsonObject u = r.user();
            JsonObject c = d.byId("xieheCurricula", r.param("id"));
            JsonObject item = item(d, c, u);
            if (application(d, c, u) != null) {
                throw new Backend.Fail(4006, "您已报名该课程，请勿重复报名");
            }
            if (!"1".equals(s(item, "status"))) {
                throw new Backend.Fail(4007, "当前不在报名时间内");
            }
            if ("1".equals(s(item, "numType"))) {
                throw new Backend.Fail(4008, "已达到最大报名人数");
            }
            if ("0".equals(s(item, "joinStatus"))) {
                throw new Backend.Fail(4009, "您不满足该课程的报名条件");
            }
            if (c.get("setStatus").getAsInt() == 1 && r.param("subjectId").isEmpty()) {
                throw new Backend.Fail(4010, "请选择科室");
            }
            JsonObject row = new JsonObject();
            row.add("curriculumId", c.get("id"));
            row.add("userId", u.get("id"));
            row.addProperty("subjectId", r.param("subjectId"));
            row.addProperty("sickroomId", r.param("sickroomId"));
            row.addProperty("rollStatus", "0");
            row.addProperty("videoStatus", "0");
            row.add("videos", new JsonArray());
            d.insert("xieheApplications", row);
            return Backend.ok("报名成功", null);
        });

        // videoList: the VideoIds of createUploadVideo whose bytes reached vodUpload; userId: the
        // learner a teacher uploads for, "" for one's own upload.
        b.on("saveUploadVideo", r -> {
            JsonObject u = r.user();
            JsonObject c = d.byId("xieheCurricula", r.param("curriculumId"));
            String learner = r.param("userId").isEmpty() ? s(u, "id") : r.param("userId");
            if (!r.param("userId").isEmpty() && !mine(c, u)) {
                throw new Backend.Fail(4003, "无权为该学员上传");
            }
            JsonObject a = application(d, c, d.byId("users", learner));
            if (a == null || !"1".equals(s(a, "rollStatus")) || !"0".equals(s(a, "videoStatus"))) {
                throw new Backend.Fail(4011, "当前不可上传视频");
            }
            JsonArray urls = new JsonArray();
            for (JsonElement id : JsonParser.parseString(r.param("videoList")).getAsJsonArray()) {
                JsonObject v = d.find("videos", "VideoId", id.getAsString());
                if (v == null || !v.has("url") || !s(c, "id").equals(s(v, "curriculumId")) || !learner.equals(s(v, "userId"))) {
                    throw new Backend.Fail(4012, "视频未上传完成");
                }
                urls.add(v.get("url"));
            }
            if (urls.size() == 0) {
                throw new Backend.Fail(4012, "请上传视频");
            }
            a.add("videos", urls);
            a.addProperty("videoStatus", "2");
            return Backend.ok("提交成功", null);
        });

        b.on("xieheCurriculumSave", r -> {
            JsonObject u = r.user();
            if (r.param("curriculumTitle").isEmpty()) {
                throw new Backend.Fail(4013, "请填写课程名称");
            }
            JsonObject c = r.param("id").isEmpty() ? new JsonObject() : d.byId("xieheCurricula", r.param("id"));
            if (c.has("teacherId") && !mine(c, u)) {
                throw new Backend.Fail(4003, "无权修改该课程");
            }
            if (c.has("releaseType") && !"1".equals(s(c, "releaseType")) && !"4".equals(s(c, "releaseType"))) {
                throw new Backend.Fail(4014, "已发布的课程不可修改");
            }
            c.addProperty("img", r.param("img").isEmpty() ? "" : b.url() + "xiehecurriculum/" + r.param("img"));
            for (String key : new String[]{"curriculumTitle", "address", "smallNum", "bigNum", "studentId", "studentName",
                    "templateId", "releaseType", "curriculumStatus", "invigilateId", "evaluateId"}) {
                c.addProperty(key, r.param(key));
            }
            for (String key : new String[]{"startTime", "endTime", "anonymousStatus"}) {
                c.addProperty(key, Data.num(r.param(key), 0));
            }
            for (String key : new String[]{"curriculumComment", "curriculumNotes"}) {
                c.addProperty(key, new String(Base64.getMimeDecoder().decode(r.param(key)), StandardCharsets.UTF_8));
            }
            if (!c.has("teacherId")) {
                c.add("teacherId", u.get("id"));
                c.addProperty("setStatus", 0);
                c.addProperty("videoType", 1);
                c.addProperty("anonymousType", 0);
                c.addProperty("rollType", 0);
                c.addProperty("approveReason", "");
                d.insert("xieheCurricula", c);
            }
            return Backend.ok("2".equals(r.param("releaseType")) ? "发布成功" : "保存成功", null);
        });

        b.on("editXieheCurriculum", r -> {
            JsonObject c = own(d, r);
            String to = r.param("releaseType");
            String from = s(c, "releaseType");
            if (!("2".equals(to) && "1".equals(from) || "0".equals(to) && !"0".equals(from)
                    && ("3".equals(from) ? c.get("startTime").getAsLong() > now() : !"2".equals(from)))) {
                throw new Backend.Fail(4015, "当前状态不可操作");
            }
            c.addProperty("releaseType", to);
            return Backend.ok("2".equals(to) ? "发布成功" : "取消成功", null);
        });

        b.on("xieheApplicationStudentList", r -> {
            JsonObject c = d.byId("xieheCurricula", r.param("id"));
            JsonObject u = r.token().isEmpty() ? null : r.user();
            JsonArray list = new JsonArray();
            for (JsonObject a : applications(d, c)) {
                JsonObject row = student(d, a);
                String comment = commentStatus(d, c, a, u);
                if (!r.param("rollStatus").isEmpty() && !r.param("rollStatus").equals(s(a, "rollStatus"))
                        || "0".equals(r.param("videoStatus")) && "2".equals(s(a, "videoStatus"))
                        || "2".equals(r.param("videoStatus")) && !"2".equals(s(a, "videoStatus"))
                        || !r.param("commentStatus").isEmpty() && !r.param("commentStatus").equals(comment)) {
                    continue;
                }
                row.add("id", a.get("id"));
                row.add("rollStatus", a.get("rollStatus"));
                row.add("videoStatus", a.get("videoStatus"));
                row.addProperty("commentStatus", comment);
                row.addProperty("commentType", u == null ? 0 : ids(c, "evaluateId").contains(s(u, "id")) ? 1
                        : s(u, "id").equals(s(c, "teacherId")) || ids(c, "invigilateId").contains(s(u, "id")) ? 2 : 0);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("videoType", c.get("videoType"));
            data.add("address", c.get("address"));
            data.add("curriculumTitle", c.get("curriculumTitle"));
            data.addProperty("datas", date(c.get("startTime").getAsLong(), "yyyy-MM-dd"));
            data.addProperty("times", times(c));
            data.addProperty("teacherName", name(d, s(c, "teacherId")));
            data.addProperty("rollTimes", c.has("rollTime") ? date(c.get("rollTime").getAsLong(), "yyyy-MM-dd HH:mm") : "");
            return Backend.ok("获取成功", data);
        });

        // data: [{"studentId": <enrolment id>, "rollStatus": "1" present | "2" absent}, ...]
        b.on("curriculumRoll", r -> {
            JsonObject c = own(d, r);
            if (c.get("startTime").getAsLong() > now()) {
                throw new Backend.Fail(4016, "课程未开始，不能点名");
            }
            for (JsonElement e : JsonParser.parseString(r.param("data")).getAsJsonArray()) {
                JsonObject roll = e.getAsJsonObject();
                JsonObject a = d.byId("xieheApplications", s(roll, "studentId"));
                if (s(a, "curriculumId").equals(s(c, "id"))) {
                    a.addProperty("rollStatus", s(roll, "rollStatus"));
                }
            }
            c.addProperty("rollType", 1);
            c.addProperty("rollTime", now());
            return Backend.ok("点名成功", null);
        });

        b.on("editXieheApplicationStudent", r -> {
            JsonObject u = r.user();
            JsonObject a = d.byId("xieheApplications", r.param("id"));
            if (!mine(d.byId("xieheCurricula", s(a, "curriculumId")), u)) {
                throw new Backend.Fail(4003, "无权操作");
            }
            if (!r.param("videoStatus").isEmpty()) {
                a.addProperty("videoStatus", r.param("videoStatus"));
            }
            if (!r.param("rollStatus").isEmpty()) {
                a.addProperty("rollStatus", r.param("rollStatus"));
            }
            return Backend.ok("修改成功", null);
        });

        // The grading page: the enrolment's videos and the course's template with the latest scores.
        b.on("hospitalCourseVideosCommentInfo", r -> {
            JsonObject a = d.byId("xieheApplications", r.param("studentCurriculumXieheId"));
            JsonObject c = d.byId("xieheCurricula", s(a, "curriculumId"));
            JsonObject latest = null;
            for (JsonObject m : comments(d, a)) {
                latest = m;
            }
            JsonObject data = new JsonObject();
            data.add("videoList", videoList(a));
            data.add("infoList", types(d, c, latest));
            data.add("curriculumTitle", c.get("curriculumTitle"));
            data.addProperty("userName", c.get("anonymousStatus").getAsInt() == 1 ? "学员" : name(d, s(a, "userId")));
            data.addProperty("comment", latest == null ? "" : s(latest, "comment"));
            return Backend.ok("获取成功", data);
        });

        // list: [{"hospitalEvaluationTemplateLinkId": .., "score": ..}]; comment in Base64; isOver "1" final.
        b.on("hospitalCourseVideosCommentSave", r -> {
            JsonObject u = r.user();
            JsonObject a = d.byId("xieheApplications", r.param("studentCurriculumXieheId"));
            JsonObject c = d.byId("xieheCurricula", s(a, "curriculumId"));
            boolean evaluator = "1".equals(s(c, "curriculumStatus")) ? ids(c, "evaluateId").contains(s(u, "id")) : mine(c, u);
            if (!evaluator) {
                throw new Backend.Fail(4003, "您当前没有评价权限");
            }
            if (!"2".equals(s(a, "videoStatus"))) {
                throw new Backend.Fail(4017, "学员尚未上传视频");
            }
            JsonObject m = null;
            for (JsonObject o : comments(d, a)) {
                m = s(o, "teacherId").equals(s(u, "id")) ? o : m;
            }
            if (m == null) {
                m = new JsonObject();
                m.add("applicationId", a.get("id"));
                m.add("teacherId", u.get("id"));
                d.insert("xieheComments", m);
            }
            m.addProperty("score", r.param("score"));
            m.add("list", JsonParser.parseString(r.param("list")));
            m.addProperty("comment", new String(Base64.getMimeDecoder().decode(r.param("comment")), StandardCharsets.UTF_8));
            m.addProperty("isOver", r.param("isOver"));
            return Backend.ok("1".equals(r.param("isOver")) ? "提交成功" : "保存成功", null);
        });

        b.on("getVideoCommentInfo", r -> {
            JsonObject u = r.user();
            JsonObject a = d.byId("xieheApplications", r.param("studentCurriculumXieheId"));
            if (!s(a, "userId").equals(s(u, "id")) && !mine(d.byId("xieheCurricula", s(a, "curriculumId")), u)) {
                throw new Backend.Fail(4004, "数据不存在");
            }
            List<JsonObject> done = finals(d, a);
            if (done.isEmpty()) {
                throw new Backend.Fail(4018, "暂无评价");
            }
            JsonObject data = new JsonObject();
            data.add("list", types(d, d.byId("xieheCurricula", s(a, "curriculumId")), done.get(done.size() - 1)));
            return Backend.ok("获取成功", data);
        });

        // The learner's own (token) or, with userId and type=1, the given enrolment's (teacher's page).
        b.on("getVideoCommentInfoList", r -> {
            JsonObject c = d.byId("xieheCurricula", r.param("curriculumId"));
            JsonObject a = "1".equals(r.param("type")) ? d.byId("xieheApplications", r.param("userId")) : application(d, c, r.user());
            if (a == null || !s(a, "curriculumId").equals(s(c, "id"))) {
                throw new Backend.Fail(4004, "数据不存在");
            }
            JsonArray scores = new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonObject m : finals(d, a)) {
                JsonObject score = new JsonObject();
                score.addProperty("commenterName", name(d, s(m, "teacherId")));
                score.add("score", m.get("score"));
                scores.add(score);
                JsonObject one = new JsonObject();
                one.add("comment", m.get("comment"));
                one.add("score", m.get("score"));
                one.add("list", types(d, c, m));
                list.add(one);
            }
            JsonObject data = new JsonObject();
            data.addProperty("avgScore", average(d, a));
            data.add("scoreList", scores);
            data.add("list", list);
            data.add("curriculumTitle", c.get("curriculumTitle"));
            data.addProperty("learnerName", name(d, s(a, "userId")));
            data.add("videoList", videoList(a));
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalEvaluationTemplateLists", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.table("hospitalEvaluationTemplates")) {
                JsonObject t = new JsonObject();
                t.add("id", e.getAsJsonObject().get("id"));
                t.add("hospitalEvaluationTemplateTitle", e.getAsJsonObject().get("hospitalEvaluationTemplateTitle"));
                list.add(t);
            }
            return list(list);
        });

        b.on("hospitalEvaluationTemplateInfo", r -> {
            JsonObject data = new JsonObject();
            data.add("infoList", d.byId("hospitalEvaluationTemplates", r.param("hospitalEvaluationTemplateId")).get("infoList"));
            return Backend.ok("获取成功", data);
        });

        b.on("xieheStudentLists", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.table("xieheStudents")) {
                list.add(student(d, e.getAsJsonObject()));
            }
            return list(list);
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The course's teachers in one role ("invigilate", "evaluate") as {roleId, roleName} rows. */
    private static JsonArray people(Data d, JsonObject c, String role) {
        JsonArray out = new JsonArray();
        for (String id : ids(c, role + "Id")) {
            JsonObject t = new JsonObject();
            t.addProperty(role + "Id", id);
            t.addProperty(role + "Name", name(d, id));
            out.add(t);
        }
        return out;
    }

    private static List<String> ids(JsonObject c, String key) {
        List<String> out = new ArrayList<>();
        for (String id : s(c, key).split(",")) {
            if (!id.isEmpty()) {
                out.add(id);
            }
        }
        return out;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok("获取成功", data);
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static String times(JsonObject c) {
        return date(c.get("startTime").getAsLong(), "HH:mm") + "-" + date(c.get("endTime").getAsLong(), "HH:mm");
    }

    private static String name(Data d, String userId) {
        JsonObject u = d.find("users", "id", userId);
        return u == null ? "" : s(u, "trueName");
    }

    /** A range given in seconds (0 = none): the course starts on one of its days. */
    private static boolean inRange(JsonObject c, String from, String to) {
        long start = c.get("startTime").getAsLong();
        return Data.num(from, 0) == 0 || Data.num(to, 0) == 0
                || start >= Data.num(from, 0) && start < Data.num(to, 0) + 86400L;
    }

    /** The teacher's own courses: created, invigilated or evaluated by them. */
    static boolean mine(JsonObject c, JsonObject u) {
        String id = s(u, "id");
        return id.equals(s(c, "teacherId")) || ids(c, "invigilateId").contains(id) || ids(c, "evaluateId").contains(id);
    }

    private static JsonObject own(Data d, Req r) {
        JsonObject c = d.byId("xieheCurricula", r.param("id"));
        if (!mine(c, r.user())) {
            throw new Backend.Fail(4003, "无权操作该课程");
        }
        return c;
    }

    private static List<JsonObject> applications(Data d, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("xieheApplications")) {
            if (s(e.getAsJsonObject(), "curriculumId").equals(s(c, "id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject application(Data d, JsonObject c, JsonObject u) {
        for (JsonObject a : applications(d, c)) {
            if (s(a, "userId").equals(s(u, "id"))) {
                return a;
            }
        }
        return null;
    }

    private static List<JsonObject> comments(Data d, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("xieheComments")) {
            if (s(e.getAsJsonObject(), "applicationId").equals(s(a, "id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> finals(Data d, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : comments(d, a)) {
            if ("1".equals(s(m, "isOver"))) {
                out.add(m);
            }
        }
        return out;
    }

    private static String average(Data d, JsonObject a) {
        double sum = 0;
        List<JsonObject> done = finals(d, a);
        for (JsonObject m : done) {
            sum += Double.parseDouble(s(m, "score"));
        }
        double avg = done.isEmpty() ? 0 : sum / done.size();
        return avg == Math.rint(avg) ? String.valueOf((long) avg) : String.format("%.1f", avg);
    }

    /** "1" once evaluated: for an assessment by the asking evaluator, else by any teacher. */
    private static String commentStatus(Data d, JsonObject c, JsonObject a, JsonObject teacher) {
        boolean own = teacher != null && "1".equals(s(c, "curriculumStatus")) && ids(c, "evaluateId").contains(s(teacher, "id"));
        for (JsonObject m : finals(d, a)) {
            if (!own || s(m, "teacherId").equals(s(teacher, "id"))) {
                return "1";
            }
        }
        return "0";
    }

    private static JsonArray videoList(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement url : a.getAsJsonArray("videos")) {
            JsonObject v = new JsonObject();
            v.addProperty("videoCoverURL", "");
            v.add("aliPlayUrl", url);
            JsonObject base = new JsonObject();
            base.addProperty("Duration", "0");
            JsonObject info = new JsonObject();
            info.add("VideoBase", base);
            v.add("videoInfo", info);
            out.add(v);
        }
        return out;
    }

    /** The course template's types and items, each with the comment's result ("" when unscored). */
    private static JsonArray types(Data d, JsonObject c, JsonObject comment) {
        Map<String, String> results = new LinkedHashMap<>();
        if (comment != null) {
            for (JsonElement e : comment.getAsJsonArray("list")) {
                results.put(s(e.getAsJsonObject(), "hospitalEvaluationTemplateLinkId"), s(e.getAsJsonObject(), "score"));
            }
        }
        JsonArray out = d.byId("hospitalEvaluationTemplates", s(c, "templateId")).getAsJsonArray("infoList").deepCopy();
        for (JsonElement type : out) {
            for (JsonElement item : type.getAsJsonObject().getAsJsonArray("list")) {
                String id = s(item.getAsJsonObject(), "hospitalEvaluationTemplateLinkId");
                item.getAsJsonObject().addProperty("resultScore", results.getOrDefault(id, ""));
            }
        }
        return out;
    }

    /** A learner's training record, for lists of students (by their user id). */
    private static JsonObject student(Data d, JsonObject row) {
        JsonObject u = d.byId("users", s(row, "userId"));
        JsonObject rec = d.find("xieheStudents", "userId", s(u, "id"));
        JsonObject o = rec == null ? new JsonObject() : rec.deepCopy();
        o.add("id", u.get("id"));
        o.add("userId", u.get("id"));
        o.add("trueName", u.get("trueName"));
        o.add("userPhone", u.get("userPhone"));
        for (String key : new String[]{"studyCode", "hospitalId", "hospitalTitle", "subjectId", "studentSubjectTitle", "periodId",
                "periodTitle", "studentTypeId", "studentTypeTitle", "majorId", "majorTitle"}) {
            if (!o.has(key)) {
                o.addProperty(key, "");
            }
        }
        return o;
    }

    /** Learner lists: type 0 all, 1 mine (secondType), 2 not enrolled; released courses only. */
    private static boolean learnerListed(Data d, JsonObject c, JsonObject u, JsonObject item, Req r) {
        boolean enrolled = application(d, c, u) != null;
        String release = s(c, "releaseType");
        if (!("2".equals(release) || "3".equals(release) || "0".equals(release) && enrolled)) {
            return false;
        }
        String type = r.param("type");
        return "1".equals(type) ? enrolled && secondType(item, r.param("secondType")) : !"2".equals(type) || !enrolled;
    }

    /** My courses by secondType: "" or 0 all, 1 not started, 2 in progress, 3 awaiting video. */
    private static boolean secondType(JsonObject item, String second) {
        return "1".equals(second) ? "2".equals(s(item, "status"))
                : "2".equals(second) ? "2".equals(s(item, "lessionType")) && !"7".equals(s(item, "status"))
                : !"3".equals(second) || "5".equals(s(item, "status")) && "0".equals(s(item, "videoStatus"));
    }

    private static boolean teacherListed(JsonObject c, JsonObject u, JsonObject item, Req r) {
        String other = r.param("otherType");
        return mine(c, u)
                && (r.param("releaseType").isEmpty() || r.param("releaseType").equals(s(c, "releaseType")))
                && (r.param("lessionType").isEmpty() || r.param("lessionType").equals(s(item, "lessionType")))
                && (!"1".equals(other) || "1".equals(s(item, "evaluateStatus")))
                && (!"2".equals(other) || "1".equals(s(item, "rollStatus")) && "0".equals(s(item, "rollType")));
    }

    /**
     * A course as every screen reads it (list rows and details): its own fields, the asking
     * learner's status (0 closed, 1 open, 2 enrolled, 3 awaiting roll call, 4 roll called, 5 upload
     * video, 6 uploaded / evaluated, 7 cancelled) and the teacher's states.
     */
    private static JsonObject item(Data d, JsonObject c, JsonObject u) {
        long now = now();
        long start = c.get("startTime").getAsLong();
        long end = c.get("endTime").getAsLong();
        List<JsonObject> apps = applications(d, c);
        JsonObject a = application(d, c, u);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "curriculumTitle", "img", "address", "curriculumComment", "curriculumNotes", "templateId",
                "studentId", "studentName", "smallNum", "bigNum", "approveReason", "setStatus"}) {
            o.add(key, c.get(key));
        }
        for (String key : new String[]{"curriculumStatus", "releaseType", "anonymousStatus", "anonymousType", "rollType"}) {
            o.addProperty(key, c.get(key).getAsInt());
        }
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        o.addProperty("datas", date(start, "yyyy-MM-dd"));
        o.addProperty("times", times(c));
        o.addProperty("joinTime", date(start - 6 * 3600, "yyyy-MM-dd HH:mm"));
        o.addProperty("trueName", name(d, s(c, "teacherId")));
        o.addProperty("hospitalevaluationtemplate", s(d.byId("hospitalEvaluationTemplates", s(c, "templateId")), "hospitalEvaluationTemplateTitle"));
        int big = Data.num(s(c, "bigNum"), 0);
        o.addProperty("numType", "0".equals(s(c, "curriculumStatus")) && apps.size() >= big ? "1" : "0");
        o.addProperty("snum", Math.max(0, big - apps.size()));
        o.addProperty("allStudentNum", apps.size());
        o.addProperty("joinStatus", ids(c, "studentId").isEmpty() || ids(c, "studentId").contains(s(u, "id")) ? "1" : "0");
        o.add("invigilateList", people(d, c, "invigilate"));
        o.add("evaluateList", people(d, c, "evaluate"));
        JsonArray students = new JsonArray();
        for (String id : ids(c, "studentId")) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", id);
            students.add(student(d, row));
        }
        o.add("studentlist", students);

        // The teacher's states.
        o.addProperty("lessionType", now < start ? "1" : now < end ? "2" : "3");
        o.addProperty("rollStatus", "3".equals(s(c, "releaseType")) && now >= start && !apps.isEmpty() ? 1 : 0);
        o.addProperty("rollLimits", s(u, "id").equals(s(c, "teacherId")) || ids(c, "invigilateId").contains(s(u, "id")) ? 1 : 0);
        int evaluateStatus = 0;
        for (JsonObject app : apps) {
            if ("2".equals(s(app, "videoStatus"))) {
                evaluateStatus = "0".equals(commentStatus(d, c, app, u)) ? 1 : Math.max(evaluateStatus, 2);
                if (evaluateStatus == 1) {
                    break;
                }
            }
        }
        o.addProperty("evaluateStatus", evaluateStatus);

        // The asking learner's.
        String status;
        String video = a == null ? "0" : "2".equals(s(a, "rollStatus")) ? "3" : s(a, "videoStatus");
        if ("0".equals(s(c, "releaseType"))) {
            status = "7";
        } else if (a == null) {
            status = now > start - 6 * 3600 ? "0" : "1";
        } else if ("2".equals(s(a, "videoStatus"))) {
            status = "6";
        } else if (now < start) {
            status = "2";
        } else if ("0".equals(s(a, "rollStatus"))) {
            status = "3";
        } else {
            status = now < end ? "4" : "5";
        }
        o.addProperty("status", status);
        o.addProperty("videoStatus", video);
        o.addProperty("commentStatus", a == null ? "0" : commentStatus(d, c, a, null));
        if (a != null) {
            List<JsonObject> done = finals(d, a);
            JsonObject latest = done.isEmpty() ? null : done.get(done.size() - 1);
            o.add("studentCurriculumXieheId", a.get("id"));
            o.addProperty("score", "1".equals(s(c, "curriculumStatus")) ? average(d, a) : latest == null ? "" : s(latest, "score"));
            o.addProperty("comment", latest == null ? "" : s(latest, "comment"));
            o.add("videoList", videoList(a));
        } else {
            o.add("videoList", new JsonArray());
        }
        return o;
    }
}
