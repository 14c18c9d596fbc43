/*
 * Runs under AppRunner, so Robolectric provides the Android classes and the ApiServer is up. Each
 * test drives the app objects directly: the file cache, UserManager, a fragment's loading dialog,
 * AcManage and DateUtil. The asserts are the behaviour the screens depend on.
 */
package com.qj.wangeqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.kotlin.basiclib.base.AcManage;
import com.kotlin.basiclib.utils.DateUtil;
import com.kotlin.basiclib.utils.FileCacheManager;
import com.qj.wangeqiu.main.UserManager;
import com.qj.wangeqiu.model.user.UserModel;
import com.qj.wangeqiu.ui.main.fragment.EmptyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Rules the jobs rest on: the file cache with its expiry, the stored login, the activity stack, the dates the screens show. */
@RunWith(AppRunner.class)
public class CoreRulesTest {

    @Test
    public void fileCacheKeepsUntimedEntriesAndDropsExpiredOnes() throws Exception {
        // A time of -1 is expected to keep the entry with no expiry, while 1 lets it live for one
        // second.
        FileCacheManager.INSTANCE.writeStrToCache("[1,2]", "menu", -1);
        FileCacheManager.INSTANCE.writeStrToCache("x", "short", 1);
        assertEquals("x", FileCacheManager.INSTANCE.readStrFromCache("short"));
        // Sleeping just past one second makes the short entry expire. An expired key and a key
        // never written both read as an empty string.
        Thread.sleep(1100);
        assertEquals("", FileCacheManager.INSTANCE.readStrFromCache("short"));
        assertEquals("[1,2]", FileCacheManager.INSTANCE.readStrFromCache("menu"));
        assertEquals("", FileCacheManager.INSTANCE.readStrFromCache("never"));
    }

    @Test
    public void storedUserStaysLoggedInAfterReloadUntilCleared() {
        UserModel user = new Gson().fromJson(
                "{\"status\":200,\"result\":{\"id\":\"7\",\"token\":\"tk\",\"invite_code\":\"INV7\",\"nickname\":\"a\"}}", UserModel.class);
        UserManager.INSTANCE.saveUserInfo(user);
        // Dropping the in-memory user leaves isLogin and getToken to rely on what saveUserInfo
        // stored.
        UserManager.INSTANCE.setGlobalUser(null); // as after a restart: only the stored copy is left
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals("tk", UserManager.INSTANCE.getToken());
        assertEquals("INV7", UserManager.INSTANCE.getInviteCode());
        UserManager.INSTANCE.clearUserInfo();
        assertFalse(UserManager.INSTANCE.isLogin());
        // After clearUserInfo the token reads as an empty string, not null.
        assertEquals("", UserManager.INSTANCE.getToken());

        UserManager.INSTANCE.saveUserInfo(new Gson().fromJson("{\"status\":200,\"result\":{\"id\":\"8\"}}", UserModel.class));
        assertFalse(UserManager.INSTANCE.isLogin()); // a user without a token is not logged in
        UserManager.INSTANCE.setGlobalUser(null);
        // Reloading the token-less user from storage keeps it logged out.
        assertFalse(UserManager.INSTANCE.isLogin());
    }

    @Test
    public void aPageShowsOneLoadingDialogAtATimeAndNoneOnceItIsGone() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyFragment page = new EmptyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Dialog first = page.showLoadingDialog(true, "稍等");
        // Showing a second dialog is expected to close the first, so only one shows at a time.
        Dialog second = page.showLoadingDialog(true, "稍等");
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(second.isShowing());
        // Once the fragment is removed its dialog is closed, and a new request returns null.
        assertNull(page.showLoadingDialog(true, "稍等"));
    }

    @Test
    public void activityStackFollowsActivitiesComingAndGoing() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        AcManage manage = AcManage.getAppManager();
        // The most recently created activity is the current one, and both count as the same class.
        assertEquals(second.get(), manage.currentActivity());
        assertEquals(2, manage.SameActivitySize(Activity.class));
        // Destroying the top activity makes the one below current again.
        second.pause().stop().destroy();
        assertEquals(first.get(), manage.currentActivity());
        assertEquals(1, manage.SameActivitySize(Activity.class));
        first.pause().stop().destroy();
        assertEquals(0, manage.SameActivitySize(Activity.class));
    }

    @Test
    public void datesShowAsTheScreensExpect() {
        long ms = DateUtil.INSTANCE.getTimestampByDateTime("2026-03-05 14:30");
        assertEquals("03-05 14:30", DateUtil.INSTANCE.stampToDate(String.valueOf(ms), "MM-dd HH:mm"));
        // A time with seconds gives the same millisecond value as one without, and unparsable text
        // gives 0.
        assertEquals(ms, DateUtil.INSTANCE.getTimestampByDateTime("2026-03-05 14:30:00"));
        assertEquals(0L, DateUtil.INSTANCE.getTimestampByDateTime("not a date"));
        // 5 March 2026 is a Thursday, shown as 周四.
        assertEquals("周四", DateUtil.INSTANCE.getWeekOfDate(String.valueOf(ms)));
        long now = System.currentTimeMillis();
        assertEquals("今天", DateUtil.INSTANCE.getDateToString(now));
        // Relative to now, the same day reads 今天 and a day later reads 明天.
        assertEquals("明天", DateUtil.INSTANCE.getDateToString(now + 86_400_000L));
        assertEquals("刚刚", DateUtil.INSTANCE.getTime(now - 10_000L));
        // Ten seconds ago reads 刚刚, while five minutes and one second ago reads 5分钟前.
        assertEquals("5分钟前", DateUtil.INSTANCE.getTime(now - 5 * 60_000L - 1000L));
    }
}
