/*
 * Part of the backend stand-in (see Backend): its data in memory, loaded at start from
 * stubs/server/seed.json ("{base}" there becomes the stand-in's own URL), with the shared code for
 * lists, details and saves, and the login state (tokens, SMS codes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Data {

    public final JsonObject root;
    /** token -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    public final Map<String, String> sms = new HashMap<>();
    /** phones whose SMS code was checked, so that login may set their password */
    public final Set<String> verified = new HashSet<>();
    /** web/desktop login codes confirmed by a scan: code -> user id */
    public final Map<String, Integer> scanLogins = new HashMap<>();
    /** files uploaded to the stand-in: path under its URL -> bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load(String base) {
        try {
            Path seed = Paths.get(System.getProperty("basedir", "."), "stubs/server/seed.json");
            String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
            return new Data(JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JsonArray table(String name) {
        return root.getAsJsonArray(name);
    }

    /** The first row whose key has the given value (compared as text), or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Detail by id; a missing one answers an error. */
    public JsonObject byId(String table, String id) {
        JsonObject o = find(table, "id", id);
        if (o == null) {
            throw new Backend.Fail(4004, "数据不存在");
        }
        return o;
    }

    /** Saves a new row under the next free id. */
    public JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    /** One page of rows as the app reads it: list, total, last_page (page 1-based, limit 10 if unset). */
    public static JsonObject page(JsonArray rows, Req r) {
        int page = Math.max(1, num(r.param("page"), 1));
        int limit = Math.max(1, num(r.param("limit"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            list.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", rows.size());
        o.addProperty("current_page", page);
        o.addProperty("last_page", Math.max(1, (rows.size() + limit - 1) / limit));
        return o;
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public JsonObject userOf(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : find("users", "id", String.valueOf(id));
    }

    /** Issues a new login token for the user. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    /** Makes a random six-digit code for the phone and sends it, to the stand-in's log. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        Backend.log("SMS to " + phone + ": 您的验证码是" + code);
        return code;
    }
}
