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
    /** When a user last did something to a target ("like:user:target", "follow:user:target"). */
    final Map<String, Long> actionTimes = new HashMap<>();
    /** Language code to (string key to text). */
    final Map<String, Map<String, String>> strings = new LinkedHashMap<>();
    /** Switches every user starts with (type to 0/1). */
    final Map<String, Integer> defaultSwitches = new LinkedHashMap<>();
    /** Wallpaper sources every user starts with (source to 0/1). */
    final Map<Integer, Integer> defaultSources = new LinkedHashMap<>();
    /** Country code and international calling code of the countries offered at sign-in. */
    final List<String[]> callingCodes = new ArrayList<>();
    /** A/B picture plan channels and their weights. */
    final Map<String, Integer> strategy = new LinkedHashMap<>();
    int channelsGiven;
    /** Ad slots per channel ("*" for any): position in a list (from 1) and whole-card click (1). */
    final Map<String, List<int[]>> adSlots = new HashMap<>();
    /** Wallpaper carousel intervals on offer, in minutes. */
    final List<Integer> carouselIntervals = new ArrayList<>();
    /** Gifts of the card page: link and how it opens (0 deep link, 1 browser, 2 either). */
    final List<String[]> gifts = new ArrayList<>();

    static final class User {
        int id;
        String name;
        String avatar;
        String sign = "";
        String bg;
        String token;
        String phone;
        String deviceId;
        boolean guest;
        String channel;
        boolean pulledPictures;
        int sex;
        String region = "";
        /** The picture held on the lock screen (0: none). */
        int held;
        int publishCardStatus;
        int setupAs;
        int changeTime;
        int carouselTime = 60;
        String carouselOrder = "";
        int giftsOffered;
        final Set<Integer> following = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> collects = new LinkedHashSet<>();
        final Set<Integer> hidden = new LinkedHashSet<>();
        /** Liked comments and replies. */
        final Set<Integer> commentLikes = new LinkedHashSet<>();
        final Set<String> followedTags = new LinkedHashSet<>();
        final Set<Integer> dismissed = new LinkedHashSet<>();
        final Set<Integer> invitedTo = new LinkedHashSet<>();
        /** Other user to the last letter of the conversation the user deleted. */
        final Map<Integer, Integer> sessionCleared = new HashMap<>();
        /** Authors whose wallpapers the user follows. */
        final Set<Integer> followWall = new LinkedHashSet<>();
        final Map<String, Integer> switches = new LinkedHashMap<>();
        /** Wallpaper source to on (1) or off (0). */
        final Map<Integer, Integer> sources = new LinkedHashMap<>();
        /** Third-party platform (authType) to its account id and name. */
        final Map<String, String[]> thirdAccounts = new LinkedHashMap<>();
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
        int authority;
        String shootAddr;
        String cameraInfo;
        String lanlon;
        String addr;
        String poiTitle;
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
        int lockScreenVisible = 1;
        int orderFlag;
        int rangeFlag;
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
        int type;
        String target;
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
        u.avatar = picture(u.id, 96, 96);
        u.switches.putAll(defaultSwitches);
        u.sources.putAll(defaultSources);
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

    void acted(String action, int userId, int target) {
        actionTimes.put(action + ":" + userId + ":" + target, now());
    }

    long when(String action, int userId, int target) {
        return actionTimes.getOrDefault(action + ":" + userId + ":" + target, 0L);
    }

    /**
     * The other users (not blocked by the owner) who currently like (action "like": a post, comment
     * or reply) or follow (action "follow": a user) the target, earliest first.
     */
    List<Integer> actors(String action, int target, User owner) {
        List<Integer> out = new ArrayList<>();
        for (User u : users.values()) {
            boolean now = "follow".equals(action) ? u.following.contains(target)
                    : u.likes.contains(target) || u.commentLikes.contains(target);
            if (now && u != owner && !owner.blacklist.contains(u.id)) {
                out.add(u.id);
            }
        }
        out.sort((x, y) -> Long.compare(when(action, x, target), when(action, y, target)));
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
        p.created = now();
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
        // The string to sign leaves the Content-MD5 line empty and holds only the
        // x-oss-security-token header. A PUT signed with a Content-MD5 or with other x-oss-
        // headers therefore gets 403 here, unlike OSS, which puts both into the string to sign.
        // The Date is only signed and never compared with the clock, while OSS rejects a request
        // whose time is too far from its own.
        String toSign = "PUT\n\n" + type + "\n" + date + "\nx-oss-security-token:" + securityToken + "\n" + resource;
        String expected = hmac(s.secret, toSign);
        if (!authorization.substring(authorization.lastIndexOf(':') + 1).equals(expected)) {
            return 403;
        }
        files.put(resource, new Blob(type.isEmpty() ? "application/octet-stream" : type, bytes));
        return 200;
    }

    /**
     * The path of a stored object named as the app names it: a URL of this server, a path, an object
     * key with its bucket, or a bare key (looked up in any bucket). Null when nothing is stored there.
     */
    String objectPath(String keyOrUrl) {
        String path;
        if (keyOrUrl.startsWith(base + "/")) {
            path = keyOrUrl.substring(base.length());
        } else if (keyOrUrl.contains("://")) {
            return null;
        } else {
            path = keyOrUrl.startsWith("/") ? keyOrUrl : "/" + keyOrUrl;
        }
        if (files.containsKey(path)) {
            return path;
        }
        for (String stored : files.keySet()) {
            if (stored.endsWith(path)) {
                return stored;
            }
        }
        return null;
    }

    Blob object(String keyOrUrl) {
        String path = objectPath(keyOrUrl);
        return path == null ? null : files.get(path);
    }

    /** The URL of a stored object (see objectPath); other URLs are kept as they are. */
    String objectUrl(String keyOrUrl) {
        String path = objectPath(keyOrUrl);
        return path == null ? keyOrUrl : base + path;
    }

    /** Width and height of a PNG or JPEG image, {0, 0} when unknown. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new int[]{int32(b, 16), int32(b, 20)};
        }
        for (int i = 2; b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && i + 9 < b.length; ) {
            int marker = b[i + 1] & 0xff;
            int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker >= 0xC0 && marker <= 0xC3) {
                return new int[]{((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff), ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff)};
            }
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    private static int int32(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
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
        defaultSwitches.put("rec", 1);
        defaultSwitches.put("guest", 1);
        defaultSources.put(WallpaperRoutes.SOURCE_OWN, 1);
        defaultSources.put(WallpaperRoutes.SOURCE_COLLECTED, 1);
        defaultSources.put(2, 1);
        defaultSources.put(WallpaperRoutes.SOURCE_ALBUMS, 0);
        defaultSources.put(WallpaperRoutes.SOURCE_FOLLOWED, 0);
        carouselIntervals.addAll(java.util.Arrays.asList(15, 30, 60, 180, 720, 1440));
        strategy.put("c", 2);
        strategy.put("b", 1);
        strategy.put("a", 1);
        adSlots.put("*", new ArrayList<>(java.util.Arrays.asList(new int[]{4, 0}, new int[]{12, 1})));
        String[][] codes = {{"US", "1"}, {"GB", "44"}, {"DE", "49"}, {"FR", "33"}, {"IN", "91"}, {"RU", "7"}};
        callingCodes.addAll(java.util.Arrays.asList(codes));

        Map<String, String> en = new LinkedHashMap<>();
        en.put("loadingTips", "Loading…");
        en.put("unbound", "Not linked");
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
            for (int j = 0; j < 6; j++) {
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
        a.members.add(owner.id);
        for (Picture p : pictures.values()) {
            if (p.authorId == owner.id) {
                a.pictures.add(p.id);
                p.albumId = a.id;
            }
        }
        a.cover = pictures.get(a.pictures.get(0)).url;
        albums.put(a.id, a);
        gifts.add(new String[]{a.cover, "1"});
    }
}
