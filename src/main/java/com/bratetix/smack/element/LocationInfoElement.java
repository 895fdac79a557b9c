/*
 * Packs a shared location as a Smack extension named locationinfo in the locationinfoxml
 * namespace, holding address, lat and lng as text plus a picture path. toXML writes them in that
 * order.
 */
package com.bratetix.smack.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class LocationInfoElement implements ExtensionElement {
    public static final String NAMESPACE = "locationinfoxml";

    /**
     * The coordinates are strings and are written as given, with no range or format check.
     */
    private String lat;
    private String lng;
    private String picPath;
    private String address;
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPicPath() {
        return picPath;
    }

    @Override
    public String getElementName() {
        return "locationinfo";
    }

    @Override
    public CharSequence toXML() {
        // Each value is escaped on the way out. For example, address A & B, lat 31.2, lng 121.5
        // and picPath m.png yield <locationinfo><address>A &amp;
        // B</address><lat>31.2</lat><lng>121.5</lng><picpath>m.png</picpath></locationinfo>.
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(getElementName()).append(">");
        appendElement(builder, "address", getAddress());
        appendElement(builder, "lat", getLat());
        appendElement(builder, "lng", getLng());
        appendElement(builder, "picpath", getPicPath());
        builder.append("</").append(getElementName()).append(">");
        return builder.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    private StringBuilder appendElement(StringBuilder builder, String key, String value) {
        builder.append("<").append(key).append(">");
        builder.append(StringUtils.escapeForXml(value));
        builder.append("</").append(key).append(">");
        return builder;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
