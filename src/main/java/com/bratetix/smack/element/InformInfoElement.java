/*
 * Smack extension named informinfo in the informinfoxml namespace that holds an inform id and a
 * screenshot picture id. toXML writes only picscreenshotid, so the inform id stays on the object
 * and does not appear in the XML.
 */
package com.bratetix.smack.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class InformInfoElement implements ExtensionElement {
    public static final String NAMESPACE = "informinfoxml";

    private String informId;
    private String picScreenshotId;

    /**
     * Wraps the escaped value in an element named by key and returns the same builder. The key is
     * written unescaped, so it must be a plain tag name; for example, key picscreenshotid with
     * value a<b appends <picscreenshotid>a&lt;b</picscreenshotid>.
     */
    private StringBuilder appendElement(StringBuilder builder, String key, String value) {
        builder.append("<").append(key).append(">");
        builder.append(StringUtils.escapeForXml(value));
        builder.append("</").append(key).append(">");
        return builder;
    }

    public String getInformId() {
        return informId;
    }

    @Override
    public String getElementName() {
        return "informinfo";
    }

    @Override
    public CharSequence toXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(getElementName()).append(">");
        appendElement(builder, "picscreenshotid", getPicScreenshotId());
        builder.append("</").append(getElementName()).append(">");
        return builder.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public void setInformId(String informId) {
        this.informId = informId;
    }

    public String getPicScreenshotId() {
        return picScreenshotId;
    }

    public void setPicScreenshotId(String picScreenshotId) {
        this.picScreenshotId = picScreenshotId;
    }
}
