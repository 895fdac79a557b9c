// Stand-in for the Aliyun face verification wrapper's result callback.
package com.bratetix.alihuoti;

public class AliRPBCallBack {

    /**
     * 0, 1 or 2: the check ran and its outcome is at the server; 3: cancelled; 4: the check could
     * not run.
     */
    public void onAuthResult(int result) {
    }
}
