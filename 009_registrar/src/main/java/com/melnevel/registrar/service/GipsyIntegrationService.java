/*
 * Runs a desktop signing client's whole conversation with its web server: it logs in, keeps the
 * session cookie, makes JSON REST calls and exchanges websocket messages. The constructor reads
 * optional proxy settings from proxy.properties in the user's home folder. It sends them to JVM
 * system properties, to MedulaClientService and to the shared proxy field. Each REST call passes
 * through prepareRequest, which sets the proxy, the Cookie header and the JSON content type on
 * Unirest's static defaults and normalizes the server address. Password login and browser-based
 * desktop OAuth login both set sessionIdCookie, sessionId and loginValid, which the REST helpers
 * and websocket senders read. When a call gets 401 or 403, the helpers renew the session with the
 * stored refresh token or the saved password, then repeat the call once.
 */
package com.melnevel.registrar.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mashape.unirest.http.Headers;
import com.mashape.unirest.http.HttpResponse;
import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;
import com.mashape.unirest.http.options.Options;
import com.mashape.unirest.request.HttpRequestWithBody;
import com.mashape.unirest.request.body.MultipartBody;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.AsyncHttpClientConfig;
import com.ning.http.client.ProxyServer;
import com.melnevel.gipsy.medula.dto.AbstractPerSignRequest;
import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.PerSignAction;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.ReferenceItemVersionInfoDto;
import com.melnevel.gipsy.medula.dto.SimplifiedDrug;
import com.melnevel.gipsy.medula.dto.SimplifiedIcd10;
import com.melnevel.gipsy.medula.dto.SimplifiedMedulaListItem;
import com.melnevel.gipsy.medula.dto.SimplifiedPerSignVersion;
import com.melnevel.gipsy.medula.dto.SimplifiedProvince;
import com.melnevel.gipsy.medula.dto.SimplifiedUserInfo;
import com.melnevel.gipsy.medula.dto.StateWebSocketResponse;
import com.melnevel.gipsy.medula.dto.UserUpdateResult;
import com.melnevel.gipsy.medula.service.MedulaClientService;
import com.melnevel.gipsy.medula.shared.MedulaTransactionType;
import com.melnevel.gipsy.rest.dto.AuthDto;
import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.dto.PersignEreceteBilgisiWrapper;
import com.melnevel.registrar.javafx.controller.FooterController;
import com.melnevel.registrar.medula.UTPasswordCallback;
import com.melnevel.registrar.service.assertion.AssertionServiceOrchestrator;
import com.melnevel.registrar.service.reference.AppInfo;
import com.melnevel.registrar.service.websocket.WebSocketTransactionEncoderDecoder;
import com.melnevel.registrar.service.websocket.WebSocketTransactionFunction;
import com.melnevel.registrar.utils.EncryptedEntityRef;
import com.melnevel.registrar.utils.LoopbackOAuthCallbackServer;
import com.melnevel.registrar.utils.PropertiesUtils;
import com.melnevel.registrar.utils.SSLUtilities;
import com.melnevel.registrar.utils.SystemBrowserLauncher;
import com.melnevel.registrar.utils.TGUnirest;
import com.melnevel.security.model.AuthenticationType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.ServerException;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.bind.DatatypeConverter;

import org.apache.axis.utils.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.ProxyAuthenticationStrategy;
import org.atmosphere.wasync.Client;
import org.atmosphere.wasync.ClientFactory;
import org.atmosphere.wasync.Function;
import org.atmosphere.wasync.Future;
import org.atmosphere.wasync.OptionsBuilder;
import org.atmosphere.wasync.Request;
import org.atmosphere.wasync.RequestBuilder;
import org.atmosphere.wasync.Socket;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

/**
 * Instances come from getInstance. The constructor runs proxy setup at once, so a broken
 * proxy.properties makes construction fail with a ProxyException.
 */
@SuppressWarnings("restriction")
public class GipsyIntegrationService {

    /**
     * hasInternetAccess fetches this address; any completed response counts as being online.
     */
    public static final String CACERTS_FILE_URL = "https://signing.vendor.example/cacerts";
    /**
     * Shared by every JSON mapping helper and handed to each websocket encoder and decoder, so
     * they all use the same Jackson configuration.
     */
    ObjectMapper mapper;
    /**
     * Stays null when there is no proxy file or when proxyUrl or proxyPort is blank. When it is
     * set, handleProxyBeforeRequest, getAtmosphereOptionsRuntime and hasInternetAccess route their
     * traffic through it.
     */
    HttpHost proxy;

    /**
     * The long-lived listening socket. establishWebSocketConnection replaces it on each call and
     * abortWebSocketConnection sets it back to null.
     */
    Socket listeningSocket;
    /**
     * A single AsyncHttpClient shared by the listening socket across calls;
     * getOrCreateListeningSocketRuntime rebuilds it once it has been closed.
     */
    AsyncHttpClient listeningSocketRuntime;
    /**
     * Non-null once registerWebSocketShutdownHookOnce has added the hook, which stops the hook
     * from being added a second time.
     */
    Thread websocketShutdownHook;

    /**
     * The first Set-Cookie value from the last successful login or refresh, for example
     * "JSESSIONID=ABC; Path=/". It is sent unchanged as the Cookie header on REST and websocket
     * requests.
     */
    String sessionIdCookie;
    /**
     * Only the JSESSIONID value taken out of sessionIdCookie, "ABC" in the example above.
     */
    String sessionId;

    int currentVersion = 3000;
    /**
     * The normalized address from the last login, refresh, auth lookup or password reset. Every
     * no-argument convenience overload uses it, so it is null until one of those calls has run.
     */
    String currentServerUrl;
    private boolean loginValid;
    Client webSocketClient;

    static GipsyIntegrationService instance;
    /**
     * Static, and rewritten by every normalizeServerNameAndPort call. It always reflects the
     * scheme of the address that was normalized most recently.
     */
    public static Boolean isUrlSchemeHttps = true;
    /**
     * Any non-empty value read from proxy.properties turns on java.net.useSystemProxies.
     */
    String systemProxy;
    String proxyUrl;
    Integer proxyPort;

    /**
     * The proxy credentials after decryption. They stay null unless both the user and the password
     * are present in the file.
     */
    private String proxyUser;
    private String proxyPassword;

    /**
     * Static but loaded by the constructor. formatMessage and every user-facing error header read
     * it, so it is only usable once an instance exists.
     */
    private static ResourceBundle messages;

    /**
     * Turned on with compareAndSet while a websocket recovery runs. A second thread that arrives
     * during recovery gets false straight away and does not log in again.
     */
    private final AtomicBoolean websocketRecoveryInProgress = new AtomicBoolean(false);
    /**
     * The time of the last recovery that passed every guard. It starts at 0, so the first recovery
     * is never held back by the 10-second cooldown.
     */
    private volatile long lastWebsocketRecoveryAttemptMs = 0L;
    /**
     * Set by markWebsocketSessionEstablished and cleared by both login methods and by
     * abortWebSocketConnection. Recovery is only tried after the current session has had a working
     * websocket at least once.
     */
    private volatile boolean websocketSessionEstablishedOnce = false;
    /**
     * Creates the instance lazily on first use. If disabled_ssl_validation is true, the JVM-wide
     * trust-all certificate and hostname settings are installed before construction, so they cover
     * every later HTTPS connection in the process, not only this class's.
     */
    public static GipsyIntegrationService getInstance() {
        if (instance == null) {
            boolean disabledSSLValidation = PropertiesUtils.getBooleanValue("disabled_ssl_validation", false);
            if (disabledSSLValidation) {
                SSLUtilities.trustAllHttpsCertificates();
                SSLUtilities.trustAllHostnames();

                LoggerFactory.getLogger(GipsyIntegrationService.class).info("Disabled SSL validation: true");
            }
            instance = new GipsyIntegrationService();
        }
        return instance;
    }

    /**
     * initializeProxy runs before the message bundle loads. A ProxyException therefore leaves the
     * static messages field unset if no earlier instance had loaded it.
     */
    protected GipsyIntegrationService() {
        mapper = new ObjectMapper();
        initializeProxy();

        messages = ResourceBundle.getBundle("help-messages");
    }

