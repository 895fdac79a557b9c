package stubs.chat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's XMPP server is Debian's prosody, run from the repo's stubs/prosody (config and run.sh) on
 * 127.0.0.1:5222. This starts it when nothing answers there and makes the accounts the app logs in
 * with: the user part is the userid, the password the API token. prosody outlives the test run; a
 * userid's account is made anew the first time a run names it, so nothing an earlier run left for
 * that userid (offline messages) reaches this run's user.
 */
public final class XmppAccounts {
    /** The XMPP domain: the config's im_domain, so a user is userid@localhost. */
    public static final String DOMAIN = "localhost";
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 5222;
    /** The laba hall's group chat. */
    public static final String LABA_ROOM = "laba@conference." + DOMAIN;

    private static final Set<String> made = new HashSet<>();

    private XmppAccounts() {
    }

    /** Starts prosody unless something already answers on 127.0.0.1:5222. */
    public static synchronized void start() {
        if (!listening()) {
            run("start");
        }
    }

    /** Makes the account user@localhost with this password, or sets the password if it exists. */
    public static synchronized void ensure(String user, String password) {
        start();
        run(made.add(user) ? "new" : "register", user, password);
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void run(String... args) {
        File script = new File(System.getProperty("user.dir"), "stubs/prosody/run.sh");
        String[] cmd = new String[args.length + 2];
        cmd[0] = "bash";
        cmd[1] = script.getPath();
        System.arraycopy(args, 0, cmd, 2, args.length);
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = read(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IllegalStateException("run.sh " + args[0] + " failed: " + out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            sb.append(new String(buf, 0, n, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
