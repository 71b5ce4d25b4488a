package com.draleno.android.utils;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL工具类，便于进行有关SSL的操作
 */
@SuppressWarnings("unused")
public class SslUtils {

	/**
	 * 创建SSLSocket对象工厂
	 *
	 * @param cas ca证书的内容
	 * @return SSLSocketFactory 实例，如果对象创建失败则返回null。
	 */
	public static SSLSocketFactory createSocketFactory(String... cas) {

		SSLContext sslContext = createSslContext(cas);
		return sslContext == null ? null : sslContext.getSocketFactory();
	}

	/**
	 * 创建SSL上下文
	 *
	 * @param cas ca证书的内容
	 * @return SSLContext 实例，如果创建失败则返回null。
	 */
	public static SSLContext createSslContext(String... cas) {

		try {

			KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null input creates an empty in-memory keystore; it must be loaded
			// before entries can be set.
			caKs.load(null, null);
			int caIndex = 0;
			for (String ca : cas) {

				// load ca, convert a ca to TrustManager
				byte[] bytes = ca.getBytes();
				ByteArrayInputStream caInputStream = new ByteArrayInputStream(bytes);

				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate caCert = cf.generateCertificate(caInputStream);

				// All CAs share one keystore, so each gets its own alias.
				caKs.setCertificateEntry("ca" + caIndex++, caCert);
			}

			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(caKs);

			// One trust manager built from the shared keystore trusts all CAs.
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered; a null SecureRandom selects
			// the default source.
			sslContext.init(null, trustManagers, null);

			return sslContext;
		}
		catch (Exception ex) {
		}

		return null;
	}
}
