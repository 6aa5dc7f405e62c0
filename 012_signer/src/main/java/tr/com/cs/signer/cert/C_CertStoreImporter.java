/*
 * Reads one certificate file and adds it to a SQLite database by passing an open JDBC connection
 * to C_CertStoreNew's addCertToDb; main calls this with fixed paths.
 */
package tr.com.cs.signer.cert;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import tr.com.cs.signer.util.C_Logger;

public class C_CertStoreImporter {

	public static void main(String[] args) {
		String dbPath = "/data01/eimza_ws/CSSIGN_CSDYS/src/CSSignerCertStoreTest.db";
		String certPath = "/home/user1/İndirilenler/e-gueven-nitelikli-elektronik-sertifika-hizmet-sağlayıcısı-s7.crt";
		addFileToDB(certPath, dbPath);
	}

	/**
	 * Returns null on an SQLException after logging it; opening a "jdbc:sqlite:" URL needs a
	 * SQLite JDBC driver on the classpath.
	 */
	private static Connection getOrCreateConnection(String dbPath) {
		String url = "jdbc:sqlite:" + dbPath;
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(url);
			conn.setAutoCommit(true);

			return conn;
		} catch (SQLException e) {
			C_Logger.error("Sertifika deposu vt ye bağlanılamadı. Dosya: " + dbPath);
			C_Logger.error(e);
		}

		return null;
	}

	public static void addFileToDB(String filePath, String dbPath) {
		// Both the file stream and the connection are closed by try-with-resources, and any
		// failure is printed rather than rethrown.
		try (FileInputStream fis = new FileInputStream(filePath)) {
			C_Certificate cert = C_CertUtil.readFromIS(fis);

			try (Connection conn = getOrCreateConnection(dbPath)) {
				C_CertStoreNew.getInstance().addCertToDb(conn, cert);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
