// Part of the stand-in for the app's servers (see StubServer): one API request, its JSON body and the
// user it speaks for.
package com.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Call {
    final Store store;
    final JsonObject body;
    final String language;

    Call(Store store, JsonObject body, String language) {
        this.store = store;
        this.body = body;
        this.language = language;
    }

    boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    String str(String key) {
        return has(key) ? (body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : body.get(key).toString()) : null;
    }

    String str(String key, String fallback) {
        String s = str(key);
        return s == null ? fallback : s;
    }

    int num(String key, int fallback) {
        String s = str(key);
        if (s == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    int need(String key) throws StubServer.Fail {
        int n = num(key, Integer.MIN_VALUE);
        if (n == Integer.MIN_VALUE) {
            throw new StubServer.Fail("missing " + key);
        }
        return n;
    }

    String needStr(String key) throws StubServer.Fail {
        String s = str(key);
        if (s == null) {
            throw new StubServer.Fail("missing " + key);
        }
        return s;
    }

    /** A list field: a JSON array, or a text of items split by commas. */
    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
            }
        } else {
            for (String part : e.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    JsonArray array(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * The user the request names with userId, or null when it names none. A token sent along must be
     * that user's current token.
     */
    Store.User viewer() throws StubServer.Fail {
        int id = num("userId", 0);
        Store.User u = store.users.get(id);
        if (u == null) {
            if (has("token")) {
                throw new StubServer.Fail(StubServer.STATUS_TOKEN_LOST, "unknown user");
            }
            return null;
        }
        if (has("token") && !str("token").equals(u.token)) {
            throw new StubServer.Fail(StubServer.STATUS_TOKEN_LOST, "token invalid");
        }
        return u;
    }

    /** Like viewer(), for requests that need a user. */
    Store.User user() throws StubServer.Fail {
        Store.User u = viewer();
        if (u == null) {
            throw new StubServer.Fail(StubServer.STATUS_TOKEN_LOST, "not signed in");
        }
        return u;
    }

    /** Like user(), for requests that need a signed-in (not guest) user. */
    Store.User member() throws StubServer.Fail {
        Store.User u = user();
        if (u.guest) {
            throw new StubServer.Fail(StubServer.STATUS_TOKEN_LOST, "sign in first");
        }
        return u;
    }

    int pageIndex() {
        return Math.max(1, num("pageIndex", num("page", 1)));
    }

    int pageSize(int fallback) {
        return Math.max(1, num("pageSize", num("size", fallback)));
    }

    /** The items of the requested page (pageIndex from 1, pageSize). */
    <T> List<T> page(List<T> all, int fallbackSize) {
        int size = pageSize(fallbackSize);
        int from = (pageIndex() - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    <T> boolean hasMore(List<T> all, int fallbackSize) {
        return pageIndex() * pageSize(fallbackSize) < all.size();
    }
}
