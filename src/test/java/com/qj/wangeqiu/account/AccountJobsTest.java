/*
 * Drives the account screens end to end against the replacement server: each test logs in through
 * Session or through the screens, moves between activities with Host, and checks both the views
 * and what the server then reports. myTab opens the 我的 tab, at waits for a screen to come on top,
 * and tap clicks a view and lets the main looper run 300 ms. code asks for an SMS code and reads
 * it back from the server, and loginStatus calls the login API directly. Two pieces of state are
 * set up and torn down around every test: a Logins subscriber on EventBus and the wechat.unionid
 * system property.
 */
package com.qj.wangeqiu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.kotlin.basiclib.utils.SpUtil;
import com.okfunc.uilib.main.arouter.ArouterUtils;
import com.qj.wangeqiu.AppRunner;
import com.qj.wangeqiu.Host;
import com.qj.wangeqiu.R;
import com.qj.wangeqiu.Session;
import com.qj.wangeqiu.api.ApiManager;
import com.qj.wangeqiu.common.H5Url;
import com.qj.wangeqiu.main.CacheKey;
import com.qj.wangeqiu.main.UserManager;
import com.qj.wangeqiu.model.event.LoginEvent;
import com.qj.wangeqiu.ui.main.activity.MainActivity;
import com.qj.wangeqiu.ui.main.activity.WebViewActivity;
import com.qj.wangeqiu.ui.user.activity.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** Account jobs: the 我的 header, the login ways, register, WeChat, settings, phone and password changes, the profile. */
@RunWith(AppRunner.class)
public class AccountJobsTest {
    /**
     * Counts LoginEvent posts while registered on the default EventBus; tests assert exact counts
     * of 1 or 2, so a failed attempt that posted an event, or a doubled post, would fail them.
     */
    public static class Logins {
        public int count;

