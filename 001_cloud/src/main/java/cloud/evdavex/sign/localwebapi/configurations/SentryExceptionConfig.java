/*
 * Registers Sentry's SentryExceptionResolver as a Spring MVC HandlerExceptionResolver bean, so
 * exceptions thrown by controller methods are captured and reported to Sentry.
 */
package cloud.evdavex.sign.localwebapi.configurations;

import io.sentry.spring.SentryExceptionResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerExceptionResolver;

@Configuration
public class SentryExceptionConfig {

    @Bean
    public HandlerExceptionResolver SentryExceptionResolver(){
        return new SentryExceptionResolver();
    }
}
