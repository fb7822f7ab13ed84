/*
 * Part of the backend stand-in (see Backend): the files it serves and takes. Addresses of the seed data
 * ({base}files/..., {base}pages/...) answer the plain placeholders kept in stubs/server/files, by the
 * address's extension (a picture, a page, a two-second video of one colour, a one-page PDF; a page kept
 * there under its own name, as the survey form, answers itself); what the app
 * uploads (upImg pictures, VOD videos through createUploadVideo) is kept in memory (Data.files) and served
 * back from {base}<type>/<name>.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Uploads {

    static void register(Backend b) {
        Data d = b.data;

        // Parts: type, token, img (the picture). Answers the stored name and its address.
        b.on("upImg", r -> {
            Map<String, byte[]> parts = multipart(r);
            String token = text(parts.get("token"));
            if (d.userOf(token) == null) {
                throw new Backend.Fail(4001, "登录已失效，请重新登录");
            }
            byte[] img = parts.get("img");
            if (img == null || img.length == 0) {
                throw new Backend.Fail(3012, "请选择图片");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".png";
            String path = text(parts.get("type")) + "/" + name;
            d.files.put(path, img);
            JsonObject data = new JsonObject();
            data.addProperty("img", name);
            data.addProperty("imgurl", b.url() + path);
            return Backend.ok("上传成功", data);
        });

        b.on("delImg", r -> {
            r.user();
            d.files.remove(r.param("type") + "/" + r.param("img"));
            return Backend.ok("删除成功", null);
        });

        // Upload credentials for one video: the VOD upload stand-in then posts its bytes to vodUpload.
        b.on("createUploadVideo", r -> {
            JsonObject u = r.user();
            JsonObject video = new JsonObject();
            video.add("userId", u.get("id"));
            for (String key : new String[]{"type", "curriculumId", "orders", "userId", "opinionId"}) {
                if (!r.param(key).isEmpty()) {
                    video.addProperty(key, r.param(key));
                }
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            video.addProperty("VideoId", id);
            video.addProperty("UploadAuth", UUID.randomUUID().toString());
            d.table("videos").add(video);
            JsonObject data = new JsonObject();
            data.addProperty("UploadAddress", b.url() + "vodUpload");
            data.addProperty("VideoId", id);
            data.addProperty("RequestId", UUID.randomUUID().toString());
            data.add("UploadAuth", video.get("UploadAuth"));
            return Backend.ok("获取成功", data);
        });

        // New upload credentials for a video made by createUploadVideo: its old UploadAuth stops working.
        b.on("refreshUploadVideo", r -> {
            r.user();
            JsonObject video = d.find("videos", "VideoId", r.param("videoId"));
            if (video == null) {
                throw new Backend.Fail(4004, "视频不存在");
            }
            video.addProperty("UploadAuth", UUID.randomUUID().toString());
            JsonObject data = new JsonObject();
            data.addProperty("UploadAddress", b.url() + "vodUpload");
            data.add("VideoId", video.get("VideoId"));
            data.addProperty("RequestId", UUID.randomUUID().toString());
            data.add("UploadAuth", video.get("UploadAuth"));
            return Backend.ok("获取成功", data);
        });

        b.on("vodUpload", r -> {
            String auth = r.ex.getRequestHeaders().getFirst("X-Upload-Auth");
            JsonObject video = d.find("videos", "UploadAuth", auth == null ? "" : auth);
            if (video == null) {
                throw new Backend.Fail(4003, "上传凭证无效");
            }
            String name = decode(r.ex.getRequestHeaders().getFirst("X-File-Name"));
            String path = "videos/" + video.get("VideoId").getAsString() + "/" + name;
            d.files.put(path, r.body);
            video.addProperty("url", b.url() + path);
            JsonObject data = new JsonObject();
            data.add("VideoId", video.get("VideoId"));
            return Backend.ok("上传成功", data);
        });
    }

    /** The bytes at a served address: an upload, else a seed address's placeholder; null if none. */
    static byte[] file(Data d, String path) {
        byte[] stored = d.files.get(path);
        if (stored != null) {
            return stored;
        }
        Path dir = Paths.get(System.getProperty("basedir", "."), "stubs/server/files");
        String placeholder = path.startsWith("pages/") ? (Files.isRegularFile(dir.resolve(path.substring(6))) ? path.substring(6) : "page.html")
                : path.startsWith("files/") ? "placeholder" + path.substring(path.lastIndexOf('.')) : null;
        Path p = placeholder == null ? null : dir.resolve(placeholder);
        try {
            return p != null && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String type(String path) {
        return path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".pdf") ? "application/pdf"
                : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        try {
            return s == null ? "video" : URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
