package tr.gov.norverix.uekae.esya.api.signature;

/** The outcome of one check made on a signature. */
public interface ValidationResultDetail
{
    Class getCheckerClass();

    String getCheckMessage();

    String getCheckResult();

    ValidationResultType getResultType();
}
