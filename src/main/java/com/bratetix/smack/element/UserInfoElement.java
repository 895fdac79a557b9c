/*
 * Describes the sending user as a Smack extension named userinfo in the userinfoxml namespace. The
 * setters fill name, avatar, user id, time and room number, and toXML writes each of them as an
 * escaped child element.
 */
package com.bratetix.smack.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class UserInfoElement implements ExtensionElement {
    public static final String NAMESPACE = "userinfoxml";

    private String name;
    /**
     * time is a string here, unlike the long in FileInfoElement, and is written exactly as given.
     */
    private String time;
    private String userId;
    private String roomNumber;
    private String avatar;

    private StringBuilder appendElement(StringBuilder builder, String key, String value) {
        builder.append("<").append(key).append(">");
        builder.append(StringUtils.escapeForXml(value));
        builder.append("</").append(key).append(">");
        return builder;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    @Override
    public String getElementName() {
        return "userinfo";
    }

    @Override
    public CharSequence toXML() {
        // The child order is name, avatar, userid, time, roomnumber, regardless of field order.
        // For example, name Ann, avatar a.png, userId 42, time 1500 and roomNumber 8 produce
        // <userinfo><name>Ann</name><avatar>a.png</avatar><userid>42</userid><time>1500</time><roomnumber>8</roomnumber></userinfo>.
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(getElementName()).append(
                ">");
        appendElement(builder, "name", getName());
        appendElement(builder, "avatar", getAvatar());

        appendElement(builder, "userid", getUserId());
        appendElement(builder, "time", getTime());
        appendElement(builder, "roomnumber", getRoomNumber());
        builder.append("</").append(getElementName()).append(">");
        return builder.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
