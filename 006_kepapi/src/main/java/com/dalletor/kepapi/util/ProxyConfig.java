/*
 * Points outgoing connections at a single HTTP/HTTPS proxy, or clears it, by setting both the
 * signing library's ProxyUtil and the JVM-wide proxy system properties, so both stacks route
 * through the same host and port.
 */
package com.dalletor.kepapi.util;

import tr.gov.norverix.uekae.esya.api.common.util.ProxyUtil;

public class ProxyConfig {


    public static void setProxy(String proxyAdres,String proxyPort){

        try {
            proxyAdres=proxyAdres.trim().replace("http://","").replace("https://","");
            proxyPort =proxyPort.trim();
        }
        catch (Exception ex){

        }

        // Integer.parseInt throws NumberFormatException for a non-numeric port, before any system
        // property is changed.
        ProxyUtil.setProxyConfig(proxyAdres,Integer.parseInt(proxyPort),null,null,null);

        System.setProperty("https.proxyHost", proxyAdres);

        System.setProperty("https.proxyPort", proxyPort);

        System.setProperty("http.proxyHost", proxyAdres);

        System.setProperty("http.proxyPort", proxyPort);

        // Turns off OS proxy lookup so the explicit properties above are the ones used.
        System.setProperty("java.net.useSystemProxies", "false");

    };

    public  static void  removeProxy(){
        ProxyUtil.setProxyConfig("",0,null,null,null);

        System.setProperty("https.proxyHost", "");

        System.setProperty("https.proxyPort", "");

        System.setProperty("http.proxyHost", "");

        System.setProperty("http.proxyPort", "");

        System.setProperty("java.net.useSystemProxies", "false");

    }



}
