/*
 * Holds one-to-one invite data as a Smack extension named invite1v1info in the inviteinfoxml
 * namespace. Its getters and setters carry the name, id, code, type, valied, room number and
 * ticket id, but toXML writes only the ticket id; ticket t9, for example, gives
 * <invite1v1info><ticketid>t9</ticketid></invite1v1info>.
 */
package com.bratetix.smack.element;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

public class Invite1v1InfoElement implements ExtensionElement {
    public static final String NAMESPACE = "inviteinfoxml";

    /**
     * The flag and status strings share the values 1 and 0 but are separate sets of constants.
     */
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

    public static final String STATUS_OFF = "0";
    public static final String STATUS_ON = "1";

    /**
     * True only for the exact string 1; null, 0 or any other text gives false, because equals is
     * called on the constant and never on the argument.
     */
    public static boolean isFlagOn(String flag) {
        if (FLAG_ON.equals(flag)) {
            return true;
        }
        return false;
    }


    private String inviteName;

    private String ticketId;

    private String inviteId;
    private String inviteCode;
    private String inviteType;
    private String valied;
    private String roomNumber;

    public String getInviteType() {
        return inviteType;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    public String getValied() {
        return valied;
    }

    public void setValied(String valied) {
        this.valied = valied;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public String getElementName() {
        return "invite1v1info";
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public CharSequence toXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(getElementName()).append(">");
        appendElement(builder, "ticketid", getTicketId());
        builder.append("</").append(getElementName()).append(">");
        return builder.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * Same helper as in the other elements: it escapes the value, writes the key as is, and
     * returns the builder for chaining.
     */
    private StringBuilder appendElement(StringBuilder builder, String key, String value) {
        builder.append("<").append(key).append(">");
        builder.append(StringUtils.escapeForXml(value));
        builder.append("</").append(key).append(">");
        return builder;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteName() {
        return inviteName;
    }
}
