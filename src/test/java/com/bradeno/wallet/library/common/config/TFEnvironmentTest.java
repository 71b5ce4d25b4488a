/*
 * Loads environment.properties from the test classpath as UTF-8 and checks that TFEnvironment and
 * AppConfig expose exactly those values. It also rejects any value that contains a dotted
 * four-number address.
 */
package com.bradeno.wallet.library.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bradeno.wallet.library.loading.AppConfig;

import org.junit.Test;

import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Pattern;

public class TFEnvironmentTest {

    @Test
    public void settingsComeFromTheSettingsFileAndNameNoIp() throws Exception {
        Properties file = new Properties();
        file.load(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("environment.properties"), "UTF-8"));

        assertEquals(file.getProperty("serverPublicKey"), TFEnvironment.serverPublicKey);
        assertEquals(file.getProperty("dogAk"), TFEnvironment.dogAk);
        assertEquals(file.getProperty("payKey"), TFEnvironment.payKey);
        assertEquals(file.getProperty("h5BaseUrl"), TFEnvironment.h5BaseUrl);
        assertEquals(file.getProperty("unionPayModel"), TFEnvironment.unionPayModel);
        assertEquals(file.getProperty("SECRET_M"), AppConfig.SECRET_M);
        assertEquals(file.getProperty("SECRET_N"), AppConfig.SECRET_N);
        for (String key : file.stringPropertyNames()) {
            // find matches anywhere in the value, so an address inside a URL also fails. The
            // assertion message is the property key.
            assertFalse(key, Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+").matcher(file.getProperty(key)).find());
        }
    }
}
