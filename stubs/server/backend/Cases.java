/*
 * Part of the backend stand-in (see Backend): the hospital cases (hospitalCases, their roles in
 * hospitalCaseRoles), the learner's case studies (caseReports: one attempt each, its conversation and
 * its grading per role), the streamed reply of a case study (built from the learner's line), the
 * quizzes of a case's courseware (caseQuizSubjects) and the learner's quiz attempts
 * (caseQuizAttempts); the case teacher's side: his cases, their learners, grading, materials
 * (hospitalExams, hospitalExamTypes) and the question bank (hospitalExamSubjectTypes,
 * hospitalExamSubjects). A case's department is one of Profiles' xieheSubjects.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Cases {

    static void register(Backend b) {
        Data d = b.data;

        // type 0: every published case of the tab (3: all); 1 not yet studied, 2 exam not yet taken,
        // 3 with an evaluated attempt, 4 with an attempt waiting for its evaluation.
        b.on("xieheHospitalcaseList", r -> {
            JsonObject u = r.user();
            String type = r.param("type");
            String tab = r.param("hospitalcaseType");
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("hospitalCases")) {
                JsonObject c = e.getAsJsonObject();
                if (!"2".equals(s(c, "hospitalCaseStatus")) || !s(c, "hospitalCaseTitle").contains(r.param("hospitalcaseTitle"))
                        || !("3".equals(tab) || tab.isEmpty() || hasType(c, tab))) {
                    continue;
                }
                List<JsonObject> mine = reports(d, u, c.get("id").getAsString(), "");
                int study = 0, exam = 0, waiting = 0, evaluated = 0;
                for (JsonObject rep : mine) {
                    study += "1".equals(s(rep, "hospitalCaseSubmitType")) ? 1 : 0;
                    exam += "2".equals(s(rep, "hospitalCaseSubmitType")) ? 1 : 0;
                    waiting += rep.get("commentStatus").getAsInt() == 0 ? 1 : 0;
                    evaluated += rep.get("commentStatus").getAsInt() == 1 ? 1 : 0;
                }
                if ("1".equals(type) && !mine.isEmpty() || "2".equals(type) && (!hasType(c, "2") || exam > 0)
                        || "3".equals(type) && evaluated == 0 || "4".equals(type) && waiting == 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "hospitalCaseTitle", "hospitalCaseImg", "hospitalCaseRol", "hospitalCaseType"}) {
                    row.add(key, c.get(key));
                }
                row.addProperty("studyNum", study);
                row.addProperty("examNum", exam);
                row.addProperty("isHasCourseWare", coursewares(c, tab).size() > 0 ? 1 : 0);
                rows.add(row);
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        b.on("xieheHospitalcaseNum", r -> {
            JsonObject u = r.user();
            if ("1".equals(r.param("type"))) {
                int waiting = 0, done = 0;
                for (JsonElement e : d.table("hospitalCases")) {
                    if (e.getAsJsonObject().get("teacherId").getAsInt() == u.get("id").getAsInt()) {
                        // Cases, as the teacher's case lists count them (type 2 / type 1).
                        int open = 0;
                        List<JsonObject> kept = caseReports(d, e.getAsJsonObject());
                        for (JsonObject rep : kept) {
                            open += rep.get("commentStatus").getAsInt() == 0 ? 1 : 0;
                        }
                        waiting += open > 0 ? 1 : 0;
                        done += !kept.isEmpty() && open == 0 ? 1 : 0;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("yetEvaluateNum", waiting);
                data.addProperty("evaluatedNum", done);
                return Backend.ok("获取成功", data);
            }
            int yetStudy = 0, yetExam = 0, evaluated = 0, yetEvaluate = 0;
            for (JsonElement e : d.table("hospitalCases")) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> mine = reports(d, u, c.get("id").getAsString(), "");
                yetStudy += "2".equals(s(c, "hospitalCaseStatus")) && mine.isEmpty() ? 1 : 0;
                yetExam += "2".equals(s(c, "hospitalCaseStatus")) && hasType(c, "2") && reports(d, u, c.get("id").getAsString(), "2").isEmpty() ? 1 : 0;
            }
            for (JsonObject rep : reports(d, u, "", "")) {
                evaluated += rep.get("commentStatus").getAsInt() == 1 ? 1 : 0;
                yetEvaluate += rep.get("commentStatus").getAsInt() == 0 ? 1 : 0;
            }
            int yetCourseware = 0;
            for (JsonElement e : d.table("hospitalCoursewares")) {
                yetCourseware += viewed(d, u, e.getAsJsonObject()) ? 0 : 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("yetStudyNum", yetStudy);
            data.addProperty("yetExamNum", yetExam);
            data.addProperty("evaluatedNum", evaluated);
            data.addProperty("yetEvaluateNum", yetEvaluate);
            data.addProperty("yetStudyCoursewareNum", yetCourseware);
            return Backend.ok("获取成功", data);
        });

        // The teacher's own cases: tab 0 (观摩/实践, hospitalcaseTypeTow 0, 1 or 2 for both), 1 (实践) or 2
        // (考核), a status; type 1: with every kept attempt evaluated, 2: with one waiting.
        b.on("xieheHospitalcaseListTeacher", r -> {
            JsonObject u = r.user();
            String tab = r.param("hospitalcaseType"), two = r.param("hospitalcaseTypeTow");
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("hospitalCases")) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> kept = caseReports(d, c);
                int waiting = 0;
                for (JsonObject rep : kept) {
                    waiting += rep.get("commentStatus").getAsInt() == 0 ? 1 : 0;
                }
                if (c.get("teacherId").getAsInt() != u.get("id").getAsInt() || !s(c, "hospitalCaseTitle").contains(r.param("hospitalcaseTitle"))
                        || "2".equals(tab) && !hasType(c, "2") || "1".equals(tab) && !hasType(c, "1")
                        || "0".equals(tab) && !(("2".equals(two) || two.isEmpty()) ? hasType(c, "0") || hasType(c, "1") : hasType(c, two))
                        || !r.param("hospitalCaseStatus").isEmpty() && !r.param("hospitalCaseStatus").equals(s(c, "hospitalCaseStatus"))
                        || "1".equals(r.param("type")) && (kept.isEmpty() || waiting > 0) || "2".equals(r.param("type")) && waiting == 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "hospitalCaseTitle", "hospitalCaseImg", "hospitalCaseRol", "hospitalCaseContent", "hospitalCaseStatus", "hospitalCaseType"}) {
                    row.add(key, c.get(key));
                }
                row.addProperty("caseStudentType", kept.isEmpty() ? 0 : 1);
                rows.add(row);
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        // Who studied one of the teacher's cases (examStatus: 1 once examined), found by name.
        b.on("xieheHospitalcaseStudentList", r -> {
            r.user();
            JsonObject c = d.byId("hospitalCases", r.param("hospitalcaseId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("users")) {
                JsonObject learner = e.getAsJsonObject();
                List<JsonObject> mine = reports(d, learner, s(c, "id"), "");
                int exam = reports(d, learner, s(c, "id"), "2").size();
                if (mine.isEmpty() || !s(learner, "trueName").contains(r.param("keys"))
                        || !r.param("examStatus").isEmpty() && !r.param("examStatus").equals(exam > 0 ? "1" : "0")) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", s(learner, "id"));
                row.addProperty("studyCode", "XH" + s(learner, "id"));
                row.add("trueName", learner.get("trueName"));
                row.addProperty("examStatus", exam > 0 ? 1 : 0);
                row.addProperty("studyNum", String.valueOf(mine.size() - exam));
                row.addProperty("examNum", String.valueOf(exam));
                row.addProperty("viewNum", s(c, "viewNum"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return Backend.ok("获取成功", data);
        });

        // The kept attempts of the teacher's cases of one kind (1 实践, 2 考核) to evaluate: 0 waiting, 1 done, 2 all.
        b.on("xieheHospitalcaseEvaluationList", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("caseReports")) {
                JsonObject rep = e.getAsJsonObject();
                JsonObject c = d.byId("hospitalCases", s(rep, "hospitalCaseId"));
                JsonObject learner = d.byId("users", s(rep, "userId"));
                String status = r.param("commentStatus");
                if (!rep.get("submitted").getAsBoolean() || c.get("teacherId").getAsInt() != u.get("id").getAsInt()
                        || !s(rep, "hospitalCaseSubmitType").equals(r.param("hospitalCaseType"))
                        || ("0".equals(status) || "1".equals(status)) && !status.equals(s(rep, "commentStatus"))
                        || !(s(learner, "trueName") + s(c, "hospitalCaseTitle")).contains(r.param("keys"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("hospitalCaseId", c.get("id"));
                row.add("hospitalCaseTitle", c.get("hospitalCaseTitle"));
                row.addProperty("userCaseReportId", s(rep, "id"));
                row.add("trueName", learner.get("trueName"));
                row.addProperty("orders", String.valueOf(rows.size() + 1));
                row.add("studentSubjectTitle", c.get("studentSubjectTitle"));
                row.addProperty("hospitalTitle", "协和医院");
                row.add("submitTime", rep.get("submitTime"));
                row.addProperty("commentStatus", s(rep, "commentStatus"));
                rows.add(row);
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        b.on("hospitalCaseRoleLists", r -> {
            JsonArray roles = new JsonArray();
            for (JsonElement e : d.table("hospitalCaseRoles")) {
                JsonObject row = new JsonObject();
                row.add("id", e.getAsJsonObject().get("id"));
                row.add("hospitalCaseRoleTitle", e.getAsJsonObject().get("hospitalCaseRoleTitle"));
                roles.add(row);
            }
            return Backend.ok("获取成功", roles);
        });

        // Creates (id "") or updates one of the teacher's cases, its role links replaced; "1" publishes it.
        b.on("hospitalCaseSave", r -> {
            JsonObject u = r.user();
            if (r.param("hospitalCaseTitle").trim().isEmpty()) {
                throw new Backend.Fail(4000, "请输入案例名称");
            }
            JsonObject c;
            if (r.param("id").isEmpty()) {
                c = new JsonObject();
                c.add("teacherId", u.get("id"));
                c.addProperty("viewNum", 0);
                c.add("coursewares", new JsonObject());
                c.addProperty("hospitalCaseRol", "");
                c.addProperty("hospitalCaseContent", "");
                c.addProperty("patientName", "患者");
                c.addProperty("patientImg", "");
                c.addProperty("patientAnswer", "");
                c.addProperty("hospitalExamAnswerType", 0);
                c.addProperty("openSelfViewImage", 0);
                c.addProperty("saveSelfViewImage", 0);
                c.addProperty("channelId", "");
                c.addProperty("channelPassword", "");
                d.insert("hospitalCases", c);
            } else {
                c = ownCase(d, u, r.param("id"));
            }
            for (String key : new String[]{"hospitalCaseTitle", "hospitalCaseType", "hospitalCaseJobId", "hospitalCaseLevel", "hospitalCaseBackground",
                    "hospitalCasePatientCondition", "hospitalCaseNote", "relyModel"}) {
                c.addProperty(key, r.param(key));
            }
            JsonObject subject = d.find("xieheSubjects", "id", r.param("hospitalCaseJobId"));
            c.addProperty("studentSubjectTitle", subject == null ? "" : s(subject, "studentSubjectTitle"));
            if (!r.param("hospitalCaseImg").isEmpty()) {
                c.addProperty("hospitalCaseImg", b.url() + "hospitalCase/" + r.param("hospitalCaseImg"));
            }
            c.addProperty("hospitalCaseStatus", "1".equals(r.param("hospitalCaseStatus")) ? "1" : "0");
            JsonArray roles = JsonParser.parseString(r.param("infoList").isEmpty() ? "[]" : r.param("infoList")).getAsJsonArray();
            String names = "";
            for (JsonElement e : roles) {
                names += (names.isEmpty() ? "" : "、") + s(d.byId("hospitalCaseRoles", s(e.getAsJsonObject(), "hospitalCaseRoleId")), "hospitalCaseRoleTitle");
            }
            c.add("roles", roles);
            c.addProperty("hospitalCaseRol", names);
            return Backend.ok("保存成功", null);
        });

        // type 0: a draft goes to review; 2: cancels a draft or a refused case.
        b.on("hospitalCaseDeal", r -> {
            JsonObject c = ownCase(d, r.user(), r.param("id"));
            String status = s(c, "hospitalCaseStatus");
            if ("0".equals(r.param("type")) && "0".equals(status)) {
                c.addProperty("hospitalCaseStatus", "1");
                return Backend.ok("已提交审核", null);
            }
            if ("2".equals(r.param("type")) && ("0".equals(status) || "3".equals(status))) {
                c.addProperty("hospitalCaseStatus", "4");
                return Backend.ok("已取消", null);
            }
            throw new Backend.Fail(4000, "当前状态不能这样操作");
        });

        // The teacher's materials (question sets) to attach to a case role.
        b.on("hospitalExamLists", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("hospitalExams")) {
                if (e.getAsJsonObject().get("teacherId").getAsInt() == u.get("id").getAsInt()) {
                    JsonObject row = new JsonObject();
                    row.add("id", e.getAsJsonObject().get("id"));
                    row.add("hospitalExamTitle", e.getAsJsonObject().get("hospitalExamTitle"));
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalExamTypeList", r -> {
            JsonObject data = new JsonObject();
            data.add("list", d.table("hospitalExamTypes"));
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalExamInfo", r -> {
            JsonObject exam = ownExam(d, r.user(), r.param("id"));
            JsonObject data = new JsonObject();
            for (String key : new String[]{"hospitalExamTitle", "hospitalExamTypeId", "hospitalExamAnswerType"}) {
                data.addProperty(key, s(exam, key));
            }
            JsonObject type = d.find("hospitalExamTypes", "id", s(exam, "hospitalExamTypeId"));
            data.addProperty("hospitalExamTypeTitle", type == null ? "" : s(type, "hospitalExamTypeTitle"));
            data.add("infoList", exam.has("infoList") ? exam.get("infoList") : new JsonArray());
            return Backend.ok("获取成功", data);
        });

        // Creates (id "") or replaces a material and its questions; 7002 for a title the teacher already used.
        b.on("hospitalExamSave", r -> {
            JsonObject u = r.user();
            for (JsonElement e : d.table("hospitalExams")) {
                JsonObject other = e.getAsJsonObject();
                if (other.get("teacherId").getAsInt() == u.get("id").getAsInt() && s(other, "hospitalExamTitle").equals(r.param("hospitalExamTitle"))
                        && !s(other, "id").equals(r.param("id"))) {
                    throw new Backend.Fail(7002, "素材名称已存在，请重新输入");
                }
            }
            JsonObject exam;
            if (r.param("id").isEmpty()) {
                exam = new JsonObject();
                exam.add("teacherId", u.get("id"));
                d.insert("hospitalExams", exam);
            } else {
                exam = ownExam(d, u, r.param("id"));
            }
            for (String key : new String[]{"hospitalExamTitle", "hospitalExamTypeId", "hospitalExamAnswerType", "hospitalCaseId"}) {
                exam.addProperty(key, r.param(key));
            }
            JsonArray subjects = JsonParser.parseString(r.param("infoList")).getAsJsonArray();
            int n = 0;
            for (JsonElement e : subjects) {
                e.getAsJsonObject().addProperty("examSubjectId", s(exam, "id") + "-" + (++n));
            }
            exam.add("infoList", subjects);
            JsonObject data = new JsonObject();
            data.addProperty("hospitalExamId", s(exam, "id"));
            data.add("infoList", subjects);
            return Backend.ok("保存成功", data);
        });

        // 7001 lists the questions not yet in the question bank.
        b.on("hospitalExamSaveCheck", r -> {
            r.user();
            String missing = "";
            for (JsonElement e : JsonParser.parseString(r.param("infoList")).getAsJsonArray()) {
                String title = s(e.getAsJsonObject(), "examSubjectTitle");
                if (!title.isEmpty() && d.find("hospitalExamSubjects", "examSubjectTitle", title) == null) {
                    missing += (missing.isEmpty() ? "" : ",") + title;
                }
            }
            if (!missing.isEmpty()) {
                JsonObject data = new JsonObject();
                data.addProperty("examSubjectTitle", missing);
                JsonObject answer = Backend.ok("以下题目不在题库中", data);
                answer.addProperty("code", 7001);
                return answer;
            }
            return Backend.ok("检测通过", null);
        });

        // The question bank: its categories, a new category, new questions.
        b.on("hospitalExamSubjectTypeList", r -> {
            r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("hospitalExamSubjectTypes")) {
                if (s(e.getAsJsonObject(), "examSubjectTypeTitle").contains(r.param("examSubjectTypeTitle"))) {
                    rows.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", rows);
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalExamSubjectTypeAdd", r -> {
            r.user();
            if (r.param("examSubjectTypeTitle").trim().isEmpty()) {
                throw new Backend.Fail(4000, "请输入类别名称");
            }
            JsonObject type = new JsonObject();
            type.addProperty("examSubjectTypeTitle", r.param("examSubjectTypeTitle"));
            JsonObject data = new JsonObject();
            data.addProperty("id", s(d.insert("hospitalExamSubjectTypes", type), "id"));
            return Backend.ok("添加成功", data);
        });

        b.on("hospitalExamSubjectAdd", r -> {
            r.user();
            for (JsonElement e : JsonParser.parseString(r.param("infoList")).getAsJsonArray()) {
                JsonObject subject = e.getAsJsonObject();
                d.byId("hospitalExamSubjectTypes", s(subject, "examSubjectTypeId"));
                subject.remove("examSubjectId");
                d.insert("hospitalExamSubjects", subject);
            }
            return Backend.ok("已加入题库", null);
        });

        // The bank by category (two levels), or by category and material (three levels).
        b.on("hospitalExamSubjectTypeLinkList", r -> bank(d, r, false));
        b.on("hospitalExamSubjectExamTypeLinkList", r -> bank(d, r, true));

        // notView=1: only those the user hasn't opened yet.
        b.on("hospitalUserCoursewareList", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("hospitalCoursewares")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "hospitalCoursewareTitle").contains(r.param("hospitalCoursewareTitle"))
                        && (r.param("hospitalCoursewareType").isEmpty() || r.param("hospitalCoursewareType").equals(s(c, "hospitalCoursewareType")))
                        && !("1".equals(r.param("notView")) && viewed(d, u, c))) {
                    JsonObject row = new JsonObject();
                    row.add("hospitalCoursewareId", c.get("id"));
                    for (String key : new String[]{"hospitalCoursewareTitle", "hospitalCoursewareImg", "coursewareTypeTitle", "viewNum",
                            "studentSubjectTitle", "hospitalCoursewareContent", "hospitalCoursewareNote"}) {
                        row.add(key, c.get(key));
                    }
                    rows.add(row);
                }
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        b.on("hospitalCoursewareTypeList", r -> {
            r.user();
            JsonObject data = new JsonObject();
            data.add("list", d.table("hospitalCoursewareTypes"));
            return Backend.ok("获取成功", data);
        });

        // Learner: the case as shown to learners; type=0: whether it has courseware for the chosen type.
        b.on("hospitalCaseInfo", r -> {
            r.user();
            JsonObject c = d.byId("hospitalCases", r.param("id"));
            JsonObject data = new JsonObject();
            if ("0".equals(r.param("type"))) {
                data.addProperty("isHasCourseWare", coursewares(c, r.param("hospitalCaseType")).size() > 0 ? "1" : "0");
                return Backend.ok("获取成功", data);
            }
            if ("1".equals(r.param("type"))) {
                // The teacher's view of his own case (its status under the name the app reads).
                ownCase(d, r.user(), s(c, "id"));
                for (String key : new String[]{"hospitalCaseTitle", "hospitalCaseContent", "hospitalCaseRol", "hospitalCaseType", "hospitalCaseJobId",
                        "relyModel", "studentSubjectTitle", "hospitalCaseLevel", "hospitalCaseImg", "hospitalCaseBackground",
                        "hospitalCasePatientCondition", "hospitalCaseNote"}) {
                    data.addProperty(key, s(c, key));
                }
                data.addProperty("hospitalCaseStatu", s(c, "hospitalCaseStatus"));
                data.addProperty("caseStudentType", caseReports(d, c).isEmpty() ? 0 : 1);
                data.addProperty("hospitalCaseAuthAdmin", "");
                data.addProperty("hospitalCaseAuthRefuseReason", "");
                JsonArray links = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("roles")) {
                    JsonObject link = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("hospitalExamId", s(link, "hospitalExamId"));
                    row.addProperty("changeRoleKeyWord", s(link, "changeRoleKeyWord"));
                    row.addProperty("hospitalcaseroleexamlinkId", s(c, "id") + "-" + s(link, "hospitalCaseRoleId"));
                    row.addProperty("hospitalCaseRoleId", s(link, "hospitalCaseRoleId"));
                    JsonObject exam = d.find("hospitalExams", "id", s(link, "hospitalExamId"));
                    row.addProperty("hospitalExamTitle", exam == null ? "" : s(exam, "hospitalExamTitle"));
                    row.add("hospitalCaseRoleTitle", d.byId("hospitalCaseRoles", s(link, "hospitalCaseRoleId")).get("hospitalCaseRoleTitle"));
                    row.addProperty("hospitalCaseRoleChatBackground", s(link, "hospitalCaseRoleChatBackground"));
                    links.add(row);
                }
                data.add("infoList", links);
                return Backend.ok("获取成功", data);
            }
            for (String key : new String[]{"hospitalCaseTitle", "studentSubjectTitle", "hospitalCaseLevel", "hospitalCaseRol",
                    "hospitalCaseBackground", "hospitalCasePatientCondition", "hospitalCaseNote", "hospitalCaseType"}) {
                data.add(key, c.get(key));
            }
            String title = "";
            for (String t : s(c, "hospitalCaseType").split(",")) {
                title += (title.isEmpty() ? "" : "、") + ("0".equals(t) ? "观摩" : "1".equals(t) ? "实践" : "2".equals(t) ? "考核" : "");
            }
            data.addProperty("hospitalCaseTypeTitle", title);
            data.addProperty("hospitalCaseStatus", "2".equals(s(c, "hospitalCaseStatus")) ? "1" : "0");
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalCaseRoleList", r -> {
            JsonArray roles = new JsonArray();
            for (JsonElement e : d.byId("hospitalCases", r.param("id")).getAsJsonArray("roles")) {
                JsonObject role = d.byId("hospitalCaseRoles", s(e.getAsJsonObject(), "hospitalCaseRoleId"));
                JsonObject row = new JsonObject();
                row.add("id", role.get("id"));
                row.add("hospitalCaseRoleTitle", role.get("hospitalCaseRoleTitle"));
                row.add("hospitalCaseRoleImg", role.get("hospitalCaseRoleImg"));
                roles.add(row);
            }
            return Backend.ok("获取成功", roles);
        });

        // The case's courseware for one type; a file is passed once opened, a quiz once an attempt passed.
        b.on("hospitalCaseCoursewareList", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement id : coursewares(d.byId("hospitalCases", r.param("hospitalCaseId")), r.param("hospitalCaseType"))) {
                JsonObject c = d.byId("hospitalCoursewares", id.getAsString());
                JsonArray files = new JsonArray();
                boolean all = true;
                for (JsonElement f : c.getAsJsonArray("childList")) {
                    boolean pass = passed(d, u, f.getAsJsonObject());
                    all &= pass;
                    JsonObject file = new JsonObject();
                    file.addProperty("isMustStudy", 1);
                    file.addProperty("isPass", pass ? 1 : 0);
                    files.add(file);
                }
                JsonObject row = new JsonObject();
                row.add("hospitalCoursewareId", c.get("id"));
                row.add("hospitalCoursewareTitle", c.get("hospitalCoursewareTitle"));
                row.add("hospitalCoursewareImg", c.get("hospitalCoursewareImg"));
                row.add("coursewareTypeTitle", c.get("coursewareTypeTitle"));
                row.addProperty("isMustStudy", "1");
                row.addProperty("isPass", all ? "1" : "0");
                row.add("childList", files);
                rows.add(row);
            }
            JsonObject data = Data.page(rows, r);
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalCaseStudySetInfo", r -> {
            r.user();
            JsonObject c = d.byId("hospitalCases", r.param("hospitalCaseId"));
            JsonObject data = new JsonObject();
            for (String key : new String[]{"openSelfViewImage", "saveSelfViewImage", "channelId", "channelPassword"}) {
                data.add(key, c.get(key));
            }
            return Backend.ok("获取成功", data);
        });

        // Opens an attempt (a new one when no userCaseReportId is given) and answers its conversation so far.
        b.on("hospitalCaseViewList", r -> {
            JsonObject u = r.user();
            JsonObject rep;
            if (r.param("userCaseReportId").isEmpty()) {
                JsonObject c = d.byId("hospitalCases", r.param("hospitalCaseId"));
                rep = new JsonObject();
                rep.add("userId", u.get("id"));
                rep.add("hospitalCaseId", c.get("id"));
                rep.addProperty("hospitalCaseRoleId", r.param("hospitalCaseRoleId"));
                rep.addProperty("hospitalCaseSubmitType", "");
                rep.addProperty("submitted", false);
                rep.addProperty("commentStatus", 0);
                JsonArray records = new JsonArray();
                records.add(line("1", "病例背景", "", s(c, "hospitalCaseBackground")));
                rep.add("records", records);
                d.insert("caseReports", rep);
                if ("1".equals(r.param("isAddViewNum"))) {
                    c.addProperty("viewNum", c.get("viewNum").getAsInt() + 1);
                }
            } else {
                rep = ownReport(d, u, r.param("userCaseReportId"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("userCaseReportId", rep.get("id").getAsString());
            data.add("list", rep.get("records"));
            return Backend.ok("获取成功", data);
        });

        // Keeps the attempt as a training (1) or an exam (2). The learner's client sends no token.
        b.on("SavehospitalCaseStudyReport", r -> {
            JsonObject rep = d.byId("caseReports", r.param("userCaseReportId"));
            if (!r.token().isEmpty()) {
                ownReport(d, r.user(), r.param("userCaseReportId"));
            }
            if (rep.get("submitted").getAsBoolean()) {
                throw new Backend.Fail(4000, "已提交过");
            }
            JsonObject c = d.byId("hospitalCases", s(rep, "hospitalCaseId"));
            String type = r.param("hospitalCaseSubmitType").matches("[012]") ? r.param("hospitalCaseSubmitType") : "1";
            rep.addProperty("hospitalCaseSubmitType", type);
            rep.addProperty("submitted", true);
            rep.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rep.addProperty("userCaseReportTitle", s(c, "hospitalCaseTitle") + ("2".equals(type) ? "（考核）" : "1".equals(type) ? "（训练）" : "（观摩）"));
            return Backend.ok("提交成功", null);
        });

        b.on("deleteHospitalCaseStudyReport", r -> {
            JsonObject rep = ownReport(d, r.user(), r.param("userCaseReportId"));
            if (rep.get("submitted").getAsBoolean()) {
                throw new Backend.Fail(4000, "已提交的记录不能删除");
            }
            d.table("caseReports").remove(rep);
            return Backend.ok("删除成功", null);
        });

        // One case's kept attempts of the user (type=1: of the learner userId, for a teacher).
        b.on("hospitalCaseStudyReportList", r -> {
            JsonObject u = r.user();
            if ("1".equals(r.param("type"))) {
                u = d.byId("users", r.param("userId"));
            }
            JsonObject c = d.byId("hospitalCases", r.param("hospitalCaseId"));
            String wanted = r.param("hospitalCaseSubmitType").isEmpty() ? r.param("hospitalCaseType") : r.param("hospitalCaseSubmitType");
            JsonArray list = new JsonArray();
            int study = 0, exam = 0;
            for (JsonObject rep : reports(d, u, r.param("hospitalCaseId"), "")) {
                study += "1".equals(s(rep, "hospitalCaseSubmitType")) ? 1 : 0;
                exam += "2".equals(s(rep, "hospitalCaseSubmitType")) ? 1 : 0;
                if (!wanted.equals(s(rep, "hospitalCaseSubmitType"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("userCaseReportId", rep.get("id").getAsString());
                for (String key : new String[]{"hospitalCaseSubmitType", "submitTime", "commentStatus", "userCaseReportTitle"}) {
                    row.add(key, rep.get(key));
                }
                row.addProperty("examStatus", rep.get("commentStatus").getAsInt());
                if (rep.has("evaluation")) {
                    row.addProperty("score", totalScore(rep));
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("studyNum", study);
            data.addProperty("examNum", exam);
            data.addProperty("studyExamNum", study + exam);
            data.add("viewNum", c.get("viewNum"));
            data.add("list", list);
            return Backend.ok("获取成功", data);
        });

        b.on("hospitalCaseStudyRecordList", r -> {
            JsonObject data = new JsonObject();
            data.add("list", report(d, r).get("records"));
            return Backend.ok("获取成功", data);
        });

        // The evaluation of one attempt, role by role (and its conversation, for the chat variant).
        b.on("hospitalCaseStudyReportInfo", r -> {
            JsonObject rep = report(d, r);
            JsonObject data = new JsonObject();
            data.addProperty("hospitalCaseTitle", s(d.byId("hospitalCases", s(rep, "hospitalCaseId")), "hospitalCaseTitle"));
            data.addProperty("commentStatus", rep.get("commentStatus").getAsString());
            data.addProperty("totalScore", totalScore(rep));
            data.addProperty("commentAdminName", rep.has("evaluation") ? s(rep.getAsJsonObject("evaluation"), "commentAdminName") : "");
            JsonArray roles = new JsonArray();
            for (JsonObject role : evaluations(d, rep)) {
                JsonObject row = new JsonObject();
                row.addProperty("hospitalCaseRoleTitle", s(role, "hospitalCaseRoleTitle"));
                row.addProperty("score", String.valueOf(score(role)));
                row.addProperty("comment", s(role, "comment"));
                JsonArray matched = new JsonArray(), others = new JsonArray();
                for (JsonElement e : role.getAsJsonArray("items")) {
                    JsonObject item = new JsonObject();
                    item.add("resultScore", e.getAsJsonObject().get("score"));
                    item.add("examSubjectTitle", e.getAsJsonObject().get("examSubjectTitle"));
                    ("2".equals(s(e.getAsJsonObject(), "type")) ? others : matched).add(item);
                }
                row.add("childList", matched);
                row.add("elseList", others);
                roles.add(row);
            }
            data.add("childList", roles);
            data.add("list", rep.get("records"));
            return Backend.ok("获取成功", data);
        });

        // A teacher grading an attempt of one of his cases: each role's check items and extra items.
        b.on("hospitalCaseReportExamInfo", r -> {
            JsonObject rep = report(d, r);
            JsonObject data = new JsonObject();
            data.addProperty("hospitalCaseTitle", s(d.byId("hospitalCases", s(rep, "hospitalCaseId")), "hospitalCaseTitle"));
            data.addProperty("commentStatus", rep.get("commentStatus").getAsString());
            data.addProperty("totalScore", totalScore(rep));
            data.add("trueName", d.byId("users", s(rep, "userId")).get("trueName"));
            JsonArray roles = new JsonArray();
            for (JsonObject role : evaluations(d, rep)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"userCaseEvaluationtId", "hospitalCaseRoleTitle", "comment", "commentStatus"}) {
                    row.add(key, role.get(key));
                }
                row.addProperty("hospitalExamId", "");
                row.addProperty("score", String.valueOf(score(role)));
                JsonArray matched = new JsonArray(), others = new JsonArray();
                for (JsonElement e : role.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("hospitalExamSubjectLinkId", s(item, "id"));
                    item.addProperty("matchingDegree", "2".equals(s(item, "type")) ? "" : "100");
                    ("2".equals(s(item, "type")) ? others : matched).add(item);
                }
                row.add("childList", matched);
                row.add("notMatchChildList", new JsonArray());
                row.add("elseList", others);
                roles.add(row);
            }
            data.add("childList", roles);
            return Backend.ok("获取成功", data);
        });

        // Saves (commentStatus 0) or submits (1) one role's grading; the attempt is evaluated once every role is.
        b.on("hospitalCaseEvaluationSave", r -> {
            JsonObject u = r.user();
            JsonObject rep = report(d, r);
            JsonObject role = null;
            for (JsonObject e : evaluations(d, rep)) {
                role = s(e, "userCaseEvaluationtId").equals(r.param("userCaseEvaluationtId")) ? e : role;
            }
            if (role == null) {
                throw new Backend.Fail(4004, "数据不存在");
            }
            JsonArray items = role.getAsJsonArray("items");
            for (String id : r.param("deleteList").split(",")) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    if ("2".equals(s(items.get(i).getAsJsonObject(), "type")) && s(items.get(i).getAsJsonObject(), "id").equals(id)) {
                        items.remove(i);
                    }
                }
            }
            for (JsonElement e : JsonParser.parseString(r.param("list")).getAsJsonArray()) {
                JsonObject given = e.getAsJsonObject();
                JsonObject item = null;
                for (JsonElement old : items) {
                    item = !s(given, "id").isEmpty() && s(old.getAsJsonObject(), "id").equals(s(given, "id")) ? old.getAsJsonObject() : item;
                }
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("id", s(role, "userCaseEvaluationtId") + "-" + (items.size() + 1) + "-" + System.nanoTime() % 100000);
                    item.addProperty("type", "2");
                    item.addProperty("suggestScore", "");
                    items.add(item);
                }
                item.addProperty("score", s(given, "score"));
                item.addProperty("examSubjectTitle", base64(s(given, "examSubjectTitle")));
            }
            role.addProperty("comment", base64(r.param("comment")));
            role.addProperty("commentStatus", "1".equals(r.param("commentStatus")) ? "1" : "0");
            boolean all = true;
            for (JsonObject e : evaluations(d, rep)) {
                all &= "1".equals(s(e, "commentStatus"));
            }
            rep.addProperty("commentStatus", all ? 1 : 0);
            rep.getAsJsonObject("evaluation").addProperty("commentAdminName", s(u, "trueName"));
            return Backend.ok("1".equals(r.param("commentStatus")) ? "提交成功" : "保存成功", null);
        });

        // The questions of a courseware quiz; type=1 with userExamId: one attempt with its answers.
        b.on("hospitalCoursewareExamMenuList", r -> {
            JsonObject u = r.user();
            JsonObject attempt = null;
            if ("1".equals(r.param("type"))) {
                attempt = d.byId("caseQuizAttempts", r.param("userExamId"));
                if (attempt.get("userId").getAsInt() != u.get("id").getAsInt()) {
                    throw new Backend.Fail(4004, "数据不存在");
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject q : subjects(d, r.param("hospitalCoursewareFileId"))) {
                JsonObject row = q.deepCopy();
                row.remove("hospitalCoursewareFileId");
                if (attempt != null) {
                    JsonObject answer = answerOf(attempt, q);
                    if ("5".equals(s(q, "examSubjectType"))) {
                        row.addProperty("userAnswer", answer == null ? "" : s(answer, "ansl"));
                        row.addProperty("hospitalCommentAdminName", "");
                        row.addProperty("userScore", "0");
                        row.addProperty("userComment", "等待老师评分");
                    } else {
                        row.add("userAnswer", answer == null ? new JsonArray() : answer.get("ansl"));
                    }
                }
                list.add(row);
            }
            if (list.size() == 0) {
                throw new Backend.Fail(4004, "该测验没有题目");
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            if (attempt != null) {
                data.add("hospitalExamNote", attempt.get("examNote"));
                data.addProperty("hospitalExamScore", attempt.get("score").getAsString());
            }
            return Backend.ok("获取成功", data);
        });

        // Marks the answers against the quiz's own right options and keeps the attempt.
        b.on("hospitalCoursewareExamPushPaper", r -> {
            JsonObject u = r.user();
            List<JsonObject> questions = subjects(d, r.param("hospitalCoursewareFileId"));
            JsonArray answers = JsonParser.parseString(r.param("infoList")).getAsJsonArray();
            int score = 0, total = 0, right = 0;
            boolean written = false;
            for (JsonObject q : questions) {
                total += q.get("examSubjectScore").getAsInt();
                JsonObject answer = null;
                for (JsonElement a : answers) {
                    if (s(a.getAsJsonObject(), "examSubjectId").equals(s(q, "examSubjectId"))) {
                        answer = a.getAsJsonObject();
                    }
                }
                if (answer == null || "5".equals(s(q, "examSubjectType")) && s(answer, "ansl").trim().isEmpty()) {
                    throw new Backend.Fail(4000, "还有题目未作答");
                }
                written |= "5".equals(s(q, "examSubjectType"));
                if (!"5".equals(s(q, "examSubjectType")) && ids(answer.get("ansl").getAsJsonArray()).equals(ids(q.getAsJsonArray("examSubjectTrueAnswer")))) {
                    score += q.get("examSubjectScore").getAsInt();
                    right++;
                }
            }
            JsonObject attempt = new JsonObject();
            attempt.add("userId", u.get("id"));
            for (String key : new String[]{"hospitalCoursewareId", "hospitalCoursewareFileId", "hospitalCaseId", "hospitalCaseType"}) {
                attempt.addProperty(key, r.param(key));
            }
            attempt.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            attempt.addProperty("score", score);
            attempt.addProperty("ispass", !written && score * 100 >= total * 60 ? 1 : 0);
            attempt.addProperty("commentStatus", written ? 0 : 1);
            attempt.addProperty("examNote", "共" + questions.size() + "题，答对" + right + "题");
            attempt.add("answers", answers);
            d.insert("caseQuizAttempts", attempt);
            JsonObject data = new JsonObject();
            data.add("score", attempt.get("score"));
            data.add("ispass", attempt.get("ispass"));
            data.add("examNote", attempt.get("examNote"));
            return Backend.ok("提交成功", data);
        });

        b.on("hospitalCoursewareExamReportList", r -> {
            JsonObject u = r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : d.table("caseQuizAttempts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("userId").getAsInt() == u.get("id").getAsInt()
                        && s(a, "hospitalCoursewareFileId").equals(r.param("hospitalCoursewareFileId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userExamId", a.get("id").getAsString());
                    row.add("createTime", a.get("createTime"));
                    row.add("commentStatus", a.get("commentStatus"));
                    row.addProperty("userExamTitle", "第" + (rows.size() + 1) + "次答题 得分" + a.get("score").getAsInt());
                    rows.add(row);
                }
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        b.onStream("hospitalCaseStudyInfo", ex -> reply(b, ex));
    }

    /**
     * One turn of a case study, streamed: the JSON head (who answers, a picture when the line names the
     * case's picture keyword, a role change when it names another role's keyword, the attempt id) on
     * its own, then the reply text in parts.
     */
    private static void reply(Backend b, HttpExchange ex) throws IOException {
        Data d = b.data;
        JsonObject head;
        List<String> parts = new ArrayList<>();
        synchronized (d) {
            Req r = new Req(ex, d);
            try {
                JsonObject u = r.user();
                JsonObject rep = ownReport(d, u, r.param("userCaseReportId"));
                JsonObject c = d.byId("hospitalCases", s(rep, "hospitalCaseId"));
                String said = r.param("examSubjectTitle");
                JsonObject data = line("1", s(c, "patientName"), s(c, "patientImg"), "");
                data.addProperty("hospitalExamAnswerType", c.get("hospitalExamAnswerType").getAsInt());
                data.addProperty("userCaseReportId", rep.get("id").getAsString());
                if (!r.param("hospitalCaseRoleId").isEmpty()) {
                    rep.addProperty("hospitalCaseRoleId", r.param("hospitalCaseRoleId"));
                }
                for (JsonElement e : c.getAsJsonArray("roles")) {
                    JsonObject link = e.getAsJsonObject();
                    String word = s(link, "changeRoleKeyWord");
                    if (!word.isEmpty() && said.contains(word) && !s(link, "hospitalCaseRoleId").equals(s(rep, "hospitalCaseRoleId"))) {
                        data.addProperty("isChangeRole", 1);
                        data.addProperty("hospitalCaseRoleId", s(link, "hospitalCaseRoleId"));
                        data.add("hospitalCaseRoleTitle", d.byId("hospitalCaseRoles", s(link, "hospitalCaseRoleId")).get("hospitalCaseRoleTitle"));
                    }
                }
                String text = "您问“" + said + "”，" + s(c, "patientAnswer");
                for (int i = 0; i < text.length(); i += 8) {
                    parts.add(text.substring(i, Math.min(text.length(), i + 8)));
                }
                rep.getAsJsonArray("records").add(line("0", s(u, "trueName"), s(u, "userImg"), said));
                JsonObject picture = c.getAsJsonObject("replyPicture");
                if (picture != null && said.contains(s(picture, "keyWord"))) {
                    JsonObject shown = line("1", s(c, "patientName"), s(c, "patientImg"), "");
                    shown.addProperty("isSetExamSubjectFile", "1");
                    shown.addProperty("examSubjectFileType", "0");
                    shown.addProperty("examSubjectFileSuffix", "0");
                    shown.add("examSubjectFileTitle", picture.get("url"));
                    for (String key : new String[]{"isSetExamSubjectFile", "examSubjectFileType", "examSubjectFileSuffix", "examSubjectFileTitle"}) {
                        data.add(key, shown.get(key));
                    }
                    rep.getAsJsonArray("records").add(shown);
                }
                rep.getAsJsonArray("records").add(line("1", s(c, "patientName"), s(c, "patientImg"), text));
                head = Backend.ok("获取成功", data);
            } catch (Backend.Fail f) {
                head = Backend.ok(f.getMessage(), null);
                head.addProperty("code", f.code);
            }
        }
        Backend.log("GET hospitalCaseStudyInfo -> " + head.get("code") + " (streamed, " + parts.size() + " parts)");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            for (String part : parts) {
                pause();
                out.write(part.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    private static void pause() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A text line of a conversation, as the chat lists read it. */
    private static JsonObject line(String userType, String name, String img, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("userType", userType);
        o.addProperty("userName", name);
        o.addProperty("userImg", img);
        o.addProperty("examSubjectTitle", text);
        o.addProperty("isSetExamSubjectFile", "0");
        return o;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean hasType(JsonObject c, String type) {
        for (String t : s(c, "hospitalCaseType").split(",")) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the case's courseware for one type. */
    private static JsonArray coursewares(JsonObject c, String type) {
        JsonObject all = c.getAsJsonObject("coursewares");
        return all.has(type) ? all.getAsJsonArray(type) : new JsonArray();
    }

    /** The user's attempts (kept ones only), of one case or all ("") and one submit type or all (""). */
    static List<JsonObject> reports(Data d, JsonObject user, String caseId, String submitType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("caseReports")) {
            JsonObject rep = e.getAsJsonObject();
            if (rep.get("userId").getAsInt() == user.get("id").getAsInt() && rep.get("submitted").getAsBoolean()
                    && (caseId.isEmpty() || s(rep, "hospitalCaseId").equals(caseId))
                    && (submitType.isEmpty() || s(rep, "hospitalCaseSubmitType").equals(submitType))) {
                out.add(rep);
            }
        }
        return out;
    }

    /** One of the teacher's own cases. */
    private static JsonObject ownCase(Data d, JsonObject teacher, String id) {
        JsonObject c = d.byId("hospitalCases", id);
        if (c.get("teacherId").getAsInt() != teacher.get("id").getAsInt()) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return c;
    }

    private static JsonObject bank(Data d, Req r, boolean byMaterial) {
        r.user();
        JsonArray types = new JsonArray();
        for (JsonElement t : d.table("hospitalExamSubjectTypes")) {
            JsonArray subjects = new JsonArray();
            for (JsonElement e : d.table("hospitalExamSubjects")) {
                JsonObject subject = e.getAsJsonObject().deepCopy();
                if (s(subject, "examSubjectTypeId").equals(s(t.getAsJsonObject(), "id"))) {
                    subject.addProperty("examSubjectId", s(subject, "id"));
                    subjects.add(subject);
                }
            }
            JsonObject type = new JsonObject();
            type.addProperty("examSubjectTypeId", s(t.getAsJsonObject(), "id"));
            type.add("examSubjectTypeTitle", t.getAsJsonObject().get("examSubjectTypeTitle"));
            if (byMaterial) {
                JsonObject material = new JsonObject();
                material.addProperty("hospitalExamTitle", "题库");
                material.add("childList", subjects);
                subjects = new JsonArray();
                subjects.add(material);
            }
            type.add("childList", subjects);
            types.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("list", types);
        return Backend.ok("获取成功", data);
    }

    /** One of the teacher's own materials. */
    private static JsonObject ownExam(Data d, JsonObject teacher, String id) {
        JsonObject exam = d.byId("hospitalExams", id);
        if (exam.get("teacherId").getAsInt() != teacher.get("id").getAsInt()) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return exam;
    }

    /** Every kept attempt of a case (every learner's). */
    private static List<JsonObject> caseReports(Data d, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("caseReports")) {
            JsonObject rep = e.getAsJsonObject();
            if (rep.get("submitted").getAsBoolean() && s(rep, "hospitalCaseId").equals(s(c, "id"))) {
                out.add(rep);
            }
        }
        return out;
    }

    private static JsonObject ownReport(Data d, JsonObject user, String id) {
        JsonObject rep = d.byId("caseReports", id);
        if (rep.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return rep;
    }

    /** An attempt its learner looks at, or a teacher of its case. */
    private static JsonObject report(Data d, Req r) {
        JsonObject u = r.user();
        JsonObject rep = d.byId("caseReports", r.param("userCaseReportId"));
        JsonObject c = d.byId("hospitalCases", s(rep, "hospitalCaseId"));
        if (rep.get("userId").getAsInt() != u.get("id").getAsInt() && c.get("teacherId").getAsInt() != u.get("id").getAsInt()) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return rep;
    }

    static String totalScore(JsonObject rep) {
        BigDecimal total = BigDecimal.ZERO;
        if (rep.has("evaluation")) {
            for (JsonElement e : rep.getAsJsonObject("evaluation").getAsJsonArray("roles")) {
                total = total.add(score(e.getAsJsonObject()));
            }
        }
        return String.valueOf(total);
    }

    /** The role's item scores summed as decimals, as the screens send them ("38.5"); an empty one counts 0. */
    private static BigDecimal score(JsonObject role) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : role.getAsJsonArray("items")) {
            try {
                total = total.add(new BigDecimal(s(e.getAsJsonObject(), "score")));
            } catch (NumberFormatException empty) {
                // not graded yet
            }
        }
        return total;
    }

    /**
     * The attempt's grading per role; on first use the role the learner played gets the case's check
     * items for it (ungraded).
     */
    private static List<JsonObject> evaluations(Data d, JsonObject rep) {
        if (!rep.has("evaluation")) {
            JsonObject ev = new JsonObject();
            ev.addProperty("commentAdminName", "");
            JsonArray roles = new JsonArray();
            for (JsonElement e : d.byId("hospitalCases", s(rep, "hospitalCaseId")).getAsJsonArray("roles")) {
                JsonObject link = e.getAsJsonObject();
                if (!s(link, "hospitalCaseRoleId").equals(s(rep, "hospitalCaseRoleId"))) {
                    continue;
                }
                JsonObject role = new JsonObject();
                String id = s(rep, "id") + s(link, "hospitalCaseRoleId");
                role.addProperty("userCaseEvaluationtId", id);
                role.add("hospitalCaseRoleTitle", d.byId("hospitalCaseRoles", s(link, "hospitalCaseRoleId")).get("hospitalCaseRoleTitle"));
                role.addProperty("comment", "");
                role.addProperty("commentStatus", "0");
                JsonArray items = new JsonArray();
                int n = 0;
                for (JsonElement c : link.has("checkItems") ? link.getAsJsonArray("checkItems") : new JsonArray()) {
                    JsonObject item = c.getAsJsonObject().deepCopy();
                    item.addProperty("id", id + "-" + (++n));
                    item.addProperty("score", "");
                    item.addProperty("type", "0");
                    items.add(item);
                }
                role.add("items", items);
                roles.add(role);
            }
            ev.add("roles", roles);
            rep.add("evaluation", ev);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rep.getAsJsonObject("evaluation").getAsJsonArray("roles")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The app sends grading texts Base64-encoded. */
    private static String base64(String text) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static boolean viewed(Data d, JsonObject u, JsonObject courseware) {
        for (JsonElement e : d.table("hospitalViewRecords")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("userId").getAsInt() == u.get("id").getAsInt() && s(v, "hospitalCoursewareId").equals(s(courseware, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** A courseware file is passed once the user opened it; a quiz once one of the user's attempts passed. */
    static boolean passed(Data d, JsonObject u, JsonObject file) {
        String id = s(file, "hospitalCoursewareFileId");
        boolean quiz = !"1".equals(s(file, "hospitalCoursewareMenuType"));
        for (JsonElement e : d.table(quiz ? "caseQuizAttempts" : "hospitalFileViews")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == u.get("id").getAsInt() && s(o, "hospitalCoursewareFileId").equals(id)
                    && (!quiz || o.get("ispass").getAsInt() == 1)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> subjects(Data d, String fileId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("caseQuizSubjects")) {
            if (s(e.getAsJsonObject(), "hospitalCoursewareFileId").equals(fileId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject answerOf(JsonObject attempt, JsonObject q) {
        for (JsonElement a : attempt.getAsJsonArray("answers")) {
            if (s(a.getAsJsonObject(), "examSubjectId").equals(s(q, "examSubjectId"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> ids(JsonArray a) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }
}
