package com.di.httpsim;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the HTTP simulator library (com.di.httpsim) that answers requests in demo mode.
 * parse(String) loads a plain text list of canned responses; getResponse(requestLine, headers,
 * body) answers an HTTP request line such as "GET /accounts HTTP/1.1" with the first entry whose
 * request pattern matches.
 *
 * Format, one directive a line:
 *
 *   # comment
 *   REQUEST <METHOD or *> <path pattern> [WITH <text>]
 *                                          starts an entry; several REQUEST lines in a row share
 *                                          the response below. In the pattern '*' matches any run
 *                                          of characters. A pattern without '?' is matched against
 *                                          the path without its query string. With WITH, only a
 *                                          request whose body, or one of whose header values,
 *                                          contains the text matches;
 *                                          WITH STATE <name> matches only while the demo
 *                                          session is in that state (see STATE). Several WITHs
 *                                          on one line must all hold.
 *   STATE <name>                           optional: answering this entry puts the demo session
 *                                          in that state (e.g. the demo user who signed in);
 *                                          loading the responses clears it
 *   STATUS <code>                          optional, 200 when left out
 *   TIMES <n>                              optional: the entry answers only the first n requests it
 *                                          matches after parse(); later ones go on to the entries
 *                                          below (a state the server leaves, e.g. a user it has
 *                                          registered meanwhile)
 *   HEADER <name>: <value>                 any number; {request:<name>} in the value is replaced
 *                                          by that request header's value (empty when absent)
 *   BODY                                   the body follows, line by line, up to a line that
 *   ...                                    holds only END; an entry without BODY has no body
 *   END
 *
 * In header values and the body, these are replaced too (empty when absent):
 *   {body:<name>}                          what the request body carries under that name: a JSON
 *                                          member's value (a string without its quotes), an XML
 *                                          element's content (nested elements included, their
 *                                          namespace prefixes and declarations dropped) or the
 *                                          value of an XML key/value entry (<key>name</key>
 *                                          <value>...</value>)
 *   {body:<name>*<factor>}                 that number multiplied by the factor (e.g. 0.01)
 *   {body:<name>+<days>}                   that date (yyyy-MM-dd) so many days on
 *   {date:<pattern>}, {date+<days>:<pattern>}
 *                                          the day of the request (or so many days on; - counts
 *                                          back) as a SimpleDateFormat pattern, e.g. yyyy-MM-dd
 *
 * The request target may be a path ("/a/b?x=1") or a full URL, whose scheme and host are dropped.
 * A request that matches no entry gets status 404 and no body.
 */
public final class Parser {

    private static final Parser INSTANCE = new Parser();

    private static final Pattern FULL_URL = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*");

    private static final Pattern REQUEST_REF = Pattern.compile("\\{(request|body|date([+-]\\d+)?):([^}]+)\\}");

    private static final String XML_PREFIX = "(?:[\\w.-]+:)?";

    private volatile List<Entry> entries = Collections.emptyList();

    private volatile String state;

    private Parser() {
    }

