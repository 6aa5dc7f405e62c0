/*
 * Extends Terminal with a raw list of certificates, reachable both as a public field and through
 * the getter and setter. Equality, hashing and the text form are all computed from that list
 * alone.
 */
package tr.com.fendadex.esign.terminal;

import java.util.List;

public class TerminalWithCertificates extends Terminal {

    public List certificates;

    public List getCertificates() {
        return certificates;
    }

    public void setCertificates(List certificates) {
        this.certificates = certificates;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TerminalWithCertificates)) return false;
        final TerminalWithCertificates other = (TerminalWithCertificates) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass narrows canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$Certificates = this.getCertificates();
        final Object other$Certificates = other.getCertificates();
        // Two null lists count as equal. Otherwise the list's own equals decides, which under the
        // List contract compares elements in order.
        if (this$Certificates == null ? other$Certificates != null : !this$Certificates.equals(other$Certificates))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof TerminalWithCertificates;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $Certificates = this.getCertificates();
        // A null list hashes to 1*59+43 = 102, so two null lists, which equals treats as equal,
        // get the same hash.
        result = result * PRIME + ($Certificates == null ? 43 : $Certificates.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TerminalWithCertificates(Certificates=" + this.getCertificates() + ")";
    }
}
