package com.qj.wangeqiu;

import com.qj.wangeqiu.api.ApiManager;
import com.qj.wangeqiu.main.UserManager;

/** Logs a seeded user in as the login screen does on success (the password of every seeded user is 123456). */
public final class Session {
    private Session() {}

    public static void login(String phone) {
        boolean[] done = {false};
        ApiManager.INSTANCE.loginPassword(phone, "123456", (code, message, user) -> {
            if (code == 200) UserManager.INSTANCE.saveUserInfo(user);
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        Host.until(() -> done[0], 10_000);
        if (!UserManager.INSTANCE.isLogin()) throw new AssertionError("login failed for " + phone);
    }
}
