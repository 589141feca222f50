// Part of the stand-in for the app's servers (see StubServer): settings switches per user, the language
// packs on offer (served as files by the server), the A/B picture plan, ad slots, upload credentials for
// the storage stand-in.
package com.hk.stubserver;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class ConfigRoutes {
    private ConfigRoutes() {
    }

    static void register(StubServer s) {
        s.route("social/conf/getOnOffList", ConfigRoutes::switches);
        s.route("social/conf/operateOnOff", ConfigRoutes::setSwitch);
        s.route("v1/config/language_url", ConfigRoutes::languages);
        s.route("social/conf/getAbStrategy", ConfigRoutes::abStrategy);
        s.route("social/ad/getAdsPosition", ConfigRoutes::adsPositions);
        s.route("social/authFileToken", ConfigRoutes::uploadCredentials);
    }

    /**
     * Temporary credentials for uploading to the storage stand-in (this server): PUTs to
     * {endpoint}/{bucket}/{key} signed with them are stored and then served at the same path.
     */
    private static Object uploadCredentials(Call c) throws StubServer.Fail {
        Store.Sts s = c.store.issueSts(c.user());
        return obj("accessKeyId", s.keyId, "accessKeySecret", s.secret, "securityToken", s.token,
                "expiration", s.expires, "bucketName", Store.BUCKET, "endpoint", c.store.base);
    }

    /**
     * The user's picture plan channel: given once per user, spread over the channels by their
     * weights (strategy values), then kept; isUsed tells whether the user has pulled lock-screen
     * pictures before.
     */
    private static Object abStrategy(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        if (u.channel == null) {
            int total = 0;
            for (int w : c.store.strategy.values()) {
                total += w;
            }
            int slot = c.store.channelsGiven++ % Math.max(1, total);
            for (Map.Entry<String, Integer> e : c.store.strategy.entrySet()) {
                if (slot < e.getValue()) {
                    u.channel = e.getKey();
                    break;
                }
                slot -= e.getValue();
            }
        }
        return obj("channel", u.channel, "isUsed", u.pulledPictures ? 1 : 0);
    }

    /** The ad slots configured for the channel (or for every channel, "*"). */
    private static Object adsPositions(Call c) {
        List<int[]> slots = c.store.adSlots.get(c.str("channel", "*"));
        if (slots == null) {
            slots = c.store.adSlots.get("*");
        }
        List<Object> result = new ArrayList<>();
        for (int[] slot : slots) {
            result.add(obj("index", slot[0], "isFullClick", slot[1]));
        }
        return obj("result", result);
    }

    /** The user's switches (or the defaults for no user); settingType other than "all" picks one. */
    private static Object switches(Call c) throws StubServer.Fail {
        Store.User u = c.viewer();
        Map<String, Integer> all = u == null ? c.store.defaultSwitches : u.switches;
        String type = c.str("settingType", "all");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : all.entrySet()) {
            if ("all".equals(type) || type.equals(e.getKey())) {
                list.add(obj("onOffType", e.getKey(), "onOff", e.getValue()));
            }
        }
        return obj("listAbortNotify", list);
    }

    private static Object setSwitch(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        String type = c.needStr("onOffType");
        int value = c.need("onOff");
        if (value != 0 && value != 1) {
            throw new StubServer.Fail("onOff is 0 or 1");
        }
        u.switches.put(type, value);
        return ok();
    }

    /**
     * The language packs held for the asked languages (langList: languageCode and the version the
     * app holds; without it, the request's languageCode header at version 0) that are newer than
     * the held version: each with its version (the number of its strings) and download URL.
     */
    private static Object languages(Call c) {
        Map<String, Integer> asked = new java.util.LinkedHashMap<>();
        if (c.body.has("langList") && c.body.get("langList").isJsonArray()) {
            for (com.google.gson.JsonElement e : c.body.getAsJsonArray("langList")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                if (o.has("languageCode") && !o.get("languageCode").isJsonNull()) {
                    asked.put(o.get("languageCode").getAsString(), o.has("version") ? o.get("version").getAsInt() : 0);
                }
            }
        } else if (c.language != null) {
            asked.put(c.language, 0);
        }
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, Integer> e : asked.entrySet()) {
            Map<String, String> texts = c.store.strings.get(e.getKey());
            if (texts != null && texts.size() > e.getValue()) {
                result.add(obj("languageCode", e.getKey(), "version", texts.size(),
                        "url", c.store.base + "/lang/" + e.getKey() + ".json"));
            }
        }
        return obj("result", result);
    }
}
