package eu.gnome.morena;

/** Stand-in for the Morena scanner SDK (see Device): a scanner device and its settings. */
public interface Scanner extends Device {

	void setDuplexEnabled(boolean duplex);

	void setMode(int mode);

	void setResolution(int dpi);

	int getFeederFunctionalUnit();

	int getFlatbedFunctionalUnit();

	void setFunctionalUnit(int unit);

	int getFunctionalUnit();

	void setFrame(int x, int y, int width, int height);

	void startTransfer(TransferDoneListener listener) throws Exception;
}
