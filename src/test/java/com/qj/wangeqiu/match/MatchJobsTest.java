/*
 * Drives the 赛事 tab and the match screen end to end in the running app, against the stub server on
 * AppRunner.server. Each job test starts either the main screen through main() or a match screen
 * through details(). It then taps views with click(), which asserts a listener took the tap and
 * lets queued work run, and waits on until() for loaded data before asserting. The private helpers
 * find visible fragments, rows, texts and empty-view messages by walking view and fragment trees.
 * @Before resets process-wide singletons, because the app's statics outlive a single test.
 */
package com.qj.wangeqiu.match;

import static com.qj.wangeqiu.Host.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.kotlin.basiclib.utils.*;
import com.qj.wangeqiu.*;
import com.qj.wangeqiu.common.H5Url;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.model.event.ChatRerecordEvent;
import com.qj.wangeqiu.model.news.MatchListsBean;
import com.qj.wangeqiu.model.news.MatchSocoreList;
import com.qj.wangeqiu.model.user.ChatRoomBean;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.qj.wangeqiu.ui.news.adapter.MatchScoreAdapter;
import com.qj.wangeqiu.ui.news.fragment.*;
import com.qj.wangeqiu.ui.user.activity.*;
import com.qj.wangeqiu.ui.user.fragment.ChatRoomFragment;
import com.qj.wangeqiu.ui.widget.QsEmptyView;
import com.qj.wangeqiu.ui.widget.customview.LiveDetailsVideoView;
import com.qj.wangeqiu.utils.RongUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import moe.codeest.enviews.ENPlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Tab 赛事 (schedule, bookings, scores, filter) and the match screen (header, watching, chat, line-ups, odds, topics, casting, sharing). */
@RunWith(AppRunner.class)
public class MatchJobsTest {

    @Before
    public void freshProcess() { // static state the previous test's app left behind
        // Both chat flags are reset so each test's first chat join behaves as the first join in a
        // new process, which the chat-room tests rely on.
        RongUtils.INSTANCE.setRongyYunConnect(false);
        RongUtils.INSTANCE.setFirstLoadChatRoom(true);
        RongIMClient.getInstance().disconnect();
        MatchDetailsActivity.Companion.setGirlLive(false);
        MatchDetailsActivity.Companion.setLive(true);
        // An empty filter keeps an earlier filter test from limiting the score lists of the next
        // one.
        FilterMatchActivityKt.setMMatchFilterIds("");
        // Zeroed throttle timestamps keep the first tap or send of a test from being taken as too
        // soon after the previous test's.
        ClickUtils.INSTANCE.setLastClickTime(0);
        ClickUtils.INSTANCE.setLastSendTime(0);
    }

    @Test
    public void scheduleShowsLeaguePagesLoadsMorePrependsEarlierDaysAndOpensAMatch() {
        main();
        // A null league name makes frag() return whichever MatchPlayFragment is visible; its
        // titles are the league pages in order.
        assertEquals(Arrays.asList("全部", "预约", "英超", "西甲", "中超"), frag(MatchPlayFragment.class, null).getMTitles());
        SoccerMatchFragment all = frag(SoccerMatchFragment.class, "全部");
        List<MatchListsBean.DataItem> rows = all.getMDatas();
        assertEquals(10, rows.size());
        SmartRefreshLayout refresh = all.requireView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // The first page holds 10 rows. Loading more appends the rest, for 13 in all.
        until(() -> rows.size() == 13, 5000); // every match not finished
        refresh.autoRefresh(); // pull down: the finished ones go on top
        until(() -> rows.size() == 22, 5000);
        // After the pull, the prepended rows come first, so row 0 carries status 8.
        assertEquals(8, rows.get(0).getMatchStatus());
        // Times compare as strings, which sorts correctly because they start yyyy-MM-dd. A date
        // head appears exactly when the first 10 characters change, for example from 2030-01-01 to
        // 2030-01-02.
        for (int i = 1; i < rows.size(); i++) {
            String before = rows.get(i - 1).getMatchTime(), time = rows.get(i).getMatchTime();
            assertTrue(before.compareTo(time) <= 0);
            assertEquals(!before.startsWith(time.substring(0, 10)), !rows.get(i).isDateHead().isEmpty()); // a head starts each day
        }
        // iv_refresh reloads the first page, so the prepended rows go and the list is back to 10,
        // none with status 8 at the top.
        click(all.requireView().findViewById(R.id.iv_refresh));
        until(() -> rows.size() == 10 && rows.get(0).getMatchStatus() != 8, 5000);
        String id = rows.get(0).getMatchId();
        click(row(all, 0));
        assertEquals(id, Host.current().getIntent().getStringExtra("matchId"));
        Host.current().onBackPressed();
        Host.run(300);
        // The 西甲 page is created on demand, so the wait covers both its appearance and its first
        // load. Every row must then belong to that league.
        click(text(screen(), "西甲"));
        until(() -> frag(SoccerMatchFragment.class, "西甲") != null && !frag(SoccerMatchFragment.class, "西甲").getMDatas().isEmpty(), 5000);
        assertTrue(frag(SoccerMatchFragment.class, "西甲").getMDatas().stream().allMatch(r -> r.getEventName().equals("西甲")));
    }

