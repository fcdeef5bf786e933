/*
 * Stand-in for the Alvetec remote-deposit server (the vendor's rdc/api/v2/dep_*.ashx endpoints),
 * which can't be had: a small HTTPS server on this machine that the deposit UI's base URL setting
 * (rdc_alvetec_server_url) points at, started by the run or test that needs it. It keeps the
 * registered members and the deposits it is sent, and answers the multipart form POSTs with the
 * XML the framework's parsers read. A deposit over the review amount is held for review, and the
 * member may delete it until it is reviewed; each committed deposit has a PDF report.
 */
package com.alvetec.rdcserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

public final class DepositServer {

    /** One request as received: its endpoint (e.g. "dep_regquery") and its form fields. */
    public static final class Call {
        public final String endpoint;
        public final Map<String, String> fields;

        Call(String endpoint, Map<String, String> fields) {
            this.endpoint = endpoint;
            this.fields = fields;
        }
    }

    private final HttpsServer server;
    private final Set<String> registered = new HashSet<>();
    private final Map<Long, String> deposits = new HashMap<>();
    /** The committed deposits by id: their account, amount, item count, memo, commit time (seconds, UTC) and status. */
    private final Map<Long, String[]> committed = new java.util.TreeMap<>();
    /** The items sent for each deposit, by check id: amount, has front image (1/0), has back image (1/0). */
    private final Map<Long, Map<String, String[]>> items = new HashMap<>();
    private long nextDepositId = 5001;
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** The largest amount one deposit may hold. */
    public double depositLimit = 5000.00;
    /** Deposits of more than this are held for the FI's review instead of being accepted. */
    public double reviewAbove = 1000.00;

