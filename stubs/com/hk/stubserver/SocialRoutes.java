// Part of the stand-in for the app's servers (see StubServer): people — comments and replies, follows and
// fans, relations, the blacklist, reports, private letters, user search, recommended people and tags.
package com.hk.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.hk.stubserver.StubServer.obj;
import static com.hk.stubserver.StubServer.ok;

final class SocialRoutes {
    /** Report targets as the app numbers them. */
    static final int REPORT_POST = 0;
    static final int REPORT_COMMENT = 1;
    static final int REPORT_USER = 2;
    static final int REPORT_REPLY = 3;

    private SocialRoutes() {
    }

    static void register(StubServer s) {
        s.route("social/saveComment", SocialRoutes::saveComment);
        s.route("social/getCommentList/v2", SocialRoutes::comments);
        s.route("social/saveCommentReply", SocialRoutes::saveReply);
        s.route("social/getReplyList", SocialRoutes::replies);
        s.route("social/delComment", SocialRoutes::deleteComment);
        s.route("social/followuser", SocialRoutes::follow);
        s.route("social/v2/fanList", c -> people(c, true));
        s.route("social/v2/followUserList", c -> people(c, false));
        s.route("social/userrelation", SocialRoutes::relation);
        s.route("social/blacklist", SocialRoutes::blacklist);
        s.route("social/pullblack", SocialRoutes::pullBlack);
        s.route("social/reportInfo", SocialRoutes::report);
        s.route("social/im/getMsgDetail", SocialRoutes::letters);
        s.route("social/im/sendMsg", SocialRoutes::sendLetter);
        s.route("social/im/sessionList", SocialRoutes::sessions);
        s.route("social/im/delSession", SocialRoutes::deleteSession);
        s.route("social/messageList/v3", SocialRoutes::messages);
        s.route("social/search/user", SocialRoutes::searchUser);
        s.route("social/recomm/person", SocialRoutes::recommend);
        s.route("social/recomm/person/related", SocialRoutes::recommend);
        s.route("social/recomm/person/withImages", SocialRoutes::recommend);
        s.route("social/phone/person", SocialRoutes::recommend);
        s.route("social/recomm/operation/unlike", SocialRoutes::dismissRecommend);
        s.route("social/tagsInfo", SocialRoutes::tagInfo);
        s.route("social/tags/follow", SocialRoutes::followTag);
        s.route("social/recomm/tags/history", SocialRoutes::tagHistory);
    }

    static int id(Call c, String key) throws StubServer.Fail {
        int n = PictureRoutes.parse(c.needStr(key));
        if (n < 0) {
            throw new StubServer.Fail("bad " + key);
        }
        return n;
    }

    static Store.User other(Call c, String key) throws StubServer.Fail {
        Store.User u = c.store.users.get(PictureRoutes.parse(c.needStr(key)));
        if (u == null) {
            throw new StubServer.Fail("no such user");
        }
        return u;
    }

    /** A user as the app's BasePersonBean reads it, with the viewer's relation to them. */
    static Map<String, Object> person(Store.User u, Store.User viewer) {
        return obj("userId", String.valueOf(u.id), "userName", u.name, "userUrl", u.avatar, "userSign", u.sign,
                "isFollowed", viewer != null && viewer.following.contains(u.id) ? 1 : 0,
                "isFan", viewer != null && u.following.contains(viewer.id) ? 1 : 0);
    }

    // ---- comments ----

    /** A comment on the post targetId. */
    private static Object saveComment(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Picture p = PictureRoutes.picture(c, "targetId");
        String text = c.needStr("content").trim();
        if (text.isEmpty()) {
            throw new StubServer.Fail("empty comment");
        }
        if (c.store.blocks(c.store.users.get(p.authorId), u.id)) {
            throw new StubServer.Fail("blocked by the author");
        }
        Store.Comment cm = new Store.Comment();
        cm.id = c.store.newId();
        cm.pictureId = p.id;
        cm.fromUid = u.id;
        cm.content = text;
        cm.created = c.store.now();
        c.store.comments.put(cm.id, cm);
        return obj("resultId", String.valueOf(cm.id));
    }

    static int likesOf(Store st, int commentId) {
        int likes = 0;
        for (Store.User u : st.users.values()) {
            if (u.commentLikes.contains(commentId)) {
                likes++;
            }
        }
        return likes;
    }

