// Part of the stand-in for the app's servers (see StubServer): albums (collections shared by their
// members) — creating, settings, invitation codes and joining, members, their pictures, saving a
// picture into one, subscriptions and recommendations.
package com.hk.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class AlbumRoutes {
    /** Album permissions as the app shows them. */
    static final int OPEN = 1;
    static final int PRIVATE = 2;
    /** The viewer's identity in an album: owner, member, subscriber. */
    static final int OWNER = 1;
    static final int MEMBER = 2;
    static final int SUBSCRIBER = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AlbumRoutes() {
    }

    static void register(StubServer s) {
        s.route("v1/album/create", AlbumRoutes::create);
        s.route("v1/album/album_detail", AlbumRoutes::detail);
        s.route("v3/album/album_detail", AlbumRoutes::detail);
        s.route("v1/album/album_list", AlbumRoutes::myAlbums);
        s.route("v1/pc/albumlist", AlbumRoutes::userAlbums);
        s.route("v1/album/setting", AlbumRoutes::setting);
        s.route("v1/album/code_gen", AlbumRoutes::inviteCode);
        s.route("v1/album/code_info", AlbumRoutes::byCode);
        s.route("v1/album/join", AlbumRoutes::join);
        s.route("v1/album/member_list", AlbumRoutes::members);
        s.route("v1/album/member_rm", AlbumRoutes::removeMember);
        s.route("v2/album/image_list", AlbumRoutes::images);
        s.route("v1/album/image_rm", AlbumRoutes::removeImages);
        s.route("album/subscribe/v1", AlbumRoutes::subscribe);
        s.route("v2/album/album_detail", AlbumRoutes::subscribedDetail);
        s.route("album/album_rec/v1", AlbumRoutes::recommend);
        s.route("wallpaper/preset_alist/v1", AlbumRoutes::savableAlbums);
        s.route("wallpaper/preset_imagealbums/v1", AlbumRoutes::albumsOfPicture);
        s.route("wallpaper/preset_query/v1", AlbumRoutes::pictureSaved);
        s.route("wallpaper/set/v1", AlbumRoutes::savePicture);
    }

    static Store.Album album(Call c) throws StubServer.Fail {
        Store.Album a = c.store.albums.get(PictureRoutes.parse(c.needStr("albumId")));
        if (a == null) {
            throw new StubServer.Fail("no such album");
        }
        return a;
    }

    static int identity(Store.Album a, Store.User viewer) {
        if (viewer == null) {
            return 0;
        }
        if (a.ownerId == viewer.id) {
            return OWNER;
        }
        if (a.members.contains(viewer.id)) {
            return MEMBER;
        }
        return a.subscribers.contains(viewer.id) ? SUBSCRIBER : 0;
    }

    /** A private album is seen by its members only. */
    static Store.Album visible(Store.Album a, Store.User viewer) throws StubServer.Fail {
        if (a.permissions == PRIVATE && (viewer == null || !a.members.contains(viewer.id))) {
            throw new StubServer.Fail("private album");
        }
        return a;
    }

    /** The album's pictures, last added first. */
    static List<Store.Picture> albumPictures(Store st, Store.Album a) {
        List<Store.Picture> all = new ArrayList<>();
        for (int i = a.pictures.size() - 1; i >= 0; i--) {
            Store.Picture p = st.pictures.get(a.pictures.get(i));
            if (p != null) {
                all.add(p);
            }
        }
        return all;
    }

    static String cover(Store st, Store.Album a) {
        List<Store.Picture> pics = albumPictures(st, a);
        return pics.isEmpty() ? a.cover : pics.get(0).url;
    }

    /** An album as the app's AlbumInfoBean reads it, with the viewer's identity in it. */
    static Map<String, Object> info(Store st, Store.Album a, Store.User viewer) {
        Store.User owner = st.users.get(a.ownerId);
        List<Object> members = new ArrayList<>();
        for (int id : a.members) {
            Store.User u = st.users.get(id);
            members.add(obj("userId", id, "userUrl", u == null ? "" : u.avatar, "isOwner", id == a.ownerId ? 1 : 0));
        }
        return obj("albumId", a.id, "albumName", a.name, "identity", identity(a, viewer),
                "albumRole", viewer != null && a.ownerId == viewer.id ? 1 : 2,
                "albumImageCount", a.pictures.size(), "albumUserCount", a.members.size(),
                "subsNum", a.subscribers.size(), "creatorId", a.ownerId,
                "creatorName", owner == null ? "" : owner.name, "creatorUrl", owner == null ? "" : owner.avatar,
                "followed", viewer != null && a.subscribers.contains(viewer.id) ? 1 : 0,
                "permissions", a.permissions, "isLsVisable", a.lockScreenVisible, "orderFlag", a.orderFlag,
                "rangeFlag", a.rangeFlag, "albumMember", members);
    }

    private static Object create(Call c) throws StubServer.Fail {
        Store.User u = c.member();
        String name = c.needStr("albumName").trim();
        if (name.isEmpty()) {
            throw new StubServer.Fail("empty name");
        }
        Store.Album a = new Store.Album();
        a.id = c.store.newId();
        a.ownerId = u.id;
        a.name = name;
        a.permissions = c.num("permissions", OPEN);
        a.members.add(u.id);
        c.store.albums.put(a.id, a);
        return info(c.store, a, u);
    }

    private static Object detail(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        return info(c.store, visible(album(c), viewer), viewer);
    }

    /** The albums the user belongs to, newest first. */
    private static Object myAlbums(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.Album> all = new ArrayList<>();
        for (Store.Album a : c.store.albums.values()) {
            if (a.members.contains(u.id)) {
                all.add(0, a);
            }
        }
        List<Object> result = new ArrayList<>();
        for (Store.Album a : c.page(all, 20)) {
            result.add(info(c.store, a, u));
        }
        return obj("result", result);
    }

    /**
     * The albums of a user's page (targetUserId) as the viewer may see them: type 4 those the user
     * subscribes, otherwise those the user belongs to.
     */
    private static Object userAlbums(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        int ownerId = c.num("targetUserId", viewer == null ? 0 : viewer.id);
        boolean subscribed = c.num("type", 0) == 4;
        List<Store.Album> all = new ArrayList<>();
        for (Store.Album a : c.store.albums.values()) {
            boolean listed = subscribed ? a.subscribers.contains(ownerId) : a.members.contains(ownerId);
            boolean seen = a.permissions != PRIVATE || (viewer != null && a.members.contains(viewer.id));
            if (listed && seen) {
                all.add(0, a);
            }
        }
        List<Object> result = new ArrayList<>();
        for (Store.Album a : c.page(all, 20)) {
            Store.User owner = c.store.users.get(a.ownerId);
            List<String> urls = new ArrayList<>();
            for (Store.Picture p : albumPictures(c.store, a)) {
                if (urls.size() < 4) {
                    urls.add(p.url);
                }
            }
            result.add(obj("albumId", a.id, "albumName", a.name, "albumAuthority", a.permissions,
                    "albumImageCount", a.pictures.size(), "albumUserCount", a.members.size(),
                    "albumUrl", cover(c.store, a), "albumUrls", urls, "albumUserId", a.ownerId,
                    "albumUserName", owner == null ? "" : owner.name, "albumUserUrl", owner == null ? "" : owner.avatar,
                    "isJoin", viewer != null && a.members.contains(viewer.id) ? 1 : 0,
                    "isSub", viewer != null && a.subscribers.contains(viewer.id) ? 1 : 0,
                    "isLsVisable", a.lockScreenVisible, "userId", ownerId));
        }
        return obj("userId", ownerId, "result", result);
    }

    /**
     * Changes one setting (type): 2 lock-screen visibility, 5 range, 6 order, -1 name and
     * permissions (owner only).
     */
    private static Object setting(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Album a = album(c);
        if (!a.members.contains(u.id)) {
            throw new StubServer.Fail("not a member");
        }
        switch (c.need("type")) {
            case 2:
                a.lockScreenVisible = c.need("isLsVisable");
                break;
            case 5:
                a.rangeFlag = c.need("rangeFlag");
                break;
            case 6:
                a.orderFlag = c.need("orderFlag");
                break;
            case -1:
                if (a.ownerId != u.id) {
                    throw new StubServer.Fail("not the owner");
                }
                String name = c.needStr("albumName").trim();
                if (name.isEmpty()) {
                    throw new StubServer.Fail("empty name");
                }
                a.name = name;
                a.permissions = c.num("permissions", a.permissions);
                break;
            default:
                throw new StubServer.Fail("unknown setting");
        }
        return ok();
    }

    private static Object inviteCode(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Album a = album(c);
        if (!a.members.contains(u.id)) {
            throw new StubServer.Fail("not a member");
        }
        if (a.inviteCode == null) {
            a.inviteCode = Integer.toString(100000 + RANDOM.nextInt(900000)) + a.id;
        }
        return obj("inviteCode", a.inviteCode);
    }

    /** The album of an invitation code; the user may then join it even when it is private. */
    private static Object byCode(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        String code = c.needStr("code");
        for (Store.Album a : c.store.albums.values()) {
            if (code.equals(a.inviteCode)) {
                u.invitedTo.add(a.id);
                return info(c.store, a, u);
            }
        }
        throw new StubServer.Fail("invalid code");
    }

    private static Object join(Call c) throws StubServer.Fail {
        Store.User u = c.member();
        Store.Album a = album(c);
        if (a.permissions == PRIVATE && !u.invitedTo.contains(a.id)) {
            throw new StubServer.Fail("invitation needed");
        }
        a.members.add(u.id);
        return ok();
    }

    private static Object members(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Store.Album a = visible(album(c), viewer);
        List<Object> result = new ArrayList<>();
        for (int id : c.page(new ArrayList<>(a.members), 50)) {
            Store.User u = c.store.users.get(id);
            result.add(obj("userId", String.valueOf(id), "userName", u == null ? "" : u.name,
                    "userUrl", u == null ? "" : u.avatar));
        }
        return obj("result", result);
    }

    /** The owner removes a member (type 1), or a member leaves (type 2). */
    private static Object removeMember(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Album a = album(c);
        int member = PictureRoutes.parse(c.needStr("memberId"));
        boolean allowed = c.num("type", 1) == 2 ? member == u.id : a.ownerId == u.id;
        if (!allowed || member == a.ownerId || !a.members.contains(member)) {
            throw new StubServer.Fail("cannot remove");
        }
        a.members.remove(member);
        return ok();
    }

    /** The album's pictures, last added first (AlbumDetailBean: DetailPageBean and joinCreater). */
    private static Object images(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Store.Album a = visible(album(c), viewer);
        List<Object> result = new ArrayList<>();
        for (Store.Picture p : c.page(albumPictures(c.store, a), 20)) {
            Map<String, Object> b = PictureRoutes.detail(c, p, viewer);
            b.put("joinCreater", p.authorId == a.ownerId ? 1 : 0);
            result.add(b);
        }
        return obj("result", result);
    }

    /** The owner removes any pictures of the album, a member only own ones. */
    private static Object removeImages(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Album a = album(c);
        List<Store.Picture> list = PictureRoutes.pictures(c, "groupId");
        for (Store.Picture p : list) {
            if (!a.pictures.contains(p.id) || (a.ownerId != u.id && p.authorId != u.id)) {
                throw new StubServer.Fail("cannot remove " + p.id);
            }
        }
        for (Store.Picture p : list) {
            a.pictures.remove(Integer.valueOf(p.id));
            if (p.albumId == a.id) {
                p.albumId = 0;
            }
        }
        return ok();
    }

    /** Subscribes (opt 1) or unsubscribes (opt 0) an album. */
    private static Object subscribe(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Album a = visible(album(c), u);
        if (c.need("opt") == 0) {
            a.subscribers.remove(u.id);
        } else {
            a.subscribers.add(u.id);
        }
        return ok();
    }

    private static Object subscribedDetail(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Store.Album a = visible(album(c), viewer);
        List<Object> comments = new ArrayList<>();
        for (Store.Comment cm : c.store.comments.values()) {
            if (a.pictures.contains(cm.pictureId) && comments.size() < 5) {
                Store.User from = c.store.users.get(cm.fromUid);
                comments.add(obj("userName", from == null ? "" : from.name, "userUrl", from == null ? "" : from.avatar,
                        "content", cm.content));
            }
        }
        // The subscription page reads followed as 1 subscribed, 2 not.
        return obj("albumName", a.name, "albumDesc", a.desc, "subNum", a.subscribers.size(),
                "followed", viewer != null && a.subscribers.contains(viewer.id) ? 1 : 2,
                "identity", identity(a, viewer), "rangeFlag", a.rangeFlag, "score", score(c.store, a),
                "comments", comments);
    }

    /** A 0..5 score from the likes of the album's pictures and its subscribers, per picture. */
    static double score(Store st, Store.Album a) {
        int likes = 0;
        for (int p : a.pictures) {
            likes += st.likeCount(p);
        }
        double per = a.pictures.isEmpty() ? 0 : (double) (likes + a.subscribers.size()) / a.pictures.size();
        return Math.min(5.0, Math.round(per * 50) / 10.0);
    }

    /**
     * Open albums with pictures, other than albumId, that the viewer neither belongs to nor
     * subscribes, best score first.
     */
    private static Object recommend(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        int except = c.num("albumId", 0);
        List<Store.Album> all = new ArrayList<>();
        for (Store.Album a : c.store.albums.values()) {
            if (a.id != except && a.permissions != PRIVATE && !a.pictures.isEmpty() && identity(a, viewer) == 0) {
                all.add(a);
            }
        }
        all.sort((x, y) -> Double.compare(score(c.store, y), score(c.store, x)));
        List<Object> result = new ArrayList<>();
        for (Store.Album a : c.page(all, 10)) {
            List<String> covers = new ArrayList<>();
            for (Store.Picture p : albumPictures(c.store, a)) {
                if (covers.size() < 3) {
                    covers.add(p.url);
                }
            }
            result.add(obj("albumId", a.id, "albumName", a.name, "score", score(c.store, a), "coverList", covers));
        }
        return obj("result", result);
    }

    private static Map<String, Object> simple(Store st, Store.Album a) {
        return obj("albumId", a.id, "albumName", a.name, "albumUrl", cover(st, a));
    }

    /** The user's albums, to save a picture into. */
    private static Object savableAlbums(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Object> result = new ArrayList<>();
        for (Store.Album a : c.store.albums.values()) {
            if (a.members.contains(u.id)) {
                result.add(simple(c.store, a));
            }
        }
        return obj("result", c.page(result, 20));
    }

    /** The user's albums the picture groupId is in. */
    private static Object albumsOfPicture(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = PictureRoutes.picture(c, "groupId");
        List<Object> result = new ArrayList<>();
        for (Store.Album a : c.store.albums.values()) {
            if (a.members.contains(u.id) && a.pictures.contains(p.id)) {
                result.add(simple(c.store, a));
            }
        }
        return obj("result", result);
    }

    private static Object pictureSaved(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = PictureRoutes.picture(c, "groupId");
        for (Store.Album a : c.store.albums.values()) {
            if (a.members.contains(u.id) && a.pictures.contains(p.id)) {
                return obj("exist", true);
            }
        }
        return obj("exist", false);
    }

    /** Saves the picture groupId into the user's album albumId. */
    private static Object savePicture(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = PictureRoutes.picture(c, "groupId");
        Store.Album a = album(c);
        if (!a.members.contains(u.id)) {
            throw new StubServer.Fail("not your album");
        }
        if (a.pictures.contains(p.id)) {
            throw new StubServer.Fail("already in the album");
        }
        a.pictures.add(p.id);
        return ok();
    }
}
