/*
 * Drives the 我的 pages end to end under Robolectric. Each test logs a user in with Session, opens
 * the main screen with openMine or a page directly, clicks views by id, and then advances time
 * with Host.run or Host.until so that replies and started activities land before it checks texts,
 * list sizes and started intents. tap clicks a view and returns the activity Host.run gives back.
 * fragment, list, adapter and row walk from a ViewPager page down to its RecyclerView and bound
 * rows. call sends one ApiManager request and waits for it, seeding favourites, posts or quiz
 * orders before the screens under test open.
 */
package com.qj.wangeqiu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kotlin.basiclib.utils.FileUtils;
import com.kotlin.basiclib.utils.SpUtil;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.Session;
import com.qj.wangeqiu.api.ApiManager;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.main.UserManager;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.user.fragment.UserFragment;
import com.qj.wangeqiu.ui.widget.customview.TipsEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's pages in 我的, driven from the main screen's fourth tab against the replacement server. */
@RunWith(AppRunner.class)
public class UserPagesJobsTest {

    @Test
    public void userPageShowsProfileTheirPlansAndTopicsAndFollowToggles() {
        // The login must come first, because the follow label is expected to read 已关注 for this
        // viewer; followNeedsLoginAndOwnPageHasNoFollowButton shows that without a login the same
        // button leads to the login page.
        Session.login("13800000004");
        Activity page = userPage("3");
        assertEquals("红单达人", text(page, R.id.tv_name));
        assertEquals("简介: 只推稳胆", text(page, R.id.tv_desc));
        assertEquals("2", text(page, R.id.tv_fans));
        assertEquals("已关注", text(page, R.id.tv_foucs));
        // Page 0 of the view pager holds the user's plans and page 1 their topics; adapter reads
        // the data list of each page's RecyclerView.
        assertEquals(5, adapter(page, 0).getData().size());
        assertEquals(3, adapter(page, 1).getData().size());
        page.findViewById(R.id.focus_layout).performClick();
        // Time is run so that the toggle's server round trip finishes before the label is read
        // again.
        Host.run(1000);
        assertEquals("关注", text(page, R.id.tv_foucs));
    }

