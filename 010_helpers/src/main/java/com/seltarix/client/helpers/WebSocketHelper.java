package com.seltarix.client.helpers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.seltarix.client.Dashboard;
import com.seltarix.client.dtos.FunctionResultWithData;
import com.seltarix.client.dtos.RootCertificate;
import com.seltarix.client.dtos.SignParameter;
import com.seltarix.client.logger.Logger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

/**
 * All state is static, so the application holds a single hub connection and a single Dashboard.
 */
public class WebSocketHelper {
    private static HubConnection connection;
    public static boolean isConnected = false;
    public static Dashboard mainWindow;
    public static String newVersion;
    public static boolean manualTrigger = false;

    public static CompletableFuture<Void> connectAsync(String hubUrl, Dashboard dashboard) {
        return CompletableFuture.runAsync(() -> {
            try {
                Logger.info("WebSocket connecting");
                // mainWindow must be set before any handler or onClosed can run, since they all
                // call it.
                mainWindow = dashboard;


                connection = HubConnectionBuilder.create(hubUrl)
                    .shouldSkipNegotiate(false)
                    .build();

                // SetSignParameter event handler
                connection.on("SetSignParameter", (jsonData) -> {
                    try {
                        Logger.debug("Received SetSignParameter message");
                        ObjectMapper mapper = new ObjectMapper();
                        // Case-insensitive matching lets server names like "FileName" bind to the
                        // Java property fileName.
                        mapper.configure(com.fasterxml.jackson.databind.MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);

                        // The generic target type is built explicitly because
                        // FunctionResultWithData<SignParameter> is erased at runtime; passing only
                        // the raw class would leave data as a map.
                        FunctionResultWithData<SignParameter> response =
                            mapper.readValue(jsonData,
                                mapper.getTypeFactory().constructParametricType(
                                    FunctionResultWithData.class,
                                    SignParameter.class
                                )
                            );

                        // MainWindow'daki CompleteDownload metodunu çağır
                        SwingUtilities.invokeLater(() -> mainWindow.completeDownload(response));
                    } catch (Exception ex) {
                        Logger.error("Error in SetSignParameter handler: " + ex.getMessage());
                    }
                }, String.class);

                // SignatureCompleted event handler
                connection.on("SignatureCompleted", (jsonData) -> {
                    try {
                        Logger.debug("Received SignatureCompleted message");
                    } catch (Exception ex) {
                        Logger.error("Error in SignatureCompleted handler: " + ex.getMessage());
                    }
                }, String.class);

                // CheckVersionNumber event handler
                connection.on("CheckVersionNumber", (version) -> {
                    try {
                        // A missing stored version becomes "" so the equals call below cannot
                        // throw and any real server version counts as a mismatch.
                        if (AppSettings.getCurrentSettings().getRootCertVersion() == null) {
                            AppSettings.getCurrentSettings().setRootCertVersion("");
                        }

                        Logger.info("Checking version: " + version + " vs current: " + AppSettings.getCurrentSettings().getRootCertVersion());
                        System.out.println(
                                "manual trigger"
                                        + manualTrigger
                        );

                        // An update runs when the stored version differs from the server's, or
                        // when manualTrigger forces it even on a match. A null server version
                        // never equals the stored string, so it also triggers an update.
                        if (!AppSettings.getCurrentSettings().getRootCertVersion().equals(version)  || manualTrigger)  {
                            // Versions don't match, get new root certificates
                            newVersion = version;
                            Logger.info("Version mismatch detected, updating root certificate");
                            updateRootCertificateAsync().join();
                            // manualTrigger is cleared only after the update request was sent; if
                            // join throws, the flag stays set and the next check forces another
                            // update.
                            manualTrigger = false;
                        } else {
                            Logger.debug("Version check passed, completing version control");
                            SwingUtilities.invokeLater(() -> mainWindow.completeVersionControl());
                        }
                    } catch (Exception ex) {
                        Logger.error("Error in CheckVersionNumber handler: " + ex.getMessage());
                    }
                }, String.class);

                // ReceiveRootCertificate event handler
                connection.on("ReceiveRootCertificate", (jsonData) -> {
                    try {
                        Logger.debug("Received root certificate");
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.configure(com.fasterxml.jackson.databind.MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);

                        RootCertificate certificate = mapper.readValue(jsonData, RootCertificate.class);

                        // join waits for the write, so the next message is handled only after this
                        // file is on disk; addCertificate logs its own errors and does not throw.
                        addCertificate(certificate).join();
                    } catch (Exception ex) {
                        Logger.error("Error in ReceiveRootCertificate handler: " + ex.getMessage());
                    }
                }, String.class);

                // AllRootCertificatesSent event handler
                connection.on("AllRootCertificatesSent", () -> {
                    try {
                        Logger.debug("All root certificates sent, getting license file");
                        // All certificates have been sent, now get the license file
                        getLicenceFileAsync().join();
                    } catch (Exception ex) {
                        Logger.error("Error in AllRootCertificatesSent handler: " + ex.getMessage());
                    }
                });

                // SetLicenceFile event handler
                connection.on("SetLicenceFile", (base64File) -> {
                    try {
                        Logger.debug("Received license file");

                        // 1. Lisans dosyasını ekle
                        addLicenceFile(base64File).join();

                        // version güncelle
                        AppSettings.getCurrentSettings().setRootCertVersion(newVersion);
                        AppSettings.saveSettings();

                        Logger.info("Updated root certificate version to: " + newVersion);
                        SwingUtilities.invokeLater(() -> mainWindow.completeVersionControl());

                    } catch (Exception ex) {
                        Logger.error("Error in SetLicenceFile handler: " + ex.getMessage());
                    }
                }, String.class);

                // Bağlantı kapandığında
                connection.onClosed((error) -> {
                    Logger.warning("WebSocket connection closed: " + (error != null ? error.getMessage() : "Unknown reason"));
                    isConnected = false;

                    // MainWindow'da bağlantı durumunu güncelle
                    if (mainWindow != null) {
                        SwingUtilities.invokeLater(() -> mainWindow.setWebSocketConnectionStatus(false));
                    }
                });

                // Bağlan
                Logger.debug("Starting WebSocket connection...");
                connection.start();
                // isConnected turns true only after start() returns without throwing; it turns
                // false again on close, failure or disconnect.
                isConnected = true;
                Logger.info("WebSocket connected successfully");

            } catch (Exception ex) {
                Logger.error("WebSocket connection failed: " + ex.getMessage());
                Logger.error("Stack trace: " + getStackTrace(ex));
                isConnected = false;
                // Wrapping rethrows the failure so the returned future completes exceptionally and
                // join() in ensureConnectionAsync throws.
                throw new RuntimeException(ex);
            }
        });
    }

