/*
 * Opens or creates an SQLite file through JDBC, making its folder and tables as needed. It holds
 * one connection, which the store's operation classes borrow through getConnection. The connection
 * stays open until closeConnection, after which getConnection throws.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The certificate store: certificates, trusted roots, CRLs and OCSP responses in an SQLite file.
 * The file is the one given, else the setting "certstore.path", else
 * ~/.sertifikadeposu/SertifikaDeposu.svt; its tables are made on first use.
 */
public class CertStore {

    public static final String PATH_PROPERTY = "certstore.path";

    /**
     * UNIQUE (DEGER, KOK) lets one certificate be stored once as an ordinary certificate and once
     * as a root. The unique DEGER columns let the INSERT OR IGNORE statements drop exact
     * duplicates. IF NOT EXISTS makes reopening an existing file harmless.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS SERTIFIKA (ID INTEGER PRIMARY KEY, DEGER BLOB NOT NULL, SUBJECT BLOB, ISSUER BLOB,"
            + " SERIAL BLOB, SKI BLOB, KOK INTEGER NOT NULL, GUVENLIK TEXT, UNIQUE (DEGER, KOK))",
        "CREATE TABLE IF NOT EXISTS SIL (ID INTEGER PRIMARY KEY, DEGER BLOB NOT NULL UNIQUE, ISSUER BLOB, SIL_NO BLOB,"
            + " YAYIN INTEGER, SONRAKI INTEGER, TIP TEXT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS OCSP (ID INTEGER PRIMARY KEY, DEGER BLOB NOT NULL UNIQUE, RESPONDER BLOB,"
            + " URETIM INTEGER)"
    };

    private final String path;
    private Connection connection;

    public CertStore() throws CertStoreException {
        this(System.getProperty(PATH_PROPERTY,
                System.getProperty("user.home") + File.separator + ".sertifikadeposu" + File.separator + "SertifikaDeposu.svt"));
    }

    public CertStore(String aPath) throws CertStoreException {
        path = aPath;
        // getParentFile is null for a bare file name, and then no folder is made.
        File parent = new File(aPath).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
            throw new CertStoreException("Cannot make the store folder " + parent);
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + aPath);
            try (Statement st = connection.createStatement()) {
                for (String sql : SCHEMA)
                    st.executeUpdate(sql);
            }
        } catch (SQLException e) {
            // On failure the half-opened connection is closed and dropped so the file is not left
            // held; an error while closing is kept as suppressed.
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ce) {
                    e.addSuppressed(ce);
                }
                connection = null;
            }
            throw new CertStoreException("Cannot open the certificate store " + aPath, e);
        }
    }

    public Connection getConnection() throws CertStoreException {
        if (connection == null)
            throw new CertStoreException("The certificate store is closed");
        return connection;
    }

    /**
     * Closing an already closed store does nothing.
     */
    public void closeConnection() throws CertStoreException {
        if (connection == null)
            return;
        try {
            connection.close();
        } catch (SQLException e) {
            throw new CertStoreException(e.getMessage(), e);
        } finally {
            // Cleared even when close fails, so later getConnection calls report the store as
            // closed.
            connection = null;
        }
    }
}