    /**
     * Reads ~/persign/proxy.properties. A missing file returns quietly with no proxy. The HttpHost
     * and the MedulaClientService proxy are set only when both proxyUrl and proxyPort are
     * non-empty. Credentials are handled only when both proxyUser and proxyPassword are present as
     * well. Every failure is logged and rethrown as ProxyException.
     */
    protected void initializeProxy() {

        String currentUsersHomeDir = System.getProperty("user.home");
        String directoryPath = currentUsersHomeDir + "/persign/";
        String fileName = "proxy.properties";
        File proxyFile = new File(directoryPath+fileName);

        if (!proxyFile.exists()) return;

        LoggerFactory.getLogger(getClass()).info("Initializing proxy, as proxy file exists.");

        try {
            Properties properties = new Properties();
            try (FileInputStream input = new FileInputStream(proxyFile)) {
                properties.load(input);
            }

            systemProxy = properties.getProperty("systemProxy");

            // Only whether the value is empty is checked. "true" and "no" both turn on system
            // proxies.
            if(!StringUtils.isEmpty(systemProxy)){
                System.setProperty("java.net.useSystemProxies", "true");

                LoggerFactory.getLogger(getClass()).info("Using system proxies: true");
            }


            proxyUrl = properties.getProperty("proxyUrl");
            String proxyPortString = properties.getProperty("proxyPort");
            if(!StringUtils.isEmpty(proxyUrl)&& !StringUtils.isEmpty(proxyPortString)){

                LoggerFactory.getLogger(getClass()).info("Proxy url is {}:{}", proxyUrl, proxyPortString);

                // A port such as "8o80" makes Integer.valueOf throw NumberFormatException, which
                // the first catch turns into ProxyException.
                proxyPort = Integer.valueOf(proxyPortString);
                proxyUser = properties.getProperty("proxyUser");
                String plainProxyPassword = properties.getProperty("proxyPassword");

                if(!StringUtils.isEmpty(proxyUser) && !StringUtils.isEmpty(plainProxyPassword)){
                    try{
                        // The stored value is first treated as encrypted. If decryption fails for
                        // any reason, the same text is used as the plain password, so both forms
                        // of the file work.
                        proxyPassword = EncryptedEntityRef.decrypt(plainProxyPassword);
                    }catch(Exception e){
                        LoggerFactory.getLogger(getClass()).warn("Password is not encrypted. Using plain password");
                        proxyPassword = plainProxyPassword;
                    }

                    // These JDK properties let HttpURLConnection-based code answer proxy
                    // challenges. Setting disabledSchemes to empty allows Basic authentication for
                    // HTTPS tunnelling, which the JDK otherwise blocks.
                    System.setProperty("http.proxyUser", proxyUser);
                    System.setProperty("http.proxyPassword", proxyPassword);
                    System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");

                    LoggerFactory.getLogger(getClass()).info("Proxy user: {} ", proxyUser);
                    LoggerFactory.getLogger(getClass()).info("Proxy password: {}", "******");
                }

                LoggerFactory.getLogger(getClass()).info("Trying to reach proxy via http");

                // The SOAP client gets the same host and port, so that traffic also goes through
                // the proxy. A UTPasswordCallback is registered under a fixed key at the same
                // time.
                MedulaClientService.getInstance().setProxyAddress(proxyUrl);

                MedulaClientService.getInstance().registerHandler("99999999990", new UTPasswordCallback());
                MedulaClientService.getInstance().setProxyPort(proxyPort);

                // Built from the host name and port only, so this HttpHost carries no resolved
                // InetAddress.
                proxy =new HttpHost(proxyUrl, proxyPort);
            }
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger(getClass()).error("Proxy port cannot be found.", e);
            throw new ProxyException(e);

        } catch (FileNotFoundException e) {
            LoggerFactory.getLogger(getClass()).error("Proxy file not found.", e);
            throw new ProxyException(e);

        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Proxy file io exception", e);
            throw new ProxyException(e);

        }catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("Proxy initialization exception.", e);
            throw new ProxyException(e);
        }
    }

    public HttpHost getProxy(){
        return proxy;
    }

    public String getProxyUsername(){
        return proxyUser;
    }

    public String getProxyPassword(){
        return proxyPassword;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public boolean isLoginValid() {
        return loginValid;
    }

    /**
     * Counts as alive only in the OPEN or REOPENED state. A null socket or a null status counts as
     * dead.
     */
    public synchronized boolean isWebSocketConnectionAlive(){
        return listeningSocket!=null && listeningSocket.status()!=null &&
                (listeningSocket.status().equals(Socket.STATUS.OPEN)||listeningSocket.status().equals(Socket.STATUS.REOPENED));
    }

    /**
     * Fills the bundle pattern for key using MessageFormat, so {0} takes the first parameter. If
     * the key is missing, the pattern is bad or the bundle was never loaded, the key itself is
     * returned. For example, formatMessage("X") with no such key returns "X".
     */
    private static String formatMessage(String key, Object... params) {
        try {
            return MessageFormat.format(messages.getString(key), params);
        } catch (Exception e) {
            LoggerFactory.getLogger(GipsyIntegrationService.class).error("Error formatting message for key: " + key, e);
            return key;
        }
    }

    // Keeps values such as '&' or '+' in an account name from altering the query string.
    private static String encodeQueryValue(String value) {
        // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c" and a space turns into "+",
        // not "%20". A null value is returned as null.
        return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * Turns status codes into exceptions. 401 and 403 become AuthorizationException, 500 becomes
     * ServerSideException, and 503 and 404 become NetworkException with different user texts.
     * Every other status, including other 4xx codes, returns normally and the caller uses the body
     * as it is.
     */
    protected void handleResult(HttpResponse result) throws ServerSideException, AuthorizationException, NetworkException {
        if (result.getStatus() == 403 || result.getStatus() == 401) {
            throw new AuthorizationException("Authorization invalid.");
        }
        else if(result.getStatus() == 500){
            LoggerFactory.getLogger(getClass()).error("Error received:{}", result.getRawBody());
            throw new ServerSideException(result.getRawBody().toString());
        }
        else if(result.getStatus() == 503){
            throw new NetworkException(
                    "Sistem şu anda servis verememekte veya sisteme ulaşılamamaktadır. İnternet bağlantınızı kontrol ettikten sonra tekrar deneyiniz. "
            );
        }
        else if(result.getStatus() == 404){
            throw new NetworkException(
                    "Sistem şu anda servis verememekte veya sisteme ulaşılamamaktadır. Eğer proxy kullanıyorsanız bilgi işlem ile görüşünüz.");
        }
    }

    /**
     * Sends a GET to the normalized server plus path. If the transport fails, it throws
     * NetworkException with a help text listing all settings. On 401 or 403 it tries session
     * recovery, sends the request once more and runs the second response through handleResult, so
     * a second rejection is not retried.
     */
    protected HttpResponse<String> performGet(String serverNameAndPort, String path) throws ServerSideException, AuthorizationException, NetworkException {

        serverNameAndPort = prepareRequest(serverNameAndPort);


        HttpResponse<String> result;

        try {

            TGUnirest.getInstance();

            result = Unirest.get(serverNameAndPort + path).asString();


        } catch (UnirestException e2) {
            // Builds an HTML list from all configured properties. For example, a=1 and b=2 give
            // "</br>a:1</br>b:2". This is inserted into the NOT_REACHABLE_SERVER_DETAIL message
            // together with the proxy summary.
            Map<String, String> allProperties = PropertiesUtils.getAllProperties();

            StringBuilder propertiesBuilder = new StringBuilder();
            for (Map.Entry<String, String> property : allProperties.entrySet()) {
                propertiesBuilder.append("</br>");
                propertiesBuilder.append(property.getKey());
                propertiesBuilder.append(":");
                propertiesBuilder.append(property.getValue());
            }

            String message = formatMessage("NOT_REACHABLE_SERVER_DETAIL", serverNameAndPort, propertiesBuilder.toString());

            message += getProxyPropertiesForHelp();

            LoggerFactory.getLogger(getClass()).error("Probable network error:", e2);
            throw new NetworkException(messages.getString("NOT_REACHABLE_SERVER_HEADER"), message, true);
        }

        try {
            handleResult(result);
        } catch (AuthorizationException e1) {
            LoggerFactory.getLogger(getClass()).error("Authorization failure received. Will try to login again.");

            // If recovery cannot produce a new session, the original AuthorizationException is
            // rethrown unchanged.
            if (!trySessionRecoveryAfterAuthFailure()) {
                throw e1;
            }

            // Prepared again because recovery replaced sessionIdCookie; without this, the retry
            // would send the rejected cookie still held in Unirest's default headers.
            serverNameAndPort = prepareRequest(serverNameAndPort);
            try {

                TGUnirest.getInstance();

                result = Unirest.get(serverNameAndPort + path).asString();


            } catch (UnirestException e) {
                LoggerFactory.getLogger(getClass()).error("Probable network error:", e);
                throw new NetworkException(
                        "Sunucu ile iletişim kurulamamıştır.",
                        "<ol><li>Sunucu adresini kontrol ediniz.</li>" +
                                "<li>Internet bağlantınızı kontrol ediniz.</li> " +
                                "<li>Eğer her ikisinde de sorun yoksa, kurumunuzun bilgi işlemi ile temasa geçiniz.</li></ol>",
                        true
                );
            }
            handleResult(result);

        }

        return result;
    }

    /**
     * Returns an HTML fragment with systemProxy and the proxy's address, port and host name for
     * the error dialog. Without a proxy it returns a short note that no proxy is in use.
     */
    protected String getProxyPropertiesForHelp() {
        if(proxy!=null){
            StringBuilder proxyBuilder = new StringBuilder();
            proxyBuilder.append("</br>");
            proxyBuilder.append("systemProxy");
            proxyBuilder.append(":");
            proxyBuilder.append(systemProxy);
            proxyBuilder.append("proxyAddress");
            proxyBuilder.append(":");
            proxyBuilder.append(proxy.getAddress());
            proxyBuilder.append("</br>");
            proxyBuilder.append("proxyPort");
            proxyBuilder.append(":");
            proxyBuilder.append(proxy.getPort());
            proxyBuilder.append("</br>");
            proxyBuilder.append("proxyHost");
            proxyBuilder.append(":");
            proxyBuilder.append(proxy.getHostName());


            String message = "<p>Proxy Properties</br>";
            message +=proxyBuilder.toString();
            return message;
        }
        return "<small>Proxy kullanımı yoktur.</small>";
    }

    /**
     * Works like performGet, but sends stringToPost as the body and uses a shorter network error
     * text. The finally block shuts Unirest down after every POST, whether it succeeded or failed.
     */
    protected HttpResponse<String> performPost(String serverNameAndPort, String path, String stringToPost) throws ServerSideException, AuthorizationException, NetworkException {

        serverNameAndPort = prepareRequest(serverNameAndPort);

        HttpResponse<String> result;


        try {
            TGUnirest.getInstance();

            result = Unirest.post(serverNameAndPort + path).body(stringToPost).asString();


        } catch (UnirestException e2) {
            LoggerFactory.getLogger(getClass()).error("Probable network error:", e2);
            throw new NetworkException("Sunucu ile iletişim kurulamamıştır. Lütfen internet bağlantınızı kontrol ediniz.");
        }

        try {
            handleResult(result);
        } catch (AuthorizationException e1) {
            LoggerFactory.getLogger(getClass()).error("Authorization failure received. Will try to login again.");

            if (!trySessionRecoveryAfterAuthFailure()) {
                throw e1;
            }

            serverNameAndPort = prepareRequest(serverNameAndPort);
            try {
                TGUnirest.getInstance();

                result = Unirest.post(serverNameAndPort + path).body(stringToPost).asString();

            } catch (UnirestException e) {
                LoggerFactory.getLogger(getClass()).error("Probable network error:", e);
                throw new NetworkException("Sunucu ile iletişim kurulamamıştır. Lütfen internet bağlantınızı kontrol ediniz.");
            }
            handleResult(result);

        }finally {

            try {
                // Shutting down closes Unirest's clients. The next request works again because
                // prepareRequest calls Options.refresh, which builds new ones. An IOException here
                // becomes a RuntimeException and replaces any exception already on its way out of
                // the try.
                TGUnirest.getInstance();Unirest.shutdown();
            } catch (IOException e1) {
                throw new RuntimeException(e1);
            }
        }

        return result;
    }

    /**
     * First tries the same recovery the REST helpers use. If that fails, it decrypts the saved
     * password once more and calls loginToPerfektive directly, so that method's exceptions reach
     * the caller instead of being swallowed as they are during recovery.
     */
    public void relogin() throws AuthorizationException, NetworkException {
        if (trySessionRecoveryAfterAuthFailure()) {
            return;
        }

        String encrypted = UserConfiguration.getInstance().getPasswordPublicEncrypted();
        // With no saved password it returns quietly, and the session stays as it was.
        if (encrypted == null || encrypted.isBlank()) {
            return;
        }

        String userPassword = EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign())
                .decrypt(encrypted);

        if (userPassword != null) {
            loginToPerfektive(
                    UserConfiguration.getInstance().getDefaultServerUrl(),
                    UserConfiguration.getInstance().getUserEmail(),
                    userPassword
            );
        }
    }

    /**
     * Tries the stored desktop OAuth refresh token first. If that refresh fails, the token is
     * deleted so later failures do not try it again. Next it logs in again with the decrypted
     * saved password. Returns true only when one path set up a new session; every exception
     * becomes false.
     */
    private boolean trySessionRecoveryAfterAuthFailure() {
        String refreshToken = DesktopOauthRefreshTokenStorage.load();
        if (refreshToken != null && !refreshToken.isBlank()) {
            try {
                refreshWithDesktopOauth(UserConfiguration.getInstance().getDefaultServerUrl(), refreshToken);
                return true;
            } catch (Exception ex) {
                LoggerFactory.getLogger(getClass()).warn("Desktop OAuth refresh failed", ex);
                DesktopOauthRefreshTokenStorage.clear();
            }
        }

        String encrypted = UserConfiguration.getInstance().getPasswordPublicEncrypted();
        if (encrypted == null || encrypted.isBlank()) {
            return false;
        }

        try {
            String userPassword = EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign())
                    .decrypt(encrypted);
            if (userPassword == null || userPassword.isBlank()) {
                return false;
            }

            loginToPerfektive(
                    UserConfiguration.getInstance().getDefaultServerUrl(),
                    UserConfiguration.getInstance().getUserEmail(),
                    userPassword
            );
            return true;
        } catch (Exception ex) {
            LoggerFactory.getLogger(getClass()).warn("Password re-login failed", ex);
            return false;
        }
    }

    /**
     * Posts the refresh token to /rest/desktop-refresh and takes the new session from Set-Cookie.
     * currentServerUrl is updated before the request is sent, so error messages show the
     * normalized address. If the server returns a rotated refresh token in the body, it replaces
     * the stored one.
     */
    public String refreshWithDesktopOauth(String serverNameAndPort, String refreshToken) throws AuthorizationException, NetworkException {
        serverNameAndPort = normalizeServerNameAndPort(serverNameAndPort);
        currentServerUrl = serverNameAndPort;

        try {
            Options.refresh();
            handleProxyBeforeRequest();

            JSONObject body = new JSONObject();
            body.put("refreshToken", refreshToken);

            TGUnirest.getInstance();
            HttpResponse<String> response = Unirest.post(serverNameAndPort + "/rest/desktop-refresh")
                    .header("Content-Type", "application/json")
                    .body(body)
                    .asString();

            // 401 or 403 means the refresh token itself was refused. The flags on this exception
            // differ from the generic failure below so the UI can ask for a new login.
            if (response.getStatus() == 401 || response.getStatus() == 403) {
                throw new AuthorizationException(
                        messages.getString("SERVER_ERROR_HEADER"),
                        "OAuth oturumu yenilenemedi. Lütfen tekrar giriş yapın.",
                        true,
                        true,
                        false
                );
            }

            if (response.getStatus() >= 400) {
                throw new AuthorizationException(messages.getString("SERVER_ERROR_HEADER"));
            }

            // The Headers lookup matches the exact key, so both spellings are tried.
            List<String> setCookie = response.getHeaders().get("Set-Cookie");
            if (setCookie == null || setCookie.isEmpty()) {
                setCookie = response.getHeaders().get("set-cookie");
            }

            if (setCookie == null || setCookie.isEmpty()) {
                throw new AuthorizationException(
                        messages.getString("SERVER_ERROR_HEADER"),
                        "Desktop OAuth refresh missing Set-Cookie",
                        false,
                        false,
                        false
                );
            }

            // The body is optional. A non-JSON body throws JSONException, which the final catch
            // wraps in a RuntimeException.
            if (response.getBody() != null && !response.getBody().isBlank()) {
                JSONObject bodyJson = new JSONObject(response.getBody());
                if (bodyJson.has("refreshToken")) {
                    DesktopOauthRefreshTokenStorage.save(bodyJson.getString("refreshToken"));
                }
            }

            TGUnirest.getInstance();
            Unirest.shutdown();

            // Parses the first cookie. For example, "JSESSIONID=ABC123; Path=/; HttpOnly" gives
            // sessionId "ABC123", the text between the name and the first semicolon.
            sessionIdCookie = setCookie.get(0);
            loginValid = true;
            sessionId = sessionIdCookie.substring(sessionIdCookie.indexOf("JSESSIONID=") + "JSESSIONID=".length(),
                    sessionIdCookie.indexOf(";"));
            return sessionId;
        } catch (AuthorizationException ae) {
            throw ae;
        } catch (UnirestException unirestException) {
            LoggerFactory.getLogger(getClass()).error("Could not connect during desktop OAuth refresh", unirestException);
            throw new NetworkException(
                    messages.getString("NOT_REACHABLE_SERVER_HEADER"),
                    formatMessage("NOT_REACHABLE_SERVER_DETAIL", currentServerUrl),
                    true
            );
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("Desktop OAuth refresh failed", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Marks that the current session has had a working websocket. attemptWebsocketSessionRecovery
     * refuses to run until this has been called.
     */
    public void markWebsocketSessionEstablished() {
        websocketSessionEstablishedOnce = true;
    }

    /**
     * Uses the in-memory cached password first. Otherwise it decrypts the password saved in
     * UserConfiguration. Returns null when neither exists or decryption throws.
     */
    private String resolvePasswordForWebsocketRecovery() {
        String cachedPassword = PasswordsCache.getInstance().getPerfektivePassword();
        if (cachedPassword != null && !cachedPassword.trim().isEmpty()) {
            return cachedPassword;
        }

        try {
            String encryptedPassword = UserConfiguration.getInstance().getPasswordPublicEncrypted();
            if (encryptedPassword == null || encryptedPassword.trim().isEmpty()) {
                return null;
            }
            return EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign()).decrypt(encryptedPassword);
        } catch (Exception ex) {
            LoggerFactory.getLogger(getClass()).warn("Could not decrypt saved password for websocket recovery", ex);
            return null;
        }
    }

    /**
     * Walks the cause chain from error downwards. It returns true at the first
     * AuthorizationException, or at the first message that contains one of the listed words,
     * ignoring case. For example, IOException("Read Timeout") matches "timeout". A chain with no
     * match and no AuthorizationException returns false.
     */
    private boolean isWebsocketSessionExpired(Throwable error) {
        Throwable current = error;
        while (current != null) {
            if (current instanceof AuthorizationException) {
                return true;
            }

            String message = current.getMessage();
            if (message != null) {
                String lower = message.toLowerCase();
                if (lower.contains("401") ||
                        lower.contains("unauthorized") ||
                        lower.contains("authorization invalid") ||
                        lower.contains("session") ||
                        lower.contains("expired") ||
                        lower.contains("timeout") ||
                        lower.contains("oturum")) {
                    return true;
                }
            }

            current = current.getCause();
        }
        return false;
    }

    /**
     * Checks its guards in a fixed order: the session had a working websocket, the error looks
     * like an expired session, the cooldown has passed, and no other recovery is running. It then
     * refreshes with the OAuth token, or else logs in again with a password. If a refresh token
     * exists, its failure returns false without trying the password.
     */
    public boolean attemptWebsocketSessionRecovery(String serverUrl, String username, Throwable cause) {
        if (!websocketSessionEstablishedOnce) {
            LoggerFactory.getLogger(getClass()).warn("Skipping websocket recovery because no successful websocket session was established before.");
            return false;
        }

        if (!isWebsocketSessionExpired(cause)) {
            return false;
        }

        long now = System.currentTimeMillis();
        // A 10-second cooldown. With the last attempt at t=0, a call at 9,999 ms is skipped and
        // one at 10,000 ms goes ahead.
        if (now - lastWebsocketRecoveryAttemptMs < 10_000) {
            LoggerFactory.getLogger(getClass()).warn("Skipping websocket recovery due to cooldown window.");
            return false;
        }

        if (!websocketRecoveryInProgress.compareAndSet(false, true)) {
            LoggerFactory.getLogger(getClass()).warn("Websocket recovery already in progress, skipping duplicate attempt.");
            return false;
        }

        // Recorded only after the compareAndSet succeeds, so skipped calls do not push the
        // cooldown further out.
        lastWebsocketRecoveryAttemptMs = now;
        try {
            String refreshToken = DesktopOauthRefreshTokenStorage.load();
            if (refreshToken != null && !refreshToken.isBlank()) {
                LoggerFactory.getLogger(getClass()).warn("Attempting websocket session recovery via desktop OAuth refresh.");
                refreshWithDesktopOauth(serverUrl, refreshToken);
                return true;
            }

            String retryPassword = resolvePasswordForWebsocketRecovery();
            if (retryPassword == null || retryPassword.trim().isEmpty()) {
                LoggerFactory.getLogger(getClass()).warn("No available password for websocket recovery.");
                return false;
            }

            LoggerFactory.getLogger(getClass()).warn("Attempting single websocket session recovery via relogin.");
            loginToPerfektive(serverUrl, username, retryPassword);
            return true;
        } catch (AuthorizationException authException) {
            LoggerFactory.getLogger(getClass()).warn("Websocket recovery relogin failed due to authorization.", authException);
            return false;
        } catch (NetworkException networkException) {
            LoggerFactory.getLogger(getClass()).warn("Websocket recovery relogin failed due to network error.", networkException);
            return false;
        } finally {
            websocketRecoveryInProgress.set(false);
        }
    }

    /**
     * POSTs, then maps the raw body to classType with the shared mapper. JsonParseException and
     * JsonMappingException are subclasses of IOException and are caught first. Every mapping
     * failure logs the response body and becomes ServerSideException("Could not map.").
     */
    protected <K> K performPostAndMapObject(String serverNameAndPort, String path, String stringToPost, Class<K> classType) throws ServerSideException, AuthorizationException, NetworkException {
        HttpResponse<String> resultAsString = performPost(serverNameAndPort,path,stringToPost);

        try {
            return mapper.readValue(resultAsString.getRawBody(), classType);
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        }
    }

    /**
     * Logs only when the response has a non-empty string body, so empty failures add no noise
     * line.
     */
    private void logHttpResult(HttpResponse<String> resultAsString) {
        if(resultAsString!=null && !StringUtils.isEmpty(resultAsString.getBody())){
            LoggerFactory.getLogger(getClass()).error("HTTP RESULT is :" + resultAsString.getBody());
        }
    }

    /**
     * Serializes objectToPost with the shared mapper and passes the JSON to the String overload. A
     * String argument always picks that overload at compile time because it is the more specific
     * match.
     */
    protected <K> List<K> performPostAndMapCollection(String serverNameAndPort, String path, Object objectToPost, Class<K> classType) throws ServerSideException, AuthorizationException, NetworkException {
        try {
            return performPostAndMapCollection(serverNameAndPort,path, mapper.writeValueAsString(objectToPost), classType);
        } catch (JsonProcessingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");
        }
    }

    /**
     * Maps the body to a List of classType using a collection type from the mapper's TypeFactory.
     * Unlike the GET variants, a mapping failure here does not log the response body.
     */
    protected <K> List<K> performPostAndMapCollection(String serverNameAndPort, String path, String stringToPost, Class<K> classType) throws ServerSideException, AuthorizationException, NetworkException {
        HttpResponse<String> resultAsString = performPost(serverNameAndPort, path, stringToPost);
        try {
            List<K> list = mapper.readValue(resultAsString.getRawBody(), mapper.getTypeFactory().constructCollectionType(List.class, classType));
            return list;
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");
        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");
        }
    }


    /**
     * The GET version of performPostAndMapObject, with the same session retry and the same mapping
     * failure handling.
     */
    protected <K> K performGetAndMapObject(String serverNameAndPort, String path, Class<K> classType) throws ServerSideException, AuthorizationException, NetworkException {
        HttpResponse<String> resultAsString = performGet(serverNameAndPort,path);

        try {
            return mapper.readValue(resultAsString.getRawBody(), classType);
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        }
    }
    /**
     * GET request whose JSON array body is mapped to a List of classType.
     */
    protected <K> List<K> performGetAndMapCollection(String serverNameAndPort, String path, Class<K> classType) throws ServerSideException, AuthorizationException, NetworkException {
        HttpResponse<String> resultAsString = performGet(serverNameAndPort,path);

        try {
            List<K> list = mapper.readValue(resultAsString.getRawBody(), mapper.getTypeFactory().constructCollectionType(List.class, classType));
            return list;
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        }
    }
    /**
     * Note the type parameter order: VALUE comes before KEY, but keyType is passed as the key
     * class. For example, getReferenceItemVersionInfos passes ReferenceItemVersionInfoDto.class
     * and String.class and gets a Map<String, ReferenceItemVersionInfoDto>.
     */
    protected <VALUE, KEY> Map<KEY, VALUE> performGetAndMapMap(String serverNameAndPort, String path, Class<VALUE> classType, Class<KEY> keyType) throws ServerSideException, AuthorizationException, NetworkException {
        HttpResponse<String> resultAsString = performGet(serverNameAndPort,path);

        try {
            Map<KEY, VALUE> map = mapper.readValue(resultAsString.getRawBody(), mapper.getTypeFactory().constructMapType(Map.class,keyType,classType));
            return map;
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            logHttpResult(resultAsString);
            throw new ServerSideException("Could not map.");
        }
    }

    public String normalizeServerNameAndPort(String serverNameAndPort) {

        if (serverNameAndPort != null && !serverNameAndPort.startsWith("http://") && !serverNameAndPort.startsWith("https://")) {
            // This is a network round trip on every call with an address that has no scheme, which
            // is why later calls pass the stored, already-prefixed currentServerUrl.
            if (AssertionServiceOrchestrator.getInstance().isAddressReachable("https://"+serverNameAndPort, proxy)) {
                LoggerFactory.getLogger(getClass()).info("Using https for {}", serverNameAndPort);
                serverNameAndPort = "https://" + serverNameAndPort;
            } else {
                LoggerFactory.getLogger(getClass()).info("Https not present, thus Using http for {}", serverNameAndPort);

                serverNameAndPort = "http://" + serverNameAndPort;
                isUrlSchemeHttps = false;
            }
        }
        if(serverNameAndPort!=null && serverNameAndPort.startsWith("http://")){
            isUrlSchemeHttps = false;
        } else if (serverNameAndPort != null && serverNameAndPort.startsWith("https://")) {
            isUrlSchemeHttps = true;
        }


        return serverNameAndPort;
    }

    /**
     * Answered from InfrastructureCache after the first call; both login methods reset that cache.
     * Only a state of "prod", ignoring case, counts as production. Every other value, including an
     * empty body, is cached as test.
     */
    public boolean isTest(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {

        if(InfrastructureCache.getInstance().isTest()!=null){
            return InfrastructureCache.getInstance().isTest();
        }

        String state = getServerState(serverNameAndPort);
        if(state.equalsIgnoreCase("prod")){
            InfrastructureCache.getInstance().setTest(false);
            return false;
        }
        InfrastructureCache.getInstance().setTest( true);
        return true;
    }

    public void setLoginValid(boolean loginValid) {
        this.loginValid = loginValid;
    }

    /**
     * Sets the proxy client and then the Cookie default header, so every following Unirest call
     * carries the current session.
     */
    private void handleProxyAndCookieBeforeRequest() {
        handleProxyBeforeRequest();
        TGUnirest.getInstance();Unirest.setDefaultHeader("Cookie", sessionIdCookie);
    }

    /**
     * Options.refresh rebuilds Unirest's clients, which is needed after any Unirest.shutdown. When
     * a proxy exists, the client it builds is replaced by one from getCloseableHttpClient so that
     * proxy authentication works.
     */
    private void handleProxyBeforeRequest() {
        Options.refresh();
        if(proxy!=null){
            TGUnirest.getInstance();Unirest.setProxy(proxy);

            CloseableHttpClient closeableHttpClient = getCloseableHttpClient(proxyUser, proxyPassword);

            TGUnirest.getInstance();Unirest.setHttpClient(closeableHttpClient);
        }
    }

    /**
     * With credentials, it registers only the Basic scheme and offers the user and password for
     * AuthScope.ANY, answering any proxy challenge. The proxy is always set from proxyUrl and
     * proxyPort. Callers invoke this only when proxy is non-null, and the constructor sets proxy
     * only after both of those values were set.
     */
    @SuppressWarnings("deprecation")
    private CloseableHttpClient getCloseableHttpClient(String proxyUser, String proxyPassword) {
        HttpClientBuilder clientBuilder = HttpClientBuilder.create();
        if(proxyUser!=null && proxyPassword!=null){

            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            credsProvider.setCredentials(
                    AuthScope.ANY,
                    new UsernamePasswordCredentials(proxyUser, proxyPassword));

            clientBuilder.useSystemProperties();
            clientBuilder.setDefaultCredentialsProvider(credsProvider);
            clientBuilder.setProxyAuthenticationStrategy(new ProxyAuthenticationStrategy());

            Lookup<AuthSchemeProvider> authProviders = RegistryBuilder.<AuthSchemeProvider>create()
                    .register("Basic", new BasicSchemeFactory())
                    .build();
            clientBuilder.setDefaultAuthSchemeRegistry(authProviders);

        }
        clientBuilder.setProxy(new HttpHost(proxyUrl, proxyPort));
        CloseableHttpClient closeableHttpClient = clientBuilder.build();
        return closeableHttpClient;
    }

    /**
     * The order matters. Proxy and cookie come first because handleProxyBeforeRequest refreshes
     * the clients, then the JSON content type is added, then the address is normalized. Callers
     * must use the returned address, not the one they passed in.
     */
    private String prepareRequest(String serverNameAndPort) {

        handleProxyAndCookieBeforeRequest();

        TGUnirest.getInstance();Unirest.setDefaultHeader("Content-Type", "application/json");
        serverNameAndPort = normalizeServerNameAndPort(serverNameAndPort);
        return serverNameAndPort;
    }

    /**
     * Calls check-email for the given account. A status of 400 or above is logged with its headers
     * and becomes ServerSideException. A missing body or a missing auth type returns null, which
     * callers read as an unknown account. Only a transport failure becomes NetworkException.
     */
    private AuthDto getUserInfo(String serverNameAndPort, String email) throws NetworkException, ServerSideException {
        try {
            TGUnirest.getInstance();HttpResponse<AuthDto> response = Unirest.get(serverNameAndPort + "/rest/gipsy/user/check-email/auth/" + email).asObject(AuthDto.class);

            if (response.getStatus() >= 400) {
                logUnreachable("Email check", email, response);
                throw new ServerSideException(messages.getString("SERVER_ERROR_HEADER"));
            }

            AuthDto authDto = response.getBody();

            if (authDto == null || authDto.getAuthType() == null) {
                LoggerFactory.getLogger(getClass()).error("Auth info empty for {} from {}", email, serverNameAndPort);
                return null;
            }

            return authDto;

        } catch (UnirestException unirestException) {
            LoggerFactory.getLogger(getClass()).error("Could not retrieve auth info for {}. No HTTP response.", email, unirestException);
            throw new NetworkException(messages.getString("NOT_REACHABLE_SERVER_HEADER"), formatMessage("NOT_REACHABLE_SERVER_DETAIL",serverNameAndPort), true);
        }
    }

    /**
     * Fetches server info through performGet, so it gets the same session retry. A null result is
     * fatal. An empty state or authentication type is only logged, and callers then fall back to
     * the account-level auth type.
     */
    private AppInfo requireServerInfo(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        AppInfo appInfo = getAppInfo(serverNameAndPort);
        if (appInfo == null) {
            LoggerFactory.getLogger(getClass()).error("Server info empty from {}", serverNameAndPort);
            throw new ServerSideException(messages.getString("SERVER_ERROR_HEADER"));
        }

        if (StringUtils.isEmpty(appInfo.getServerState())) {
            LoggerFactory.getLogger(getClass()).error("Server state empty from {}", serverNameAndPort);
        }

        if (StringUtils.isEmpty(appInfo.getAuthenticationType())) {
            LoggerFactory.getLogger(getClass()).error("Server authentication type empty from {}", serverNameAndPort);
        }

        return appInfo;
    }

    /**
     * Fetches server info first, then the account's auth data, and logs a Turkish summary on every
     * failure. It returns null for an unknown account and does not throw.
     */
    public AuthDto lookupAuthType(String serverNameAndPort, String email) throws NetworkException, ServerSideException, AuthorizationException {

        serverNameAndPort = normalizeServerNameAndPort(serverNameAndPort);

        currentServerUrl = serverNameAndPort;

        // Set here only when the proxy host has a resolved InetAddress. Otherwise the proxy is
        // installed by handleProxyBeforeRequest when a request is prepared.
        if(proxy!=null && proxy.getAddress()!=null && proxy.getAddress().getHostName()!=null){
            TGUnirest.getInstance();Unirest.setProxy(proxy);
        }


        AppInfo appInfo = requireServerInfo(serverNameAndPort);
        AuthDto authDto = null;

        try {
            authDto = getUserInfo(serverNameAndPort, email);
        } catch (ServerSideException | NetworkException failure) {
            LoggerFactory.getLogger(getClass()).error("Email check failed for {}. {}", email, loginFacts(appInfo, null, email, "gönderilmedi", "E-posta kimlik bilgisi alınamadı", failure.getMessage()));
            throw failure;
        }

        if (authDto == null) {
            LoggerFactory.getLogger(getClass()).error("Email check returned no auth info for {}. {}", email, loginFacts(appInfo, null, email, "gönderilmedi", "Hesap bulunamadı", "e-posta kimlik bilgisi boş"));
            return null;
        }

        return authDto;
    }

    /**
     * Builds a multi-line Turkish diagnostic: outcome, server state, server auth type, email,
     * account state, auth details and which credential form was sent. Nulls are printed as empty
     * text. The server reply line is added only when one exists.
     */
    private String loginFacts(AppInfo appInfo, AuthDto authDto, String email, String credentialForm, String outcome, String serverReply) {
        StringBuilder text = new StringBuilder();

        text.append("Sonuç: ").append(outcome);
        text.append("\nSunucu durumu: ").append(textOrEmpty(appInfo == null ? null : appInfo.getServerState()));
        text.append("\nSunucu kimlik doğrulama tipi: ").append(textOrEmpty(appInfo == null ? null : appInfo.getAuthenticationType()));
        text.append("\nE-posta: ").append(email);
        text.append("\nE-posta durumu: ").append(describeEmailState(authDto));
        text.append("\nKimlik doğrulama: ").append(describeAuth(authDto));
        text.append("\nGönderilen kimlik: ").append(credentialForm);

        if (serverReply != null) {
            text.append("\nSunucu yanıtı: ").append(serverReply);
        }

        return text.toString();
    }

    /**
     * Three cases: no auth data means no account; a candidate means an employee record exists
     * without a user account; anything else means the account was found.
     */
    private String describeEmailState(AuthDto authDto) {
        if (authDto == null || authDto.getAuthType() == null) {
            return "hesap bulunamadı";
        }
        if (authDto.isCandidate()) {
            return "çalışan kaydı var, kullanıcı hesabı yok";
        }
        return "hesap bulundu";
    }

    /**
     * Describes the account's auth setup. For example, type DB with service id "s1" and no
     * provider gives "DB (s1)". Adding provider "p" gives "DB (s1), sağlayıcı p".
     */
    private String describeAuth(AuthDto authDto) {
        if (authDto == null || authDto.getAuthType() == null) {
            return "yok";
        }

        String text = authDto.getAuthType().name();
        if (!StringUtils.isEmpty(authDto.getAuthServiceId())) {
            text = text + " (" + authDto.getAuthServiceId() + ")";
        }
        if (!StringUtils.isEmpty(authDto.getProviderName())) {
            text = text + ", sağlayıcı " + authDto.getProviderName();
        }
        return text;
    }

    private String textOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Gives "HTTP 401 <cleaned body>", or just "HTTP 401" when the cleaned body is empty; the
     * empty case is also logged on its own.
     */
    private String serverReply(HttpResponse<String> result, String email, String password, String sentCredential) {
        String reply = "HTTP " + result.getStatus();
        String body = sanitizeReply(result.getBody(), password, sentCredential);
        if (StringUtils.isEmpty(body)) {
            LoggerFactory.getLogger(getClass()).error("Login response empty for {} HTTP {}", email, result.getStatus());
            return reply;
        }
        return reply + " " + body;
    }

    /**
     * Turns line breaks into spaces and trims the text. It masks the typed password, the
     * credential actually sent (the hash, or the admin value) and the admin constant. Masking
     * happens before the cut to 300 characters, so a secret crossing that limit is never left half
     * visible.
     */
    private String sanitizeReply(String body, String password, String sentCredential) {
        if (body == null) {
            return "";
        }

        String cleaned = body.replace('\r', ' ').replace('\n', ' ').trim();

        if (!StringUtils.isEmpty(password)) {
            cleaned = cleaned.replace(password, "[gizli]");
        }

        // Skipped when the sent credential equals the password, such as an LDAP plain-text login,
        // because it was already masked above.
        if (!StringUtils.isEmpty(sentCredential) && !sentCredential.equals(password)) {
            cleaned = cleaned.replace(sentCredential, "[gizli]");
        }

        cleaned = cleaned.replace("ADMIN_PASSWORD_PLACEHOLDER", "[gizli]");

        if (cleaned.length() > 300) {
            cleaned = cleaned.substring(0, 300);
        }

        return cleaned;
    }

    /**
     * Logs the status, status text and all headers for any failed call, despite the name. A null
     * response is logged as having no HTTP reply.
     */
    private void logUnreachable(String call, String email, HttpResponse<?> response) {
        if (response == null) {
            LoggerFactory.getLogger(getClass()).error("{} unreachable for {}. No HTTP response.", call, email);
            return;
        }

        LoggerFactory.getLogger(getClass()).error("{} failed for {}. status={} {} headers={}",
                call,
                email,
                response.getStatus(),
                textOrEmpty(response.getStatusText()),
                formatHeaders(response.getHeaders()));
    }

    /**
     * Joins headers as key=values. For example, A:[1,2] and B:[3] give "A=1,2; B=3", in the map's
     * iteration order. A header with a null value list prints as "B=".
     */
    private String formatHeaders(Headers headers) {
        if (headers == null || headers.isEmpty()) {
            return "(none)";
        }

        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (text.length() > 0) {
                text.append("; ");
            }
            text.append(header.getKey()).append("=");
            if (header.getValue() != null) {
                text.append(String.join(",", header.getValue()));
            }
        }
        return text.toString();
    }

    /**
     * Logs the full diagnostic and headers, then returns the exception rather than throwing it.
     * Call sites write "throw loginRejected(...)", which lets the compiler see that the branch
     * ends there.
     */
    private AuthorizationException loginRejected(AppInfo appInfo,
                                                 AuthDto authDto,
                                                 String email,
                                                 String credentialForm,
                                                 String outcome,
                                                 HttpResponse<String> result,
                                                 String password,
                                                 String sentCredential,
                                                 String header,
                                                 String detail,
                                                 boolean wrongServer,
                                                 boolean wrongUsername,
                                                 boolean wrongPassword) {
        LoggerFactory.getLogger(getClass()).error("Login failed for {}. {}",
                email,
                loginFacts(appInfo, authDto, email, credentialForm, outcome, serverReply(result, email, password, sentCredential)));
        logUnreachable("Login", email, result);
        return new AuthorizationException(header, detail, wrongServer, wrongUsername, wrongPassword);
    }

    /**
     * Browser-based login. It ends any old session, asks the server for an authorize address built
     * from a random state and a loopback redirect, and opens it in the system browser. It then
     * waits up to three minutes for the callback and exchanges the code and state for a session
     * cookie. The loopback server is closed on every path by try-with-resources.
     */
    public String loginWithDesktopOauth(String serverNameAndPort, String email, String oauthProvider) throws AuthorizationException, NetworkException {
        websocketSessionEstablishedOnce = false;
        InfrastructureCache.getInstance().reset();

        serverNameAndPort = normalizeServerNameAndPort(serverNameAndPort);
        currentServerUrl = serverNameAndPort;

        if (proxy != null && proxy.getAddress() != null && proxy.getAddress().getHostName() != null) {
            TGUnirest.getInstance();
            Unirest.setProxy(proxy);
        } else if (proxy != null && proxy.getHostName() == null) {
            throw new RuntimeException("Proxy address is null");
        }

        // The same random state goes to the loopback server and to the start request, and both the
        // code and the state from the callback are forwarded to the token exchange.
        String clientState = UUID.randomUUID().toString();

        try (LoopbackOAuthCallbackServer loopback = new LoopbackOAuthCallbackServer(clientState)) {
            loopback.start();
            String redirectUri = loopback.getRedirectUri();

            // The logout is sent with the old cookie, and its failure is ignored. The session
            // fields are then cleared, so a failed OAuth attempt leaves the client logged out
            // rather than half logged in.
            if (sessionIdCookie != null) {
                handleProxyAndCookieBeforeRequest();
                TGUnirest.getInstance();
                Unirest.setDefaultHeader("Content-Type", "application/json");
                try {
                    TGUnirest.getInstance();
                    Unirest.get(serverNameAndPort + "/rest/logout").asString();
                } catch (UnirestException ignore) {
                    LoggerFactory.getLogger(getClass()).debug("Logout before desktop OAuth ignored", ignore);
                }
                TGUnirest.getInstance();
                Unirest.shutdown();
                TGUnirest.getInstance();
                Unirest.clearDefaultHeaders();
                sessionIdCookie = null;
                sessionId = null;
                loginValid = false;
            }

            // The clients are rebuilt after the shutdown above. The Cookie header is now empty
            // because sessionIdCookie was cleared.
            Options.refresh();
            handleProxyAndCookieBeforeRequest();

            TGUnirest.getInstance();
            HttpResponse<String> startResponse = Unirest.get(serverNameAndPort + "/rest/desktop-oauth/start")
                    .queryString("oauthProvider", oauthProvider)
                    .queryString("email", email)
                    .queryString("redirect_uri", redirectUri)
                    .queryString("state", clientState)
                    .asString();

            // The body is the authorize address itself, so a blank body is as much a failure as an
            // error status.
            if (startResponse.getStatus() >= 400 || startResponse.getBody() == null || startResponse.getBody().isBlank()) {
                logUnreachable("Desktop OAuth start", email, startResponse);
                throw new AuthorizationException(
                        messages.getString("SERVER_ERROR_HEADER"),
                        "Desktop OAuth start failed: HTTP " + startResponse.getStatus(),
                        false,
                        false,
                        false
                );
            }

            String authorizeUrl = startResponse.getBody().trim();
            SystemBrowserLauncher.open(authorizeUrl);

            // Waits 180,000 ms, three minutes. A TimeoutException is turned below into the OAuth
            // timeout message.
            LoopbackOAuthCallbackServer.CallbackResult callback = loopback.awaitResult(180_000L);

            JSONObject tokenBody = new JSONObject();
            tokenBody.put("code", callback.getCode());
            tokenBody.put("state", callback.getState());

            TGUnirest.getInstance();
            HttpResponse<String> tokenResponse = Unirest.post(serverNameAndPort + "/rest/desktop-oauth/token")
                    .header("Content-Type", "application/json")
                    .body(tokenBody)
                    .asString();

            // A refused token exchange is reported as an invalid username. Building the message
            // calls getAppInfo(), which makes another GET against currentServerUrl.
            if (tokenResponse.getStatus() == 401 || tokenResponse.getStatus() == 403) {
                logUnreachable("Desktop OAuth token", email, tokenResponse);
                throw new AuthorizationException(
                        formatMessage("INVALID_USERNAME_HEADER", getAppInfo().getApplicationName()),
                        formatMessage("INVALID_USERNAME_DETAIL", getAppInfo().getApplicationName(), email, currentServerUrl),
                        true,
                        true,
                        false
                );
            }

            if (tokenResponse.getStatus() >= 400) {
                logUnreachable("Desktop OAuth token", email, tokenResponse);
                throw new AuthorizationException(messages.getString("SERVER_ERROR_HEADER"));
            }

            List<String> setCookie = tokenResponse.getHeaders().get("Set-Cookie");
            if (setCookie == null || setCookie.isEmpty()) {
                setCookie = tokenResponse.getHeaders().get("set-cookie");
            }

            if (setCookie == null || setCookie.isEmpty()) {
                logUnreachable("Desktop OAuth token", email, tokenResponse);
                throw new AuthorizationException(
                        messages.getString("SERVER_ERROR_HEADER"),
                        "Desktop OAuth token response missing Set-Cookie",
                        false,
                        false,
                        false
                );
            }

            // The account name and refresh token in the body are optional. Any parse or save
            // failure is only debug-logged and does not stop the login.
            if (tokenResponse.getBody() != null && !tokenResponse.getBody().isBlank()) {
                try {
                    JSONObject bodyJson = new JSONObject(tokenResponse.getBody());
                    if (bodyJson.has("account")) {
                        UserConfiguration.getInstance().setUsernameSurname(bodyJson.getString("account"));
                    }
                    if (bodyJson.has("refreshToken")) {
                        DesktopOauthRefreshTokenStorage.save(bodyJson.getString("refreshToken"));
                    }
                    PersistenceService.getInstance().updateData(UserConfiguration.getInstance());
                } catch (Exception ex) {
                    LoggerFactory.getLogger(getClass()).debug("Could not parse desktop OAuth token body", ex);
                }
            }

            TGUnirest.getInstance();
            Unirest.shutdown();

            sessionIdCookie = setCookie.get(0);
            loginValid = true;
            sessionId = sessionIdCookie.substring(sessionIdCookie.indexOf("JSESSIONID=") + "JSESSIONID=".length(),
                    sessionIdCookie.indexOf(";"));

            return sessionId;
        } catch (TimeoutException timeoutException) {
            LoggerFactory.getLogger(getClass()).error("Desktop OAuth timed out waiting for browser callback. No HTTP response.", timeoutException);
            throw new AuthorizationException(
                    messages.getString("SERVER_ERROR_HEADER"),
                    "OAuth zaman aşımı. Lütfen tekrar deneyin.",
                    false,
                    false,
                    false
            );
        } catch (AuthorizationException ae) {
            throw ae;
        } catch (UnirestException unirestException) {
            LoggerFactory.getLogger(getClass()).error("Could not connect during desktop OAuth", unirestException);
            throw new NetworkException(
                    messages.getString("NOT_REACHABLE_SERVER_HEADER"),
                    formatMessage("NOT_REACHABLE_SERVER_DETAIL", currentServerUrl),
                    true
            );
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("Desktop OAuth failed", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Password login. It hashes the password, fetches server info and the account's auth type,
     * then chooses between the MD5 hex digest and the plain password (for LDAP). It ends any old
     * session and posts the credentials as JSON. Each error status is turned into a detailed
     * rejection. On success it stores the display name and the session from Set-Cookie.
     */
    public String loginToPerfektive(String serverNameAndPort, String email, String password) throws AuthorizationException, NetworkException {
        websocketSessionEstablishedOnce = false;
        InfrastructureCache.getInstance().reset();
        try {
            // The MD5 digest is printed as lower-case hex. For example, "abc" gives
            // "900150983cd24fb0d6963f7d28e17f72", a 32-character value.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] digest = md.digest();
            String hashedPwd = DatatypeConverter.printHexBinary(digest).toLowerCase();

            serverNameAndPort = normalizeServerNameAndPort(serverNameAndPort);

            // Three cases: a resolved proxy is installed, no proxy is logged, and a proxy without
            // a host name stops the login. A proxy holding only a host name matches none of them
            // and is installed later by handleProxyAndCookieBeforeRequest.
            if(proxy!=null && proxy.getAddress()!=null && proxy.getAddress().getHostName()!=null){
                LoggerFactory.getLogger(getClass()).info("using proxy {}",proxy.getAddress().getHostName());
                TGUnirest.getInstance();Unirest.setProxy(proxy);
            }
            else if(proxy==null){
                LoggerFactory.getLogger(getClass()).info("Not using proxy.");

            }else if(proxy.getHostName()==null){
                LoggerFactory.getLogger(getClass()).error("Proxy address null");
                throw new RuntimeException("Proxy address is null");
            }

            currentServerUrl = serverNameAndPort;

            AppInfo appInfo = requireServerInfo(serverNameAndPort);
            AuthDto authDto = null;

            try {
                authDto = getUserInfo(serverNameAndPort, email);
            } catch (ServerSideException | NetworkException failure) {
                LoggerFactory.getLogger(getClass()).error("Email check failed before login for {}. {}", email, failure.getMessage());
                if (failure instanceof NetworkException) {
                    throw (NetworkException) failure;
                }
                throw new RuntimeException(failure);
            }

            // The SOAP client gets the test and production addresses from the server only when
            // both are present.
            if(appInfo.getMedulaTestUrl()!=null && appInfo.getMedulaProdUrl()!=null){
                MedulaClientService.getInstance(appInfo.getMedulaTestUrl(), appInfo.getMedulaProdUrl());
            }

            // Plain text is sent if either the account or the whole server uses LDAP. The
            // server-wide check ignores case, so "ldap" also counts.
            boolean sentPlaintext = (authDto != null && AuthenticationType.LDAP.equals(authDto.getAuthType()))
                    || "LDAP".equalsIgnoreCase(appInfo.getAuthenticationType());

            if(sentPlaintext) {
                hashedPwd = password;
            }

            // Both values are used only for the diagnostic text and for masking in sanitizeReply;
            // they do not change the request.
            String credentialForm = sentPlaintext ? "düz metin şifre" : "MD5 özeti";
            String sentCredential = hashedPwd;

            // An existing cookie means an earlier session. It is logged out first, and Unirest is
            // shut down and its default headers cleared, so no stale header survives into the new
            // login.
            if (sessionIdCookie != null) {
                LoggerFactory.getLogger(getClass()).info("logging in, trying to get proxy if present.");

                handleProxyAndCookieBeforeRequest();
                TGUnirest.getInstance();
                Unirest.setDefaultHeader("Content-Type", "application/json");
                TGUnirest.getInstance();
                Unirest.get(serverNameAndPort + "/rest/logout").asString();
                LoggerFactory.getLogger(getClass()).info("logged out user.");
                TGUnirest.getInstance();
                Unirest.shutdown();
                TGUnirest.getInstance();
                Unirest.clearDefaultHeaders();
            }

            Options.refresh();

            Map<String, String> parameterMap = new HashMap<>();
            parameterMap.put("AccountName", email);
            // MD5 hash, or the plain password for LDAP
            parameterMap.put("Password", hashedPwd);

            // Admin login
            if(FooterController.adminLogin){
                // The admin flag is a static UI setting. When it is on, this replaces the password
                // and adds AccountOverride, and the diagnostic values are updated so the sent
                // value is still masked in logs.
                parameterMap.put("Password", "ADMIN_PASSWORD_PLACEHOLDER");
                parameterMap.put("AccountOverride", "admin");
                credentialForm = "yönetici hesabı";
                sentCredential = "ADMIN_PASSWORD_PLACEHOLDER";
            }

            handleProxyAndCookieBeforeRequest();
            TGUnirest.getInstance();
            HttpRequestWithBody request = Unirest.post(serverNameAndPort + "/rest/login").header("Content-Type", "application/json");
            MultipartBody fieldAdded = null;

            JSONObject jsonObject = new JSONObject();

            // Copies the parameters into a flat JSON object such as
            // {"AccountName":"u@x","Password":"<hash>"}, with AccountOverride added in admin mode.
            for (Map.Entry<String, String> entrySet : parameterMap.entrySet()) {
                jsonObject.put(entrySet.getKey(), entrySet.getValue());
            }
            request.body(jsonObject);
            HttpResponse<String> result = request.asString();

            String applicationName = appInfo.getApplicationName() == null ? "" : appInfo.getApplicationName();

            // A 401 for a known account means a wrong password. The flags are wrongServer=false,
            // wrongUsername=true and wrongPassword=true.
            if (result.getStatus() == 401 && authDto != null) {
                throw loginRejected(
                        appInfo,
                        authDto,
                        email,
                        credentialForm,
                        "Şifre hatalı",
                        result,
                        password,
                        sentCredential,
                        formatMessage("INVALID_PASSWORD_HEADER", applicationName),
                        formatMessage("INVALID_PASSWORD_DETAIL", applicationName, email, currentServerUrl),
                        false,
                        true,
                        true
                );
            }

            // A 401 with no account data means the account is unknown, so the server address and
            // the username are both flagged as possibly wrong.
            if (result.getStatus() == 401 && authDto == null) {
                throw loginRejected(
                        appInfo,
                        authDto,
                        email,
                        credentialForm,
                        "Hesap bulunamadı",
                        result,
                        password,
                        sentCredential,
                        formatMessage("INVALID_USERNAME_HEADER", applicationName),
                        formatMessage("INVALID_USERNAME_DETAIL", applicationName, email, currentServerUrl),
                        true,
                        true,
                        false
                );
            }

            if (result.getStatus() == 400) {
                throw loginRejected(
                        appInfo,
                        authDto,
                        email,
                        credentialForm,
                        "Sunucu isteği reddetti",
                        result,
                        password,
                        sentCredential,
                        messages.getString("SERVER_ERROR_HEADER"),
                        messages.getString("SERVER_ERROR_DETAIL"),
                        false,
                        false,
                        false
                );
            }

            if (result.getStatus() == 503) {
                throw loginRejected(
                        appInfo,
                        authDto,
                        email,
                        credentialForm,
                        "Sunucu servis veremiyor",
                        result,
                        password,
                        sentCredential,
                        messages.getString("SERVICE_UNAVAILABLE_HEADER"),
                        messages.getString("SERVICE_UNAVAILABLE_DETAIL"),
                        false,
                        false,
                        false
                );
            }

            // The detail pattern gets an empty second argument, so the settings list that
            // performGet adds to this message is left out here.
            if (result.getStatus() == 404) {
                throw loginRejected(
                        appInfo,
                        authDto,
                        email,
                        credentialForm,
                        "Sunucu adresi bulunamadı",
                        result,
                        password,
                        sentCredential,
                        messages.getString("NOT_REACHABLE_SERVER_HEADER"),
                        formatMessage("NOT_REACHABLE_SERVER_DETAIL", currentServerUrl, ""),
                        true,
                        false,
                        false
                );
            }

            // A catch-all for any other status of 400 or above. It must stay after the specific
            // checks, or it would hide them.
            if (result.getStatus() >= 400) {
                throw loginRejected(
                        appInfo,
                        authDto,
                        email,
                        credentialForm,
                        "Sunucu hatası",
                        result,
                        password,
                        sentCredential,
                        messages.getString("SERVER_ERROR_HEADER"),
                        messages.getString("SERVER_ERROR_DETAIL"),
                        false,
                        false,
                        false
                );
            }

            // A successful login body is the user's display name. It is saved and persisted before
            // the session cookie is read.
            UserConfiguration.getInstance().setUsernameSurname(result.getBody().toString());
            PersistenceService.getInstance().updateData(UserConfiguration.getInstance());

            TGUnirest.getInstance();Unirest.shutdown();
            List<String> setCookie = result.getHeaders().get("Set-Cookie");
            if (setCookie == null || setCookie.isEmpty()) {
                setCookie = result.getHeaders().get("set-cookie");
            }

            sessionIdCookie = setCookie.get(0);
            loginValid = true;
            sessionId = sessionIdCookie.substring(sessionIdCookie.indexOf("JSESSIONID=") + "JSESSIONID=".length(),
                    sessionIdCookie.indexOf(";"));

            return sessionId;

        } catch (UnirestException unirestException) {
            LoggerFactory.getLogger(getClass()).error("Could not connect. No HTTP response.", unirestException);
            throw new NetworkException(messages.getString("NOT_REACHABLE_SERVER_HEADER"),
                    formatMessage("NOT_REACHABLE_SERVER_DETAIL", currentServerUrl),
                    true);
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("IO Exception", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the serialized transaction to currentServerUrl under the prescription id and
     * transaction type, and ignores the response. Status errors and session retry come from
     * performPost.
     */
    public void sendMedulaResultToPerfektiveByRest(String prescriptionId, MedulaTransactionType transactionType, PerSignTransaction transaction) throws ServerSideException, AuthorizationException, NetworkException{
        try {
            performPost(currentServerUrl,
                    "/rest/gipsy/prescription/persign-transaction/" + prescriptionId+"/"+transactionType.toString(), mapper.writeValueAsString(transaction));
        } catch (JsonProcessingException e) {
            LoggerFactory.getLogger(getClass()).error("could not map", e);
            throw new ServerSideException("could not map");
        }
    }

    public UserUpdateResult updateTckimlikAndMedulaPassword(String tckimlik, String medulaPassword) throws ServerSideException, AuthorizationException, NetworkException {
        return updateTckimlikAndMedulaPassword(tckimlik, medulaPassword, currentServerUrl);
    }
    /**
     * The two validation switches come from local properties and are sent as the strings "true" or
     * "false". prepareRequest normalizes the address here, and performPostAndMapObject prepares it
     * again; the already-prefixed address then stays the same.
     */
    public UserUpdateResult updateTckimlikAndMedulaPassword(String tckimlik, String medulaPassword, String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {

        serverNameAndPort = prepareRequest(serverNameAndPort);
        Map<String, String> properties = new HashMap<>();
        properties.put("tckimlik", tckimlik);
        properties.put("medulaPassword", medulaPassword);
        properties.put("validation.tckimlik.disabled", String.valueOf(PropertiesUtils.getBooleanValue("validation.tckimlik.disabled", false)));
        properties.put("validation.medulapassword.disabled", String.valueOf(PropertiesUtils.getBooleanValue("validation.medulapassword.disabled", false)));

        try {
            return performPostAndMapObject(serverNameAndPort, "/rest/gipsy/user/update-tckimlik-for-persign",
                    mapper.writeValueAsString(properties), UserUpdateResult.class);
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");

        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");

        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");

        }
    }


    /**
     * An AuthorizationException that survived the session retry is replaced with a Turkish message
     * saying the user has no role that allows signing.
     */
    public List<PerSignAction> getPermittedActions(String serverNameAndPort) throws AuthorizationException, ServerSideException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving permitted actions.");
        try {

            return performGetAndMapCollection(serverNameAndPort, "/rest/gipsy/user/persign/applicable-persign-actions", PerSignAction.class);
        } catch (AuthorizationException authException) {
            LoggerFactory.getLogger(getClass()).error("auth exception", authException);
            throw new AuthorizationException("Kullanıcı rolleri içerisinde imza atma yetkisi barındıran hiçbir rol yoktur. Lütfen yazılım koordinatöründen rollerin gözden geçirilmesini isteyiniz.");
        }
    }

    /**
     * Returns the raw response body as the identifier, without any parsing.
     */
    public String getNextPrescriptionIdentifier(String serverNameAndPort)
            throws ServerSideException, AuthorizationException, NetworkException {

        return performGet(serverNameAndPort, "/rest/gipsy/prescription/generate-identifier").getBody();

    }

    /**
     * Returns the raw state text that isTest compares with "prod".
     */
    public String getServerState(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving gipsy state");
        return performGet(serverNameAndPort, "/rest/gipsy-status/state").getBody();

    }
    protected String getMedulaAddress(String serverNameAndPort, String sessionIdCookie) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving medula address");
        return performGet(serverNameAndPort, "/rest/gipsy/prescription/medula/medula-address").getBody();
    }
    /**
     * The server list is mapped as PersignEreceteBilgisiWrapper and copied into a list of the base
     * type. A JSON null body gives an empty list instead of null.
     */
    public List<EreceteBilgisiWrapper> getPrescriptions(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving prescriptions");
        List<PersignEreceteBilgisiWrapper> prescriptions = performGetAndMapCollection(serverNameAndPort, "/rest/gipsy/prescription/persign/query", PersignEreceteBilgisiWrapper.class);
        if(prescriptions == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(prescriptions);
    }

    public SimplifiedPerSignVersion getPerSignVersion(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving persign latest version.");

        return performGetAndMapObject(serverNameAndPort, "/rest/gipsy-status/persign/version/latest", SimplifiedPerSignVersion.class);
    }
    public AppInfo getAppInfo(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving persign latest version.");

        return performGetAndMapObject(serverNameAndPort, "/rest/gipsy-status/info", AppInfo.class);
    }




    public List<SimplifiedDrug> getDrugsList(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving drugs list.");
        return performGetAndMapCollection(serverNameAndPort, "/rest/gipsy/prescription/persign/drugs", SimplifiedDrug.class);
    }
    public List<SimplifiedIcd10> getFrequentIcd10List(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving frequent icd10 list.");

        return performGetAndMapCollection(serverNameAndPort, "/rest/gipsy/prescription/persign/diagnosis-frequent", SimplifiedIcd10.class);
    }
    public Map<String, ReferenceItemVersionInfoDto> getReferenceItemVersionInfos(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving referenceItemVersion infos.");

        return performGetAndMapMap(serverNameAndPort, "/rest/gipsy/reference/latest-reference-versions", ReferenceItemVersionInfoDto.class, String.class);
    }


    public List<SimplifiedIcd10> getAllIcd10List(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving icd10 list.");

        return performGetAndMapCollection(serverNameAndPort, "/rest/gipsy/prescription/persign/diagnosis-all", SimplifiedIcd10.class);
    }


    public SimplifiedUserInfo getUserInfo(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving user info.");

        return performGetAndMapObject(serverNameAndPort, "/rest/gipsy/user/persign/simplified-info", SimplifiedUserInfo.class);
    }




    public List<SimplifiedProvince> getProvinces(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        LoggerFactory.getLogger(getClass()).info("Retrieving provinces.");
        return performGetAndMapCollection(serverNameAndPort, "/rest/gipsy/prescription/persign/provinces", SimplifiedProvince.class);

    }
    /**
     * A TypeReference keeps the nested generic type, so each value maps to
     * List<SimplifiedMedulaListItem> and not to raw maps.
     */
    public Map<String,List<SimplifiedMedulaListItem>> getMedulaLists(String serverNameAndPort) throws ServerSideException, AuthorizationException, NetworkException {
        serverNameAndPort = prepareRequest(serverNameAndPort);

        LoggerFactory.getLogger(getClass()).info("Retrieving medula lists.");
        HttpResponse<String> result = performGet(serverNameAndPort, "/rest/gipsy/prescription/persign/medula-lists");
        TypeReference<HashMap<String,List<SimplifiedMedulaListItem>>> typeRef
                = new TypeReference<HashMap<String,List<SimplifiedMedulaListItem>>>() {};
        try {
            return mapper.readValue(result.getRawBody(), typeRef);

        } catch (JsonParseException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");

        } catch (JsonMappingException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");

        } catch (IOException e) {
            LoggerFactory.getLogger(getClass()).error("Exception in json mapping.", e);
            throw new ServerSideException("Could not map.");

        }
    }
    /**
     * Checks the account exists and uses DB authentication before asking the server to reset its
     * password. The method depends on the server's reminder method: "EmailAndURL" sends the
     * encoded account twice as email parameters, and anything else sends it once as AccountName.
     * It returns the matching user message. RegistrarException subclasses pass through; other
     * failures become java.rmi.ServerException.
     */
    public String triggerForgotPassword(String accountName, String serverNameAndPort) throws RegistrarException, ServerException{
        try {
            currentServerUrl = GipsyIntegrationService.getInstance().normalizeServerNameAndPort(serverNameAndPort);

            AppInfo appInfo = requireServerInfo(currentServerUrl);
            AuthDto authDto = getUserInfo(currentServerUrl, accountName);

            if (authDto == null) {
                throw new AuthorizationException(
                        formatMessage("INVALID_USERNAME_HEADER", appInfo.getApplicationName()),
                        formatMessage("INVALID_USERNAME_DETAIL",appInfo.getApplicationName(), accountName, currentServerUrl),
                        true,
                        true,
                        false
                );
            }

            // The auth type is never null here, because getUserInfo returns null for a missing
            // type and that case was handled above.
            if(!authDto.getAuthType().equals(AuthenticationType.DB)) {
                return formatMessage("PASSWORD_RESET_FAILED_LDAP_OR_SSO", appInfo.getApplicationName());
            }

            String encodedAccountName = encodeQueryValue(accountName);
            if("EmailAndURL".equalsIgnoreCase(appInfo.getPasswordReminderMethod())){
                // Both parameters get the same encoded value. For example, "a+b@x" is sent as
                // "a%2Bb%40x".
                performGet(serverNameAndPort, "/rest/resetPassword?EmailForPasswordReset=" + encodedAccountName + "&EmailForPasswordResetRepeat=" + encodedAccountName);
                return formatMessage("PASSWORD_RESET_SUCCESS_EMAIL", appInfo.getSupportEmail());
            }else{
                performGet(serverNameAndPort, "/rest/resetPassword?AccountName=" + encodedAccountName);
                return formatMessage("PASSWORD_RESET_SUCCESS_SMS", appInfo.getSupportEmail());
            }


        } catch (Exception e) {
            if(e instanceof RegistrarException) {
                throw e;
            }
            LoggerFactory.getLogger(getClass()).error("failed", e);
            throw new ServerException(e.getMessage());
        }
    }

    /**
     * Opens a one-off socket with the session cookie, trying websocket first and then long
     * polling. It fires the transaction, waits for its future and then checks isDone every 500 ms.
     * The socket is closed in finally. An interrupt during the wait becomes a RuntimeException.
     */
    public void sendResultToPerfektiveWebSocket(String url, PerSignTransaction transaction) throws IOException {

        final Client client = ClientFactory.getDefault().newClient();

        Socket socket = getAtmosphereSocket(client);

        final RequestBuilder request = client.newRequestBuilder().method(Request.METHOD.GET).uri(url)
                .encoder(new WebSocketTransactionEncoderDecoder(mapper))
                .header("Cookie", sessionIdCookie)
                .transport(Request.TRANSPORT.WEBSOCKET)
                .transport(Request.TRANSPORT.LONG_POLLING);

        try {
            final Future firedTransaction = socket.open(request.build())
                    .fire(transaction);

            firedTransaction.finishOrThrowException();

            while(!firedTransaction.isDone()){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException("could not send back transaction.");
                }
            }
        } finally {
            socket.close();
        }

    }

    /**
     * Runs a local state check, attaches the result to the transaction, fires it on a one-off
     * socket and closes the socket straight away without waiting. It returns true whenever no
     * exception is thrown.
     */
    public boolean sendStateToPerfektiveWebSocket(String url, PerSignTransaction transaction) throws IOException {

        final Client client = ClientFactory.getDefault().newClient();


        final RequestBuilder request = client.newRequestBuilder().method(Request.METHOD.GET).uri(url)
                .encoder(new WebSocketTransactionEncoderDecoder(mapper))
                .header("Cookie", sessionIdCookie)
                .header("Content-Type", "application/json;charset=UTF-8")
                .transport(Request.TRANSPORT.WEBSOCKET)
                .transport(Request.TRANSPORT.LONG_POLLING);

        Socket socket = getAtmosphereSocket(client);

        // response carrying the current state check
        StateWebSocketResponse stateResponse = new StateWebSocketResponse();

        transaction.setResponse(stateResponse);

        try {
            stateResponse.setState(AssertionServiceOrchestrator.getInstance().performStateCheck(false));
            socket.open(request.build())
                    .fire(transaction);
        } finally {
            socket.close();
        }

        return true;

    }

    /**
     * Fire-and-close like the state sender, but the transaction goes out as given, with nothing
     * attached.
     */
    public void sendSignResultToPerfektiveWebSocket(String url, PerSignTransaction transaction) throws IOException {

        final Client client = ClientFactory.getDefault().newClient();

        final RequestBuilder request = client.newRequestBuilder().method(Request.METHOD.GET).uri(url)
                .encoder(new WebSocketTransactionEncoderDecoder(mapper))
                .header("Cookie", sessionIdCookie)
                .header("Content-Type", "application/json;charset=UTF-8")
                .transport(Request.TRANSPORT.WEBSOCKET)
                .transport(Request.TRANSPORT.LONG_POLLING);


        Socket socket = getAtmosphereSocket(client);

        try {
            socket.open(request.build())
            .fire(transaction);
        } finally {
            socket.close();
        }

    }

    public boolean establishWebSocketConnection(String serverPortAndAddress, String perfektiveUsername, Map<Class<? extends AbstractPerSignRequest>,Runnable> listeners) throws IOException {

        Client webSocketClient = ClientFactory.getDefault().newClient();

        String websocketUrl;
        if (!serverPortAndAddress.startsWith("https")) {
            websocketUrl = "ws://" + serverPortAndAddress.replace("http://", "") + "/atmosphere/e-sign";

        } else {
            websocketUrl = "wss://" + serverPortAndAddress.replace("https://", "") + "/atmosphere/e-sign";
        }

        if (listeningSocket != null && listeningSocket.status() != null
                && (listeningSocket.status().equals(Socket.STATUS.OPEN) || listeningSocket.status().equals(Socket.STATUS.REOPENED)) ){
            listeningSocket.close();
        }

        final RequestBuilder request = webSocketClient.newRequestBuilder().method(Request.METHOD.GET).uri(websocketUrl)
                .encoder(new WebSocketTransactionEncoderDecoder(mapper))
                .decoder(new WebSocketTransactionEncoderDecoder(mapper))
                .header("Cookie", sessionIdCookie)
                .transport(Request.TRANSPORT.WEBSOCKET)
                .transport(Request.TRANSPORT.LONG_POLLING);

        OptionsBuilder optionsBuilder = webSocketClient.newOptionsBuilder();

        optionsBuilder.runtime(getOrCreateListeningSocketRuntime());
        // It reconnects on its own up to 100 times with 60 seconds between tries, so about 100
        // minutes of waiting before it gives up.
        optionsBuilder.pauseBeforeReconnectInSeconds(60).reconnect(true).reconnectAttempts(100);

        // Built on the shared runtime from getOrCreateListeningSocketRuntime, so reconnects reuse
        // one AsyncHttpClient instead of creating a new one each time.
        listeningSocket = webSocketClient.create(optionsBuilder.build());


        listeningSocket.on(new WebSocketTransactionFunction(websocketUrl+"/state",serverPortAndAddress,perfektiveUsername, listeners))

                .on(new Function<IOException>() {
                    @Override
                    public void on(IOException ioe) {
                        LoggerFactory.getLogger(getClass()).error("socket io exception on websocket connection.", ioe);
                    }
                }).open(request.build());



        if(listeningSocket.status()==Socket.STATUS.ERROR){
            LoggerFactory.getLogger(getClass()).error("Could not establish socket connection, socket status is error");

        }else if(listeningSocket.status()==Socket.STATUS.CLOSE){
            LoggerFactory.getLogger(getClass()).error("Could not establish socket connection, socket status is close.");
        }


        registerWebSocketShutdownHookOnce();


        return true;
    }

    /**
     * Marks the session as logged out, disables websocket recovery, then closes the socket and its
     * runtime. Each field is set to null in finally, so a failed close still leaves a clean state
     * for the next establishWebSocketConnection. The shutdown hook also calls this.
     */
    public void abortWebSocketConnection() {
        LoggerFactory.getLogger(getClass()).warn("Disconnecting web socket");
        loginValid = false;
        sessionId = null;
        websocketSessionEstablishedOnce = false;

        if (listeningSocket != null) {
            try {
                listeningSocket.close();
            } catch (Exception e) {
                LoggerFactory.getLogger(getClass()).warn("Error while closing listening socket", e);
            } finally {
                listeningSocket = null;
            }
        }

        if (listeningSocketRuntime != null) {
            try {
                listeningSocketRuntime.close();
            } catch (Exception e) {
                LoggerFactory.getLogger(getClass()).warn("Error while closing websocket runtime", e);
            } finally {
                listeningSocketRuntime = null;
            }
        }
    }

    /**
     * Builds the runtime on first use and again after abortWebSocketConnection or anything else
     * has closed it.
     */
    private synchronized AsyncHttpClient getOrCreateListeningSocketRuntime() {
        if (listeningSocketRuntime == null || listeningSocketRuntime.isClosed()) {
            listeningSocketRuntime = getAtmosphereOptionsRuntime();
        }
        return listeningSocketRuntime;
    }

    /**
     * Registers the JVM shutdown hook once per instance; calling establishWebSocketConnection
     * again does not add more hooks.
     */
    private synchronized void registerWebSocketShutdownHookOnce() {
        if (websocketShutdownHook != null) {
            return;
        }

        websocketShutdownHook = new Thread() {
            @Override
            public void run() {
                LoggerFactory.getLogger(getClass()).info("Shutdown hook for websocket is being run.");
                abortWebSocketConnection();
            }
        };
        Runtime.getRuntime().addShutdownHook(websocketShutdownHook);
    }

    /**
     * Each call makes a new AsyncHttpClient through getAtmosphereOptionsRuntime, unlike the
     * listening socket, which uses the shared one.
     */
    protected Socket getAtmosphereSocket(Client client) {
        OptionsBuilder optionsBuilder = client.newOptionsBuilder();


        AsyncHttpClient ahClient = getAtmosphereOptionsRuntime();

        optionsBuilder.runtime(ahClient);

        org.atmosphere.wasync.Options options = optionsBuilder.build();
        Socket socket = client.create(options);
        return socket;
    }

    /**
     * Configures the Atmosphere HTTP client with the proxy, adding credentials only when both user
     * and password are known. Without a proxy it uses a plain default configuration.
     */
    protected AsyncHttpClient getAtmosphereOptionsRuntime() {
        AsyncHttpClientConfig.Builder ahccBuilder = new AsyncHttpClientConfig.Builder();
        if(proxy!=null){
            ProxyServer proxyServer = new ProxyServer(proxy.getHostName(), proxy.getPort());
            if(proxyUser!=null && proxyPassword!=null) {
                proxyServer = new ProxyServer(proxy.getHostName(), proxy.getPort(), proxyUser, proxyPassword);
            }
            ahccBuilder.setProxyServer(proxyServer);
        }
        AsyncHttpClient ahClient = new AsyncHttpClient(ahccBuilder.build());
        return ahClient;
    }
    /**
     * This and the following no-argument overloads call their address-taking versions with
     * currentServerUrl, so they only work after a login, refresh or lookup has set it.
     */
    public List<EreceteBilgisiWrapper> getPrescriptions() throws ServerSideException, AuthorizationException, NetworkException {
        return getPrescriptions(currentServerUrl);
    }

    public SimplifiedPerSignVersion getPerSignVersion() throws ServerSideException, AuthorizationException, NetworkException {
        return getPerSignVersion(currentServerUrl);
    }
    public AppInfo getAppInfo() throws ServerSideException, AuthorizationException, NetworkException {
        return getAppInfo(currentServerUrl);
    }

    public String getNextPrescriptionIdentifier() throws ServerSideException, AuthorizationException, NetworkException {
        return getNextPrescriptionIdentifier(currentServerUrl);
    }
    public List<SimplifiedIcd10> getFrequentIcd10List() throws ServerSideException, AuthorizationException, NetworkException {
        return getFrequentIcd10List(currentServerUrl);
    }

    /**
     * Uses the same test-or-production cache as isTest, applied to the current server.
     */
    public boolean isCurrentConnectionTest() throws ServerSideException, AuthorizationException, NetworkException {
        return isTest(currentServerUrl);
    }
    public List<PerSignAction> getPermittedActions() throws AuthorizationException, ServerSideException, NetworkException {
        return getPermittedActions(currentServerUrl);
    }
    public List<SimplifiedDrug> getDrugsList() throws ServerSideException, AuthorizationException, NetworkException {
        return getDrugsList(currentServerUrl);
    }
    public List<SimplifiedIcd10> getAllIcd10List() throws ServerSideException, AuthorizationException, NetworkException {
        return getAllIcd10List(currentServerUrl);
    }

    public SimplifiedUserInfo getUserInfo() throws ServerSideException, AuthorizationException, NetworkException {
        return getUserInfo(currentServerUrl);
    }

    public List<SimplifiedProvince> getProvinces() throws ServerSideException, AuthorizationException, NetworkException {
        return getProvinces(currentServerUrl);
    }


    public Map<String,List<SimplifiedMedulaListItem>> getMedulaLists() throws ServerSideException, AuthorizationException, NetworkException {
        return getMedulaLists(currentServerUrl);
    }
    public Map<String, ReferenceItemVersionInfoDto> getReferenceItemVersionInfos() throws ServerSideException, AuthorizationException, NetworkException {
        return getReferenceItemVersionInfos(currentServerUrl);
    }

    /**
     * Fetches a fixed file, through the proxy client when a proxy is configured. Any completed
     * exchange counts as online, whatever its HTTP status. Only an exception, such as DNS, connect
     * or TLS failure, gives false, and it is logged without its stack trace.
     */
    public boolean hasInternetAccess() {
        boolean connectedToTheInternet = false;
        try (CloseableHttpClient httpClient = proxy != null
                ? getCloseableHttpClient(proxyUser, proxyPassword)
                : HttpClients.createDefault()) {

                HttpGet httpget = new HttpGet(CACERTS_FILE_URL);
                try (CloseableHttpResponse response = httpClient.execute(httpget)) {
                    response.getEntity();
                }

                connectedToTheInternet = true;
        }catch (Exception e){
            LoggerFactory.getLogger(getClass()).error(e.getMessage());
        }

        return connectedToTheInternet;
    }
}
