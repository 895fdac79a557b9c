// The start command's entry point: runs the app under Robolectric against the stand-in servers.
package stubs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the stand-in servers, then the app's launcher under Robolectric through the real start
 * chain (com.bratetix.commonapp.testing.StartRun), signs in as the configured sign-in user and
 * prints what each screen shows. Without a sign-in user set, it signs in with WeChat as
 * "start-user" / "Visitor".
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("signin.wx.openid") == null && System.getProperty("signin.qq.openid") == null
                && System.getProperty("signin.sina.openid") == null && System.getProperty("signin.alipay.user_id") == null) {
            System.setProperty("signin.wx.openid", "start-user");
            System.setProperty("signin.wx.name", "Visitor");
        }
        Result result = new JUnitCore().run(Class.forName("com.bratetix.commonapp.testing.StartRun"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        Servers.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
