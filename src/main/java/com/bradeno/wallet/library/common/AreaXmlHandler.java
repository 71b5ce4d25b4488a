package com.bradeno.wallet.library.common;

import com.bradeno.wallet.library.model.entity.CityModel;
import com.bradeno.wallet.library.model.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市数据(assets/province_data.xml):
 * &lt;root&gt;&lt;province name="..."&gt;&lt;city name="..."/&gt;...&lt;/province&gt;...&lt;/root&gt;
 */
public class AreaXmlHandler extends DefaultHandler {

    private final List<ProvinceModel> provinces = new ArrayList<>();
    private ProvinceModel currentProvince;

    /** 解析结果, 按文件中的顺序 */
    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            currentProvince = new ProvinceModel(attributes.getValue("name"), new ArrayList<CityModel>());
        } else if ("city".equals(tag) && currentProvince != null) {
            currentProvince.getCityList().add(new CityModel(attributes.getValue("name")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag) && currentProvince != null) {
            provinces.add(currentProvince);
            currentProvince = null;
        }
    }
}
