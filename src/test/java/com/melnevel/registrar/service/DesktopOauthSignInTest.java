/*
 * Follows the browser sign-in: lookupAuthType reports OAUTH for the account, loginWithDesktopOauth
 * opens the sign-in address through SystemBrowserLauncher, and the refresh token saved by
 * DesktopOauthRefreshTokenStorage renews the session. The static mock replaces
 * SystemBrowserLauncher.open only inside the try block; outside it the class works as usual.
 */
package com.melnevel.registrar.service;

import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.utils.SystemBrowserLauncher;
import com.melnevel.security.model.AuthenticationType;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Browser sign-in: the account's sign-in type is looked up, the browser (here an HTTP client that
 * follows the redirect, in place of the user's browser) brings the code back to the client, and the
 * refresh token kept on disk renews the session.
 */
class DesktopOauthSignInTest {

    private static final String ACCOUNT = "oauth@example.com";

    @Test
    void signsInThroughTheBrowserAndRenewsWithTheRefreshToken() throws Exception {
        RegistrarTestSupport.start();
        GipsyIntegrationService service = GipsyIntegrationService.getInstance();
        assertEquals(AuthenticationType.OAUTH, service.lookupAuthType(RegistrarTestSupport.serverUrl, ACCOUNT).getAuthType());

        try (MockedStatic<SystemBrowserLauncher> browser = Mockito.mockStatic(SystemBrowserLauncher.class)) {
            // The mocked open sends a GET to the address it was given, using an HttpClient set to
            // follow redirects, so the last redirect carries the code back the way a browser
            // would.
            browser.when(() -> SystemBrowserLauncher.open(Mockito.anyString())).thenAnswer(call -> HttpClient.newBuilder()
                    .followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(HttpRequest.newBuilder(URI.create(call.getArgument(0))).build(), HttpResponse.BodyHandlers.ofString()));
            assertNotNull(service.loginWithDesktopOauth(RegistrarTestSupport.serverUrl, ACCOUNT, "GOOGLE"));
        }
        assertTrue(service.isLoginValid());
        assertEquals("Zeynep Arslan", UserConfiguration.getInstance().getUsernameSurname());
        String refreshToken = DesktopOauthRefreshTokenStorage.load();
        assertNotNull(refreshToken);

        // A refresh replaces the stored token, and using the old token again throws
        // AuthorizationException, so each refresh token works once.
        service.refreshWithDesktopOauth(RegistrarTestSupport.serverUrl, refreshToken);
        assertNotEquals(refreshToken, DesktopOauthRefreshTokenStorage.load());
        assertThrows(AuthorizationException.class, () -> service.refreshWithDesktopOauth(RegistrarTestSupport.serverUrl, refreshToken));
    }
}
