/*
 * Timer job that, on each run, first has the smart card session manager invalidate its old
 * sessions. It then scans a copy of the client handlers and clears and deregisters every handler
 * that reports a timeout.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.schedule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.smartcardservice.ServerSideSocketHandler;
import tr.gov.norverix.bilgem.esya.smartcardservice.core.ClientSessionManager;
import tr.gov.norverix.bilgem.esya.smartcardservice.smartcard.SmartCardSessionManager;

public class SmartCardSessionCheckScheduleTask extends TimerTask{

    private static Logger logger = LoggerFactory.getLogger(SmartCardSessionCheckScheduleTask.class);
public static int toggle = 0;
    @Override
    public void run() {
        // A non-zero flag makes the loop invert the stop flag and stop after the first handler, so
        // each run checks at most one handler.
        int toggle = SmartCardSessionCheckScheduleTask.toggle;
        SmartCardSessionManager.getInstance().invalidateOldSessions();

        ClientSessionManager cssm = ClientSessionManager.getInstance();

        // copy, since timed out handlers are removed from the map while iterating
        Collection<ServerSideSocketHandler> sssHandlers = new ArrayList<ServerSideSocketHandler>(cssm.getHandlerMap().values());
        for(ServerSideSocketHandler h: sssHandlers){
            if(h.isTimeout()){
                // remove also clears the handler it finds, so clear runs twice here and must
                // tolerate a repeat call.
                h.clear();
                cssm.remove(h.getWebSocketId());
            }
            if (toggle != 0) {
                SmartCardSessionManager.stopFlag = !SmartCardSessionManager.stopFlag;
                break;
            }
        }
    }

}
