/*
 * Reads one JSON object describing a text document into a DocumentData: the text, font name and
 * size, justification, tracking, line height, baseline shift, fill and stroke colours, stroke
 * width, a stroke-over-fill flag, and the text box position and size. Each key is matched by its
 * index in NAMES, and keys outside that list are skipped. Only the two box points are multiplied
 * by the caller's scale. Every other number is stored as read.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.parser.ColorParser;
import android.graphics.PointF;

import com.oplus.anim.model.DocumentData;

import java.io.IOException;

public class DocumentDataParser implements ValueParser<DocumentData> {
    /**
     * parse keeps all of its state in locals, so this one shared instance can serve every caller.
     */
    public static final DocumentDataParser INSTANCE = new DocumentDataParser();

    /**
     * The order is load-bearing: selectName returns a position in this list, and the case numbers
     * in parse are those positions. For example "j" is position 3, so it is handled by case 3.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of", "ps", "sz");

    @Override
    public DocumentData parse(JsonReader reader, float scale) throws IOException {
        // Defaults used when a key is absent: CENTER justification, null text and font, zero sizes
        // and colours, stroke drawn over fill.
        DocumentData.Justification justification = DocumentData.Justification.CENTER;
        reader.beginObject();
        String text = null;
        String fontName = null;
        PointF boxPosition = null;
        PointF boxSize = null;
        float fontSize = 0;
        float lineHeight = 0;
        float baselineShift = 0;
        float strokeWidth = 0;
        int tracking = 0;
        int color = 0;
        int strokeColor = 0;
        boolean strokeOverFill = true;
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    fontSize = (float) reader.nextDouble();
                    break;
                case 3:
                    int justificationInt = reader.nextInt();
                    // Only integers from 0 up to CENTER's ordinal are used to index values(). Any
                    // other value, including negatives, falls back to CENTER instead of throwing.
                    if (justificationInt <= DocumentData.Justification.CENTER.ordinal() && justificationInt >= 0) {
                        justification = DocumentData.Justification.values()[justificationInt];
                    } else {
                        justification = DocumentData.Justification.CENTER;
                    }
                    break;
                case 4:
                    tracking = reader.nextInt();
                    break;
                case 5:
                    lineHeight = (float) reader.nextDouble();
                    break;
                case 6:
                    baselineShift = (float) reader.nextDouble();
                    break;
                case 7:
                    // Colours are parsed with scale 1 so the document scale never touches colour
                    // components.
                    color = ColorParser.INSTANCE.parse(reader, 1f);
                    break;
                case 8:
                    strokeColor = ColorParser.INSTANCE.parse(reader, 1f);
                    break;
                case 9:
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case 10:
                    strokeOverFill = reader.nextBoolean();
                    break;
                case 11:
                    reader.beginArray();
                    float x = (float) reader.nextDouble();
                    float y = (float) reader.nextDouble();
                    // A box position of [10, 20] at scale 2 becomes (20, 40). The array must hold
                    // at least two numbers, and endArray expects exactly two.
                    boxPosition = new PointF(x * scale, y * scale);
                    reader.endArray();
                    break;
                case 12:
                    reader.beginArray();
                    boxSize = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                default:
                    // An unmatched key is still pending after selectName, so it must be skipped
                    // before its value.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new DocumentData(text, fontName, fontSize, justification, tracking, lineHeight, baselineShift, color, strokeColor, strokeWidth, strokeOverFill, boxPosition, boxSize);
    }
}
