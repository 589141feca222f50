/*
 * Reads Parcelable values, arrays, lists and sparse arrays out of a Bundle by key, choosing on
 * every call between the class-checked getters of newer Android and the older untyped getters.
 * Each public method tests BuildCompat.isAtLeastT() and then either delegates to the nested Api33
 * wrappers, which hand the requested class to the Bundle, or calls the one-argument getter
 * directly. No state is kept between calls, so the methods can be used in any order and from any
 * caller holding a Bundle.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import androidx.core.os.BuildCompat;
import androidx.annotation.OptIn;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 操作Bundle的工具类，和{@link Bundle}中Parcelable相关api的唯一不同之处在于：
 * 此处的API在新版本系统上会调用带Class参数的API{@link Api33}
 */
public final class BundleCompat {
    @Nullable
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static <T> T getParcelable(@NonNull Bundle bundle, @Nullable String key,
                                      @NonNull Class<T> clazz) {
        // When BuildCompat.isAtLeastT() holds, the typed overload is used. Otherwise the untyped getter runs, and a
        // missing value or one of another class comes back as null instead of failing a cast.
        if (BuildCompat.isAtLeastT()) {
            return Api33.getParcelable(bundle, key, clazz);
        } else {
            Parcelable parcelable = bundle.getParcelable(key);
            // isInstance is false for null, so on older systems a missing key and a value of the
            // wrong class both end up as the null returned here.
            if (!clazz.isInstance(parcelable)) return null;
            return (T) parcelable;
        }
    }

    /**
     * On the older branch clazz is not consulted at all: the stored sparse array is cast
     * unchecked, so nothing in this method verifies its elements against clazz.
     */
    @Nullable
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static <T> SparseArray<T> getSparseParcelableArray(
            @NonNull Bundle bundle,
            @Nullable String key,
            @NonNull Class<? extends T> clazz) {
        if (BuildCompat.isAtLeastT()) {
            return Api33.getSparseParcelableArray(bundle, key, clazz);
        } else {
            // A missing key gives null from the Bundle, and the cast passes null through
            // unchanged.
            return (SparseArray<T>) bundle.getSparseParcelableArray(key);
        }
    }

    /**
     * The result is typed Parcelable[] on both branches, so callers still cast elements
     * themselves; clazz only takes effect on the API 33 path.
     */
    @SuppressLint({"ArrayReturn", "NullableCollection"})
    @Nullable
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static Parcelable[] getParcelableArray(
            @NonNull Bundle bundle,
            @Nullable String key,
            @NonNull Class<? extends Parcelable> clazz) {
        if (BuildCompat.isAtLeastT()) {
            return Api33.getParcelableArray(bundle, key, clazz);
        } else {
            return bundle.getParcelableArray(key);
        }
    }

    /**
     * As with the sparse array, the older branch ignores clazz and casts the stored list unchecked
     * to ArrayList<T>.
     */
    @SuppressLint({"ConcreteCollection", "NullableCollection"})
    @Nullable
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static <T> ArrayList<T> getParcelableArrayList(
            @NonNull Bundle bundle, @Nullable String key, @NonNull Class<? extends T> clazz) {
        if (BuildCompat.isAtLeastT()) {
            return Api33.getParcelableArrayList(bundle, key, clazz);
        } else {
            return (ArrayList<T>) bundle.getParcelableArrayList(key);
        }
    }

    /**
     * Only reached through the BuildCompat.isAtLeastT() branches above. The two-argument Bundle getters it wraps
     * exist from API level 33.
     */
    @RequiresApi(33)
    public static class Api33 {
        @DoNotInline
        public static <T> T getParcelable(@NonNull Bundle bundle, @Nullable String key,
                                          @NonNull Class<T> clazz) {
            return bundle.getParcelable(key, clazz);
        }

        @DoNotInline
        public static <T> T[] getParcelableArray(@NonNull Bundle bundle, @Nullable String key,
                                                 @NonNull Class<T> clazz) {
            return bundle.getParcelableArray(key, clazz);
        }

        @DoNotInline
        public static <T> ArrayList<T> getParcelableArrayList(
                @NonNull Bundle bundle, @Nullable String key, @NonNull Class<? extends T> clazz) {
            return bundle.getParcelableArrayList(key, clazz);
        }

        @DoNotInline
        public static <T> SparseArray<T> getSparseParcelableArray(
                @NonNull Bundle bundle, @Nullable String key, @NonNull Class<? extends T> clazz) {
            return bundle.getSparseParcelableArray(key, clazz);
        }
    }
}
