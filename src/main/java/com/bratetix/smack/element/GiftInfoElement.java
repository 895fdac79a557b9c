/*
 * Wraps gift details in a Smack extension named giftinfo in the giftxml namespace. The setters
 * fill the fields, and toXML writes them as child elements in the order giftid, giftname, giftpic,
 * giftcount, type.
 */
package com.bratetix.smack.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class GiftInfoElement implements ExtensionElement {
    public static final String NAMESPACE = "giftxml";

    private String giftId;
    private String giftName;
    private String giftPic;
    /**
     * The count is kept as text and written as given, with no numeric check.
     */
    private String giftCount;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getElementName() {
        return "giftinfo";
    }

    @Override
    public CharSequence toXML() {
        // The four string fields are escaped and the int type is appended as digits. For example,
        // id g1, name Rose & Co, pic r.png, count 3 and type 2 give
        // <giftinfo><giftid>g1</giftid><giftname>Rose &amp;
        // Co</giftname><giftpic>r.png</giftpic><giftcount>3</giftcount><type>2</type></giftinfo>.
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(">");
        buf.append("<giftid>").append(StringUtils.escapeForXml(getGiftId())).append("</giftid>");
        buf.append("<giftname>").append(StringUtils.escapeForXml(getGiftName()))
                .append("</giftname>");
        buf.append("<giftpic>").append(StringUtils.escapeForXml(getGiftPic()))
                .append("</giftpic>");
        buf.append("<giftcount>").append(StringUtils.escapeForXml(getGiftCount()))
                .append("</giftcount>");
        buf.append("<type>").append(getType())
                .append("</type>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
