package com.bratetix.commonapp.module.befriend.fragment.online;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.befriend.fragment.UserListFragment;

/**
 * The make-friends tab of users online now.
 */
public class OnlineListFragment extends UserListFragment {
    @Override
    protected String listPath() {
        return ApiUrls.PERSON_ONLINE;
    }
}
