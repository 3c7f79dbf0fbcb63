// Stand-in of the app's backend: reads one request (encrypted codeData, plain ac + params, or multipart) into an action.
package com.syrera.app.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.syrera.app.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {
    static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    String ac;
    JsonObject params = new JsonObject();
    /** File parts by their field name, in the order sent. */
    final Map<String, Upload> files = new LinkedHashMap<>();
    /** The session cookie, and the user signed in with it, if any. */
    String session, viewer;
    /** A session that the answer opens (userLogin). */
    String newSession;

    Request(String ac, JsonObject params) {
        this.ac = ac;
        if (params != null) {
            this.params = params;
        }
    }

    static Request read(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        Request r = new Request(null, null);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!m.find()) {
                throw new IOException("no multipart boundary");
            }
            multipart(body, m.group(1), fields, r.files);
        } else {
            form(new String(body, StandardCharsets.UTF_8), fields);
        }
        String code = fields.get("codeData");
        if (code != null) {
            String text = code.trim().startsWith("{") ? code : EncryptUtil.decrypt(StandInServer.KEY, code);
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            r.ac = json.has("ac") ? json.get("ac").getAsString() : null;
            JsonElement p = json.get("params");
            if (p != null && p.isJsonObject()) {
                r.params = p.getAsJsonObject();
            }
        } else {
            r.ac = fields.remove("ac");
            String p = fields.remove("params");
            if (p != null) {
                r.params = JsonParser.parseString(p).getAsJsonObject();
            }
            for (Map.Entry<String, String> e : fields.entrySet()) {
                r.params.addProperty(e.getKey(), e.getValue());
            }
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            Matcher m = Pattern.compile("(?:^|;)\\s*sid=([^;]+)").matcher(cookie);
            r.session = m.find() ? m.group(1).trim() : null;
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String body, Map<String, String> fields) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: text parts go to fields, parts with a filename to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            Matcher name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.MULTILINE).matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    files.put(name.group(1), new Upload(file.group(1), data));
                } else {
                    fields.put(name.group(1), new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
