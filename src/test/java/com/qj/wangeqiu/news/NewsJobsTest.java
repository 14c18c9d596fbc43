/*
 * Robolectric tests under AppRunner drive the news tab end to end. Each test opens screens through
 * Host, taps views as a user would, lets Host run for set times or until a condition holds, and
 * then checks lists, texts, started intents, dialogs, toasts and stored values. openNewsTab stores
 * the HomeFragment in the field home, which channel and several tests then read, so channel must
 * come after openNewsTab. Before each test the user is logged out, and after each test every
 * activity Host reports as current is finished. Tests that need an account call Session.login with
 * a phone number first.
 */
package com.qj.wangeqiu.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.basiclib.utils.DateUtil;
import com.kotlin.basiclib.utils.FileCacheManager;
import com.kotlin.basiclib.utils.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.Session;
import com.qj.wangeqiu.api.ApiManager;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.main.UserManager;
import com.qj.wangeqiu.model.news.NewsCommentListBean;
import com.qj.wangeqiu.model.news.NewsLists;
import com.qj.wangeqiu.ui.main.activity.DataWebViewActivity;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.main.activity.WebViewActivity;
import com.qj.wangeqiu.ui.main.fragment.HomeFragment;
import com.qj.wangeqiu.ui.news.activity.*;
import com.qj.wangeqiu.ui.widget.customview.DetailsVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kotlin.Unit;

