/*
 * Converts between objects and JSON through one shared static Gson, reading from strings or from a
 * UTF-8 file.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * JSON conversion with one shared Gson.
 */
public class JsonUtil {
    /**
     * Every method reuses this one instance; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Same as fromJson(String, Type); for a generic target such as a list, the Type carries the
     * element type that a Class cannot.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    /** Reads a UTF-8 JSON file. */
    public static <T> T fromJsonFile(File file, Class<T> clazz) throws IOException {
        // try-with-resources closes the reader, and with it the file stream, whether parsing
        // succeeds or throws.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, clazz);
        }
    }
}
