/*
 * Part of the backend stand-in (see Backend): the training-module fridges. A fridge is a device and
 * isn't rebuilt: here it is plain state (stock per module, door open or shut, the open order). askopen
 * opens its door and pushes websocketType 2 with the order; takenOut stands in for the stock sensor
 * while the door is open (websocketType 5) and doorShut for the door sensor (websocketType 3). The
 * saves finish the order: stock, the user's reusable modules in hand, and the user's module records.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Modules {

    static void register(Backend b) {
        Data d = b.data;

        b.on("askopen", r -> {
            JsonObject u = r.user();
            JsonObject frig = d.find("frigs", "id", r.param("frigId"));
            if (frig == null) {
                throw new Backend.Fail(3301, "冰箱不存在");
            }
            if ("open".equals(frig.get("door").getAsString())) {
                throw new Backend.Fail(3302, "冰箱正在使用中，请稍候");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + (d.table("frigOrders").size() + 1));
            order.add("frigId", frig.get("id"));
            order.add("userId", u.get("id"));
            order.addProperty("openType", r.param("openType"));
            order.addProperty("openTime", System.currentTimeMillis());
            order.add("taken", new JsonObject());
            d.table("frigOrders").add(order);
            frig.addProperty("door", "open");
            frig.add("orderNo", order.get("orderNo"));
            JsonObject data = new JsonObject();
            data.add("frigId", frig.get("id"));
            data.add("frigTitle", frig.get("frigTitle"));
            data.add("frigType", frig.get("frigType"));
            data.add("orderNo", order.get("orderNo"));
            JsonObject opened = data.deepCopy();
            opened.remove("frigType");
            opened.addProperty("websocketType", 2);
            b.socket.push(opened.toString());
            return Backend.ok("开门中", data);
        });

        b.on("takeModule", r -> Backend.ok("获取成功", modules(d, order(d, r, false))));

        b.on("selfClose", r -> {
            JsonObject order = order(d, r, false);
            order.addProperty("failReason", r.param("failReason"));
            frig(d, order).addProperty("door", "shut");
            return Backend.ok("提交成功", null);
        });

        // The reusable modules' counts the user gave; the others are what the sensor counted.
        b.on("reuseModuleSave", r -> {
            JsonObject order = order(d, r, true);
            JsonObject frig = frig(d, order);
            JsonObject taken = order.getAsJsonObject("taken");
            for (JsonElement e : JsonParser.parseString(r.param("data")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                int n = Data.num(o.get("moduleNum").getAsString(), 0);
                if (n > stock(frig, o.get("moduleId").getAsString())) {
                    throw new Backend.Fail(3304, "模块库存不足");
                }
                taken.addProperty(o.get("moduleId").getAsString(), n);
            }
            JsonArray used = new JsonArray();
            for (String id : taken.keySet()) {
                int n = taken.get(id).getAsInt();
                if (n > 0) {
                    frig.getAsJsonObject("stock").addProperty(id, stock(frig, id) - n);
                    if (module(d, id).get("moduleType").getAsInt() == 1) {
                        hold(d, order, id, n);
                    }
                    used.add(use(d, id, n));
                }
            }
            finish(d, order, frig, used);
            return Backend.ok("提交成功", null);
        });

        b.on("outModuleSuccess", r -> {
            JsonObject order = order(d, r, false);
            JsonArray groups = new JsonArray();
            for (int type = 1; type >= 0; type--) {
                JsonArray childList = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("moduleList")) {
                    JsonObject used = e.getAsJsonObject();
                    if (used.get("moduleType").getAsInt() == type) {
                        childList.add(child(used));
                    }
                }
                if (childList.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("listTitle", type == 1 ? "可复用模块" : "耗材模块");
                    group.add("childList", childList);
                    groups.add(group);
                }
            }
            JsonObject data = new JsonObject();
            data.add("record", record(order));
            data.add("list", groups);
            return Backend.ok("获取成功", data);
        });

        // The reusable modules the user has in hand.
        b.on("backModule", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : d.table("moduleHoldings")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("userId").equals(u.get("id")) && h.get("num").getAsInt() > 0) {
                    JsonObject row = new JsonObject();
                    row.add("moduleId", h.get("moduleId"));
                    row.add("moduleTitle", module(d, h.get("moduleId").getAsString()).get("moduleTitle"));
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Backend.ok("获取成功", data);
        });

        // Answers the put-back's summary, which the app shows as it is.
        b.on("backModuleSave", r -> {
            JsonObject order = order(d, r, true);
            JsonObject frig = frig(d, order);
            JsonArray used = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.param("data")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = o.get("moduleId").getAsString();
                int n = o.get("moduleNum").getAsInt();
                if (n > 0) {
                    if (!hold(d, order, id, -n)) {
                        throw new Backend.Fail(3305, "放回数量超过取用数量");
                    }
                    frig.getAsJsonObject("stock").addProperty(id, stock(frig, id) + n);
                    used.add(use(d, id, n));
                }
            }
            finish(d, order, frig, used);
            JsonArray list = new JsonArray();
            for (JsonElement e : used) {
                list.add(child(e.getAsJsonObject()));
            }
            JsonObject data = new JsonObject();
            data.add("record", record(order));
            data.add("list", list);
            return Backend.ok("提交成功", data);
        });

        // The user's records, newest first (the app sends no token parameter, only its header).
        b.on("moduleRecord", r -> {
            JsonObject u = r.user();
            JsonArray all = d.table("moduleRecords");
            JsonArray rows = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("userId").equals(u.get("id"))) {
                    rows.add(all.get(i));
                }
            }
            return Backend.ok("获取成功", Data.page(rows, r));
        });
    }

    /** Stands in for the fridge's stock sensor: with its door open, n of the module were taken out. */
    public static void takenOut(Backend b, String frigId, String moduleId, int n) {
        synchronized (b.data) {
            JsonObject frig = b.data.find("frigs", "id", frigId);
            JsonObject order = b.data.find("frigOrders", "orderNo", frig.get("orderNo").getAsString());
            JsonObject taken = order.getAsJsonObject("taken");
            taken.addProperty(moduleId, (taken.has(moduleId) ? taken.get(moduleId).getAsInt() : 0) + n);
            JsonObject message = modules(b.data, order);
            message.addProperty("websocketType", 5);
            b.socket.push(message.toString());
        }
    }

    /** Stands in for the door sensor: the user shut the fridge's door. */
    public static void doorShut(Backend b, String frigId) {
        synchronized (b.data) {
            b.data.find("frigs", "id", frigId).addProperty("door", "shut");
            b.socket.push("{\"websocketType\":3}");
        }
    }

    /** The request's order of this user; a save needs it still open and the door shut. */
    private static JsonObject order(Data d, Req r, boolean saving) {
        JsonObject u = r.user();
        JsonObject order = d.find("frigOrders", "orderNo", r.param("orderNo"));
        if (order == null || !order.get("userId").equals(u.get("id"))) {
            throw new Backend.Fail(3303, "订单不存在");
        }
        if (saving && (order.has("moduleList") || "open".equals(frig(d, order).get("door").getAsString()))) {
            throw new Backend.Fail(3306, order.has("moduleList") ? "订单已完成" : "请先关闭冰箱门");
        }
        return order;
    }

    private static JsonObject frig(Data d, JsonObject order) {
        return d.find("frigs", "id", order.get("frigId").getAsString());
    }

    private static JsonObject module(Data d, String id) {
        return d.byId("modules", id);
    }

    private static int stock(JsonObject frig, String moduleId) {
        JsonObject stock = frig.getAsJsonObject("stock");
        return stock.has(moduleId) ? stock.get(moduleId).getAsInt() : 0;
    }

    /** The take screen's lists: today's booked modules, and every module the fridge holds. */
    private static JsonObject modules(Data d, JsonObject order) {
        JsonObject frig = frig(d, order);
        JsonObject taken = order.getAsJsonObject("taken");
        JsonArray todayList = new JsonArray();
        JsonArray outList = new JsonArray();
        for (String id : frig.getAsJsonObject("stock").keySet()) {
            JsonObject m = module(d, id);
            int booked = 0;
            for (JsonElement e : d.table("moduleBookings")) {
                JsonObject booking = e.getAsJsonObject();
                if (booking.get("userId").equals(order.get("userId")) && id.equals(booking.get("moduleId").getAsString())) {
                    booked += booking.get("total").getAsInt();
                }
            }
            if (booked > 0) {
                JsonObject today = new JsonObject();
                today.add("moduleTitle", m.get("moduleTitle"));
                today.addProperty("moduleId", id);
                today.add("position", m.get("position"));
                today.addProperty("total", booked);
                today.addProperty("surplus", stock(frig, id));
                todayList.add(today);
            }
            JsonObject out = new JsonObject();
            out.add("moduleTitle", m.get("moduleTitle"));
            out.addProperty("moduleId", id);
            out.add("position", m.get("position"));
            out.addProperty("appointmentNum", booked);
            out.add("moduleType", m.get("moduleType"));
            out.addProperty("surplus", stock(frig, id));
            out.addProperty("outNum", taken.has(id) ? taken.get(id).getAsInt() : 0);
            outList.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("todayList", todayList);
        data.add("outList", outList);
        return data;
    }

    /** Adds n (or takes -n) to the user's reusable modules in hand; false if there are too few. */
    private static boolean hold(Data d, JsonObject order, String moduleId, int n) {
        JsonObject held = null;
        for (JsonElement e : d.table("moduleHoldings")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("userId").equals(order.get("userId")) && moduleId.equals(h.get("moduleId").getAsString())) {
                held = h;
            }
        }
        int now = held == null ? 0 : held.get("num").getAsInt();
        if (now + n < 0) {
            return false;
        }
        if (held == null) {
            held = new JsonObject();
            held.add("userId", order.get("userId"));
            held.addProperty("moduleId", moduleId);
            d.table("moduleHoldings").add(held);
        }
        held.addProperty("num", now + n);
        return true;
    }

    private static JsonObject use(Data d, String moduleId, int n) {
        JsonObject m = module(d, moduleId);
        JsonObject used = new JsonObject();
        used.addProperty("useNum", String.valueOf(n));
        used.add("moduleTitle", m.get("moduleTitle"));
        used.add("moduleType", m.get("moduleType"));
        return used;
    }

    private static JsonObject child(JsonObject used) {
        JsonObject c = new JsonObject();
        c.add("moduleTitle", used.get("moduleTitle"));
        c.add("moduleNum", used.get("useNum"));
        return c;
    }

    /** Closes the order and writes the user's module record. */
    private static void finish(Data d, JsonObject order, JsonObject frig, JsonArray used) {
        order.addProperty("closeTime", System.currentTimeMillis());
        order.add("moduleList", used);
        frig.addProperty("orderNo", "");
        JsonObject record = new JsonObject();
        record.add("userId", order.get("userId"));
        record.add("frigTitle", frig.get("frigTitle"));
        record.addProperty("userTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.get("openTime").getAsLong())));
        record.add("trainCenterTitle", frig.get("trainCenterTitle"));
        JsonArray moduleList = new JsonArray();
        for (JsonElement e : used) {
            JsonObject m = new JsonObject();
            m.add("useNum", e.getAsJsonObject().get("useNum"));
            m.add("moduleTitle", e.getAsJsonObject().get("moduleTitle"));
            moduleList.add(m);
        }
        record.add("moduleList", moduleList);
        d.insert("moduleRecords", record);
    }

    /** When the door opened, and how long it stayed open. */
    private static JsonObject record(JsonObject order) {
        long open = order.get("openTime").getAsLong();
        long seconds = order.has("closeTime") ? (order.get("closeTime").getAsLong() - open) / 1000 : 0;
        JsonObject record = new JsonObject();
        record.addProperty("placeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(open)));
        record.addProperty("duration", seconds / 60 + "分" + seconds % 60 + "秒");
        return record;
    }
}
