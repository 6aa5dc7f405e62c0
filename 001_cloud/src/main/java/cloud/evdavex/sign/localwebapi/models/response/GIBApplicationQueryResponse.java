package cloud.evdavex.sign.localwebapi.models.response;

/**
 * The service's answer to an application query for a tax or personal ID number, as its JSON reply
 * names the fields.
 */
public class GIBApplicationQueryResponse {
    private String vknTckn;
    private String basvuruNo;
    private String durum;

    public String getVknTckn() {
        return vknTckn;
    }

    public String getBasvuruNo() {
        return basvuruNo;
    }

    public String getDurum() {
        return durum;
    }
}
