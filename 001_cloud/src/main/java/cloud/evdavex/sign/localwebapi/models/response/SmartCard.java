/*
 * Reports the host's OS name, version and architecture together with the names of the attached
 * card terminals. All are set once by the constructor.
 */
package cloud.evdavex.sign.localwebapi.models.response;

/**
 * The host's operating system and the card terminals attached to it.
 */
public class SmartCard {
    private final String osName;
    private final String osVersion;
    private final String osArch;
    /**
     * The array passed in is kept and returned as it is; an empty array lists no terminals.
     */
    private final String[] terminals;

    public SmartCard(String osName, String osVersion, String osArch, String[] terminals) {
        this.osName = osName;
        this.osVersion = osVersion;
        this.osArch = osArch;
        this.terminals = terminals;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOsArch() {
        return osArch;
    }

    public String[] getTerminals() {
        return terminals;
    }
}
