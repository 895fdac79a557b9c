/*
 * Holds one chat line as eleven String fields behind plain accessors. Setters store values as
 * given with no checks, and any getter returns null until its setter has run. Readers must
 * therefore handle null for any field a message did not carry.
 */
package com.bratetix.live.entity;

/**
 * A public chat message (getMessage).
 */
public class PublicMsg {
    private String toname;
    private String content;
    private String fromid;
    private String fromname;
    /**
     * Levels are kept as Strings, so a caller needing a number must parse them and handle a null
     * or non-numeric value.
     */
    private String fromlevel;
    private String fromlevelanchor;
    private String img;
    private String imgh;
    private String usercate;
    private String state;
    /**
     * guizhu, like state and usercate, is stored as raw text, and this class gives it no meaning.
     */
    private String guizhu;

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    /**
     * content is returned exactly as stored; nothing here escapes or trims it.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromlevel() {
        return fromlevel;
    }

    public void setFromlevel(String fromlevel) {
        this.fromlevel = fromlevel;
    }

    public String getFromlevelanchor() {
        return fromlevelanchor;
    }

    public void setFromlevelanchor(String fromlevelanchor) {
        this.fromlevelanchor = fromlevelanchor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getUsercate() {
        return usercate;
    }

    public void setUsercate(String usercate) {
        this.usercate = usercate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGuizhu() {
        return guizhu;
    }

    public void setGuizhu(String guizhu) {
        this.guizhu = guizhu;
    }
}
