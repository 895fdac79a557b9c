package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The Zhima certification's outcome at the server (certification_query): its message is shown.
 */
class ZiMaResultCallback extends IdentityCallback<ResponseResult> {

    ZiMaResultCallback(IdentityActivity activity) {
        super(activity, ResponseResult.class);
    }
}
