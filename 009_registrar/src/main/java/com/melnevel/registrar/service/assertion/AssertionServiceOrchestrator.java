package com.melnevel.registrar.service.assertion;

import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.signature.SignService;
import com.melnevel.registrar.signature.SignatureException;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.slf4j.LoggerFactory;

/**
 * Checks what signing needs: a reachable server, a token in the reader, a working test signature;
 * and watches for the token being plugged in.
 */
public class AssertionServiceOrchestrator {

    public interface UsbMonitorCallback {
        void onAutoSignResult(TestSignResult result);
    }

    private static AssertionServiceOrchestrator instance;

    private ScheduledExecutorService usbMonitor;
    private boolean usbPresentAtLastCheck;

    public static synchronized AssertionServiceOrchestrator getInstance() {
        if (instance == null) {
            instance = new AssertionServiceOrchestrator();
        }
        return instance;
    }

    /**
     * True when the address answers HTTP at all, whatever the status.
     */
    public boolean isAddressReachable(String address, HttpHost proxy) {
        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) (proxy == null ? url.openConnection()
                    : url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHostName(), proxy.getPort()))));
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isUSBPresent() {
        return SignService.getInstance().isTokenPresent();
    }

    public TestSignResult performTestSign() {
        try {
            SignService.getInstance().signCms("PerSign test".getBytes(StandardCharsets.UTF_8), PasswordsCache.getInstance().getPinCode());
            return TestSignResult.success();
        } catch (SignatureException e) {
            LoggerFactory.getLogger(getClass()).warn("Test sign failed: {}", e.getMessage());
            return TestSignResult.fromException(e);
        }
    }

    /**
     * The state the server asks for: the result type of a fresh test signature (the caller's flag
     * asks for no cached result, and none is kept here).
     */
    public String performStateCheck(boolean useCachedResult) {
        return performTestSign().getResultType().name();
    }

    /**
     * Every two seconds looks for the token; when it appears, signs a test and hands the result on.
     */
    public synchronized void startUsbMonitor(UsbMonitorCallback callback) {
        if (isUsbMonitorRunning()) {
            return;
        }
        usbPresentAtLastCheck = isUSBPresent();
        usbMonitor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "persign-usb-monitor");
            thread.setDaemon(true);
            return thread;
        });
        usbMonitor.scheduleWithFixedDelay(() -> {
            boolean present = isUSBPresent();
            boolean appeared;
            synchronized (this) {
                appeared = present && !usbPresentAtLastCheck;
                usbPresentAtLastCheck = present;
            }
            if (appeared) {
                callback.onAutoSignResult(performTestSign());
            }
        }, 2, 2, TimeUnit.SECONDS);
    }

    public synchronized void stopUsbMonitor() {
        if (usbMonitor != null) {
            usbMonitor.shutdownNow();
            usbMonitor = null;
        }
    }

    public synchronized boolean isUsbMonitorRunning() {
        return usbMonitor != null;
    }

    public synchronized void resetUsbDetectionState() {
        usbPresentAtLastCheck = false;
    }
}
