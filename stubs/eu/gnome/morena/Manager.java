package eu.gnome.morena;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Morena scanner SDK (see Device): the scanner manager. This machine has no scanner, so it
 * lists no device and selects none.
 */
public class Manager {

	private static final Manager instance = new Manager();

	public static Manager getInstance() {
		return instance;
	}

	public List<Device> listDevices() {
		return new ArrayList<>();
	}

	public Device selectDevice(Object parent) {
		return null;
	}
}
