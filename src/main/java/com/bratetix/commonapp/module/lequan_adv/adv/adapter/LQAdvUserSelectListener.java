package com.bratetix.commonapp.module.lequan_adv.adv.adapter;

/**
 * Told which user of the LQ advert list was tapped.
 */
public class LQAdvUserSelectListener {
    public void onUserSelected(String userid) {
    }
}
