/*
 * Stand-in for the Medula e-prescription service, for runs and tests on this machine. Written
 * from the client's calls (com.melnevel.gipsy.medula.service.MedulaClientService): under
 * /medula/test and /medula/prod it takes a CMS-signed e-prescription (imzaliEreceteGiris), checks
 * that the signature verifies against the certificate it carries and that the user is the
 * prescribing doctor, gives it a new e-prescription number and keeps it; imzaliEreceteSil deletes
 * a kept prescription by number. Answers carry sonucKodu ("0000" for success) and sonucMesaji.
 * Not the real service: its SOAP interface is not rebuilt.
 *
 * Start: ./run standin.gipsy.MedulaStandIn [port]   (port 8090 when not given)
 */
package standin.gipsy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class MedulaStandIn {

    private static final String ALPHABET = "0123456789ABCDEFGHJKLMNPRSTUVYZ";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, JsonNode> prescriptions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private StandInServer server;

    public static void main(String[] args) throws Exception {
        MedulaStandIn standIn = new MedulaStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Medula stand-in on http://127.0.0.1:" + standIn.getPort() + "/medula");
    }

    public void start(int port) throws Exception {
        server = new StandInServer(port, "/medula", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    public Map<String, JsonNode> getPrescriptions() {
        return prescriptions;
    }

    private void handle(StandInServer.Exchange exchange) throws Exception {
        String path = exchange.path();
        JsonNode request = mapper.readTree(exchange.body);
        String user = basicUser(exchange);
        System.out.println("POST " + path + " user " + user);
        if (user == null) {
            answer(exchange, "9100", "Kullanıcı adı / şifre yok", null);
            return;
        }
        CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(request.path("imzaliBelge").asText()));
        if (signed.getSignedContent() == null || !verifies(signed)) {
            answer(exchange, "9101", "İmza doğrulanamadı", null);
            return;
        }
        JsonNode document = mapper.readTree((byte[]) signed.getSignedContent().getContent());
        if (!user.equals(document.path("doktorTcKimlikNo").asText())) {
            answer(exchange, "9102", "Kullanıcı, reçeteyi yazan hekim değildir", null);
            return;
        }
        if (path.endsWith("/imzaliEreceteGiris")) {
            String number = newNumber();
            ObjectNode prescription = document.deepCopy();
            prescription.put("ereceteNo", number);
            prescriptions.put(number, prescription);
            answer(exchange, "0000", "Reçete kaydedildi", prescription);
        } else if (path.endsWith("/imzaliEreceteSil")) {
            if (prescriptions.remove(document.path("ereceteNo").asText()) == null) {
                answer(exchange, "9001", "E-reçete bulunamadı: " + document.path("ereceteNo").asText(), null);
            } else {
                answer(exchange, "0000", "Reçete silindi", null);
            }
        } else {
            answer(exchange, "9002", "Bilinmeyen işlem " + path, null);
        }
    }

    private boolean verifies(CMSSignedData signed) throws Exception {
        Collection<SignerInformation> signers = signed.getSignerInfos().getSigners();
        if (signers.isEmpty()) {
            return false;
        }
        for (SignerInformation signer : signers) {
            @SuppressWarnings("unchecked")
            Collection<X509CertificateHolder> certificates = signed.getCertificates().getMatches(signer.getSID());
            try {
                if (certificates.isEmpty() || !signer.verify(new JcaSimpleSignerInfoVerifierBuilder()
                        .setProvider(new BouncyCastleProvider()).build(certificates.iterator().next()))) {
                    return false;
                }
            } catch (CMSException e) {
                return false;
            }
        }
        return true;
    }

    private String newNumber() {
        StringBuilder number = new StringBuilder();
        do {
            number.setLength(0);
            for (int i = 0; i < 7; i++) {
                number.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
        } while (prescriptions.containsKey(number.toString()));
        return number.toString();
    }

    private static String basicUser(StandInServer.Exchange exchange) {
        String header = exchange.header("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        return colon <= 0 || colon == credentials.length() - 1 ? null : credentials.substring(0, colon);
    }

    private void answer(StandInServer.Exchange exchange, String code, String message, JsonNode prescription) throws IOException {
        ObjectNode body = mapper.createObjectNode();
        body.put("sonucKodu", code);
        body.put("sonucMesaji", message);
        if (prescription != null) {
            body.set("ereceteDVO", prescription);
        }
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.send(200, new String(bytes, StandardCharsets.UTF_8), "application/json");
    }
}
