package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The answer to the photo upload (userVerify): the server's message is shown.
 */
class UploadCallback extends IdentityCallback<ResponseResult> {

    UploadCallback(IdentityActivity activity) {
        super(activity, ResponseResult.class);
    }
}
