/*
 * Drives the app's topic screens end to end under Robolectric through the AppRunner and Host
 * helpers. Each test opens the hub fragment or a screen, taps views, and lets Host advance time
 * until loaded data appears. It then checks adapter contents, texts, toasts and the intents that
 * were started. The helpers openHub, openPost, newest and settle each block on Host.until, so the
 * assertions that follow them read loaded data rather than an empty first frame. Session.login is
 * called before a screen opens wherever the result depends on who is logged in.
 */
package com.qj.wangeqiu.topic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kotlin.basiclib.utils.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.Session;
import com.qj.wangeqiu.api.ApiManager;
import com.qj.wangeqiu.common.location.PositionEntity;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.model.news.FriendListBean;
import com.qj.wangeqiu.model.news.TopicCommentBean;
import com.qj.wangeqiu.ui.main.activity.ImglookActivity;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.main.activity.TopicDetailsActivity;
import com.qj.wangeqiu.ui.news.activity.*;
import com.qj.wangeqiu.ui.news.fragment.TopicMainFragment;
import com.qj.wangeqiu.ui.user.activity.LoginPasswordActivity;
import com.qj.wangeqiu.ui.user.activity.PersonalActivity;
import com.qj.wangeqiu.ui.user.activity.PoiSearchActivity;
import com.qj.wangeqiu.ui.widget.PhotoViewPager;
import com.qj.wangeqiu.ui.widget.SharePopDialog;
import com.qj.wangeqiu.ui.widget.uploadphoto.UploadImageGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** Topics in 球吧: the hub, all tags, a tag's posts, reading a post, comments and replies, posting; then the rules they rest on. */
@RunWith(AppRunner.class)
public class TopicJobsTest {

