package tr.gov.norverix.bilgem.uekae.akis.common.arr.model.amb;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.AccessMode;

/**
 * The access modes of one card object kind: the mode at a one-based AMB bit position (AmbTable),
 * or null where the kind has none.
 */
public interface Amb {

  AccessMode getMode( int bitPos );
}
