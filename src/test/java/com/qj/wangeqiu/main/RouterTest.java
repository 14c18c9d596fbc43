/*
 * Checks that ARouter paths reach their screens: each path is built and navigated, and the class
 * of the next activity started from the application is compared with the expected class under
 * com.qj.wangeqiu.
 */
package com.qj.wangeqiu.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qj.wangeqiu.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app registers its route tables at start, so each routed path opens its screen. */
@RunWith(AppRunner.class)
public class RouterTest {
    @Test
    public void eachRouteOpensItsScreen() {
        String[][] routes = {
            {"/module/imagedetails", "ui.main.activity.ImglookActivity"},
            {"/module/loginactivity", "ui.user.activity.LoginPasswordActivity"},
            {"/module/personaluser", "ui.user.activity.PersonalActivity"},
            {"/module/plandetails", "ui.news.activity.PlanDetailsActivity"},
            {"/module/playdetails", "ui.main.activity.MatchDetailsActivity"},
            {"/module/topicdetails", "ui.main.activity.TopicDetailsActivity"},
        };
        // Each navigation's intent is recorded on the application's shadow, and
        // getNextStartedActivity removes it, so each check sees only the intent from its own
        // route.
        for (String[] route : routes) {
            ARouter.getInstance().build(route[0]).navigation();
            assertEquals("com.qj.wangeqiu." + route[1],
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
