// Stands in for the product's API servers: the TLS certificates their hosts would present.
package stubserver;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A certificate authority made at start, and a certificate signed by it for each host the app
 * asks for. The client trusts the authority through the trust store that {@link #writeTrustStore}
 * writes.
 */
public final class Certs {
    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static final Map<String, SSLContext> CONTEXTS = new HashMap<>();
    private static KeyPair caKeys;
    private static X509Certificate ca;
    private static KeyPair hostKeys;
    private static long serial = 1;

    private Certs() {
    }

    private static synchronized void init() throws GeneralSecurityException, IOException {
        // The authority and the one host key pair are made once per process and kept in static
        // fields, so a trust store written by writeTrustStore matches only the servers of the same
        // run.
        if (ca == null) {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            rsa.initialize(2048);
            caKeys = rsa.generateKeyPair();
            hostKeys = rsa.generateKeyPair();
            ca = sign("stubserver CA", null, caKeys.getPublic());
        }
    }

    /** Writes a PKCS12 trust store holding the authority; the password is "stubserver". */
    public static void writeTrustStore(File file) throws GeneralSecurityException, IOException {
        init();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stubserver-ca", ca);
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
    }

    /** The server side TLS context for host, from the JVM's first TLS provider (Conscrypt under Robolectric). */
    static synchronized SSLContext serverContext(String host) throws GeneralSecurityException, IOException {
        init();
        SSLContext context = CONTEXTS.get(host);
        if (context == null) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("host", hostKeys.getPrivate(), PASSWORD,
                    new Certificate[]{sign(host, host, hostKeys.getPublic()), ca});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASSWORD);
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            CONTEXTS.put(host, context);
        }
        return context;
    }

    /** The authority's own certificate when host is null, else one for host signed by the authority. */
    private static X509Certificate sign(String name, String host, PublicKey key) throws GeneralSecurityException, IOException {
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        long now = System.currentTimeMillis();
        V3TBSCertificateGenerator gen = new V3TBSCertificateGenerator();
        gen.setSerialNumber(new ASN1Integer(BigInteger.valueOf(serial++)));
        gen.setIssuer(new X500Name("CN=stubserver CA"));
        gen.setSubject(new X500Name("CN=" + name));
        gen.setStartDate(new Time(new Date(now - 86400000L)));
        // Each certificate is valid from a day before it is made to thirty days after, so a
        // process left running longer than that presents expired certificates.
        gen.setEndDate(new Time(new Date(now + 30 * 86400000L)));
        gen.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        gen.setSignature(alg);
        ExtensionsGenerator ext = new ExtensionsGenerator();
        ext.addExtension(Extension.basicConstraints, true, new BasicConstraints(host == null));
        if (host != null) {
            ext.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        }
        gen.setExtensions(ext.generate());
        TBSCertificate tbs = gen.generateTBSCertificate();
        PrivateKey signer = caKeys.getPrivate();
        Signature signature = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        signature.initSign(signer);
        signature.update(tbs.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector cert = new ASN1EncodableVector();
        cert.add(tbs);
        cert.add(alg);
        cert.add(new DERBitString(signature.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509", "SUN")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(cert).getEncoded(ASN1Encoding.DER)));
    }
}
