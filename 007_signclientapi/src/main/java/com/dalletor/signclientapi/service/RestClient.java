/*
 * Posts a BES-signed document to a remote upgrade endpoint and returns the upgraded signature
 * bytes. It builds the URL from the given base, sends the upgrade model as the POST body with an
 * api-access-token header and an octet-stream Accept header, and returns the body only on status
 * 200.
 */
package com.dalletor.signclientapi.service;

import com.dalletor.signclientapi.exception.SignClientException;
import com.dalletor.signclientapi.exception.advice.ErrorResponse;
import com.dalletor.signclientapi.model.DocumentUpgradeModel;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/** Rest istemcisi */
@Service
public class RestClient {
  private static final Logger log = LoggerFactory.getLogger(RestClient.class);

  public byte[] upgradeDocument(
      final String url, final String apiAccessToken, final DocumentUpgradeModel upgradeModel) {
    log.info("Get Advanced Signed Document run.");
    String requestUrl;
    // Joins base and path with exactly one slash: a base of "x" or "x/" both yield
    // "x/api/v1/signature/upgrade"; a null url throws NullPointerException here.
    if (!url.endsWith("/")) requestUrl = url + "/api/v1/signature/upgrade";
    else requestUrl = url + "api/v1/signature/upgrade";
    // A new RestTemplate is built on every call, so no client state is kept between requests.
    final RestTemplate restTemplate = new RestTemplate();
    final HttpHeaders headers = new HttpHeaders();
    headers.setAccept(Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM));
    headers.put("api-access-token", Collections.singletonList(apiAccessToken));
    final HttpEntity<DocumentUpgradeModel> entity = new HttpEntity<>(upgradeModel, headers);
    // RestTemplate's default error handler throws for 4xx and 5xx responses before the check below
    // runs, so that check only separates 200 from other non-error codes such as 204.
    final ResponseEntity<byte[]> result =
        restTemplate.exchange(requestUrl, HttpMethod.POST, entity, byte[].class);
    if (result.getStatusCode().equals(HttpStatus.OK)) {
      log.info("Status: " + result.getStatusCode());
      log.info("Get Advanced Signed Document finished.");
      return result.getBody();
    } else {
      log.error("Status: " + result.getStatusCode());
      // A non-200 status becomes an error response that carries the numeric code and its reason
      // phrase, so a 204 yields code 204.
      throw new SignClientException(
          ErrorResponse.builder()
              .code(result.getStatusCode().value())
              .message(result.getStatusCode().getReasonPhrase())
              .build());
    }
  }
}
