package tr.com.zalbevo.edys.tarama.business;

/**
 * Scan settings: both sides, colour mode (0, 1 or other, see MorenaTaramaMgr.getScannerMode), resolution in dpi,
 * feeder or flatbed, page size name (A1, A3, A4, A5; null is A4).
 */
public class Configuration {

	private final boolean duplex;
	private final int mode;
	private final int resolution;
	private final boolean feeder;
	private final String pageSize;

	public Configuration(boolean duplex, int mode, int resolution, boolean feeder, String pageSize) {
		this.duplex = duplex;
		this.mode = mode;
		this.resolution = resolution;
		this.feeder = feeder;
		this.pageSize = pageSize;
	}

	public boolean isDuplex() {
		return duplex;
	}

	public int getMode() {
		return mode;
	}

	public int getResolution() {
		return resolution;
	}

	public boolean isFeeder() {
		return feeder;
	}

	public String getPageSize() {
		return pageSize;
	}
}