    @Test
    public void bookingAMatchNeedsLoginAndTheBookedTabFollows() {
        main();
        SoccerMatchFragment all = frag(SoccerMatchFragment.class, "全部"), booked = frag(SoccerMatchFragment.class, "预约");
        assertEquals("请登录后预约比赛", emptyText(booked));
        // Scans for the first row with status 1, the status the coming-matches list holds; without
        // such a row the scan runs off the list's end.
        int p = 0;
        while (all.getMDatas().get(p).getMatchStatus() != 1) p++;
        String id = all.getMDatas().get(p).getMatchId();
        View bell = row(all, p).findViewById(R.id.iv_focus);
        // While logged out, the bell does not book; it opens the password login screen.
        click(bell);
        Activity login = Host.current();
        assertTrue(login instanceof LoginPasswordActivity);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login.findViewById(R.id.tv_login));
        // After login the app returns to the main screen, and the booked page changes its empty
        // message to the logged-in one.
        until(() -> Host.current() instanceof MainActivity && "您还没有预约比赛".equals(emptyText(booked)), 5000);
        // The same bell view is tapped twice more: first it books, adding the match to the booked
        // page, then it cancels, emptying it again.
        click(bell);
        until(() -> booked.getMDatas().size() == 1, 5000);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bell.isSelected());
        assertEquals(id, booked.getMDatas().get(0).getMatchId());
        click(bell);
        until(() -> booked.getMDatas().isEmpty(), 5000);
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertFalse(bell.isSelected());
    }

    @Test
    public void scoresShowLiveFinishedAndComingMatchesAndTheFollowedOnes() {
        main();
        click(text(screen(), "比分"));
        MatchScoreTodayFragment live = frag(MatchScoreTodayFragment.class, null);
        MatchScoreResultFragment done = frag(MatchScoreResultFragment.class, null);
        until(() -> !scores(live).isEmpty() && !scores(done).isEmpty(), 5000);
        assertTrue(scores(live).stream().anyMatch(r -> r.getMatchId().equals("10")));
        // The live page may mix matches in status 2 to 7 with any match dated today. The results
        // page holds only yesterday's status-8 rows.
        assertTrue(scores(live).stream().allMatch(r -> r.getMatchStatus() >= 2 && r.getMatchStatus() <= 7 || r.getMatchTime().startsWith(day(0))));
        assertTrue(scores(done).stream().allMatch(r -> r.getMatchStatus() == 8 && r.getMatchTime().startsWith(day(-1))));
        click(((RecyclerView) done.requireView().findViewById(R.id.rv_menu)).getChildAt(4)); // the day before yesterday
        // Waits until every result row is dated two days back.
        until(() -> !scores(done).isEmpty() && scores(done).stream().allMatch(r -> r.getMatchTime().startsWith(day(-2))), 5000);
        ViewPager pages = pager(done);
        pages.setCurrentItem(3);
        Host.run(500);
        MatchScoreFoucsFragment followed = frag(MatchScoreFoucsFragment.class, null);
        assertEquals("请登录后查看", emptyText(followed));
        SmartRefreshLayout pull = followed.requireView().findViewById(R.id.refresh_layout);
        // This pull runs while logged out. The later autoRefresh on the same layout returns true
        // only if this one has finished.
        pull.autoRefresh();
        Host.run(1000);
        // Session.login signs in directly, without going through the login screen.
        Session.login("13800000001");
        pages.setCurrentItem(0);
        Host.run(500);
        // ll_focus is the tappable area; the selected state is read from the iv_focus inside it.
        View bell = row(live, 0).findViewById(R.id.ll_focus);
        click(bell);
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(bell.findViewById(R.id.iv_focus).isSelected());
        pages.setCurrentItem(3);
        assertTrue(pull.autoRefresh()); // the spinner of the logged-out pull has stopped
        until(() -> scores(followed).size() == 1, 5000);
        // The followed page must hold exactly the match just followed from the live page.
        assertEquals(scores(live).get(0).getMatchId(), scores(followed).get(0).getMatchId());
        pages.setCurrentItem(2);
        Host.run(500);
        MatchScoreFutureFragment coming = frag(MatchScoreFutureFragment.class, null);
        until(() -> !scores(coming).isEmpty(), 5000);
        // The coming page holds only tomorrow's status-1 matches. Tapping a row opens that match.
        assertTrue(scores(coming).stream().allMatch(r -> r.getMatchStatus() == 1 && r.getMatchTime().startsWith(day(1))));
        String first = scores(coming).get(0).getMatchId();
        click(row(coming, 0));
        assertEquals(first, Host.current().getIntent().getStringExtra("matchId"));
    }

    @Test
    public void filterLimitsTheScoreListsToTheChosenLeagues() {
        main();
        click(text(screen(), "比分"));
        click(screen().findViewById(R.id.iv_lefthead));
        Activity filter = Host.current();
        RecyclerView tags = filter.findViewById(R.id.rv_list);
        // The filter lists three leagues, all chosen at the start, as the count text shows.
        until(() -> tags.getAdapter().getItemCount() == 3, 5000);
        assertEquals("已选择3场赛事", str(filter, R.id.tv_select_number));
        click(filter.findViewById(R.id.tv_noselect));
        click(filter.findViewById(R.id.ll_submit));
        assertEquals("已选择0场赛事", str(filter, R.id.tv_select_number));
        assertFalse(filter.isFinishing()); // nothing chosen: submit does nothing
        // item() climbs from the label to the list row so the tap lands on the view the adapter
        // handles.
        click(item(text(tags, "英超")));
        click(filter.findViewById(R.id.ll_submit));
        assertTrue(Host.current() instanceof MainActivity);
        MatchScoreTodayFragment live = frag(MatchScoreTodayFragment.class, null);
        // Submitting returns to the main screen, and the live page reloads with only 英超 rows.
        until(() -> !scores(live).isEmpty() && scores(live).stream().allMatch(r -> r.getEventName().equals("英超")), 5000);
        pager(live).setCurrentItem(2); // a page shown after the choice uses it too
        Host.run(500);
        MatchScoreFutureFragment coming = frag(MatchScoreFutureFragment.class, null);
        until(() -> !scores(coming).isEmpty(), 5000);
        assertTrue(scores(coming).stream().allMatch(r -> r.getEventName().equals("英超")));
    }

    @Test
    public void matchScreenShowsTeamsScorePhaseAndPagesAndOpensATeamPage() {
        Activity a = details("10");
        assertEquals("阿森纳 VS 利物浦", str(a, R.id.tv_header_title));
        assertEquals("阿森纳", str(a, R.id.tv_host_name));
        assertEquals("利物浦", str(a, R.id.tv_guest_name));
        // The time field joins the league name and an HH:mm kick-off time.
        assertTrue(str(a, R.id.tv_time).matches("英超 \\d\\d:\\d\\d"));
        assertTrue(str(a, R.id.tv_score).matches("\\d+-\\d+"));
        assertEquals("直播观看", str(a, R.id.tv_playhint));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_host_photo)).getDrawable());
        // text() matches whole texts, so the line-up title keeps its leading space as the tab
        // shows it.
        for (String title : new String[]{"聊天室", " 阵容", "指数", "话题"}) assertNotNull(text(screen(), title));
        assertEquals(4, pager(a).getAdapter().getCount());
        click(a.findViewById(R.id.ll_red));
        String host = ((MatchDetailsActivity) a).getMDetails().getResult().getHost_id();
        // ll_red opens a web page whose url extra is H5Url.getSoccerDetails for the host team's
        // id.
        assertEquals(H5Url.INSTANCE.getSoccerDetails(host), Host.current().getIntent().getStringExtra("url"));
        Activity coming = details("13");
        assertEquals("未开始", str(coming, R.id.tv_error));
        // Match 13 has not started: the error text shows its state, and the score area shows VS
        // instead of numbers.
        assertEquals("VS", str(coming, R.id.tv_score));
    }

    @Test
    public void watchingPlaysTheChosenLiveLineOrAReplayPaidInBeans() {
        Session.login("13800000004"); // 20 beans
        Activity a = details("10");
        click(a.findViewById(R.id.tv_playhint));
        LiveDetailsVideoView player = a.findViewById(R.id.video_view);
        assertTrue(player.getUrl().endsWith("talk_10.m3u8")); // the commentary line first
        View lines = player.findViewById(R.id.iv_live_select);
        assertEquals(View.VISIBLE, lines.getVisibility());
        click(lines);
        // The popup's ll_souce entry switches the player to the match line.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_souce));
        assertTrue(player.getUrl().endsWith("match_10.m3u8"));
        Activity replay = details("1");
        assertEquals("视频回放", str(replay, R.id.tv_playhint));
        click(replay.findViewById(R.id.tv_playhint));
        LiveDetailsVideoView vod = replay.findViewById(R.id.video_view);
        until(() -> vod.getUrl().endsWith("vod_1.mp4"), 5000);
        // The replay costs 10 beans, so the 20 from the login leave 10 on the server.
        assertEquals(10, AppRunner.server.beans("13800000004"));
        assertEquals(View.VISIBLE, vod.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void chatRoomShowsWhatOthersSayAndSendsOwnLines() {
        List<String> heard = new ArrayList<>();
        // A second client stands for another fan in room 10. Its listener records every text it
        // hears.
        RongIMClient fan = new RongIMClient();
        fan.setReceiveListener((m, left) -> heard.add(((TextMessage) m.getContent()).getContent()));
        fan.connectClient("fan-1", null);
        fan.joinChatRoom("10", 0, new Noop());
        say(fan, "开场了"); // before the app joins: it comes with the room's history
        Session.login("13800000001");
        Activity a = details("10");
        until(() -> a.findViewById(R.id.rl_comment).getVisibility() == View.VISIBLE, 5000);
        Host.run(2000); // the first join of the process leaves and joins again
        List<ChatRoomBean> lines = frag(ChatRoomFragment.class, null).getMAdapter().getData();
        // History and the leave-and-rejoin must not duplicate the earlier line: it appears exactly
        // once.
        assertEquals(1, lines.stream().filter(l -> "开场了".equals(l.getContent())).count());
        say(fan, "好球");
        // say() tags each line with the name 路人 in its extra, which the app shows as the sender.
        until(() -> has(lines, "路人", "好球"), 5000);
        EditText input = a.findViewById(R.id.et_content);
        input.setText("加油");
        click(a.findViewById(R.id.tv_send));
        until(() -> has(lines, "球迷小王", "加油"), 5000);
        assertEquals("", input.getText().toString());
        // The fan hears only the app's line. Its own sends do not come back to its listener.
        assertEquals(Arrays.asList("加油"), heard);
    }

    @Test
    public void lineupsPlaceBothTeamsOnThePitchListSubstitutesAndOpenAPlayer() {
        pager(details("10")).setCurrentItem(1);
        View page = frag(LineupFragment.class, null).requireView();
        ViewGroup pitch = page.findViewById(R.id.rl_content);
        // Twenty-two player views sit on the pitch, eleven per side, with five substitutes listed
        // per team.
        until(() -> pitch.getChildCount() == 22, 5000);
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.ll_substitute_host)).getChildCount());
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.ll_substitute_guest)).getChildCount());
        // Each line-up label holds the team name, a line break, then the formation.
        assertEquals("阿森纳\n4-4-2", str(page, R.id.tv_host_lineup));
        assertEquals("利物浦\n4-3-3", str(page, R.id.tv_guest_lineup));
        click(pitch.getChildAt(0).findViewById(R.id.iv_photo)); // the host keeper
        assertEquals(H5Url.INSTANCE.getPlayerPage("1010"), Host.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void oddsTablesSwitchBetweenAsianOverUnderAndEuropean() throws Exception {
        pager(details("10")).setCurrentItem(2);
        View page = frag(MatchDataAnalysisFragment.class, null).requireView();
        RecyclerView table = page.findViewById(R.id.tv_table);
        until(() -> table.getChildCount() == 4, 5000); // a header and three companies
        // Row 0 is the header and row 1 the first company. Its cells are the name and three
        // values.
        assertEquals(Arrays.asList("澳门", "0.88", "平手", "0.98"), cells(table.getChildAt(1)));
        // Each entry gives the menu label, the header's first column, and row 1's three expected
        // values.
        String[][] expect = {{"大小球", "大球", "0.92", "3", "0.92"}, {"欧赔", "主胜", "2.40", "3.30", "2.90"}};
        for (String[] e : expect) {
            Thread.sleep(1100); // taps closer than a second apart are ignored
            click(item(text(page.findViewById(R.id.rv_menu), e[0])));
            // Waits until the table shows the new kind, using row 1's first value as the sign.
            until(() -> cells(table.getChildAt(1)).get(1).equals(e[2]), 5000);
            assertEquals(e[1], str(table.getChildAt(0), R.id.tv_first_index1));
            assertEquals(Arrays.asList("澳门", e[2], e[3], e[4]), cells(table.getChildAt(1)));
        }
    }

    @Test
    public void matchTopicsListItsPostsAndAPostFromTheEmptyPageIsBoundToTheMatch() {
        Session.login("13800000003");
        pager(details("10")).setCurrentItem(3);
        MatchDetailsTopicListFragment topics = frag(MatchDetailsTopicListFragment.class, null);
        until(() -> topics.getMAdapter().getData().size() == 1, 5000);
        assertEquals("阿森纳对利物浦正在直播，大家一起来聊！", topics.getMAdapter().getData().get(0).getContentWord());
        // Match 14 has no topics, so its page shows the empty message, and tapping the empty view
        // opens the post screen.
        Activity quiet = details("14");
        pager(quiet).setCurrentItem(3);
        MatchDetailsTopicListFragment none = frag(MatchDetailsTopicListFragment.class, null);
        until(() -> "还没有相关话题哦，点击去发布。".equals(emptyText(none)), 5000);
        click(first(none.getMAdapter().getEmptyView(), v -> v instanceof QsEmptyView));
        Activity put = Host.current();
        ((EditText) first(put.getWindow().getDecorView(), v -> v instanceof EditText)).setText("塞维利亚主场要拼了");
        // Publishing returns to match 14, whose topic list reloads with the new post bound to it.
        click(put.findViewById(R.id.tv_right_title));
        until(() -> Host.current() == quiet && none.getMAdapter().getData().size() == 1, 5000);
        assertEquals("塞维利亚主场要拼了", none.getMAdapter().getData().get(0).getContentWord());
    }

    @Test
    public void castingFindsTvsPaysPerDeviceAndControlsThePlayback() {
        Session.login("13800000001"); // 500 beans
        main();
        Activity a = details("10");
        click(a.findViewById(R.id.video_view).findViewById(R.id.iv_touping));
        Activity cast = Host.current();
        ViewGroup tvs = cast.findViewById(R.id.ll_item);
        // The search finds two TVs.
        until(() -> tvs.getChildCount() == 2, 5000);
        assertEquals(490, AppRunner.server.beans("13800000001")); // type 8 for each TV found
        assertEquals("点击再次搜索", str(cast, R.id.tv_search_hint));
        // Tapping a device starts casting: a toast, the control panel, and a player already in the
        // playing state.
        click(tvs.getChildAt(0));
        assertEquals("投屏成功,请稍等...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cast.findViewById(R.id.rl_video).getVisibility());
        ENPlayView play = cast.findViewById(R.id.play_view_start);
        assertEquals(ENPlayView.STATE_PLAYING, play.getCurrentState());
        click(play);
        assertEquals(ENPlayView.STATE_PAUSE, play.getCurrentState());
        // iv_end stops casting and closes the screen.
        click(cast.findViewById(R.id.iv_end));
        assertTrue(cast.isFinishing());
        Host.current().onBackPressed(); // back to the main screen, then 我的 › 投屏设置
        Host.run(500);
        // The click goes to the parent of the 我的 label, because click() requires a listener and
        // the tab container holds it.
        click((View) text(screen(), "我的").getParent());
        click(screen().findViewById(R.id.ll_touping));
        Activity settings = Host.current();
        assertTrue(settings instanceof ToupingSettingActivity);
        ViewGroup found = settings.findViewById(R.id.ll_item);
        until(() -> found.getChildCount() == 2, 5000);
        // Tapping the hint starts a new search, and the hint switches to the searching text.
        assertTrue(settings.findViewById(R.id.tv_search_hint).performClick());
        assertEquals("正在搜索设备", str(settings, R.id.tv_search_hint));
        ((IBrowseListener) ReflectionHelpers.getField(LelinkServiceManager.getInstance(settings), "listener")).onBrowse(1, null); // a round without a list
        // A round without a device list must keep the searching text until the search really ends.
        assertEquals("正在搜索设备", str(settings, R.id.tv_search_hint));
        until(() -> found.getChildCount() == 2 && "点击再次搜索".equals(str(settings, R.id.tv_search_hint)), 5000);
        click(found.getChildAt(1));
        // From the settings screen, a device tap only points the user to the match screen.
        assertEquals("请去比赛详情页面右上角进行投屏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingAMatchShowsItsCardSavesItAndReportsTheShare() {
        Session.login("13800000001");
        click(details("10").findViewById(R.id.iv_share));
        Activity card = Host.current();
        assertEquals("阿森纳 VS 利物浦", str(card, R.id.tv_header_title));
        assertEquals("阿森纳", str(card, R.id.tv_host_name));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_QRcode)).getDrawable());
        click(card.findViewById(R.id.tv_save));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_saveImage));
        assertEquals("保存成功,前往相册查看", ShadowToast.getTextOfLatestToast());
        // The saved card lands in the app file path under a name ending match_share.jpg, and must
        // not be empty.
        File[] saved = new File(FileUtils.INSTANCE.getAppFilePath()).listFiles((d, n) -> n.endsWith("match_share.jpg"));
        assertTrue(saved.length == 1 && saved[0].length() > 0);
        int before = AppRunner.server.shares();
        click(card.findViewById(R.id.tv_save));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.ll_wechat));
        // A share through the sheet is reported to the server, which counts it, and the sheet is
        // dismissed.
        until(() -> AppRunner.server.shares() == before + 1, 5000);
        assertFalse(sheet.isShowing());
        click(card.findViewById(R.id.iv_back));
        assertTrue(card.isFinishing());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void scoreRowsShowTheirOwnCardAndCornerCountsWhenReboundAndNoneWithoutAScore() {
        Activity a = main();
        MatchScoreAdapter adapter = new MatchScoreAdapter();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        // The template takes match id, status and host score array. Every row shares score 1-0 and
        // the same guest array.
        String row = "{\"match_id\":\"%s\",\"event_name\":\"英超\",\"match_time\":\"2030-01-01 20:00:00\",\"match_status\":%s,\"score\":\"1-0\","
                + "\"host_team_score\":\"[%s]\",\"guest_team_score\":\"[0,0,0,3,4,0]\"}";
        Gson gson = new Gson();
        // Rows 5, 6 and 7 have status 2, 4 and 1. Row 7's host array is all zeros.
        adapter.setNewData(new ArrayList<>(Arrays.asList(gson.fromJson(String.format(row, 5, 2, "1,0,1,2,7,0"), MatchSocoreList.DataItem.class),
                gson.fromJson(String.format(row, 6, 4, "2,1,0,5,3,0"), MatchSocoreList.DataItem.class),
                gson.fromJson(String.format(row, 7, 1, "0,0,0,0,0,0"), MatchSocoreList.DataItem.class))));
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        // Binding 0, 1, 0, 1, 0 on one holder ends on row 0. Its counts must come from row 0's
        // array, not be left over from row 1's.
        for (int position : new int[]{0, 1, 0, 1, 0}) adapter.bindViewHolder(holder, position); // one holder, rows scrolled by
        View shown = holder.itemView;
        assertEquals(Arrays.asList("1", "2", "7"), Arrays.asList(str(shown, R.id.tv_host_redcard), str(shown, R.id.tv_host_yellowcard),
                str(shown, R.id.tv_host_corner_number)));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_host_tag).getVisibility());
        // Row 7, with status 1, hides both tag rows and shows VS, though its score field holds
        // 1-0.
        adapter.bindViewHolder(holder, 2);
        assertTrue(shown.findViewById(R.id.ll_host_tag).getVisibility() != View.VISIBLE);
        assertTrue(shown.findViewById(R.id.ll_guest_tag).getVisibility() != View.VISIBLE);
        assertEquals("VS", str(shown, R.id.tv_score));
    }

    @Test
    public void chatSendIsRefusedWhenEmptyMutedOrTooSoonButNotAfterOtherTaps() {
        Session.login("13800000005"); // barred from the chat rooms
        Activity a = details("10");
        until(() -> a.findViewById(R.id.rl_comment).getVisibility() == View.VISIBLE, 5000);
        EditText input = a.findViewById(R.id.et_content);
        // An empty input is refused first, before the ban is checked.
        click(a.findViewById(R.id.tv_send));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("你好");
        click(a.findViewById(R.id.tv_send));
        assertEquals("你被禁止发言", ShadowToast.getTextOfLatestToast());
        Session.login("13800000001");
        pager(a).setCurrentItem(2);
        Host.run(500);
        // The odds menu tap sets the general click time just before the send. The send must still
        // go through, since sending is guarded by its own timestamp.
        click(item(text(frag(MatchDataAnalysisFragment.class, null).requireView(), "欧赔"))); // a guarded tap just before
        pager(a).setCurrentItem(0);
        click(a.findViewById(R.id.tv_send));
        // A send that went through clears the input.
        until(() -> input.getText().length() == 0, 5000);
        input.setText("再来一句");
        click(a.findViewById(R.id.tv_send));
        // A second send within the wait is refused. The seconds left read 29 or 30 depending on
        // the time passed, and the input is kept.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("还需等待(29|30)秒，才能继续发言"));
        assertEquals("再来一句", input.getText().toString());
    }

    @Test
    public void chatPageWithoutItsViewTakesTheFirstJoinsAnswerAndNewLines() {
        Session.login("13800000001");
        Activity a = details("10");
        until(() -> a.findViewById(R.id.rl_comment).getVisibility() == View.VISIBLE, 5000);
        ChatRoomFragment chat = frag(ChatRoomFragment.class, null);
        RongUtils.INSTANCE.setFirstLoadChatRoom(true); // taken as the first join of the process
        chat.joinChatRoom("10");
        chat.getParentFragmentManager().beginTransaction().detach(chat).commitNow(); // its view goes before the answer
        Host.run(2000);
        // After the answer arrives, the first-join flag is cleared even though the page has no
        // view.
        assertFalse(RongUtils.INSTANCE.getFirstLoadChatRoom());
        ChatRoomBean line = new ChatRoomBean();
        line.setContent("好球");
        ChatRerecordEvent lines = new ChatRerecordEvent();
        lines.setMDatas(new ArrayList<>(List.of(line)));
        int shown = chat.getMAdapter().getData().size();
        chat.ChatRerecordEvent(lines); // as EventBus hands it over (EventBus would only log a failure)
        // A new line is added to the adapter although the fragment is detached.
        assertEquals(shown + 1, chat.getMAdapter().getData().size());
    }

    @Test
    public void paidReplayAndCastingAreRefusedWhenBeansAreShort() {
        Session.login("13800000005"); // 0 beans
        Activity a = details("1");
        click(a.findViewById(R.id.tv_playhint));
        until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("球豆余额不足，当前余额0球豆，需要10球豆", ShadowToast.getTextOfLatestToast());
        // With too few beans, nothing is handed to the player, so its url stays empty.
        assertEquals("", ((LiveDetailsVideoView) a.findViewById(R.id.video_view)).getUrl());
        click(a.findViewById(R.id.video_view).findViewById(R.id.iv_touping));
        Activity cast = Host.current();
        Host.run(2000);
        // With no beans, the cast screen lists no devices after two seconds.
        assertEquals(0, ((ViewGroup) cast.findViewById(R.id.ll_item)).getChildCount());
    }

    @Test
    public void matchPagesWithoutDataSayWhy() {
        Activity a = details("12"); // no line-up, no odds
        pager(a).setCurrentItem(1);
        View lineup = frag(LineupFragment.class, null).requireView();
        // The line-up page hides rl_lineup and shows its no-data message instead.
        until(() -> lineup.findViewById(R.id.rl_lineup).getVisibility() != View.VISIBLE, 5000);
        assertNotNull(text(lineup, "当前比赛还没有阵容数据哦"));
        pager(a).setCurrentItem(2);
        MatchDataAnalysisFragment odds = frag(MatchDataAnalysisFragment.class, null);
        // The odds page reports its empty state through the data adapter's empty view.
        until(() -> "比赛还没有指数数据收纳".equals(emptyText(odds.getMDataAdapter())), 5000);
    }

    // ---------------------------------------------------------------- helpers

    static class Noop extends RongIMClient.OperationCallback {
        /**
         * Results of the fan's join are ignored; the test only needs the join requested.
         */
        public void onSuccess() { }
        public void onError(RongIMClient.ErrorCode errorCode) { }
    }

    /** The app started as on a later launch, on tab 赛事 with the schedule loaded. */
    private static Activity main() {
        // The same later-start setup as the start tests: storing false under the first-load key
        // skips the guide.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        Host.launch();
        until(() -> frag(SoccerMatchFragment.class, "全部") != null && !frag(SoccerMatchFragment.class, "全部").getMDatas().isEmpty(), 10_000);
        return Host.current();
    }

    /** The match screen opened with the intent ArouterUtils.toMatchDetails builds, its details loaded. */
    private static Activity details(String matchId) {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivity.class).putExtra("matchId", matchId));
        // getMDetails is null until the match details arrive. The extra 300 ms lets the pages bind
        // them.
        until(() -> ((MatchDetailsActivity) Host.current()).getMDetails() != null, 10_000);
        Host.run(300);
        return Host.current();
    }

    /**
     * Always sends to chat room 10 as a text line named 路人, whichever client sends it, then gives
     * delivery 200 ms.
     */
    private static void say(RongIMClient who, String text) {
        TextMessage m = TextMessage.obtain(text);
        m.setExtra("{\"name\":\"路人\"}");
        who.sendMessage(Message.obtain("10", Conversation.ConversationType.CHATROOM, m), null, null, null);
        Host.run(200);
    }

    private static void click(View v) {
        // performClick returns false when no listener is set, so a tap on a dead view fails here
        // instead of later.
        assertTrue(v.performClick());
        Host.run(300);
    }

    private static View screen() {
        return Host.current().getWindow().getDecorView();
    }

    private static String str(Activity a, int id) {
        return str(a.getWindow().getDecorView(), id);
    }

    private static String str(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        // Adds whole days in milliseconds to now and formats the date. For example, offset -1
        // subtracts 86,400,000 ms and gives yesterday's yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    /**
     * Breadth-first over fragment managers, from the current activity down through each added
     * fragment's children. Returns the first visible fragment of the type whose eventname argument
     * matches when a name is given. Returns null if the front activity has no fragment manager or
     * nothing matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T frag(Class<T> type, String eventName) {
        if (!(Host.current() instanceof FragmentActivity)) return null;
        ArrayDeque<FragmentManager> managers = new ArrayDeque<>();
        managers.add(((FragmentActivity) Host.current()).getSupportFragmentManager());
        while (!managers.isEmpty()) {
            for (Fragment f : managers.poll().getFragments()) {
                if (type.isInstance(f) && f.isVisible() && (eventName == null || eventName.equals(f.requireArguments().getString("eventname")))) return (T) f;
                if (f.isAdded()) managers.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    private static ViewPager pager(Fragment f) {
        // Climbs from the fragment's view to its nearest ViewPager ancestor. An ancestor must
        // exist, or the climb fails at the root.
        View v = f.requireView();
        while (!(v instanceof ViewPager)) v = (View) v.getParent();
        return (ViewPager) v;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.view_pager);
    }

    @SuppressWarnings("unchecked")
    private static List<MatchSocoreList.DataItem> scores(Fragment f) {
        // The list adapter's own data list, so later loads show up in a reference held by a test.
        return ((BaseQuickAdapter<MatchSocoreList.DataItem, ?>) ((RecyclerView) f.requireView().findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    /** The row at an adapter position, scrolled into view. */
    private static View row(Fragment f, int position) {
        RecyclerView list = f.requireView().findViewById(R.id.rv_list);
        // Scrolling and letting layout run first makes the holder for that position exist before
        // it is looked up.
        list.scrollToPosition(position);
        Host.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String emptyText(Fragment f) {
        return emptyText((BaseQuickAdapter<?, ?>) ((RecyclerView) f.requireView().findViewById(R.id.rv_list)).getAdapter());
    }

    private static String emptyText(BaseQuickAdapter<?, ?> adapter) {
        // Returns null when the empty view, or its empty_text label, is not visible.
        View shown = first(adapter.getEmptyView(), v -> v.getId() == R.id.empty_text);
        return shown == null ? null : ((TextView) shown).getText().toString();
    }

    private static boolean has(List<ChatRoomBean> lines, String name, String content) {
        // A line matches only when both the sender name and the content are equal.
        return lines.stream().anyMatch(l -> name.equals(l.getName()) && content.equals(l.getContent()));
    }

    private static List<String> cells(View row) {
        // The four cells in table order: company name, then the three values.
        return Arrays.asList(str(row, R.id.tv_index1), str(row, R.id.tv_first_data_index1), str(row, R.id.tv_first_data_index2),
                str(row, R.id.tv_first_data_index3));
    }

    private static View text(View root, String text) {
        // Matches the whole text exactly, not a part of it.
        return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The list row holding a view. */
    private static View item(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Stops at the direct child of the RecyclerView, the row view that takes item clicks.
        return v;
    }

    /** The first visible view that matches. */
    private static View first(View root, java.util.function.Predicate<View> p) {
        // Searches depth-first in child order. A hidden view returns null without visiting its
        // children, and a visible match returns itself.
        if (root.getVisibility() != View.VISIBLE || p.test(root)) return root.getVisibility() == View.VISIBLE ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }
}
