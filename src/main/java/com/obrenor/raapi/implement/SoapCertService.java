/*
 * Carries out RA certificate operations (enroll, renew, pickup and revoke) as SOAP web service
 * calls. Each method builds a SoapObject named after the remote operation and fills its
 * properties. It makes that object the body of the shared envelope and sends it through the shared
 * transport with action namespace + "/" + method name. It then scans the response's properties by
 * name. Because envelope and transport are fields reused by every method, each call overwrites the
 * previous request and must read its result from the envelope right after transport.call. Enroll
 * and renew return maps that merge KMC reply parameters with the returned buffers; pickup and
 * revoke return only certSignBuf.
 */
package com.obrenor.raapi.implement;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通过webservice方式服务于raapi接口实现
 */
public class SoapCertService extends CertServiceBase {

    /**
     * Only forwards its arguments to the base class; namespace, envelope, transport, certHelper
     * and accountHash used below are not declared in this class.
     */
    public SoapCertService(String serverUrl, String accountHash, Context context) {
        super(serverUrl, accountHash, context);
    }

    /**
     * 申请签名证书请求。
     * <p>
     *
     * @param passCode 前端输入的口令
     * @return 证书签名结果及KMC返回信息
     * @throws IOException
     * @throws XmlPullParserException
     * @throws HttpResponseException
     */
    @Override
    public HashMap<String, String> enrollCert(String certReqBuf, UserInfo2 ra_info, String passCode, String certReqChallenge, String isUsingOTP, int kmc_ds)
            throws HttpResponseException, IOException, XmlPullParserException {
        HashMap<String, String> response = new HashMap<String, String>();
        String enroll_method_name;
        String kmcRep = "";


        // Plain enrollCert is used only when isUsingOTP is not "1" and passCode is not
        // "passCodeMode", both compared ignoring case. For example, ("0", "abc") takes this
        // branch, while ("1", anything) takes enrollCertAA.
        if (!"1".equalsIgnoreCase(isUsingOTP) && !"passCodeMode".equalsIgnoreCase(passCode)) {
            SoapObject Request;
            enroll_method_name = "enrollCert";
            String plainJson = "";
            // Builds the single-quoted text {'certValidity':'365'}, asking for a 365-day validity.
            plainJson = "{" + "'certValidity':'" + "365" + "'}";
            Request = new SoapObject(namespace, enroll_method_name);
            Request.addProperty("userInfo", ra_info);
            Request.addProperty("certReqBuf", certReqBuf);
            Request.addProperty("certReqChallenge", certReqChallenge);
            Request.addProperty("accountHash", accountHash);
            Request.addProperty("json", plainJson);
            String certSignBuf = "";
            String certSignBufKmc = "";

            envelope.bodyOut = Request;
            envelope.setOutputSoapObject(Request);

            // This branch has no catch, so transport and parsing exceptions reach the caller,
            // unlike the enrollCertAA branch, which turns them into an "error" entry.
            transport.call(namespace + "/" + enroll_method_name, envelope);

            SoapObject result;
            result = (SoapObject) envelope.getResponse();
            // Properties are matched by name ignoring case, and unknown names are skipped. If a
            // name repeats, the last value wins, and any field the server omits keeps its ""
            // default.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                PropertyInfo pi = new PropertyInfo();
                result.getPropertyInfo(i, pi);

                if (pi.getName().equalsIgnoreCase("certSignBuf")) {
                    certSignBuf = pi.getValue().toString();
                } else if (pi.getName().equalsIgnoreCase("certKmcRep1")) {
                    kmcRep = pi.getValue().toString();
                } else if (pi.getName().equalsIgnoreCase("certSignBufKmc")) {
                    certSignBufKmc = pi.getValue().toString();
                }
            }

            // The KMC reply, when there is one, is parsed as query-style parameters, so certSignBuf
            // and certSignBufKmc put afterwards override any keys of the same name from it.
            if (kmcRep.length() > 0) {
                response = RaUtils.parseQueryParams(kmcRep);
            }
            response.put("certSignBuf", certSignBuf);
            response.put("certSignBufKmc", certSignBufKmc);
        } else {
            enroll_method_name = "enrollCertAA";
            String plainJson = "";
            String certSignBuf = "";
            String certSignBufKmc = "";
            // With kmc_ds 2 the JSON becomes {'certValidity':'365','kmcClientVersion':'20101201'};
            // any other value sends only the validity.
            if (kmc_ds == 2)
                plainJson = "{" + "'certValidity':'" + "365" + "'," + "'kmcClientVersion':" + "'20101201'" + "}";
            else
                plainJson = "{" + "'certValidity':'" + "365" + "'}";

            SoapObject Request = new SoapObject(namespace, enroll_method_name);

            // Unlike the first branch, userInfo is wrapped in a PropertyInfo whose type is set
            // explicitly to UserInfo2 before being added.
            PropertyInfo userInfo = new PropertyInfo();
            userInfo.setName("userInfo");
            userInfo.setType(UserInfo2.class);
            userInfo.setValue(ra_info);

            Request.addProperty(userInfo);
            Request.addProperty("certReqBuf", certReqBuf);
            Request.addProperty("accountHash", accountHash);
            // In this operation the challenge travels as aaCheckPoint, and the pass code is sent
            // alongside it.
            Request.addProperty("aaCheckPoint", certReqChallenge);
            Request.addProperty("passCode", passCode);
            Request.addProperty("json", plainJson);

            envelope.bodyOut = Request;

            try {

                envelope.setOutputSoapObject(Request);

                transport.call(namespace + "/" + enroll_method_name, envelope);

                SoapObject result;
                result = (SoapObject) envelope.getResponse();
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    PropertyInfo pi = new PropertyInfo();
                    result.getPropertyInfo(i, pi);

                    if (pi.getName().equalsIgnoreCase("certSignBuf")) {
                        certSignBuf = pi.getValue().toString();
                    } else if (pi.getName().equalsIgnoreCase("certKmcRep1")) {
                        kmcRep = pi.getValue().toString();
                    } else if (pi.getName().equalsIgnoreCase("certSignBufKmc")) {
                        certSignBufKmc = pi.getValue().toString();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                response.clear();
                response.put("error", e.getMessage());
                return response;
            }

            // The success map depends on kmc_ds. With 2 it holds the KMC reply parameters plus ds
            // "2" and certSignBufKmc. With 1 it holds only ds "1". Any other value adds neither ds
            // nor KMC data. Every case then adds error and certSignBuf.
            response.clear();
            if (kmc_ds == 2) {
                // kmcRep is still "" here when the response had no certKmcRep1.
                response = RaUtils.parseQueryParams(kmcRep);
                response.put("ds", "2");
                response.put("certSignBufKmc", certSignBufKmc);
            } else if (kmc_ds == 1) {
                response.put("ds", "1");
            }
            // HashMap accepts a null value, so the "error" key exists on success too; callers must
            // test its value, not its presence.
            response.put("error", null);
            response.put("certSignBuf", certSignBuf);


        }

        return response;
    }