    private static CompletableFuture<Void> addLicenceFile(String base64File) {
        return CompletableFuture.runAsync(() -> {
            // Null or blank data is logged and skipped without touching the existing licence file.
            if (base64File == null || base64File.trim().isEmpty()) {
                Logger.warning("Invalid license file data received");
                return;
            }

            try {
                // Config klasör path'ini al
                String configFolderPath = Paths.get(System.getProperty("user.dir")).toString();
                Logger.debug("License folder path: " + configFolderPath);

                // Lisans dosyasının path'ini oluştur
                String licenceFilePath = Paths.get(configFolderPath, "lisans.xml").toString();

                // Base64'ten byte array'e çevir
                byte[] fileBytes = Base64.getDecoder().decode(base64File);

                // Dosyayı diske yaz
                Files.write(Paths.get(licenceFilePath), fileBytes);

                Logger.info("License file saved successfully: " + licenceFilePath + " (" + fileBytes.length + " bytes)");

            } catch (Exception ex) {
                Logger.error("Error saving license file: " + ex.getMessage());
            }
        });
    }

    private static CompletableFuture<Void> addCertificate(RootCertificate certificate) {
        return CompletableFuture.runAsync(() -> {
            if (certificate == null || certificate.getFileName() == null || certificate.getFileName().trim().isEmpty() ||
                    certificate.getFileBase64() == null || certificate.getFileBase64().trim().isEmpty()) {
                Logger.warning("Invalid certificate data received");
                return;
            }

            try {
                // RootCerts klasör path'ini al
                String certFolderPath = Paths.get(System.getProperty("user.dir"), "RootCerts").toString();
                Logger.debug("Certificate folder path: " + certFolderPath);

                // Klasörün var olduğundan emin ol
                File certDir = new File(certFolderPath);
                // mkdirs creates missing parent folders too; if it fails, the write below throws
                // and is logged.
                if (!certDir.exists()) {
                    certDir.mkdirs();
                    Logger.debug("Created RootCerts directory");
                }

                // Sertifika dosyasının path'ini oluştur
                Path certDirPath = Paths.get(certFolderPath).toAbsolutePath().normalize();
                Path certFile = certDirPath.resolve(certificate.getFileName()).normalize();
                // The resolved name must stay inside RootCerts and must not be the folder itself,
                // so names such as "../x", absolute paths or "." are refused and nothing is
                // written.
                if (!certFile.startsWith(certDirPath) || certFile.equals(certDirPath)) {
                    Logger.warning("Invalid certificate file name received: " + certificate.getFileName());
                    return;
                }
                String certFilePath = certFile.toString();

                // Base64'ten byte array'e çevir
                byte[] fileBytes = Base64.getDecoder().decode(certificate.getFileBase64());

                // Dosyayı diske yaz
                Files.write(Paths.get(certFilePath), fileBytes);

                Logger.info("Certificate saved successfully: " + certFilePath + " (" + fileBytes.length + " bytes)");

            } catch (Exception ex) {
                Logger.error("Error adding certificate: " + ex.getMessage());
            }
        });
    }

