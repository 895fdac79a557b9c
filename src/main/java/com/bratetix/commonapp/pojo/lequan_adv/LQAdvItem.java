package com.bratetix.commonapp.pojo.lequan_adv;

import java.io.Serializable;

/**
 * A user who bought the anchor's LQ advert.
 */
public class LQAdvItem implements Serializable {
    public String userid;
    public String usernumber;
    public String nickname;
    public String update_avatar_time;
}
