package com.bratetix.commonapp.pojo.identy;

/**
 * An agent the user can be verified under.
 */
public class AgentItem {
    public String id;
    public String name;
}
