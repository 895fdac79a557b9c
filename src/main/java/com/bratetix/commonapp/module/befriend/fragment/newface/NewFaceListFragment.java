package com.bratetix.commonapp.module.befriend.fragment.newface;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.befriend.fragment.UserListFragment;

/**
 * The make-friends tab of the newest users.
 */
public class NewFaceListFragment extends UserListFragment {
    @Override
    protected String listPath() {
        return ApiUrls.PERSON_NEW;
    }
}
