package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.module.room.connect.ConnectWatchdog;
import com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity;
import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;
import com.bratetix.commonapp.testing.RoomPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.Servers;
import stubs.api.User;

import static org.junit.Assert.assertFalse;

/**
 * The room socket's keep-alive: the server's pings keep a quiet socket open; a socket that heard
 * nothing for 60 s is closed by the watchdog and comes back.
 */
@RunWith(AppRunner.class)
public class RoomKeepAliveTest {
    private final AppHarness app = new AppHarness();

    @After
    public void tearDown() {
        Servers.room().setPingInterval(30000);
        app.close();
    }

    @Test
    public void pingKeepsTheSocketOpenAndSilenceReconnects() throws Exception {
        User anchor = RoomTestSupport.liveAnchor("Jade");
        User[] viewer = new User[1];
        FullScreenPullActivity room = RoomTestSupport.enter(app, anchor, viewer);
        RoomPeer watcher = RoomPeer.join(anchor.usernumber, RoomTestSupport.user("Kim", "0"));
        ConnectWatchdog watchdog = room.roomConnectHelper.getHeartbeat();

        // the last frame came 59 s ago; the pings in the watchdog's next 5 s keep it open
        Servers.room().setPingInterval(500);
        watchdog.setLastPingTime(System.currentTimeMillis() - 59000);
        Thread.sleep(6000);
        assertFalse(watcher.got("bye", viewer[0].userid));

        // with no ping, 60 s of silence: the watchdog closes the socket and reconnects
        Servers.room().setPingInterval(30000);
        // a ping already on its way would count as a frame
        Thread.sleep(500);
        watchdog.setLastPingTime(System.currentTimeMillis() - 61000);
        watcher.await("bye", viewer[0].userid);
        watcher.await("welcome", viewer[0].userid);
    }
}
