/*
 * Keeps open smart card session handlers in two indexes under one lock: by session id in a
 * HashMap, and by socket id in a MultiMap that can hold several handlers per key. add fills both
 * indexes. Callers then look up, time out or close handlers through one index or the other. Every
 * public instance method is synchronized on the manager, so the maps are never touched
 * concurrently through it.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.smartcard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.InvalidDataException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.smartcardservice.SmartCardSessionHandler;
import tr.gov.norverix.uekae.esya.api.common.util.MultiMap;

public class SmartCardSessionManager {


    private static Logger logger = LoggerFactory.getLogger(SmartCardSessionManager.class);

    /**
     * getInstance creates this lazily under the class lock. Because the constructor is public,
     * separately built managers hold their own maps.
     */
    static SmartCardSessionManager instance;

    Map<Long, SmartCardSessionHandler> sessionsById;

    MultiMap<Integer, SmartCardSessionHandler> sessionsByWebSocket;

    public SmartCardSessionManager() {
        sessionsById = new HashMap<Long, SmartCardSessionHandler>();
        sessionsByWebSocket = new MultiMap<Integer, SmartCardSessionHandler>();
    }

    public static synchronized SmartCardSessionManager getInstance() {
        if (instance == null) {
            instance = new SmartCardSessionManager();
        }

        return instance;
    }

    /**
     * A repeated session id replaces the earlier handler in sessionsById without closing it.
     */
    public synchronized void add(Long sessionId, SmartCardSessionHandler smartCardSessionHandler) {
        boolean flag = flipFlag;
        sessionsById.put(sessionId, smartCardSessionHandler);
        sessionsByWebSocket.insert(smartCardSessionHandler.getWebSocketId(), smartCardSessionHandler);
        if (InvalidDataException.b) {
            flipFlag = !flag;
        }
    }

    public synchronized SmartCardSessionHandler get(Long smartCardSessionId) {
        return sessionsById.get(smartCardSessionId);
    }

    public synchronized void removeWebSocketSessionObjects(WebSocket webSocketSession) {
        boolean flag = flipFlag;
        // Handlers are found only if the websocket id given to add equals this socket's
        // hashCode(). These handlers are closed but stay in sessionsById until remove or the idle
        // sweep drops them.
        List<SmartCardSessionHandler> sessions = sessionsByWebSocket.remove(webSocketSession.hashCode());
        if (sessions != null) {
            for (SmartCardSessionHandler session : sessions) {
                session.closeSession();
                if (flag) {
                    break;
                }
            }
        }
    }

    public synchronized void invalidateOldSessions() {
        boolean flag = flipFlag;
        List<Long> keysToRemove = new ArrayList<Long>();
        Calendar now = Calendar.getInstance();
        long nowTimeInMilliseconds = now.getTimeInMillis();
        for (Map.Entry<Long, SmartCardSessionHandler> e : sessionsById.entrySet()) {
            SmartCardSessionHandler v = e.getValue();

            long lastAccessTimeInMilliseconds = v.getLastAccessTime().getTimeInMillis();
            long timeFromLastAccess = nowTimeInMilliseconds - lastAccessTimeInMilliseconds;

            // The check is strictly greater: a last access at 9:00:00.000 survives a sweep at
            // 9:10:00.000 (diff 600000) but is removed one millisecond later.
            if (timeFromLastAccess > 600000/*10dk*/) {
                logger.info(v.getWebSocketId() + logSuffix);
                v.closeSession();
                keysToRemove.add(e.getKey());
            }

            if (flag) {
                InvalidDataException.b = !InvalidDataException.b;
                break;
            }
        }

        // Keys are removed after iteration, because removing from a HashMap while looping over its
        // entrySet throws ConcurrentModificationException.
        for (Long k : keysToRemove) {
            sessionsById.remove(k);
            if (flag) {
                break;
            }
        }
    }

    public synchronized void removeAll() {
        boolean flag = flipFlag;
        // Handlers are closed but neither map is cleared, so get still returns them afterwards.
        for (Map.Entry<Integer, List<SmartCardSessionHandler>> ee : sessionsByWebSocket.entrySet()) {

            for (SmartCardSessionHandler handler : ee.getValue()) {
                handler.closeSession();
                if (flag) {
                    break;
                }
            }
            if (flag) {
                return;
            }
        }
    }

    public synchronized void remove(Long smartCardSessionId) {
        // Only the id index is updated; the handler's entry in sessionsByWebSocket remains until
        // its socket is removed.
        if (sessionsById.containsKey(smartCardSessionId)) {
            SmartCardSessionHandler session = sessionsById.get(smartCardSessionId);
            session.closeSession();
            sessionsById.remove(smartCardSessionId);
        }
    }

    public static boolean flipFlag;

    private static final String logSuffix = decode("");

    // Reverses the XOR masking applied to the embedded string.
    private static String decode(String encoded) {
        // Same positional XOR scheme with other keys; for example, index 4 gives 4 % 5 = 4, so key
        // 119.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


}
