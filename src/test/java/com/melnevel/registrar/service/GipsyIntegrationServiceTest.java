/*
 * Runs GipsyIntegrationService against the local prescription server started by
 * RegistrarTestSupport. It covers sign-in and permissions, login errors, renewing an ended
 * session, an unreachable server, password reset, saving the identity number and Medula password,
 * listing prescriptions and reporting results, and reference data. Each test signs in again first.
 * The service, UserConfiguration and the server's data are shared singletons, so changes made by
 * one test stay in place for the tests after it.
 */
package com.melnevel.registrar.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.dto.PerSignAction;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.dto.PrescriptionWebSocketRequest;
import com.melnevel.gipsy.medula.dto.UserUpdateResult;
import com.melnevel.gipsy.medula.shared.MedulaState;
import com.melnevel.gipsy.medula.shared.MedulaTransactionType;
import com.melnevel.registrar.RegistrarTestSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client's server jobs, through GipsyIntegrationService against the prescription server
 * stand-in.
 */
class GipsyIntegrationServiceTest {

    /**
     * A single process-wide instance, so its session cookie and user info carry over between
     * tests.
     */
    private final GipsyIntegrationService service = GipsyIntegrationService.getInstance();

    @BeforeEach
    void signIn() throws Exception {
        RegistrarTestSupport.signIn();
    }

    @Test
    void signsInAndReadsTheUsersPermissions() throws Exception {
        assertTrue(service.isLoginValid());
        assertEquals("Ayşe Yılmaz", UserConfiguration.getInstance().getUsernameSurname());
        // List equality, so the permissions must also arrive in this order.
        assertEquals(List.of(PerSignAction.ManualPrescription, PerSignAction.PerfektivePrescription), service.getPermittedActions());
        assertTrue(service.isCurrentConnectionTest());
    }