        /**
         * EventBus finds this public method through the annotation and calls it once for each
         * posted LoginEvent.
         */
        @Subscribe
        public void on(LoginEvent e) {
            count++;
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so the count starts at 0 in every
     * test.
     */
    private final Logins logins = new Logins();

    @Before
    public void listen() throws Exception {
        // The tests of this class share one JVM: ARouter, set up once, would start screens from the first test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The static field is written whatever its declared access, and set(null, …) is used
        // because a static field has no receiver.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // Registered before any test step runs, so logins made through Session.login are counted
        // too.
        EventBus.getDefault().register(logins);
    }

    @After
    public void stop() {
        // Unregistering lets this test's Logins be dropped; otherwise the next test would have two
        // subscribers counting the same events.
        EventBus.getDefault().unregister(logins);
        // A WeChat identity set by one test must not carry into the next test run in the same JVM.
        System.clearProperty("wechat.unionid");
    }

    /**
     * Seeded user 13800000002 is shown with name, invite code, an unread count of 4 and a 7-day
     * sign history. Signing adds exactly 5 beans, and a second tap adds none: a balance of 100
     * becomes 105 and stays 105.
     */
    @Test
    public void myTabShowsTheUserHeaderAndSignsInOnceADay() {
        String phone = "13800000002";
        Session.login(phone);
        MainActivity main = myTab();
        assertEquals("足球老李", text(main, R.id.tv_name));
        assertEquals("我的邀请码:WQ0002", text(main, R.id.tv_inviteCode));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_notice_number).getVisibility());
        assertEquals("4", text(main, R.id.tv_notice_number));
        ViewGroup history = main.findViewById(R.id.ll_sign_history);
        assertEquals(7, history.getChildCount());
        assertFalse(history.getChildAt(0).findViewById(R.id.iv_sign).isSelected());
        // The balance is read from the server before signing, so the check is relative and does
        // not depend on the seeded amount.
        int beans = (int) server("beans", phone);
        tap(main, R.id.tv_sign);
        Host.until(() -> text(main, R.id.tv_sign).equals("已签到"), 5000);
        // The label can change before the server's balance is read back, so the looper runs one
        // more second first.
        Host.run(1000);
        assertEquals(beans + 5, (int) server("beans", phone));
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_sign_history)).getChildAt(0).findViewById(R.id.iv_sign).isSelected());
        // Second tap on the same day: the balance must still be the first reading plus 5 and the
        // label unchanged.
        tap(main, R.id.tv_sign);
        Host.run(1000);
        assertEquals(beans + 5, (int) server("beans", phone));
        assertEquals("已签到", text(main, R.id.tv_sign));
    }

    /**
     * A logged-out user sees 点击登录 and no sign row; tapping the edit-name icon sends them to
     * password login, where a wrong password leaves them logged out and the right one logs them
     * in.
     */
    @Test
    public void loginGatedTapOpensPasswordLoginWhichRefusesAWrongPasswordThenLogsIn() {
        MainActivity main = myTab();
        assertEquals("点击登录", text(main, R.id.tv_name));
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.ll_sign).getVisibility());
        tap(main, R.id.iv_editname);
        LoginPasswordActivity login = at(LoginPasswordActivity.class);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "654321");
        tap(login, R.id.tv_login);
        Host.run(1000);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.INSTANCE.isLogin());
        type(login, R.id.et_password, "123456");
        tap(login, R.id.tv_login);
        // The name check below depends on the 我的 screen refreshing once it is back on top.
        back(main);
        Host.until(() -> text(main, R.id.tv_name).equals("球迷小王"), 5000);
        assertEquals("13800000001", UserManager.INSTANCE.getPhone());
        // Exactly one event: the refused password must not post a LoginEvent.
        assertEquals(1, logins.count);
    }

    @Test
    public void smsCodeLoginRefusesAWrongCodeThenLogsIn() {
        String phone = "13800000004";
        ArouterUtils.toLoginActivity();
        tap(at(LoginPasswordActivity.class), R.id.tv_phonelogin);
        LoginVerificationActivity sms = at(LoginVerificationActivity.class);
        type(sms, R.id.et_phone, phone);
        // Requesting the code also shows the 发送成功 toast checked next.
        String code = code(sms, phone);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The wrong code is picked to differ from the issued one: if the server issued 000000 the
        // test types 111111, otherwise 000000, so the first attempt can never match.
        type(sms, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        tap(sms, R.id.tv_login);
        Host.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.INSTANCE.isLogin());
        type(sms, R.id.et_verification, code);
        tap(sms, R.id.tv_login);
        // The SMS screen finishing is the sign that the login went through.
        Host.until(sms::isFinishing, 5000);
        assertEquals(phone, UserManager.INSTANCE.getPhone());
        assertEquals(1, logins.count);
    }

    /**
     * Registration is refused until the agreement box is ticked; once ticked, it logs the new user
     * in with the user behind invite code WQ0001 as parent.
     */
    @Test
    public void registerNeedsTheAgreementThenLogsTheNewUserInWithItsInviter() {
        String phone = "13900000004";
        ArouterUtils.toLoginActivity();
        tap(at(LoginPasswordActivity.class), R.id.tv_register);
        RegisterActivity reg = at(RegisterActivity.class);
        TextView licence = reg.findViewById(R.id.tv_licence);
        Spanned spans = (Spanned) licence.getText();
        // The clickable span covering the text's last character is the privacy link; [0] takes the
        // first span found there and throws if there is none.
        ClickableSpan privacy = spans.getSpans(licence.length() - 1, licence.length(), ClickableSpan.class)[0];
        privacy.onClick(licence);
        WebViewActivity page = at(WebViewActivity.class);
        assertEquals(H5Url.INSTANCE.getPrivacy_protection(), page.getIntent().getStringExtra("url"));
        // Closing the page returns to the register form, which is still used through its
        // reference.
        page.finish();
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_password, "123456");
        type(reg, R.id.et_verification, code(reg, phone));
        // The test expects invite code WQ0001 to resolve to user id 1, checked as parentId below.
        type(reg, R.id.et_invitecode, "WQ0001");
        tap(reg, R.id.tv_register);
        // With the box unticked, the form only shows the usercontract tip and sends nothing.
        assertEquals(reg.getString(R.string.usercontract), text(reg, R.id.tv_tip));
        ((CheckBox) reg.findViewById(R.id.cb_licence)).setChecked(true);
        tap(reg, R.id.tv_register);
        Host.until(reg::isFinishing, 5000);
        assertEquals(phone, UserManager.INSTANCE.getPhone());
        assertEquals(1, UserManager.INSTANCE.getGlobalUser().getResult().getParentId());
        assertEquals(1, logins.count);
    }

    /**
     * The unionid wx-job5 belongs to no user yet, so the first WeChat tap leads to the
     * phone-binding screen. Once bound, a second WeChat tap logs in without that screen, giving
     * two LoginEvents in all.
     */
    @Test
    public void wechatLoginBindsANewIdentityToAPhoneThenLogsItStraightIn() {
        String phone = "13900000005";
        System.setProperty("wechat.unionid", "wx-job5");
        ArouterUtils.toLoginActivity();
        tap(at(LoginPasswordActivity.class), R.id.iv_welogin);
        ThirdLoginActivity bind = at(ThirdLoginActivity.class);
        type(bind, R.id.et_phone, phone);
        type(bind, R.id.et_verification, code(bind, phone));
        tap(bind, R.id.iKnow);
        Host.until(bind::isFinishing, 5000);
        assertEquals(phone, UserManager.INSTANCE.getPhone());
        assertEquals(1, UserManager.INSTANCE.getWxisBind());
        // Clearing the local user forces the second WeChat tap to log in by itself.
        UserManager.INSTANCE.clearUserInfo();
        ArouterUtils.toLoginActivity();
        LoginPasswordActivity login = at(LoginPasswordActivity.class);
        tap(login, R.id.iv_welogin);
        // Here the login screen itself finishing shows that no binding step was needed.
        Host.until(login::isFinishing, 5000);
        assertEquals(phone, UserManager.INSTANCE.getPhone());
        assertEquals(2, logins.count);
    }

    /**
     * Settings show version 1.0.6 and a non-zero cache size; clearing the cache deletes the files
     * and shows 0.00M. The agreement row opens the user agreement page, and logging out clears the
     * local user and makes the old token get 401 from the server.
     */
    @Test
    public void settingsShowVersionClearTheCacheOpenTheAgreementAndLogOut() throws Exception {
        Session.login("13800000002");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 3 << 20 is 3,145,728 bytes, so the reported cache size cannot round to 0.00M.
        Files.write(junk.toPath(), new byte[3 << 20]);
        MainActivity main = myTab();
        tap(main, R.id.iv_setting);
        SettingActivity set = at(SettingActivity.class);
        // Gives the screen time to fill in the version and the cache size before they are read.
        Host.run(500);
        assertEquals("1.0.6", text(set, R.id.tv_version));
        assertNotEquals("0.00M", text(set, R.id.tv_cachesize));
        tap(set, R.id.ll_clecr_cache);
        // Clearing asks for confirmation in a dialog; its ok button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Host.until(() -> text(set, R.id.tv_cachesize).equals("0.00M"), 5000);
        assertFalse(junk.exists());
        tap(set, R.id.ll_usercontract);
        WebViewActivity page = at(WebViewActivity.class);
        assertEquals(H5Url.INSTANCE.getUser_agreement(), page.getIntent().getStringExtra("url"));
        page.finish();
        Host.run(300);
        String token = UserManager.INSTANCE.getToken();
        // The token is proven valid on the server before logout, so the later 401 shows that
        // logout revoked it.
        assertEquals(200, serverStatusWithToken(token));
        Thread.sleep(1300); // taps within 1.2 s (wall clock) of the agreement tap are dropped
        tap(set, R.id.tv_logout);
        // Logout finishes the settings screen; main is brought back so its header shows the
        // logged-out state.
        back(main);
        assertFalse(UserManager.INSTANCE.isLogin());
        assertEquals("点击登录", text(main, R.id.tv_name));
        assertEquals(401, serverStatusWithToken(token));
    }

    /**
     * The bound phone changes from 13800000003 to 13900000003, then WeChat identity wx-job7 is
     * bound through the new phone. User id "3" stays the same, so the binding attaches to the
     * logged-in user instead of creating one.
     */
    @Test
    public void accountAndPrivacyChangesTheBoundPhoneAndBindsWechat() {
        String phone = "13900000003";
        Session.login("13800000003");
        // Starts settings directly, without going through the main screen.
        SettingActivity set = (SettingActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        tap(set, R.id.ll_privacy);
        AccountAndPrivacyActivity account = at(AccountAndPrivacyActivity.class);
        assertEquals("未绑定", text(account, R.id.tv_wechat));
        tap(account, R.id.ll_phone);
        UpdatePhoneActivity update = at(UpdatePhoneActivity.class);
        type(update, R.id.et_newphone, phone);
        type(update, R.id.et_verification, code(update, phone));
        tap(update, R.id.tv_submit);
        Host.until(update::isFinishing, 5000);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserManager.INSTANCE.getPhone());
        System.setProperty("wechat.unionid", "wx-job7");
        tap(account, R.id.ll_wechat);
        ThirdLoginActivity bind = at(ThirdLoginActivity.class);
        type(bind, R.id.et_phone, phone);
        type(bind, R.id.et_verification, code(bind, phone));
        tap(bind, R.id.iKnow);
        Host.until(bind::isFinishing, 5000);
        // The user id is unchanged by the binding.
        assertEquals("3", UserManager.INSTANCE.getUserId());
        assertEquals(1, UserManager.INSTANCE.getWxisBind());
    }

    /**
     * After a code-confirmed change to abc12345, the server refuses 123456 and accepts the new
     * password.
     */
    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        String phone = "13800000004";
        Session.login(phone);
        UserInfoActivity info = (UserInfoActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        tap(info, R.id.rl_updatepassword);
        UpdatePasswordActivity change = at(UpdatePasswordActivity.class);
        assertEquals("当前手机号码为:" + phone, text(change, R.id.tv_phone));
        type(change, R.id.et_verification, code(change, phone));
        type(change, R.id.et_password, "abc12345");
        tap(change, R.id.tv_submit);
        Host.until(change::isFinishing, 5000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // loginStatus calls the API without saving a user, so these checks leave the session
        // alone; any status other than 200 counts as refused.
        assertNotEquals(200, loginStatus(phone, "123456"));
        assertEquals(200, loginStatus(phone, "abc12345"));
    }

    /**
     * Name, introduction, gender and avatar are edited; the server copy is then reloaded after
     * dropping the in-memory user. A ten-character name is cut to its first eight characters.
     */
    @Test
    public void profileEditsAreSavedOnTheServerAndShownAfterARestart() throws Exception {
        Session.login("13800000005");
        UserInfoActivity info = (UserInfoActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        edit(info, R.id.rl_name, "一二三四五六七八九十");
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七八", text(info, R.id.tv_name));
        edit(info, R.id.rl_introduce, "只看英超");
        assertEquals("只看英超", text(info, R.id.tv_introduceContent));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_introduceContent).getVisibility());
        tap(info, R.id.cb_nan);
        Host.run(1000);
        tap(info, R.id.iv_userIcon);
        // Tapping the avatar starts an activity for a result; that intent is taken so a result can
        // be answered to it.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File image = new File(info.getCacheDir(), "me.png");
        // A four-byte file is enough for the upload path.
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The local picture points first at the picked file's path.
        Host.until(() -> UserManager.INSTANCE.getPicture().equals(image.getPath()), 5000);

        UserManager.INSTANCE.setGlobalUser(null); // a restart: only the stored user is left, then the 我的 tab refreshes it
        MainActivity main = myTab();
        // Once refreshed from the server, the picture is a URL under api.host + "files/", which
        // shows that the upload reached the server.
        Host.until(() -> UserManager.INSTANCE.getPicture().startsWith(System.getProperty("api.host") + "files/"), 5000);
        assertEquals("一二三四五六七八", text(main, R.id.tv_name));
        tap(main, R.id.iv_editname);
        UserInfoActivity again = at(UserInfoActivity.class);
        assertEquals("只看英超", text(again, R.id.tv_introduceContent));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_nan)).isChecked());
    }

    /**
     * Each bad input is caught on the form with a tip or toast, and the user stays logged out.
     */
    @Test
    public void formsRefuseBadInputBeforeAskingTheServer() {
        ArouterUtils.toLoginActivity();
        LoginPasswordActivity login = at(LoginPasswordActivity.class);
        // Ten digits get the error_phone tip.
        type(login, R.id.et_phone, "1380000000");
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.error_phone), text(login, R.id.tv_tip));
        type(login, R.id.et_phone, "13800000001");
        // A missing password gets empty_pwd; five characters get error_pwd.
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.empty_pwd), text(login, R.id.tv_tip));
        type(login, R.id.et_password, "12345");
        tap(login, R.id.tv_login);
        assertEquals(login.getString(R.string.error_pwd), text(login, R.id.tv_tip));
        tap(login, R.id.tv_phonelogin);
        LoginVerificationActivity sms = at(LoginVerificationActivity.class);
        // A three-digit phone number is refused by a toast before any code is requested.
        type(sms, R.id.et_phone, "138");
        tap(sms, R.id.tv_getVerifycation);
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_phone, "13800000001");
        // A three-digit code also gets the empty_code tip.
        type(sms, R.id.et_verification, "123");
        tap(sms, R.id.tv_login);
        assertEquals(sms.getString(R.string.empty_code), text(sms, R.id.tv_tip));
        assertFalse(UserManager.INSTANCE.isLogin());
    }

    /**
     * A missing new phone or code is refused by toast; a wrong code is refused by the server, the
     * screen stays open and the phone is unchanged.
     */
    @Test
    public void phoneChangeRefusesMissingFieldsAndAWrongCode() {
        Session.login("13800000001");
        UpdatePhoneActivity update = (UpdatePhoneActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class));
        tap(update, R.id.tv_getVerifycation);
        assertEquals("新绑定手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_newphone, "13900000001");
        tap(update, R.id.tv_submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_verification, "999999");
        tap(update, R.id.tv_submit);
        Host.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        assertEquals("13800000001", UserManager.INSTANCE.getPhone());
    }

    /**
     * wx-unionid-5 is expected to be bound to another seeded user already, so binding it is
     * refused with a toast; the account screen closes and the phone stays the same.
     */
    @Test
    public void bindingAWechatThatBelongsToAnotherUserIsRefused() {
        Session.login("13800000001");
        System.setProperty("wechat.unionid", "wx-unionid-5");
        AccountAndPrivacyActivity account = (AccountAndPrivacyActivity) Host.start(
                new Intent(RuntimeEnvironment.getApplication(), AccountAndPrivacyActivity.class));
        tap(account, R.id.ll_wechat);
        Host.until(account::isFinishing, 5000);
        assertEquals("该微信已经绑定过用户！禁止重复绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", UserManager.INSTANCE.getPhone());
    }

    /**
     * Without the extras for a third-party account the screen shows a toast and finishes by
     * itself.
     */
    @Test
    public void thirdPartyLoginOpenedWithoutItsAccountSaysSoAndCloses() {
        Activity bind = Host.start(new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class));
        Host.run(300);
        assertEquals("第三方登录有误，请选择其他方式登录。", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
    }

    private static MainActivity myTab() {
        SpUtil.INSTANCE.saveValue(CacheKey.INSTANCE.getFIRSTLOADVERSION_1(), false);
        // Starts the app from its launch intent, as ProgramStart does.
        Host.launch();
        MainActivity main = at(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(3).performClick();
        // Lets the tab load its header from the server.
        Host.run(1500);
        return main;
    }

    /** Back on the given screen once the one above finishes; Host leaves the screen below resumed, so it is paused and resumed here. */
    @SuppressWarnings("unchecked")
    private static void back(Activity a) {
        Host.until(() -> Host.current() == a, 5000);
        // Host keeps its ActivityControllers in a private static "stack", read by reflection; only
        // the controller holding a gets the pause then resume.
        for (ActivityController<?> c : (List<ActivityController<?>>) ReflectionHelpers.getStaticField(Host.class, "stack")) {
            if (c.get() == a) c.pause().resume();
        }
        // Lets work started in onResume, such as reloading the header, finish.
        Host.run(1000);
    }

    private static <T extends Activity> T at(Class<T> cls) {
        // Waits up to 10 s for a screen of the class to be on top; cast returns it typed.
        Host.until(() -> cls.isInstance(Host.current()), 10_000);
        return cls.cast(Host.current());
    }

    private static void tap(Activity a, int id) {
        // Throws NullPointerException if the view is not on that screen.
        a.findViewById(id).performClick();
        // The click handler's posted work and quick server replies run in these 300 ms.
        Host.run(300);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps 获取验证码, waits for its countdown, and reads the code the server issued. */
    private static String code(Activity a, String phone) {
        tap(a, R.id.tv_getVerifycation);
        // The button label ending in "s" is its countdown, shown once the request is sent, so the
        // server has a code stored by then.
        Host.until(() -> text(a, R.id.tv_getVerifycation).endsWith("s"), 5000);
        return (String) server("lastSmsCode", phone);
    }

    /**
     * The row opens an input dialog; the text goes into its content field and tv_ok confirms it,
     * and 1 s lets the save and its toast happen.
     */
    private static void edit(Activity a, int row, String s) {
        tap(a, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.kotlin.basiclib.R.id.tv_content)).setText(s);
        dialog.findViewById(R.id.tv_ok).performClick();
        Host.run(1000);
    }

    private static int loginStatus(String phone, String password) {
        // 0 marks "no reply yet"; the wait ends as soon as the callback stores the status.
        int[] code = {0};
        ApiManager.INSTANCE.loginPassword(phone, password, (c, m, u) -> {
            code[0] = c;
            return kotlin.Unit.INSTANCE;
        });
        Host.until(() -> code[0] != 0, 10_000);
        return code[0];
    }

    /** Asks the replacement server that AppRunner started outside the Robolectric sandbox (the sandbox's own AppRunner has none). */
    private static Object server(String method, String phone) {
        try {
            // AppRunner's class loaded through the system loader is the outside copy that holds
            // the server; the method is found by name with one String parameter, because its class
            // comes from another loader.
            Object server = ClassLoader.getSystemClassLoader().loadClass(AppRunner.class.getName()).getField("server").get(null);
            return server.getClass().getMethod(method, String.class).invoke(server, phone);
        } catch (ReflectiveOperationException e) {
            // Reflective failures become unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A raw GET to the user info endpoint with the token header; the status is read from the JSON
     * body.
     */
    private static int serverStatusWithToken(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.host") + "api/v1/user/info").openConnection();
        c.setRequestProperty("token", token);
        // HttpURLConnection.getInputStream throws for an HTTP error code, so a 401 here must come
        // inside the JSON of a successful HTTP reply.
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        return JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt();
    }
}
