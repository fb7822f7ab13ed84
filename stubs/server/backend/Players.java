/*
 * Part of the backend stand-in (see Backend): the endpoints of the player and report screens, the
 * training/exam report of an appointment (trainReports), the rating of its trainer
 * (trainerCommentOptions, trainerComments), and a courseware's details, view count and purchase
 * request (coursewares, coursewarePurchases), and a case's theory courseware with its files, the
 * files the user opened and the viewing records (hospitalCoursewares, hospitalFileViews,
 * hospitalViewRecords; a quiz file reports the attempts Cases keeps). A purchase request is only
 * recorded: nothing here grants it (a granted request, "granted": true, unlocks the courseware for its
 * user; see Courseware.seenBy).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Players {

    static void register(Backend b) {
        Data d = b.data;

        b.on("appointmentExamInfo", r -> report(d, r, "exam"));
        b.on("appointmentPracticeInfo", r -> report(d, r, "practice"));

        b.on("trainerCommentList", r -> {
            r.user();
            JsonObject options = d.root.getAsJsonObject("trainerCommentOptions");
            JsonObject data = new JsonObject();
            data.add("praiseList", options.get("praiseList"));
            data.add("shortcomingList", options.get("shortcomingList"));
            return Backend.ok("", data);
        });

        b.on("saveTrainerComment", r -> {
            JsonObject u = r.user();
            ownReport(d, u, r.param("applyOrderId"));
            if (comment(d, u, r.param("applyOrderId")) != null) {
                throw new Backend.Fail(4000, "已评价过该老师");
            }
            JsonObject row = new JsonObject();
            row.addProperty("applyOrderId", r.param("applyOrderId"));
            row.addProperty("userId", u.get("id").getAsInt());
            row.add("praiseList", chosen(d, "praiseList", r.param("praiseIds")));
            row.add("shortcomingList", chosen(d, "shortcomingList", r.param("shortcomingIds")));
            row.addProperty("comment", r.param("comment"));
            row.addProperty("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            d.insert("trainerComments", row);
            return Backend.ok("评价成功", null);
        });

        b.on("trainerCommentInfo", r -> {
            JsonObject c = comment(d, r.user(), r.param("applyOrderId"));
            if (c == null) {
                throw new Backend.Fail(4004, "尚未评价");
            }
            return Backend.ok("", c);
        });

        b.on("pushViewNum", r -> {
            JsonObject c = d.find("coursewares", "coursewareId", r.param("coursewareId"));
            if (c != null) {
                c.addProperty("coursewareviewNum", String.valueOf(Data.num(c.get("coursewareviewNum").getAsString(), 0) + 1));
            }
            return Backend.ok("", null);
        });

        b.on("coursewareInfo", r -> {
            JsonObject u = r.user();
            return Backend.ok("", Courseware.seenBy(d, courseware(d, r.param("coursewareId")), u));
        });

        b.on("hospitalCaseCoursewareMenuList", r -> hospitalCourseware(d, r));

        b.on("reportHospitalcaseFileView", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", r.user().get("id").getAsInt());
            row.addProperty("hospitalCoursewareId", d.byId("hospitalCoursewares", r.param("hospitalCoursewareId")).get("id").getAsString());
            row.addProperty("hospitalCoursewareFileId", r.param("hospitalCoursewareFileId"));
            d.insert("hospitalFileViews", row);
            return Backend.ok("", null);
        });

        b.on("reportHospitalCoursewareViewOver", r -> {
            JsonObject u = r.user();
            JsonObject record = d.byId("hospitalViewRecords", r.param("infoViewRecordId"));
            if (record.get("userId").getAsInt() != u.get("id").getAsInt()) {
                throw new Backend.Fail(4004, "数据不存在");
            }
            record.addProperty("over", true);
            return Backend.ok("", null);
        });

        b.on("coursewarePaid", r -> {
            JsonObject u = r.user();
            JsonObject c = courseware(d, r.param("coursewareId"));
            JsonObject row = new JsonObject();
            row.addProperty("coursewareId", c.get("coursewareId").getAsString());
            row.addProperty("userId", u.get("id").getAsInt());
            d.insert("coursewarePurchases", row);
            Backend.log("purchase request: courseware " + c.get("coursewareId").getAsString() + " by user " + u.get("id").getAsInt());
            return Backend.ok("已提交购买申请", null);
        });
    }

    private static JsonObject hospitalCourseware(Data d, Req r) {
        JsonObject u = r.user();
        JsonObject c = d.byId("hospitalCoursewares", r.param("hospitalCoursewareId"));
        JsonArray files = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("childList")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if ("1".equals(f.get("hospitalCoursewareMenuType").getAsString())) {
                boolean opened = false;
                for (JsonElement v : d.table("hospitalFileViews")) {
                    JsonObject view = v.getAsJsonObject();
                    opened |= view.get("userId").getAsInt() == u.get("id").getAsInt()
                            && view.get("hospitalCoursewareFileId").getAsString().equals(f.get("hospitalCoursewareFileId").getAsString());
                }
                f.addProperty("hospitalCoursewareFileIsPass", opened ? "1" : "0");
            } else {
                // A quiz: the user's attempts (Cases): passed once one passed, waiting while a written one is ungraded.
                int attempts = 0;
                boolean waiting = false;
                for (JsonElement a : d.table("caseQuizAttempts")) {
                    JsonObject attempt = a.getAsJsonObject();
                    if (attempt.get("userId").getAsInt() == u.get("id").getAsInt()
                            && attempt.get("hospitalCoursewareFileId").getAsString().equals(f.get("hospitalCoursewareFileId").getAsString())) {
                        attempts++;
                        waiting |= attempt.get("commentStatus").getAsInt() == 0;
                    }
                }
                f.addProperty("userExamNum", attempts);
                f.addProperty("hospitalCoursewareFileIsPass", Cases.passed(d, u, f) ? "1" : waiting ? "2" : "0");
            }
            files.add(f);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hospitalCoursewareTitle", c.get("hospitalCoursewareTitle").getAsString());
        data.add("childList", files);
        if ("1".equals(r.param("isAddViewNum"))) {
            c.addProperty("viewNum", c.get("viewNum").getAsInt() + 1);
            JsonObject record = new JsonObject();
            record.addProperty("userId", u.get("id").getAsInt());
            record.addProperty("hospitalCoursewareId", c.get("id").getAsString());
            record.addProperty("over", false);
            data.addProperty("infoViewRecordId", d.insert("hospitalViewRecords", record).get("id").getAsString());
        }
        return Backend.ok("", data);
    }

    private static JsonObject courseware(Data d, String id) {
        JsonObject c = d.find("coursewares", "coursewareId", id);
        if (c == null) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return c;
    }

    /** The report of one of the user's appointments, of the kind asked; an exam report keeps its analysis list. */
    private static JsonObject report(Data d, Req r, String type) {
        JsonObject row = ownReport(d, r.user(), r.param("appointmentId"));
        if (!type.equals(row.get("type").getAsString())) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        JsonObject data = row.deepCopy();
        if (!"exam".equals(type)) {
            data.remove("list");
        }
        data.addProperty("isCommentTrainer", comment(d, r.user(), row.get("id").getAsString()) == null ? 0 : 1);
        return Backend.ok("", data);
    }

    private static JsonObject ownReport(Data d, JsonObject user, String id) {
        JsonObject row = d.byId("trainReports", id);
        if (row.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return row;
    }

    private static JsonObject comment(Data d, JsonObject user, String applyOrderId) {
        for (JsonElement e : d.table("trainerComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("applyOrderId").getAsString().equals(applyOrderId) && c.get("userId").getAsInt() == user.get("id").getAsInt()) {
                return c;
            }
        }
        return null;
    }

    /** The options of the list whose commentId is among the comma-separated ids. */
    private static JsonArray chosen(Data d, String list, String ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.root.getAsJsonObject("trainerCommentOptions").getAsJsonArray(list)) {
            for (String id : ids.split(",")) {
                if (id.equals(e.getAsJsonObject().get("commentId").getAsString())) {
                    out.add(e);
                }
            }
        }
        return out;
    }
}
