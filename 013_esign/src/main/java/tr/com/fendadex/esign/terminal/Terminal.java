/*
 * Holds a terminal name and gives value equality over it: two instances are equal when their names
 * are equal or both null, and the hash code comes from the same name so equal instances hash
 * alike.
 */
package tr.com.fendadex.esign.terminal;

/**
 * A card terminal known by its name; TerminalWithCertificates adds the certificates found in it.
 */
public class Terminal {

    public String terminalName;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Terminal)) return false;
        final Terminal other = (Terminal) o;
        // A subclass that overrides canEqual to accept only its own type keeps a plain instance
        // from equalling it, so equals stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$TerminalName = this.getTerminalName();
        final Object other$TerminalName = other.getTerminalName();
        if (this$TerminalName == null ? other$TerminalName != null : !this$TerminalName.equals(other$TerminalName))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Terminal;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $TerminalName = this.getTerminalName();
        // A null name adds 43 in place of a string hash, so a nameless terminal hashes to 1 * 59 +
        // 43 = 102.
        result = result * PRIME + ($TerminalName == null ? 43 : $TerminalName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Terminal(TerminalName=" + this.getTerminalName() + ")";
    }
}