    public static Parser getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the responses, replacing those loaded before.
     *
     * @return true when the text held at least one entry and no malformed line; otherwise the
     * earlier responses are kept and false is returned.
     */
    public boolean parse(String text) {
        if (text == null) {
            return false;
        }
        List<Entry> parsed = new ArrayList<>();
        List<String[]> requests = new ArrayList<>();
        Entry current = null;
        String[] lines = text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String keyword = firstWord(line);
            String rest = line.substring(keyword.length()).trim();
            switch (keyword.toUpperCase(Locale.US)) {
                case "REQUEST": {
                    if (current != null) {
                        current = null;
                        requests.clear();
                    }
                    String method = firstWord(rest);
                    String path = rest.substring(method.length()).trim();
                    if (method.isEmpty() || path.isEmpty()) {
                        return false;
                    }
                    int with = path.indexOf(" WITH ");
                    requests.add(new String[]{method.toUpperCase(Locale.US), with < 0 ? path : path.substring(0, with).trim(),
                            with < 0 ? null : path.substring(with + 6).trim()});
                    break;
                }
                case "STATUS":
                case "STATE":
                case "TIMES":
                case "HEADER":
                case "BODY": {
                    if (current == null) {
                        if (requests.isEmpty()) {
                            return false;
                        }
                        current = new Entry();
                        for (String[] request : requests) {
                            current.matchers.add(new RequestMatcher(request[0], request[1], request[2]));
                        }
                        parsed.add(current);
                    }
                    if ("STATE".equalsIgnoreCase(keyword)) {
                        current.state = rest;
                    } else if ("STATUS".equalsIgnoreCase(keyword) || "TIMES".equalsIgnoreCase(keyword)) {
                        try {
                            int n = Integer.parseInt(firstWord(rest));
                            if ("STATUS".equalsIgnoreCase(keyword)) {
                                current.status = n;
                            } else {
                                current.timesLeft = n;
                            }
                        } catch (NumberFormatException e) {
                            return false;
                        }
                    } else if ("HEADER".equalsIgnoreCase(keyword)) {
                        int colon = rest.indexOf(':');
                        if (colon <= 0) {
                            return false;
                        }
                        current.headers.put(rest.substring(0, colon).trim(), rest.substring(colon + 1).trim());
                    } else {
                        StringBuilder body = new StringBuilder();
                        boolean ended = false;
                        for (i = i + 1; i < lines.length; i++) {
                            if ("END".equals(lines[i].trim())) {
                                ended = true;
                                break;
                            }
                            if (body.length() > 0) {
                                body.append('\n');
                            }
                            body.append(lines[i]);
                        }
                        if (!ended) {
                            return false;
                        }
                        current.body = body.toString();
                    }
                    break;
                }
                default:
                    return false;
            }
        }
        // trailing REQUEST lines with no response: an entry with status 200 and no body
        if (current == null && !requests.isEmpty()) {
            Entry entry = new Entry();
            for (String[] request : requests) {
                entry.matchers.add(new RequestMatcher(request[0], request[1], request[2]));
            }
            parsed.add(entry);
        }
        if (parsed.isEmpty()) {
            return false;
        }
        entries = Collections.unmodifiableList(parsed);
        state = null;
        return true;
    }

    /**
     * Answers a request.
     *
     * @param requestLine "METHOD target HTTP/1.1"
     * @param headers     the request headers, may be null
     * @param body        the request body, may be null
     */
    public Response getResponse(String requestLine, Map<String, String> headers, String body) {
        String method = "";
        String target = "";
        if (requestLine != null) {
            String[] parts = requestLine.trim().split("\\s+");
            if (parts.length > 0) {
                method = parts[0].toUpperCase(Locale.US);
            }
            if (parts.length > 1) {
                target = normalizeTarget(parts[1]);
            }
        }
        for (Entry entry : entries) {
            for (RequestMatcher matcher : entry.matchers) {
                if (matcher.matches(method, target, headers, body, state) && entry.take()) {
                    if (entry.state != null) {
                        state = entry.state;
                    }
                    return entry.toResponse(headers, body);
                }
            }
        }
        return new Response(404, null, null);
    }

    private static String firstWord(String s) {
        int space = 0;
        while (space < s.length() && !Character.isWhitespace(s.charAt(space))) {
            space++;
        }
        return s.substring(0, space);
    }

    /** Drops scheme and host of a full URL and collapses leading slashes to one. */
    private static String normalizeTarget(String target) {
        String t = target.replaceFirst("^/+", "");
        Matcher url = FULL_URL.matcher(t);
        if (url.find()) {
            t = t.substring(url.end());
        }
        return "/" + t.replaceFirst("^/+", "");
    }

    private static final class Entry {
        final List<RequestMatcher> matchers = new ArrayList<>();
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        String body;
        String state;
        /** Answers left (TIMES), or -1: no limit. */
        int timesLeft = -1;

        /** Counts an answer; false once the entry's answers (TIMES) are used up. */
        synchronized boolean take() {
            if (timesLeft == 0) {
                return false;
            }
            if (timesLeft > 0) {
                timesLeft--;
            }
            return true;
        }

        Response toResponse(Map<String, String> requestHeaders, String requestBody) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                out.put(header.getKey(), substitute(header.getValue(), requestHeaders, requestBody));
            }
            return new Response(status, out, body == null ? null : substitute(body, requestHeaders, requestBody));
        }

        private static String substitute(String value, Map<String, String> requestHeaders, String requestBody) {
            Matcher m = REQUEST_REF.matcher(value);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String name = m.group(3).trim();
                String replacement = "";
                if (m.group(1).startsWith("date")) {
                    Calendar day = Calendar.getInstance();
                    day.add(Calendar.DATE, m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                    replacement = new SimpleDateFormat(name, Locale.US).format(day.getTime());
                } else if ("body".equals(m.group(1))) {
                    replacement = bodyValue(requestBody, name);
                } else if (requestHeaders != null) {
                    for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
                        if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && h.getValue() != null) {
                            replacement = h.getValue();
                            break;
                        }
                    }
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            m.appendTail(sb);
            return sb.toString();
        }

        /** The value of {body:...}: the named value, multiplied (*factor) or moved on by days (+days). */
        private static String bodyValue(String body, String ref) {
            Matcher op = Pattern.compile("(.+?)\\s*([*+])\\s*([0-9.]+)").matcher(ref);
            String value = lookUp(body, op.matches() ? op.group(1) : ref);
            if (!op.matches() || value.isEmpty()) {
                return value;
            }
            try {
                if ("*".equals(op.group(2))) {
                    return new BigDecimal(value).multiply(new BigDecimal(op.group(3))).stripTrailingZeros().toPlainString();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar day = Calendar.getInstance();
                day.setTime(format.parse(value));
                day.add(Calendar.DATE, Integer.parseInt(op.group(3)));
                return format.format(day.getTime());
            } catch (NumberFormatException | ParseException e) {
                return "";
            }
        }

        /** The value that the body carries under the name (see the format above); empty when absent. */
        private static String lookUp(String body, String name) {
            if (body == null) {
                return "";
            }
            String n = Pattern.quote(name);
            if (!body.trim().startsWith("<")) {
                Matcher json = Pattern.compile("\"" + n + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\]\\s]+))").matcher(body);
                return !json.find() ? "" : json.group(1) != null ? json.group(1) : json.group(2);
            }
            // the element's start, then its end tag with the nested elements of the same name counted
            Matcher tag = Pattern.compile("<(/?)" + XML_PREFIX + n + "(?:\\s[^>]*?)?(/?)>").matcher(body);
            int depth = 0;
            int start = -1;
            while (tag.find()) {
                if (!tag.group(2).isEmpty()) {
                    if (depth == 0) {
                        return "";
                    }
                } else if (tag.group(1).isEmpty()) {
                    if (depth++ == 0) {
                        start = tag.end();
                    }
                } else if (depth > 0 && --depth == 0) {
                    return body.substring(start, tag.start()).trim()
                            .replaceAll("\\s+xmlns(:[\\w.-]+)?=\"[^\"]*\"", "").replaceAll("<(/?)[\\w.-]+:", "<$1");
                }
            }
            Matcher entry = Pattern.compile("<" + XML_PREFIX + "key>\\s*" + n + "\\s*</" + XML_PREFIX + "key>\\s*<" + XML_PREFIX + "value>([^<]*)<").matcher(body);
            return entry.find() ? entry.group(1).trim() : "";
        }
    }

    private static final class RequestMatcher {
        final String method;
        final boolean withQuery;
        final Pattern path;
        final String bodyContains;

        RequestMatcher(String method, String pathPattern, String bodyContains) {
            this.method = method;
            this.bodyContains = bodyContains;
            String p = pathPattern.startsWith("/") || pathPattern.startsWith("*") ? pathPattern : "/" + pathPattern;
            this.withQuery = p.indexOf('?') >= 0;
            String[] parts = p.split("\\*", -1);
            StringBuilder regex = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    regex.append(".*");
                }
                regex.append(Pattern.quote(parts[i]));
            }
            this.path = Pattern.compile(regex.toString());
        }

        boolean matches(String requestMethod, String target, Map<String, String> headers, String body, String state) {
            if (!"*".equals(method) && !method.equals(requestMethod)) {
                return false;
            }
            if (bodyContains != null) {
                for (String text : bodyContains.split(" WITH ")) {
                    if (!holds(text.trim(), headers, body, state)) {
                        return false;
                    }
                }
            }
            String t = target;
            if (!withQuery) {
                int q = t.indexOf('?');
                if (q >= 0) {
                    t = t.substring(0, q);
                }
            }
            return path.matcher(t).matches();
        }

        private static boolean holds(String text, Map<String, String> headers, String body, String state) {
            if (text.startsWith("STATE ")) {
                return text.substring(6).trim().equals(state);
            }
            return (body != null && body.contains(text))
                    || (headers != null && headers.values().stream().anyMatch(v -> v != null && v.contains(text)));
        }
    }
}