    @Test
    void wrongPasswordAndUnknownUserAreTold() throws Exception {
        // Login failures arrive as a RuntimeException wrapping an AuthorizationException, whose
        // flags tell a wrong password apart from an unknown user.
        RuntimeException wrong = assertThrows(RuntimeException.class,
                () -> service.loginToPerfektive(RegistrarTestSupport.serverUrl, RegistrarTestSupport.DOCTOR, "Yanlis"));
        AuthorizationException cause = (AuthorizationException) wrong.getCause();
        assertTrue(cause.isWrongPassword());
        assertEquals("Perfektive şifreniz hatalıdır.", cause.getMessage());

        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> service.loginToPerfektive(RegistrarTestSupport.serverUrl, "yok@example.com", "x"));
        assertTrue(((AuthorizationException) unknown.getCause()).isWrongUsername());
        assertFalse(((AuthorizationException) unknown.getCause()).isWrongPassword());
    }

    @Test
    void anEndedSessionIsRenewedAndTheRequestSentAgain() throws Exception {
        // what a sign-in keeps for signing in again
        UserConfiguration.getInstance().setDefaultServerUrl("http://" + RegistrarTestSupport.serverUrl);
        UserConfiguration.getInstance().setUserEmail(RegistrarTestSupport.DOCTOR);
        // Renewing a session needs the server URL, the e-mail and the password encrypted with the
        // public key returned by getPublicKeyForPerSign; these lines store all three.
        UserConfiguration.getInstance().setPasswordPublicEncrypted(EncryptionService
                .getInstance(EncryptionService.getPublicKeyForPerSign()).encrypt(RegistrarTestSupport.PASSWORD));
        // Ends the session on the server directly, using the service's current cookie, so the next
        // call meets an ended session.
        HttpURLConnection logout = (HttpURLConnection) new URL("http://" + RegistrarTestSupport.serverUrl + "/rest/logout").openConnection();
        logout.setRequestProperty("Cookie", service.sessionIdCookie);
        assertEquals(200, logout.getResponseCode());
        // Only passes if the call still returns prescriptions after the logout above.
        assertEquals("Ali", service.getPrescriptions().get(0).getEreceteBilgisi().getKisiBilgisi().getAdi());
    }

    @Test
    void unreachableServerIsANetworkFailure() {
        NetworkException failure = assertThrows(NetworkException.class,
                () -> service.lookupAuthType("127.0.0.1:1", RegistrarTestSupport.DOCTOR));
        assertTrue(failure.isWrongServer());
    }

    @Test
    void forgotPasswordMakesANewPassword() throws Exception {
        // The returned message names the support address; afterwards the shared test password no
        // longer signs this account in.
        String message = service.triggerForgotPassword("isyeri@example.com", RegistrarTestSupport.serverUrl);
        assertTrue(message.contains("destek@example.com"), message);
        assertThrows(RuntimeException.class,
                () -> service.loginToPerfektive(RegistrarTestSupport.serverUrl, "isyeri@example.com", RegistrarTestSupport.PASSWORD));
    }

    @Test
    void savesIdentityNumberAndMedulaPasswordOnlyWhenValid() throws Exception {
        // 12345678901 fails the identity number check while 10000000146 passes. With an empty
        // Medula password the error message begins with MSIF, and only a valid pair is saved and
        // shown by getUserInfo.
        UserUpdateResult invalid = service.updateTckimlikAndMedulaPassword("12345678901", "medula1");
        assertTrue(invalid.isFailed());

        UserUpdateResult noPassword = service.updateTckimlikAndMedulaPassword("10000000146", "");
        assertTrue(noPassword.getErrorMessage().startsWith("MSIF"));

        UserUpdateResult saved = service.updateTckimlikAndMedulaPassword("10000000146", "medula1");
        assertFalse(saved.isFailed());
        assertEquals("10000000146", service.getUserInfo().getUniqueId());
    }

    @Test
    void listsPrescriptionsAndRecordsTheMedulaResult() throws Exception {
        List<EreceteBilgisiWrapper> prescriptions = service.getPrescriptions();
        EreceteBilgisiWrapper prescription = prescriptions.get(0);
        assertEquals("Ali", prescription.getEreceteBilgisi().getKisiBilgisi().getAdi());

        PerSignTransaction transaction = new PerSignTransaction();
        PrescriptionWebSocketRequest request = new PrescriptionWebSocketRequest();
        request.setErecete(prescription.getEreceteBilgisi());
        PrescriptionSignPerSignResponse response = new PrescriptionSignPerSignResponse();
        response.setFailed(true);
        response.setOrigin(MessageFailureOrigin.MEDULA);
        transaction.setRequest(request);
        transaction.setResponse(response);
        // Reports a failed send whose origin is MEDULA for the first prescription; the server then
        // lists it as SENT_ERROR and records the origin in its transaction log.
        service.sendMedulaResultToPerfektiveByRest(prescription.getPrescriptionId(), MedulaTransactionType.SendPrescription, transaction);

        assertEquals(MedulaState.SENT_ERROR, service.getPrescriptions().get(0).getState());
        // Takes the first logged SendPrescription entry; get() fails the test if there is none.
        JsonNode logged = RegistrarTestSupport.gipsy.getTransactionLog().stream()
                .filter(entry -> entry.path("type").asText().equals("SendPrescription")).findFirst().get();
        assertEquals("MEDULA", logged.path("transaction").path("response").path("origin").asText());
    }

    @Test
    void referenceListsAreFetchedAndKept() throws Exception {
        ReferenceDataService.getInstance().prepareAllData(service.getPermittedActions());
        // The drug count and first province are whatever the server's data file holds; drugs at
        // version 1 shows the fetched list was stored with its version.
        assertEquals(3, ReferenceDataService.getInstance().getDrugList().size());
        assertEquals("Ankara", ReferenceDataService.getInstance().getProvincesList().get(0).getName());
        assertNotNull(ReferenceDataService.getInstance().getMedulaLists().get("9.a"));
        assertEquals(1, PersistenceService.getInstance().getVersions().get("drugs").getVersion());
    }
}
