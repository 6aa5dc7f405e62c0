package tr.com.fendadex.esign.Wmsj8XgjtwYRg9sUGv4aBmgmHKs;

/**
 * A card terminal known by its name; TerminalWithCertificates adds the certificates found in it.
 */
public class R83O4kxR1et2qbC7PYtLWWTQfNbD {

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
        if (!(o instanceof R83O4kxR1et2qbC7PYtLWWTQfNbD)) return false;
        final R83O4kxR1et2qbC7PYtLWWTQfNbD other = (R83O4kxR1et2qbC7PYtLWWTQfNbD) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$TerminalName = this.getTerminalName();
        final Object other$TerminalName = other.getTerminalName();
        if (this$TerminalName == null ? other$TerminalName != null : !this$TerminalName.equals(other$TerminalName))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof R83O4kxR1et2qbC7PYtLWWTQfNbD;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $TerminalName = this.getTerminalName();
        result = result * PRIME + ($TerminalName == null ? 43 : $TerminalName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "R83O4kxR1et2qbC7PYtLWWTQfNbD(TerminalName=" + this.getTerminalName() + ")";
    }
}
