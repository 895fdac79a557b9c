package com.bratetix.commonapp.module.identy;

import io.reactivex.functions.Consumer;

/**
 * Goes on with the verification once the camera permission is granted; without it the
 * verification stops.
 */
class PermissionConsumer implements Consumer<Boolean> {

    private final IdentityActivity activity;

    PermissionConsumer(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            activity.onPermissionOk();
        } else {
            activity.dismissProgressAll();
        }
    }
}
