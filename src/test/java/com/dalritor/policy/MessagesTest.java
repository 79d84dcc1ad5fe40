/*
 * Exercises the message list screen: paging and pull-to-refresh, the clear-all dialog, the empty
 * and signed-out paths, and the push notification that opens it. Tests seed messages into
 * backend.state() for a user made current by signedIn, build MessageActivity with Robolectric, and
 * poll with idleUntil until the RecyclerView reports the expected rows. Row counts come from the
 * adapter, while titles come from laid-out children. Push delivery is run by hand: the push SDK's
 * deliver starts DemoIntentService, the test runs that intent service, and then reads the
 * notification posted under id 1.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritor.policy.service.DemoIntentService;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.settingmodule.MessageActivity;
import com.dalritor.policy.util.UserSession;
import com.igexin.sdk.PushManager;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.MessageApi;
import backend.PushMessage;
import backend.Refusal;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTestSupport {

    private static MessageActivity open(Intent intent) {
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private static RecyclerView list(MessageActivity screen) {
        return screen.findViewById(R.id.recycler_view_message);
    }

    private static int rows(MessageActivity screen) {
        RecyclerView.Adapter adapter = list(screen).getAdapter();
        // Until the first reply arrives the adapter may not be set, and that counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String firstTitle(MessageActivity screen) {
        // Only rows that have been laid out exist as children, so this is null until the first row
        // is on screen; it then gives the title shown at the top.
        View row = list(screen).getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_item_message_title)).getText().toString();
    }

    /** The refresh layout's own delay before it hands a pull or a load-more to the screen. */
    private static void afterDrag() {
        // Without this idle, the load-more or refresh started by autoLoadMore or autoRefresh would
        // not yet have reached the screen when the next check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theListShowsTheUsersMessagesPagesOnAndReloadsOnPull() throws Exception {
        User user = signedIn("13700000001");
        // Twenty-five messages give a full first page of 20 and a second page of 5. The newest,
        // "标题25", comes first.
        for (int i = 1; i <= 25; i++) {
            backend.state().addMessage(user, "标题" + i, "内容" + i);
        }
        // Another user's message must never be listed, so the counts of 20 and 25 below also prove
        // the list is filtered by user.
        backend.state().addMessage(backend.state().addUser("13700000009", "x"), "别人的消息", "不该出现");
        MessageActivity screen = open(null);
        idleUntil(() -> rows(screen) == 20 && "标题25".equals(firstTitle(screen)));
        assertEquals(View.GONE, screen.findViewById(R.id.web_started).getVisibility());

        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load-more; this first one brings in the
        // remaining 5 rows.
        assertTrue(refresh.autoLoadMore());
        afterDrag();
        idleUntil(() -> rows(screen) == 25);
        // The second load-more finds nothing. The refresh layout's last child is then the footer
        // with the no-more-data text, and a third load-more is not started.
        assertTrue(refresh.autoLoadMore());
        afterDrag();
        TextView footer = (TextView) refresh.getChildAt(refresh.getChildCount() - 1);
        assertEquals("没有更多数据了", footer.getText().toString());
        assertFalse(refresh.autoLoadMore());
        assertEquals(25, rows(screen));

        backend.state().addMessage(user, "新消息", "刚到");
        // A pull reloads from the first page: the count drops back to 20 with the new message on
        // top, and the no-more-data footer is hidden again.
        assertTrue(refresh.autoRefresh());
        afterDrag();
        idleUntil(() -> rows(screen) == 20 && "新消息".equals(firstTitle(screen)));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void clearingAsksFirstCancelKeepsTheMessagesConfirmEmptiesTheList() throws Exception {
        User user = signedIn("13700000002");
        backend.state().addMessage(user, "到期提醒", "明日到期");
        backend.state().addMessage(user, "审核通过", "您的申请已通过");
        MessageActivity screen = open(null);
        idleUntil(() -> rows(screen) == 2);

        View clear = screen.findViewById(R.id.public_rht_right_title);
        clear.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要清空消息吗？",
                ((TextView) ask.findViewById(R.id.tv_phone_number)).getText().toString());
        // Cancel only dismisses the dialog; both the backend's messages and the screen's rows stay
        // at 2.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(2, user.messages.size());
        assertEquals(2, rows(screen));

        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming clears the user's messages on the backend. After its pause the screen hides
        // the refresh layout and shows the empty view, and the 100 ms steps wait for that.
        confirm.findViewById(R.id.tv_determine).performClick();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the screen's 500 ms pause
            return screen.findViewById(R.id.ll_load_message).getVisibility() == View.VISIBLE;
        });
        assertTrue(user.messages.isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(0, rows(screen));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        clear.performClick();
        // Once the list is empty, tapping clear shows a toast instead of opening the dialog.
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyListShowsItsEmptyStateAndAStaleOrMissingSessionLeaves() throws Exception {
        signedIn("13700000003");
        MessageActivity empty = open(null);
        idleUntil(() -> empty.findViewById(R.id.ll_load_message).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(empty));

        User stale = signedIn("13700000004");
        // After the new session, the backend refuses the list request made with the old token. The
        // screen then toasts, clears the stored token and finishes.
        backend.state().openSession(stale); // a login elsewhere makes this device's token stale
        MessageActivity refused = open(null);
        idleUntil(refused::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isTokenEmpty());

        // With no token left, the screen finishes during setup and starts LoginActivity, without
        // waiting on any request.
        MessageActivity loggedOut = open(null);
        assertTrue(loggedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedListShowsItsEmptyStateAndAPullUpEndsThePaging() throws Exception {
        signedIn("13700000006");
        // Every list request is now refused with a backend message, and the screen answers with
        // its empty view.
        backend.route("/api/userPushMessage/getUserPushMessageList", r -> {
            throw Refusal.refused("服务繁忙，请稍后再试");
        });
        try {
            MessageActivity screen = open(null);
            idleUntil(() -> screen.findViewById(R.id.ll_load_message).getVisibility() == View.VISIBLE);
            SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
            // After a refused list, one load-more still starts, but it ends paging, so the next
            // one does not.
            assertTrue(refresh.autoLoadMore());
            afterDrag();
            assertFalse(refresh.autoLoadMore());
        } finally {
            // Registers MessageApi again to restore the message routes on the shared backend for
            // later tests.
            MessageApi.register(backend);
        }
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = signedIn("13700000005");
        Robolectric.buildActivity(MainFragment.class).setup();
        // the login screen registers the push intent service with the push SDK
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);
        // The loop drains intents already started, so the next one read inside push is the one
        // this push starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // earlier hand-overs (the client id) are not part of this push
        }

        PushMessage m = backend.state().addMessage(user, "还款提醒", "您的租金将于明日到期");
        // The text joins title, content and message id with "&&&&". The title and content come
        // back as the notification's title and text.
        Notification shown = push(app, m.title + "&&&&" + m.content + "&&&&" + m.id);
        assertEquals("还款提醒", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的租金将于明日到期", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Receiving the push sets this pref to "true"; opening the screen from the tap resets it
        // to "", as checked below.
        assertEquals("true", UserSession.getPref("rhtgetuistatus"));

        // The content intent's saved intent is what a tap would start. Building MessageActivity
        // from it shows the pushed message at the top.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
        MessageActivity screen = open(tap);
        idleUntil(() -> "还款提醒".equals(firstTitle(screen)));
        assertEquals("", UserSession.getPref("rhtgetuistatus"));

        // Text without the separator becomes the body under a fixed title.
        Notification plain = push(app, "系统维护通知");
        assertEquals("保易租消息", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("系统维护通知", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Delivers a push as the SDK would and runs the intent service it starts; returns what is notified. */
    private static Notification push(Application app, String text) {
        PushManager.getInstance().deliver(app, text);
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), delivered.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread. Idling then runs whatever it
        // posted to the main thread before the notification is read.
        Robolectric.buildIntentService(DemoIntentService.class, delivered).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes are read back from id 1, so each posting replaces the previous one.
        return shadowOf(nm).getNotification(1);
    }
}
