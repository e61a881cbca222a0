/*
 * One request to CompareServer: route, parameters (query string first, then url-encoded or multipart form fields),
 * uploaded file parts (kept as opaque bytes, whatever Content-Type a part declares), session cookie and Host.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    static final class Part {
        final String name, filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    final HttpExchange ex;
    final String route;                    // path without slashes at the ends, lower case: "user/add_user_album"
    final String host;
    final String session;                  // value of the session cookie, or null
    final Map<String, String> params = new HashMap<>();
    final List<Part> files = new ArrayList<>();
    CompareServer.User me;                 // set by the server once the session is known

    Req(HttpExchange ex, String cookieName) throws IOException {
        this.ex = ex;
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        route = path.toLowerCase(Locale.ROOT);
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null && !h.isEmpty() ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) parseMultipart(body, m.group(1));
        } else if (type != null && type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        String found = null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(cookieName)) found = kv[1];
            }
        }
        session = found;
    }

    /** The parameter as sent, or null when absent. */
    String str(String name) {
        return params.get(name);
    }

    /** The parameter, "" when absent. */
    String s(String name) {
        return params.getOrDefault(name, "");
    }

    /** The parameter as an int, 0 when absent or not a number. */
    int i(String name) {
        try {
            return Integer.parseInt(s(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.putIfAbsent(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Parts with a filename become files; the others become parameters (the query string wins). No nesting. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return;   // closing delimiter
            int headStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int dataStart = headStart < 0 ? -1 : indexOf(body, headEnd, headStart);
            if (dataStart < 0) return;
            String head = new String(body, headStart + 2, Math.max(0, dataStart - headStart - 2), StandardCharsets.UTF_8);
            dataStart += headEnd.length;
            int end = indexOf(body, next, dataStart);
            if (end < 0) return;
            byte[] data = Arrays.copyOfRange(body, dataStart, end);
            String disposition = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) disposition = line;
            }
            Matcher name = NAME.matcher(disposition), file = FILENAME.matcher(disposition);
            if (name.find()) {
                if (file.find()) files.add(new Part(name.group(1), file.group(1), data));
                else params.putIfAbsent(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
