/*
 * Stand-in for the prescription server that the client signs in to (REST under /rest), for runs
 * and tests on this machine. Written from the client's calls: it keeps the users, reference lists
 * and prescriptions of its data file (stubs/standin/gipsy/gipsy-data.json from the repository
 * root, or the file given as second argument) in memory, signs users in with the MD5 of their password, hands out sessions
 * (JSESSIONID cookie), stores identity numbers and Medula passwords, lists the prescriptions and
 * records each Medula result the client reports in a transaction log. Not the real server:
 * no websocket (/atmosphere/e-sign) and no desktop OAuth.
 *
 * Start: ./run standin.gipsy.GipsyStandIn [port] [data file]   (port 8089 when not given;
 * -Dmedula.url=... names the Medula stand-in, http://127.0.0.1:8090/medula when not given)
 */
package standin.gipsy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GipsyStandIn {

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode data;
    private final String medulaUrl;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<JsonNode> transactionLog = new ArrayList<>();
    private final AtomicLong protocolCounter = new AtomicLong(1000);
    private StandInServer server;

    public GipsyStandIn(ObjectNode data, String medulaUrl) {
        this.data = data;
        this.medulaUrl = medulaUrl;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode data;
        if (args.length > 1) {
            data = (ObjectNode) mapper.readTree(new File(args[1]));
        } else {
            data = (ObjectNode) mapper.readTree(new File("stubs/standin/gipsy/gipsy-data.json"));
        }
        GipsyStandIn standIn = new GipsyStandIn(data, System.getProperty("medula.url", "http://127.0.0.1:8090/medula"));
        standIn.start(port);
        System.out.println("Prescription server stand-in on http://127.0.0.1:" + standIn.getPort());
    }

    public void start(int port) throws Exception {
        server = new StandInServer(port, "/rest", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    public synchronized List<JsonNode> getTransactionLog() {
        return new ArrayList<>(transactionLog);
    }

    private void handle(StandInServer.Exchange exchange) throws IOException {
        String path = exchange.path();
        String method = exchange.method();
        Map<String, String> query = parseQuery(exchange.rawQuery());
        byte[] body = exchange.body;
        System.out.println(method + " " + path);

        if (path.equals("/rest/gipsy-status/info")) {
            ObjectNode info = (ObjectNode) data.get("info").deepCopy();
            info.put("medulaTestUrl", medulaUrl + "/test");
            info.put("medulaProdUrl", medulaUrl + "/prod");
            sendJson(exchange, info);
        } else if (path.equals("/rest/gipsy-status/state")) {
            send(exchange, 200, data.get("info").get("serverState").asText(), "text/plain");
        } else if (path.equals("/rest/gipsy-status/persign/version/latest")) {
            sendJson(exchange, data.get("latestVersion"));
        } else if (path.startsWith("/rest/gipsy/user/check-email/auth/")) {
            ObjectNode user = findUser(URLDecoder.decode(path.substring("/rest/gipsy/user/check-email/auth/".length()), StandardCharsets.UTF_8));
            ObjectNode auth = mapper.createObjectNode();
            if (user != null) {
                auth.put("authType", user.path("authType").asText("DB"));
            }
            sendJson(exchange, auth);
        } else if (path.equals("/rest/login") && method.equals("POST")) {
            login(exchange, mapper.readTree(body));
        } else if (path.equals("/rest/logout")) {
            String session = sessionOf(exchange);
            if (session != null) {
                sessions.remove(session);
            }
            send(exchange, 200, "", "text/plain");
        } else if (path.equals("/rest/resetPassword")) {
            String account = query.getOrDefault("AccountName", query.get("EmailForPasswordReset"));
            resetPassword(exchange, account);
        } else if (path.startsWith("/rest/gipsy/")) {
            ObjectNode user = userOfSession(exchange);
            if (user == null) {
                send(exchange, 401, "Authorization invalid", "text/plain");
                return;
            }
            handleSignedIn(exchange, path, body, user);
        } else {
            send(exchange, 404, "Not found", "text/plain");
        }
    }

    private void handleSignedIn(StandInServer.Exchange exchange, String path, byte[] body, ObjectNode user) throws IOException {
        JsonNode reference = data.get("reference");
        switch (path) {
            case "/rest/gipsy/user/persign/applicable-persign-actions":
                sendJson(exchange, user.get("actions"));
                return;
            case "/rest/gipsy/user/persign/simplified-info":
                sendJson(exchange, userInfo(user));
                return;
            case "/rest/gipsy/user/update-tckimlik-for-persign":
                updateUser(exchange, user, mapper.readTree(body));
                return;
            case "/rest/gipsy/prescription/generate-identifier":
                send(exchange, 200, String.valueOf(protocolCounter.incrementAndGet()), "text/plain");
                return;
            case "/rest/gipsy/prescription/medula/medula-address":
                send(exchange, 200, medulaUrl, "text/plain");
                return;
            case "/rest/gipsy/prescription/persign/query":
                sendJson(exchange, prescriptionsOf(user));
                return;
            case "/rest/gipsy/prescription/persign/provinces":
                sendJson(exchange, reference.get("provinces"));
                return;
            case "/rest/gipsy/prescription/persign/medula-lists":
                sendJson(exchange, reference.get("medulaLists"));
                return;
            case "/rest/gipsy/prescription/persign/drugs":
                sendJson(exchange, reference.get("drugs"));
                return;
            case "/rest/gipsy/prescription/persign/diagnosis-frequent":
                sendJson(exchange, reference.get("diagnosisFrequent"));
                return;
            case "/rest/gipsy/prescription/persign/diagnosis-all":
                sendJson(exchange, reference.get("diagnosisAll"));
                return;
            case "/rest/gipsy/reference/latest-reference-versions":
                sendJson(exchange, reference.get("versions"));
                return;
            default:
                break;
        }
        String transactionPrefix = "/rest/gipsy/prescription/persign-transaction/";
        if (path.startsWith(transactionPrefix)) {
            String[] parts = path.substring(transactionPrefix.length()).split("/");
            recordTransaction(exchange, user, parts[0], parts[1], mapper.readTree(body));
        } else {
            send(exchange, 404, "Not found", "text/plain");
        }
    }

    private void login(StandInServer.Exchange exchange, JsonNode request) throws IOException {
        ObjectNode user = findUser(request.path("AccountName").asText());
        if (user == null || !user.path("passwordMd5").asText().equals(request.path("Password").asText())) {
            send(exchange, 401, "Kullanıcı adı veya şifre hatalı", "text/plain");
            return;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.get("email").asText());
        exchange.addHeader("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
        send(exchange, 200, user.get("name").asText() + " " + user.get("surname").asText(), "text/plain");
    }

    /**
     * A new password is made for the account and written to this server's output, standing for
     * the mail or SMS the real server sends.
     */
    private void resetPassword(StandInServer.Exchange exchange, String account) throws IOException {
        ObjectNode user = account == null ? null : findUser(account);
        if (user == null) {
            send(exchange, 404, "Not found", "text/plain");
            return;
        }
        byte[] random = new byte[6];
        new SecureRandom().nextBytes(random);
        String newPassword = HexFormat.of().formatHex(random);
        user.put("passwordMd5", md5(newPassword));
        System.out.println("New password for " + account + ": " + newPassword);
        send(exchange, 200, "", "text/plain");
    }

    private ObjectNode userInfo(ObjectNode user) {
        ObjectNode info = mapper.createObjectNode();
        info.put("name", user.get("name").asText());
        info.put("surname", user.get("surname").asText());
        info.put("uniqueId", user.path("uniqueId").asText(null));
        info.put("medulaPassword", user.path("medulaPassword").asText(null));
        info.put("medulaBransKodu", user.path("medulaBransKodu").asText(null));
        info.put("needsMedulaPassword", user.path("needsMedulaPassword").asBoolean());
        return info;
    }

    private void updateUser(StandInServer.Exchange exchange, ObjectNode user, JsonNode request) throws IOException {
        ObjectNode result = mapper.createObjectNode();
        String tckimlik = request.path("tckimlik").asText("");
        String medulaPassword = request.path("medulaPassword").asText("");
        boolean tckimlikCheckOff = request.path("validation.tckimlik.disabled").asText().equals("true");
        boolean medulaCheckOff = request.path("validation.medulapassword.disabled").asText().equals("true");
        if (!tckimlikCheckOff && !isValidTckimlik(tckimlik)) {
            result.put("failed", true);
            result.put("errorMessage", "TC kimlik numarası geçersizdir: " + tckimlik);
        } else if (!medulaCheckOff && user.path("needsMedulaPassword").asBoolean() && medulaPassword.isEmpty()) {
            result.put("failed", true);
            result.put("errorMessage", "MSIF: Medula şifresi girilmemiştir.");
        } else {
            user.put("uniqueId", tckimlik);
            if (!medulaPassword.isEmpty()) {
                user.put("medulaPassword", medulaPassword);
            }
            result.put("failed", false);
            result.set("userInfo", userInfo(user));
        }
        sendJson(exchange, result);
    }

    /**
     * Turkish identity numbers: eleven digits, no leading zero, two check digits.
     */
    static boolean isValidTckimlik(String value) {
        if (value == null || !value.matches("[1-9]\\d{10}")) {
            return false;
        }
        int[] d = value.chars().map(c -> c - '0').toArray();
        int odd = d[0] + d[2] + d[4] + d[6] + d[8];
        int even = d[1] + d[3] + d[5] + d[7];
        int tenth = Math.floorMod(odd * 7 - even, 10);
        int eleventh = (odd + even + d[9]) % 10;
        return d[9] == tenth && d[10] == eleventh;
    }

    private ArrayNode prescriptionsOf(ObjectNode user) {
        ArrayNode result = mapper.createArrayNode();
        for (JsonNode prescription : data.withArray("prescriptions")) {
            if (user.get("email").asText().equals(prescription.path("doctorEmail").asText())) {
                ObjectNode copy = prescription.deepCopy();
                copy.remove("doctorEmail");
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * The client's report of a Medula send or delete: the prescription takes the state the
     * response gives, and the transaction is logged.
     */
    private void recordTransaction(StandInServer.Exchange exchange, ObjectNode user, String prescriptionId, String type, JsonNode transaction) throws IOException {
        ObjectNode prescription = null;
        for (JsonNode candidate : data.withArray("prescriptions")) {
            if (prescriptionId.equals(candidate.path("prescriptionId").asText())
                    && user.get("email").asText().equals(candidate.path("doctorEmail").asText())) {
                prescription = (ObjectNode) candidate;
            }
        }
        if (prescription == null) {
            send(exchange, 404, "No prescription " + prescriptionId, "text/plain");
            return;
        }
        JsonNode response = transaction.path("response");
        boolean failed = response.path("failed").asBoolean();
        if (type.equals("SendPrescription")) {
            if (failed) {
                prescription.put("state", "MEDULA".equals(response.path("origin").asText()) ? "SENT_ERROR" : "COULDNOTSEND");
            } else {
                prescription.put("state", "SENT_SUCCESSFUL");
                prescription.put("medulaPrescriptionId", response.path("signResponse").path("ereceteDVO").path("ereceteNo").asText());
            }
        } else if (type.equals("DeletePrescription")) {
            prescription.put("state", failed ? "COULDNOT_DELETE" : "DELETED");
        } else {
            send(exchange, 400, "Unknown transaction type " + type, "text/plain");
            return;
        }
        ObjectNode entry = mapper.createObjectNode();
        entry.put("prescriptionId", prescriptionId);
        entry.put("type", type);
        entry.put("user", user.get("email").asText());
        entry.set("transaction", transaction);
        synchronized (this) {
            transactionLog.add(entry);
        }
        send(exchange, 200, "", "text/plain");
    }

    private ObjectNode findUser(String email) {
        for (JsonNode user : data.withArray("users")) {
            if (user.get("email").asText().equalsIgnoreCase(email)) {
                return (ObjectNode) user;
            }
        }
        return null;
    }

    private String sessionOf(StandInServer.Exchange exchange) {
        String cookies = exchange.header("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String trimmed = part.trim();
            if (trimmed.startsWith("JSESSIONID=")) {
                return trimmed.substring("JSESSIONID=".length());
            }
        }
        return null;
    }

    private ObjectNode userOfSession(StandInServer.Exchange exchange) {
        String session = sessionOf(exchange);
        String email = session == null ? null : sessions.get(session);
        return email == null ? null : findUser(email);
    }

    static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private void sendJson(StandInServer.Exchange exchange, JsonNode json) throws IOException {
        send(exchange, 200, mapper.writeValueAsString(json), "application/json");
    }

    private static void send(StandInServer.Exchange exchange, int status, String text, String contentType) throws IOException {
        exchange.send(status, text, contentType);
    }
}
