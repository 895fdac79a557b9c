package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer: an HTTP status, a content type and the body. Most answers are the JSON envelope the
 * client reads: {@code api_code} ("200" or an error code), {@code api_msg} and {@code msg} (the same
 * text), {@code data}, plus fields of the endpoint's own.
 */
public final class Reply {
    public static final String OK = "200";
    public static final String ERROR = "500";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String type;
    final byte[] body;

    Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /**
     * A fresh envelope with only the code and the message, for handlers that add their own fields.
     */
    public static Map<String, Object> envelope(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api_code", code);
        m.put("api_msg", msg);
        m.put("msg", msg);
        return m;
    }

    /**
     * {api_code:"200", data}; a null data leaves the key out.
     */
    public static Reply ok(Object data) {
        Map<String, Object> m = envelope(OK, "ok");
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    public static Reply error(String msg) {
        return error(ERROR, msg);
    }

    public static Reply error(String code, String msg) {
        return json(envelope(code, msg));
    }

    public static Reply json(Object body) {
        return json(200, body);
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply png(byte[] bytes) {
        return new Reply(200, "image/png", bytes);
    }
}
