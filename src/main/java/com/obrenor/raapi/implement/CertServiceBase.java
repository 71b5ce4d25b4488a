/*
 * Holds what every RA certificate service shares: the server address and namespace, the account
 * value, a SOAP 1.1 envelope with an HTTP transport, and a CertHelper for local keys, all made in
 * the constructor. Subclasses implement enrolling, renewing, pick-up and revocation on top of
 * these. CertHelper keeps its own last error: its methods return "" on failure and store the
 * reason, which init clears.
 */
package com.obrenor.raapi.implement;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.security.auth.x500.X500Principal;

import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * RA证书服务的公共部分: webservice 地址与命名空间, 账户标识, SOAP 信封与传输, 以及本地
 * 证书请求/签名助手. 具体的申请、续期、下载、吊销由子类实现.
 */
public abstract class CertServiceBase {

    /** RA webservice 的命名空间, SOAPAction 为 命名空间/方法名 */
    public static final String DEFAULT_NAMESPACE = "http://service.raapi.obrenor.com";

    protected String serverUrl;
    protected String namespace = DEFAULT_NAMESPACE;
    protected String accountHash;
    protected Context context;
    protected SoapSerializationEnvelope envelope;
    protected HttpTransportSE transport;
    protected CertHelper certHelper;

    public CertServiceBase(String serverUrl, String accountHash, Context context) {
        this.serverUrl = serverUrl;
        this.accountHash = accountHash;
        this.context = context;
        // The transport is bound to serverUrl here, so changing the serverUrl field later does not
        // move it.
        this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        this.transport = new HttpTransportSE(serverUrl);
        // The helper's client has no store file, so its keys live only in memory with this object.
        this.certHelper = new CertHelper(new ClientForAndroid());
    }

    /**
     * Enroll and renew return string maps, while pickup and revoke return one string; all may fail
     * with the HTTP, IO or XML parsing errors they declare.
     */
    public abstract HashMap<String, String> enrollCert(String certReqBuf, UserInfo2 ra_info, String passCode, String certReqChallenge, String isUsingOTP, int kmc_ds)
            throws HttpResponseException, IOException, XmlPullParserException;

    public abstract HashMap<String, String> renewCert(String oldSignCert, String pin)
            throws HttpResponseException, IOException, XmlPullParserException;

    public abstract String pickupCert(String certReqChallenge, String certPin)
            throws HttpResponseException, IOException, XmlPullParserException;

    public abstract String revokeCert(String serialNumber, String certPin, String certReqChallenge)
            throws HttpResponseException, IOException, XmlPullParserException;

    /**
     * 证书助手: 读取旧证书的主题, 以本地密钥生成新的证书请求(PKCS#10, Base64)并签名, 密钥由
     * ClientForAndroid 保管. 失败时返回空串, 原因见 getLastError().
     */
    public static class CertHelper {
        private static final int KEY_LENGTH = 2048;
        private final ClientForAndroid client;
        private String lastError = "";

        public CertHelper(ClientForAndroid client) {
            this.client = client;
        }

        /** 每次使用前复位, 参数为设备选项, 本地密钥库不需要 */
        public void init(String deviceId, String configPath, String callBack, int deviceType, int groupId) {
            // Only clears the last error.
            lastError = "";
        }

        /** 证书(Base64 DER)的主题, RFC 2253 形式, 如 "CN=张三,OU=钱包,O=公司" */
        public String getSubjectDn(String certBase64) {
            X509Certificate cert = parse(certBase64);
            // Returns "" when the text does not parse as a certificate.
            return cert == null ? "" : cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
        }

        /** 以旧证书的主题生成新的证书请求 */
        public String getCertRequest(String oldCertBase64) {
            X509Certificate cert = parse(oldCertBase64);
            if (cert == null) {
                return "";
            }
            HashMap<String, String> dn = new HashMap<String, String>();
            // The RFC 2253 name is split on commas into key=value pairs. A repeated key, such as
            // two OU, keeps the last one, and a part without "=" is skipped. E.g.
            // "CN=user,OU=dept,O=org" gives CN user, OU dept and O org.
            for (String part : cert.getSubjectX500Principal().getName(X500Principal.RFC2253).split(",")) {
                String[] kv = part.split("=", 2);
                if (kv.length == 2) {
                    dn.put(kv[0], kv[1]);
                }
            }
            return createCertRequest(dn.get("CN"), null, dn.get("O"), dn.get("OU"), oldCertBase64);
        }

        /** 生成新密钥及其证书请求; email 不进入主题 */
        public String createCertRequest(String cn, String email, String o, String ou, String oldCertBase64) {
            // The empty suffix keeps the common name exactly as given, missing fields become ""
            // rather than null, and the key is always 2048-bit RSA.
            String request = client.a(nonNull(cn), "", nonNull(ou), nonNull(o), KEY_LENGTH, "RSA");
            if (request.isEmpty()) {
                // The client's error text is copied here, so getLastError explains the failure
                // without access to the client.
                lastError = client.d();
            }
            return request;
        }

        /** 以本地密钥签名, hashAlg 为摘要算法名(如 SHA256); 系统不支持的算法返回空串 */
        public String signData(String data, String container, String hashAlg, int flags) {
            String signature = client.a(data, container, hashAlg, flags);
            if (signature.isEmpty()) {
                lastError = client.d();
            }
            return signature;
        }

        public String getLastError() {
            return lastError;
        }

        private X509Certificate parse(String certBase64) {
            try {
                // Line breaks in the Base64 are accepted; bad Base64 and text that is not a
                // certificate both end in the catch below, which records the message.
                byte[] der = Base64.decode(certBase64, Base64.DEFAULT);
                return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
            } catch (Exception e) {
                lastError = "证书解析失败: " + e.getMessage();
                return null;
            }
        }

        private static String nonNull(String value) {
            return value == null ? "" : value;
        }
    }
}
