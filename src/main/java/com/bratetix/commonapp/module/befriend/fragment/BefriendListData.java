package com.bratetix.commonapp.module.befriend.fragment;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * A page of a make-friends list (its path); list is null when the load failed (msg says why).
 */
public class BefriendListData {
    public String path;
    public int page;
    public ArrayList<User> list;
    public String msg;
}
