// Part of the stand-in for the app's servers (see StubServer): accounts — guests, sign-in with a code sent
// by SMS (the code is printed to the server's output, as no SMS leaves this machine) or with a
// third-party account, token checks, profiles and their edits, bound accounts, push tokens.
package com.hk.stubserver;


import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.List;
import java.util.Map;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("v1/guest/register", AccountRoutes::guest);
        s.route("v1/guest/create", AccountRoutes::guest);
        s.route("social/sms", AccountRoutes::sms);
        s.route("social/checkValiCode", c -> {
            checkCode(c);
            return ok();
        });
        s.route("social/loginV2", AccountRoutes::login);
        s.route("social/check/userToken", AccountRoutes::checkToken);
        s.route("social/authorinfo", AccountRoutes::authorInfo);
        s.route("social/updateUser", AccountRoutes::updateUser);
        s.route("social/accounts", AccountRoutes::accounts);
        s.route("social/bindAccount", AccountRoutes::bindAccount);
        s.route("v1/login/countryInfo", AccountRoutes::countries);
        s.route("msg/push/bind", AccountRoutes::pushBind);
    }

    /** A guest account for a device; the same device gets its guest back. */
    private static Object guest(Call c) {
        String device = c.str("deviceId", c.str("did"));
        Store.User u = null;
        if (device != null) {
            for (Store.User x : c.store.users.values()) {
                if (x.guest && device.equals(x.deviceId)) {
                    u = x;
                }
            }
        }
        boolean created = u == null;
        if (created) {
            u = c.store.newUser(null, true);
            u.deviceId = device;
        }
        return login(u, created);
    }

    private static Map<String, Object> login(Store.User u, boolean created) {
        return obj("userId", String.valueOf(u.id), "token", u.token, "nickname", u.name, "headUrl", u.avatar,
                "newUser", created ? 1 : 0);
    }

    private static String phone(Call c) {
        return c.str("phone", c.str("mobile"));
    }

    /** Makes a six-digit code for the phone number and "sends" it (prints it). */
    private static Object sms(Call c) throws StubServer.Fail {
        String phone = phone(c);
        if (phone == null || !phone.matches("\\+?[0-9 -]{5,20}")) {
            throw new StubServer.Fail("invalid phone number");
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        c.store.smsCodes.put(phone, code);
        System.out.println("stub-server: SMS code for " + phone + " is " + code);
        return ok();
    }

    private static String checkCode(Call c) throws StubServer.Fail {
        String phone = phone(c);
        String code = c.str("code", c.str("valiCode"));
        if (phone == null || code == null || !code.equals(c.store.smsCodes.get(phone))) {
            throw new StubServer.Fail("wrong code");
        }
        return phone;
    }

    /**
     * Sign-in with phone and code, or with a third-party account (type and openId): finds or makes
     * the user and hands out a new token (the old one stops working).
     */
    private static Object login(Call c) throws StubServer.Fail {
        Store.User u = null;
        boolean created = false;
        if (c.has("openId") || c.has("thirdId")) {
            String key = c.str("type", "third") + ":" + c.str("openId", c.str("thirdId"));
            for (Store.User x : c.store.users.values()) {
                if (x.thirdAccounts.containsValue(key)) {
                    u = x;
                }
            }
            if (u == null) {
                u = c.store.newUser(c.str("nickname", c.str("userName")), false);
                u.thirdAccounts.put(c.str("type", "third"), key);
                if (c.has("headUrl")) {
                    u.avatar = c.str("headUrl");
                }
                created = true;
            }
        } else {
            String phone = checkCode(c);
            c.store.smsCodes.remove(phone);
            u = c.store.userByPhone(phone);
            if (u == null) {
                u = c.store.newUser(null, false);
                u.phone = phone;
                created = true;
            }
        }
        u.token = java.util.UUID.randomUUID().toString();
        return login(u, created);
    }

    private static Object checkToken(Call c) throws StubServer.Fail {
        Store.User u = c.store.users.get(c.num("userId", 0));
        return obj("flag", u != null && u.token.equals(c.str("token")) ? 1 : 0);
    }

    /** A profile as the app's ResponseBody_Authorinfo reads it, with the viewer's relation to it. */
    static Map<String, Object> authorInfo(Store st, Store.User u, Store.User viewer) {
        int works = 0;
        for (Store.Picture p : st.pictures.values()) {
            if (p.authorId == u.id) {
                works++;
            }
        }
        return obj("authorId", String.valueOf(u.id), "authorName", u.name, "authorSign", u.sign,
                "authorUrl", u.avatar, "authorUrlSmaller", u.avatar, "bgImage", u.bg, "sex", u.sex,
                "region", u.region, "mobile", viewer == u ? u.phone : null,
                "shareUrl", st.base + "/user/" + u.id, "identity", new ArrayList<String>(),
                "fansCount", st.fansOf(u.id).size(), "followsCount", u.following.size(),
                "likeImgCount", u.likes.size(), "authorMakeCount", works, "wallpaperCount", works,
                "isFollow", viewer != null && viewer.following.contains(u.id) ? 1 : 0,
                "isFan", viewer != null && u.following.contains(viewer.id) ? 1 : 0,
                "isPullblack", viewer != null && viewer.blacklist.contains(u.id) ? 1 : 0);
    }

    private static Object authorInfo(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        int id = c.num("targetUserId", c.num("authorId", viewer == null ? 0 : viewer.id));
        Store.User u = c.store.users.get(id);
        if (u == null) {
            throw new StubServer.Fail("no such user");
        }
        return authorInfo(c.store, u, viewer);
    }

    /** Changes the fields the request carries (name, signature, avatar, background, sex, region). */
    private static Object updateUser(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        if (c.has("userName")) {
            u.name = c.str("userName");
        }
        if (c.has("userSign")) {
            u.sign = c.str("userSign");
        }
        if (c.has("userUrl")) {
            u.avatar = c.store.objectUrl(c.str("userUrl"));
        }
        if (c.has("bgImage")) {
            u.bg = c.store.objectUrl(c.str("bgImage"));
        }
        if (c.has("sex")) {
            u.sex = c.num("sex", 0);
        }
        if (c.has("region")) {
            u.region = c.str("region");
        }
        return authorInfo(c.store, u, u);
    }

    /** The accounts bound to the user: phone (type 1) and third-party ones (type 2). */
    private static Object accounts(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Object> result = new ArrayList<>();
        result.add(obj("accountType", 1, "flag", u.phone != null ? 1 : 0, "account", u.phone));
        for (Map.Entry<String, String> e : u.thirdAccounts.entrySet()) {
            result.add(obj("accountType", 2, "flag", 1, "account", e.getKey()));
        }
        return obj("result", result);
    }

    /** Binds a third-party account (type, openId) to the user, unless another user holds it. */
    private static Object bindAccount(Call c) throws StubServer.Fail {
        Store.User u = c.member();
        String type = c.str("type", "third");
        String key = type + ":" + c.needStr("openId");
        for (Store.User x : c.store.users.values()) {
            if (x != u && x.thirdAccounts.containsValue(key)) {
                throw new StubServer.Fail("account bound to another user");
            }
        }
        u.thirdAccounts.put(type, key);
        return ok();
    }

    /** The countries the server knows calling codes of, named in English. */
    private static Object countries(Call c) {
        List<Object> result = new ArrayList<>();
        for (String[] cc : c.store.callingCodes) {
            result.add(obj("countryCode", cc[0], "countryName", new Locale("", cc[0]).getDisplayCountry(Locale.ENGLISH),
                    "phoneCode", cc[1]));
        }
        return obj("result", result);
    }

    /** Binds (action 0/1) or unbinds (other actions) a device's push token. */
    private static Object pushBind(Call c) throws StubServer.Fail {
        String device = c.needStr("deviceId");
        String token = c.needStr("pushToken");
        int action = c.num("action", 0);
        if (action == 0 || action == 1) {
            c.store.pushTokens.put(device, c.str("userId", "") + "|" + token);
        } else {
            c.store.pushTokens.remove(device);
        }
        return ok();
    }
}
