/*
 * Carries file message details as a Smack extension named fileinfo in the filexml namespace.
 * Callers fill it through the setters, and toXML writes each field as a child element in a fixed
 * order: filename, type, time, reviewcount, picid.
 */
package com.bratetix.smack.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class FileInfoElement implements ExtensionElement {
    public static final String NAMESPACE = "filexml";

    private String filename;
    private int type;
    private int reviewCount;
    private long time;
    private String picId;

    public String getFilename() {
        return filename;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getElementName() {
        return "fileinfo";
    }

    @Override
    public CharSequence toXML() {
        // String fields pass through escapeForXml, while numeric ones are appended as digits and
        // show 0 when unset. For example, filename a&b.jpg, type 1, time 1500, reviewCount 2 and
        // picId p7 give
        // <fileinfo><filename>a&amp;b.jpg</filename><type>1</type><time>1500</time><reviewcount>2</reviewcount><picid>p7</picid></fileinfo>.
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(
                ">");
        buf.append("<filename>").append(StringUtils.escapeForXml(getFilename()))
                .append("</filename>");
        buf.append("<type>").append(getType())
                .append("</type>");
        buf.append("<time>").append(getTime())
                .append("</time>");
        buf.append("<reviewcount>").append(getReviewCount())
                .append("</reviewcount>");
        buf.append("<picid>").append(StringUtils.escapeForXml(getPicId()))
                .append("</picid>");
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public String getPicId() {
        return picId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }
}
