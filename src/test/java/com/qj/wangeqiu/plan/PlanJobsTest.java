/*
 * Tests of plans and rankings in 球吧. startNumber sets the stored start count and reruns the
 * application's onCreate. As planFeaturesStayOffUntilTheSeventhStart shows, this turns
 * PublicConstants.openPlan on only from the 7th start, and soccerBar then launches and taps the
 * third tab. Instead of fixed runs, most checks poll with Host.until through helpers such as
 * waitRows and toast, reach fragments through child fragment managers, and assert adapter data,
 * texts, visibility, started activities, dialogs and toasts. Tests that need an account call
 * Session.login before opening screens.
 */
package com.qj.wangeqiu.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.kotlin.basiclib.utils.SpUtil;
import com.kotlin.basiclib.widget.RefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.Session;
import com.qj.wangeqiu.common.PublicConstants;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.model.news.MatchBean;
import com.qj.wangeqiu.model.news.PlanBean;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.qj.wangeqiu.ui.main.adapter.PlanListAdapter;
import com.qj.wangeqiu.ui.main.fragment.PlanFragment;
import com.qj.wangeqiu.ui.main.fragment.PlanTypeExpertFragment;
import com.qj.wangeqiu.ui.main.fragment.PlanTypeFragment;
import com.qj.wangeqiu.ui.news.fragment.TopicMainFragment;
import com.qj.wangeqiu.ui.news.activity.CommentPlanActivity;
import com.qj.wangeqiu.ui.news.activity.CommentPlanReplyActivity;
import com.qj.wangeqiu.ui.news.activity.PlanDetailsActivity;
import com.qj.wangeqiu.ui.news.activity.PublishPlanActivity;
import com.qj.wangeqiu.ui.news.activity.SelectMatchActivity;
import com.qj.wangeqiu.ui.news.fragment.MatchDetailsPlanFragment;
import com.qj.wangeqiu.ui.user.activity.PersonalActivity;
import com.qj.wangeqiu.ui.user.activity.RateRankAcitivity;
import com.qj.wangeqiu.ui.user.activity.SuccessiveWinAcitivity;
import com.qj.wangeqiu.ui.widget.SharePopDialog;
import com.qj.wangeqiu.ui.widget.customview.FocusLayout;
import com.qj.wangeqiu.ui.widget.customview.MatchSelectLayout;
import com.qj.wangeqiu.ui.widget.customview.TipsEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plans (tips) and rankings in 球吧, switched on from the app's 7th start, against the replacement server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a common phone: the reply sheet has no room for its list on the default 320x470
public class PlanJobsTest {

    @Before
    public void newProcess() {
        PublicConstants.openPlan = false; // a static of the process: each test is a new one
    }

