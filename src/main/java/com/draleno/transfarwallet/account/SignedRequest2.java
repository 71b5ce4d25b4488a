/*
 * Builds a form-encoded HTTP request whose parameters are signed before they are sent. The
 * constructor turns a string resource into the URL and adds headers with the encrypted request key
 * and the root and emulator checks. It then adds the common parameters. When the body is first
 * needed, signParams may add a certificate signature and then hashes the values, sorted by key,
 * with a pay key appended. The signed map becomes JSON, which is AES-encrypted into a single data
 * field when encryption is on. The body stays cached until clearBody or reset runs, and the URL
 * suffix until reset, so parameters should be set before the first body or URL read.
 */
package com.draleno.transfarwallet.account;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.com.bsfit.android.controller.FingerPrintData;
import cn.com.bsfit.android.fingerprint.FRMS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.draleno.android.lazy.util.UrlParamUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.android.utils.StreamUtils;
import com.obrenor.raapi.implement.ClientForAndroid;
import com.lahm.library.EasyProtectorLib;
import com.bradeno.library.BradenoApplication;
import com.bradeno.library.net.ObjectRequest;
import com.bradeno.library.statusbar.AesCipher;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.model.entity.Address;
import com.bradeno.wallet.library.common.AppContextHolder;
import com.bradeno.wallet.library.common.DateUtil;
import com.bradeno.wallet.library.common.DigestUtil;
import com.bradeno.wallet.library.common.UserPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignedRequest2 extends ObjectRequest {
    /**
     * Cached body; null means the next buildBody or getBody call rebuilds it from the current
     * parameters.
     */
    private String body;
    /**
     * Optional certificate client; when it is non-null, signParams adds originalmessage and
     * certsign before computing the hash sign.
     */
    private ClientForAndroid certClient = null;
    /**
     * Cached query suffix built by getUrl; only reset clears it.
     */
    private String signedParams;

    /**
     * Runs the whole single-argument setup first, so the common params are already present; the
     * cert client only matters later, when the body is signed.
     */
    public SignedRequest2(@StringRes int resId, ClientForAndroid certClient) {
        this(resId);
        this.certClient = certClient;
    }

    /**
     * The resource id supplies the URL through resolveUrl, which replaces the URL given to super.
     */
    public SignedRequest2(@StringRes int sysId) {
        super(sysId, "");

        setConnectTimeout(30000);
        setReadTimeout(30000);
        setUrl(resolveUrl(sysId));
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The key from getKey is the same one buildBody later uses for AES. Here it is sent
        // encrypted with the server public key and URL-encoded.
        addHeader("enckey", URLEncoder.encode(StringCipher.encryptToBase64(getKey(), TFEnvironment.serverPublicKey)));
        addHeader("isroot", String.valueOf(EasyProtectorLib.checkIsRoot()));
        addHeader("isrunninginemulator", String.valueOf(EasyProtectorLib.checkIsRunningInEmulator(BradenoApplication.getApplication(), null)));
        // Common params go in last, through the overriding putParam, so any null value among them
        // is dropped.
        addCommonParams();
    }

    /**
     * Joins every entry except certsign as key=value pairs with & in the map's iteration order,
     * and substring(1) strips the leading &; {a=1, b=2} gives a=1&b=2. An entry whose cast fails
     * is printed and skipped.
     */
    private static String buildSignSource(Map<String, Object> params) {
        StringBuilder locStringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> localIterator = params.entrySet().iterator();
        while (true) {
            while (true) {
                if (!localIterator.hasNext()) {
                    return locStringBuilder.toString().substring(1);
                }
                Map.Entry localEntry = localIterator.next();
                try {
                    if (!((String) localEntry.getKey()).equals("certsign")) {
                        locStringBuilder.append("&");
                        locStringBuilder.append((String) localEntry.getKey());
                        locStringBuilder.append("=");
                        locStringBuilder.append(String.valueOf(localEntry.getValue()));
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
    }

    //判断是URL还是Path
    private String resolveUrl(@StringRes final int resId) {
        // A resource string that is already an http or https URL is used as is. Any other value is
        // treated as a path and appended to TFEnvironment.baseApiUrl.
        String baseurl = BradenoApplication.getApplication().getString(resId);
        if (UrlParamUtil.isHttpUrl(baseurl) || UrlParamUtil.isHttpsUrl(baseurl)) {
            return baseurl;
        } else {
            return new StringBuilder(TFEnvironment.baseApiUrl).append(BradenoApplication.getApplication().getString(resId)).toString();
        }
    }

    /**
     * Always adds terminal, app id, app version and timestamp. Fingerprint, session token and
     * cached location are added only when present.
     */
    private void addCommonParams() {
        putParam("terminal", "Android");
        putParam("appid", "1004001");
        putParam("appversion", "4.8.0");
        FRMS instance = FRMS.getInstance();
        AppContextHolder.getInstance();
        FingerPrintData dfp = instance.getSyncFingerPrint(AppContextHolder.getApplication());
        if (dfp != null) {
            putParam("clientdfp", dfp.getFingerPrint());
        }
        putParam("timestamp", DateUtil.getCurrentTimestamp());
        if (!TextUtils.isEmpty(UserPrefs.getToken())) {
            putParam("app_stoken", UserPrefs.getToken());
        }
        // 加入位置信息
        String address4h5 = StaticPrefs.getString("address_h5", "");
        if (!TextUtils.isEmpty(address4h5)) {
            // The stored location is JSON parsed into an Address, so it appears as a nested object
            // in the JSON body.
            putParam("location", JSON.parseObject(address4h5, Address.class));
        }
    }

    @Override
    public void putParam(String key, Object value) {
        // Drops empty keys and null values, so callers can pass optional values without checking
        // them first.
        if (!TextUtils.isEmpty(key) && value != null) {
            super.putParam(key, value);
        }
    }

    /**
     * 以multipart方式上传的文件参数, mime为空时为application/octet-stream
     */
    public void putFile(String name, String path, String mime) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        InputStream in = new FileInputStream(path);
        try {
            putParam(name, new BinaryPart(StreamUtils.readAll(in), mime == null ? "application/octet-stream" : mime, new File(path).getName()));
        } catch (IOException e) {
            throw new FileNotFoundException(path + ": " + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    @Override
    public void clearBody() {
        super.clearBody();
        this.body = null;
    }

    /**
     * Joins entries as key=value with & in iteration order, with no escaping, so values must
     * already be encoded. For the encrypted body this gives data= followed by the URL-encoded
     * ciphertext.
     */
    protected String joinParams(Map<String, Object> params) {
        StringBuilder locStringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> localIterator = params.entrySet().iterator();
        while (true) {
            while (localIterator.hasNext()) {
                Map.Entry localEntry = localIterator.next();
                try {
                    locStringBuilder.append("&");
                    locStringBuilder.append((String) localEntry.getKey());
                    locStringBuilder.append("=");
                    locStringBuilder.append(String.valueOf(localEntry.getValue()));
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            return locStringBuilder.toString().substring(1);
        }
    }

    @Override
    protected String buildBody() {
        if (this.body == null) {
            String originalBody = JSON.toJSONString(signParams(getParams(), certClient), SerializerFeature.BrowserCompatible);
            if (isEncrypted()) {
                Map<String, Object> map = new HashMap<>();
                try {
                    map.put("data", URLEncoder.encode(AesCipher.encryptText(originalBody, getKey()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                this.body = joinParams(map);
                return this.body;
            }
            this.body = originalBody;
            return this.body;
        }
        return this.body;
    }

    @Override
    public String getUrl() {
        if (this.signedParams == null) {
            StringBuilder builder = new StringBuilder();
            Iterator<String> iterator = ((AbstractMap) getParams()).keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (!"clientdfp".equals(next) && !"timestamp".equals(next) && !"appid".equals(next) && !"terminal".equals(next)) {
                    builder.append(getParams().get(next));
                }
            }
            this.signedParams = builder.toString();
        }
        if (this.signedParams == null) {
            return super.getUrl();
        }
        return super.getUrl() + "?" + this.signedParams;
    }

    @Override
    public String getSignedUrl() {
        ConcurrentHashMap<String, Object> paramsMap = getParams();
        if (getMethod() != null && !getMethod().isEmpty() && paramsMap != null && !paramsMap.isEmpty()) {
            StringBuilder builder = new StringBuilder(super.getSignedUrl());
            String signedUrl = builder.append("?").append(buildBody()).toString();
            // Params are cleared only after buildBody has cached the body built from them;
            // clearing them first would sign an empty map.
            getParams().clear();
            setUrl(signedUrl);
            return signedUrl;
        }
        return super.getSignedUrl();
    }

    @Override
    public String getBody() {
        if (this.body == null) {
            String originalBody = JSON.toJSONString(signParams(getParams(), certClient), SerializerFeature.BrowserCompatible);
            if (isEncrypted()) {
                Map<String, Object> map = new HashMap<>();
                try {
                    map.put("data", URLEncoder.encode(AesCipher.encryptText(originalBody, getKey()), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                this.body = joinParams(map);
                return this.body;
            }
            this.body = originalBody;
            return this.body;
        }
        return this.body;
    }

    /**
     * Mutates and returns the given map; the sign covers every remaining value, originalmessage
     * and certsign included. Example: {b=2, a=1} hashes the text 12 followed by the pay key, and
     * the digest is uppercased into sign.
     */
    public static Map<String, Object> signParams(Map<String, Object> paramsMap, ClientForAndroid certClient) {

        Iterator<String> iterator = paramsMap.keySet().iterator();
        String paykey = TFEnvironment.payKey;
        while (iterator.hasNext()) {
            if ("consume".equals(iterator.next())) {
                paykey = TFEnvironment.consumePayKey;
            }
        }
        // A consume key only selects the consume pay key and is removed, so it never enters the
        // signed text.
        if (paramsMap.containsKey("consume")) {
            paramsMap.remove("consume");
        }
        // deleteterminal removes itself and the terminal param that addCommonParams set.
        if (paramsMap.containsKey("deleteterminal")) {
            paramsMap.remove("deleteterminal");
            paramsMap.remove("terminal");
        }
        if (certClient != null) {
            String s = buildSignSource(paramsMap);
            paramsMap.put("originalmessage", s);
            // certsign is added after the source string is built, so it is not part of
            // originalmessage.
            paramsMap.put("certsign", signMessage(s, certClient));
            FileLogger.debug("certsign::" + signMessage(s, certClient));
        }
        // 按参数名排序后拼接参数值, 末尾加上密钥计算签名
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>();
        for (Map.Entry<String, Object> stringObjectEntry : paramsMap.entrySet()) {
            infoIds.add(stringObjectEntry);
        }
        // Sorting gives a fixed value order, independent of the map's iteration order.
        Collections.sort(infoIds, new ParamKeyComparator());
        StringBuilder sign_plain_text = new StringBuilder();
        for (Map.Entry<String, Object> stringObjectEntry : infoIds) {
            sign_plain_text.append(stringObjectEntry.getValue());
        }
        sign_plain_text.append(paykey);
        paramsMap.put("sign", (DigestUtil.hashString(sign_plain_text.toString())).toUpperCase());

        return paramsMap;
    }


    @Override
    public void reset() {
        super.reset();
        this.body = null;
        this.signedParams = null;
    }

    /**
     * 证书system签名
     */
    private static String signMessage(String paramString, ClientForAndroid certClient) {

        String cn = "";
        int idntype = 0;
        int cntype = 0;
        String certStr_string = "";
        if (certClient.a("", cn, certStr_string, idntype, cntype).length == 0) {
            FileLogger.error("没有证书存在" + certClient.d());
        }

        String certSystemSign = certClient.a(paramString, "0", "SHA1", 2);
        if (TextUtils.isEmpty(certSystemSign)) {
            FileLogger.error("signMessage失败" + certClient.d());
        } else {
            FileLogger.debug("signMessage成功" + certSystemSign);
        }

        return certSystemSign;
    }

    /**
     * Compares keys with String.compareTo, which is case-sensitive; keys a, B and c sort as B, a,
     * c.
     */
    private static class ParamKeyComparator implements Comparator<Map.Entry<String, Object>> {
        @Override
        public int compare(Map.Entry<String, Object> stringObjectEntry, Map.Entry<String, Object> stringObjectEntry2) {
            return stringObjectEntry.getKey().compareTo(stringObjectEntry2.getKey());
        }
    }
}