    /** A comment as the app's ResponseBody_CommentList.Comment reads it, with its first replies. */
    static Map<String, Object> comment(Call c, Store.Comment cm, Store.User viewer) {
        Store.User from = c.store.users.get(cm.fromUid);
        List<Store.Reply> rs = repliesOf(c.store, cm.id);
        List<Object> first = new ArrayList<>();
        for (int i = 0; i < rs.size() && i < 2; i++) {
            first.add(reply(c, rs.get(i), viewer));
        }
        return obj("commentId", String.valueOf(cm.id), "targetId", String.valueOf(cm.pictureId),
                "fromUid", String.valueOf(cm.fromUid), "userName", from == null ? "" : from.name,
                "userUrl", from == null ? "" : from.avatar, "content", cm.content, "createtime", cm.created,
                "isLike", viewer != null && viewer.commentLikes.contains(cm.id) ? 1 : 0,
                "collectNum", likesOf(c.store, cm.id), "replyCount", rs.size(), "replyList", first);
    }

    /** Comments of the post targetId, newest first, without those of users the viewer blocks. */
    private static Object comments(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Store.Picture p = PictureRoutes.picture(c, "targetId");
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment cm : c.store.comments.values()) {
            if (cm.pictureId == p.id && !c.store.blocks(viewer, cm.fromUid)) {
                all.add(0, cm);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Comment cm : c.page(all, 20)) {
            list.add(comment(c, cm, viewer));
        }
        return obj("list", list);
    }

    static List<Store.Reply> repliesOf(Store st, int commentId) {
        List<Store.Reply> out = new ArrayList<>();
        for (Store.Reply r : st.replies.values()) {
            if (r.commentId == commentId) {
                out.add(r);
            }
        }
        return out;
    }

    /** A reply as the app's ResponseBody_ReplyList.Reply reads it. */
    static Map<String, Object> reply(Call c, Store.Reply r, Store.User viewer) {
        Store.User from = c.store.users.get(r.fromUid);
        Store.User to = c.store.users.get(r.targetUid);
        Store.Comment cm = c.store.comments.get(r.commentId);
        return obj("replayId", String.valueOf(r.id), "commentId", String.valueOf(r.commentId),
                "commentTargetId", cm == null ? null : String.valueOf(cm.pictureId),
                "replyType", r.targetReplyId == 0 ? 1 : 2,
                "targetReplyId", String.valueOf(r.targetReplyId == 0 ? r.commentId : r.targetReplyId),
                "targetUid", String.valueOf(r.targetUid), "targetUserName", to == null ? "" : to.name,
                "fromUid", String.valueOf(r.fromUid), "fromUserName", from == null ? "" : from.name,
                "fromUserUrl", from == null ? "" : from.avatar, "content", r.content, "createtime", r.created,
                "isLike", viewer != null && viewer.commentLikes.contains(r.id) ? 1 : 0,
                "likeNum", likesOf(c.store, r.id));
    }

    /** A reply to the comment commentId (replyType 1) or to its reply targetReplyId (replyType 2). */
    private static Object saveReply(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.Comment cm = c.store.comments.get(id(c, "commentId"));
        if (cm == null) {
            throw new StubServer.Fail("no such comment");
        }
        String text = c.needStr("content").trim();
        if (text.isEmpty()) {
            throw new StubServer.Fail("empty reply");
        }
        Store.Reply r = new Store.Reply();
        r.commentId = cm.id;
        r.targetUid = cm.fromUid;
        if (c.num("replyType", 1) == 2) {
            Store.Reply target = c.store.replies.get(id(c, "targetReplyId"));
            if (target == null || target.commentId != cm.id) {
                throw new StubServer.Fail("no such reply");
            }
            r.targetReplyId = target.id;
            r.targetUid = target.fromUid;
        }
        if (c.store.blocks(c.store.users.get(r.targetUid), u.id)) {
            throw new StubServer.Fail("blocked");
        }
        r.id = c.store.newId();
        r.fromUid = u.id;
        r.content = text;
        r.created = c.store.now();
        c.store.replies.put(r.id, r);
        return obj("resultId", String.valueOf(r.id));
    }