/** Tab 球讯: channels and their lists, articles, videos, comments and replies, search, web pages. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a common phone screen: the reply sheet needs room below its header
public class NewsJobsTest {
    /**
     * Set only by openNewsTab. channel and the search-button taps dereference it, so a test that
     * skips openNewsTab must not use them.
     */
    private HomeFragment home;

    @Before
    public void loggedOut() {
        // Every test starts logged out. The tests that need an account log in again through
        // Session.login before opening any screen.
        UserManager.INSTANCE.clearUserInfo();
    }

    @After
    public void closeAll() {
        // Finishes the current activity and lets Host run 50 ms so the one below becomes current.
        // This repeats until Host.current() is null, so no screen stays open into the next test.
        for (Activity a; (a = Host.current()) != null; Host.run(50)) a.finish();
    }

    // ------------------------------------------------------------------ helpers

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits up to 5000 ms for an activity of cls to be on top. It then runs 1500 ms more so that
     * the screen's first loads have answered before the caller reads its views.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T top(Class<T> cls) {
        Host.until(() -> cls.isInstance(Host.current()), 5000);
        Host.run(1500);
        return (T) Host.current();
    }

    /**
     * Scrolls first so the holder at that position is laid out. findViewHolderForAdapterPosition
     * gives null for rows that are not laid out, and the itemView access would then throw.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Host.run(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call takes one intent off the shadow application's record of started activities, so
     * successive calls see successive starts. A test must read each start it wants to check before
     * a later start pushes past it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the first item of the primary clip. This throws if nothing has been copied yet.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** From the program's start to tab 球讯 of MainActivity. */
    private HomeFragment openNewsTab() {
        // Stored before Host.launch so that the start reads it. top then waits for MainActivity
        // rather than for any earlier screen.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        Host.launch();
        MainActivity main = top(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // The second tab (index 1) was tapped. Waiting 2000 ms lets its channels load before the
        // fragment is read.
        Host.run(2000);
        // The tab's fragment is registered under its index as a string tag, so "1" matches
        // getChildAt(1) above.
        return home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    /** Taps a channel title and returns its list. */
    private RecyclerView channel(String title) {
        // Finds the view showing the title inside magicIndicator and taps it. The 2000 ms run lets
        // that page's list load.
        Host.withText(home.getView().findViewById(R.id.magicIndicator), title).performClick();
        Host.run(2000);
        // Page fragments sit at the same index as their titles. An unknown title gives indexOf -1,
        // and get(-1) throws.
        Fragment page = home.getMFragments().get(home.getMTitles().indexOf(title));
        return page.getView().findViewById(R.id.recycler_view);
    }

    private static Activity openArticle(String id) {
        // The article id travels as the string extra "id", which is also how the video test opens
        // VideoDetailsActivity.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("id", id));
        return top(NewsDetailsActivity.class);
    }

    private static void postComment(String mediumId, String text, String parentId) {
        // A one-element array serves as a flag the callback can set, because a captured local must
        // be effectively final.
        boolean[] done = {false};
        // Top-level comments pass "0" as parentId, and replies pass the parent comment's id. The
        // callback returns Unit.INSTANCE because it implements a Kotlin function type, and its
        // assertion fails the test on any code other than 200.
        ApiManager.INSTANCE.postCommentNews(mediumId, text, parentId, "0", (code, msg, any) -> {
            assertEquals(200, code.intValue());
            done[0] = true;
            return Unit.INSTANCE;
        });
        // Blocks for up to 5000 ms so that the comment exists on the server before the caller
        // opens a screen.
        Host.until(() -> done[0], 5000);
    }

    private static void search(Activity a, String word) {
        try {
            Thread.sleep(1300); // the search button ignores taps within 1.2 s of wall-clock time
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((EditText) a.findViewById(R.id.et_search)).setText(word);
        // The 1.3 s sleep above lets this tap through. The 1500 ms run afterwards lets the results
        // load.
        a.findViewById(R.id.tv_search).performClick();
        Host.run(1500);
    }

    // ------------------------------------------------------------------ 1. channels

    @Test
    public void newsTabShowsFixedAndServerChannelsAndOpensSearch() {
        openNewsTab();
        // Besides the two fixed titles, these channels come from the server, unlike the next test,
        // where the menu comes from the file cache.
        assertEquals(List.of("热门", "视频", "英超", "西甲", "中超", "国际", "德甲"), home.getMTitles());
        home.getView().findViewById(R.id.iv_search).performClick();
        top(SearchActivity.class);
    }

    @Test
    public void storedChannelsShowFirstThenEmptyAndErrorViews() {
        // Writes a channel menu in the server's JSON shape under NEWSMENU before launch.
        // openNewsTab therefore builds its titles from these two entries: 德甲 and 法甲 after 热门 and
        // 视频.
        FileCacheManager.INSTANCE.writeStrToCache("{\"status\":200,\"message\":\"\",\"result\":[{\"id\":\"5\",\"sort_name\":\"德甲\"},"
                + "{\"id\":\"9\",\"sort_name\":\"法甲\"}]}", CacheKey.INSTANCE.getNEWSMENU(), -1);
        openNewsTab();
        assertEquals(List.of("热门", "视频", "德甲", "法甲"), home.getMTitles());
        assertNotNull(Host.withText(channel("德甲"), "当前没有相关内容。"));   // a column without articles
        RecyclerView gone = channel("法甲");                          // a column the server no longer has
        // The no-content text is absent here, yet empty_layout is visible, so this page shows a
        // different empty state from the one for 德甲.
        assertNull(Host.withText(gone, "当前没有相关内容。"));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.empty_layout).getVisibility());
    }

    // ------------------------------------------------------------------ 2. a channel's list

    @Test
    public void hotChannelPagesToTheEndRefreshesAndOpensAnArticle() {
        openNewsTab();
        RecyclerView list = channel("热门");
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        assertEquals(2 + 10, list.getAdapter().getItemCount()); // banner row, recommended matches, page 1
        // Pages 2 and 3 add 10 rows and then 5 rows: 12 → 22 → 27.
        for (int expected : new int[]{22, 27}) {
            assertTrue(refresh.autoLoadMore());
            Host.run(1000);
            assertEquals(expected, list.getAdapter().getItemCount());
        }
        assertTrue(refresh.autoLoadMore()); // an empty page 4 ends the list
        Host.run(1000);
        // Once the empty page has arrived, autoLoadMore returns false, so no further page is asked
        // for.
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        Host.run(1500);
        // A refresh goes back to page 1, leaving the 2 header rows plus 10 articles: 12 rows.
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 2 is the first article after the banner and match rows. Its title is read before the
        // tap so it can be compared with the details screen's title.
        String title = ((TextView) row(list, 2).findViewById(R.id.tv_title)).getText().toString();
        row(list, 2).performClick();
        assertEquals(title, text(top(NewsDetailsActivity.class), R.id.tv_title));
    }

    @Test
    public void hotChannelAsksForAFailedPageAgain() {
        openNewsTab();
        RecyclerView list = channel("热门");
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // The load-more runs inside Host.unreachable. With the count still 12 afterwards, the
        // failed page added nothing.
        Host.unreachable(() -> {
            assertTrue(refresh.autoLoadMore());
            Host.run(1000);
        });
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        Host.run(1000);
        // The retry brings 22 rows, the same as page 2 in the previous test, so the failed attempt
        // did not move the list on to page 3.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void bannerTapOpensByItsType() {
        openNewsTab();
        // Row 0 holds the banner. Its first child is taken as the ViewPager that holds the pages.
        ViewGroup banner = (ViewGroup) row(channel("热门"), 0).findViewById(R.id.homeBanner);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) banner.getChildAt(0);
        // Each entry lists a banner title, the expected activity class name suffix, the extra's
        // key, and the expected end of that extra's value.
        String[][] expect = {{"曼城力克阿森纳", "NewsDetailsActivity", "id", "1"}, {"国家德比集锦", "VideoDetailsActivity", "id", "102"},
                {"邀请好友得球豆", "WebViewActivity", "url", "/h5/invite"}, {"红单达人的稳胆推荐", "PlanDetailsActivity", "id", "1"},
                {"直播：阿森纳 VS 利物浦", "MatchDetailsActivity", "matchId", "10"}};
        for (int i = 0; i < expect.length; i++) {
            // Switches without smooth scrolling. The 100 ms run lets the page lay out before its
            // text is searched.
            pager.setCurrentItem(i, false);
            Host.run(100);
            View title = Host.withText(pager, expect[i][0]);
            while (title.getParent() != pager) title = (View) title.getParent();
            title.performClick();
            Intent started = nextStarted();
            assertTrue(started.getComponent().getClassName().endsWith(expect[i][1]));
            // endsWith leaves room for a prefix, for example a host before "/h5/invite".
            assertTrue(started.getStringExtra(expect[i][2]).endsWith(expect[i][3]));
        }
    }

    @Test
    public void bookingAMatchFromTheRecommendedStrip() {
        Session.login("13800000005");
        openNewsTab();
        RecyclerView strip = row(channel("热门"), 1).findViewById(R.id.rv_list);
        TextView status = null;
        // Scans the strip from row 0 until one reads 预约. If none does, row gets a null holder past
        // the end and throws.
        for (int i = 0; status == null; i++) {
            TextView s = row(strip, i).findViewById(R.id.tv_match_status);
            if ("预约".equals(s.getText().toString())) status = s;
        }
        status.performClick();
        Host.run(1000);
        assertEquals("已预约", status.getText().toString());
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // A second tap on the same view cancels the booking, and the text goes back to 预约.
        status.performClick();
        Host.run(1000);
        assertEquals("预约", status.getText().toString());
    }

    // ------------------------------------------------------------------ 3. an article

    @Test
    public void readAnArticleWithCleanedContentAndItsComments() {
        Activity a = openArticle("1");
        assertEquals("曼城主场2比1力克阿森纳，继续领跑积分榜", text(a, R.id.tv_title));
        assertEquals("新浪体育", text(a, R.id.tv_auther));
        assertTrue(text(a, R.id.tv_readnumber).startsWith("阅读 1"));
        // The shadow keeps the HTML last passed to loadDataWithBaseURL. That HTML is checked for
        // the body text, the width attribute and an image name.
        String html = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("曼城凭借下半场") && html.contains("width=\"100%\"") && html.contains("news_1_3.jpg"));
        RecyclerView comments = a.findViewById(R.id.rv_comment);
        // The total is parsed from the header after the prefix "全部评论 " is stripped.
        int total = Integer.parseInt(text(a, R.id.tv_hotcomment).replace("全部评论 ", ""));
        // The list holds at most a first page of 10. For example, a total of 14 gives 10 rows and
        // a total of 3 gives 3 rows.
        assertEquals(Math.min(total, 10), comments.getAdapter().getItemCount());
        assertTrue(total >= 2);
        row(comments, 0).findViewById(R.id.iv_userphoto).performClick(); // a commenter's avatar opens their page
        Intent page = nextStarted();
        assertTrue(page.getComponent().getClassName().endsWith("PersonalActivity"));
        assertFalse(page.getStringExtra("userId").isEmpty());
    }

    @Test
    public void articleLikeAndFavouriteAreKeptOnTheServer() {
        Session.login("13800000002");
        Activity a = openArticle("2");
        // The starting states are recorded rather than assumed, so the checks hold whatever this
        // account's state was before.
        boolean liked = a.findViewById(R.id.iv_praise).isSelected(), saved = a.findViewById(R.id.iv_collection).isSelected();
        a.findViewById(R.id.ll_praise).performClick();
        a.findViewById(R.id.rl_collection).performClick();
        // 2000 ms lets both requests answer before the screen is finished and read back.
        Host.run(2000);
        a.finish();
        a = openArticle("2"); // read back from the server
        assertEquals(!liked, a.findViewById(R.id.iv_praise).isSelected());
        assertEquals(!saved, a.findViewById(R.id.iv_collection).isSelected());
        a.findViewById(R.id.ll_praise).performClick(); // the next tap undoes the like
        Host.run(2000);
        a.finish();
        a = openArticle("2");
        assertEquals(liked, a.findViewById(R.id.iv_praise).isSelected());
        // Only the like was tapped a second time, so the favourite stays toggled.
        assertEquals(!saved, a.findViewById(R.id.iv_collection).isSelected());
    }

    @Test
    public void articleShareSheetCopiesSharesReportsAndThirdArticleOffersMain() {
        openArticle("5");
        openArticle("6");
        // Articles 5 and 6 are opened first, so article 7 is the third one in a row. By the test's
        // name, only the third article shows tv_tomain.
        Activity a = openArticle("7");
        a.findViewById(R.id.iv_right).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_copy_link).performClick();
        assertTrue(clipboard().endsWith("news.html?id=7"));
        a.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_more).performClick();
        // "More" starts a chooser. Its EXTRA_INTENT holds the send intent, whose text carries the
        // article title.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("曼联3比1逆转热刺"));
        a.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        // Tapping report replaces the share sheet with a dialog that has tv_submit.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_tomain).getVisibility());
        a.findViewById(R.id.tv_tomain).performClick();
        top(MainActivity.class);
    }

    // ------------------------------------------------------------------ 4. comments and replies

    @Test
    public void commentOnAnArticleKeepsTheDraftAndRefusesEmptyText() {
        Session.login("13800000003");
        Activity a = openArticle("3");
        a.findViewById(R.id.rl_to_comment).performClick();
        Activity box = top(CommentNewsActivity.class);
        // Sending with an empty box only toasts and stays on this screen.
        box.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.edit_content)).setText("海港的防守");
        box.findViewById(R.id.v_exit).performClick(); // leaves without sending
        Host.run(500);
        a.findViewById(R.id.rl_to_comment).performClick();
        box = top(CommentNewsActivity.class);
        // The draft typed before leaving comes back when the box reopens.
        assertEquals("海港的防守", text(box, R.id.edit_content));
        ((EditText) box.findViewById(R.id.edit_content)).append("很稳");
        box.findViewById(R.id.tv_send).performClick();
        top(NewsDetailsActivity.class);
        // This account's comment is the only one on article 3 here, so the header reads 1.
        assertEquals("全部评论 1", text(a, R.id.tv_hotcomment));
        assertEquals("海港的防守很稳", text(a, R.id.tv_comment_content));
        // After a successful send, the stored draft under CACHECOMMENTKEY is empty.
        assertEquals("", SpUtil.INSTANCE.getString(CacheKey.INSTANCE.getCACHECOMMENTKEY(), ""));
    }

    @Test
    public void repliesToACommentArePagedAndCanBeAnswered() {
        Session.login("13800000004");
        // The comment is posted through ApiManager directly, so it exists before the article
        // opens.
        postComment("4", "利物浦打得好", "0");
        Activity a = openArticle("4");
        RecyclerView comments = a.findViewById(R.id.rv_comment);
        // Reads the id of the first comment from the BaseQuickAdapter's data. That id is the
        // parent for the replies below.
        String parent = ((NewsCommentListBean.DataItem) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().get(0)).getId();
        // Eleven replies are one more than a page of 10, so the list needs a second page.
        for (int i = 1; i <= 11; i++) postComment("4", "回复" + i, parent);
        row(comments, 0).performClick();
        Activity reply = top(CommentNewsReplyActivity.class);
        assertEquals("利物浦打得好", text(reply, R.id.tv_comment_content));
        RecyclerView replies = reply.findViewById(R.id.rv_comment);
        assertEquals(10, replies.getAdapter().getItemCount());
        assertTrue(((SmartRefreshLayout) reply.findViewById(R.id.refresh_layout)).autoLoadMore());
        Host.run(1000);
        assertEquals(11, replies.getAdapter().getItemCount()); // page 2 shows
        ((EditText) reply.findViewById(R.id.edit_content)).setText("同意");
        reply.findViewById(R.id.tv_send).performClick();
        Host.run(1500);
        // 11 replies plus the one just sent gives 12.
        assertEquals("全部评论 12", text(reply, R.id.tv_all_comment_title));
        // The new reply shows at the top of the list, at row 0.
        assertEquals("同意", ((TextView) row(replies, 0).findViewById(R.id.tv_comment_content)).getText().toString());
    }

    // ------------------------------------------------------------------ 5. a video

    @Test
    public void watchAVideoFromTheVideoTabAndKeepItsLike() {
        Session.login("13800000001");
        openNewsTab();
        RecyclerView list = channel("视频");
        // The first data item wraps a NewsLists.DataItem in a HomeBean. Its title, video path and
        // id are checked against the details screen.
        NewsLists.DataItem item = (NewsLists.DataItem) ((com.qj.wangeqiu.model.main.HomeBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getNewsBean();
        row(list, 0).performClick();
        Activity v = top(VideoDetailsActivity.class);
        assertEquals(item.getTitle(), text(v, R.id.tv_title));
        DetailsVideoView player = v.findViewById(R.id.video_view);
        assertEquals(item.getVideo_path(), player.getUrl());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        v.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy_link).performClick();
        assertTrue(clipboard().endsWith("video.html?id=" + item.getId()));
        boolean liked = v.findViewById(R.id.iv_praise).isSelected(), saved = v.findViewById(R.id.iv_collection).isSelected();
        v.findViewById(R.id.ll_praise).performClick();
        v.findViewById(R.id.rl_collection).performClick();
        Host.run(2000);
        v.finish();
        // Reopens with the same id so that the like and favourite states are read back from the
        // server.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", item.getId()));
        v = top(VideoDetailsActivity.class);
        assertEquals(!liked, v.findViewById(R.id.iv_praise).isSelected());
        assertEquals(!saved, v.findViewById(R.id.iv_collection).isSelected());
    }

    // ------------------------------------------------------------------ 6. search

    @Test
    public void searchShowsHotWordsPagesResultsAndOpensAnArticle() {
        openNewsTab();
        home.getView().findViewById(R.id.iv_search).performClick();
        Activity s = top(SearchActivity.class);
        RecyclerView hot = s.findViewById(R.id.rv_hot);
        assertEquals(8, hot.getAdapter().getItemCount());
        row(hot, 0).performClick(); // 曼城
        Host.run(1500);
        RecyclerView results = s.findViewById(R.id.fl_searchfragment).findViewById(R.id.recycler_view);
        // The hot word gives two results.
        assertEquals(2, results.getAdapter().getItemCount());
        search(s, "比"); // a new word while the results show
        assertEquals(10, results.getAdapter().getItemCount());
        // The history now holds both words searched: the hot word and 比.
        assertEquals(2, ((RecyclerView) s.findViewById(R.id.rv_histroy)).getAdapter().getItemCount());
        assertTrue(((SmartRefreshLayout) results.getParent()).autoLoadMore());
        Host.run(1000);
        // Page 2 adds 2 rows: 10 → 12.
        assertEquals(12, results.getAdapter().getItemCount());
        // Row 11 is the last one, loaded with page 2.
        String title = ((TextView) row(results, 11).findViewById(R.id.tv_title)).getText().toString();
        row(results, 11).performClick();
        assertEquals(title, text(top(NewsDetailsActivity.class), R.id.tv_title));
    }

    @Test
    public void searchHistoryKeepsTheTenNewestAndDeletesOne() {
        // Seeds the history with one entry in its stored JSON shape.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getSEARCH_LIST_KEY(), "[{\"words\":\"旧词\",\"id\":0}]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        Host.start(open);
        Activity s = top(SearchActivity.class);
        row(s.findViewById(R.id.rv_histroy), 0).findViewById(R.id.iv_delete).performClick();
        // Deleting the only entry hides the whole history block.
        assertEquals(View.GONE, s.findViewById(R.id.ll_history).getVisibility());
        s.finish();
        StringBuilder ten = new StringBuilder("[");
        // Builds 词10 down to 词1, newest first. The comma goes before every entry except the first.
        for (int i = 10; i >= 1; i--) ten.append(i < 10 ? "," : "").append("{\"words\":\"词").append(i).append("\",\"id\":0}");
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getSEARCH_LIST_KEY(), ten.append("]").toString());
        Host.start(open);
        s = top(SearchActivity.class);
        // Searching puts 比 in front. With 11 entries the oldest, 词1, drops off, leaving 比, 词10 …
        // 词2. The two assertions at the end check this.
        search(s, "比");
        s.finish();
        // 100 ms lets the finish complete before the same intent starts again.
        Host.run(100);
        Host.start(open);
        s = top(SearchActivity.class);
        RecyclerView history = s.findViewById(R.id.rv_histroy);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("比", ((TextView) row(history, 0).findViewById(R.id.tv_item_history)).getText().toString());
        assertEquals("词2", ((TextView) row(history, 9).findViewById(R.id.tv_item_history)).getText().toString());
    }

    // ------------------------------------------------------------------ 7. web pages

    @Test
    public void webPagesOpenOtherSitesOutsideTheAppAndArticlesKeepNoFrames() {
        // The test server's base URL comes from the system property api.host. Paths are appended
        // to it directly.
        String base = System.getProperty("api.host");
        for (Class<? extends Activity> page : List.of(WebViewActivity.class, DataWebViewActivity.class)) {
            Host.start(new Intent(RuntimeEnvironment.getApplication(), page).putExtra("url", base + "h5/invite"));
            WebView web = top(page).findViewById(R.id.webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            assertFalse(client.shouldOverrideUrlLoading(web, base + "h5/data"));
            // The same host stays inside the WebView (false). Another host is taken over (true)
            // and handed to an ACTION_VIEW intent, which is read next.
            assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://elsewhere.example/page", browser.getDataString());
        }
        NewsDetailsActivity article = (NewsDetailsActivity) openArticle("1");
        WebView web = article.findViewById(R.id.webview);
        assertFalse(web.getSettings().getAllowFileAccess());
        // resetImgWidth removes the iframe even when it points at the app's own host.
        assertFalse(article.resetImgWidth("<p>a</p><iframe src=\"" + base + "h5/data\"></iframe>").contains("iframe"));
        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves the intent. The next call must therefore return true without throwing for a
        // scheme no app takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://open")); // no app takes it
    }

    @Test
    public void webPagesLoadTheirUrlAndTheDataPageUsesItsCacheAfterTheFirstOpenOfTheDay() {
        String base = System.getProperty("api.host");
        Host.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", base + "h5/invite"));
        assertEquals(base + "h5/invite", shadowOf((WebView) top(WebViewActivity.class).findViewById(R.id.webview)).getLastLoadedUrl());
        Intent data = new Intent(RuntimeEnvironment.getApplication(), DataWebViewActivity.class).putExtra("url", base + "h5/data");
        // The first open of the day loads with LOAD_DEFAULT, and a second open loads with
        // LOAD_CACHE_ELSE_NETWORK. Each open leaves today's date stored under DATEDAY.
        for (int mode : new int[]{WebSettings.LOAD_DEFAULT, WebSettings.LOAD_CACHE_ELSE_NETWORK}) {
            Host.start(data);
            WebView web = top(DataWebViewActivity.class).findViewById(R.id.webview);
            assertEquals(base + "h5/data", shadowOf(web).getLastLoadedUrl());
            assertEquals(mode, web.getSettings().getCacheMode());
            assertEquals(DateUtil.INSTANCE.getCurrentDay(), SpUtil.INSTANCE.getString(CacheKey.INSTANCE.getDATEDAY(), ""));
        }
    }
}
