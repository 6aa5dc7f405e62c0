package eu.gnome.morena;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Stand-in for the Morena scanner SDK (see Device): its log level and the device name patterns it accepts. */
public class Configuration {

	static final List<String> deviceTypes = new ArrayList<>();

	public static void setLogLevel(Level level) {
		Logger.getLogger("eu.gnome.morena").setLevel(level);
	}

	public static void addDeviceType(String namePattern, boolean accepted) {
		if (accepted && !deviceTypes.contains(namePattern))
			deviceTypes.add(namePattern);
	}
}
