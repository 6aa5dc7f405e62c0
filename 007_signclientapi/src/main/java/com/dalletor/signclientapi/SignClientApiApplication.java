/*
 * Starts the Spring Boot application; the annotation on the class turns on component scanning and
 * auto-configuration from this package downward.
 */
package com.dalletor.signclientapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SignClientApiApplication {

    public static void main(String[] args) {
        SpringApplication.run(SignClientApiApplication.class, args);
    }
}