    private static Object replies(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        List<Store.Reply> all = repliesOf(c.store, id(c, "commentId"));
        all.removeIf(r -> c.store.blocks(viewer, r.fromUid));
        List<Object> list = new ArrayList<>();
        for (Store.Reply r : c.page(all, 20)) {
            list.add(reply(c, r, viewer));
        }
        return obj("list", list);
    }

    /**
     * Deletes a comment (commentId, with its replies) or a reply (replyId): allowed to its writer
     * and to the author of the post.
     */
    private static Object deleteComment(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        if (c.has("replyId")) {
            Store.Reply r = c.store.replies.get(id(c, "replyId"));
            Store.Comment cm = r == null ? null : c.store.comments.get(r.commentId);
            Store.Picture p = cm == null ? null : c.store.pictures.get(cm.pictureId);
            if (r == null || (r.fromUid != u.id && (p == null || p.authorId != u.id))) {
                throw new StubServer.Fail("cannot delete");
            }
            c.store.replies.remove(r.id);
            return ok();
        }
        Store.Comment cm = c.store.comments.get(id(c, "commentId"));
        Store.Picture p = cm == null ? null : c.store.pictures.get(cm.pictureId);
        if (cm == null || (cm.fromUid != u.id && (p == null || p.authorId != u.id))) {
            throw new StubServer.Fail("cannot delete");
        }
        c.store.comments.remove(cm.id);
        c.store.replies.values().removeIf(r -> r.commentId == cm.id);
        return ok();
    }

    // ---- follows ----

    /** Follows (opt 1) or unfollows (opt 0) targetUserId. */
    private static Object follow(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.User target = other(c, "targetUserId");
        if (target == u) {
            throw new StubServer.Fail("cannot follow yourself");
        }
        if (c.need("opt") == 0) {
            u.following.remove(target.id);
        } else {
            if (target.blacklist.contains(u.id)) {
                throw new StubServer.Fail("blocked");
            }
            u.following.add(target.id);
            c.store.acted("follow", u.id, target.id);
        }
        return ok();
    }

