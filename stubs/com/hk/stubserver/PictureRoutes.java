// Part of the stand-in for the app's servers (see StubServer): pictures (posts) — categories and subjects
// of the home page, banners, detail pages, the offer and recommendation lists the lock screen and the
// story tab pull, tag pages, a user's posts, likes, collections, hiding, editing, deleting, and
// publishing pictures uploaded to the storage stand-in.
package com.hk.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class PictureRoutes {
    private PictureRoutes() {
    }

    static void register(StubServer s) {
        s.route("v2/fs/typelist", PictureRoutes::categories);
        s.route("v2/fs/typecontent", PictureRoutes::typeContent);
        s.route("subject/list/v1", PictureRoutes::typeContent);
        s.route("banner/v1", PictureRoutes::banners);
        s.route("social/imageDetail", PictureRoutes::detail);
        s.route("social/imageDetail/batch", PictureRoutes::detailBatch);
        for (String offer : new String[]{"v1/story/offer", "v1/recommend/active", "v1/recommend/passive"}) {
            s.route(offer, c -> {
                List<Store.Picture> all = offer(c);
                List<Object> result = details(c, c.page(all, 20));
                for (Object d : result) {
                    withFile(c.store, d);
                }
                return obj("result", result, "hasMore", c.hasMore(all, 20));
            });
        }
        s.route("v1/story/rec", PictureRoutes::storyRecommend);
        s.route("v1/story/closecard", PictureRoutes::closeCard);
        s.route("v1/image/story", PictureRoutes::tagPictures);
        s.route("v1/pc/works", PictureRoutes::works);
        s.route("social/like", c -> like(c, true));
        s.route("social/unlike", c -> like(c, false));
        s.route("v1/collect/collect", PictureRoutes::collect);
        s.route("social/notinterested/v1", PictureRoutes::notInterested);
        s.route("social/deleteImg", PictureRoutes::delete);
        s.route("wallpaper/update", PictureRoutes::update);
        s.route("release_batch/v1", PictureRoutes::releaseBatch);
        s.route("wallpaper/releaseWallpaper", PictureRoutes::releaseWallpaper);
        s.route("v1/confirm_hold", PictureRoutes::confirmHold);
        s.route("v1/delete_hold", PictureRoutes::deleteHold);
    }

    // ---- views ----

    /** A picture as the app's DetailPageBean reads it, with the viewer's like/collect/follow state. */
    static Map<String, Object> detail(Call c, Store.Picture p, Store.User viewer) {
        Store st = c.store;
        Store.User author = st.users.get(p.authorId);
        return obj("id", p.id, "groupId", String.valueOf(p.id), "type", p.type, "workType", p.workType,
                "title", p.title, "content", p.content, "url", p.url, "smallUrl", p.url, "originUrl", p.url,
                "width", p.width, "height", p.height,
                "authorId", String.valueOf(p.authorId),
                "authorName", author == null ? "" : author.name,
                "authorUrl", author == null ? "" : author.avatar,
                "isFllow", viewer != null && viewer.following.contains(p.authorId) ? 1 : 0,
                "collectNum", st.likeCount(p.id),
                "isCollect", viewer != null && viewer.likes.contains(p.id) ? "1" : "0",
                "collect2Num", st.collectCount(p.id),
                "isCollect2", viewer != null && viewer.collects.contains(p.id) ? "1" : "0",
                "commentNum", st.commentCount(p.id),
                // The app reads a post's createtime in epoch seconds.
                "createtime", p.created / 1000, "tagName", p.tag, "tagId", p.tag, "albumId", p.albumId,
                "authority", p.authority, "shootAddr", p.shootAddr, "cameraInfo", p.cameraInfo,
                "lanlon", p.lanlon, "addr", p.addr, "poiTitle", p.poiTitle,
                "shareUrl", p.url,
                // The post's pictures; a single-picture post holds just its own.
                "childs", java.util.Collections.singletonList(obj("imgId", String.valueOf(p.id), "url", p.url,
                        "smallUrl", p.url, "title", p.title, "content", p.content,
                        "width", p.width, "height", p.height)));
    }

    /** Adds the size and MD5 of the picture's file, which the lock screen checks its download against. */
    @SuppressWarnings("unchecked")
    private static void withFile(Store st, Object d) {
        Map<String, Object> detail = (Map<String, Object>) d;
        String url = (String) detail.get("url");
        Store.Blob file = url != null && url.startsWith(st.base) ? st.file(url.substring(st.base.length())) : null;
        if (file != null) {
            detail.put("fileSize", file.bytes.length);
            detail.put("md5", Store.md5(file.bytes));
        }
    }

    static List<Object> details(Call c, List<Store.Picture> pictures) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        List<Object> out = new ArrayList<>();
        for (Store.Picture p : pictures) {
            out.add(detail(c, p, viewer));
        }
        return out;
    }

    static Store.Picture picture(Call c, String key) throws StubServer.Fail {
        Store.Picture p = c.store.pictures.get(parse(c.needStr(key)));
        if (p == null) {
            throw new StubServer.Fail("no such picture");
        }
        return p;
    }

    static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The pictures named by a list field (array or comma-separated), each of which must exist. */
    static List<Store.Picture> pictures(Call c, String key) throws StubServer.Fail {
        List<Store.Picture> out = new ArrayList<>();
        for (String id : c.list(key)) {
            Store.Picture p = c.store.pictures.get(parse(id));
            if (p == null) {
                throw new StubServer.Fail("no such picture: " + id);
            }
            out.add(p);
        }
        if (out.isEmpty()) {
            throw new StubServer.Fail("missing " + key);
        }
        return out;
    }

    // ---- lists ----

    private static Object categories(Call c) {
        List<Object> list = new ArrayList<>();
        for (Store.Category cat : c.store.categories.values()) {
            list.add(obj("typeId", cat.id, "typeModel", cat.model, "typeName", cat.name));
        }
        return obj("list", list);
    }

    /**
     * One page of a home-page section: the pictures of a category (typeId, or sId naming one) or of an
     * album (sId), as a section (Home2Bean) with its items and whether more pages follow.
     */
    private static Object typeContent(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        List<Store.Picture> all = new ArrayList<>();
        Map<String, Object> section;
        int typeId = c.num("typeId", 0);
        Store.Album album = c.store.albums.get(c.num("sId", 0));
        if (typeId == 0 && album != null) {
            AlbumRoutes.visible(album, viewer);
            section = obj("sId", album.id, "sName", album.name, "sType", 2, "albumId", album.id,
                    "followed", viewer != null && album.subscribers.contains(viewer.id) ? 1 : 0,
                    "identity", AlbumRoutes.identity(album, viewer), "permissions", album.permissions);
            all.addAll(AlbumRoutes.albumPictures(c.store, album));
        } else {
            Store.Category cat = c.store.categories.get(typeId != 0 ? typeId : c.num("sId", 0));
            section = obj("sId", cat == null ? 0 : cat.id, "sName", cat == null ? "" : cat.name, "sType", 1);
            for (Store.Picture p : c.store.visiblePictures(viewer)) {
                if (cat == null || p.categoryId == cat.id) {
                    all.add(p);
                }
            }
        }
        List<Object> items = new ArrayList<>();
        for (Store.Picture p : c.page(all, 5)) {
            items.add(obj("imageInfo", detail(c, p, viewer), "userId", p.authorId, "albumId", p.albumId,
                    "title", p.title, "content", p.content));
        }
        section.put("hasMore", c.hasMore(all, 5));
        section.put("list", items);
        List<Object> result = new ArrayList<>();
        if (!items.isEmpty()) {
            result.add(section);
        }
        return obj("result", result);
    }

    /** Banners: the open albums that hold pictures, newest first, each opening its album. */
    private static Object banners(Call c) {
        List<Object> result = new ArrayList<>();
        List<Store.Album> albums = new ArrayList<>(c.store.albums.values());
        for (int i = albums.size() - 1; i >= 0 && result.size() < 5; i--) {
            Store.Album a = albums.get(i);
            if (!a.pictures.isEmpty() && a.permissions != AlbumRoutes.PRIVATE) {
                result.add(obj("bannerName", a.name, "title", a.name, "content", a.desc,
                        "imageUrl", AlbumRoutes.cover(c.store, a), "skipType", 1, "skipUrl", String.valueOf(a.id)));
            }
        }
        return obj("result", result);
    }

    private static Object detail(Call c) throws StubServer.Fail {
        return obj("result", detail(c, picture(c, "groupId"), c.viewer()));
    }

    private static Object detailBatch(Call c) throws StubServer.Fail {
        List<Store.Picture> found = new ArrayList<>();
        for (String id : c.list("groupIds")) {
            Store.Picture p = c.store.pictures.get(parse(id));
            if (p != null) {
                found.add(p);
            }
        }
        return obj("result", details(c, found));
    }

    /**
     * Pictures to offer: newest first, without those the client reports as already shown
     * (exposureImageIds), limited to an album when albumId is given, starting with groupId when
     * one is named.
     */
    private static List<Store.Picture> offer(Call c) throws StubServer.Fail {
        Set<Integer> shown = new HashSet<>();
        for (String id : c.list("exposureImageIds")) {
            shown.add(parse(id));
        }
        Store.User viewer = c.viewer();
        if (viewer != null) {
            viewer.pulledPictures = true;
        }
        Store.Album album = c.store.albums.get(c.num("albumId", 0));
        List<Store.Picture> out = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(viewer)) {
            if (!shown.contains(p.id) && (album == null || album.pictures.contains(p.id))) {
                out.add(p);
            }
        }
        Store.Picture first = c.store.pictures.get(c.num("groupId", 0));
        if (first != null && out.remove(first)) {
            out.add(0, first);
        }
        return out;
    }

    /**
     * Recommended stories: pictures by the people the viewer follows first, then the others, each
     * group newest first; imageId (when given) leads.
     */
    private static Object storyRecommend(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        List<Store.Picture> all = c.store.visiblePictures(viewer);
        if (viewer != null) {
            all.sort(Comparator.comparingInt((Store.Picture p) -> viewer.following.contains(p.authorId) ? 0 : 1));
        }
        Store.Picture first = c.store.pictures.get(c.num("imageId", 0));
        if (first != null && all.remove(first)) {
            all.add(0, first);
        }
        return obj("result", details(c, c.page(all, 10)));
    }

    /** Remembers the state of the story tab's publish card (status 2: closed for good). */
    private static Object closeCard(Call c) throws StubServer.Fail {
        c.user().publishCardStatus = c.need("status");
        return ok();
    }

    /** The pictures of a tag: newest first (order 0) or most liked first (order 1). */
    private static Object tagPictures(Call c) throws StubServer.Fail {
        String tag = c.needStr("tagId");
        List<Store.Picture> all = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(c.viewer())) {
            if (tag.equalsIgnoreCase(p.tag)) {
                all.add(p);
            }
        }
        if (c.num("order", 0) == 1) {
            all.sort(Comparator.comparingInt((Store.Picture p) -> c.store.likeCount(p.id)).reversed());
        }
        return obj("result", details(c, c.page(all, 20)));
    }

    /**
     * The posts of a user's page (targetUserId): type 2 their posts, 3 those they liked, 4 those
     * they collected; newest first, 20 after ("down") or before ("up") the post lastGroupId
     * (0: from the top).
     */
    private static Object works(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Store.User owner = c.store.users.get(c.num("targetUserId", viewer == null ? 0 : viewer.id));
        if (owner == null) {
            throw new StubServer.Fail("no such user");
        }
        int type = c.num("type", 2);
        List<Store.Picture> all = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(viewer)) {
            boolean in = type == 3 ? owner.likes.contains(p.id)
                    : type == 4 ? owner.collects.contains(p.id) : p.authorId == owner.id;
            if (in) {
                all.add(p);
            }
        }
        int last = c.num("lastGroupId", 0);
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).id == last) {
                at = i;
            }
        }
        List<Store.Picture> page;
        if (at < 0) {
            page = all.subList(0, Math.min(20, all.size()));
        } else if ("up".equals(c.str("direction"))) {
            page = all.subList(Math.max(0, at - 20), at);
        } else {
            page = all.subList(at + 1, Math.min(all.size(), at + 21));
        }
        return obj("result", details(c, page), "hasMore", at < 0 ? all.size() > 20 : !page.isEmpty());
    }

    // ---- actions ----

    /** Likes or unlikes a post (type "0", targetId) or a comment or reply (type "1", commentId). */
    private static Object like(Call c, boolean on) throws StubServer.Fail {
        Store.User u = c.user();
        Set<Integer> set;
        int target;
        if (c.num("type", 0) == 1) {
            target = parse(c.needStr("commentId"));
            if (!c.store.comments.containsKey(target) && !c.store.replies.containsKey(target)) {
                throw new StubServer.Fail("no such comment");
            }
            set = u.commentLikes;
        } else {
            target = picture(c, "targetId").id;
            set = u.likes;
        }
        if (on) {
            set.add(target);
            c.store.acted("like", u.id, target);
        } else {
            set.remove(target);
        }
        return ok();
    }

    /** Adds the posts groupIds to (opt 1) or removes them from (opt 0) the user's collection. */
    private static Object collect(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        for (Store.Picture p : pictures(c, "groupIds")) {
            if (c.num("opt", 1) == 0) {
                u.collects.remove(p.id);
            } else {
                u.collects.add(p.id);
            }
        }
        return ok();
    }

    private static Object notInterested(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        u.hidden.add(picture(c, "groupId").id);
        return ok();
    }

    /** Deletes the user's own posts (groupId, comma-separated) with their comments. */
    private static Object delete(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.Picture> list = pictures(c, "groupId");
        for (Store.Picture p : list) {
            if (p.authorId != u.id) {
                throw new StubServer.Fail("not your picture: " + p.id);
            }
        }
        for (Store.Picture p : list) {
            c.store.pictures.remove(p.id);
            c.store.comments.values().removeIf(cm -> cm.pictureId == p.id);
            for (Store.Album a : c.store.albums.values()) {
                a.pictures.remove(Integer.valueOf(p.id));
            }
        }
        return ok();
    }

    /**
     * Edits the user's own post: text, visibility (authority), place, and the albums it is in
     * (albumIds, comma-separated; only albums the user belongs to).
     */
    private static Object update(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = picture(c, "groupId");
        if (p.authorId != u.id) {
            throw new StubServer.Fail("not your picture");
        }
        List<Store.Album> albums = new ArrayList<>();
        for (String id : c.list("albumIds")) {
            Store.Album a = c.store.albums.get(parse(id));
            if (a == null || !a.members.contains(u.id)) {
                throw new StubServer.Fail("not your album: " + id);
            }
            albums.add(a);
        }
        p.content = c.str("content", "");
        p.authority = c.num("authority", p.authority);
        p.lanlon = c.str("lanlon");
        p.addr = c.str("addr");
        p.poiTitle = c.str("poiTitle");
        for (Store.Album a : c.store.albums.values()) {
            if (a.members.contains(u.id) && !albums.contains(a)) {
                a.pictures.remove(Integer.valueOf(p.id));
            }
        }
        for (Store.Album a : albums) {
            if (!a.pictures.contains(p.id)) {
                a.pictures.add(p.id);
            }
            p.albumId = a.id;
        }
        return ok();
    }

    /** A new post of the user from a stored object (its key or URL). */
    static Store.Picture publish(Call c, Store.User u, String keyOrUrl, int w, int h) throws StubServer.Fail {
        Store.Blob blob = keyOrUrl == null ? null : c.store.object(keyOrUrl);
        if (blob == null) {
            throw new StubServer.Fail("no uploaded file " + keyOrUrl);
        }
        int[] size = Store.imageSize(blob.bytes);
        return c.store.addPicture(u.id, c.store.objectUrl(keyOrUrl), w > 0 ? w : size[0], h > 0 ? h : size[1], "", "");
    }

    /**
     * Publishes pictures already uploaded to storage: each item of imageList names its object key
     * (coverFileName), size, description (desc, the post's content) and shooting details.
     */
    private static Object releaseBatch(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        for (JsonElement e : c.array("imageList")) {
            JsonObject item = e.getAsJsonObject();
            Store.Picture p = publish(c, u, text(item, "coverFileName"),
                    (int) number(item, "coverW"), (int) number(item, "coverH"));
            p.workType = (int) number(item, "workType");
            String desc = text(item, "desc");
            p.content = desc == null ? "" : desc;
            p.shootAddr = text(item, "shootaddr");
            p.cameraInfo = text(item, "cameraInfo");
            p.lanlon = text(item, "lanlon");
            p.addr = text(item, "addr");
            p.poiTitle = text(item, "poiTitle");
        }
        return ok();
    }

    /** Publishes one uploaded picture as a wallpaper post; answers with the post. */
    private static Object releaseWallpaper(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = publish(c, u, c.needStr("imageUrl"), 0, 0);
        p.content = c.str("description", "");
        p.addr = c.str("addr");
        p.poiTitle = c.str("poiTitle");
        return obj("result", wallpaperItem(c.store, p));
    }

    /** A post as the app's WallpaperItemInfo reads it. */
    static Map<String, Object> wallpaperItem(Store st, Store.Picture p) {
        Store.User author = st.users.get(p.authorId);
        List<Object> images = new ArrayList<>();
        images.add(obj("description", p.content, "urlList", obj("w180", p.url, "w360", p.url, "w720", p.url,
                "w1080", p.url, "w1440", p.url)));
        return obj("wallpaperId", String.valueOf(p.id), "createtime", p.created,
                "authorInfo", obj("authorId", String.valueOf(p.authorId), "authorName", author == null ? "" : author.name,
                        "authorUrl", author == null ? "" : author.avatar),
                "imageList", images, "addr", p.addr, "poiTitle", p.poiTitle);
    }

    /** Holds the picture at imagePath on the user's lock screen; it must be a known picture. */
    private static Object confirmHold(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        String path = c.needStr("imagePath");
        for (Store.Picture p : c.store.pictures.values()) {
            if (path.equals(p.url) || p.url.endsWith("/" + path)) {
                u.held = p.id;
                return ok();
            }
        }
        throw new StubServer.Fail("no such picture");
    }

    private static Object deleteHold(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        if (u.held == 0) {
            throw new StubServer.Fail("nothing held");
        }
        u.held = 0;
        return ok();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double number(JsonObject o, String key) {
        try {
            String s = text(o, key);
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
