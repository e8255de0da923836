// Stand-in for the app's outside servers (accounts, complaints, delay applications, chat, logs): one
// in-memory Jetty program, reached through the JVM proxy setting. It computes every reply from its
// records and the request. Not part of the app; started by tests and by the start command.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

public class StandInServer {
    static final String CONTEXT = "/struts2_spring3_hibernate3_1.0";
    private static StandInServer instance;

    final Map<String, Route> routes = new HashMap<>();
    final AccountApi accounts = new AccountApi(this);
    final HomeApi home = new HomeApi(this);
    final ComplaintApi complaintApi = new ComplaintApi(this);
    final FormApi forms = new FormApi(this);
    final DelayApi delays = new DelayApi(this);
    final ChatApi chat = new ChatApi(this);
    private Server jetty;
    private int port;
    private int sequence;

    /** One address's work: the reply body computed from the request. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A request: its query, form or multipart fields, and the files it carries. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String[]> fileNames = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();

        /** The field's value, trimmed; "" when absent. */
        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The field's value, or null when absent (back office: null leaves a field as it is). */
        String opt(String name) {
            return params.get(name);
        }
    }

    /** An HTML reply (every other reply is plain text). */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer s = new StandInServer();
            try {
                s.run();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance = s;
        }
        // Set on every call: a test class with another Robolectric configuration runs in its own sandbox, whose own
        // copy of this class starts a server of its own; each test then points the proxy back at its sandbox's server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port));
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println(s.port());
        s.jetty.join();
    }

    public int port() {
        return port;
    }

    /** Clears every record (accounts, complaints, applications, messages, codes, avatars). */
    public synchronized void reset() {
        accounts.reset();
        complaintApi.reset();
        forms.reset();
        delays.reset();
        chat.reset();
        sequence = 0;
    }

    private void run() throws Exception {
        System.getProperties().putIfAbsent("org.eclipse.jetty.LEVEL", "WARN");
        System.getProperties().putIfAbsent("org.eclipse.jetty.util.log.announce", "false");
        QueuedThreadPool pool = new QueuedThreadPool();
        pool.setDaemon(true);
        jetty = new Server(pool);
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        jetty.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler();
        handler.setContextPath("/");
        handler.addServlet(new ServletHolder(new Dispatcher()), "/");
        handler.addServlet(new ServletHolder(chat.socketServlet()), CONTEXT + "/chatSocket");
        jetty.setHandler(handler);
        jetty.start();
        port = connector.getLocalPort();
    }

    /** Routes by path (the context path dropped), and for *.jsp and the like by the action parameter. */
    final class Dispatcher extends HttpServlet {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            Req r = new Req();
            query(r.params, request.getQueryString());
            byte[] body = readAll(request.getInputStream());
            String type = String.valueOf(request.getContentType());
            if (type.startsWith("multipart/")) {
                multipart(r, body, type);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                query(r.params, new String(body, StandardCharsets.UTF_8));
            }
            String path = request.getRequestURI();
            if (path.startsWith(CONTEXT)) {
                path = path.substring(CONTEXT.length());
            }
            Route route = routes.get(path + "?" + r.param("action"));
            if (route == null) {
                route = routes.get(path);
            }
            Object reply;
            int status = 200;
            try {
                synchronized (StandInServer.this) {
                    reply = route == null ? null : route.handle(r);
                }
                if (reply == null) {
                    status = 404;
                    reply = "no such address: " + request.getRequestURI();
                }
            } catch (Exception e) {
                status = 500;
                reply = "error: " + e;
            }
            boolean html = reply instanceof Html;
            byte[] out = (html ? ((Html) reply).text : reply.toString()).getBytes(StandardCharsets.UTF_8);
            if (html && String.valueOf(request.getHeader("Accept-Encoding")).contains("gzip")) {
                // pages go compressed to a client that asks for it, as the web server does
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(zipped)) {
                    gzip.write(out);
                }
                out = zipped.toByteArray();
                response.setHeader("Content-Encoding", "gzip");
            }
            response.setStatus(status);
            response.setContentType((html ? "text/html" : "text/plain") + ";charset=UTF-8");
            response.setContentLength(out.length);
            response.getOutputStream().write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void query(Map<String, String> into, String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Parts delimited by "--" + boundary; text parts become fields, parts with a filename become files. */
    static void multipart(Req r, byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).split(";")[0].trim().replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = Math.max(start, next - 2);
            int head = indexOf(body, headEnd, start);
            if (head >= 0 && head < end) {
                String header = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(head + 4, end), end);
                Matcher name = NAME.matcher(header);
                Matcher file = FILENAME.matcher(header);
                String field = name.find() ? name.group(1) : "";
                if (file.find()) {
                    r.fileNames.add(new String[]{field, file.group(1)});
                    r.files.add(content);
                } else {
                    r.params.put(field, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- shared helpers of the areas ----

    static String json(Object value) {
        return JSON.toString(value);
    }

    static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The next record number (complaints, opinions, delay applications): today's date and a sequence, e.g. 202501150001. */
    String nextNumber() {
        return today().replace("-", "") + String.format("%04d", ++sequence);
    }

    static boolean same(Map<String, String> a, Map<String, String> b, String key) {
        return a.getOrDefault(key, "").equals(b.getOrDefault(key, ""));
    }

    static String done(boolean found) {
        return found ? "ok" : "not done: no such record, or a value it does not take";
    }

    /** The request's fields whose names start with prefix (e.g. "cptFile."), in the order sent. */
    static Map<String, String> fields(Req r, String prefix) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                map.put(e.getKey(), e.getValue().trim());
            }
        }
        return map;
    }

    static List<Map<String, String>> copy(List<Map<String, String>> records) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> record : records) {
            list.add(new LinkedHashMap<>(record));
        }
        return list;
    }

    static String or(String value, String otherwise) {
        return value == null ? otherwise : value;
    }

    /** The lines of a data file in stubs/server-data/standin/, without blanks and # comments. */
    static List<String> data(String file) {
        List<String> lines = new ArrayList<>();
        try (InputStream in = StandInServer.class.getResourceAsStream(file)) {
            for (String line : new String(readAll(in), StandardCharsets.UTF_8).split("\r?\n")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    lines.add(line.trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data file missing: " + file, e);
        }
        return lines;
    }

    // ---- back office and accessors for tests (the same as HTTP POST http://backoffice.local/backoffice?action=<name>) ----

    /** Sets the newest published app version (0 or less: none, and the update check says "false"). */
    public synchronized void setPublishedVersion(int versionId, String versionUrl) {
        accounts.setPublishedVersion(versionId, versionUrl);
    }

    public synchronized String lastSmsCode(String phone) {
        return accounts.smsCodes.get(phone);
    }

    /**
     * Records the unit's reply to a complaint. flag as the app reads it: 2 mediation result, 3 final
     * reply, 4 sent back for more information, 5 reply with the choice to add information. A null
     * argument leaves that field as it is. False when there is no such complaint.
     */
    public synchronized boolean replyToComplaint(String cptId, String flag, String disposeName, String disposeEnding, String yaodian) {
        return complaintApi.reply(cptId, flag, disposeName, disposeEnding, yaodian);
    }

    /** Records the consumer-affairs centre's reply (replyFile11) to a complaint. */
    public synchronized boolean centreReplyToComplaint(String cptId, String disposeName, String disposeEnding, String zhongxin) {
        return complaintApi.centreReply(cptId, disposeName, disposeEnding, zhongxin);
    }

    /** Mediation state of a complaint: none, applied, accepted (result accepted) or ended. */
    public synchronized boolean setMediationState(String cptId, String state) {
        return complaintApi.setMediation(cptId, state);
    }

    /** Marks a complaint as defined (界定完成): no more information can be added. */
    public synchronized boolean defineComplaint(String cptId) {
        return complaintApi.define(cptId);
    }

    /** Records the reply to a delay application (survey result, remarks, finding). */
    public synchronized boolean replyToDelayApplication(String cptId, String disposeName, String surveyProcess, String disposeEnding, String cptEmphasis) {
        return delays.reply(cptId, disposeName, surveyProcess, disposeEnding, cptEmphasis);
    }

    /** A chat message from an agent (or anyone): delivered to a connected toUser, else kept offline. */
    public synchronized void sendChatMessage(String fromUser, String toUser, String content) {
        chat.deliver(fromUser, toUser, content, System.currentTimeMillis(), 1, null);
    }

    /** Complaints and opinions, in filing order; keys are the app's dotted names plus flag, kind, mediation. */
    public synchronized List<Map<String, String>> complaints() {
        return complaintApi.copy();
    }

    public synchronized List<Map<String, String>> delayApplications() {
        return delays.copy();
    }

    /** Praise ("kind" praise) and consultations ("kind" consult), with the app's consult.* keys. */
    public synchronized List<Map<String, String>> praiseAndConsultations() {
        return forms.copy();
    }

    /** The photos kept with a complaint or delay application. */
    public synchronized List<byte[]> photos(String cptId) {
        List<byte[]> p = complaintApi.photos.containsKey(cptId) ? complaintApi.photos.get(cptId) : delays.photos.get(cptId);
        return p == null ? new ArrayList<>() : new ArrayList<>(p);
    }

    public synchronized boolean hasAccount(String phone) {
        return accounts.passwords.containsKey(phone);
    }

    public java.io.File logDir() {
        return home.logDir();
    }
}
