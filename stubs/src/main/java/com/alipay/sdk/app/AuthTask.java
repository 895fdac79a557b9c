// Stand-in for the Alipay SDK's AuthTask: sign-in is not rebuilt, it answers with the Alipay user set by system properties.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * authV2 answers at once on the calling thread, from Java system properties read at each call:
 * <ul>
 * <li>signin.alipay.result: "cancel" answers resultStatus "6001", "error" answers "4000";
 * anything else, or unset, signs in.</li>
 * <li>signin.alipay.user_id: the Alipay user. Unset, the sign-in answers "4000".</li>
 * <li>signin.alipay.auth_code: the auth code handed back; unset, "auth-" + user_id.</li>
 * </ul>
 * A sign-in answers resultStatus "9000" and result
 * "success=true&amp;result_code=200&amp;auth_code=CODE&amp;user_id=USER". Every answer carries
 * the keys resultStatus, result and memo.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String result = System.getProperty("signin.alipay.result");
        String userId = System.getProperty("signin.alipay.user_id");
        if ("cancel".equals(result)) {
            return answer("6001", "", "cancelled");
        }
        if ("error".equals(result) || userId == null) {
            return answer("4000", "", "failed");
        }
        String authCode = System.getProperty("signin.alipay.auth_code", "auth-" + userId);
        return answer("9000", "success=true&result_code=200&auth_code=" + authCode + "&user_id=" + userId, "");
    }

    private static Map<String, String> answer(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
