/*
 * Stand-in for the maker's bill-pay payee service (the merchant directory search and add payee that
 * com.di.mobilesdk.bp.addpayee talks to), which can't be had: a small HTTPS server on this machine
 * that the app's base URL setting (base_url) points at, started by the run or test that needs it.
 * It keeps a merchant directory and the payees it is sent, and answers the XML POSTs of
 * app.payee.request.MerchantSearch and AddPayeeRequest with the XML their parsers read, echoing
 * each request's intuit_tid header as the app requires; the bank's payee request (GET bill-pay-payee/{id}) of a
 * payee it added is answered with that payee's details. It reads each request itself (one request a connection), as
 * the JDK's HttpServer refuses a request path that starts with "//", which the app's payee request has.
 */
package com.di.payeeserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public final class PayeeServer {

    /** One request as received: its endpoint (last path part, e.g. "add-new-payee"), body and intuit_tid. */
    public static final class Call {
        public final String endpoint;
        public final String body;
        public final String tid;

        Call(String endpoint, String body, String tid) {
            this.endpoint = endpoint;
            this.body = body;
            this.tid = tid;
        }
    }

    /** A merchant of the directory: its name and its id within a directory domain. */
    public static final class Merchant {
        public final String name;
        public final String domain;
        public final String id;

        public Merchant(String name, String domain, String id) {
            this.name = name;
            this.domain = domain;
            this.id = id;
        }
    }

    /** A payee the server has added: its id and the fields it was sent. */
    public static final class Payee {
        public final String id;
        public final Map<String, String> fields;

        Payee(String id, Map<String, String> fields) {
            this.id = id;
            this.fields = fields;
        }
    }

    private final ServerSocket server;
    private final List<Merchant> merchants = new ArrayList<>();
    public final List<Payee> payees = Collections.synchronizedList(new ArrayList<Payee>());
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private int nextPayeeId = 601;

    public PayeeServer(int port, SSLContext ssl) throws IOException {
        server = ssl.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("localhost", port));
        addMerchant("Metro Water District", "GLOBAL", "M-1001");
        addMerchant("Metro Waste Services", "GLOBAL", "M-1002");
        addMerchant("Midwest Gas Company", "GLOBAL", "M-1003");
        addMerchant("Northside Cable", "REGIONAL", "M-2001");
        addMerchant("Springfield Telephone", "REGIONAL", "M-2002");
    }

    public PayeeServer start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket connection = server.accept();
                    new Thread(() -> handle(connection)).start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** Adds a merchant to the directory the search looks in. */
    public synchronized void addMerchant(String name, String domain, String id) {
        merchants.add(new Merchant(name, domain, id));
    }

    /** Keeps a payee the user already has (as the bill-pay back office holds the user's payees). */
    public synchronized void keepPayee(String id, String name, String nickname) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("Name", name);
        fields.put("NickName", nickname);
        payees.add(new Payee(id, fields));
    }

    /** Reads one request from the connection (its line, headers and Content-Length body), answers it and closes it. */
    private void handle(Socket connection) {
        try (Socket c = connection; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = c.getOutputStream()) {
            // the request line: method, path (as sent: base_url ends in '/' and the bank's paths start with one)
            String[] request = line(in).split(" ");
            String tid = null;
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                String name = header.substring(0, Math.max(0, header.indexOf(':'))).trim();
                String value = header.substring(header.indexOf(':') + 1).trim();
                if (name.equalsIgnoreCase("intuit_tid")) {
                    tid = value;
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int read = in.read(body, n, length - n);
                if (read < 0) {
                    return;
                }
                n += read;
            }
            answer(request[0], request[1], new String(body, StandardCharsets.UTF_8), tid, out);
        } catch (IOException | RuntimeException e) {
            // the connection broke or its request was not HTTP: nothing to answer
        }
    }

    private void answer(String method, String path, String body, String tid, OutputStream out) throws IOException {
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        calls.add(new Call(endpoint, body, tid));
        int status;
        String answer;
        synchronized (this) {
            if ("GET".equals(method) && path.contains("/bill-pay-payee/")) {
                answer = payeeDetails(endpoint);
                status = answer.isEmpty() ? 404 : 200;
            } else if (!"POST".equals(method)) {
                status = 405;
                answer = "";
            } else if ("merchant-search".equals(endpoint)) {
                status = 200;
                answer = searchMerchants(body);
            } else if ("add-new-payee".equals(endpoint)) {
                answer = addPayee(body);
                status = answer.startsWith("<Error>") ? 400 : 200;
            } else {
                status = 404;
                answer = "";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + (tid != null ? "intuit_tid: " + tid + "\r\n" : "")
                + "Content-Type: application/xml; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** One line of the request head, without its CRLF. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("the request ended early");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** The merchants whose name starts with the query's merchantName (any case), as a MerchantResponse. */
    private String searchMerchants(String body) {
        Element query = parse(body);
        String term = query == null ? "" : text(query, "merchantName").toLowerCase(Locale.US);
        StringBuilder out = new StringBuilder("<MerchantResponse><Merchants>");
        for (Merchant m : merchants) {
            if (!term.isEmpty() && m.name.toLowerCase(Locale.US).startsWith(term)) {
                out.append("<Merchant><Name>").append(escape(m.name)).append("</Name><MerchantId domain=\"")
                        .append(escape(m.domain)).append("\">").append(escape(m.id)).append("</MerchantId></Merchant>");
            }
        }
        return out.append("</Merchants></MerchantResponse>").toString();
    }

    /**
     * Keeps the payee it is sent and answers its new id; a payee without a name, or with the nickname of
     * one already added, is refused with an Error document.
     */
    private String addPayee(String body) {
        Element payee = parse(body);
        if (payee == null || text(payee, "Name").trim().isEmpty()) {
            return error("IPEPAY001", "The payee name is required.");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : new String[]{"Name", "NickName", "AccountNumber", "Line1", "City", "State", "PostalCode",
                "PhoneNumber", "MerchantId"}) {
            fields.put(name, text(payee, name));
        }
        String nickname = fields.get("NickName").isEmpty() ? fields.get("Name") : fields.get("NickName");
        for (Payee p : payees) {
            String other = p.fields.get("NickName").isEmpty() ? p.fields.get("Name") : p.fields.get("NickName");
            if (other.equalsIgnoreCase(nickname)) {
                return error("IPEPAY002", "You already have a payee with the nickname " + nickname + ".");
            }
        }
        String id = "payee-" + nextPayeeId++;
        payees.add(new Payee(id, fields));
        return "<PayeeResponse><Payee><Id>" + id + "</Id></Payee></PayeeResponse>";
    }

    /** The details of a payee it added (the bank's payee request, 1083), as the app's PayeeDetails; "" when it holds none. */
    private String payeeDetails(String id) {
        for (Payee p : payees) {
            if (p.id.equals(id)) {
                Map<String, String> f = p.fields;
                String account = f.getOrDefault("AccountNumber", "");
                return "<PayeeDetails><Payee><id>" + id + "</id><name>" + escape(f.get("Name")) + "</name><nickname>"
                        + escape(f.get("NickName").isEmpty() ? f.get("Name") : f.get("NickName")) + "</nickname><accountNumber>*"
                        + escape(account.substring(Math.max(0, account.length() - 4))) + "</accountNumber><address><address1>"
                        + escape(f.getOrDefault("Line1", "")) + "</address1><city>" + escape(f.getOrDefault("City", ""))
                        + "</city><state>" + escape(f.getOrDefault("State", "")) + "</state><postalCode>"
                        + escape(f.getOrDefault("PostalCode", "")) + "</postalCode><country>US</country></address><payeeType>"
                        + (f.getOrDefault("MerchantId", "").isEmpty() ? "UNMANAGED" : "MANAGED")
                        + "</payeeType><eBillStatus>NOT_AVAILABLE</eBillStatus><hidden>false</hidden></Payee></PayeeDetails>";
            }
        }
        return "";
    }

    private static String error(String code, String message) {
        return "<Error><ErrorCode>" + code + "</ErrorCode><ErrorMessage>" + escape(message)
                + "</ErrorMessage><ValidationError><ErrorMessage>" + escape(message) + "</ErrorMessage></ValidationError></Error>";
    }

    private static Element parse(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return doc.getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the first element of that (local) name under e, or "". */
    private static String text(Element e, String name) {
        NodeList nodes = e.getElementsByTagName(name);
        if (nodes.getLength() == 0) {
            nodes = e.getElementsByTagNameNS("*", name);
        }
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
