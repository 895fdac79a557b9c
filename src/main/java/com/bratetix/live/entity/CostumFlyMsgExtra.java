package com.bratetix.live.entity;

/**
 * Extra keys a frame may carry for the fly item it makes: Gson fills skiproomnumber, the room a tap
 * on the item opens; the keys 9l, 9t, 9b and 9r are copied in by hand as nl, nt, nb and nr.
 */
public class CostumFlyMsgExtra {
    private String nl;
    private String nt;
    private String nb;
    private String nr;
    private String skiproomnumber;

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getNb() {
        return nb;
    }

    public void setNb(String nb) {
        this.nb = nb;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getSkiproomnumber() {
        return skiproomnumber;
    }

    public void setSkiproomnumber(String skiproomnumber) {
        this.skiproomnumber = skiproomnumber;
    }
}
