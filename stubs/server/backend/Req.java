/*
 * Part of the backend stand-in (see Backend): one request as the app's OkHttpClientRequest classes
 * send it, GET query or url-encoded POST form, the token in a parameter or the "token" header.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {

    public final HttpExchange ex;
    /** The raw body, for a multipart upload. */
    public final byte[] body;
    private final Map<String, String> params = new HashMap<>();
    private final Data data;

    Req(HttpExchange ex, Data data) {
        this.ex = ex;
        this.data = data;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A literal '+' in a query is the app's own text; in a form it was encoded as %2B.
        String query = ex.getRequestURI().getRawQuery();
        parse(query == null ? "" : query.replace("+", "%2B"));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The parameter's value; "" when it is missing or the app sent an unset "null". */
    public String param(String name) {
        String v = params.get(name);
        return v == null || "null".equals(v) ? "" : v;
    }

    /** The token of the query or form, else of the header. */
    public String token() {
        String t = param("token");
        if (t.isEmpty()) {
            t = ex.getRequestHeaders().getFirst("token");
        }
        return t == null ? "" : t;
    }

    /** The user the token was issued to; 4001 for a token the stand-in doesn't know. */
    public JsonObject user() {
        JsonObject u = data.userOf(token());
        if (u == null) {
            throw new Backend.Fail(4001, "登录已失效，请重新登录");
        }
        return u;
    }
}
