package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.Calendar;

/**
 * Gives the current time to the checks, where the system's clock is not to be used.
 */
public interface TimeProvider
{
    Calendar getCurrentTime();
}