    /**
     * Checks the hub's tag strip and feed paging: four tags with only some drawn in the highlight
     * colour, ten feed rows on the first page, then exactly one more page before loading stops.
     */
    @Test
    public void hubShowsFourTagsAndPagesTheFeed() {
        TopicMainFragment hub = openHub();
        List<?> tags = hub.getMTopicAdapter().getData();
        assertEquals(4, tags.size());
        // findViewHolderForAdapterPosition returns a holder only for rows already laid out, so
        // positions 0 and 2 must be on screen in the strip.
        RecyclerView tagList = hub.requireView().findViewById(R.id.rv_topicLable);
        TextView hot = tagList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag);
        TextView plain = tagList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_tag);
        assertEquals("#英超热议#", hot.getText().toString());
        // The first tag must use this colour while the third must not, which proves the colour is
        // chosen per tag and not applied to every row.
        assertEquals(0xFFFE8D06, hot.getCurrentTextColor());
        assertNotEquals(0xFFFE8D06, plain.getCurrentTextColor());

        List<FriendListBean.DataItem> feed = hub.getMFriendListAdapter().getData();
        assertEquals(10, feed.size());
        SmartRefreshLayout refresh = hub.requireView().findViewById(R.id.refresh_layout);
        // autoLoadMore starts fetching the next page and returns true only if load-more was still
        // allowed.
        assertTrue(refresh.autoLoadMore());
        // feed is the adapter's live list, so the condition sees rows added by the second page
        // without re-reading the adapter.
        Host.until(() -> feed.size() > 10, 5000);
        // The second call is refused, because the second page ended the list and load-more is now
        // off.
        assertFalse(refresh.autoLoadMore());

        tapRow(hub.requireView().findViewById(R.id.rv_list), 0);
        TopicDetailsActivity post = (TopicDetailsActivity) Host.run(1500);
        assertEquals(feed.get(0).getId(), post.getMId());
        post.finish();
        // Lets the finished detail screen close so the hub is in front again before its "more"
        // link is clicked.
        Host.run(200);
        hub.requireView().findViewById(R.id.tv_more).performClick();
        assertTrue(Host.run(1000) instanceof AllTopicActivity);
    }

    /**
     * The all-tags screen numbers its six tags. Typing an unknown name shows an add row, which
     * opens the editor prefilled with that tag. Tapping an existing row opens that tag's post
     * list.
     */
    @Test
    public void allTagsOfferATypedTagAndOpenATagsPosts() {
        openHub().requireView().findViewById(R.id.tv_search).performClick();
        Activity all = Host.run(500);
        RecyclerView rows = all.findViewById(R.id.rv_list);
        // Rows arrive asynchronously, so the test waits for exactly six before reading row 0.
        Host.until(() -> adapter(rows).getData().size() == 6, 5000);
        assertEquals("1. #英超热议#", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag)).getText().toString());
        ((TextView) all.findViewById(R.id.et_search)).setText("新话题");
        // Only setting the text is needed for the add row to appear, with no search button press.
        assertEquals(View.VISIBLE, all.findViewById(R.id.rl_add_topic).getVisibility());
        assertEquals("#新话题#", text(all, R.id.tv_newtopic));
        all.findViewById(R.id.rl_add_topic).performClick();
        Activity put = Host.run(1000);
        // put_edit is a compound view, so the tag text is read from its inner tv_content.
        assertEquals("#新话题#", text(put.findViewById(R.id.put_edit), R.id.tv_content));
        put.finish();
        Host.run(200);
        // Row 1 holds the second tag, and its list title must read #西甲风云#.
        tapRow(rows, 1);
        Activity list = Host.run(1500);
        assertEquals("#西甲风云#", text(list, R.id.tv_name));
    }

    /**
     * A tag's post list opens both from a hub tag and from the tag link inside a post's text. Both
     * routes load the same three posts.
     */
    @Test
    public void aTagsPostsOpenFromTheHubAndFromATagInAPost() {
        TopicMainFragment hub = openHub();
        tapRow(hub.requireView().findViewById(R.id.rv_topicLable), 0);
        Activity list = Host.run(500);
        assertEquals("#英超热议#", text(list, R.id.tv_name));
        Host.until(() -> adapter(list.findViewById(R.id.rv_list)).getData().size() == 3, 5000);
        List<?> posts = adapter(list.findViewById(R.id.rv_list)).getData();
        assertEquals("曼联这次逆转真的提气。", ((FriendListBean.DataItem) posts.get(1)).getContentWord());
        // Three posts fit on one page, so the list refuses to load more.
        assertFalse(((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoLoadMore());

        Activity post = openPost("8");
        // The content is a Spanned, and its first ClickableSpan is the tag link. Calling onClick
        // on it with the content view behaves like a tap on the tag.
        android.text.Spanned content = (android.text.Spanned) ((TextView) post.findViewById(R.id.tv_content)).getText();
        content.getSpans(0, content.length(), android.text.style.ClickableSpan.class)[0].onClick(post.findViewById(R.id.tv_content));
        Activity fromPost = Host.run(500);
        assertEquals("#英超热议#", text(fromPost, R.id.tv_name));
        // The list opened from the post must load the same three posts as the list opened from the
        // hub.
        Host.until(() -> adapter(fromPost.findViewById(R.id.rv_list)).getData().size() == 3, 5000);
    }

    /**
     * Logged in as a reader of post 1, this test covers the post's content, the comment header,
     * like and favourite persistence, follow, share, report, the author link and the image viewer.
     */
    @Test
    public void readingAPostShowsItAndLikesFavouritesFollowsSharesReportsAndViewsImages() {
        Session.login("13800000004");
        Activity post = openPost("1");
        assertEquals("球迷小王", text(post, R.id.tv_name));
        assertEquals("#英超热议#曼城这场赢得太漂亮了，下半场换人立竿见影！", text(post, R.id.tv_content));
        ViewGroup grid = post.findViewById(R.id.ngrid_layout);
        assertEquals(2, grid.getChildCount());
        Host.until(() -> adapter(post.findViewById(R.id.rv_comment)).getData().size() >= 2, 5000);
        // The count is taken from the loaded adapter and compared with the header, so three
        // comments must give "全部评论 3".
        int comments = adapter(post.findViewById(R.id.rv_comment)).getData().size();
        assertEquals("确实，换人很关键", comment(post, comments - 1).getCommentWord());
        assertEquals("全部评论 " + comments, text(post, R.id.tv_hotcomment));

        // Liking twice must end unliked. Calling settle after each click waits for the request to
        // land, so the second click acts on the saved state.
        post.findViewById(R.id.ll_praise).performClick();
        settle(post);
        post.findViewById(R.id.ll_praise).performClick();
        settle(post);
        assertFalse(post.findViewById(R.id.iv_praise).isSelected());
        post.findViewById(R.id.rl_collection).performClick();
        settle(post);
        // Reopening loads the detail again, which shows the server kept the un-like and the
        // favourite and that the icons are not merely toggled locally.
        Activity again = openPost("1");
        assertFalse(again.findViewById(R.id.iv_praise).isSelected());
        assertTrue(again.findViewById(R.id.iv_collection).isSelected());

        assertEquals("关注", text(again.findViewById(R.id.foucs_layout), R.id.tv_foucs));
        again.findViewById(R.id.foucs_layout).performClick();
        // The label changes only after the follow request returns, hence the wait.
        Host.until(() -> text(again.findViewById(R.id.foucs_layout), R.id.tv_foucs).equals("已关注"), 5000);

        again.findViewById(R.id.iv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePopDialog);
        // Dismissing the share dialog makes the next getLatestDialog return the report dialog.
        ShadowDialog.getLatestDialog().dismiss();
        again.findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.tv_submit).performClick();
        assertFalse(report.isShowing());
        again.findViewById(R.id.rl_user).performClick();
        // getNextStartedActivity reads the queued intent without Host running it, so the author
        // page is checked by class and userId only.
        Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("userId"));

        ((ViewGroup) again.findViewById(R.id.ngrid_layout)).getChildAt(1).performClick();
        // The second picture was tapped, so the viewer must hold both images and open at index 1.
        Activity viewer = Host.run(1000);
        assertTrue(viewer instanceof ImglookActivity);
        PhotoViewPager pager = viewer.findViewById(R.id.photoviewpager_imglook);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * The logged-in user first writes a top-level comment, then replies to comment 7. The reply
     * must appear only on the reply screen.
     */
    @Test
    public void commentingOnAPostAndReplyingToAComment() {
        Session.login("13800000003");
        Activity post = openPost("1");
        post.findViewById(R.id.rl_to_comment).performClick();
        Activity write = Host.run(1000);
        ((TextView) write.findViewById(R.id.edit_content)).setText("说得好");
        // Sending closes the write screen and puts the new comment first in the post's list.
        write.findViewById(R.id.tv_send).performClick();
        Host.until(() -> Host.current() == post && comment(post, 0).getCommentWord().equals("说得好"), 5000);

        // The new comment shifted the rows, so the row holding comment id 7 is found by scanning.
        int row = 0;
        while (!comment(post, row).getId().equals("7")) row++;
        tapRow(post.findViewById(R.id.rv_comment), row);
        Activity reply = Host.run(500);
        assertTrue(reply instanceof CommentTopicReplyActivity);
        // Comment 7 starts with one reply, and sending another raises the count to two with the
        // newest at row 0.
        Host.until(() -> adapter(reply.findViewById(R.id.rv_comment)).getData().size() == 1, 5000);
        assertEquals("是的，教练调整得好", comment(reply, 0).getCommentWord());
        ((TextView) reply.findViewById(R.id.edit_content)).setText("同意");
        reply.findViewById(R.id.tv_send).performClick();
        Host.until(() -> adapter(reply.findViewById(R.id.rv_comment)).getData().size() == 2, 5000);
        assertEquals("同意", comment(reply, 0).getCommentWord());
        reply.finish();
        Host.run(200);
        // No row of the post's own comment list may read "同意", so replies stay on the reply
        // screen.
        for (int i = 0; i < adapter(post.findViewById(R.id.rv_comment)).getData().size(); i++) assertNotEquals("同意", comment(post, i).getCommentWord());
    }

    /**
     * Runs the full editor: open it from the hub's floating button, pick a tag, two images, a
     * match and a place, then publish. The new post must head the hub feed and each of the three
     * lists queried through newest.
     */
    @Test
    public void postingATopicWithTagImagesMatchAndPlaceShowsItInTheLists() throws Exception {
        Session.login("13800000005");
        TopicMainFragment hub = openHub();
        // The floating button belongs to the parent fragment's view, not to the hub's own view.
        hub.getParentFragment().requireView().findViewById(R.id.fab_put).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_topic).performClick();
        Activity put = Host.run(1000);
        assertTrue(put instanceof PutTopicActivity);
        ((TextView) put.findViewById(R.id.put_edit).findViewById(R.id.tv_content)).setText("新球鞋到了");

        put.findViewById(R.id.ll_topicselect).performClick();
        // The tag picker lists six tags. Row 4 is 球迷生活, and choosing it puts the tag in front of
        // the text already typed.
        RecyclerView tagRows = Host.run(500).findViewById(R.id.rv_list);
        Host.until(() -> adapter(tagRows).getData().size() == 6, 5000);
        tapRow(tagRows, 4);
        Host.run(500);
        assertEquals("#球迷生活#新球鞋到了", text(put.findViewById(R.id.put_edit), R.id.tv_content));

        UploadImageGridView photos = put.findViewById(R.id.put_grigphoto);
        ((ViewGroup) photos.getChildAt(1)).getChildAt(0).performClick();
        // The add cell starts a picker intent. receiveResult answers it with a multi-item ClipData
        // holding two local files, an 8 px image and a 300 px image.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image(put, "small.png", 8)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image(put, "big.png", 300))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(put).receiveResult(pick, Activity.RESULT_OK, picked);
        List<?> images = photos.getUploadImageAdapter().getDisplayImagesList();
        // Images are added only after compression finishes, so the test waits for both to arrive.
        Host.until(() -> images.size() == 2, 5000);
        Host.run(200);
        ((ViewGroup) ((RecyclerView) photos.getChildAt(1)).findViewHolderForAdapterPosition(0).itemView).getChildAt(1).performClick();
        // Removing the first cell leaves one image, and its path containing "luban_" shows the
        // kept image is a compressed copy.
        assertEquals(1, images.size());
        assertTrue(((com.qj.wangeqiu.model.main.UploadImage) images.get(0)).getPath().contains("luban_"));

        put.findViewById(R.id.ll_matchselect).performClick();
        Activity match = Host.run(500);
        ((TextView) match.findViewById(R.id.et_search)).setText("热刺");
        match.findViewById(R.id.tv_search).performClick();
        Host.until(() -> adapter(match.findViewById(R.id.rv_list)).getData().size() == 1, 5000);
        tapRow(match.findViewById(R.id.rv_list), 0);
        Host.run(500);
        assertEquals("阿森纳 vs 热刺", text(put, R.id.tv_matchname));

        put.findViewById(R.id.ll_location).performClick();
        Activity place = Host.run(500);
        ((TextView) place.findViewById(R.id.et_search)).setText("五一");
        // The place search reacts to the text change after a pause, so no button is pressed.
        Host.run(500);
        // The first result is kept before tapping, so its address and latitude can be compared
        // with the editor and the saved post.
        PositionEntity spot = (PositionEntity) adapter(place.findViewById(R.id.rv_list)).getData().get(0);
        tapRow(place.findViewById(R.id.rv_list), 0);
        Host.run(500);
        assertEquals(spot.address, text(put, R.id.tv_postion));

        // Publishing returns to MainActivity with a success toast, and the hub feed then reloads.
        put.findViewById(R.id.tv_right_title).performClick();
        Host.until(() -> Host.current() instanceof MainActivity, 5000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Waits until the feed's first row is the new post before reading its tag, picture count
        // and latitude.
        Host.until(() -> hub.getMFriendListAdapter().getData().get(0).getContentWord().equals("新球鞋到了"), 5000);
        FriendListBean.DataItem mine = hub.getMFriendListAdapter().getData().get(0);
        assertEquals("球迷生活", mine.getTopic_tag());
        assertEquals(1, mine.getContentPic().size());
        // The saved latitude is the string form of the chosen place's latitue field.
        assertEquals(String.valueOf(spot.latitue), mine.getLatitude());
        // newest fetches page 1 of each list from the server, so all three checks go past the hub
        // adapter.
        assertEquals(mine.getId(), newest("18", null, null).getId());
        assertEquals(mine.getId(), newest(null, "5", "0").getId());
        assertEquals(mine.getId(), newest(null, "0", "5").getId());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void loggedOutReaderIsSentToLoginToLikeOrComment() {
        // No login has happened. Each of like, comment and follow must queue the login screen
        // instead of acting.
        Activity post = openPost("2");
        for (int id : new int[] {R.id.ll_praise, R.id.rl_to_comment, R.id.foucs_layout}) {
            post.findViewById(id).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        }
        // The refused like must leave the icon unselected.
        assertFalse(post.findViewById(R.id.iv_praise).isSelected());
    }

    @Test
    public void ownPostHidesFollowAndEmptyCommentIsRefused() {
        // This user wrote post 2, so the follow control is removed from the layout entirely.
        Session.login("13800000002");
        Activity post = openPost("2");
        assertEquals(View.GONE, post.findViewById(R.id.foucs_layout).getVisibility());
        post.findViewById(R.id.rl_to_comment).performClick();
        Activity write = Host.run(1000);
        // Sending with no text shows a toast and does not close the write screen.
        write.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertSame(write, Host.run(500));
    }

    @Test
    public void postWithoutPlaceSendsNoCoordinatesAndEmptyPostIsRefused() {
        Session.login("13800000001");
        // The editor starts with a match already bound through the matchName and matchId extras,
        // and no place is chosen.
        Activity put = Host.start(new Intent(RuntimeEnvironment.getApplication(), PutTopicActivity.class)
                .putExtra("matchName", "已绑定").putExtra("matchId", "13"));
        put.findViewById(R.id.tv_right_title).performClick();
        // Publishing with empty content is refused with a toast before any request.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((TextView) put.findViewById(R.id.put_edit).findViewById(R.id.tv_content)).setText("客队必胜");
        put.findViewById(R.id.tv_right_title).performClick();
        // The editor finishes once publishing succeeds, and only then is the match list queried.
        Host.until(put::isFinishing, 5000);
        FriendListBean.DataItem mine = newest("13", null, null);
        assertEquals("客队必胜", mine.getContentWord());
        // With no place picked, both coordinates are saved as empty strings.
        assertEquals("", mine.getLatitude());
        assertEquals("", mine.getLongitude());
    }

    @Test
    public void placeSearchPagesAndShowsItsEmptyViewForNoMatch() {
        // With no keyword, the place search still loads a first page.
        Activity place = Host.start(new Intent(RuntimeEnvironment.getApplication(), PoiSearchActivity.class));
        Host.run(500);
        BaseQuickAdapter<?, ?> places = adapter(place.findViewById(R.id.rv_list));
        // The first page holds 20 places, and one load-more adds 12 to make 32. After that,
        // load-more is off.
        assertEquals(20, places.getData().size());
        SmartRefreshLayout refresh = place.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadMore());
        Host.run(500);
        assertEquals(32, places.getData().size());
        assertFalse(refresh.autoLoadMore());
        ((TextView) place.findViewById(R.id.et_search)).setText("无此地点");
        // A keyword with no match clears the list and shows the empty layout, with the loading
        // indicator hidden.
        Host.run(500);
        assertEquals(0, places.getData().size());
        assertEquals(View.VISIBLE, places.getEmptyView().findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, places.getEmptyView().findViewById(R.id.content_loading).getVisibility());
        assertEquals("还没有收纳此地址", text(places.getEmptyView(), R.id.empty_text));
        ((TextView) place.findViewById(R.id.et_search)).setText("路"); // a new keyword after the list had ended
        // A new keyword resets paging: 20 rows come back and load-more is allowed again. The next
        // page adds one row to make 21, which shows the earlier end of the list was not carried
        // over.
        Host.run(500);
        assertEquals(20, places.getData().size());
        assertTrue(refresh.autoLoadMore());
        Host.run(500);
        assertEquals(21, places.getData().size());
    }

    // ---------------------------------------------------------------- helpers

    private static TopicMainFragment openHub() {
        // Stores false under the first-load key before each launch, so every test starts the app
        // with the same flag value.
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        Host.launch();
        Host.until(() -> Host.current() instanceof MainActivity, 10_000);
        MainActivity main = (MainActivity) Host.current();
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(2).performClick();
        // Index 2 of tabLayout opens the fragment tagged "2", and the hub is that fragment's child
        // tagged "0".
        Host.run(500);
        Fragment bar = main.getSupportFragmentManager().findFragmentByTag("2");
        TopicMainFragment hub = (TopicMainFragment) bar.getChildFragmentManager().findFragmentByTag("0");
        // Returns only once both the feed and the tag strip hold data.
        Host.until(() -> hub.getMFriendListAdapter().getData().size() > 0 && hub.getMTopicAdapter().getData().size() > 0, 5000);
        return hub;
    }

    private static Activity openPost(String id) {
        // The post is chosen by its "id" extra. The method waits until the detail has loaded, then
        // runs another 500 ms before returning.
        Activity post = Host.start(new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class).putExtra("id", id));
        Host.until(() -> ((TopicDetailsActivity) post).getMDetail() != null, 5000);
        Host.run(500);
        return post;
    }

    /** The newest post of a match, or of a tag and author (as the lists of the match, the tag and the author's page ask). */
    private static FriendListBean.DataItem newest(String matchId, String tagId, String userId) {
        // A one-element array lets the Kotlin callback hand its result back to this method.
        FriendListBean.DataItem[] got = {null};
        // The callback receives a code, a message and the bean, and keeps the first item of the
        // returned page.
        kotlin.jvm.functions.Function3<Integer, String, FriendListBean, kotlin.Unit> take = (code, msg, bean) -> {
            got[0] = bean.getResult().getData().get(0);
            return kotlin.Unit.INSTANCE;
        };
        // With a match id, the match overload is used. Otherwise the tag-and-user overload is
        // called with page 1.
        if (matchId != null) ApiManager.INSTANCE.getFriendLists(matchId, 1, take);
        else ApiManager.INSTANCE.getFriendLists(tagId, userId, 1, take);
        Host.until(() -> got[0] != null, 5000);
        return got[0];
    }

    private static TopicCommentBean.DataItem comment(Activity screen, int row) {
        // Casts the row because the comment adapters are typed by wildcard here.
        return (TopicCommentBean.DataItem) adapter(screen.findViewById(R.id.rv_comment)).getData().get(row);
    }

    /** Lets the delayed like/favourite request go and waits until the screen's loaded state agrees with its icons. */
    private static void settle(Activity post) {
        TopicDetailsActivity t = (TopicDetailsActivity) post;
        Host.run(1100);
        // Both flags must agree for each of like and favourite. For example, after one like, isZan
        // and isUiZan must both be true.
        Host.until(() -> t.getMDetail().getResult().isZan() == t.isUiZan() && t.getMDetail().getResult().isCollect() == t.isUiCollect(), 5000);
    }

    private static BaseQuickAdapter<?, ?> adapter(View list) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter();
    }

    private static void tapRow(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Scrolling first makes the row get laid out. Without it, findViewHolderForAdapterPosition
        // returns null for off-screen rows.
        rv.scrollToPosition(position);
        Host.run(100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Object root, int id) {
        // Accepts either an Activity or a View as the root to search.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A PNG of side x side random pixels in the app's cache dir (300 px is well over Luban's 100 KB threshold). */
    private static File image(Activity activity, String name, int side) throws Exception {
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with side means the same size always produces the same pixels.
        Random random = new Random(side);
        // Random pixels leave PNG little to compress, so the file grows with the pixel count. A
        // 300 px side gives 90,000 pixels against 64 for the 8 px image.
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) img.setRGB(x, y, random.nextInt());
        File file = new File(activity.getCacheDir(), name);
        ImageIO.write(img, "png", file);
        return file;
    }
}