    /**
     * When not connected this logs and completes normally; only a failing invoke completes the
     * future exceptionally.
     */
    public static CompletableFuture<Void> downloadLicenseFileOnlyAsync() {
        return CompletableFuture.runAsync(() -> {
            if (!isConnected) {
                Logger.warning("WebSocket not connected - DownloadLicenseFileOnly");
                return;
            }

            try {
                Logger.info("Requesting license file download only...");
                connection.invoke("GetLicenceFile");
                Logger.debug("DownloadLicenseFileOnly request sent successfully");
            } catch (Exception ex) {
                Logger.error("Error downloading license file only: " + ex.getMessage());
                throw new RuntimeException(ex);
            }
        });
    }

    public static CompletableFuture<Void> getSignParameterAsync(String digitKey) {
        return CompletableFuture.runAsync(() -> {
            if (!isConnected) {
                Logger.warning("WebSocket not connected - GetSignParameter");
                return;
            }

            try {
                Logger.info("Requesting sign parameter for digitKey: " + digitKey);
                connection.invoke("GetSignParameter", digitKey);
                Logger.debug("GetSignParameter request sent successfully");
            } catch (Exception ex) {
                Logger.error("Error getting sign parameter: " + ex.getMessage());
                throw new RuntimeException(ex);
            }
        });
    }

    public static CompletableFuture<Void> completeSignatureAsync(String data) {
        return CompletableFuture.runAsync(() -> {
            if (!isConnected) {
                Logger.warning("WebSocket not connected - CompleteSignature");
                return;
            }

            try {
                Logger.info("Completing signature...");
                connection.invoke("CompleteSignatureAsync", data);
                Logger.debug("CompleteSignature request sent successfully");
            } catch (Exception ex) {
                Logger.error("Error completing signature: " + ex.getMessage());
                throw new RuntimeException(ex);
            }
        });
    }

    public static CompletableFuture<Void> getRootCertificateVersionAsync() {
        // Both flags must agree; when not connected the returned future is already completed, not
        // failed, so callers cannot tell that nothing was sent.
        if (isConnected && connection.getConnectionState() == HubConnectionState.CONNECTED) {
            var future = new CompletableFuture<Void>();
            // The invoke's completion is bridged into the CompletableFuture so callers can join on
            // the server's acknowledgement.
            connection.invoke("GetRootCertificateVersion")
                    .subscribe(() -> future.complete(null),
                            throwable -> future.completeExceptionally(throwable));
            return future;
        }
        return CompletableFuture.completedFuture(null);
    }

    public static CompletableFuture<Void> updateRootCertificateAsync() {
        return CompletableFuture.runAsync(() -> {
            if (!isConnected) {
                Logger.warning("WebSocket not connected - UpdateRootCertificate");
                return;
            }

            try {
                Logger.info("Updating root certificate...");
                connection.invoke("UpdateRootCertificate");
                Logger.debug("UpdateRootCertificate request sent successfully");
            } catch (Exception ex) {
                Logger.error("Error updating root certificate: " + ex.getMessage());
                throw new RuntimeException(ex);
            }
        });
    }

    public static CompletableFuture<Void> getLicenceFileAsync() {
        return CompletableFuture.runAsync(() -> {
            if (!isConnected) {
                Logger.warning("WebSocket not connected - GetLicenceFile");
                return;
            }

            try {
                Logger.debug("Getting licence file...");
                connection.invoke("GetLicenceFile");
                Logger.debug("GetLicenceFile request sent successfully");
            } catch (Exception ex) {
                Logger.error("Error getting licence file: " + ex.getMessage());
                throw new RuntimeException(ex);
            }
        });
    }

    public static CompletableFuture<Void> disconnectAsync() {
        return CompletableFuture.runAsync(() -> {
            try {
                if (connection != null) {
                    Logger.info("Disconnecting WebSocket...");
                    connection.stop();
                    Logger.info("WebSocket connection closed successfully");
                    // isConnected is cleared here only when stop() does not throw; onClosed clears
                    // it as well.
                    isConnected = false;
                }
            } catch (Exception ex) {
                Logger.error("Error disconnecting WebSocket: " + ex.getMessage());
            }
        });
    }

    public static CompletableFuture<Boolean> ensureConnectionAsync() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Reconnection happens only when the state is not CONNECTED, and only if
                // connectAsync ran before, since mainWindow supplies the Dashboard.
                if (connection == null || connection.getConnectionState() != HubConnectionState.CONNECTED) {
                    Logger.warning("WebSocket connection lost, attempting to reconnect...");
                    isConnected = false;
                    if (mainWindow != null) {
                        String hubUrl = AppSettings.getCurrentSettings().getWebSocketUrl();
                        connectAsync(hubUrl, mainWindow).join();
                    }
                }
                // Without a known Dashboard this returns false, because isConnected was just
                // cleared.
                return isConnected;
            } catch (Exception ex) {
                Logger.error("Error ensuring WebSocket connection: " + ex.getMessage());
                // A failed reconnect surfaces here as false rather than as an exceptional future.
                return false;
            }
        });
    }

    /**
     * Renders the full trace into a string so it can go through Logger.
     */
    private static String getStackTrace(Exception ex) {
        java.io.StringWriter sw = new java.io.StringWriter();
        java.io.PrintWriter pw = new java.io.PrintWriter(sw);
        ex.printStackTrace(pw);
        return sw.toString();
    }


}
