/*
 * Serializable holder for four byte arrays describing one activation: a chip serial number, two
 * keys and a cryptogram. Each field is set and read on its own through plain accessors. None is
 * checked or required, so a field that was never set reads back as null.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664;

import java.io.Serializable;

public class ActivationData implements Serializable
{
        
    private static final long serialVersionUID = -986887627666886111L;
        
    private byte[] chipSerialNumber;
    private byte[] persoKey;
    private byte[] initKey;
    private byte[] cryptogram;
    
    /**
     * Returns the stored array reference itself, so changes the caller makes to it show up in this
     * object too.
     */
    public byte[] getChipSerialNumber() {
        return chipSerialNumber;
    }
    
    public void setChipSerialNumber(byte[] chipSerialNumber){
        this.chipSerialNumber = chipSerialNumber;
    }
    
    public byte[] getPersoKey(){
        return persoKey;
    }
    
    public void setPersoKey(byte[] persoKey){
        this.persoKey = persoKey;
    }
    
    public byte[] getInitKey(){
        return initKey;
    }
    
    public void setInitKey(byte[] initKey){
        this.initKey = initKey;
    }
    
    public byte[] getCryptogram(){
        return cryptogram;
    }
    
    public void setCryptogram(byte[] cryptogram){
        this.cryptogram = cryptogram;
    }

}
