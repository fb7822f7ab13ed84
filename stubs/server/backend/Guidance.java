/*
 * Part of the backend stand-in (see Backend): remote guidance. The user's guided-surgery requests
 * (list by status, save), the pickers' dictionaries (departments, surgeries, experts, teaching
 * equipment) and the meeting entry by code, checked against the requests' meetings
 * (xyAccountId -> meetingRoomNumber).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

class Guidance {

    static void register(Backend b) {
        Data d = b.data;

        b.on("getGuideAppointmentList", r -> {
            JsonObject u = r.user();
            String status = r.param("applyOrderStatus");
            JsonArray rows = new JsonArray();
            JsonArray all = d.table("guideAppointments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                if (o.get("userId").equals(u.get("id"))
                        && (status.isEmpty() || "0".equals(status) || status.equals(o.get("applyOrderStatus").getAsString()))) {
                    rows.add(o);
                }
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });

        b.on("saveGuideAppointment", r -> {
            JsonObject u = r.user();
            long start = Data.num(r.param("appointmentStartTime"), 0);
            long end = Data.num(r.param("appointmentEndTime"), 0);
            JsonObject item = d.find("guideItems", "itemId", r.param("trainItemId"));
            if (start == 0 || end < start) {
                throw new Backend.Fail(3201, "请选择手术时间");
            }
            if (item == null) {
                throw new Backend.Fail(3202, "请选择手术名称");
            }
            if (d.find("guideEquipment", "equipmentId", r.param("equipmentId")) == null) {
                throw new Backend.Fail(3203, "请选择教学设备");
            }
            String names = "";
            for (String id : r.param("guideTrainer").split(",")) {
                JsonObject trainer = d.find("guideTrainers", "id", id);
                if (trainer != null) {
                    names += (names.isEmpty() ? "" : ",") + trainer.get("trueName").getAsString();
                }
            }
            if (names.isEmpty()) {
                throw new Backend.Fail(3204, "请选择指导专家");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
            JsonObject row = new JsonObject();
            row.add("userId", u.get("id"));
            row.add("trainItemId", item.get("itemId"));
            row.add("trainItemTitle", item.get("itemTitle"));
            row.addProperty("applyOrderStatus", "1");
            row.addProperty("guideTrainer", r.param("guideTrainer"));
            row.addProperty("guideTeacher", names);
            row.addProperty("time", day.format(new Date(start * 1000)) + "-" + hour.format(new Date(end * 1000)));
            row.addProperty("equipmentId", r.param("equipmentId"));
            row.addProperty("guideImg", r.param("guideImg"));
            row.addProperty("guideComment", base64(r.param("guideComment")));
            row.addProperty("trainComment", r.param("trainComment"));
            row.addProperty("applyOrderNote", base64(r.param("applyOrderNote")));
            row.addProperty("xyAccountId", "");
            d.insert("guideAppointments", row);
            row.addProperty("url", b.url() + "pages/guide" + row.get("id").getAsString() + ".html");
            return Backend.ok("提交成功", null);
        });

        // Dictionaries: the same for everyone (the app sends the token it read at start).
        b.on("getTrainingSubject", r -> {
            JsonObject data = new JsonObject();
            data.add("subjectList", d.table("guideSubjects"));
            return Backend.ok("获取成功", data);
        });

        b.on("getGuideEquipment", r -> {
            JsonObject data = new JsonObject();
            data.add("equipmentList", d.table("guideEquipment"));
            return Backend.ok("获取成功", data);
        });

        b.on("getGuideTrainer", r -> {
            r.user();
            JsonObject data = new JsonObject();
            data.add("list", d.table("guideTrainers"));
            return Backend.ok("获取成功", data);
        });

        // The department's surgeries whose title holds the search keys.
        b.on("getGuideItem", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : d.table("guideItems")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("subjectId").getAsString().equals(r.param("subjectId"))
                        && o.get("itemTitle").getAsString().contains(r.param("keys"))) {
                    list.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("itemList", list);
            return Backend.ok("获取成功", data);
        });

        // The code a request's meeting is watched with.
        b.on("learnerStartWatch", r -> {
            r.user();
            JsonObject meeting = r.param("XyAccountId").isEmpty() ? null
                    : d.find("guideAppointments", "xyAccountId", r.param("XyAccountId"));
            if (meeting == null || !meeting.has("meetingRoomNumber")) {
                throw new Backend.Fail(3205, "观摩密码错误");
            }
            JsonObject data = new JsonObject();
            data.add("meetingRoomNumber", meeting.get("meetingRoomNumber"));
            return Backend.ok("获取成功", data);
        });
    }

    private static String base64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
