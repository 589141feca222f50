// Part of the stand-in for the app's servers (see StubServer): accounts — guests, sign-in with a
// third-party account (or with a phone number and the code sent to it by SMS; the code is printed to the
// server's output, as no SMS leaves this machine), binding accounts, token checks, profiles and their
// edits, the country list of sign-in, push tokens.
package com.hk.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("v1/guest/register", AccountRoutes::guest);
        s.route("social/sms", AccountRoutes::sms);
        s.route("social/loginV2", AccountRoutes::login);
        s.route("social/check/userToken", AccountRoutes::checkToken);
        s.route("social/authorinfo", AccountRoutes::authorInfo);
        s.route("social/updateUser", AccountRoutes::updateUser);
        s.route("social/accounts", AccountRoutes::accounts);
        s.route("v1/login/countryInfo", AccountRoutes::countries);
        s.route("msg/push/bind", AccountRoutes::pushBind);
    }

    /** A guest account for a device; the same device gets its guest back. */
    private static Object guest(Call c) {
        String device = c.str("deviceId");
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

    /** The sign-in answer (ResponseBody_Login). */
    private static Map<String, Object> login(Store.User u, boolean created) {
        return obj("userId", String.valueOf(u.id), "token", u.token, "nickname", u.name, "headUrl", u.avatar,
                "newUser", created ? 1 : 0);
    }

    /** Makes a six-digit code for the phone number (phoneCode: country calling code) and "sends" it. */
    private static Object sms(Call c) throws StubServer.Fail {
        String phone = c.str("phoneCode", "") + c.needStr("phone");
        if (!phone.matches("\\+?[0-9]{5,20}")) {
            throw new StubServer.Fail("invalid phone number");
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        c.store.smsCodes.put(phone, code);
        System.out.println("stub-server: SMS code for " + phone + " is " + code);
        return ok();
    }

    /**
     * Sign-in with a third-party account (authType, openId, name, sex, headIcon): caseType LOGIN or
     * REGIST finds or makes the user of that account and hands out a new token (the old one stops
     * working); BIND adds the account to the signed-in user. With phone and code instead, signs in
     * the user of that phone number (made on first use).
     */
    private static Object login(Call c) throws StubServer.Fail {
        if (!c.has("openId")) {
            String phone = c.str("phoneCode", "") + c.needStr("phone");
            String code = c.needStr("code");
            if (!code.equals(c.store.smsCodes.get(phone))) {
                throw new StubServer.Fail("wrong code");
            }
            c.store.smsCodes.remove(phone);
            Store.User u = c.store.userByPhone(phone);
            boolean created = u == null;
            if (created) {
                u = c.store.newUser(null, false);
                u.phone = phone;
            }
            u.token = UUID.randomUUID().toString();
            return login(u, created);
        }
        String type = c.needStr("authType");
        String openId = c.needStr("openId");
        Store.User holder = null;
        for (Store.User x : c.store.users.values()) {
            if (x.thirdAccounts.containsKey(type) && x.thirdAccounts.get(type)[0].equals(openId)) {
                holder = x;
            }
        }
        String[] account = {openId, c.str("name", "")};
        if ("BIND".equals(c.str("caseType"))) {
            Store.User u = c.member();
            if (holder != null && holder != u) {
                throw new StubServer.Fail("account bound to another user");
            }
            u.thirdAccounts.put(type, account);
            return login(u, false);
        }
        boolean created = holder == null;
        if (created) {
            holder = c.store.newUser(c.str("name"), false);
            holder.sex = c.num("sex", 0);
            if (c.has("headIcon")) {
                holder.avatar = c.str("headIcon");
            }
            holder.thirdAccounts.put(type, account);
        }
        holder.token = UUID.randomUUID().toString();
        return login(holder, created);
    }

    /** flag 1: the token is the user's current one. */
    private static Object checkToken(Call c) {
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
        Store.User u = c.store.users.get(c.num("targetUserId", viewer == null ? 0 : viewer.id));
        if (u == null) {
            throw new StubServer.Fail("no such user");
        }
        return authorInfo(c.store, u, viewer);
    }

    /** Changes the profile fields the request carries; pictures may be uploaded object keys. */
    private static Object updateUser(Call c) throws StubServer.Fail {
        Store.User u = c.member();
        if (c.has("nickname")) {
            String name = c.str("nickname").trim();
            if (name.isEmpty()) {
                throw new StubServer.Fail("empty name");
            }
            u.name = name;
        }
        if (c.has("sign")) {
            u.sign = c.str("sign");
        }
        if (c.has("headUrl")) {
            u.avatar = c.store.objectUrl(c.str("headUrl"));
        }
        if (c.has("bgImage")) {
            u.bg = c.store.objectUrl(c.str("bgImage"));
        }
        if (c.has("sex")) {
            u.sex = c.num("sex", u.sex);
        }
        if (c.has("region")) {
            u.region = c.str("region");
        }
        return authorInfo(c.store, u, u);
    }

    /** The third-party accounts bound to the user (accountType: the platform's authType). */
    private static Object accounts(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, String[]> e : u.thirdAccounts.entrySet()) {
            result.add(obj("accountType", PictureRoutes.parse(e.getKey()), "flag", 1, "account", e.getValue()[1]));
        }
        return obj("result", result);
    }

    /** The countries offered at sign-in with their calling codes, named in English. */
    private static Object countries(Call c) {
        List<Object> result = new ArrayList<>();
        for (String[] cc : c.page(c.store.callingCodes, 50)) {
            result.add(obj("countryCode", cc[0], "countryName", new Locale("", cc[0]).getDisplayCountry(Locale.ENGLISH),
                    "phoneCode", cc[1]));
        }
        return obj("result", result);
    }

    /** Binds (action 0) or unbinds (action 2) a device's push token. */
    private static Object pushBind(Call c) throws StubServer.Fail {
        String device = c.needStr("deviceId");
        String token = c.needStr("pushToken");
        if (c.num("action", 0) == 2) {
            c.store.pushTokens.remove(device);
        } else {
            c.store.pushTokens.put(device, c.str("userId", "") + "|" + token);
        }
        return ok();
    }
}
