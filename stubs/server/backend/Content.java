/*
 * Part of the backend stand-in (see Backend): the homes' content (index for each home type:
 * banners, news, the survey, the quiz page, my appointments from Appointments' bookings, latest
 * courseware and the released courses of Curricula), the share of a video that counts as watched
 * (videoComplete), the
 * news list, the message centre (pushMessage, pushMessageBack) and the survey page's answers
 * (surveySave, the form target of stubs/server/files/survey.html).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Content {

    static void register(Backend b) {
        Data d = b.data;

        // No type: the home of type 0; 1 and 2: the learner's and the teacher's home; 3 and 4: the
        // case homes, with the cases of Cases. An empty token is a logged-out home.
        b.on("index", r -> {
            JsonObject u = r.token().isEmpty() ? null : r.user();
            String type = r.param("type");
            String home = type.isEmpty() ? "0" : "1";
            JsonObject data = new JsonObject();
            data.add("banner", rows(d, "banners", "characterType", home));
            JsonArray news = new JsonArray();
            for (JsonElement e : rows(d, "news", "characterType", home)) {
                if (news.size() < 3) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    n.add("newsId", n.remove("id"));
                    n.add("newsImportant", n.remove("important"));
                    news.add(n);
                }
            }
            data.add("news", news);
            if (type.isEmpty()) {
                JsonArray quizzes = d.table("quizzes");
                data.add("testUrl", quizzes.get(quizzes.size() - 1).getAsJsonObject().get("urls"));
                data.addProperty("existUnread", u != null && !mine(d, u, "1").isEmpty());
                data.add("survey", survey(d, u, r.token()));
                data.add("appointment", u == null ? new JsonArray() : appointments(d, u));
                JsonArray coursewares = new JsonArray();
                for (JsonElement e : d.table("coursewares")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"coursewareId", "coursewareImg", "coursewareTitle", "departType"}) {
                        row.add(key, c.get(key));
                    }
                    coursewares.add(row);
                }
                data.add("courseware", coursewares);
            } else if ("1".equals(type) || "2".equals(type)) {
                // The released courses, newest first; a teacher's home shows the teacher's own.
                JsonArray courses = new JsonArray();
                JsonArray all = d.table("xieheCurricula");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    String release = c.get("releaseType").getAsString();
                    if (("2".equals(release) || "3".equals(release)) && ("1".equals(type) || u != null && Curricula.mine(c, u))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("curriculumId", c.get("id").getAsString());
                        row.add("img", c.get("img"));
                        row.add("curriculumTitle", c.get("curriculumTitle"));
                        courses.add(row);
                    }
                }
                data.add("curriculum", courses);
            } else {
                // 3: the learner's case home, the published cases; 4: the case teacher's, his own.
                JsonArray cases = new JsonArray();
                for (JsonElement e : d.table("hospitalCases")) {
                    JsonObject c = e.getAsJsonObject();
                    if ("3".equals(type) ? "2".equals(c.get("hospitalCaseStatus").getAsString())
                            : u != null && c.get("teacherId").getAsInt() == u.get("id").getAsInt()) {
                        JsonObject row = new JsonObject();
                        row.add("hospitalcaseId", c.get("id"));
                        row.add("hospitalCaseImg", c.get("hospitalCaseImg"));
                        row.add("hospitalCaseTitle", c.get("hospitalCaseTitle"));
                        cases.add(row);
                    }
                }
                data.add("hospitalcase", cases);
            }
            return Backend.ok("获取成功", data);
        });

        // Every home asks at its start how much of a video counts as watched (percent).
        b.on("videocompleteList", r -> Backend.ok("", d.root.getAsJsonObject("videoComplete")));

        b.on("getNewsList", r -> Backend.ok("获取成功",
                Data.page(rows(d, "news", "characterType", r.param("characterType")), r)));

        // Tabs: 0 all, 1 unread, 2 read; newest first.
        b.on("pushMessage", r -> {
            JsonObject u = r.user();
            String tab = r.param("messageType");
            JsonArray list = new JsonArray();
            for (JsonObject m : mine(d, u, "0".equals(tab) || tab.isEmpty() ? "" : tab)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "content", "type", "url", "pushTime", "isRead", "isJump"}) {
                    row.add(key, m.get(key));
                }
                row.addProperty("messageType", 1 + m.get("isRead").getAsInt());
                list.add(row);
            }
            return Backend.ok("获取成功", Data.page(list, r));
        });

        // type 1: the push message with this id was opened; type 0: the message centre was left,
        // so all of the user's messages are read.
        b.on("pushMessageBack", r -> {
            JsonObject u = r.user();
            for (JsonObject m : mine(d, u, "")) {
                if ("0".equals(r.param("type")) || m.get("id").getAsString().equals(r.param("id"))) {
                    m.addProperty("isRead", 1);
                }
            }
            return Backend.ok("操作成功", null);
        });

        b.on("surveySave", r -> {
            JsonObject u = r.user();
            d.byId("surveys", r.param("surveyId"));
            JsonObject row = new JsonObject();
            row.add("userId", u.get("id"));
            row.addProperty("surveyId", Data.num(r.param("surveyId"), 0));
            row.addProperty("answer", r.param("answer"));
            d.table("surveyAnswers").add(row);
            return Backend.ok("提交成功", null);
        });
    }

    /** The rows of a table whose key has the value (as text). */
    private static JsonArray rows(Data d, String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : d.table(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** The user's sent bookings still ahead (as the appointment centre lists them), by day and time. */
    private static JsonArray appointments(Data d, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject booking : Appointments.bookings(d, u)) {
            if ("ordered".equals(booking.get("status").getAsString()) && LocalDate.parse(booking.get("date").getAsString()).isAfter(LocalDate.now())) {
                JsonObject item = d.byId("appointmentItems", booking.get("itemId").getAsString());
                JsonArray slots = booking.getAsJsonArray("slots");
                JsonObject row = new JsonObject();
                row.add("appointmentTime", booking.get("date"));
                row.addProperty("helpStartTime", slots.size() > 0 ? slots.get(0).getAsString() : "");
                row.add("trainItemTitle", item.get("itemTitle"));
                // The home's types: 1 training, 3 assessment, 4 entrance assessment.
                row.addProperty("appointmentType", item.get("itemType").getAsInt() < 2 ? 1 : item.get("itemType").getAsInt() + 1);
                list.add(row);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> a.get("appointmentTime").getAsString() + a.get("helpStartTime").getAsString()));
        JsonArray rows = new JsonArray();
        list.forEach(rows::add);
        return rows;
    }

    /** The user's push messages, newest first; tab "1" only unread ones, "2" only read ones. */
    private static List<JsonObject> mine(Data d, JsonObject u, String tab) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows(d, "pushMessages", "userId", u.get("id").getAsString())) {
            JsonObject m = e.getAsJsonObject();
            if (tab.isEmpty() || Data.num(tab, 0) == 1 + m.get("isRead").getAsInt()) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("pushTime").getAsString()).reversed());
        return list;
    }

    /** The latest survey: shown (status 0) and prompted (surveyType) until the user answered it. */
    private static JsonObject survey(Data d, JsonObject u, String token) {
        JsonArray surveys = d.table("surveys");
        JsonObject s = surveys.get(surveys.size() - 1).getAsJsonObject();
        boolean answered = u == null;
        for (JsonElement e : d.table("surveyAnswers")) {
            JsonObject a = e.getAsJsonObject();
            answered |= u != null && a.get("userId").equals(u.get("id")) && a.get("surveyId").equals(s.get("id"));
        }
        JsonObject survey = new JsonObject();
        survey.addProperty("surveyStatus", answered ? 1 : 0);
        survey.addProperty("urls", s.get("urls").getAsString() + "&token=" + token);
        if (!answered) {
            survey.add("surveyType", s.get("surveyType"));
        }
        return survey;
    }
}
