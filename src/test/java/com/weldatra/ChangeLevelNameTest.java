/*
 * Tests ChangePlayerLevel and ChangeRoleName, which post a role update to /pay/role/update and
 * pass a result code to the callback: "0" on success, and "1" on a failure reply or when no server
 * answers. Results collect in order in results. Each test waits with waitFor until the list grows,
 * then reads the posted form.
 */
package com.weldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weldatra.paysdk.bean.ChangePlayerLevel;
import com.weldatra.paysdk.bean.ChangeRoleName;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.config.MCHConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.StandInServer;

public class ChangeLevelNameTest extends PayTestBase {

    private final List<String> results = new ArrayList<>();

    @Test
    public void levelChangePostsLevelAndReportsSuccess() throws Exception {
        // The first argument is sent as type; 5 goes with role_level here, while 3 goes with
        // role_name in the next test.
        new ChangePlayerLevel("5", "35", results::add).change();

        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("0"), results);
        Map<String, String> form = form("/pay/role/update");
        assertEquals("u42", form.get("user_id"));
        assertEquals("g7", form.get("game_id"));
        assertEquals("5", form.get("type"));
        assertEquals("35", form.get("role_level"));
    }

    @Test
    public void roleNameChangePostsNameAndReportsSuccess() throws Exception {
        // The space, the ampersand and the non-ASCII text must survive form encoding and come back
        // decoded.
        new ChangeRoleName("3", "勇者 A&B", results::add).change();

        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("0"), results);
        Map<String, String> form = form("/pay/role/update");
        assertEquals("3", form.get("type"));
        assertEquals("勇者 A&B", form.get("role_name"));
        assertEquals("u42", form.get("user_id"));
    }

    @Test
    public void levelChangeFailsOnFailureReplyOrNoServerAndNeedsLogin() throws Exception {
        // An empty account means no login, so no request is sent; the 300 ms wait finds nothing
        // and no result is added.
        ChannelAndGameInfo.getInstance().setAccount("");
        new ChangePlayerLevel("2", "9", results::add).change();
        assertNull(server.await("POST", "/pay/", 300));
        ChannelAndGameInfo.getInstance().setAccount("player1");

        // With pay.status set to 0 the server answers with a failure reply.
        server.settings.put("pay.status", "0");
        new ChangePlayerLevel("2", "9", results::add).change();
        waitFor(() -> results.size() == 1);

        // Starting and then stopping a server leaves an address where nothing listens, for the
        // connection-failure case.
        StandInServer gone = new StandInServer().start();
        MCHConstant.getInstance().setIpAddress(gone.url(""));
        gone.stop();
        new ChangePlayerLevel("2", "9", results::add).change();
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList("1", "1"), results);
    }
}
