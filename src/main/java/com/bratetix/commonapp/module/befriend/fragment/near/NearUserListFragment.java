package com.bratetix.commonapp.module.befriend.fragment.near;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.befriend.fragment.UserListFragment;

/**
 * The make-friends tab of near users, nearest first.
 */
public class NearUserListFragment extends UserListFragment {
    @Override
    protected String listPath() {
        return ApiUrls.PERSON_NEARBY;
    }
}
