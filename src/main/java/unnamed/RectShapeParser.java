/*
 * Reads one rectangle shape object from an animation JSON stream and builds a RectangleShape from
 * it. The caller opens and closes the object, and this loop handles only its keys until the reader
 * has no more.
 */
package unnamed;

import android.graphics.PointF;

import com.oplus.anim.model.animatable.AnimatableFloatValue;
import com.oplus.anim.model.animatable.AnimatablePointValue;
import com.oplus.anim.model.animatable.AnimatableValue;
import com.oplus.anim.model.content.RectangleShape;

import java.io.IOException;

public class RectShapeParser {
  /**
   * selectName returns a key's index in this list: name, position, size, corner radius, hidden.
   * The order must match the switch cases below.
   */
  public static final AnimJsonReader.Options NAMES =
      AnimJsonReader.Options.of("nm", "p", "s", "r", "hd");

  public static RectangleShape parse(AnimJsonReader reader, AnimComposition composition)
      throws IOException {
    String name = null;
    AnimatableValue<PointF, PointF> position = null;
    AnimatablePointValue size = null;
    AnimatableFloatValue cornerRadius = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          position = PathValueParser.parsePosition(reader, composition);
          break;
        case 2:
          size = AnimatableValueParsers.parsePoint(reader, composition);
          break;
        case 3:
          cornerRadius = AnimatableValueParsers.parseFloat(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          // Unknown keys are skipped whole. A key absent from the object leaves its value null, or
          // false for hidden.
          reader.skipValue();
      }
    }

    return new RectangleShape(name, position, size, cornerRadius, hidden);
  }
}