    /** The app's n-th start: the count stored as after n-1 starts, then App.onCreate once more (as a new process would run it). */
    private static void startNumber(int n) {
        // onCreate counts one more start, so n-1 is stored. For example, startNumber(7) stores 6,
        // and onCreate raises it to 7, the count planFeaturesStayOffUntilTheSeventhStart checks.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getOPENAPPCOUNT(), n - 1);
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** From the program's start to the 球吧 tab (third tab of MainActivity); returns that tab's fragment. */
    private static Fragment soccerBar(int start) {
        startNumber(start);
        Host.launch();
        // Host.at is used wherever the test expects that screen on top, much as top is in the news
        // tests.
        MainActivity main = Host.at(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        Host.run(300);
        // The tab's fragment is registered under its index as a string tag, so "2" matches
        // getChildAt(2).
        return main.getSupportFragmentManager().findFragmentByTag("2");
    }

    private static PlanFragment planTab() {
        // Start 7 turns plans on, so child tag "0" is a PlanFragment. At start 6 the same tag
        // holds a TopicMainFragment instead.
        return (PlanFragment) soccerBar(7).getChildFragmentManager().findFragmentByTag("0");
    }

    private static <T> T child(Fragment parent, Class<T> cls) {
        // Returns the first child of that type. An AssertionError names the type when none is
        // attached.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private static <T> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Opens a plan with the intent ArouterUtils.toPlanDetails builds. */
    private static PlanDetailsActivity details(String id) {
        // Host.start returns the started activity, which is cast to the screen the intent names.
        PlanDetailsActivity a = (PlanDetailsActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), PlanDetailsActivity.class).putExtra("id", id));
        // Waits up to 5000 ms for the plan details to arrive, so callers can read the filled views
        // straight away.
        Host.until(() -> a.getMPlanDetails() != null, 5000);
        return a;
    }

    private static void waitRows(BaseQuickAdapter<?, ?> adapter, int atLeast) {
        // Polls up to 5000 ms until the adapter has at least atLeast rows. A list that never
        // reaches that size fails here.
        Host.until(() -> adapter.getData().size() >= atLeast, 5000);
    }

    private static View row(View root, int listId, int pos) {
        RecyclerView rv = root.findViewById(listId);
        rv.scrollToPosition(pos);
        Host.run(100);
        // rv may be under any root: a fragment, an activity's decor view or a dialog's window.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        // 200 ms lets a dialog opened by the last tap show before the latest dialog is read.
        Host.run(200);
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String expected) {
        try {
            // Waits for the expected toast. On timeout it asserts again, so the failure shows the
            // expected text beside the latest toast actually shown.
            Host.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
        } catch (AssertionError timedOut) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void planListsPageExpertsAndNovicesAndOpenPlansAndAuthors() {
        PlanFragment plans = planTab();
        PlanTypeExpertFragment experts = child(plans, PlanTypeExpertFragment.class);
        // The first page has 10 rows. One more load adds the 11th row below.
        waitRows(experts.getMAdapter(), 10);
        LinearLayout top = experts.requireView().findViewById(R.id.ll_rank_list);
        // The ranking strip above the list fills with three authors.
        Host.until(() -> top.getChildCount() == 3, 5000);
        assertEquals("球迷小王", text(top.getChildAt(0), R.id.tv_name));
        assertEquals("3天胜率100%", text(top.getChildAt(0), R.id.tv_rate));
        ((RefreshLayout) experts.requireView().findViewById(R.id.refresh_layout)).autoLoadMore();
        waitRows(experts.getMAdapter(), 11);
        List<PlanBean.DataItem> all = experts.getMAdapter().getData();
        assertEquals("曼城主场必胜", all.get(all.size() - 1).getPlanTitle()); // the oldest, on page 2

        row(experts.requireView(), R.id.rv_list, 0).findViewById(R.id.iv_photo).performClick();
        // Tapping row 0's avatar opens that author's PersonalActivity, keyed by the row's userId.
        assertEquals(all.get(0).getUserId(), Host.at(PersonalActivity.class).getIntent().getStringExtra("userId"));
        // Closing the author page returns to MainActivity before the 新手 tab is tapped.
        Host.current().finish();

        Host.withText(plans.requireView(), "新手").performClick();
        // Selecting 新手 attaches a PlanTypeFragment among the plan tab's children.
        PlanTypeFragment novices = child(plans, PlanTypeFragment.class);
        waitRows(novices.getMAdapter(), 2);
        assertEquals("蓉城主场取胜", novices.getMAdapter().getData().get(0).getPlanTitle());
        row(novices.requireView(), R.id.rv_list, 0).performClick();
        PlanDetailsActivity details = Host.at(PlanDetailsActivity.class);
        // Opening details re-fills the title asynchronously, so the check polls.
        Host.until(() -> text(details.getWindow().getDecorView(), R.id.tv_title).equals("蓉城主场取胜"), 5000);
    }

    @Test
    public void rankingsListAuthorsBy3_7_30DaysAndOpenTheirPage() {
        PlanFragment plans = planTab();
        Host.withText(plans.requireView(), "连红榜").performClick();
        SuccessiveWinAcitivity streaks = Host.at(SuccessiveWinAcitivity.class);
        waitRows(streaks.getMAdapter(), 4); // 7 days by default: 红单达人 has 4 red in a row
        assertEquals("红单达人", streaks.getMAdapter().getData().get(0).getUserNickname());
        assertEquals("4", streaks.getMAdapter().getData().get(0).getHistory_success());
        // The right title opens a popup window. Choosing tv_3day reloads the list for 3 days,
        // giving 3 rows and the title 近3天.
        streaks.findViewById(R.id.tv_right_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_3day).performClick();
        Host.until(() -> streaks.getMAdapter().getData().size() == 3, 5000);
        assertEquals("近3天", text(streaks.getWindow().getDecorView(), R.id.tv_right_title));
        row(streaks.getWindow().getDecorView(), R.id.rv_list, 0).performClick();
        // The top author over 3 days has userId "1".
        assertEquals("1", Host.at(PersonalActivity.class).getIntent().getStringExtra("userId"));
        Host.current().finish();
        // Both screens are closed so that the plan tab's fragments can be read again under
        // MainActivity.
        streaks.finish();
        Host.run(200);

        PlanTypeExpertFragment experts = child(plans, PlanTypeExpertFragment.class);
        experts.requireView().findViewById(R.id.rl_good_condition).performClick();
        RateRankAcitivity rates = Host.at(RateRankAcitivity.class);
        waitRows(rates.getMAdapter(), 4);
        assertEquals("红单达人", rates.getMAdapter().getData().get(0).getUserNickname());
        assertEquals("50%", text(row(rates.getWindow().getDecorView(), R.id.rv_list, 2), R.id.tv_number)); // 球迷小王: 1 red, 1 black
        rates.findViewById(R.id.tv_right_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_3day).performClick();
        Host.until(() -> rates.getMAdapter().getData().size() == 3, 5000);
        // Over 3 days the rate order changes, and 球迷小王 leads.
        assertEquals("球迷小王", rates.getMAdapter().getData().get(0).getUserNickname());
    }

    @Test
    public void planDetailsUnlockPaidPlanWithBeansShowsItsAnalysis() {
        startNumber(7);
        Session.login("13800000001");
        PlanDetailsActivity locked = details("4");
        View screen = locked.getWindow().getDecorView();
        assertEquals("热刺", text(screen, R.id.tv_host_name));
        // Plan 4 is paid, so the lock block shows and the content block stays gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_lock_content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
        assertEquals("30球豆", text(screen, R.id.tv_plan_amount));
        screen.findViewById(R.id.iv_lock).performClick();
        // Tapping the lock opens a confirmation dialog, and ok spends the beans.
        dialog().findViewById(R.id.ok).performClick();
        // Unlocking starts a fresh PlanDetailsActivity for the plan. The locked instance finishes,
        // as checked below.
        Host.until(() -> Host.current() instanceof PlanDetailsActivity && Host.current() != locked, 5000);
        PlanDetailsActivity open = Host.at(PlanDetailsActivity.class);
        Host.until(() -> open.getMPlanDetails() != null, 5000);
        View shown = open.getWindow().getDecorView();
        assertTrue(locked.isFinishing() || locked.isDestroyed());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_content).getVisibility());
        assertEquals("曼联近期客场状态出色，热刺后防漏洞多。", text(shown, R.id.tv_analysis));
        MatchSelectLayout pick = shown.findViewById(R.id.match_layout);
        assertEquals(3, pick.getSelectPostion()); // the author's pick: guest
        // ll_guest and ll_host are public fields of MatchSelectLayout. Only the author's side is
        // selected.
        assertTrue(pick.ll_guest.isSelected() && !pick.ll_host.isSelected());
        shown.findViewById(R.id.iv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePopDialog);
    }

