package tr.com.zalbevo.entity;

/** Scan settings of a request (Request.scanParam); the signers read none of them. */
public class ScanParam {
}
