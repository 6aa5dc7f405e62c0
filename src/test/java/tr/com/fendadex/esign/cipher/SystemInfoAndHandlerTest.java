/*
 * Checks that SystemInfo reports the running JVM, and that GlobalExceptionHandler turns an
 * exception into a 500 answer whose body is "Error: " followed by the message.
 */
package tr.com.fendadex.esign.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class SystemInfoAndHandlerTest {

    @Test
    void systemInfoReadsTheRunningJvm() {
        // The leading dot-separated part is the feature release, so "17.0.2" must give 17.
        assertEquals(Runtime.version().feature(), Integer.parseInt(SystemInfo.getJavaVersion().split("[.]")[0]));
        assertEquals(System.getProperty("os.name"), SystemInfo.getOsName());
    }

    @Test
    void handlerAnswers500WithTheMessage() {
        ResponseEntity answer = new GlobalExceptionHandler().handleException(new IllegalStateException("kart yok"));
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, answer.getStatusCode());
        assertEquals("Error: kart yok", answer.getBody());
    }
}
