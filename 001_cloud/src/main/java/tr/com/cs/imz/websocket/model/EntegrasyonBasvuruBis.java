package tr.com.cs.imz.websocket.model;

/**
 * Adds only the bisFile string to the fields inherited from EntegrasyonBasvuruTemel.
 */
public class EntegrasyonBasvuruBis extends EntegrasyonBasvuruTemel {

	private String bisFile;

	/**
	 * @return the bisFile
	 */
	public String getBisFile() {
		return bisFile;
	}

	/**
	 * @param bisFile the bisFile to set
	 */
	public void setBisFile(String bisFile) {
		this.bisFile = bisFile;
	}
}
