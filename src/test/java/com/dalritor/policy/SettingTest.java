/*
 * Checks that logging out from settings ends the session, finishes the screen and posts the two
 * refresh events in order. The recorder from LoginTest is registered on the default EventBus
 * before each test and unregistered after it, because that bus is shared by the whole process and
 * would otherwise keep a listener left over from an earlier test.
 */
package com.dalritor.policy;

import static com.dalritor.policy.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalritor.policy.ui.user.settingmodule.SettingActivity;
import com.dalritor.policy.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends BackendTestSupport {

    private final LoginTest.Events events = new LoginTest.Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void logOutClearsTheSessionAndResetsTheHeaderAndHomeRows() throws Exception {
        signedIn("13600000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) setting.findViewById(R.id.public_rht_title)).getText().toString());

        click(setting, R.id.btn_comment_exit);

        assertTrue(setting.isFinishing());
        assertTrue(UserSession.isTokenEmpty());
        assertEquals("", UserSession.getUserId());
        assertEquals("", UserSession.getUsername());
        // The recorded entries must equal exactly these two, in this order, with nothing else
        // between or after them.
        assertEquals(Arrays.asList("EventInfo2", "RefreshHomeUserState"), events.seen);
    }
}
