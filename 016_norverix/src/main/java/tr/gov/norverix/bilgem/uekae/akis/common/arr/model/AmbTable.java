/*
 * Names bit positions 1 to 8 for EF, DF, key and PIN objects. The same number means something
 * different for each object type, so a position has to be read together with a CardObjectType
 * code. ArrResolver.search tests position n with the mask 1 << (n - 1), so BIT_EF_APPEND, which is
 * 3, checks 0x04.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

public interface AmbTable {

  int BIT_EF_READ = 1;
  int BIT_EF_UPDATE_ERASE = 2;
  int BIT_EF_APPEND = 3;
  int BIT_EF_DEACTIVATE = 4;
  int BIT_EF_ACTIVATE = 5;
  int BIT_EF_TERMINATE = 6;
  int BIT_EF_DELETE = 7;
  int BIT_EF_ZERO = 8;

  int BIT_DF_DELETE_CHILD = 1;
  int BIT_DF_CREATE_EF = 2;
  int BIT_DF_CREATE_DF = 3;
  int BIT_DF_DEACTIVATE = 4;
  int BIT_DF_ACTIVATE = 5;
  int BIT_DF_TERMINATE = 6;
  int BIT_DF_DELETE = 7;
  int BIT_DF_ZERO = 8;

  int BIT_KEY_GET_DATA = 1;
  int BIT_KEY_PUT_DATA = 2;
  int BIT_KEY_EXT_AUTH_CDS = 3;
  int BIT_KEY_INT_AUTH_CDS = 4;
  int BIT_KEY_PSO_DEC = 5;
  int BIT_KEY_DEV_AUTH = 6;
  int BIT_KEY_PSO_VC_CDS = 7;
  int BIT_KEY_ONE = 8;

  int BIT_PIN_GET_DATA = 1;
  int BIT_PIN_PUT_DATA = 2;
  int BIT_PIN_MSE = 3;
  int BIT_PIN_VERIFY = 4;
  int BIT_PIN_CRD = 5;
  int BIT_PIN_RRC = 6;
  int BIT_PIN_RFU = 7; //RFU
  int BIT_PIN_ONE = 8;

}
