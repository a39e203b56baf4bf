/*
 * Builds the province tree while a SAX parser runs. Each start tag adds a node under the currently
 * open parent, and end tags close that parent, so children outside an open parent are dropped.
 */
package com.selritia.education_android.ui.widget.wheel.parser;

import com.selritia.education_android.ui.widget.wheel.model.City;
import com.selritia.education_android.ui.widget.wheel.model.District;
import com.selritia.education_android.ui.widget.wheel.model.Province;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region file: {@code <province name="..."><city name="..."><district name="..."
 * zipcode="..."/></city></province>}, any root element around the provinces.
 */
public class ProvinceXmlHandler extends DefaultHandler {
    private final List<Province> provinceList = new ArrayList<>();
    private Province province;
    private City city;

    public List<Province> getDataList() {
        // Live list that is complete only once parsing has finished.
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Without namespace processing the local name is empty, so the qualified name is used.
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new Province(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(tag) && province != null) {
            city = new City(attributes.getValue("name"));
            province.getCityList().add(city);
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new District(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = null;
        } else if ("city".equals(tag)) {
            city = null;
        }
    }
}
