/*
 * Part of the stand-ins for the prescription server and Medula (see GipsyStandIn, MedulaStandIn):
 * an embedded Tomcat on 127.0.0.1 that hands each request under one path to a handler. Tomcat
 * keeps response header names as written (the client reads "Set-Cookie" case-sensitively).
 */
package standin.gipsy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;

class StandInServer {

    interface Handler {
        void handle(Exchange exchange) throws Exception;
    }

    /**
     * One request and its response.
     */
    static class Exchange {
        final HttpServletRequest request;
        final HttpServletResponse response;
        final byte[] body;

        Exchange(HttpServletRequest request, HttpServletResponse response) throws IOException {
            this.request = request;
            this.response = response;
            this.body = request.getInputStream().readAllBytes();
        }

        String path() {
            return request.getRequestURI();
        }

        String method() {
            return request.getMethod();
        }

        String rawQuery() {
            return request.getQueryString();
        }

        String header(String name) {
            return request.getHeader(name);
        }

        void addHeader(String name, String value) {
            response.addHeader(name, value);
        }

        void send(int status, String text, String contentType) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            response.setStatus(status);
            response.setContentType(contentType + "; charset=UTF-8");
            response.setContentLength(bytes.length);
            response.getOutputStream().write(bytes);
        }
    }

    private final Tomcat tomcat = new Tomcat();
    private final Connector connector = new Connector();

    StandInServer(int port, String pathPrefix, Handler handler) throws IOException {
        tomcat.setBaseDir(Files.createTempDirectory("standin").toString());
        connector.setPort(port);
        connector.setProperty("address", "127.0.0.1");
        connector.setThrowOnFailure(true);
        tomcat.getService().addConnector(connector);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "standin", new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                Exchange exchange = new Exchange(request, response);
                try {
                    handler.handle(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    exchange.send(500, e.toString(), "text/plain");
                }
            }
        });
        context.addServletMappingDecoded(pathPrefix + "/*", "standin");
    }

    Context context() {
        return (Context) tomcat.getHost().findChild("");
    }

    void start() throws LifecycleException {
        tomcat.start();
    }

    int getPort() {
        return connector.getLocalPort();
    }

    void stop() throws LifecycleException {
        tomcat.stop();
        tomcat.destroy();
    }
}
