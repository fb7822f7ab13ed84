/*
 * Part of the backend stand-in (see Backend): the endpoints of the screens from other versions.
 * getAssumeRole hands out temporary credentials for the stand-in's own object store, which stands
 * in for the cloud object store (OSS) that FaceAuthActivity uploads the face photo to
 * (HttpConfig.OSS points at the stand-in, by host name, so the bucket is the host's own): a PUT of
 * targetVerifyObject/<name> made with such credentials is kept in ossObjects (key, size, bytes as
 * Base64) and answered with the object's ETag.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

class Others {

    static void register(Backend b) {
        Data d = b.data;

        b.on("getAssumeRole", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("AccessKeyId", "STS." + random().substring(0, 16));
            c.addProperty("AccessKeySecret", random());
            c.addProperty("SecurityToken", random());
            d.insert("ossCredentials", c.deepCopy());
            return Backend.ok("", c);
        });

        b.on("targetVerifyObject/", r -> {
            String auth = r.ex.getRequestHeaders().getFirst("Authorization");
            String keyId = auth == null || !auth.startsWith("OSS ") ? "" : auth.substring(4, auth.indexOf(':'));
            JsonObject credentials = d.find("ossCredentials", "AccessKeyId", keyId);
            if (credentials == null || !credentials.get("SecurityToken").getAsString().equals(r.ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                throw new Backend.Fail(403, "InvalidAccessKeyId");
            }
            if (!"PUT".equals(r.ex.getRequestMethod())) {
                throw new Backend.Fail(405, "MethodNotAllowed");
            }
            String key = r.ex.getRequestURI().getPath().substring(1);
            for (JsonElement e : d.table("ossObjects")) {
                if (e.getAsJsonObject().get("key").getAsString().equals(key)) {
                    d.table("ossObjects").remove(e);
                    break;
                }
            }
            JsonObject object = new JsonObject();
            object.addProperty("key", key);
            object.addProperty("size", r.body.length);
            object.addProperty("data", Base64.getEncoder().encodeToString(r.body));
            d.insert("ossObjects", object);
            r.ex.getResponseHeaders().set("ETag", "\"" + md5(r.body) + "\"");
            r.ex.getResponseHeaders().set("x-oss-request-id", random());
            return Backend.ok("", null);
        });
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
