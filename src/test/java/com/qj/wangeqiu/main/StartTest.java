/*
 * Runs the app from a cold launch under AppRunner, with Host starting it, advancing queued work by
 * a given number of milliseconds and returning the activity then in front. The first test walks
 * the guide, the notice dialog and the handover to MainActivity. The others store the first-load
 * flag before Host.launch so the guide is skipped, then switch tabs, or pick inner pages and check
 * that those choices survive Host.recreate.
 */
package com.qj.wangeqiu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.kotlin.basiclib.utils.SpUtil;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.common.PublicConstants;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.main.activity.SplashActivity;
import com.qj.wangeqiu.ui.main.fragment.HomeFragment;
import com.qj.wangeqiu.ui.main.fragment.MatchMainFragment;
import com.qj.wangeqiu.ui.main.fragment.SoccerBarFragment;
import com.qj.wangeqiu.ui.user.fragment.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: a fresh install goes through the guide, a later start straight to the main screen and its four tabs. */
@RunWith(AppRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        Host.launch();
        // No first-load flag is stored in this test, so after three seconds of scheduled work the
        // splash screen with its guide pages is still in front.
        Activity guide = Host.run(3000);
        assertEquals(SplashActivity.class, guide.getClass());
        View enter = guide.findViewById(R.id.tv_tomain);
        assertEquals(View.GONE, enter.getVisibility());
        // The banner nests its ViewPager at some depth, hence the search. Item 3, the fourth page,
        // is the one on which the enter button must appear.
        findPager(guide.findViewById(R.id.banner)).setCurrentItem(3);
        Host.run(500);
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_licence).getVisibility());

        // Granted before the click so the permission request settles without a system dialog, and
        // the latest dialog afterwards is the app's notice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        enter.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_submit).performClick();
        assertEquals(MainActivity.class, Host.run(2000).getClass());
        assertTrue(guide.isFinishing()); // Back from the main screen leaves the app
        assertEquals(28.1963, UserManager.INSTANCE.getMEntity().latitue, 1e-6); // the address is looked up where the device is
    }

    @Test
    public void laterStartGoesStraightToTheMainScreenWhoseTabsSwitch() {
        // Writing false under the first-load key is what makes the splash skip the guide on this
        // launch.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        Host.launch();
        MainActivity main = (MainActivity) Host.run(3000);
        assertTrue(UserManager.INSTANCE.getShareLink().startsWith(System.getProperty("api.host")));
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        Class<?>[] shown = {MatchMainFragment.class, HomeFragment.class, SoccerBarFragment.class, UserFragment.class};
        // shown is indexed by tab position. The order 1, 2, 3, 0 makes each click move to a
        // different tab and end back on the first, so every assertion sees a real switch.
        for (int i : new int[] {1, 2, 3, 0}) {
            tabs.getChildAt(i).performClick();
            Host.run(500);
            Fragment visible = null;
            // If several fragments are visible, the last one in the manager's list wins. If none
            // is, the next line fails with a NullPointerException.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) visible = f;
            }
            assertEquals(shown[i], visible.getClass());
        }
    }

    @Test
    public void tabsAndTheirPagesComeBackAfterTheScreenIsRecreated() {
        PublicConstants.openPlan = true;
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        Host.launch();
        MainActivity main = (MainActivity) Host.run(3000);
        FragmentManager tabs = main.getSupportFragmentManager();
        // Tags "0" and "2" name tab fragments. Tapping 比分 here and 话题 in tab 2 leaves a
        // non-default inner page chosen in each.
        Host.withText(tabs.findFragmentByTag("0").getView(), "比分").performClick();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        Host.run(1000);
        Host.withText(tabs.findFragmentByTag("2").getView(), "话题").performClick();
        Host.run(1000);

        // Recreation replaces the activity, so the fragment manager is fetched again from the new
        // instance before anything is read.
        main = (MainActivity) Host.recreate();
        Host.run(2000);
        tabs = main.getSupportFragmentManager();
        assertShown(tabs, "0", "2");
        // Inner page "1" is the one picked before recreation, so it must still be shown and page
        // "0" hidden.
        assertShown(tabs.findFragmentByTag("0").getChildFragmentManager(), "0", "1");
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        Host.run(1000);
        assertShown(tabs, "2", "0");
        assertShown(tabs.findFragmentByTag("2").getChildFragmentManager(), "0", "1");
    }

    private static void assertShown(FragmentManager manager, String shown, String hidden) {
        assertTrue(manager.findFragmentByTag(shown).isVisible());
        assertTrue(manager.findFragmentByTag(hidden).isHidden());
    }

    /**
     * Depth-first in child order, testing the view itself first. Returns the first ViewPager met,
     * or null when the tree holds none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
