/*
 * Wraps one HttpExchange. The constructor reduces the request target to a route key, then merges
 * the query and then the urlencoded or multipart body into params, so a body field replaces a
 * query field of the same name; file parts go to files, keyed by field name. Routes read fields
 * through p, req, i and reqInt, which turn missing or malformed input into an ApiError with
 * StubServer's E_PARAM code rather than an HTTP failure. The static helpers need no request: obj
 * and json build Gson trees from plain Java values, png encodes a one-colour image, and map builds
 * a string map.
 */
package stubserver;

/*
 * Stands in for: the request side of the app's backend (api.app.example, live.app.example, api.example, ...).
 * One parsed request: path, query / form / multipart fields, uploaded files and headers, plus small
 * JSON and PNG helpers the routes share. Own code, plain JDK + Gson.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Http {

    /** A business error: sent as HTTP 200 with this code and message. */
    static final class ApiError extends RuntimeException {
        /**
         * The business code, taken from StubServer's E_ constants (E_PARAM, E_STATE, E_PERMISSION
         * and so on); the message is the exception message.
         */
        final int code;
        String title; // sent beside the message when set (11003 violation notice)

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        /**
         * type is application/octet-stream when the part has no Content-Type line; bytes is the
         * part body without the CRLF that comes before the next boundary.
         */
        final String field, fileName, type;
        final byte[] bytes;

        Part(String field, String fileName, String type, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /**
     * path has no query, no leading slash and no runs of slashes, and is percent-decoded, for
     * example "//live//channel/join?x=1" becomes "live/channel/join"; method is kept as sent.
     */
    final String path, method;
    /**
     * A repeated key overwrites its value but keeps the position of its first insertion.
     */
    final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Keyed by field name, so a second file under the same field replaces the first.
     */
    final Map<String, Part> files = new LinkedHashMap<>();
    final HttpExchange ex;

    Http(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        // The target as sent: getRawPath would read a leading "//user/task/index" as host "user", path "/task/index".
        String p = ex.getRequestURI().toString().replaceFirst("\\?.*", "");
        // Collapsing runs of slashes lets "user//task/index" and "user/task/index" reach the same
        // route key.
        p = p.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) p = p.substring(1);
        // plusIsSpace is false because '+' in a path is a literal character, unlike in a query.
        this.path = decode(p, false);
        // The query is parsed first, so body fields parsed below overwrite query fields that have
        // the same name.
        parseQuery(ex.getRequestURI().getRawQuery(), false);
        // The whole body is read into memory whatever its size; an empty body skips all body
        // parsing.
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            // The Content-Type test ignores case. Any other type, or no header at all, is parsed
            // as urlencoded, so a raw JSON body with no '&' or '=' becomes one key with an empty
            // value.
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) parseMultipart(body, ct);
            else parseQuery(new String(body, StandardCharsets.UTF_8), true);
        }
    }

    /**
     * Only the first value of a repeated header is returned, and a missing header gives "" rather
     * than null.
     */
    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** A field, or null when absent. */
    String p(String name) {
        // The value is returned as stored, untrimmed, and may be empty.
        return params.get(name);
    }

    /** A field that must be present and non-empty. */
    String req(String name) {
        // A value of only whitespace counts as missing; a present value comes back trimmed, so "
        // 42 " gives "42".
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(StubServer.E_PARAM, "缺少参数: " + name);
        return v.trim();
    }

    int i(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            // The value is parsed as a double and then truncated toward zero, so "3.9" gives 3 and
            // "-1.5" gives -1; values beyond the int range saturate at Integer.MIN_VALUE or
            // MAX_VALUE, and "NaN" gives 0.
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(StubServer.E_PARAM, "参数格式错误: " + name);
        }
    }

    int reqInt(String name) {
        // Calling req first means a blank field raises the missing-parameter error instead of
        // falling back to i's default of 0.
        req(name);
        return i(name, 0);
    }

    /** The first uploaded file, whatever its field name. */
    Part file() {
        // files keeps insertion order, so this returns the file whose field was first seen in the
        // body.
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    // ---- parsing (lenient: raw '%', '&' and JSON in values are tolerated) ----

    private void parseQuery(String q, boolean form) {
        if (q == null || q.isEmpty()) return;
        // Each pair splits at its first '=', so "a=b=c" gives a → "b=c" and "a" alone gives a →
        // "". Empty pairs such as those from "&&" are skipped.
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k, true), decode(v, true));
        }
    }

    /**
     * Escapes are collected as raw bytes and decoded as UTF-8 only at the end, so a multi-byte
     * sequence like "%E4%BD%A0" joins into one character. Example: "a+b%20c" with plusIsSpace
     * gives "a b c".
     */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A '%' that is not followed by two hex digits is kept literally, so "100%" stays
            // "100%".
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        // Character.digit accepts both letter cases and returns -1 for a non-hex character, which
        // the caller uses as its test.
        return Character.digit(c, 16);
    }

    private void parseMultipart(byte[] body, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        // The boundary runs from after "boundary=" up to the next ';', with quotes stripped; the
        // delimiter is "--" plus that boundary.
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing one and ends the loop.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // The two bytes after a delimiter are taken to be CRLF without being checked.
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            // A missing blank line before the next delimiter stops the parse; parts read before
            // that point are kept.
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // Data ends two bytes before the next delimiter, dropping the CRLF. When the headers
            // end right at the delimiter, the end is clamped so the data is empty instead of
            // having a negative length.
            int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
            byte[] data = new byte[dataEnd - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name"), fileName = attr(head, "filename"), type = "application/octet-stream";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            // A part without a quoted name is dropped. A filename attribute makes the part a file;
            // otherwise its text goes into params and overrides a query field of the same name.
            if (name != null) {
                if (fileName != null) files.put(name, new Part(name, fileName, type, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        // The key must follow ';' or a space, so looking up "name" does not match inside
        // "filename". Only quoted values are found.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /**
     * A byte-by-byte search from the index from, which is clamped at 0; it returns -1 when the
     * needle does not fit in what remains.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop also stops if read returns 0, and the stream is not closed here.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- JSON helpers ----

    /** A JSON object from key/value pairs; values may be String, Number, Boolean, JsonElement, Collection, Map or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // A trailing key without a value is ignored, and a key repeated later replaces the earlier
        // value. Keys must be Strings, otherwise the cast throws.
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    /**
     * The order of the checks decides the mapping: an element that is already a JsonElement passes
     * through unchanged, collections and maps are converted recursively with map keys turned into
     * strings, and any other type, such as a Character or an enum, becomes its String.valueOf.
     */
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(json(o));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), json(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    // ---- plain placeholder images (one solid colour) ----

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                // Each row starts with one 0 byte followed by three bytes per pixel taken from
                // bits 23–16, 15–8 and 7–0 of rgb. For example 0x336699 gives 0x33, 0x66, 0x99,
                // and a 2×1 image is 7 raw bytes.
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 255);
                    raw.write(rgb >> 8 & 255);
                    raw.write(rgb & 255);
                }
            }
            // Deflater's default output is zlib-wrapped, and the loop drains it 8192 bytes at a
            // time until it reports finished.
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            // ByteArrayOutputStream.write(byte[]) is inherited from OutputStream, which declares
            // IOException, so the exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A chunk is written as: data length, type, data, then a CRC over the type and data only, not
     * the length.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // getValue returns a long; the cast keeps its low 32 bits, which int4 writes out as four
        // bytes.
        out.write(int4((int) crc.getValue()));
    }

    /**
     * Writes the value big-endian, most significant byte first.
     */
    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /**
     * A HashMap, so iteration order is not kept; a trailing key without a value is ignored and a
     * repeated key keeps its last value.
     */
    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
