package com.bratetix.live.entity;

/**
 * The raw JSON of a gettopall update.
 */
public class GetTopAllInfo {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
