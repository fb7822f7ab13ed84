/*
 * Part of the backend stand-in (see Backend): the account endpoints (SMS code login, password,
 * tokens, log out, account cancellation, device reports, version check) and getUserInfo.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.UUID;

class Accounts {

    static void register(Backend b) {
        Data d = b.data;

        b.on("sendSms", r -> {
            // Type 3 (change phone) also goes to the new number, which no account holds yet.
            if ("3".equals(r.param("type")) && d.find("users", "userPhone", r.param("userphone")) == null) {
                d.sendSms(r.param("userphone"));
                return Backend.ok("发送成功", null);
            }
            JsonObject u = account(d, r.param("userphone"));
            d.sendSms(u.get("userPhone").getAsString());
            return Backend.ok("发送成功", null);
        });

        // The new phone number of NewNumActivity, checked with the code sent to it.
        b.on("updatePhone", r -> {
            JsonObject u = r.user();
            String phone = r.param("userphone");
            String code = d.sms.get(phone);
            if (code == null || !code.equals(r.param("smsno"))) {
                throw new Backend.Fail(3002, "验证码错误");
            }
            if (d.find("users", "userPhone", phone) != null) {
                throw new Backend.Fail(3010, "该手机号已注册");
            }
            d.sms.remove(phone);
            u.addProperty("userPhone", phone);
            return Backend.ok("修改成功", null);
        });

        b.on("saveOpinion", r -> {
            JsonObject u = r.user();
            if (r.param("content").isEmpty()) {
                throw new Backend.Fail(3011, "请填写反馈内容");
            }
            JsonObject row = new JsonObject();
            row.add("userId", u.get("id"));
            row.addProperty("content", r.param("content"));
            d.insert("opinions", row);
            return Backend.ok("提交成功", null);
        });

        b.on("checkSms", r -> {
            String phone = r.param("userphone");
            JsonObject u = account(d, phone);
            String code = d.sms.get(phone);
            if (code == null || !code.equals(r.param("smsno"))) {
                throw new Backend.Fail(3002, "验证码错误");
            }
            d.sms.remove(phone);
            JsonObject data = new JsonObject();
            boolean hasPassword = !u.get("password").getAsString().isEmpty();
            if ("1".equals(r.param("type")) && hasPassword) {
                data.addProperty("password", true);
                data.addProperty("token", d.login(u));
            } else {
                data.addProperty("password", hasPassword);
                d.verified.add(phone);
            }
            return Backend.ok("验证成功", data);
        });

        // Type 3 after a checked SMS code sets the password, else the password must match.
        Backend.Handler login = r -> {
            String phone = r.param("userphone");
            JsonObject u = account(d, phone);
            String password = r.param("password");
            if ("3".equals(r.param("type")) && d.verified.remove(phone)) {
                if (password.isEmpty()) {
                    throw new Backend.Fail(3003, "请输入密码");
                }
                u.addProperty("password", password);
            } else if (password.isEmpty() || !password.equals(u.get("password").getAsString())) {
                throw new Backend.Fail(3003, "手机号或密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", d.login(u));
            return Backend.ok("登录成功", data);
        };
        b.on("login", login);
        b.on("login/index", login);

        b.on("getTokenByuserPhone", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", d.login(account(d, r.param("userPhone"))));
            return Backend.ok("获取成功", data);
        });

        b.on("LoginOut", r -> {
            r.user();
            d.tokens.remove(r.token());
            return Backend.ok("退出成功", null);
        });

        b.on("logOffAccount", r -> {
            JsonObject u = r.user();
            u.addProperty("cancelled", true);
            Iterator<Integer> ids = d.tokens.values().iterator();
            while (ids.hasNext()) {
                if (ids.next() == u.get("id").getAsInt()) {
                    ids.remove();
                }
            }
            return Backend.ok("注销成功", null);
        });

        b.on("checkLoginCode", r -> {
            JsonObject u = r.user();
            if (r.param("code").isEmpty()) {
                throw new Backend.Fail(3006, "二维码无效");
            }
            d.scanLogins.put(r.param("code"), u.get("id").getAsInt());
            return Backend.ok("登录成功", null);
        });

        b.on("reportDeviceId", r -> {
            JsonObject u = r.user();
            u.addProperty("deviceId", r.param("DeviceId"));
            u.addProperty("deviceToken", r.param("DeviceToken"));
            return Backend.ok("上报成功", null);
        });

        b.on("deviceIdSave", r -> {
            JsonObject u = r.user();
            u.addProperty("deviceId", r.param("deviceId"));
            u.addProperty("deviceInfo", r.param("deviceInfo"));
            return Backend.ok("保存成功", null);
        });

        b.on("getVersion", r -> {
            JsonObject v = d.root.getAsJsonObject("version");
            JsonObject data = new JsonObject();
            if (Data.num(r.param("version"), 0) < v.get("versionCode").getAsInt()) {
                data.addProperty("type", "1");
                data.add("version", v.get("version"));
                data.add("url", v.get("url"));
                data.add("isforce", v.get("isforce"));
                data.add("list", v.get("list"));
            } else {
                data.addProperty("type", "0");
                data.addProperty("title", "已是最新版本");
            }
            return Backend.ok("获取成功", data);
        });

        b.on("createToken", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return Backend.ok("获取成功", data);
        });

        b.on("getUserInfo", r -> {
            JsonObject u = r.user();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"character", "userPhone", "trueName", "nickName", "userImg",
                    "chatToken", "meetingRoomNumber", "reportStatus"}) {
                data.add(key, u.get(key));
            }
            return Backend.ok("获取成功", data);
        });
    }

    /** The account of the phone: an error for an unknown phone, 3009 for a cancelled account. */
    private static JsonObject account(Data d, String phone) {
        JsonObject u = d.find("users", "userPhone", phone);
        if (u == null) {
            throw new Backend.Fail(3001, "该手机号未注册");
        }
        if (u.get("cancelled").getAsBoolean()) {
            throw new Backend.Fail(3009, "该账号已注销");
        }
        return u;
    }
}