    @Test
    public void fansAndFollowsListFollowFromARowAndOpenTheUser() {
        MainActivity main = openMine("13800000001");
        Activity fans = tap(main, R.id.rl_fans);
        RecyclerView rv = fans.findViewById(R.id.rv_list);
        assertEquals(3, rv.getAdapter().getItemCount());
        View cat = row(rv, 0);
        assertEquals("看球的猫", text(cat, R.id.tv_name));
        assertEquals("关注", text(cat, R.id.tv_foucs));
        cat.findViewById(R.id.ll_focus).performClick();
        Host.run(1000);
        assertEquals("已关注", text(cat, R.id.tv_foucs));
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.findViewHolderForAdapterPosition(0), 0); // bound again, as after a scroll
        assertEquals("已关注", text(cat, R.id.tv_foucs));
        // Clicking the row body, not the follow area, opens that user's page.
        cat.performClick();
        Activity page = Host.run(2000);
        assertEquals("看球的猫", text(page, R.id.tv_name));
        page.finish();
        fans.finish();
        // Both pages are closed and time is run so the main screen is in front again before the
        // follows entry is tapped.
        Host.run(500);
        RecyclerView follows = tap(main, R.id.rl_focus).findViewById(R.id.rv_list);
        assertEquals(3, follows.getAdapter().getItemCount());
        assertEquals("已关注", text(row(follows, 0), R.id.tv_foucs));
    }

    @Test
    public void myPostsListOnlyMyPlansAndTopics() {
        Activity mine = tap(openMine("13800000001"), R.id.ll_myput);
        assertEquals(3, adapter(mine, 0).getData().size());
        BaseQuickAdapter<?, ?> topics = adapter(mine, 1);
        assertEquals(4, topics.getData().size());
        // Every topic row must carry userId "1", so the list may hold no topic by anyone else.
        for (Object t : topics.getData()) assertEquals("1", ((com.qj.wangeqiu.model.news.FriendListBean.DataItem) t).getUserId());
    }

    @Test
    public void favouritesListOpenDeleteOneAndClearTheTab() {
        Session.login("13800000005");
        // call waits for each reply, so all three favourites are stored before the page opens; by
        // the counts below, kind "0" (news 2 and 5) lands on page 0 as two rows and kind "1" (102)
        // on page 1.
        call(done -> ApiManager.INSTANCE.newsCollect("2", "0", done));
        call(done -> ApiManager.INSTANCE.newsCollect("5", "0", done));
        call(done -> ApiManager.INSTANCE.newsCollect("102", "1", done));
        // Passing null skips Session.login, so the login made above stays in place.
        Activity favs = tap(openMine(null), R.id.rl_collect);
        RecyclerView news = list(favs, 0);
        assertEquals(2, news.getAdapter().getItemCount());
        RecyclerView.Adapter rows = news.getAdapter(); // one holder scrolled from news 2 (a picture) to news 5 (none)
        // The click below shows that row 1 is news 2, so news 5, collected later, sits at row 0;
        // one holder of view type 0 is bound to 1 and then to 0 to imitate recycling.
        RecyclerView.ViewHolder holder = rows.createViewHolder(news, 0);
        rows.bindViewHolder(holder, 1);
        ImageView cover = holder.itemView.findViewById(R.id.iv_single);
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cover.setImageBitmap(picture); // stands in for the loaded picture
        rows.bindViewHolder(holder, 0);
        // If rebinding to a row with no picture did not replace the bitmap left from the earlier
        // bind, the recycled row would show news 2's picture for news 5.
        assertNotSame(picture, ((RoundedDrawable) cover.getDrawable()).getSourceBitmap()); // the default photo instead
        row(news, 1).performClick();
        // No time is run after the click; the started intent alone shows which page opens and with
        // which id extra.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.qj.wangeqiu.ui.news.activity.NewsDetailsActivity", open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        // A long click asks for confirmation. confirm presses the dialog's ok button and waits for
        // the delete, which leaves one news row.
        row(news, 0).performLongClick();
        confirm();
        assertEquals(1, news.getAdapter().getItemCount());
        ((ViewPager) favs.findViewById(R.id.view_pager)).setCurrentItem(1);
        Host.run(1000);
        assertEquals(1, list(favs, 1).getAdapter().getItemCount());
        // The title bar's right button clears only the current tab. After confirming, page 1 is
        // empty while page 0 keeps its one news row.
        favs.findViewById(R.id.tv_right_title).performClick();
        confirm();
        assertEquals(0, adapter(favs, 1).getData().size());
        assertEquals(1, adapter(favs, 0).getData().size());
    }

    @Test
    public void readingAnArticleAndAPostAddsThemToHistoryWhichClears() {
        Session.login("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // Both detail pages are started with an id extra and given time to load; opening them is
        // what the history pages are expected to record.
        Host.start(new Intent(app, com.qj.wangeqiu.ui.news.activity.NewsDetailsActivity.class).putExtra("id", "3"));
        Host.start(new Intent(app, com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity.class).putExtra("id", "4"));
        Host.run(2000);
        Activity history = tap(openMine(null), R.id.rl_history);
        assertEquals("海港1比0小胜泰山，主场保持不败", text(row(list(history, 0), 0), R.id.tv_title));
        ((ViewPager) history.findViewById(R.id.view_pager)).setCurrentItem(2);
        Host.run(1500);
        assertEquals("#球迷生活#第一次去现场看球，气氛太棒了！", text(row(list(history, 2), 0), R.id.tv_title));
        history.findViewById(R.id.tv_right_title).performClick();
        confirm();
        assertEquals(0, adapter(history, 2).getData().size());
        assertEquals(1, adapter(history, 0).getData().size());
    }

    @Test
    public void readingAMessageClearsItsDotAndLowersTheCounts() {
        MainActivity main = openMine("13800000001");
        // The tab shows 6 unread in total. Reading one message must lower this to 5 and the first
        // category's count from 2 to 1.
        assertEquals("6", text(main, R.id.tv_notice_number));
        Activity types = tap(main, R.id.tv_notice);
        RecyclerView sorts = types.findViewById(R.id.rv_list);
        assertEquals("2", text(row(sorts, 0), R.id.tv_notice_number));
        row(sorts, 0).performClick();
        Activity list = Host.run(1500);
        View first = row(list.findViewById(R.id.rv_list), 0);
        // The unread dot of the first message is visible before it is opened and must be gone once
        // the details page has shown it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_read).getVisibility());
        first.performClick();
        Activity details = Host.run(1500);
        assertEquals("社区规范更新", text(details, R.id.tv_title));
        assertEquals("请文明发言，共同维护良好的社区环境。", text(details, R.id.tv_content));
        assertEquals(View.GONE, row(list.findViewById(R.id.rv_list), 0).findViewById(R.id.iv_read).getVisibility());
        details.finish();
        list.finish();
        // Closing details and list and then running time lets the category page refresh its count
        // before the check; the same is done for the main screen after the category page closes.
        Host.run(1500);
        assertEquals("1", text(row(sorts, 0), R.id.tv_notice_number));
        types.finish();
        Host.run(1500);
        assertEquals("5", text(main, R.id.tv_notice_number));
    }

    @Test
    public void feedbackNeedsTextAndCategoryThenSendsWithAPickedImage() throws Exception {
        Activity advice = tap(openMine("13800000001"), R.id.rl_advice);
        // Submitting checks the text before the category, so each toast names only the first rule
        // broken, and the order of these steps matters.
        advice.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TipsEditText) advice.findViewById(R.id.put_edit)).setText("比分刷新太慢");
        advice.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择意见问题分类,以便工作人员快速找到问题", ShadowToast.getTextOfLatestToast());
        Activity categories = tap(advice, R.id.ll_question);
        // Row 2 of the category list gives the name shown next and the id 3 that the sent feedback
        // must carry.
        row(categories.findViewById(R.id.rv_list), 2).performClick();
        Host.run(1000);
        assertEquals("比分数据错误", text(advice, R.id.tv_question));
        // The photo grid is the second child of put_grigphoto. Tapping its first cell starts a
        // picker for a result, which the test answers with an 8x8 PNG it writes into the cache
        // folder.
        RecyclerView grid = (RecyclerView) ((ViewGroup) advice.findViewById(R.id.put_grigphoto)).getChildAt(1);
        row(grid, 0).performClick();
        Intent pick = shadowOf(advice).getNextStartedActivityForResult().intent;
        File image = new File(advice.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is delivered by the test itself as a file Uri, and Host.run then
        // gives the app time to take the image in before submitting.
        shadowOf(advice).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Host.run(2000);
        advice.findViewById(R.id.tv_submit).performClick();
        Host.run(2000);
        assertEquals("感谢您的建议，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // A successful send closes the page.
        assertTrue(advice.isDestroyed());
        String sent = AppRunner.server.lastFeedback();
        // The body must hold category id 3, the typed text and an uploaded file path, which shows
        // the picked image reached the server before the feedback did.
        assertTrue(sent, sent.contains("\"suggestId\":\"3\"") && sent.contains("比分刷新太慢") && sent.contains("/files/upload_"));
    }

    @Test
    public void myBeansShowBalanceLedgerAndTheExplanation() {
        Activity beans = tap(openMine("13800000001"), R.id.ll_score);
        assertEquals("500", text(beans, R.id.tv_soccer_bean));
        RecyclerView ledger = beans.findViewById(R.id.rv_list);
        assertEquals(3, ledger.getAdapter().getItemCount());
        // Row 1 of the ledger is a spending entry, shown with a minus sign and the 颗 unit.
        assertEquals("-10/颗", text(row(ledger, 1), R.id.tv_soccer));
        Activity explain = tap(beans, R.id.iv_right);
        // The explanation is loaded as HTML data, not from a URL, so the WebView shadow's last
        // loadDataWithBaseURL holds it; the width="100%" check proves that sizing was written into
        // the markup.
        String html = shadowOf((WebView) explain.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("球豆说明") && html.contains("width=\"100%\""));
    }

    @Test
    public void quizHistoryListsMyOrdersAndARowOpensTheMatch() {
        Activity quiz = tap(openMine("13800000002"), R.id.ll_mywellet);
        RecyclerView rv = quiz.findViewById(R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.qj.wangeqiu.ui.main.activity.MatchDetailsActivity", open.getComponent().getClassName());
        // The row opens the match details with the row's match id in the matchId extra.
        assertEquals("4", open.getStringExtra("matchId"));
        call(done -> ApiManager.INSTANCE.postMatchWinOrLose("14", "1", "10", done)); // a quiz not yet opened
        ((SmartRefreshLayout) quiz.findViewById(R.id.refresh_layout)).autoRefresh();
        Host.run(1500);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertNull(((ImageView) row(rv, 0).findViewById(R.id.iv_dec)).getDrawable()); // its recycled row shows no result
    }

    @Test
    public void inviteShowsCodeAndQrOfTheShareLinkSavesAndShares() throws Exception {
        Activity invite = tap(openMine("13800000001"), R.id.ll_invite_friend);
        assertEquals("WQ0001", text(invite, R.id.tv_inviteCode));
        // The expected link is the api.host system property plus the download path, with the
        // invite code as share.
        String url = System.getProperty("api.host") + "h5/download?share=WQ0001";
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_QRCode)).getDrawable()).getBitmap();
        // The QR bitmap's pixels are copied into an int array and decoded with ZXing, and the text
        // must equal the share link exactly.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invite.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", text(invite, R.id.tv_save));
        // Exactly one file ending in invite.jpg must exist in the app's file folder after one
        // save.
        assertTrue(new File(FileUtils.INSTANCE.getAppFilePath()).list((d, n) -> n.endsWith("invite.jpg")).length == 1);
        invite.findViewById(R.id.tv_share).performClick();
        // The share button opens a dialog, and its copy-link entry must put text containing the
        // share link on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains(url));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void followNeedsLoginAndOwnPageHasNoFollowButton() {
        // There is no login here, so the page shows the profile, but the follow click starts the
        // password login page instead of following.
        Activity page = userPage("3");
        assertEquals("红单达人", text(page, R.id.tv_name));
        page.findViewById(R.id.focus_layout).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.qj.wangeqiu.ui.user.activity.LoginPasswordActivity", login.getComponent().getClassName());
        // On one's own page, opened from the 我的 header, the follow layout is hidden entirely.
        Activity own = tap(openMine("13800000004"), R.id.rl_userinfo);
        assertEquals("新手阿强", text(own, R.id.tv_name));
        assertEquals(View.GONE, own.findViewById(R.id.focus_layout).getVisibility());
    }

    @Test
    public void listsComeTenAPageAndStopAtTheTotal() {
        Session.login("13800000003");
        // Twelve favourites is one more page than ten. id is copied into a new local on each pass
        // because the lambda may only capture effectively final variables, which i is not.
        for (int i = 1; i <= 12; i++) {
            String id = String.valueOf(i);
            call(done -> ApiManager.INSTANCE.newsCollect(id, "0", done));
        }
        Activity favs = tap(openMine(null), R.id.rl_collect);
        assertEquals(10, adapter(favs, 0).getData().size());
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = fragment(favs, 0).getView().findViewById(R.id.refresh_layout);
        // The first autoLoadMore must start a load; once twelve rows, the total, are shown,
        // another one must not start.
        assertTrue(refresh.autoLoadMore());
        Host.run(1500);
        assertEquals(12, adapter(favs, 0).getData().size());
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void myTopicsAskForAFailedPageAgain() {
        Session.login("13800000002"); // 3 topics, and 8 more make two pages
        for (int i = 1; i <= 8; i++) {
            MultipartBody post = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", "第" + i + "帖").build();
            // Eight new topics by this user bring the total to eleven: ten on the first page and
            // one on the second.
            call(done -> ApiManager.INSTANCE.putTopicContent(post, done));
        }
        Activity mine = tap(openMine(null), R.id.ll_myput);
        assertEquals(10, adapter(mine, 1).getData().size());
        SmartRefreshLayout refresh = fragment(mine, 1).getView().findViewById(R.id.refresh_layout);
        // The load-more inside Host.unreachable is the one that fails. The next load-more must ask
        // for the second page again instead of moving on, which gives eleven rows.
        Host.unreachable(() -> {
            assertTrue(refresh.autoLoadMore());
            Host.run(1000);
        });
        assertTrue(refresh.autoLoadMore());
        Host.run(1500);
        assertEquals(11, adapter(mine, 1).getData().size());
    }

    @Test
    public void signHistoryArrivingAfterTheTabLostItsViewIsDropped() {
        MainActivity main = openMine("13800000001");
        // The 我的 tab's fragment is looked up by tag "3".
        UserFragment tab = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add); // where a failing reply callback ends up (a crash on a device)
        try {
            tab.getSignHistory();
            // commitNow detaches at once, so the tab's view is gone before the sign-history reply
            // arrives.
            main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow(); // before the reply
            Host.run(1500);
        } finally {
            // The global handler is reset even when a step throws, so later tests get RxJava's
            // default error handling back.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing against an empty list makes a failure print every caught error.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void emptyPlanListOffersToPublishOne() {
        Activity mine = tap(openMine("13800000005"), R.id.ll_myput);
        assertEquals(0, adapter(mine, 0).getData().size());
        ((ViewGroup) adapter(mine, 0).getEmptyView()).getChildAt(0).performClick();
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.qj.wangeqiu.ui.news.activity.PublishPlanActivity", publish.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app (a later start: straight to the main screen), logged in as phone if given, on the tab 我的. */
    static MainActivity openMine(String phone) {
        // Saved before Host.launch so that this run counts as a later start.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        if (phone != null) Session.login(phone);
        Host.launch();
        // Waits, up to 10_000, until MainActivity is the current activity, so the cast below does
        // not meet an earlier page.
        Host.until(() -> Host.current() instanceof MainActivity, 10_000);
        MainActivity main = (MainActivity) Host.current();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        Host.run(1500);
        return main;
    }

    static Activity tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Callers use the returned activity as the page the click opened.
        return Host.run(2000);
    }

    static void confirm() {
        // Takes the latest dialog shown, so it must be called right after the action that opened
        // the confirmation.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ok).performClick();
        Host.run(1500);
    }

    /** A user's page, opened with the intent ArouterUtils.toPersonalActivity builds. */
    static Activity userPage(String userId) {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), com.qj.wangeqiu.ui.user.activity.PersonalActivity.class).putExtra("userId", userId));
        return Host.run(2500);
    }

    static Fragment fragment(Activity a, int page) {
        // getView is called on the result, so this works only if getItem returns the fragment
        // already attached to the pager, not a new one.
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter()).getItem(page);
    }

    static RecyclerView list(Activity a, int page) {
        return fragment(a, page).getView().findViewById(R.id.rv_list);
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a, int page) {
        return (BaseQuickAdapter<?, ?>) list(a, page).getAdapter();
    }

    static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and reading
        // itemView from it then throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs one server call as the app makes it and waits for its answer. */
    static void call(java.util.function.Consumer<kotlin.jvm.functions.Function3<Integer, String, Object, kotlin.Unit>> request) {
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] done = {false};
        // Code, message and body are all ignored, so any reply, success or failure, ends the wait.
        request.accept((code, msg, body) -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Blocks until the callback has run, so the next step sees the server state the request
        // made.
        Host.until(() -> done[0], 10_000);
    }
}
