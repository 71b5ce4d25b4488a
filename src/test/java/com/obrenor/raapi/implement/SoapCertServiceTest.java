/*
 * Runs SoapCertService against RaStubServer through a certificate's whole life. It enrolls with a
 * CSR from ClientForAndroid, picks the certificate up by challenge, renews it, revokes it, then
 * checks that a later pickup fails. Each returned Base64 certificate is parsed as X.509 to check
 * its subject, serial and public key. The stub's issued list and request log confirm what the RA
 * recorded, five requests in all.
 */
package com.obrenor.raapi.implement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.stubserver.RaStubServer;
import com.draleno.transfarwallet.common.utils.CertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

/** The RA client over kSOAP: a certificate is enrolled, picked up, renewed and revoked at the RA (raServerUrl). */
@RunWith(RobolectricTestRunner.class)
public class SoapCertServiceTest {

    @After
    public void tearDown() {
        RaStubServer.stop();
    }

    @Test
    public void enrollsPicksUpRenewsAndRevokesACertificate() throws Exception {
        // raServerUrl must point at the stub before the service is built with it.
        TFEnvironment.raServerUrl = RaStubServer.start();
        SoapCertService service = new SoapCertService(TFEnvironment.raServerUrl, "account-1", RuntimeEnvironment.getApplication());
        ClientForAndroid device = new ClientForAndroid();

        // The returned map holds the signing certificate under certSignBuf, along with Userseal
        // and certSignBufKmc entries.
        HashMap<String, String> enrolled = service.enrollCert(CertUtil.genCsrWithRSA(device), new UserInfo2(), "", "challenge-1", "0", 0);
        X509Certificate certificate = certificate(enrolled.get("certSignBuf"));
        assertEquals("CN=示例应用@demo.example,OU=示例研发部,O=示例公司", certificate.getSubjectX500Principal().getName());
        // The serial, printed as hex with toString(16), must match the value the test derives from
        // the device.
        assertEquals(device.g(device.a("", "", "", 0, 0)[0]), certificate.getSerialNumber().toString(16));
        assertTrue(enrolled.get("Userseal").length() > 0 && enrolled.get("certSignBufKmc").length() > 0);
        assertEquals(enrolled.get("certSignBuf"), service.pickupCert("challenge-1", ""));

        // Renewal keeps the subject but issues a new public key. It also marks the old
        // certificate, entry 0 of the issued list, as revoked with the reason "renewed".
        HashMap<String, String> renewed = service.renewCert(enrolled.get("certSignBuf"), "");
        X509Certificate next = certificate(renewed.get("certSignBuf"));
        assertEquals(certificate.getSubjectX500Principal(), next.getSubjectX500Principal());
        assertNotEquals(certificate.getPublicKey(), next.getPublicKey());
        assertEquals("renewed", RaStubServer.issued().get(0).revokeReason);

        String serial = next.getSerialNumber().toString(16);
        // revokeCert returns the revoked certificate's Base64, and entry 1 of the issued list
        // records the reason given.
        assertEquals(renewed.get("certSignBuf"), service.revokeCert(serial, "用户注销", "challenge-1"));
        assertEquals("用户注销", RaStubServer.issued().get(1).revokeReason);
        // A pickup after revocation must throw IOException. The five requests are enroll, pickup,
        // renew, revoke and this failing pickup.
        try {
            service.pickupCert("challenge-1", "");
            throw new AssertionError("a revoked certificate was picked up");
        } catch (IOException expected) {
            assertEquals(5, RaStubServer.requests().size());
        }
    }

    private static X509Certificate certificate(String base64) throws Exception {
        // Base64.DEFAULT also accepts line-wrapped input, and the decoded bytes are parsed as one
        // certificate.
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
    }
}
