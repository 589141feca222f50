package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value of an animation document from the reader; scale is applied to sizes and
 * positions.
 */
public interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