    @Test
    public void planCommentsAndRepliesArePostedAndShown() {
        startNumber(7);
        Session.login("13800000002");
        PlanDetailsActivity details = details("8");
        details.findViewById(R.id.rl_to_comment).performClick();
        CommentPlanActivity comment = Host.at(CommentPlanActivity.class);
        comment.findViewById(R.id.tv_send).performClick();
        // An empty comment is refused with a toast before any request.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.edit_content)).setText("新手加油");
        comment.findViewById(R.id.tv_send).performClick();
        toast("评论成功");
        // After the success toast, the comment screen closes and the details screen is on top
        // again.
        Host.until(() -> Host.current() == details, 5000);
        RecyclerView list = details.findViewById(R.id.rv_comment);
        // The details list reloads with the one new comment.
        Host.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 5000);

        // Tapping a comment opens the reply screen with that comment at its head.
        row(details.getWindow().getDecorView(), R.id.rv_comment, 0).performClick();
        CommentPlanReplyActivity reply = Host.at(CommentPlanReplyActivity.class);
        assertEquals("新手加油", text(reply.getWindow().getDecorView(), R.id.tv_comment_content));
        ((EditText) reply.findViewById(R.id.edit_content)).setText("谢谢支持");
        reply.findViewById(R.id.tv_send).performClick();
        RecyclerView replies = reply.findViewById(R.id.rv_comment);
        // The reply list fills with the one reply just sent.
        Host.until(() -> ((BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().size() == 1, 5000);
        assertEquals("谢谢支持", text(row(reply.getWindow().getDecorView(), R.id.rv_comment, 0), R.id.tv_comment_content));
    }

    @Test
    public void publishPlanFromSoccerBarShowsInTheLists() {
        Session.login("13800000001");
        Fragment bar = soccerBar(7);
        bar.requireView().findViewById(R.id.fab_put).performClick();
        // The fab opens a dialog whose ll_plan option leads to the publish form.
        dialog().findViewById(R.id.ll_plan).performClick();
        PublishPlanActivity publish = Host.at(PublishPlanActivity.class);
        View form = publish.getWindow().getDecorView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_bean_select).getVisibility()); // a type-1 user sets a price
        form.findViewById(R.id.rl_selectMatch).performClick();
        SelectMatchActivity select = Host.at(SelectMatchActivity.class);
        // Waits for at least 3 matches before searching them.
        waitRows(select.getMAdapter(), 3);
        List<MatchBean.DataItem> matches = select.getMAdapter().getData();
        int at = 0;
        while (!matches.get(at).getHostTeam().equals("浙江队")) at++;
        row(select.getWindow().getDecorView(), R.id.rv_list, at).performClick();
        // Picking a row closes the picker and returns to the same publish form, so form still
        // holds its views.
        Host.until(() -> Host.current() == publish, 5000);
        assertEquals("浙江队", text(form, R.id.tv_host_name));
        ((MatchSelectLayout) form.findViewById(R.id.match_layout)).ll_guest.performClick();
        ((TipsEditText) form.findViewById(R.id.edit_title)).setText("浙沪德比申花客胜");
        ((TipsEditText) form.findViewById(R.id.edit_analysis)).setText("申花近期客场连胜，浙江队伤病多。");
        form.findViewById(R.id.ll_bean_select).performClick();
        Dialog beans = dialog();
        // The third preset, index 2, gives 50颗 after submit.
        row(beans.getWindow().getDecorView(), R.id.recv, 2).performClick();
        beans.findViewById(R.id.tv_submit).performClick();
        assertEquals("50颗", text(form, R.id.tv_bean_number));
        // The right title sends the plan, and the success toast is followed by a return to
        // MainActivity.
        form.findViewById(R.id.tv_right_title).performClick();
        toast("发表成功");
        Host.at(MainActivity.class);

