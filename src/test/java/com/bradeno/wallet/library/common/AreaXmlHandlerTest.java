/*
 * Parses the shipped province_data.xml asset with a SAX parser and AreaXmlHandler, then checks the
 * result. It expects 31 provinces in file order, at least one city for each, and the expected city
 * list for one province.
 */
package com.bradeno.wallet.library.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradeno.wallet.library.model.entity.CityModel;
import com.bradeno.wallet.library.model.entity.ProvinceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class AreaXmlHandlerTest {

    @Test
    public void shippedAssetParsesIntoProvincesWithCities() throws Exception {
        // 与选择省份界面的读取方式相同
        AreaXmlHandler handler = new AreaXmlHandler();
        // Opened through the Robolectric application's assets, so the parse reads the file the app
        // ships. try-with-resources closes the stream even if parsing throws.
        try (InputStream input = RuntimeEnvironment.getApplication().getAssets().open("province_data.xml")) {
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
        }
        List<ProvinceModel> provinces = handler.getProvinces();

        assertEquals(31, provinces.size());
        assertEquals("北京市", provinces.get(0).getName());
        for (ProvinceModel province : provinces) {
            assertTrue(province.getName(), !province.getCityList().isEmpty());
        }
        ProvinceModel zhejiang = null;
        for (ProvinceModel province : provinces) {
            if ("浙江省".equals(province.getName())) {
                zhejiang = province;
            }
        }
        // zhejiang stays null if that name is absent, and then this line throws
        // NullPointerException instead of failing an assertion.
        List<CityModel> cities = zhejiang.getCityList();
        assertEquals(11, cities.size());
        assertEquals("杭州市", cities.get(0).getName());
    }
}
