package tr.gov.norverix.uekae.esya.api.signature.attribute;

/** What a time stamp of a signature covers. */
public enum TimestampType
{
    CONTENT_TIMESTAMP, SIGNATURE_TIMESTAMP, REFERENCES_TIMESTAMP, SIG_AND_REFERENCES_TIMESTAMP,
    ARCHIVE_TIMESTAMP, ARCHIVE_TIMESTAMP_V2, ARCHIVE_TIMESTAMP_V3
}
