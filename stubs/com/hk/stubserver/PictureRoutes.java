// Part of the stand-in for the app's servers (see StubServer): pictures — categories and their pages,
// banners, detail pages, the offer/recommendation lists the lock screen pulls, works, likes,
// collections, hiding and deleting, and publishing pictures uploaded to the storage stand-in.
package com.hk.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
        s.route("banner/v1", PictureRoutes::banners);
        s.route("social/imageDetail", PictureRoutes::detail);
        s.route("social/imageDetail/batch", PictureRoutes::detailBatch);
        for (String offer : new String[]{"v1/story/offer", "v1/story/rec_cache", "v1/recommend/active",
                "v1/recommend/passive", "selected/offer/v1", "sys_setting/rec/v1"}) {
            s.route(offer, c -> {
                List<Store.Picture> all = offer(c);
                return obj("result", details(c, c.page(all, 20)), "hasMore", c.hasMore(all, 20));
            });
        }
        s.route("v1/pc/works", PictureRoutes::works);
        s.route("social/like", c -> like(c, true));
        s.route("social/unlike", c -> like(c, false));
        s.route("v1/collect/collect", PictureRoutes::collect);
        s.route("social/notinterested/v1", PictureRoutes::notInterested);
        s.route("social/deleteImg", PictureRoutes::delete);
        s.route("social/share", PictureRoutes::share);
        s.route("release_batch/v1", PictureRoutes::releaseBatch);
        s.route("v1/confirm_hold", PictureRoutes::confirmHold);
    }

    // ---- views ----

    /** A picture as the app's DetailPageBean reads it, with the viewer's like/collect/follow state. */
    static Map<String, Object> detail(Call c, Store.Picture p, Store.User viewer) {
        Store st = c.store;
        Store.User author = st.users.get(p.authorId);
        List<Object> childs = new ArrayList<>();
        for (String url : p.childs) {
            childs.add(obj("imgId", String.valueOf(p.id), "url", url, "smallUrl", url,
                    "width", p.width, "height", p.height));
        }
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
                "commentNum", st.commentCount(p.id), "shareNum", p.shareNum, "downloadNum", p.downloadNum,
                "createtime", p.created, "tagName", p.tag, "albumId", p.albumId,
                "shootAddr", p.shootAddr, "cameraInfo", p.cameraInfo,
                "shareUrl", st.base + "/share/" + p.id, "childs", childs);
    }

    static List<Object> details(Call c, List<Store.Picture> pictures) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        List<Object> out = new ArrayList<>();
        for (Store.Picture p : pictures) {
            out.add(detail(c, p, viewer));
        }
        return out;
    }

    static Store.Picture picture(Call c) throws StubServer.Fail {
        String id = c.str("groupId", c.str("imageId", c.str("targetId")));
        Store.Picture p = id == null ? null : c.store.pictures.get(parse(id));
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

    // ---- lists ----

    private static Object categories(Call c) {
        List<Object> list = new ArrayList<>();
        for (Store.Category cat : c.store.categories.values()) {
            list.add(obj("typeId", cat.id, "typeModel", cat.model, "typeName", cat.name));
        }
        return obj("list", list);
    }

    /**
     * One page of a section: the pictures of a category (typeId) or of an album (sId), as a section
     * (Home2Bean) with its items and whether more pages follow.
     */
    private static Object typeContent(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        List<Store.Picture> all = new ArrayList<>();
        Map<String, Object> section;
        int typeId = c.num("typeId", 0);
        Store.Album album = c.store.albums.get(c.num("sId", 0));
        if (typeId == 0 && album != null) {
            section = obj("sId", album.id, "sName", album.name, "sType", 2, "albumId", album.id,
                    "followed", viewer != null && album.subscribers.contains(viewer.id) ? 1 : 0,
                    "identity", AlbumRoutes.identity(album, viewer), "permissions", album.permissions);
            for (int i = album.pictures.size() - 1; i >= 0; i--) {
                Store.Picture p = c.store.pictures.get(album.pictures.get(i));
                if (p != null) {
                    all.add(p);
                }
            }
        } else {
            Store.Category cat = c.store.categories.get(typeId);
            section = obj("sId", typeId, "sName", cat == null ? "" : cat.name, "sType", 1);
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

    /** Banners: the albums that hold pictures, newest first, each opening its album. */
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
        Store.Picture p = picture(c);
        return obj("result", detail(c, p, c.viewer()));
    }

    private static Object detailBatch(Call c) throws StubServer.Fail {
        List<Store.Picture> found = new ArrayList<>();
        for (String id : c.list(c.has("groupIds") ? "groupIds" : "imageIds")) {
            Store.Picture p = c.store.pictures.get(parse(id));
            if (p != null) {
                found.add(p);
            }
        }
        return obj("result", details(c, found));
    }

    /**
     * Pictures to offer: newest first, without those the client reports as already shown
     * (exposureImageIds), limited to an album when albumId is given.
     */
    private static List<Store.Picture> offer(Call c) throws StubServer.Fail {
        Set<Integer> shown = new HashSet<>();
        for (String id : c.list("exposureImageIds")) {
            shown.add(parse(id));
        }
        int albumId = c.num("albumId", 0);
        Store.Album album = c.store.albums.get(albumId);
        Store.User viewer = c.viewer();
        if (viewer != null) {
            viewer.pulledPictures = true;
        }
        List<Store.Picture> out = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(viewer)) {
            if (!shown.contains(p.id) && (album == null || album.pictures.contains(p.id))) {
                out.add(p);
            }
        }
        return out;
    }

    /** A user's own pictures (targetUserId, else the viewer), newest first. */
    private static Object works(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        int owner = c.num("targetUserId", c.num("authorId", viewer == null ? 0 : viewer.id));
        List<Store.Picture> all = new ArrayList<>();
        for (Store.Picture p : c.store.visiblePictures(viewer)) {
            if (p.authorId == owner) {
                all.add(p);
            }
        }
        return obj("result", details(c, c.page(all, 20)), "hasMore", c.hasMore(all, 20));
    }

    // ---- actions ----

    /** Like or unlike a picture, a comment or a reply (type: 1 picture, 2 comment, 3 reply). */
    private static Object like(Call c, boolean on) throws StubServer.Fail {
        Store.User u = c.user();
        int type = c.num("type", 1);
        int target = parse(c.needStr(type == 1 ? (c.has("groupId") ? "groupId" : "targetId") : "targetId"));
        Set<Integer> set;
        if (type == 2) {
            if (!c.store.comments.containsKey(target)) {
                throw new StubServer.Fail("no such comment");
            }
            set = u.commentLikes;
        } else if (type == 3) {
            if (!c.store.replies.containsKey(target)) {
                throw new StubServer.Fail("no such reply");
            }
            set = u.replyLikes;
        } else {
            if (!c.store.pictures.containsKey(target)) {
                throw new StubServer.Fail("no such picture");
            }
            set = u.likes;
        }
        if (on) {
            set.add(target);
        } else {
            set.remove(target);
        }
        return ok();
    }

    /** Collect (opt 1) or uncollect (opt 0) a picture. */
    private static Object collect(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = picture(c);
        if (c.num("opt", c.num("type", 1)) == 0) {
            u.collects.remove(p.id);
        } else {
            u.collects.add(p.id);
        }
        return ok();
    }

    private static Object notInterested(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        for (String id : c.list(c.has("groupIds") ? "groupIds" : "groupId")) {
            u.hidden.add(parse(id));
        }
        return ok();
    }

    /** Deletes the viewer's own pictures (groupIds or groupId) with their comments. */
    private static Object delete(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<String> ids = c.list(c.has("groupIds") ? "groupIds" : "groupId");
        for (String id : ids) {
            Store.Picture p = c.store.pictures.get(parse(id));
            if (p == null || p.authorId != u.id) {
                throw new StubServer.Fail("not your picture: " + id);
            }
        }
        for (String id : ids) {
            int pid = parse(id);
            c.store.pictures.remove(pid);
            c.store.comments.values().removeIf(cm -> cm.pictureId == pid);
            for (Store.Album a : c.store.albums.values()) {
                a.pictures.remove(Integer.valueOf(pid));
            }
        }
        return ok();
    }

    private static Object share(Call c) throws StubServer.Fail {
        picture(c).shareNum++;
        return ok();
    }

    /**
     * Publishes pictures already uploaded to storage: each item of imageList names its object key
     * (coverFileName), size and shooting details.
     */
    private static Object releaseBatch(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        for (JsonElement e : c.array("imageList")) {
            JsonObject item = e.getAsJsonObject();
            String key = text(item, "coverFileName");
            if (key == null || c.store.objectUrl(key) == null) {
                throw new StubServer.Fail("no file");
            }
            Store.Picture p = c.store.addPicture(u.id, c.store.objectUrl(key),
                    (int) number(item, "coverW"), (int) number(item, "coverH"), "", "");
            p.workType = (int) number(item, "workType");
            p.shootAddr = text(item, "shootaddr");
            p.cameraInfo = text(item, "cameraInfo");
        }
        return ok();
    }

    /** Confirms a held picture: the picture with that path must exist. */
    private static Object confirmHold(Call c) throws StubServer.Fail {
        c.user();
        String path = c.needStr("imagePath");
        for (Store.Picture p : c.store.pictures.values()) {
            if (path.equals(p.url) || p.url.endsWith("/" + path)) {
                return ok();
            }
        }
        throw new StubServer.Fail("no such picture");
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
