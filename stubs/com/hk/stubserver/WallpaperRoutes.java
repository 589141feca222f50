// Part of the stand-in for the app's servers (see StubServer): the user's lock-screen wallpaper settings
// (sources, setup, change interval), the personal wallpaper carousel, followed wallpaper authors, the
// first-start guide and the card page's gift.
package com.hk.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class WallpaperRoutes {
    /** Wallpaper sources as the app numbers them. */
    static final int SOURCE_OWN = 0;
    static final int SOURCE_COLLECTED = 1;
    static final int SOURCE_ALBUMS = 12;
    static final int SOURCE_FOLLOWED = 13;

    private WallpaperRoutes() {
    }

    static void register(StubServer s) {
        s.route("wallpaper/queryWallpaperConfig", WallpaperRoutes::config);
        s.route("wallpaper/wallpaperConfig", WallpaperRoutes::setConfig);
        s.route("wallpaper/useWallpaper", WallpaperRoutes::useSource);
        s.route("wallpaper/v2/getList", WallpaperRoutes::sources);
        s.route("v1/follow_wall/modify", WallpaperRoutes::followWall);
        s.route("pc/wplist/v1", WallpaperRoutes::carousel);
        s.route("wallpaper/wconfig/timelist", WallpaperRoutes::intervals);
        s.route("wallpaper/wconfig/userlist", WallpaperRoutes::carouselConfig);
        s.route("wallpaper/wconfig/usermodify", WallpaperRoutes::setCarouselConfig);
        s.route("guide/sub_list/v1", WallpaperRoutes::guidePeople);
        s.route("guide/set/v1", WallpaperRoutes::guideSet);
        s.route("v1/show/gift_action", WallpaperRoutes::gift);
    }

    private static Object config(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        return obj("setupAs", u.setupAs, "changeTime", u.changeTime);
    }

    private static Object setConfig(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        u.setupAs = c.need("setupAs");
        u.changeTime = c.need("changeTime");
        return ok();
    }

    /** Switches one wallpaper source (sourceId) on (enable 1) or off (0). */
    private static Object useSource(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        int source = c.need("sourceId");
        if (!u.sources.containsKey(source)) {
            throw new StubServer.Fail("unknown source");
        }
        u.sources.put(source, c.need("enable") == 1 ? 1 : 0);
        return ok();
    }

    private static List<Object> pictures(Call c, List<Store.Picture> list, Store.User u) {
        List<Object> out = new ArrayList<>();
        for (Store.Picture p : list) {
            if (out.size() < 9) {
                out.add(PictureRoutes.detail(c, p, u));
            }
        }
        return out;
    }

    /** Each wallpaper source with its switch and first items (WallpaperSettingListBeanV2). */
    private static Object sources(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.Picture> own = new ArrayList<>();
        List<Store.Picture> collected = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(u)) {
            if (p.authorId == u.id) {
                own.add(p);
            }
            if (u.collects.contains(p.id)) {
                collected.add(p);
            }
        }
        List<Object> albums = new ArrayList<>();
        for (Store.Album a : c.store.albums.values()) {
            if (a.members.contains(u.id) || a.subscribers.contains(u.id)) {
                albums.add(AlbumRoutes.info(c.store, a, u));
            }
        }
        List<Object> followed = new ArrayList<>();
        for (int id : u.followWall) {
            followed.add(SocialRoutes.person(c.store.users.get(id), u));
        }
        return obj("wallpaperIsUsed", u.sources.get(SOURCE_OWN), "wallpaperList", pictures(c, own, u),
                "albumIsUsed", u.sources.get(SOURCE_ALBUMS), "albumList", albums,
                "subscribeWallpaperIsUsed", u.sources.get(SOURCE_FOLLOWED), "subscribeWallpaperIndex", 0,
                "subscribeWallpaperList", followed,
                "collectWallpaperIsUsed", u.sources.get(SOURCE_COLLECTED), "collectWallpaperList", pictures(c, collected, u));
    }

    /** Adds (opt 1) or removes (opt 0) an author whose wallpapers the user follows. */
    private static Object followWall(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.User target = SocialRoutes.other(c, "targetUserId");
        if (c.need("opt") == 0) {
            u.followWall.remove(target.id);
        } else if (target != u) {
            u.followWall.add(target.id);
        }
        return ok();
    }

    /**
     * The wallpapers of the user's carousel: the collected posts, newest first; isSub tells whether
     * the user follows the author's wallpapers.
     */
    private static Object carousel(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.Picture> all = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(u)) {
            if (u.collects.contains(p.id)) {
                all.add(p);
            }
        }
        List<Object> result = new ArrayList<>();
        for (Store.Picture p : c.page(all, 20)) {
            Map<String, Object> b = PictureRoutes.detail(c, p, u);
            b.put("isSub", u.followWall.contains(p.authorId) ? 1 : 0);
            result.add(b);
        }
        return obj("result", result, "hasMore", c.hasMore(all, 20));
    }

    /** The carousel intervals on offer, in minutes. */
    private static Object intervals(Call c) throws StubServer.Fail {
        c.user();
        return obj("list", c.store.carouselIntervals);
    }

    private static Object carouselConfig(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        return obj("result", obj("time", u.carouselTime, "order", u.carouselOrder));
    }

    /** Sets the carousel order and interval (one on offer, or 0 or less for none). */
    private static Object setCarouselConfig(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        int time = c.need("time");
        if (time > 0 && !c.store.carouselIntervals.contains(time)) {
            throw new StubServer.Fail("interval not on offer");
        }
        u.carouselTime = time;
        u.carouselOrder = c.str("order", u.carouselOrder);
        return ok();
    }

    /** People to subscribe to at the first start: authors the user does not follow, with pictures. */
    private static Object guidePeople(Call c) throws StubServer.Fail {
        Store.User u = c.viewer();
        List<Object> result = new ArrayList<>();
        for (Store.User a : c.store.users.values()) {
            if (a == u || a.guest || (u != null && u.following.contains(a.id))) {
                continue;
            }
            List<String> images = new ArrayList<>();
            for (Store.Picture p : c.store.visiblePictures(u)) {
                if (p.authorId == a.id && images.size() < 3) {
                    images.add(p.url);
                }
            }
            if (!images.isEmpty()) {
                result.add(obj("userId", String.valueOf(a.id), "imgList", images));
            }
        }
        return obj("result", c.page(result, 20));
    }

    /** Saves the guide's choices: follows userIds (comma-separated), publishes the uploaded imageList. */
    private static Object guideSet(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.User> people = new ArrayList<>();
        for (String id : c.list("userIds")) {
            Store.User a = c.store.users.get(PictureRoutes.parse(id));
            if (a == null || a == u) {
                throw new StubServer.Fail("no such user: " + id);
            }
            people.add(a);
        }
        for (String key : c.list("imageList")) {
            PictureRoutes.publish(c, u, key, 0, 0);
        }
        for (Store.User a : people) {
            u.following.add(a.id);
        }
        return ok();
    }

    /** The next gift the user has not been offered yet (none when all were). */
    private static Object gift(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        if (!"query".equals(c.str("action")) || u.giftsOffered >= c.store.gifts.size()) {
            return ok();
        }
        String[] gift = c.store.gifts.get(u.giftsOffered++);
        return obj("result", obj("link", gift[0], "type", Integer.parseInt(gift[1])));
    }
}
