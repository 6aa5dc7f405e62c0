/*
 * Stand-in for the prescription server that the client signs in to (REST under /rest), for runs
 * and tests on this machine. Written from the client's calls: it keeps the users, reference lists
 * and prescriptions of its data file (stubs/standin/gipsy/gipsy-data.json from the repository
 * root, or the file given as second argument) in memory, signs users in with the MD5 of their password, hands out sessions
 * (JSESSIONID cookie), stores identity numbers and Medula passwords, lists the prescriptions and
 * records each Medula result the client reports in a transaction log. The client's listening
 * websocket (/atmosphere/e-sign) gets the requests that POST /rest/standin/push/{prescriptionId}
 * (sign and send that prescription) and POST /rest/standin/push-state stand for, the user's clicks
 * in the server's web application; the answers the client sends back over /atmosphere/e-sign and
 * /atmosphere/e-sign/state go into the transaction log and set the prescription's state. Not the
 * real server: no web application. Desktop OAuth (for users whose authType is OAUTH) is a plain
 * stand-in of the sign-in service: its authorize page signs the user in at once and redirects to
 * the client's loopback address with a one-time code, which the client exchanges for a session
 * and a refresh token.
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
import java.net.URLEncoder;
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

import javax.websocket.CloseReason;
import javax.websocket.DeploymentException;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.HandshakeResponse;
import javax.websocket.Session;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerContainer;
import javax.websocket.server.ServerEndpointConfig;

import org.apache.tomcat.websocket.server.WsSci;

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
        // Requests to other paths reach Tomcat's websocket filter only when some servlet is mapped.
        server.context().addServletMappingDecoded("/", "standin");
        server.context().addServletContainerInitializer(new WsSci(), null);
        server.context().addServletContainerInitializer((classes, servletContext) -> {
            ServerContainer container = (ServerContainer) servletContext.getAttribute(ServerContainer.class.getName());
            try {
                for (String path : new String[]{"/atmosphere/e-sign", "/atmosphere/e-sign/{channel}"}) {
                    container.addEndpoint(ServerEndpointConfig.Builder.create(SignSocket.class, path)
                            .configurator(new SignSocketConfigurator()).build());
                }
            } catch (DeploymentException e) {
                throw new IllegalStateException(e);
            }
        }, null);
        server.start();
    }

    /**
     * Hands each websocket the stand-in and the user of the session cookie it was opened with.
     */
    private class SignSocketConfigurator extends ServerEndpointConfig.Configurator {
        @Override
        public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response) {
            List<String> cookies = request.getHeaders().get("Cookie");
            String session = cookies == null || cookies.isEmpty() ? null : sessionOfCookie(cookies.get(0));
            config.getUserProperties().put("user", session == null ? null : sessions.get(session));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getEndpointInstance(Class<T> endpointClass) {
            return (T) new SignSocket(GipsyStandIn.this);
        }
    }

    /**
     * The client's end of the websocket: a listening socket (no channel) gets the pushed requests;
     * every text the client sends is a transaction with its response.
     */
    public static class SignSocket extends Endpoint {
        private final GipsyStandIn standIn;

        public SignSocket(GipsyStandIn standIn) {
            this.standIn = standIn;
        }

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            String user = (String) config.getUserProperties().get("user");
            if (user == null) {
                try {
                    session.close(new CloseReason(CloseReason.CloseCodes.VIOLATED_POLICY, "Authorization invalid"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (session.getPathParameters().get("channel") == null) {
                standIn.listeners.put(session, user);
            }
            session.addMessageHandler(String.class, text -> standIn.received(user, text));
        }

        @Override
        public void onClose(Session session, CloseReason closeReason) {
            standIn.listeners.remove(session);
        }
    }

    private final Map<Session, String> listeners = new ConcurrentHashMap<>();

    /**
     * Pushes a request to the listening sockets of the prescription's doctor (or of every user,
     * for a state request); the number of sockets reached is returned.
     */
    private int push(String doctorEmail, ObjectNode request) throws IOException {
        ObjectNode transaction = mapper.createObjectNode();
        request.put("date", System.currentTimeMillis());
        transaction.set("request", request);
        String text = mapper.writeValueAsString(transaction);
        int reached = 0;
        for (Map.Entry<Session, String> listener : listeners.entrySet()) {
            if (doctorEmail == null || doctorEmail.equals(listener.getValue())) {
                listener.getKey().getBasicRemote().sendText(text);
                reached++;
            }
        }
        return reached;
    }

    private void received(String user, String text) {
        try {
            JsonNode transaction = mapper.readTree(text);
            JsonNode request = transaction.path("request");
            String type = request.path("type").asText();
            String id = request.path("requestIdentifier").asText();
            System.out.println("websocket " + user + ": " + type + " " + id);
            ObjectNode prescription = findPrescription(user, id);
            if (prescription != null) {
                applyResult(prescription, type.equals("delete") ? "DeletePrescription" : "SendPrescription", transaction.path("response"));
            }
            log(id, "websocket-" + type, user, transaction);
        } catch (IOException e) {
            e.printStackTrace();
        }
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
                if (user.has("providerName")) {
                    auth.put("providerName", user.get("providerName").asText());
                }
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
        } else if (path.equals("/rest/desktop-oauth/start")) {
            startOauth(exchange, query);
        } else if (path.equals("/rest/standin/oauth/authorize")) {
            authorizeOauth(exchange, query.get("flow"));
        } else if (path.equals("/rest/desktop-oauth/token") && method.equals("POST")) {
            JsonNode request = mapper.readTree(body);
            String[] flow = oauthCodes.remove(request.path("code").asText());
            ObjectNode user = flow == null || !flow[1].equals(request.path("state").asText()) ? null : findUser(flow[0]);
            signInByOauth(exchange, user, true);
        } else if (path.equals("/rest/desktop-refresh") && method.equals("POST")) {
            String email = refreshTokens.remove(mapper.readTree(body).path("refreshToken").asText());
            signInByOauth(exchange, email == null ? null : findUser(email), false);
        } else if (path.startsWith("/rest/standin/push/")) {
            pushPrescription(exchange, path.substring("/rest/standin/push/".length()));
        } else if (path.equals("/rest/standin/push-state")) {
            ObjectNode request = mapper.createObjectNode();
            request.put("type", "state");
            request.put("requestIdentifier", UUID.randomUUID().toString());
            send(exchange, 200, "pushed to " + push(null, request) + " client(s)", "text/plain");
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
        ObjectNode prescription = findPrescription(user.get("email").asText(), prescriptionId);
        if (prescription == null) {
            send(exchange, 404, "No prescription " + prescriptionId, "text/plain");
            return;
        }
        if (!applyResult(prescription, type, transaction.path("response"))) {
            send(exchange, 400, "Unknown transaction type " + type, "text/plain");
            return;
        }
        log(prescriptionId, type, user.get("email").asText(), transaction);
        send(exchange, 200, "", "text/plain");
    }

    private ObjectNode findPrescription(String doctorEmail, String prescriptionId) {
        for (JsonNode candidate : data.withArray("prescriptions")) {
            if (prescriptionId.equals(candidate.path("prescriptionId").asText())
                    && doctorEmail.equals(candidate.path("doctorEmail").asText())) {
                return (ObjectNode) candidate;
            }
        }
        return null;
    }

    /**
     * The prescription takes the state a Medula send or delete response gives.
     */
    private boolean applyResult(ObjectNode prescription, String type, JsonNode response) {
        boolean failed = response.path("failed").asBoolean();
        if (type.equals("SendPrescription")) {
            if (failed) {
                prescription.put("state", "MEDULA".equals(response.path("origin").asText()) ? "SENT_ERROR" : "COULDNOTSEND");
            } else {
                prescription.put("state", "SENT_SUCCESSFUL");
                prescription.put("medulaPrescriptionId", response.path("signResponse").path("ereceteDVO").path("ereceteNo").asText());
            }
            return true;
        } else if (type.equals("DeletePrescription")) {
            prescription.put("state", failed ? "COULDNOT_DELETE" : "DELETED");
            return true;
        }
        return false;
    }

    private synchronized void log(String prescriptionId, String type, String user, JsonNode transaction) {
        ObjectNode entry = mapper.createObjectNode();
        entry.put("prescriptionId", prescriptionId);
        entry.put("type", type);
        entry.put("user", user);
        entry.set("transaction", transaction);
        transactionLog.add(entry);
    }

    private final Map<String, String[]> oauthFlows = new ConcurrentHashMap<>();
    private final Map<String, String[]> oauthCodes = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    /**
     * Answers with the address of the sign-in page the client opens in the browser.
     */
    private void startOauth(StandInServer.Exchange exchange, Map<String, String> query) throws IOException {
        ObjectNode user = findUser(query.getOrDefault("email", ""));
        if (user == null || !"OAUTH".equals(user.path("authType").asText()) || query.get("redirect_uri") == null) {
            send(exchange, 400, "No OAuth account " + query.get("email"), "text/plain");
            return;
        }
        String flow = UUID.randomUUID().toString();
        oauthFlows.put(flow, new String[]{user.get("email").asText(), query.get("redirect_uri"), query.getOrDefault("state", "")});
        send(exchange, 200, "http://127.0.0.1:" + exchange.request.getLocalPort() + "/rest/standin/oauth/authorize?flow=" + flow, "text/plain");
    }

    private void authorizeOauth(StandInServer.Exchange exchange, String flowId) throws IOException {
        String[] flow = flowId == null ? null : oauthFlows.remove(flowId);
        if (flow == null) {
            send(exchange, 400, "Unknown sign-in", "text/plain");
            return;
        }
        String code = UUID.randomUUID().toString();
        oauthCodes.put(code, new String[]{flow[0], flow[2]});
        exchange.addHeader("Location", flow[1] + "?code=" + code + "&state=" + URLEncoder.encode(flow[2], StandardCharsets.UTF_8));
        send(exchange, 302, "", "text/plain");
    }

    /**
     * A new session and a new refresh token (the old one is used up).
     */
    private void signInByOauth(StandInServer.Exchange exchange, ObjectNode user, boolean withAccount) throws IOException {
        if (user == null) {
            send(exchange, 401, "Authorization invalid", "text/plain");
            return;
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.get("email").asText());
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, user.get("email").asText());
        ObjectNode answer = mapper.createObjectNode();
        if (withAccount) {
            answer.put("account", user.get("name").asText() + " " + user.get("surname").asText());
        }
        answer.put("refreshToken", refreshToken);
        exchange.addHeader("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
        sendJson(exchange, answer);
    }

    private void pushPrescription(StandInServer.Exchange exchange, String prescriptionId) throws IOException {
        for (JsonNode candidate : data.withArray("prescriptions")) {
            if (prescriptionId.equals(candidate.path("prescriptionId").asText())) {
                ObjectNode request = mapper.createObjectNode();
                request.put("type", "prescription");
                request.put("requestIdentifier", prescriptionId);
                request.set("erecete", candidate.get("ereceteBilgisi"));
                int reached = push(candidate.path("doctorEmail").asText(), request);
                send(exchange, reached == 0 ? 409 : 200, "pushed to " + reached + " client(s)", "text/plain");
                return;
            }
        }
        send(exchange, 404, "No prescription " + prescriptionId, "text/plain");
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
        return sessionOfCookie(exchange.header("Cookie"));
    }

    private static String sessionOfCookie(String cookies) {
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
