/*
 * On a "200" answer, hands the face check's token to the activity through its handler. A missing
 * data block passes a null token instead of failing.
 */
package com.bratetix.commonapp.module.identy;

/**
 * The face check's token (ali/getalirpb): the check starts with it.
 */
class RpbTokenCallback extends IdentityCallback<IdentityTokenResponse> {

    RpbTokenCallback(IdentityActivity activity) {
        super(activity, IdentityTokenResponse.class);
    }

    @Override
    void onOk(final IdentityTokenResponse result) {
        activity.runAbsHandler(new Runnable() {
            @Override
            public void run() {
                activity.checkRPBResult(result.data == null ? null : result.data.token);
            }
        });
    }
}
