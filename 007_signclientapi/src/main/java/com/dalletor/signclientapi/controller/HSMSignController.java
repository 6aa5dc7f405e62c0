/*
 * Declares an empty class; without controller annotations it maps no endpoints.
 */
package com.dalletor.signclientapi.controller;

public class HSMSignController {
}
