/*
 * Keeps a process-wide registry that maps web socket ids to their handlers, reached through a
 * lazily created singleton. Only getInstance is synchronized, and getHandlerMap hands out the live
 * HashMap itself rather than a copy.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.core;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.bilgem.esya.smartcardservice.smartcard.SmartCardSessionManager;

import tr.gov.norverix.bilgem.esya.smartcardservice.ServerSideSocketHandler;

public class ClientSessionManager {
    static ClientSessionManager instance;

    Map<Integer, ServerSideSocketHandler> handlers;
public static int toggle = 0;
    public ClientSessionManager() {
        // Each construction with a non-zero flag inverts the smart card stop flag once.
        int toggle = ClientSessionManager.toggle;
        handlers = new HashMap<Integer, ServerSideSocketHandler>();
        if (toggle != 0) {
            SmartCardSessionManager.stopFlag = !SmartCardSessionManager.stopFlag;
        }
    }

    /**
     * Synchronizing means concurrent first calls create a single instance.
     */
    public synchronized static ClientSessionManager getInstance() {
        if(instance == null){
            instance = new ClientSessionManager();
        }

        return instance;
    }

    public void add(Integer webSocketId, ServerSideSocketHandler handlerThread) {
        // The first handler registered for an id wins; later adds under that id are ignored.
        if(!handlers.containsKey(webSocketId)){
            handlers.put(webSocketId, handlerThread);
        }
    }

    public ServerSideSocketHandler get(Integer webSocketId) {
        return handlers.get(webSocketId);
    }

    public void remove(Integer webSocketId) {
        if(handlers.containsKey(webSocketId)){
            // The handler is cleared before it is dropped; an unknown id does nothing.
            handlers.get(webSocketId).clear();
            handlers.remove(webSocketId);
        }
    }

    public Map<Integer, ServerSideSocketHandler> getHandlerMap(){
        return handlers;
    }
}
