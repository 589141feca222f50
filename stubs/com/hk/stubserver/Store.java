// Part of the stand-in for the app's servers (see StubServer): the in-memory data the endpoints work on
// (users, pictures, comments, follows, albums, letters, settings, uploads), with a small seed of users and
// pictures; the seed pictures are small PNGs made here and served by the server.
package com.hk.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Store {
    static final String BUCKET = "ugc";

    final String base;
    private int nextId = 1000;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Picture> pictures = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Reply> replies = new LinkedHashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Sts> sts = new HashMap<>();
    final Map<String, Blob> files = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    /** Language code to (string key to text). */
    final Map<String, Map<String, String>> strings = new LinkedHashMap<>();
    /** Switches every user starts with (type to 0/1). */
    final Map<String, Integer> defaultSwitches = new LinkedHashMap<>();
    /** Country code and international calling code of the countries offered at sign-in. */
    final List<String[]> callingCodes = new ArrayList<>();
    /** A/B picture plan channels and their weights. */
    final Map<String, Integer> strategy = new LinkedHashMap<>();
    int channelsGiven;
    /** Ad slots per channel ("*" for any): position in a list (from 1) and whole-card click (1). */
    final Map<String, List<int[]>> adSlots = new HashMap<>();

    static final class User {
        int id;
        String name;
        String avatar;
        String sign = "";
        String bg;
        String token;
        String phone;
        String password;
        String deviceId;
        boolean guest;
        String channel;
        boolean pulledPictures;
        int sex;
        String region = "";
        long created;
        final Set<Integer> following = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> collects = new LinkedHashSet<>();
        final Set<Integer> hidden = new LinkedHashSet<>();
        final Set<Integer> commentLikes = new LinkedHashSet<>();
        final Set<Integer> replyLikes = new LinkedHashSet<>();
        final Set<String> followedTags = new LinkedHashSet<>();
        final Set<Integer> dismissed = new LinkedHashSet<>();
        final Map<String, Integer> switches = new LinkedHashMap<>();
        /** Other user to the time before which the letter session with them is deleted. */
        final Map<Integer, Long> sessionCleared = new HashMap<>();
        final Map<String, String> thirdAccounts = new LinkedHashMap<>();
    }

    static final class Picture {
        int id;
        int authorId;
        int type = 1;
        int workType;
        int categoryId;
        String title = "";
        String content = "";
        String url;
        int width;
        int height;
        String tag = "";
        long created;
        int albumId;
        int shareNum;
        int downloadNum;
        String shootAddr;
        String cameraInfo;
        final List<String> childs = new ArrayList<>();
    }

    static final class Comment {
        int id;
        int pictureId;
        int fromUid;
        String content;
        long created;
    }

    static final class Reply {
        int id;
        int commentId;
        int fromUid;
        int targetUid;
        int targetReplyId;
        String content;
        long created;
    }

    static final class Album {
        int id;
        int ownerId;
        String name;
        String desc = "";
        String cover;
        int permissions;
        long created;
        String inviteCode;
        final Set<Integer> members = new LinkedHashSet<>();
        final List<Integer> pictures = new ArrayList<>();
        final Set<Integer> subscribers = new LinkedHashSet<>();
    }

    static final class Category {
        int id;
        int model;
        String name;
    }

    static final class Letter {
        int id;
        int from;
        int to;
        String content;
        long created;
        boolean read;
    }

    static final class Report {
        int reporter;
        String target;
        String kind;
        String reason;
        long created;
    }

    static final class Sts {
        int userId;
        String keyId;
        String secret;
        String token;
        long expires;
    }

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    Store(String base) {
        this.base = base;
        seed();
    }

    int newId() {
        return ++nextId;
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---- users ----

    User newUser(String name, boolean guest) {
        User u = new User();
        u.id = newId();
        u.name = name != null ? name : (guest ? "guest" : "user") + u.id;
        u.guest = guest;
        u.token = UUID.randomUUID().toString();
        u.created = now();
        u.avatar = picture(u.id, 96, 96);
        u.switches.putAll(defaultSwitches);
        users.put(u.id, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    List<Integer> fansOf(int userId) {
        List<Integer> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.following.contains(userId)) {
                out.add(u.id);
            }
        }
        return out;
    }

    boolean blocks(User a, int b) {
        return a != null && a.blacklist.contains(b);
    }

    // ---- pictures ----

    Picture addPicture(int authorId, String url, int w, int h, String title, String content) {
        Picture p = new Picture();
        p.id = newId();
        p.authorId = authorId;
        p.url = url;
        p.width = w;
        p.height = h;
        p.title = title == null ? "" : title;
        p.content = content == null ? "" : content;
        p.created = now() + p.id;
        pictures.put(p.id, p);
        return p;
    }

    /** Pictures newest first, without those of users the viewer blocks or hid. */
    List<Picture> visiblePictures(User viewer) {
        List<Picture> out = new ArrayList<>();
        for (Picture p : pictures.values()) {
            if (viewer != null && (viewer.blacklist.contains(p.authorId) || viewer.hidden.contains(p.id))) {
                continue;
            }
            out.add(0, p);
        }
        return out;
    }

    int likeCount(int pictureId) {
        int n = 0;
        for (User u : users.values()) {
            if (u.likes.contains(pictureId)) {
                n++;
            }
        }
        return n;
    }

    int collectCount(int pictureId) {
        int n = 0;
        for (User u : users.values()) {
            if (u.collects.contains(pictureId)) {
                n++;
            }
        }
        return n;
    }

    int commentCount(int pictureId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.pictureId == pictureId) {
                n++;
            }
        }
        return n;
    }

    /** URL of a generated picture (a PNG of one colour) of the given size. */
    String picture(int seed, int w, int h) {
        String path = "/img/" + seed + "_" + w + "x" + h + ".png";
        return base + path;
    }

    // ---- files ----

    Blob file(String path) {
        Blob b = files.get(path);
        if (b != null) {
            return b;
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            try {
                String[] parts = path.substring(5, path.length() - 4).split("[_x]");
                int seed = Integer.parseInt(parts[0]);
                int w = Math.min(2048, Integer.parseInt(parts[1]));
                int h = Math.min(2048, Integer.parseInt(parts[2]));
                return new Blob("image/png", png(w, h, colour(seed)));
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (path.startsWith("/lang/") && path.endsWith(".json")) {
            Map<String, String> texts = strings.get(path.substring(6, path.length() - 5));
            return texts == null ? null
                    : new Blob("application/json", StubServer.GSON.toJson(texts).getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /** Temporary upload credentials for a user. */
    Sts issueSts(User u) {
        Sts s = new Sts();
        s.userId = u.id;
        s.keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        s.secret = UUID.randomUUID().toString();
        s.token = UUID.randomUUID().toString();
        s.expires = now() + 3600_000L;
        sts.put(s.keyId, s);
        return s;
    }

    /**
     * Stores the bytes of a signed PUT to /{bucket}/{key}: the signature (OSS scheme, HMAC-SHA1 over
     * verb, content type, date, security token and resource) must match credentials issued here.
     * Returns the HTTP status.
     */
    synchronized int putObject(String resource, String contentType, String date, String authorization,
                               String securityToken, byte[] bytes) {
        if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) {
            return 403;
        }
        String keyId = authorization.substring(4, authorization.lastIndexOf(':'));
        Sts s = sts.get(keyId);
        if (s == null || s.expires < now() || securityToken == null || !securityToken.equals(s.token)) {
            return 403;
        }
        String type = contentType == null ? "" : contentType;
        String toSign = "PUT\n\n" + type + "\n" + date + "\nx-oss-security-token:" + securityToken + "\n" + resource;
        String expected = hmac(s.secret, toSign);
        if (!authorization.substring(authorization.lastIndexOf(':') + 1).equals(expected)) {
            return 403;
        }
        files.put(resource, new Blob(type.isEmpty() ? "application/octet-stream" : type, bytes));
        return 200;
    }

    /** The URL of a stored object: an object key, "bucket/key" or a full URL as the app sends it. */
    String objectUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http")) {
            return keyOrUrl;
        }
        String path = keyOrUrl.startsWith("/") ? keyOrUrl : "/" + keyOrUrl;
        if (!files.containsKey(path)) {
            path = "/" + BUCKET + path;
        }
        return base + path;
    }

    static String hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int colour(int seed) {
        int h = seed * 0x9E3779B1;
        return (h >>> 8) & 0xFFFFFF;
    }

    /** A PNG of w x h pixels, all of one RGB colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- seed ----

    private void seed() {
        defaultSwitches.put("guest", 1);
        defaultSwitches.put("comment", 1);
        defaultSwitches.put("like", 1);
        defaultSwitches.put("follow", 1);
        defaultSwitches.put("privateLetter", 1);
        defaultSwitches.put("recommend", 1);
        strategy.put("c", 2);
        strategy.put("b", 1);
        strategy.put("a", 1);
        adSlots.put("*", new ArrayList<>(java.util.Arrays.asList(new int[]{4, 0}, new int[]{12, 1})));
        String[][] codes = {{"US", "1"}, {"GB", "44"}, {"DE", "49"}, {"FR", "33"}, {"IN", "91"}, {"RU", "7"}};
        callingCodes.addAll(java.util.Arrays.asList(codes));

        Map<String, String> en = new LinkedHashMap<>();
        en.put("app_name", "Pictorial");
        en.put("comment_hint", "Say something");
        strings.put("en", en);

        String[][] cats = {{"Landscape", "1"}, {"Animals", "1"}, {"City", "2"}};
        for (String[] c : cats) {
            Category cat = new Category();
            cat.id = newId();
            cat.name = c[0];
            cat.model = Integer.parseInt(c[1]);
            categories.put(cat.id, cat);
        }
        String[] names = {"Alder", "Birch", "Cedar"};
        List<Category> catList = new ArrayList<>(categories.values());
        for (int i = 0; i < names.length; i++) {
            User u = newUser(names[i], false);
            u.sign = "Pictures by " + names[i];
            for (int j = 0; j < 4; j++) {
                Picture p = addPicture(u.id, null, 360, 640, names[i] + " " + (j + 1), "Picture " + (j + 1) + " of " + names[i]);
                p.url = picture(p.id, 360, 640);
                p.categoryId = catList.get((i + j) % catList.size()).id;
                p.tag = catList.get((i + j) % catList.size()).name;
            }
        }
        User owner = users.values().iterator().next();
        Album a = new Album();
        a.id = newId();
        a.ownerId = owner.id;
        a.name = "Seasons";
        a.desc = "Pictures through the year";
        a.permissions = AlbumRoutes.OPEN;
        a.created = now();
        a.members.add(owner.id);
        for (Picture p : pictures.values()) {
            if (p.authorId == owner.id) {
                a.pictures.add(p.id);
                p.albumId = a.id;
            }
        }
        a.cover = pictures.get(a.pictures.get(0)).url;
        albums.put(a.id, a);
    }
}
