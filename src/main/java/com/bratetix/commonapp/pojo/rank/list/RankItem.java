package com.bratetix.commonapp.pojo.rank.list;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One row of a rank: the user and the coins counted for them.
 */
public class RankItem implements Serializable {
    public User consumer;
    public String total;

    public User getConsumer() {
        return consumer;
    }
}
