package com.melnevel.gipsy.medula;

import java.io.Serializable;

/**
 * Medula's answer to a signed e-prescription: the accepted prescription with its number.
 */
public class ImzaliEreceteGirisCevap implements Serializable {

    private EreceteBilgisi ereceteDVO;

    public EreceteBilgisi getEreceteDVO() {
        return ereceteDVO;
    }

    public void setEreceteDVO(EreceteBilgisi ereceteDVO) {
        this.ereceteDVO = ereceteDVO;
    }
}
