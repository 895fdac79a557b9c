package com.bratetix.commonapp.module.befriend.fragment.lanv;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.befriend.fragment.UserListFragment;

/**
 * The make-friends tab of users with the blue-V verification.
 */
public class LanVPrinceListFragment extends UserListFragment {
    @Override
    protected String listPath() {
        return ApiUrls.PERSON_BLUE;
    }
}
