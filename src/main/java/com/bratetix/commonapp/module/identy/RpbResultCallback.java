package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The face check's outcome at the server (ali/getalirpbresult): its message is shown.
 */
class RpbResultCallback extends IdentityCallback<ResponseResult> {

    RpbResultCallback(IdentityActivity activity) {
        super(activity, ResponseResult.class);
    }
}