        PlanTypeExpertFragment experts = child((Fragment) bar.getChildFragmentManager().findFragmentByTag("0"), PlanTypeExpertFragment.class);
        ((RefreshLayout) experts.requireView().findViewById(R.id.refresh_layout)).autoRefresh();
        Host.until(() -> experts.getMAdapter().getData().get(0).getPlanTitle().equals("浙沪德比申花客胜"), 5000);
        PlanBean.DataItem mine = experts.getMAdapter().getData().get(0);
        assertEquals("50", mine.getAmount());
        assertEquals("1", mine.getUserId());
    }

    @Test
    public void matchPickerAsksForAFailedPageAgain() {
        // Opened directly, without a login or a start count, because the picker's paging does not
        // depend on them.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), SelectMatchActivity.class));
        SelectMatchActivity select = Host.at(SelectMatchActivity.class);
        waitRows(select.getMAdapter(), 10);
        SmartRefreshLayout refresh = select.findViewById(R.id.refresh_layout);
        // The load-more runs inside Host.unreachable. The retry afterwards must bring the 11th
        // row, so the failure did not skip page 2.
        Host.unreachable(() -> {
            assertTrue(refresh.autoLoadMore());
            Host.run(1000);
        });
        assertTrue(refresh.autoLoadMore());
        waitRows(select.getMAdapter(), 11);
    }

    @Test
    public void planRowsShowNoResultBadgeBeforeTheResultIsOpen() {
        // A bare FragmentActivity supplies a context for a standalone list, so the adapter is
        // tested alone.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlanListAdapter adapter = new PlanListAdapter();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        // A row JSON with only the fields the binding is checked for. open_result is formatted in
        // as 1, then 0.
        String row = "{\"plan_result\":1,\"open_result\":%d,\"rate\":\"50\",\"match_time\":\"2030-01-01 20:00:00\",\"created_at\":\"2030-01-01 10:00:00\"}";
        adapter.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson(String.format(row, 1), PlanBean.DataItem.class),
                new Gson().fromJson(String.format(row, 0), PlanBean.DataItem.class))));
        // The holder is created and bound by hand. Binding one holder twice mimics a recycled row.
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        ImageView badge = holder.itemView.findViewById(R.id.iv_dec);
        assertNotNull(badge.getDrawable());
        adapter.bindViewHolder(holder, 1); // the same row scrolled on to a plan not yet settled
        // Rebinding to the unopened plan clears the badge, so the image from the earlier bind does
        // not carry over.
        assertNull(badge.getDrawable());
    }

    @Test
    public void matchAnalysisPageListsItsPlans() {
        startNumber(7);
        PlanDetailsActivity details = details("10");
        details.findViewById(R.id.ll_match_details).performClick();
        MatchDetailsActivity match = Host.at(MatchDetailsActivity.class);
        // The plan's match opens MatchDetailsActivity with matchId "16".
        assertEquals("16", match.getIntent().getStringExtra("matchId"));
        // The 分析 tab shows a MatchDetailsPlanFragment. The 300 ms run lets it attach before it is
        // looked up.
        Host.withText(match.getWindow().getDecorView(), "分析").performClick();
        Host.run(300);
        MatchDetailsPlanFragment analysis = fragment(match, MatchDetailsPlanFragment.class);
        waitRows(analysis.getMAdapter(), 1);
        assertEquals("曼联利物浦看平", analysis.getMAdapter().getData().get(0).getPlanTitle());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void planFeaturesStayOffUntilTheSeventhStart() {
        Session.login("13800000005");
        Fragment bar = soccerBar(6);
        // soccerBar(6) stored 5, and onCreate raised the count to 6.
        assertEquals(6, SpUtil.INSTANCE.getInt(CacheKey.INSTANCE.getOPENAPPCOUNT(), 0));
        assertTrue(bar.getChildFragmentManager().findFragmentByTag("0") instanceof TopicMainFragment);
        // At start 6 the bar has one child, a topic fragment, and no plan tabs.
        assertEquals(1, bar.getChildFragmentManager().getFragments().size());
        bar.requireView().findViewById(R.id.fab_put).performClick();
        // In the publish dialog the plan option is hidden.
        assertEquals(View.GONE, dialog().findViewById(R.id.ll_plan).getVisibility());
        assertFalse(PublicConstants.openPlan);
        RuntimeEnvironment.getApplication().onCreate(); // the 7th start
        assertTrue(PublicConstants.openPlan);
        assertEquals(7, SpUtil.INSTANCE.getInt(CacheKey.INSTANCE.getOPENAPPCOUNT(), 0));
    }

    @Test
    public void expertTabsOrderByStreakAndByWinRate() throws InterruptedException {
        PlanTypeExpertFragment experts = child(planTab(), PlanTypeExpertFragment.class);
        waitRows(experts.getMAdapter(), 10);
        Thread.sleep(1300); // taps on these tabs within 1.2 s (wall clock) of the last one are dropped
        Host.withText(experts.requireView(), "正在连红").performClick();
        // 正在连红 reorders the list. The check polls until a known plan sits at index 1.
        Host.until(() -> experts.getMAdapter().getData().get(1).getPlanTitle().equals("曼联客场取胜"), 5000);
        Thread.sleep(1300);
        Host.withText(experts.requireView(), "高胜率").performClick();
        // 高胜率 moves the same plan to index 3.
        Host.until(() -> experts.getMAdapter().getData().get(3).getPlanTitle().equals("曼联客场取胜"), 5000);
        List<PlanBean.DataItem> byRate = experts.getMAdapter().getData();
        assertEquals("1", byRate.get(byRate.size() - 1).getUserId()); // 50% comes after 100%
    }

    @Test
    public void unlockIsRefusedWithTheServersMessageWhenBeansAreShort() {
        startNumber(7);
        Session.login("13800000004"); // 20 beans
        PlanDetailsActivity details = details("12");
        details.findViewById(R.id.iv_lock).performClick();
        dialog().findViewById(R.id.ok).performClick();
        // The server's refusal is shown as the toast text.
        toast("球豆余额不足，当前余额20球豆，需要50球豆");
        assertEquals(details, Host.current());
        // The screen stays locked, and no new details screen is started.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_lock_content).getVisibility());
    }

    @Test
    public void tipDialogPaysOnePresetOrACustomAmountAndNothingForAnEmptyOne() {
        startNumber(7);
        Session.login("13800000002");
        PlanDetailsActivity details = details("6");
        details.findViewById(R.id.rl_praise_bean).performClick();
        Dialog tip = dialog();
        View grid = tip.getWindow().getDecorView();
        // None of the five presets starts selected.
        for (int i = 0; i < 5; i++) assertFalse(row(grid, R.id.recv, i).findViewById(R.id.rl_bg).isSelected());
        row(grid, R.id.recv, 0).performClick();
        row(grid, R.id.recv, 1).performClick();
        Host.run(100);
        // Tapping 0 and then 1 leaves only 1 selected, so the choice is single.
        for (int i = 0; i < 5; i++) assertEquals(i == 1, row(grid, R.id.recv, i).findViewById(R.id.rl_bg).isSelected());
        tip.findViewById(R.id.tv_submit).performClick();
        // Preset 1 pays 20 beans to the plan's author.
        toast("打赏成功，已向球迷小王打赏20球豆");

        details.findViewById(R.id.rl_praise_bean).performClick();
        tip = dialog();
        row(tip.getWindow().getDecorView(), R.id.recv, 4).performClick();
        // Preset 4 opens the custom amount field.
        assertEquals(View.VISIBLE, tip.findViewById(R.id.rl_number).getVisibility());
        ((EditText) tip.findViewById(R.id.et_number)).setText("15");
        tip.findViewById(R.id.tv_submit).performClick();
        toast("打赏成功，已向球迷小王打赏15球豆");

        // The toast count is recorded so that the empty custom amount can be shown to produce no
        // toast at all.
        int toasts = ShadowToast.shownToastCount();
        details.findViewById(R.id.rl_praise_bean).performClick();
        tip = dialog();
        row(tip.getWindow().getDecorView(), R.id.recv, 4).performClick(); // custom, left empty
        tip.findViewById(R.id.tv_submit).performClick();
        Host.run(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void likeAndFollowAreReadBackAndASecondLikeTapTakesTheLikeBack() {
        startNumber(7);
        Session.login("13800000005");
        PlanDetailsActivity first = details("3");
        Host.run(1000); // the follow check, asked for with the details, has answered
        FocusLayout focus = first.findViewById(R.id.focus_layout);
        // The account does not follow the author at first, and one tap makes it follow.
        assertFalse(focus.isFoucs());
        focus.performClick();
        Host.until(focus::isFoucs, 5000);
        first.findViewById(R.id.ll_praise).performClick();
        // The like shows as selected at once, before the server answers.
        assertTrue(first.findViewById(R.id.iv_praise).isSelected());
        Host.run(1500);
        first.finish();

        PlanDetailsActivity again = details("3");
        View praise = again.findViewById(R.id.iv_praise);
        // The like and the follow are both read back on reopening.
        assertTrue(praise.isSelected());
        Host.until(((FocusLayout) again.findViewById(R.id.focus_layout))::isFoucs, 5000);
        // The first tap takes the like back on the server. The tap after it likes again, so the
        // icon ends selected.
        again.findViewById(R.id.ll_praise).performClick();
        Host.run(1500); // the like is taken back on the server
        again.findViewById(R.id.ll_praise).performClick();
        assertTrue(praise.isSelected());
        Host.run(1500);
        again.finish();
        // A fresh open still shows the like, so the second tap did reach the server.
        assertTrue(details("3").findViewById(R.id.iv_praise).isSelected());
    }

    @Test
    public void publishChecksTitleAnalysisAndMatchInThatOrderAndOffersNoPriceToOtherUsers() {
        startNumber(7);
        Session.login("13800000005"); // type 0
        PublishPlanActivity publish = (PublishPlanActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), PublishPlanActivity.class));
        View form = publish.getWindow().getDecorView();
        // A type-0 user gets no price selector.
        assertEquals(View.GONE, form.findViewById(R.id.ll_bean_select).getVisibility());
        View send = form.findViewById(R.id.tv_right_title);
        // The checks run in this order: title, then analysis, then match. Each one toasts and
        // stops the send.
        send.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((TipsEditText) form.findViewById(R.id.edit_title)).setText("标题");
        send.performClick();
        assertEquals("请输入分析", ShadowToast.getTextOfLatestToast());
        ((TipsEditText) form.findViewById(R.id.edit_analysis)).setText("分析");
        send.performClick();
        assertEquals("请选择一场赛事", ShadowToast.getTextOfLatestToast());
        // Every refusal leaves the form on top.
        assertEquals(publish, Host.current());
    }
}
