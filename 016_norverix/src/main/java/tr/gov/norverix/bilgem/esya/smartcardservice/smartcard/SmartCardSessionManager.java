/*
 * Keeps a registry of smart card session handlers indexed two ways: by session id in a HashMap and
 * by web socket id in a MultiMap, both filled by add. get and remove work by session id,
 * removeWebSocketSessionObjects closes the handlers of one socket, invalidateOldSessions expires
 * idle handlers, and removeAll closes every handler grouped by socket. Instance methods are
 * synchronized on the manager, and getInstance lazily creates one shared manager. When the static
 * stopFlag is true on entry, the loops in these methods stop after their first element.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.smartcard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.smartcardservice.SmartCardSessionHandler;
import tr.gov.norverix.uekae.esya.api.common.util.MultiMap;

public class SmartCardSessionManager {
	private static Logger logger = LoggerFactory.getLogger(SmartCardSessionManager.class);
    /**
     * Receives every handler passed to add, and is the only index that get, remove and
     * invalidateOldSessions read.
     */
    Map<Long, SmartCardSessionHandler> sessionsById;
    /**
     * Groups handlers by the id they report from getWebSocketId, so one socket can own several
     * smart card sessions.
     */
    MultiMap<Integer, SmartCardSessionHandler> sessionsByWebSocketId;
    public static boolean stopFlag = false;
    private static final String logSuffix;
    static SmartCardSessionManager instance = null;

    static {
        // the text is stored XOR-encoded with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        logSuffix = new String(chars).intern();
    }
    
    public static synchronized SmartCardSessionManager getInstance(){
    	if(instance == null){
    		instance = new SmartCardSessionManager();
    	}
    	return instance;
    }
    
    public SmartCardSessionManager() {
        sessionsById = new HashMap<>();
        sessionsByWebSocketId = new MultiMap<>(); 
    }
    
    /**
     * Writes the same handler into both indexes; adding an existing session id replaces it in
     * sessionsById, but the MultiMap insert is not undone.
     */
    public synchronized void add(Long sessionId, SmartCardSessionHandler smartCardSessionHandler){
    	boolean originalFlag = stopFlag;
        sessionsById.put(sessionId, smartCardSessionHandler);
        Integer websocketId = smartCardSessionHandler.getWebSocketId();
        sessionsByWebSocketId.insert(websocketId, smartCardSessionHandler);
        if(stopFlag){
        	stopFlag = !originalFlag;
        }
    }
    
    public synchronized SmartCardSessionHandler get(Long smartCardSessionId){
        return sessionsById.get(smartCardSessionId);
    }
    
    public synchronized void removeWebSocketSessionObjects(WebSocket webSocketSession){
    	boolean tempFlag = stopFlag;
        // Handlers are found only if their getWebSocketId equals this socket's hashCode. Only the
        // socket index loses the entries; sessionsById keeps them until remove or
        // invalidateOldSessions drops them.
        int wsId = webSocketSession.hashCode();
        List<SmartCardSessionHandler> list = (List<SmartCardSessionHandler>) sessionsByWebSocketId.remove(wsId);
        if(list != null){
            for(SmartCardSessionHandler sc : list){
                sc.closeSession();
                if(tempFlag)
                	break;
            }
        }
    }
    
    public synchronized void invalidateOldSessions(){
    	boolean tempFlag = stopFlag;
        List<Long> toBeRemoved = new ArrayList<>();
        // Example: a handler last used 660000 ms ago exceeds 600000 and expires; one at exactly
        // 600000 ms stays.
        long now = Calendar.getInstance().getTimeInMillis();
        long expireDiff = 600000L; // 10 minutes
        Set<Map.Entry<Long, SmartCardSessionHandler>> entrySet = sessionsById.entrySet();
        for(Map.Entry<Long, SmartCardSessionHandler> entry : entrySet){
            SmartCardSessionHandler smartCardSession = entry.getValue();
            if(now - smartCardSession.getLastAccessTime().getTimeInMillis() > expireDiff){ //timed out
                logger.info(smartCardSession.getWebSocketId() + logSuffix);
                smartCardSession.closeSession();
                toBeRemoved.add(entry.getKey());
            }
            if(tempFlag){
            	stopFlag = !stopFlag;
            	break;
            }
        }
        // Keys are removed after the loop because removing from a HashMap while iterating its
        // entrySet would throw ConcurrentModificationException.
        for(Long id: toBeRemoved){
            sessionsById.remove(id);
            if(tempFlag)
            	break;
        }
    }
    
    /**
     * Closes handlers without clearing either index, so get still returns them afterwards.
     */
    public synchronized void removeAll(){
    	boolean tempFlag = stopFlag;
        Set<Map.Entry<Integer, List<SmartCardSessionHandler>>> entrySet = (Set) sessionsByWebSocketId.entrySet();
        for(Map.Entry<Integer, List<SmartCardSessionHandler>> entry : entrySet) {
            List<SmartCardSessionHandler> smartCardSesionList = entry.getValue();
            for(SmartCardSessionHandler s : smartCardSesionList){
                s.closeSession();
                if(tempFlag)
                	break;
            }
            if(tempFlag)
            	break;
        }      
    }
    
    public synchronized void remove(Long smartCardSessionId){
        // An unknown id does nothing; a known one is closed before it leaves sessionsById, while
        // its socket-index entry stays.
        if(sessionsById.containsKey(smartCardSessionId)){
            SmartCardSessionHandler sc = sessionsById.get(smartCardSessionId);
            sc.closeSession();
            sessionsById.remove(smartCardSessionId);
        }
    }
}