    /**
     * Fans (true) or followed users (false) of targetUserId (else the viewer), last followed first,
     * paged by pageIndex and pageSize (or from the position index); index in the answer is where
     * the next page starts.
     */
    private static Object people(Call c, boolean fans) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Store.User owner = c.store.users.get(c.num("targetUserId", viewer == null ? 0 : viewer.id));
        if (owner == null) {
            throw new StubServer.Fail("no such user");
        }
        List<Integer> ids = fans ? c.store.fansOf(owner.id) : new ArrayList<>(owner.following);
        Collections.reverse(ids);
        int size = c.pageSize(20);
        int from = c.has("index") ? Math.max(0, c.num("index", 0)) : (c.pageIndex() - 1) * size;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < ids.size() && i < from + size; i++) {
            Store.User u = c.store.users.get(ids.get(i));
            Map<String, Object> f = person(u, viewer);
            f.put("isFans", u.following.contains(owner.id) ? 1 : 0);
            // As the app reads it: 1 the viewer follows them, 2 they follow the viewer back too.
            boolean followed = viewer != null && viewer.following.contains(u.id);
            f.put("isMutual", !followed ? 0 : u.following.contains(viewer.id) ? 2 : 1);
            list.add(f);
        }
        int next = Math.min(ids.size(), from + size);
        return obj("list", list, "index", next, "hasMore", next < ids.size());
    }

    private static Object relation(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.User target = other(c, "targetUserId");
        return obj("isFollow", u.following.contains(target.id) ? 1 : 0,
                "isBlack", u.blacklist.contains(target.id) ? 1 : 0);
    }

    // ---- blacklist and reports ----

    private static Object blacklist(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Integer> ids = new ArrayList<>(u.blacklist);
        Collections.reverse(ids);
        List<Object> list = new ArrayList<>();
        for (int id : c.page(ids, 20)) {
            Store.User x = c.store.users.get(id);
            list.add(obj("userId", x.id, "userName", x.name, "userUrl", x.avatar));
        }
        return obj("list", list);
    }

    /** Blocks (opt 1) or unblocks (opt 0) targetUserId; blocking ends follows both ways. */
    private static Object pullBlack(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.User target = other(c, "targetUserId");
        if (target == u) {
            throw new StubServer.Fail("cannot block yourself");
        }
        if (c.need("opt") == 0) {
            u.blacklist.remove(target.id);
        } else {
            u.blacklist.add(target.id);
            u.following.remove(target.id);
            target.following.remove(u.id);
        }
        return ok();
    }

    /**
     * Files (option 1) or withdraws (option 0) a report of a post, comment, user or reply (type);
     * a reported post is no longer shown to the reporter.
     */
    private static Object report(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        int type = c.need("type");
        String target = c.needStr("targetId");
        int id = PictureRoutes.parse(target);
        boolean exists = type == REPORT_POST ? c.store.pictures.containsKey(id)
                : type == REPORT_COMMENT ? c.store.comments.containsKey(id)
                : type == REPORT_USER ? c.store.users.containsKey(id)
                : type == REPORT_REPLY && c.store.replies.containsKey(id);
        if (!exists) {
            throw new StubServer.Fail("nothing to report");
        }
        c.store.reports.removeIf(r -> r.reporter == u.id && r.type == type && r.target.equals(target));
        if (c.num("option", 1) == 0) {
            if (type == REPORT_POST) {
                u.hidden.remove(id);
            }
            return ok();
        }
        Store.Report r = new Store.Report();
        r.reporter = u.id;
        r.type = type;
        r.target = target;
        r.reason = c.str("reportContent", "");
        c.store.reports.add(r);
        if (type == REPORT_POST) {
            u.hidden.add(id);
        }
        return ok();
    }

    // ---- private letters ----

    /** Whether the user deleted the conversation after this letter was written. */
    static boolean cleared(Store.User u, Store.Letter l) {
        Integer before = u.sessionCleared.get(l.from == u.id ? l.to : l.from);
        return before != null && l.id <= before;
    }

    /** The letters between the user and another, oldest first. */
    static List<Store.Letter> conversation(Store st, Store.User u, Store.User other) {
        List<Store.Letter> all = new ArrayList<>();
        for (Store.Letter l : st.letters) {
            boolean between = (l.from == u.id && l.to == other.id) || (l.from == other.id && l.to == u.id);
            if (between && !cleared(u, l)) {
                all.add(l);
            }
        }
        return all;
    }

    /** A letter as the app's PrivateLetterMsgBean reads it. */
    static Map<String, Object> letter(Store st, Store.Letter l) {
        Store.User from = st.users.get(l.from);
        return obj("messageId", (long) l.id, "fromUser", String.valueOf(l.from), "content", l.content,
                "createtime", l.created, "userUrl", from == null ? "" : from.avatar);
    }

    /**
     * Up to pageSize letters with targetUserId older than lastMsgId (direction 0; 0 for the latest)
     * or newer (direction 1), oldest first; the received ones become read.
     */
    private static Object letters(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.Letter> all = conversation(c.store, u, other(c, "targetUserId"));
        long last = c.num("lastMsgId", 0);
        int size = c.pageSize(20);
        List<Store.Letter> page = new ArrayList<>();
        if (c.num("direction", 0) == 1) {
            for (Store.Letter l : all) {
                if (l.id > last && page.size() < size) {
                    page.add(l);
                }
            }
        } else {
            for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
                if (last == 0 || all.get(i).id < last) {
                    page.add(0, all.get(i));
                }
            }
        }
        List<Object> result = new ArrayList<>();
        for (Store.Letter l : page) {
            if (l.to == u.id) {
                l.read = true;
            }
            result.add(letter(c.store, l));
        }
        return obj("result", result);
    }

    /** Sends a letter; answers with the letters newer than lastMsgId, the sent one included (at most pageSize). */
    private static Object sendLetter(Call c) throws StubServer.Fail {
        Store.User u = c.member();
        Store.User to = other(c, "targetUserId");
        String text = c.needStr("content");
        if (to == u || to.blacklist.contains(u.id) || u.blacklist.contains(to.id)) {
            throw new StubServer.Fail("cannot write to this user");
        }
        Store.Letter sent = new Store.Letter();
        sent.id = c.store.newId();
        sent.from = u.id;
        sent.to = to.id;
        sent.content = text;
        sent.created = c.store.now();
        c.store.letters.add(sent);
        long last = c.num("lastMsgId", 0);
        List<Object> result = new ArrayList<>();
        for (Store.Letter l : conversation(c.store, u, to)) {
            if (l.id > last) {
                result.add(letter(c.store, l));
            }
        }
        int size = c.pageSize(20);
        return obj("result", result.subList(Math.max(0, result.size() - size), result.size()));
    }

    /**
     * The user's conversations, latest letter first: the other user, the latest letter, its time and
     * how many letters from them are unread.
     */
    private static Object sessions(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Map<Integer, Store.Letter> latest = new java.util.LinkedHashMap<>();
        Map<Integer, Integer> unread = new java.util.HashMap<>();
        for (Store.Letter l : c.store.letters) {
            if ((l.from == u.id || l.to == u.id) && !cleared(u, l)) {
                int other = l.from == u.id ? l.to : l.from;
                latest.remove(other);
                latest.put(other, l);
                if (l.to == u.id && !l.read) {
                    unread.merge(other, 1, Integer::sum);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Store.Letter> e : latest.entrySet()) {
            Store.User other = c.store.users.get(e.getKey());
            list.add(0, obj("userId", String.valueOf(other.id), "userName", other.name, "url", other.avatar,
                    "latestMessage", e.getValue().content, "notReadMsgCount", unread.getOrDefault(other.id, 0),
                    "updatetime", e.getValue().created));
        }
        return obj("list", c.page(list, 20));
    }

    /** Deletes the conversation with targetUserId for the user (the other side keeps it). */
    private static Object deleteSession(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store.User other = other(c, "targetUserId");
        int last = 0;
        for (Store.Letter l : conversation(c.store, u, other)) {
            last = l.id;
        }
        u.sessionCleared.put(other.id, last);
        return ok();
    }

    // ---- notifications ----

    private static Map<String, Object> users(Call c, List<Integer> ids, Map<String, Object> message) {
        List<Object> list = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0 && list.size() < 3; i--) {
            Store.User x = c.store.users.get(ids.get(i));
            list.add(obj("userId", String.valueOf(x.id), "userName", x.name, "userUrl", x.avatar));
        }
        message.put("userList", list);
        message.put("count", ids.size());
        return message;
    }

    private static List<Object> group(Store.Picture p) {
        List<Object> list = new ArrayList<>();
        list.add(obj("groupId", String.valueOf(p.id), "smallUrl", p.url, "groupContent", p.content));
        return list;
    }

    /**
     * The user's notifications, newest first (MessageV3 types): 0 a comment on a post of theirs, 1 a
     * reply to them, 2 likes of a post of theirs, 3 likes of a comment of theirs, 9 new fans.
     */
    private static Object messages(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Store st = c.store;
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Comment cm : st.comments.values()) {
            Store.Picture p = st.pictures.get(cm.pictureId);
            if (p != null && p.authorId == u.id && cm.fromUid != u.id && !u.blacklist.contains(cm.fromUid)) {
                all.add(users(c, List.of(cm.fromUid), obj("type", 0, "content", cm.content, "msgtime", cm.created,
                        "commentId", String.valueOf(cm.id), "groupList", group(p))));
            }
        }
        for (Store.Reply r : st.replies.values()) {
            Store.Comment cm = st.comments.get(r.commentId);
            Store.Picture p = cm == null ? null : st.pictures.get(cm.pictureId);
            if (p != null && r.targetUid == u.id && r.fromUid != u.id && !u.blacklist.contains(r.fromUid)) {
                all.add(users(c, List.of(r.fromUid), obj("type", 1, "content", r.content, "msgtime", r.created,
                        "commentId", String.valueOf(cm.id), "groupList", group(p))));
            }
        }
        for (Store.Picture p : st.pictures.values()) {
            if (p.authorId == u.id) {
                List<Integer> likers = st.actors("like", p.id, u);
                if (!likers.isEmpty()) {
                    all.add(users(c, likers, obj("type", 2, "msgtime", st.when("like", likers.get(likers.size() - 1), p.id),
                            "groupList", group(p))));
                }
            }
        }
        for (Store.Comment cm : st.comments.values()) {
            Store.Picture p = st.pictures.get(cm.pictureId);
            List<Integer> likers = st.actors("like", cm.id, u);
            if (p != null && cm.fromUid == u.id && !likers.isEmpty()) {
                all.add(users(c, likers, obj("type", 3, "content", cm.content, "commentId", String.valueOf(cm.id),
                        "msgtime", st.when("like", likers.get(likers.size() - 1), cm.id), "groupList", group(p))));
            }
        }
        List<Integer> fans = st.actors("follow", u.id, u);
        if (!fans.isEmpty()) {
            Store.User newest = st.users.get(fans.get(fans.size() - 1));
            all.add(users(c, fans, obj("type", 9, "msgtime", st.when("follow", newest.id, u.id),
                    "followUserId", String.valueOf(newest.id), "followUserName", newest.name,
                    "followUserUrl", newest.avatar)));
        }
        all.sort((x, y) -> Long.compare((Long) y.get("msgtime"), (Long) x.get("msgtime")));
        return obj("list", c.page(all, 20));
    }

    // ---- people and tags ----

    private static Object searchUser(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        String key = c.str("keyword", "").toLowerCase(Locale.ROOT);
        List<Store.User> all = new ArrayList<>();
        for (Store.User u : c.store.users.values()) {
            if (!u.guest && !key.isEmpty() && u.name.toLowerCase(Locale.ROOT).contains(key)
                    && !c.store.blocks(viewer, u.id)) {
                all.add(u);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.User u : c.page(all, 20)) {
            list.add(person(u, viewer));
        }
        return obj("list", list);
    }

    /**
     * People to follow: users with posts whom the viewer neither follows, blocks nor dismissed; for a
     * related user (relateUid or relatedUserId) first the people that user follows.
     */
    private static Object recommend(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        Set<Integer> candidates = new LinkedHashSet<>();
        Store.User related = c.store.users.get(c.num("relateUid", c.num("relatedUserId", 0)));
        if (related != null) {
            candidates.addAll(related.following);
        }
        for (Store.Picture p : c.store.visiblePictures(viewer)) {
            candidates.add(p.authorId);
        }
        List<Object> list = new ArrayList<>();
        for (int id : candidates) {
            Store.User u = c.store.users.get(id);
            if (u == null || u == viewer || u == related || u.guest) {
                continue;
            }
            if (viewer != null && (viewer.following.contains(id) || viewer.blacklist.contains(id)
                    || viewer.dismissed.contains(id))) {
                continue;
            }
            Map<String, Object> b = person(u, viewer);
            b.put("recommSource", related != null && related.following.contains(id) ? "related" : "works");
            list.add(b);
        }
        return obj("list", c.page(list, 10));
    }

    private static Object dismissRecommend(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        u.dismissed.add(other(c, "targetId").id);
        return ok();
    }

    private static List<Store.Picture> tagged(Store st, String tag) {
        List<Store.Picture> out = new ArrayList<>();
        for (Store.Picture p : st.pictures.values()) {
            if (tag.equalsIgnoreCase(p.tag)) {
                out.add(0, p);
            }
        }
        return out;
    }

    private static Object tagInfo(Call c) throws StubServer.Fail {
        Store.User viewer = c.viewer();
        String tag = c.needStr("tagId");
        List<Store.Picture> pics = tagged(c.store, tag);
        if (pics.isEmpty()) {
            throw new StubServer.Fail("no such tag");
        }
        return obj("tagName", pics.get(0).tag, "tagUrl", pics.get(0).url, "imageCount", pics.size(),
                "isFollow", viewer != null && viewer.followedTags.contains(pics.get(0).tag) ? 1 : 0);
    }

    private static Object followTag(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        List<Store.Picture> pics = tagged(c.store, c.needStr("tagId"));
        if (pics.isEmpty()) {
            throw new StubServer.Fail("no such tag");
        }
        if (c.need("opt") == 0) {
            u.followedTags.remove(pics.get(0).tag);
        } else {
            u.followedTags.add(pics.get(0).tag);
        }
        return ok();
    }

    /** The tags the user follows or gave own posts, each with a few of its pictures. */
    private static Object tagHistory(Call c) throws StubServer.Fail {
        Store.User u = c.user();
        Set<String> tags = new LinkedHashSet<>(u.followedTags);
        for (Store.Picture p : c.store.pictures.values()) {
            if (p.authorId == u.id && p.tag != null && !p.tag.isEmpty()) {
                tags.add(p.tag);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String tag : tags) {
            List<Store.Picture> pics = tagged(c.store, tag);
            list.add(obj("tagId", tag, "tagName", tag, "followed", u.followedTags.contains(tag),
                    "groupList", PictureRoutes.details(c, pics.subList(0, Math.min(3, pics.size())))));
        }
        return obj("list", list);
    }
}
