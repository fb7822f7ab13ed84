/*
 * Part of the backend stand-in (see Backend): the appointment centre. The centre's settings
 * (appointmentCentre), its machines (appointmentEquipment), the bookable items with their module
 * stock (appointmentItems), the courses a user must finish before booking
 * (appointmentPrerequisites) and the bookings (appointmentBookings: one item on one machine on one
 * day, in 30-minute slots; "pending" while in the user's open order, "ordered" once the order is
 * sent; a new order drops the pending ones of a left one). Bookable days are the two days after
 * today; a slot held by anyone is no longer free.
 * The screens of earlier versions get their shapes from the same data: the item list with
 * tomorrow's free windows, the day view by dateTitle, and saveAppointmentItem (booked at once).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class Appointments {

    static final String[] AM = {"09:00", "09:30", "10:00", "10:30", "11:00", "11:30"};
    static final String[] PM = {"14:00", "14:30", "15:00", "15:30", "16:00", "16:30"};

    static void register(Backend b) {
        Data d = b.data;

        b.on("getAppointmentIndex", r -> index(d, r.user()));

        // The chooser's first request starts a new order: the user's pending bookings are of an order
        // left or run out (an open order's screens don't send this request), so they go.
        b.on("getAppointmentItem", r -> {
            JsonObject u = r.user();
            for (JsonObject booking : bookings(d, u)) {
                if ("pending".equals(booking.get("status").getAsString())) {
                    d.table("appointmentBookings").remove(booking);
                }
            }
            JsonObject pre = d.find("appointmentPrerequisites", "userId", u.get("id").getAsString());
            if (pre != null && !pre.get("finished").getAsBoolean()) {
                JsonObject data = new JsonObject();
                data.addProperty("curriculumId", pre.get("curriculumId").getAsString());
                data.addProperty("curriculumTitle", pre.get("curriculumTitle").getAsString());
                JsonObject answer = Backend.ok("请先完成" + pre.get("curriculumTitle").getAsString() + "的学习再预约", data);
                answer.addProperty("code", 6003);
                return answer;
            }
            return Backend.ok("", items(d, u));
        });

        b.on("getItemExamInfo", r -> {
            JsonObject u = r.user();
            JsonObject item = d.byId("appointmentItems", r.param("itemId"));
            if (item.has("requiredItemId")) {
                String required = item.get("requiredItemId").getAsString();
                for (JsonObject booking : bookings(d, u)) {
                    if (booking.get("itemId").getAsString().equals(required) && booking.get("applyOrderStatus").getAsInt() == 2) {
                        return Backend.ok("", null);
                    }
                }
                throw new Backend.Fail(4000, "请先完成「" + d.byId("appointmentItems", required).get("itemTitle").getAsString() + "」的训练再预约考核");
            }
            return Backend.ok("", null);
        });

        b.on("getAppointmentTime", r -> {
            JsonObject u = r.user();
            if (r.param("itemId").isEmpty()) {
                return Backend.ok("", dayTimes(d, u, r.param("dateTitle")));
            }
            return Backend.ok("", times(d, u, d.byId("appointmentItems", r.param("itemId"))));
        });

        // The earlier booking flow: items booked straight into a time window of tomorrow.
        b.on("saveAppointmentItem", r -> {
            JsonObject u = r.user();
            String date = LocalDate.now().plusDays(1).toString();
            List<String> all = allSlots();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.param("itemList")).getAsJsonArray()) {
                JsonObject chosen = e.getAsJsonObject();
                JsonObject item = d.byId("appointmentItems", chosen.get("trainItemId").getAsString());
                int window = chosen.get("appointmentTimeId").getAsInt();
                JsonObject equipment = d.byId("appointmentEquipment", String.valueOf(window / 100));
                int first = window % 100;
                long help = chosen.get("helpStartTime").getAsLong();
                for (int i = 0; help > 0 && i < all.size(); i++) {
                    if (epoch(date, all.get(i)) <= help) {
                        first = i;
                    }
                }
                if (window % 100 >= all.size() || slotStatus(d, u, date, equipment.get("id").getAsInt(), all.get(window % 100), null) != 2) {
                    throw new Backend.Fail(6002, "预约时间已过，请重新预约");
                }
                int count = (int) Math.ceil(chosen.get("appointmentLeastTime").getAsInt() * Math.max(1, chosen.get("moduleNum").getAsInt()) / 30.0);
                JsonArray slots = new JsonArray();
                for (int i = first; i < first + count; i++) {
                    if (i >= all.size() || slotStatus(d, u, date, equipment.get("id").getAsInt(), all.get(i), null) != 2) {
                        throw new Backend.Fail(4000, "所选时间段已约满，请重新选择");
                    }
                    slots.add(all.get(i));
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", u.get("id").getAsInt());
                row.addProperty("itemId", item.get("id").getAsInt());
                row.addProperty("equipmentId", equipment.get("id").getAsInt());
                row.addProperty("date", date);
                row.add("slots", slots);
                row.addProperty("status", "ordered");
                row.addProperty("moduleNum", chosen.get("moduleNum").getAsInt());
                row.addProperty("oldModuleNum", 0);
                row.addProperty("isCorrect", chosen.get("isCorrect").getAsInt());
                row.addProperty("isReport", item.get("itemType").getAsInt() < 2 ? 0 : 1);
                row.addProperty("applyOrderStatus", 0);
                row.addProperty("realTrainTime", 0);
                row.addProperty("trainerName", "");
                rows.add(row);
            }
            if (rows.isEmpty()) {
                throw new Backend.Fail(4000, "请选择预约项目");
            }
            for (JsonObject row : rows) {
                d.insert("appointmentBookings", row);
            }
            return Backend.ok("预约成功", null);
        });

        b.on("saveAppointmentTime", r -> {
            JsonObject u = r.user();
            JsonObject item = d.byId("appointmentItems", r.param("itemId"));
            JsonObject equipment = d.byId("appointmentEquipment", r.param("equipmentId"));
            int moduleNum = Data.num(r.param("moduleNum"), 0);
            if (moduleNum > item.get("newModuleNum").getAsInt()) {
                throw new Backend.Fail(4000, "库存不足");
            }
            JsonArray slots = new JsonArray();
            LocalDate date = null;
            for (JsonElement e : JsonParser.parseString(r.param("timeList")).getAsJsonArray()) {
                long start = e.getAsJsonObject().get("appointmentStartTime").getAsLong();
                long end = e.getAsJsonObject().get("appointmentEndTime").getAsLong();
                for (long t = start; t < end; t += 1800) {
                    LocalDateTime at = Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDateTime();
                    if (date != null && !date.equals(at.toLocalDate())) {
                        throw new Backend.Fail(4000, "请选择同一天的时间段");
                    }
                    date = at.toLocalDate();
                    slots.add(at.toLocalTime().toString());
                }
            }
            if (date == null || !bookableDays().contains(date)) {
                throw new Backend.Fail(4000, "请选择可预约的时间段");
            }
            JsonObject own = null;
            for (JsonObject booking : bookings(d, u)) {
                if ("pending".equals(booking.get("status").getAsString())) {
                    if (!booking.get("date").getAsString().equals(date.toString())) {
                        throw new Backend.Fail(4000, "一个预约单只能预约同一天的项目");
                    }
                    if (booking.get("itemId").getAsString().equals(item.get("id").getAsString())) {
                        own = booking;
                    }
                }
            }
            for (JsonElement slot : slots) {
                int status = slotStatus(d, u, date.toString(), equipment.get("id").getAsInt(), slot.getAsString(), own);
                if (status != 2) {
                    throw new Backend.Fail(4000, slot.getAsString() + "的时段已约满，请重新选择");
                }
            }
            if (own != null) {
                d.table("appointmentBookings").remove(own);
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", u.get("id").getAsInt());
            row.addProperty("itemId", item.get("id").getAsInt());
            row.addProperty("equipmentId", equipment.get("id").getAsInt());
            row.addProperty("date", date.toString());
            row.add("slots", slots);
            row.addProperty("status", "pending");
            row.addProperty("moduleNum", moduleNum);
            row.addProperty("oldModuleNum", Data.num(r.param("oldModuleNum"), 0));
            row.addProperty("isCorrect", 0);
            row.addProperty("isReport", item.get("itemType").getAsInt() < 2 ? 0 : 1);
            row.addProperty("applyOrderStatus", 0);
            row.addProperty("realTrainTime", 0);
            row.addProperty("trainerName", "");
            d.insert("appointmentBookings", row);
            return Backend.ok("已加入预约单", null);
        });

        b.on("saveAppointmentOrder", r -> {
            JsonObject u = r.user();
            List<JsonObject> pending = new ArrayList<>();
            for (JsonObject booking : bookings(d, u)) {
                if ("pending".equals(booking.get("status").getAsString())) {
                    pending.add(booking);
                }
            }
            if (pending.isEmpty()) {
                throw new Backend.Fail(4000, "预约单已失效，请重新选择");
            }
            JsonArray correct = r.param("correctList").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("correctList")).getAsJsonArray();
            for (JsonObject booking : pending) {
                booking.addProperty("status", "ordered");
                for (JsonElement c : correct) {
                    if (c.getAsJsonObject().get("itemId").getAsString().equals(booking.get("itemId").getAsString())) {
                        booking.addProperty("isCorrect", c.getAsJsonObject().get("isCorrect").getAsInt());
                    }
                }
            }
            return Backend.ok("预约成功", null);
        });

        b.on("cancelAppointment", r -> {
            JsonObject u = r.user();
            String type = r.param("type");
            Iterator<JsonElement> it = d.table("appointmentBookings").iterator();
            int removed = 0;
            while (it.hasNext()) {
                JsonObject booking = it.next().getAsJsonObject();
                if (booking.get("userId").getAsInt() != u.get("id").getAsInt()) {
                    continue;
                }
                boolean pending = "pending".equals(booking.get("status").getAsString());
                boolean match;
                if ("1".equals(type)) {
                    match = pending && booking.get("itemId").getAsString().equals(r.param("itemId"));
                } else if ("0".equals(type)) {
                    match = !pending && booking.get("date").getAsString().equals(r.param("timeTitle")) && cancellable(booking);
                } else if ("3".equals(type)) {
                    match = !pending && booking.get("id").getAsString().equals(r.param("appointmentItemId")) && cancellable(booking);
                } else {
                    throw new Backend.Fail(4000, "不支持的取消方式");
                }
                if (match) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) {
                throw new Backend.Fail(4004, "没有可取消的预约");
            }
            return Backend.ok("取消成功", null);
        });

        b.on("cancelAppointmentTeach", r -> {
            JsonObject booking = ownBooking(d, r.user(), r.param("appointmentItemId"));
            if (booking.get("isCorrect").getAsInt() != 1) {
                throw new Backend.Fail(4000, "该预约没有纠偏服务");
            }
            booking.addProperty("isCorrect", 0);
            return Backend.ok("已取消纠偏服务", null);
        });

        b.on("reportModuleNumber", r -> {
            JsonObject booking = ownBooking(d, r.user(), r.param("appointmentItemId"));
            if (booking.get("isReport").getAsInt() == 1) {
                throw new Backend.Fail(4000, "该项目已排号");
            }
            int n = Data.num(r.param("moduleNumber"), -1);
            if (n < 0) {
                throw new Backend.Fail(4000, "模块数量不正确");
            }
            booking.addProperty("moduleNum", n);
            booking.addProperty("isReport", 1);
            return Backend.ok("排号成功", null);
        });
    }

    /** The two days after today, on which slots can be booked. */
    static List<LocalDate> bookableDays() {
        List<LocalDate> days = new ArrayList<>();
        days.add(LocalDate.now().plusDays(1));
        days.add(LocalDate.now().plusDays(2));
        return days;
    }

    static List<JsonObject> bookings(Data d, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.table("appointmentBookings")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject ownBooking(Data d, JsonObject user, String id) {
        JsonObject booking = d.byId("appointmentBookings", id);
        if (booking.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return booking;
    }

    /** An ordered booking can be cancelled while its day is still ahead and it hasn't started. */
    private static boolean cancellable(JsonObject booking) {
        return LocalDate.parse(booking.get("date").getAsString()).isAfter(LocalDate.now())
                && booking.get("applyOrderStatus").getAsInt() == 0;
    }

    /** 0 past, 1 held by someone else on this machine, 2 free, 3 held by the user (else than skip). */
    static int slotStatus(Data d, JsonObject user, String date, int equipmentId, String slot, JsonObject skip) {
        if (!LocalDate.parse(date).isAfter(LocalDate.now())) {
            return 0;
        }
        int status = 2;
        for (JsonElement e : d.table("appointmentBookings")) {
            JsonObject booking = e.getAsJsonObject();
            if (booking == skip || !booking.get("date").getAsString().equals(date) || !holds(booking, slot)) {
                continue;
            }
            if (booking.get("userId").getAsInt() == user.get("id").getAsInt()) {
                return 3;
            }
            if (booking.get("equipmentId").getAsInt() == equipmentId) {
                status = 1;
            }
        }
        return status;
    }

    private static boolean holds(JsonObject booking, String slot) {
        for (JsonElement s : booking.getAsJsonArray("slots")) {
            if (s.getAsString().equals(slot)) {
                return true;
            }
        }
        return false;
    }

    static long epoch(String date, String time) {
        return LocalDate.parse(date).atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static String slotTitle(String slot) {
        return slot + "-" + LocalTime.parse(slot).plusMinutes(30);
    }

    static String dayTitle(String date) {
        return date + " " + LocalDate.parse(date).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA);
    }

    private static JsonObject index(Data d, JsonObject u) {
        JsonObject centre = d.root.getAsJsonObject("appointmentCentre");
        JsonObject data = new JsonObject();
        data.addProperty("canAddOrder", 1);
        data.addProperty("orderType", centre.get("orderType").getAsInt());
        data.addProperty("orderPhone", centre.get("orderPhone").getAsString());
        data.addProperty("orderTag", centre.get("orderTag").getAsString());
        boolean special = false;
        for (JsonElement id : centre.getAsJsonArray("specialLearnerIds")) {
            special |= id.getAsInt() == u.get("id").getAsInt();
        }
        data.addProperty("isSpecialLearner", special ? 1 : 0);
        data.addProperty("appointmentId", centre.get("appointmentId").getAsString());
        data.addProperty("trainCenterName", centre.get("trainCenterName").getAsString());
        data.addProperty("appointmentNotice", centre.get("appointmentNotice").getAsString());
        data.addProperty("appointmentStatus", centre.get("appointmentStatus").getAsInt());
        // Days in date order, each with the user's sent bookings.
        List<String> dates = new ArrayList<>();
        for (JsonObject booking : bookings(d, u)) {
            String date = booking.get("date").getAsString();
            if ("ordered".equals(booking.get("status").getAsString()) && !dates.contains(date)) {
                dates.add(date);
            }
        }
        dates.sort(null);
        int unreported = 0;
        JsonArray days = new JsonArray();
        for (String date : dates) {
            boolean history = !LocalDate.parse(date).isAfter(LocalDate.now());
            JsonArray itemList = new JsonArray();
            boolean dayCancellable = false;
            for (JsonObject booking : bookings(d, u)) {
                if (!"ordered".equals(booking.get("status").getAsString()) || !booking.get("date").getAsString().equals(date)) {
                    continue;
                }
                JsonObject item = d.byId("appointmentItems", booking.get("itemId").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("appointmentItemId", booking.get("id").getAsInt());
                row.addProperty("trainItemTitle", item.get("itemTitle").getAsString());
                row.addProperty("moduleNum", booking.get("moduleNum").getAsInt());
                row.addProperty("splitStatus", item.get("splitStatus").getAsInt());
                row.addProperty("isCorrect", booking.get("isCorrect").getAsInt());
                row.addProperty("appointmentType", item.get("itemType").getAsInt());
                JsonArray slots = booking.getAsJsonArray("slots");
                row.addProperty("helpStartTime", slots.size() > 0 ? slots.get(0).getAsString() : "");
                row.addProperty("expectTrainTime", 30 * slots.size());
                row.addProperty("realTrainTime", booking.get("realTrainTime").getAsInt());
                row.addProperty("trainerName", booking.get("trainerName").getAsString());
                row.addProperty("equipmentTitle", d.byId("appointmentEquipment", booking.get("equipmentId").getAsString()).get("equipmentTitle").getAsString());
                row.addProperty("applyOrderStatus", booking.get("applyOrderStatus").getAsInt());
                row.addProperty("isReport", booking.get("isReport").getAsInt());
                row.addProperty("itemCancelStatus", cancellable(booking) ? 1 : 0);
                JsonArray titles = new JsonArray();
                for (JsonElement s : slots) {
                    titles.add(slotTitle(s.getAsString()));
                }
                row.add("timeTitle", titles);
                itemList.add(row);
                dayCancellable |= cancellable(booking);
                if (history && booking.get("isReport").getAsInt() == 0) {
                    unreported++;
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("timeTitle", dayTitle(date));
            day.addProperty("timeCansel", date);
            day.addProperty("timeIsHistory", history ? 1 : 0);
            day.addProperty("dateCancelStatus", dayCancellable ? 1 : 0);
            day.add("itemList", itemList);
            days.add(day);
        }
        data.addProperty("hasUnReport", unreported > 0 ? 1 : 0);
        data.add("list", days);
        return Backend.ok("", data);
    }

    /**
     * The bookable items by group, in both shapes the app reads: list/itemList (the booking screen)
     * and itemList/list with the user's module count and tomorrow's free windows (the earlier flow).
     */
    private static JsonObject items(Data d, JsonObject u) {
        JsonObject centre = d.root.getAsJsonObject("appointmentCentre");
        JsonArray groups = new JsonArray();
        JsonArray legacy = new JsonArray();
        for (JsonElement e : d.table("appointmentItems")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject group = null;
            JsonObject legacyGroup = null;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getAsJsonObject().get("itemListTitle").getAsString().equals(item.get("itemListTitle").getAsString())) {
                    group = groups.get(i).getAsJsonObject();
                    legacyGroup = legacy.get(i).getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("itemListTitle", item.get("itemListTitle").getAsString());
                group.add("itemList", new JsonArray());
                groups.add(group);
                legacyGroup = new JsonObject();
                legacyGroup.addProperty("typeTitle", item.get("itemListTitle").getAsString());
                legacyGroup.add("list", new JsonArray());
                legacy.add(legacyGroup);
            }
            JsonObject row = item.deepCopy();
            row.addProperty("itemId", item.get("id").getAsInt());
            for (String key : new String[]{"id", "equipmentIds", "requiredItemId", "appointmentLeastTime", "appointmentAfterTime", "examLeastTime"}) {
                row.remove(key);
            }
            group.getAsJsonArray("itemList").add(row);
            JsonObject old = new JsonObject();
            old.addProperty("trainItemId", item.get("id").getAsInt());
            old.addProperty("trainItemTitle", item.get("itemTitle").getAsString());
            old.addProperty("helpStatus", item.get("helpStatus").getAsInt());
            old.addProperty("splitStatus", item.get("splitStatus").getAsInt());
            old.addProperty("appointmentType", Math.max(1, item.get("itemType").getAsInt()));
            old.addProperty("appointmentLeastTime", item.get("appointmentLeastTime").getAsLong());
            old.addProperty("appointmentAfterTime", item.get("appointmentAfterTime").getAsInt());
            old.addProperty("examLeastTime", item.get("examLeastTime").getAsInt());
            legacyGroup.getAsJsonArray("list").add(old);
        }
        JsonObject data = new JsonObject();
        data.addProperty("countdown", "900");
        data.addProperty("echo", centre.get("appointmentExplain").getAsString());
        data.add("list", groups);

        int used = 0;
        for (JsonObject booking : bookings(d, u)) {
            used += "ordered".equals(booking.get("status").getAsString()) ? booking.get("moduleNum").getAsInt() : 0;
        }
        data.addProperty("modularSum", centre.get("modularSum").getAsInt());
        data.addProperty("residueTimes", Math.max(0, centre.get("modularSum").getAsInt() - used));
        data.addProperty("trainType", 1);
        data.addProperty("equipmentType", 1);
        data.add("itemList", legacy);
        String date = LocalDate.now().plusDays(1).toString();
        List<String> all = allSlots();
        JsonArray windows = new JsonArray();
        for (JsonElement e : d.table("appointmentEquipment")) {
            JsonObject equipment = e.getAsJsonObject();
            int id = equipment.get("id").getAsInt();
            for (int i = 0; i < all.size(); i++) {
                if (slotStatus(d, u, date, id, all.get(i), null) != 2 || i > 0 && i != AM.length && slotStatus(d, u, date, id, all.get(i - 1), null) == 2) {
                    continue;
                }
                int end = i;
                while (end + 1 < all.size() && end + 1 != AM.length && slotStatus(d, u, date, id, all.get(end + 1), null) == 2) {
                    end++;
                }
                JsonObject w = new JsonObject();
                w.addProperty("appointmentTimeId", id * 100 + i);
                w.addProperty("timeTitle", all.get(i) + "-" + LocalTime.parse(all.get(end)).plusMinutes(30));
                w.addProperty("equipmentTitle", equipment.get("equipmentTitle").getAsString());
                w.addProperty("appointmentStartTime", epoch(date, all.get(i)));
                w.addProperty("appointmentEndTime", epoch(date, all.get(end)) + 1800);
                w.addProperty("diffTime", 30 * (end - i + 1));
                w.addProperty("timeType", equipment.get("kind").getAsInt());
                windows.add(w);
            }
        }
        data.add("timeList", windows);
        data.addProperty("dateTitle", date);
        int free = Math.max(0, centre.get("dailyMinutes").getAsInt() - minutesOn(d, u, date));
        data.addProperty("totalTimeLength", free);
        data.addProperty("baseTimeLength", free);
        data.addProperty("popTimeLength", free);
        return data;
    }

    static List<String> allSlots() {
        List<String> all = new ArrayList<>(Arrays.asList(AM));
        all.addAll(Arrays.asList(PM));
        return all;
    }

    private static int minutesOn(Data d, JsonObject u, String date) {
        int used = 0;
        for (JsonObject booking : bookings(d, u)) {
            if (booking.get("date").getAsString().equals(date)) {
                used += 30 * booking.getAsJsonArray("slots").size();
            }
        }
        return used;
    }

    /**
     * The earlier flows' day view: the next three days, and for the asked one (the first if none)
     * each half hour with the free machines of each kind (1 base, 2 POP) and the user's own bookings.
     */
    private static JsonObject dayTimes(Data d, JsonObject u, String dateTitle) {
        JsonArray dates = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            dates.add(LocalDate.now().plusDays(i).toString());
        }
        String date = dateTitle.isEmpty() ? dates.get(0).getAsString() : dateTitle;
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Backend.Fail(4000, "日期不正确");
        }
        JsonArray timeList = new JsonArray();
        for (String slot : allSlots()) {
            JsonArray base = new JsonArray();
            JsonArray pop = new JsonArray();
            boolean mine = false;
            for (JsonElement e : d.table("appointmentEquipment")) {
                JsonObject equipment = e.getAsJsonObject();
                int status = slotStatus(d, u, date, equipment.get("id").getAsInt(), slot, null);
                mine |= status == 3;
                if (status == 2) {
                    (equipment.get("kind").getAsInt() == 1 ? base : pop).add(equipment.get("id").getAsInt());
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("appointmentStartTime", String.valueOf(epoch(date, slot)));
            t.addProperty("appointmentEndTime", String.valueOf(epoch(date, slot) + 1800));
            t.addProperty("ApType", Arrays.asList(AM).contains(slot) ? 1 : 2);
            t.addProperty("overTime", LocalDate.parse(date).isAfter(LocalDate.now()) ? 0 : 1);
            t.addProperty("baseIsFree", base.size() > 0 ? 1 : 0);
            t.addProperty("popIsFree", pop.size() > 0 ? 1 : 0);
            t.add("baseEquipmentFree", base);
            t.add("popEquipmentFree", pop);
            t.addProperty("isSelfSplit", 1);
            t.addProperty("timeStatus", mine ? 1 : 0);
            t.addProperty("timeTitle", slotTitle(slot));
            timeList.add(t);
        }
        boolean trained = false;
        for (JsonObject booking : bookings(d, u)) {
            trained |= booking.get("date").getAsString().equals(date)
                    && d.byId("appointmentItems", booking.get("itemId").getAsString()).get("itemType").getAsInt() < 2;
        }
        JsonObject data = new JsonObject();
        data.add("date", dates);
        data.add("timeList", timeList);
        data.addProperty("lastAppointmentTrain", trained ? 1 : 0);
        return data;
    }

    /** The two bookable days, each with the item's machines and their slots as the user sees them. */
    private static JsonObject times(Data d, JsonObject u, JsonObject item) {
        JsonObject centre = d.root.getAsJsonObject("appointmentCentre");
        JsonArray days = new JsonArray();
        for (LocalDate day : bookableDays()) {
            String date = day.toString();
            int used = minutesOn(d, u, date);
            JsonArray equipmentList = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("equipmentIds")) {
                JsonObject equipment = d.byId("appointmentEquipment", id.getAsString());
                JsonArray timeList = new JsonArray();
                for (String[] half : new String[][]{AM, PM}) {
                    for (String slot : half) {
                        JsonObject t = new JsonObject();
                        t.addProperty("appointmentStartTime", epoch(date, slot));
                        t.addProperty("appointmentEndTime", epoch(date, slot) + 1800);
                        t.addProperty("appointmentStatus", slotStatus(d, u, date, id.getAsInt(), slot, null));
                        t.addProperty("timeTitle", slotTitle(slot));
                        t.addProperty("ApType", half == AM ? 1 : 2);
                        timeList.add(t);
                    }
                }
                JsonObject eq = new JsonObject();
                eq.addProperty("equipmentId", equipment.get("id").getAsInt());
                eq.addProperty("equipmentTitle", equipment.get("equipmentTitle").getAsString());
                eq.add("timeList", timeList);
                equipmentList.add(eq);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("weekTitle", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA));
            o.addProperty("dateTitle", date);
            o.addProperty("usableTime", Math.max(0, centre.get("dailyMinutes").getAsInt() - used));
            o.add("equipmentList", equipmentList);
            days.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("appointmentExplain", centre.get("appointmentExplain").getAsString());
        data.addProperty("opentExplain", centre.get("opentExplain").getAsString());
        data.add("list", days);
        return data;
    }
}
