package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * A verification start: the face check's token (getalirpb) or the Zhima page's url,
 * base64-encoded (certification).
 */
class IdentityTokenResponse extends ResponseResult {
    Data data;

    static class Data {
        String token;
        String url;
    }
}
