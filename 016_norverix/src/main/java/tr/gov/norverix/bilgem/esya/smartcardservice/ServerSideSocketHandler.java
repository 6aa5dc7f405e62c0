/*
 * Serves one websocket client by turning each text command into a reply string. handleMessage
 * passes the command to dispatchMessage, which picks a branch by the command's prefix: nonce
 * issue, authentication, card-type and slot listing, session open and close, certificate listing,
 * signing, version info, value storing, or, by default, a serialized remote-object command run
 * through RemoteClassHandler. The card and session branches each first ask authVerifier whether
 * the client's nonce is verified. Opened card sessions go into the shared SmartCardSessionManager,
 * keyed by session id, so later commands find them by that id. lastActivity is refreshed on object
 * commands and drives isTimeout.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon.SCServiceAuthenticationVerifier;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.DesctructInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.MethodCallSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceWithFactorySocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.ObjectSocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SmartCardServiceException;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketExceptionResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.smartcard.SmartCardSessionManager;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.ObjectConvertUtil;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class ServerSideSocketHandler
{
    /**
     * Table of message, prefix and separator texts, read by index throughout the class; each index
     * is filled from the same position of the encoded array below.
     */
    private static final String[] STRINGS;

    // Strings are kept XOR-encoded and decoded once when the class is loaded.
    static {
        // Entry n is decoded into STRINGS[n], so the positions must stay in step with every
        // STRINGS index used in the class.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // Runs once at class load, before any instance can read the table.
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    /**
     * The card and protocol branches log at trace level, so their progress messages show only when
     * trace logging is enabled.
     */
    private static Logger logger = LoggerFactory.getLogger(ServerSideSocketHandler.class);

    /**
     * Ten minutes; isTimeout compares against a literal of this same value.
     */
    static final int SESSION_TIMEOUT_MS = 600000;
    /**
     * Passed to every SmartCardSessionHandler opened here, so the session is tied to the websocket
     * that created it.
     */
    Integer webSocketId;
    RemoteClassHandler remoteClassHandler;
    SCServiceAuthenticationVerifier authVerifier;
    /**
     * Set at construction and again on each runOnCommand call; the prefix branches in
     * dispatchMessage do not update it.
     */
    Calendar lastActivity;
    /**
     * Starts empty, so a placeholder argument is rejected until a store command has set a value.
     */
    private String storedValue = "";
    private String storedAltValue = "";

    /**
     * Each character is combined with one of five keys picked by its position mod 5, so the key
     * cycle restarts at every fifth character; for example, position 7 uses the third key. The
     * same operation reverses itself. The result is interned so equal decoded texts share one
     * instance.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public Integer getWebSocketId()
    {
        return webSocketId;
    }

    public void setWebSocketId(Integer webSocketId)
    {
        this.webSocketId = webSocketId;
    }

    /**
     * If the CA certificate cannot be read or parsed, the error is only logged and authVerifier
     * stays null. Later dispatch branches that use it then throw NullPointerException, which
     * dispatchMessage turns into an encoded error reply.
     */
    public ServerSideSocketHandler(int webSocketId)
    {
        this.lastActivity = Calendar.getInstance();
        this.webSocketId = webSocketId;
        byte[] certEncoded = new byte[0];
        try {
            certEncoded = readCACertValue();
            authVerifier = new SCServiceAuthenticationVerifier(new ECertificate(certEncoded));
        }
        catch (IOException e) {
            logger.error(e.getMessage(), e);
        } catch (ESYAException e) {
            logger.error(e.getMessage(), e);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Loads the root certificate file named in Settings from the classpath and returns its raw
     * bytes; the stream is closed in the finally block whether or not reading succeeds.
     */
    public byte[] readCACertValue()
            throws IOException
    {
        InputStream is = null;
        String fileName = Settings.getInstance().getRootCertFileName();
        try {
            is = getClass().getClassLoader().getResourceAsStream(fileName);
            return AsnIO.streamOku(is);
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Created lazily so the handler receives the authVerifier built in the constructor, which may
     * be null if that setup failed.
     */
    private void ensureRemoteClassHandler() {
        if (this.remoteClassHandler == null) {
            this.remoteClassHandler = new RemoteClassHandler(this.authVerifier);
        }
    }

    /**
     * Marks activity, then routes creation, factory-creation and destruction commands straight to
     * RemoteClassHandler. Any other command is cast to MethodCallSocketCommand, so a different
     * subtype ends in ClassCastException.
     */
    public SocketResponse runOnCommand(SocketCommand socketCommand) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException
    {
        this.lastActivity = Calendar.getInstance();
        ensureRemoteClassHandler();

        if ((socketCommand instanceof NewInstanceSocketCommand)) {
            return this.remoteClassHandler.createObjectInstance(socketCommand);
        }
        if ((socketCommand instanceof NewInstanceWithFactorySocketCommand)) {
            return this.remoteClassHandler.createObjectInstanceWithFactory(socketCommand);
        }
        if ((socketCommand instanceof DesctructInstanceSocketCommand)) {
            return this.remoteClassHandler.destroyObject(socketCommand);
        }

        MethodCallSocketCommand callCommand = (MethodCallSocketCommand)socketCommand;
        String methodName = callCommand.getMethodName();

        // For one chosen method name, each String argument equal to the placeholder is swapped for
        // storedValue before the call is forwarded. An empty stored value stops the call with an
        // error response whose message ends in the length, 0.
        if (STRINGS[14].equals(methodName)) {
            Object[] args = callCommand.getArgs();
            for (int i = 0; i < args.length; i++) {
                if ((args[i] instanceof String))
                    if (STRINGS[12].equals((String)args[i])) {
                        if (this.storedValue.length() < 1)
                            return new ObjectSocketResponse(1L, new SocketExceptionResponse(new SmartCardServiceException(STRINGS[16]+this.storedValue.length())));
                        args[i] = this.storedValue;
                    }
            }
        }
        else if (STRINGS[13].equals(methodName))
        {
            Object[] args = callCommand.getArgs();
            for (int i = 0; i < args.length; i++) {
                try {
                    // Arrays.equals compares contents, so a caller's array matches whenever it
                    // holds the same bytes as the placeholder.
                    if ((args[i] instanceof byte[]) && Arrays.equals(STRINGS[17].getBytes(STRINGS[18]), (byte[])args[i])) {
                        if (this.storedAltValue.length() < 1) {
                            return new ObjectSocketResponse(1L, new SocketExceptionResponse(new SmartCardServiceException(STRINGS[15] + this.storedAltValue.length())));
                        }
                        args[i] = this.storedAltValue.getBytes(STRINGS[19]);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    // An unsupported encoding name leaves that argument unchanged, and the loop
                    // carries on with the next one.
                    e.printStackTrace();
                }
            }
        }


        // Reached for every method call, with or without substitution, using the same command
        // object whose args were changed in place above.
        return this.remoteClassHandler.callObjectMethod(socketCommand);
    }

    /**
     * Every reply, error or not, is wrapped between the same leading and trailing texts. A thrown
     * exception becomes an error prefix plus its localized message.
     */
    public String handleMessage(String cmd) {
        String result = null;
        try {
            result = dispatchMessage(cmd);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result = STRINGS[2]+e.getLocalizedMessage();
        }

        return STRINGS[0]+result+STRINGS[1];
    }

    /**
     * Prefixes are tested in order and the first match wins. A prefix that begins with another
     * prefix must therefore be tested before it, or its commands go to the wrong branch.
     */
    private String dispatchMessage(String cmd)
            throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, IOException
    {
        String result = null;
        // The reply for any gated branch whose nonce has not yet been verified.
        String AUTHFAIL = STRINGS[46];
        try {
            if (cmd.startsWith(STRINGS[39])) {
                logger.trace(STRINGS[38]);
                // Issues the nonce the client must return, signed, in the authenticate command.
                result = this.authVerifier.getAuthenticationNonce();
                logger.trace(STRINGS[50]);
            }
            else if (cmd.startsWith(STRINGS[33]))
                result = handleAuthenticate(cmd);
            else if (cmd.startsWith(STRINGS[51])) {
                result = this.authVerifier.isAuthenticationNonceVerified() ? listCardTypes() : AUTHFAIL;
            }
            else
            {
                if (cmd.startsWith(STRINGS[40])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? listSlotsForToken(cmd) : AUTHFAIL;
                }
                else if (cmd.startsWith(STRINGS[37])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? listCardSlots() : AUTHFAIL;
                }
                else if (cmd.startsWith(STRINGS[34])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? openSession(cmd) : AUTHFAIL;
                }
                else if (cmd.startsWith(STRINGS[35])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? closeSession(cmd) : AUTHFAIL;
                }
                else if (cmd.startsWith(STRINGS[43])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? listCertificates(cmd) : AUTHFAIL;
                }
                else if (cmd.startsWith(STRINGS[47])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? signData(cmd) : AUTHFAIL;
                }
                else if (cmd.startsWith(STRINGS[48])) {
                    result = this.authVerifier.isAuthenticationNonceVerified() ? getVersionInfo(cmd) : AUTHFAIL;
                }
                else if ((cmd.startsWith(STRINGS[52])) || (cmd.startsWith(STRINGS[45]))) {
                    result = storeValue(cmd);
                }
                else {
                    result = processCommand(cmd);
                }
            }
        }
        catch (CryptoException e) {
            logger.trace(STRINGS[44], e);
            result = Base64.encode((STRINGS[41] + e.getLocalizedMessage()).getBytes());
        } catch (PKCS11Exception e) {
            logger.trace(STRINGS[53], e);
            result = Base64.encode((STRINGS[36] + e.getErrorCode() + "" + e.getLocalizedMessage()).getBytes());
        } catch (Exception e) {
            logger.trace(STRINGS[49], e);
            result = Base64.encode((STRINGS[42] + e.getLocalizedMessage()).getBytes());
        }
        return result;
    }

    /**
     * The alternate prefix sets storedAltValue, and anything else here sets storedValue. Each
     * keeps the text that follows the separator. If the separator is absent, indexOf gives -1 and
     * the whole command is kept.
     */
    private String storeValue(String cmd)
            throws Exception
    {
        if (cmd.startsWith(STRINGS[61])) {
            this.storedAltValue = cmd.substring(cmd.indexOf("") + 1);
            return ObjectConvertUtil.toString(new ObjectSocketResponse(1L, STRINGS[60]));
        }
        this.storedValue = cmd.substring(cmd.indexOf("") + 1);
        return ObjectConvertUtil.toString(new ObjectSocketResponse(1L, STRINGS[59]));
    }

    /**
     * The second separated token is the Base64 authentication payload. A verifier failure returns
     * an error prefix plus the message, not an exception.
     */
    public String handleAuthenticate(String cmd)
    {
        logger.trace(STRINGS[32]);
        String args = cmd.split("")[1];
        try
        {
            this.authVerifier.authenticate(Base64.decode(args));
            logger.trace(STRINGS[29]);
            return "";
        } catch (SmartCardServiceException e) {
            logger.trace(STRINGS[31], e);
            return STRINGS[30] + e.getMessage();
        }
    }

    private String getVersionInfo(String commandStr) {
        VersionInfoHelper vinfHelper = new VersionInfoHelper();
        return vinfHelper.getVersionInfoStr();
    }

    /**
     * A command that decodes as Base64 is decoded first, and its reply is Base64-encoded again so
     * the client gets the same form it sent. Text that fails to decode is used as is.
     */
    private String processCommand(String cmd)
            throws IOException, InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException
    {
        String result = "";

        logger.trace(STRINGS[9] + cmd);
        boolean base64Response = false;
        try {
            byte[] bytes = Base64.decode(cmd);
            cmd = new String(bytes);
            base64Response = true;
        }
        catch (Exception localException)
        {
        }

        try
        {
            // Deserializes the command object, runs it, and serializes the response. A failure
            // anywhere is sent back as a serialized SocketExceptionResponse.
            SocketCommand socketCmd = (SocketCommand)ObjectConvertUtil.toObject(cmd);
            SocketResponse socketResponse = runOnCommand(socketCmd);
            result = ObjectConvertUtil.toString(socketResponse);
        } catch (Exception e) {
            logger.error(STRINGS[6], e);
            SocketExceptionResponse er = new SocketExceptionResponse(e);
            try {
                result = ObjectConvertUtil.toString(er);
            } catch (Exception e1) {
                logger.error(STRINGS[7], e);
                // When even the error response cannot be serialized, a fixed reply is returned and
                // the Base64 step is skipped.
                return "";
            }
        }

        logger.trace(STRINGS[8] + result);
        if (base64Response) result = Base64.encode(result.getBytes());

        return result;
    }

    /**
     * Token order is: session id, Base64 data to sign, a Base64 DER certificate that selects the
     * key by its serial, a Base64 algorithm name, and the PIN. A missing token throws
     * ArrayIndexOutOfBoundsException, which dispatch turns into an error reply.
     */
    private String signData(String cmd)
            throws UnsupportedEncodingException, PKCS11Exception, ESYAException, CertificateException
    {
        logger.trace(STRINGS[65]);

        String[] tokens = cmd.split("");
        long sessionId = Long.parseLong(tokens[1]);
        String encCertStr = tokens[2];
        String issuerSerialNumber = tokens[3];
        String encData = tokens[4];
        String pin = tokens[5];

        SmartCardSessionHandler sessionHndler = SmartCardSessionManager.getInstance().get(sessionId);
        if (sessionHndler == null) {
            // An unknown session id returns a fixed reply instead of throwing.
            return STRINGS[62];
        }
        logger.trace(STRINGS[66]);
        // Login has to come before signData so the card session is authorized to use the private
        // key.
        sessionHndler.login(pin);

        logger.trace(STRINGS[68]);
        // These bytes are the certificate parsed below. Only its serial number is used, to tell
        // the session which key to sign with.
        byte[] encCertBA = Base64.decode(issuerSerialNumber);

        ByteArrayInputStream issuerInputStream = new ByteArrayInputStream(encCertBA);
        CertificateFactory cf = CertificateFactory.getInstance(STRINGS[67]);
        X509Certificate x509Cert = (X509Certificate)cf.generateCertificate(issuerInputStream);
        BigInteger serial = x509Cert.getSerialNumber();

        byte[] data = Base64.decode(encCertStr);
        String alg = new String(Base64.decode(encData));
        logger.trace(STRINGS[64]);
        // BigInteger.toByteArray gives big-endian two's complement with a sign byte when needed,
        // so serial 128 is sent as 0x00 0x80, not the single byte 0x80.
        byte[] signature = sessionHndler.signData(serial.toByteArray(), data, alg);

        String signatureBase64 = Base64.encode(signature);
        logger.trace(STRINGS[63]);
        return signatureBase64;
    }

    /**
     * Tokens are the session id and a flag. Boolean.valueOf gives true only for "true", in any
     * case, so any other flag value lists every certificate, not just qualified ones.
     */
    private String listCertificates(String cmd) throws PKCS11Exception, ESYAException {
        logger.trace(STRINGS[20]);

        String[] tokens = cmd.split("");
        String sessionIdStr = tokens[1];
        boolean onlyQCerts = Boolean.valueOf(tokens[2]).booleanValue();
        logger.trace(STRINGS[22] + onlyQCerts);

        long sessionId = Long.parseLong(sessionIdStr);
        SmartCardSessionHandler sessionHandler = SmartCardSessionManager.getInstance().get(sessionId);
        if (sessionHandler == null) {
            return STRINGS[24];
        }
        logger.trace(STRINGS[23]);
        List certList = sessionHandler.readSignatatureCertificates();
        String certs = "";
        for (Iterator localIterator = certList.iterator(); localIterator.hasNext(); ) { byte[] cert = (byte[])localIterator.next();

            ECertificate eCert = new ECertificate(cert);
            if ((!onlyQCerts) || (eCert.isQualifiedCertificate())) {
                String certSbjDNShort = eCert.getSubject().toShortTitle();
                String certBase64 = Base64.encode(cert);
                // Each kept certificate adds its short subject name, a separator, its Base64
                // encoding and a closing separator. An empty card gives an empty result.
                certs = certs + certSbjDNShort + "" + certBase64 + "";
            }
        }
        logger.trace(STRINGS[21]);
        return certs;
    }

    /**
     * An unknown session id is ignored, and the same reply is returned either way.
     */
    private String closeSession(String cmd) {
        logger.trace(STRINGS[4]);
        String sessionIdStr = cmd.split("")[1];
        logger.trace(STRINGS[5]+sessionIdStr);
        long sessionId = Long.parseLong(sessionIdStr);
        SmartCardSessionHandler ssh = SmartCardSessionManager.getInstance().get(sessionId);
        if (ssh != null) {
            ssh.closeSession();
        }
        logger.trace(STRINGS[3]);
        return "";
    }

    /**
     * Tokens are the card type name, with two sequences removed, and the slot id. A name CardType
     * does not recognise, or a slot id that is not a number, fails inside the library or parseLong
     * and ends as a dispatch error reply.
     */
    private String openSession(String cmd)
            throws PKCS11Exception, IOException
    {
        logger.trace(STRINGS[56]);

        long sessionId = -1L;
        String[] tokens = cmd.split("");
        String cardNameStr = tokens[1].replace("", "").replace("", "");

        CardType ct = CardType.getCardTypeFromName(cardNameStr);
        long slotId = Long.parseLong(tokens[2]);
        logger.trace(STRINGS[58]);

        SmartCard sc = new SmartCard(ct);
        logger.trace(STRINGS[55]);
        sessionId = sc.openSession(slotId);
        logger.trace(STRINGS[57]);
        SmartCardSessionHandler ssh = new SmartCardSessionHandler(this.webSocketId, ct, slotId, sessionId, sc);
        // Registered under the PKCS#11 session id, which the client gets back as a decimal string
        // and must send with the list, sign and close commands.
        SmartCardSessionManager.getInstance().add(sessionId, ssh);
        logger.trace(STRINGS[54]);
        return sessionId + "";
    }

    private String listCardSlots() {
        logger.trace(STRINGS[72]);

        List pairs = null;
        try {
            // A detection failure is only logged. pairs then stays null and the reply is empty,
            // not an error.
            pairs = SmartOp.findCardTypesAndSlots();
        } catch (SmartCardException e) {
            logger.trace(STRINGS[73], e);
        }

        String allInfo = "";
        if (pairs != null) {
            if (pairs.size() > 0) {
                for (Iterator localIterator1 = pairs.iterator(); localIterator1.hasNext(); ) { Pair pair = (Pair)localIterator1.next();
                    // Each pair carries the slot id first and the card type second.
                    CardType ct = (CardType)pair.getObject2();
                    Long slotId = (Long)pair.getObject1();
                    String slotInfo = "";
                    // UNKNOWN types get no description, and a failed lookup leaves it blank, but
                    // the slot is still listed.
                    if (ct != CardType.UNKNOWN) {
                        try {
                            SmartCard sc = new SmartCard(ct);
                            // PKCS#11 pads slot descriptions with spaces to a fixed width, so trim
                            // removes the padding.
                            slotInfo = new String(sc.getSlotInfo(slotId.longValue()).slotDescription).trim();
                        } catch (Exception e) {
                            logger.trace(STRINGS[69] + ct, e);
                        }
                    }
                    // One line per slot, each ending in a newline.
                    allInfo = allInfo + "" + ct + STRINGS[71] + slotInfo + STRINGS[70] + slotId + "\n";
                }
            }
        }

        logger.trace(STRINGS[74]);
        return allInfo;
    }

    /**
     * Lists only slots where a token is present for the named card type. Unlike listCardSlots, the
     * description keeps its padding.
     */
    private String listSlotsForToken(String cmd)
            throws PKCS11Exception, IOException
    {
        logger.trace(STRINGS[27]);

        String cardNameStr = cmd.split("")[1];
        logger.trace(STRINGS[25]+cardNameStr);

        CardType ct = CardType.getCardTypeFromName(cardNameStr);

        SmartCard sc = new SmartCard(ct);
        long[] slotList = sc.getTokenPresentSlotList();
        String allInfo = "";
        for (long id : slotList) {
            CK_SLOT_INFO ckSlotInfo = sc.getSlotInfo(id);
            String slotInfo = new String(ckSlotInfo.slotDescription);
            allInfo = allInfo + "" + id + "" + slotInfo + STRINGS[26];
        }
        logger.trace(STRINGS[28]);
        return allInfo;
    }

    /**
     * Joins the text form of every CardType the library reports, each followed by the separator.
     */
    private String listCardTypes() {
        logger.trace(STRINGS[10]);
        String allInfo = "";
        CardType[] cardTypes;
        int j = (cardTypes = CardType.getCardTypes()).length; for (int i = 0; i < j; i++) {
            CardType ct = cardTypes[i];
            allInfo = allInfo + ct + "";
        }
        logger.trace(STRINGS[11]);
        return allInfo;
    }

    /**
     * Frees the objects held for remote calls. It does nothing when no object command has created
     * the handler yet.
     */
    public void clear() {
        if (remoteClassHandler != null) {
            remoteClassHandler.clearObjMap();
        }
    }

    public boolean isTimeout() {
        // Times out only when more than 600000 ms, which is ten minutes, have passed since the
        // last object command. Exactly ten minutes does not count.
        if (Calendar.getInstance().getTimeInMillis() - this.lastActivity.getTimeInMillis() > 600000L) {
            return true;
        }
        return false;
    }
}