    /**
     * 使用旧签名证书生成新的证书请求并续期证书
     *
     * @param oldSignCert 旧签名证书
     */
    @Override
    public HashMap<String, String> renewCert(String oldSignCert, String pin)
            throws HttpResponseException, IOException,
            XmlPullParserException {
        //声明调用的方法名
        String request_method_name = "renewCertAA";
        //声明返回的HashMap
        HashMap<String, String> result_map = new HashMap<String, String>();
        // certSignBuf is later preset to the old certificate's request and is not cleared before
        // parsing, so that request is returned if the response lacks certSignBuf.
        KmcOrigin origin = null;
        String certSignBuf = null;
        String certSignBufKmc = null;
        SoapObject Request;
        //获取服务名
        String serverUrl = namespace + "/" + request_method_name;
        String certReqBuf = "";
        String certKmcRep = "";
        // Placeholders #1, #2 and #3 are filled in that order below with the signed data, the new
        // request and the validity.
        String plainJson = "{\"PKCSINFORMATION\":\"#1\",\"CERT_REQ_BUF\":\"#2\",\"certValidity\":\"#3\"}";
        String pin_flag = "LOGONDATA:";


        // The helper is initialised with empty strings and zeros before it is asked for the old
        // certificate's request and subject DN.
        certHelper.init("", "", "", 0, 0);
        String p10 = certHelper.getCertRequest(oldSignCert);
        String oldDN = certHelper.getSubjectDn(oldSignCert);
        //解析旧证书主题，跳过值中含有冒号的项
        HashMap<String, String> oldDNmap = new HashMap<String, String>();
        // Splits the DN on "," and each part on "=", keeping the text after the first "=" as the
        // value. "CN=alice,O=org,OU=dev" yields CN, O and OU entries, while a part like "X=a:b" is
        // skipped and a part without "=" is ignored.
        String splits[] = oldDN.split(",");
        for (String val : splits) {
            String[] val2 = val.split("=");
            if (val2 != null && val2.length >= 2) {
                String v = val2[1];
                if (!v.contains(":")) {
                    oldDNmap.put(val2[0], val2[1]);
                }
            }
        }


        // Only "\r\n" pairs are removed, giving one-line buffers; a lone "\n" stays.
        certReqBuf = p10.replaceAll("\r\n", "");
        certSignBuf = p10.replaceAll("\r\n", "");


        origin = new KmcOrigin();
        // The origin carries the old certificate's request in field 25.
        origin.setField(25, certReqBuf);

        // The new request reuses CN, O and OU from the old subject; a key missing from the map is
        // passed as null.
        certReqBuf = certHelper.createCertRequest(oldDNmap.get("CN"), "TEST@mail.example", oldDNmap.get("O"), oldDNmap.get("OU"), oldSignCert);
        certReqBuf = certReqBuf.replaceAll("\r\n", "");



        // "LOGONDATA:" is prefixed to the new request and the whole string is signed with SM3. The
        // CRLF-stripped signature fills #1 in the JSON.
        String PKCSINFOMATION = pin_flag + certReqBuf;
        certKmcRep = certHelper.signData(PKCSINFOMATION, "1", "SM3", 2);
        certKmcRep = certKmcRep.replaceAll("\r\n", "");
        plainJson = plainJson.replace("#1", certKmcRep);
        plainJson = plainJson.replace("#2", certReqBuf);
        plainJson = plainJson.replace("#3", "365");


        Request = new SoapObject(namespace, request_method_name);

        // userInfo is sent as null, so the identity travels only in origin and json.
        Request.addProperty("userInfo", null);
        Request.addProperty("origin", origin);
        Request.addProperty("accountHash", accountHash);

        // A fixed check point and an empty pass code are sent for every renewal.
        Request.addProperty("aaCheckPoint", "itrussm2");
        Request.addProperty("passCode", "");
        Request.addProperty("json", plainJson);

        envelope.bodyOut = Request;


        try {

            envelope.setOutputSoapObject(Request);
            transport.call(serverUrl, envelope);

            SoapObject result;
            result = (SoapObject) envelope.getResponse();
            // Both KMC values are reset so that only this response can supply them; certKmcRep
            // becomes null if the response has no certKmcRep1.
            certKmcRep = null;
            certSignBufKmc = null;

            for (int i = 0; i < result.getPropertyCount(); i++) {
                PropertyInfo pi = new PropertyInfo();
                result.getPropertyInfo(i, pi);

                if (pi.getName().equalsIgnoreCase("certSignBuf")) {
                    certSignBuf = pi.getValue().toString();
                } else if (pi.getName().equalsIgnoreCase("certKmcRep1")) {
                    certKmcRep = pi.getValue().toString();
                } else if (pi.getName().equalsIgnoreCase("certSignBufKmc")) {
                    certSignBufKmc = pi.getValue().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result_map.clear();
            result_map.put("error", e.getMessage());
            return result_map;
        }

        result_map.clear();
        // The KMC reply parameters form the map, and error (null), certSignBuf and certSignBufKmc
        // are put after them, so these three override same-named reply keys.
        result_map = RaUtils.parseQueryParams(certKmcRep);
        result_map.put("error", null);
        result_map.put("certSignBuf", certSignBuf);
        result_map.put("certSignBufKmc", certSignBufKmc);

        return result_map;
    }


    @Override
    public String pickupCert(String certReqChallenge, String certPin)
            throws HttpResponseException, IOException,
            XmlPullParserException {
        //声明调用的方法名
        String request_method_name = "pickupCert";
        // Stays "" when the response has no certSignBuf property. This method has no catch, so
        // call errors propagate.
        String certSignBuf = "";
        SoapObject Request;
        //获取服务名
        String serverUrl = namespace + "/" + request_method_name;


        Request = new SoapObject(namespace, request_method_name);

        // No JSON options are sent; the pickup is identified by certPin, the challenge and the
        // account hash.
        Request.addProperty("certPin", certPin);
        Request.addProperty("certReqChallenge", certReqChallenge);
        Request.addProperty("accountHash", accountHash);
        Request.addProperty("json", null);

        envelope.bodyOut = Request;

        envelope.setOutputSoapObject(Request);
        transport.call(serverUrl, envelope);

        SoapObject result;
        result = (SoapObject) envelope.getResponse();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            PropertyInfo pi = new PropertyInfo();
            result.getPropertyInfo(i, pi);

            if (pi.getName().equalsIgnoreCase("certSignBuf")) {
                certSignBuf = pi.getValue().toString();
            }
        }

        return certSignBuf;
    }

    @Override
    public String revokeCert(String serialNumber, String certPin,
                             String certReqChallenge) throws HttpResponseException,
            IOException, XmlPullParserException {
        //声明调用的方法名
        String request_method_name = "revokeCert";
        String certSignBuf = "";
        SoapObject Request;
        //获取服务名
        String serverUrl = namespace + "/" + request_method_name;


        Request = new SoapObject(namespace, request_method_name);

        Request.addProperty("serialNumber", serialNumber);
        Request.addProperty("certReqChallenge", certReqChallenge);
        // The certPin argument is sent as the revocation reason.
        Request.addProperty("certRevokeReason", certPin);
        Request.addProperty("accountHash", accountHash);
        Request.addProperty("json", null);

        envelope.bodyOut = Request;

        envelope.setOutputSoapObject(Request);
        transport.call(serverUrl, envelope);

        SoapObject result;
        result = (SoapObject) envelope.getResponse();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            PropertyInfo pi = new PropertyInfo();
            result.getPropertyInfo(i, pi);

            if (pi.getName().equalsIgnoreCase("certSignBuf")) {
                certSignBuf = pi.getValue().toString();
            }
        }

        // Returns the response's certSignBuf, or "" when the server returns none.
        return certSignBuf;

    }

}