    public DepositServer(int port, SSLContext ssl) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    public DepositServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a member for deposits, as the FI's back office does. */
    public synchronized void register(String member) {
        registered.add(member);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/reports/")) {
            sendReport(exchange, parseLong(path.substring(9).replace(".pdf", "")));
            return;
        }
        String endpoint = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
        Map<String, String> fields = parseForm(exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange.getRequestBody()));
        calls.add(new Call(endpoint, fields));
        String body;
        synchronized (this) {
            body = answer(endpoint, fields, "https://" + exchange.getRequestHeaders().getFirst("Host"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String endpoint, Map<String, String> f, String base) {
        String member = f.get("member");
        switch (endpoint) {
            case "dep_regquery":
                return "<Response><RegistrationStatus>" + (registered.contains(member) ? "Registered" : "NotRegistered")
                        + "</RegistrationStatus>" + String.format(Locale.US, "<DepositLimit>%.2f</DepositLimit>", depositLimit)
                        + "<ErrorMessage></ErrorMessage></Response>";
            case "dep_reggeteua":
                return "<Response><EUA>Deposits made with this app are subject to the funds availability policy of your account.</EUA>"
                        + "<ErrorMessage></ErrorMessage></Response>";
            case "dep_regaccept":
                registered.add(member);
                return "<Response><RegistrationStatus>Registered</RegistrationStatus><ErrorMessage></ErrorMessage></Response>";
            case "dep_init": {
                if (!registered.contains(member)) {
                    return "<Response><LoginValidation>Not registered</LoginValidation></Response>";
                }
                long id = parseLong(f.get("deposit_id"));
                if (id == 0) {
                    id = nextDepositId++;
                    deposits.put(id, f.get("account"));
                }
                // the deposit's items as the server holds them, which the framework reconciles its own with
                StringBuilder held = new StringBuilder();
                for (Map.Entry<String, String[]> item : items.getOrDefault(id, Collections.<String, String[]>emptyMap()).entrySet()) {
                    held.append("<Item><Item_ID>").append(item.getKey()).append("</Item_ID><Amount>").append(item.getValue()[0])
                            .append("</Amount><hasFrontImage>").append(item.getValue()[1]).append("</hasFrontImage><hasBackImage>")
                            .append(item.getValue()[2]).append("</hasBackImage></Item>");
                }
                return "<Response><LoginValidation>OK</LoginValidation><InputValidation>OK</InputValidation>"
                        + "<Deposit_ID>" + id + "</Deposit_ID>" + held + "</Response>";
            }
            case "dep_item_update":
                // the item's amount and images are taken; the check images pass the server's usability tests
                String[] item = items.computeIfAbsent(parseLong(f.get("deposit_id")), k -> new java.util.LinkedHashMap<>())
                        .computeIfAbsent(f.get("item_id"), k -> new String[] {"0.00", "0", "0"});
                item[0] = String.format(Locale.US, "%.2f", parseDouble(f.get("amount")));
                item[1] = f.containsKey("image") ? "1" : item[1];
                item[2] = f.containsKey("imageBack") ? "1" : item[2];
                return "<Response><LoginValidation>" + (registered.contains(member) ? "OK" : "Not registered") + "</LoginValidation>"
                        + "<InputValidation>OK</InputValidation></Response>";
            case "dep_commit": {
                double amount = parseDouble(f.get("amount"));
                String input = amount <= 0 ? "Amount required" : amount > depositLimit
                        ? String.format(Locale.US, "Amount exceeds the deposit limit of $%.2f", depositLimit) : "OK";
                long id = parseLong(f.get("deposit_id"));
                String status = amount > reviewAbove ? "Held for Review" : "Accepted";
                if (registered.contains(member) && "OK".equals(input)) {
                    committed.put(id, new String[] {f.get("account"), String.format(Locale.US, "%.2f", amount),
                            Integer.toString(items.getOrDefault(id, Collections.<String, String[]>emptyMap()).size()), f.getOrDefault("memo", ""),
                            Long.toString(System.currentTimeMillis() / 1000), status});
                }
                return "<Response><LoginValidation>" + (registered.contains(member) ? "OK" : "Not registered") + "</LoginValidation>"
                        + "<InputValidation>" + input + "</InputValidation>"
                        + "<DepositID>" + id + "</DepositID>"
                        + "<DepositDisposition>" + status + "</DepositDisposition>"
                        + "<DepositDispositionMessage>" + (status.equals("Accepted") ? "Your deposit was received."
                        : "Your deposit was received and will be reviewed before it is credited.") + "</DepositDispositionMessage></Response>";
            }
            case "dep_historyaudit": {
                if (!registered.contains(member)) {
                    return "<Response><Error>Not registered</Error></Response>";
                }
                StringBuilder xml = new StringBuilder("<Response><Deposits>");
                for (Map.Entry<Long, String[]> d : committed.entrySet()) {
                    String[] v = d.getValue();
                    xml.append("<Deposit><Deposit_ID>").append(d.getKey()).append("</Deposit_ID>")
                            .append("<Deposit_Status>").append(v[5]).append("</Deposit_Status>")
                            .append("<Account_Number>").append(v[0]).append("</Account_Number>")
                            .append("<Items>").append(v[2]).append("</Items>")
                            .append("<Amount>").append(v[1]).append("</Amount>")
                            .append("<Release_Timestamp_UTC>").append(v[4]).append("</Release_Timestamp_UTC>")
                            .append("<Memo>").append(v[3].replace("&", "&amp;").replace("<", "&lt;")).append("</Memo>")
                            .append("</Deposit>");
                }
                return xml.append("</Deposits></Response>").toString();
            }
            case "dep_reviewdelete": {
                String[] d = registered.contains(member) ? committed.get(parseLong(f.get("deposit_id"))) : null;
                if (d == null || !d[5].equals("Held for Review")) {
                    return "<Response><Error>Only a deposit held for review can be deleted</Error></Response>";
                }
                d[5] = "Deleted";
                return "<Response><Deleted>" + f.get("deposit_id") + "</Deleted></Response>";
            }
            case "dep_historyreport":
            case "dep_reviewreport":
            case "dep_deletereport": {
                long id = parseLong(f.get("deposit_id"));
                return registered.contains(member) && committed.containsKey(id)
                        ? "<Response><URL>" + base + "/reports/" + id + ".pdf</URL></Response>"
                        : "<Response><Error>No such deposit</Error></Response>";
            }
            default:
                return "";
        }
    }

    /** The deposit's report: a one-page PDF that lists the deposit's details. */
    private void sendReport(HttpExchange exchange, long id) throws IOException {
        String[] d;
        synchronized (this) {
            d = committed.get(id);
        }
        if (d == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String[] lines = {"Deposit " + id, "Status: " + d[5], "Account: " + d[0], "Amount: $" + d[1], "Items: " + d[2], "Memo: " + d[3]};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 72 720 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The text fields of a multipart/form-data body (file parts are kept by name with their size). */
    static Map<String, String> parseForm(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name, headers.contains("filename=")
                    ? Integer.toString(value.length())
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
