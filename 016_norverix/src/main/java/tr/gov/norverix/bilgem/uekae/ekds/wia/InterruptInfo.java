package tr.gov.norverix.bilgem.uekae.ekds.wia;

/**
 * 'commProtocolInit' komutundan gelen sonuçlarda interrupt ile gönderilen mesajları barındıran nesne
 */
public class InterruptInfo {
    /**
     * interruptParam holds raw bytes, to be read according to interruptType.
     */
    public int interruptType;
    public byte[] interruptParam;
}
