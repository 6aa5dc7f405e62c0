package tr.com.zalbevo.edys.tarama.manager;

import java.util.List;

import tr.com.zalbevo.edys.tarama.business.Configuration;
import tr.com.zalbevo.edys.tarama.business.GuiListener;

/** A document scanner: scans with the given settings and hands each page to the listener. */
public interface TaramaMgr {

	void setGuiListener(GuiListener guiListener);

	void setConfig(Configuration cfg);

	void doScan(String scanDev) throws Exception;

	void setFromApplet(boolean fromApplet);

	List<String> listDevices();
}
