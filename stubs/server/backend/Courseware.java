/*
 * Part of the backend stand-in (see Backend): the courseware library of the type-0 home. Topics
 * (features) sorted into two-level categories (featureTypes) and related to each other, the
 * sub-types of a topic's courseware (featureSunTypes), the topic, courseware and search lists, and
 * the operative videos ("pai", the coursewares whose departType isn't 0) with their own categories
 * (paiFeatureTypes). The coursewares are the rows that the players read (see Players); a locked
 * one (coursewareIspayd "1") that the user hasn't been granted comes without its videos.
 * Category id "0" is the "all" entry at either level.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Courseware {

    static void register(Backend b) {
        Data d = b.data;

        b.on("featureType", r -> labels(d, "featureTypes", r));
        b.on("paiFeatureType", r -> labels(d, "paiFeatureTypes", r));
        b.on("featureSunType", r -> labels(d, "featureSunTypes", r));

        b.on("featureList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject f : features(d, r.param("keyWord"))) {
                if ((r.param("type").isEmpty() || r.param("type").equals(f.get("featureType").getAsString()))
                        && (r.param("relateId").isEmpty() || f.getAsJsonArray("relateIds").contains(new JsonPrimitive(r.param("relateId"))))
                        && inLevels(f, r.param("levelOne"), r.param("levelTwo"))) {
                    rows.add(feature(d, f));
                }
            }
            return Backend.ok("", Data.page(rows, r));
        });

        b.on("coursewareList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : d.table("coursewares")) {
                JsonObject c = e.getAsJsonObject();
                if (r.param("featureId").equals(text(c, "featureId"))
                        && (all(r.param("featureSunType")) || r.param("featureSunType").equals(text(c, "featureSunType")))
                        && (all(r.param("ispayd")) || r.param("ispayd").equals(text(c, "coursewareIspayd")))) {
                    rows.add(c);
                }
            }
            return Backend.ok("", Data.page(items(rows, r.param("orderType")), r));
        });

        b.on("paiCoursewareList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : d.table("coursewares")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("departType").getAsInt() != 0 && inLevels(c, r.param("levelOne"), r.param("levelTwo"))) {
                    rows.add(c);
                }
            }
            return Backend.ok("", Data.page(items(rows, r.param("orderType")), r));
        });

        b.on("search", r -> {
            String keyWord = r.param("keyWord");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : d.table("coursewares")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("departType").getAsInt() == 0 && c.get("coursewareTitle").getAsString().contains(keyWord)) {
                    rows.add(c);
                }
            }
            JsonObject data = Data.page(items(rows, "0"), r);
            List<JsonObject> found = features(d, keyWord);
            JsonArray featureList = new JsonArray();
            for (int i = 0; i < Math.min(3, found.size()); i++) {
                featureList.add(feature(d, found.get(i)));
            }
            data.add("featureList", featureList);
            data.addProperty("featureCount", found.size());
            return Backend.ok("", data);
        });
    }

    /** The courseware as the user sees it in a player: a locked one not granted to the user keeps its videos back. */
    static JsonObject seenBy(Data d, JsonObject c, JsonObject user) {
        JsonObject copy = c.deepCopy();
        if ("1".equals(text(c, "coursewareIspayd")) && !"1".equals(text(c, "paydCourseIsFree"))) {
            boolean granted = false;
            for (JsonElement e : d.table("coursewarePurchases")) {
                JsonObject p = e.getAsJsonObject();
                granted |= p.get("coursewareId").getAsString().equals(text(c, "coursewareId"))
                        && p.get("userId").getAsInt() == user.get("id").getAsInt()
                        && p.has("granted") && p.get("granted").getAsBoolean();
            }
            if (granted) {
                copy.addProperty("coursewareIspayd", "3");
            } else {
                for (JsonElement e : copy.getAsJsonArray("list")) {
                    e.getAsJsonObject().remove("coursewareMenuVideoId");
                }
            }
        }
        return copy;
    }

    private static JsonObject labels(Data d, String table, Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.table(table)) {
            if (r.param("type").equals(text(e.getAsJsonObject(), "type"))) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Backend.ok("", data);
    }

    private static List<JsonObject> features(Data d, String keyWord) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : d.table("features")) {
            if (e.getAsJsonObject().get("featureTitle").getAsString().contains(keyWord)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** A topic as the lists show it, with the number of its coursewares. */
    private static JsonObject feature(Data d, JsonObject f) {
        int count = 0;
        for (JsonElement e : d.table("coursewares")) {
            count += f.get("featureId").getAsString().equals(text(e.getAsJsonObject(), "featureId")) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"featureId", "featureTitle", "featureImg", "featureTag", "featureType"}) {
            o.add(key, f.get(key));
        }
        o.addProperty("featureVideoNum", String.valueOf(count));
        return o;
    }

    /** The coursewares as list rows, in seed order ("0"), newest first ("1") or most viewed first ("2"). */
    private static JsonArray items(List<JsonObject> rows, String orderType) {
        if ("1".equals(orderType)) {
            rows.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
        } else if ("2".equals(orderType)) {
            rows.sort(Comparator.comparingInt((JsonObject c) -> Data.num(c.get("coursewareviewNum").getAsString(), 0)).reversed());
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.add("coursewareId", c.get("coursewareId"));
            o.add("coursewaTtitle", c.get("coursewareTitle"));
            o.add("coursewarDuration", c.get("coursewarDuration"));
            o.add("coursewarImg", c.get("coursewareImg"));
            o.add("coursewarTag", c.get("coursewarTag"));
            o.addProperty("coursewareIspayd", c.get("coursewareIspayd").getAsInt());
            o.add("paydCourseIsFree", c.get("paydCourseIsFree"));
            list.add(o);
        }
        return list;
    }

    /** Within the chosen category: "0" or nothing at the first level is all; at the second, the whole first. */
    private static boolean inLevels(JsonObject row, String levelOne, String levelTwo) {
        if (all(levelOne)) {
            return true;
        }
        return levelOne.equals(text(row, "levelOne")) && (all(levelTwo) || levelTwo.equals(text(row, "levelTwo")));
    }

    private static boolean all(String value) {
        return value.isEmpty() || "0".equals(value);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
