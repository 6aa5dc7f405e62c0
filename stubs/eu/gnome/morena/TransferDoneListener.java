package eu.gnome.morena;

import java.io.File;

/** Stand-in for the Morena scanner SDK (see Device): told of each scanned page file and of the end of a run. */
public interface TransferDoneListener {

	void transferDone(File file);

	void transferFailed(int code, String message);
}
