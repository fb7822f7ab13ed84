/*
 * Part of the backend stand-in (see Backend): the learner's and the teacher's profile (read and
 * save) and the dictionaries the pickers list (institutions, learner types, majors, departments,
 * wards, mentors, training periods), from the seed tables xiehe*.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Profiles {

    private static final String[] STUDENT_FIELDS = {"userMail", "userIdCode", "hospitalId", "subjectId", "sickroomId",
            "studentTypeId", "majorId", "inTime", "periodId", "trainTime", "mentorId"};
    private static final String[] TEACHER_FIELDS = {"userMail", "userIdCode", "hospitalId", "subjectId", "sickroomId"};

    static void register(Backend b) {
        Data d = b.data;

        b.on("getXieheStudentInfo", r -> {
            JsonObject data = info(d, r.user(), "xieheStudentProfiles", STUDENT_FIELDS);
            JsonObject type = d.find("xieheStudentTypes", "id", data.get("studentTypeId").getAsString());
            data.addProperty("studentTypeTitle", type == null ? "" : type.get("studentTypeTitle").getAsString());
            JsonObject major = d.find("xieheMajors", "id", data.get("majorId").getAsString());
            data.addProperty("majorTitle", major == null ? "" : major.get("majorTitle").getAsString());
            JsonObject period = d.find("xiehePeriods", "id", data.get("periodId").getAsString());
            data.addProperty("periodTitle", period == null ? "" : period.get("periodTitle").getAsString());
            JsonObject mentor = d.find("users", "id", data.get("mentorId").getAsString());
            data.addProperty("mentorName", mentor == null ? "" : mentor.get("trueName").getAsString());
            // Status 1 asks the learner to complete the profile.
            boolean complete = true;
            for (String key : new String[]{"hospitalId", "studentTypeId", "majorId", "inTime"}) {
                complete &= !data.get(key).getAsString().isEmpty();
            }
            data.addProperty("status", complete ? "0" : "1");
            return Backend.ok("获取成功", data);
        });

        b.on("getXieheTeacherInfo", r -> Backend.ok("获取成功", info(d, r.user(), "xieheTeacherProfiles", TEACHER_FIELDS)));

        b.on("xieheStudentSave", r -> {
            JsonObject p = profile(d, r.user(), "xieheStudentProfiles", STUDENT_FIELDS);
            String mentorId = r.param("mentorId");
            JsonObject mentor = d.find("users", "id", mentorId);
            if (!mentorId.isEmpty() && (mentor == null || !isTeacher(mentor))) {
                throw new Backend.Fail(4004, "导师不存在");
            }
            save(d, r, p);
            if (!mentorId.isEmpty()) {
                p.addProperty("mentorId", mentorId);
            }
            if (!r.param("inTime").isEmpty()) {
                // The training period and its length follow from the date.
                JsonObject period = period(d, r.param("inTime"));
                p.addProperty("periodId", period == null ? "" : period.get("id").getAsString());
                p.addProperty("trainTime", period == null ? "" : period.get("trainTime").getAsString());
            }
            return Backend.ok("保存成功", null);
        });

        b.on("xieheTeacherSave", r -> {
            save(d, r, profile(d, r.user(), "xieheTeacherProfiles", TEACHER_FIELDS));
            return Backend.ok("保存成功", null);
        });

        // The dictionaries answer any caller: they send LearnerApplication.TOKEN, which the app reads
        // once at its start, so it is empty or old right after a login or logout.
        b.on("xiehehospitalList", r -> list(d, "xieheHospitals", null, null));
        b.on("xiehetypeList", r -> list(d, "xieheStudentTypes", null, null));
        b.on("majorList", r -> list(d, "xieheMajors", null, null));
        b.on("xiehePeriodLists", r -> list(d, "xiehePeriods", null, null));
        // type=1 (the case pickers) lists the departments that take cases.
        b.on("subjectList", r -> list(d, "xieheSubjects", "1".equals(r.param("type")) ? "caseStatus" : null, "1"));
        b.on("sickroomList", r -> list(d, "xieheSickrooms", "subjectId", r.param("subjectId")));

        b.on("xieheTeacherLists", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (isTeacher(u) && !u.get("cancelled").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.add("id", u.get("id"));
                    row.add("trueName", u.get("trueName"));
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Backend.ok("获取成功", data);
        });

        b.on("xiehePeriodList", r -> {
            JsonObject period = period(d, r.param("inTime"));
            JsonObject data = new JsonObject();
            data.addProperty("periodId", period == null ? "" : period.get("id").getAsString());
            data.addProperty("periodTitle", period == null ? "" : period.get("periodTitle").getAsString());
            data.addProperty("trainTime", period == null ? "" : period.get("trainTime").getAsString());
            return Backend.ok("获取成功", data);
        });
    }

    /** The user's profile row, made empty on the first save. */
    private static JsonObject profile(Data d, JsonObject user, String table, String[] fields) {
        JsonObject p = d.find(table, "userId", user.get("id").getAsString());
        if (p == null) {
            p = empty(user, fields);
            d.table(table).add(p);
        }
        return p;
    }

    private static JsonObject empty(JsonObject user, String[] fields) {
        JsonObject p = new JsonObject();
        p.add("userId", user.get("id"));
        for (String key : fields) {
            p.addProperty(key, "");
        }
        return p;
    }

    /** The profile as the screens read it: the account's name and phone, each id with its title. */
    private static JsonObject info(Data d, JsonObject user, String table, String[] fields) {
        JsonObject p = d.find(table, "userId", user.get("id").getAsString());
        if (p == null) {
            p = empty(user, fields);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"userPhone", "trueName", "userImg"}) {
            data.add(key, user.get(key));
        }
        for (String key : fields) {
            data.add(key, p.get(key));
        }
        JsonObject hospital = d.find("xieheHospitals", "id", p.get("hospitalId").getAsString());
        data.addProperty("hospitalTitle", hospital == null ? "" : hospital.get("hospitalTitle").getAsString());
        JsonObject subject = d.find("xieheSubjects", "id", p.get("subjectId").getAsString());
        data.addProperty("studentSubjectTitle", subject == null ? "" : subject.get("studentSubjectTitle").getAsString());
        JsonObject sickroom = d.find("xieheSickrooms", "id", p.get("sickroomId").getAsString());
        data.addProperty("sickroomTitle", sickroom == null ? "" : sickroom.get("sickroomTitle").getAsString());
        return data;
    }

    /** Saves the fields the form sends (the edit screen sends one, the completion form several). */
    private static void save(Data d, Req r, JsonObject p) {
        for (String key : new String[]{"userMail", "userIdCode"}) {
            if (!r.param(key).isEmpty()) {
                p.addProperty(key, r.param(key));
            }
        }
        String[][] ids = {{"hospitalId", "xieheHospitals"}, {"studentTypeId", "xieheStudentTypes"}, {"majorId", "xieheMajors"}};
        for (String[] id : ids) {
            if (!r.param(id[0]).isEmpty() && p.has(id[0])) {
                d.byId(id[1], r.param(id[0]));
                p.addProperty(id[0], r.param(id[0]));
            }
        }
        if (!r.param("subjectId").isEmpty()) {
            d.byId("xieheSubjects", r.param("subjectId"));
            String sickroom = r.param("sickroomId");
            if (!sickroom.isEmpty() && !r.param("subjectId").equals(d.byId("xieheSickrooms", sickroom).get("subjectId").getAsString())) {
                throw new Backend.Fail(4004, "病房不属于该科室");
            }
            p.addProperty("subjectId", r.param("subjectId"));
            p.addProperty("sickroomId", sickroom);
        }
        if (!r.param("inTime").isEmpty() && p.has("inTime")) {
            if (Data.num(r.param("inTime"), -1) < 0) {
                throw new Backend.Fail(4005, "参训日期有误");
            }
            p.addProperty("inTime", r.param("inTime"));
        }
    }

    /** The training period whose dates hold the given time (unix seconds), or null. */
    private static JsonObject period(Data d, String inTime) {
        long time = Data.num(inTime, -1);
        for (JsonElement e : d.table("xiehePeriods")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("startTime").getAsLong() <= time && time <= o.get("endTime").getAsLong()) {
                return o;
            }
        }
        return null;
    }

    private static boolean isTeacher(JsonObject user) {
        for (JsonElement c : user.getAsJsonArray("character")) {
            if ("2".equals(c.getAsJsonObject().get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A dictionary as the pickers read it (data.list), its rows filtered by one key when given. */
    private static JsonObject list(Data d, String table, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || o.get(key).getAsString().equals(value)) {
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok("获取成功", data);
    }
}
