package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class TextSizeSetter extends ViewProcessor<Float, TextView> {

  /**
   * Maps a {@link TextSizeUnit} value to a {@link TypedValue} unit.
   */
  public final int sizeToUnit(float size) {
    // Exact float matches: 1 gives DIP and 2 gives PX. SIZE_SMALL (0) and any other value fall
    // through to SP.
    if (size == TextSizeUnit.SIZE_MEDIUM) {
      return TypedValue.COMPLEX_UNIT_DIP;
    } else if (size == TextSizeUnit.SIZE_LARGE) {
      return TypedValue.COMPLEX_UNIT_PX;
    } else {
      return TypedValue.COMPLEX_UNIT_SP;
    }
  }

  @Override
  public void onProcess(TextView v, int unit, SparseArray<Float> sizes) {
    // SP is the unit used when no SIZE_PX entry exists.
    int sizeSp = TypedValue.COMPLEX_UNIT_SP;
    if (sizes.get(SIZE_PX) != null) {
      // The SIZE_PX entry selects the unit. For example, {SIZE_PX: 2, SIZE_SP: 14} sets 14 in PX.
      sizeSp = sizeToUnit(sizes.get(SIZE_PX));
    }
    // Without a SIZE_SP entry, the text size is left untouched.
    if (sizes.get(SIZE_SP) != null) {
      v.setTextSize(sizeSp, sizes.get(SIZE_SP));
    }
  }

  public TextSizeSetter(@Nullable TextView view, int unit, @NonNull SparseArray<Float> sizes) {
    super(view, unit, sizes);
  }

  @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
  @Retention(RetentionPolicy.SOURCE)
  public @interface TextSizeUnit {
    float SIZE_SMALL = 0;
    float SIZE_MEDIUM = 1;
    float SIZE_LARGE = 2;
  }

  /**
   * Key of the text size value
   */
  public final static int SIZE_SP = 1;

  /**
   * Key of the text size unit
   */
  public final static int SIZE_PX = 2;

  /**
   * Helper class for creating a TextSizeSetter instance
   *
   */
  public static class Builder {
    public int unit;
    public SparseArray<Float> sizes;
    public TextView view;

    /**
     * sizes starts empty, so build() with no setter calls changes nothing. view may stay null.
     */
    public Builder(int unit) {
      this.unit = unit;
      sizes = new SparseArray<>();
    }

    public TextSizeSetter build() {
      return new TextSizeSetter(view, unit, sizes);
    }

    /**
     * Sets the unit of the text size, one of {@link TextSizeUnit}.
     *
     * @param smallSize unit value
     *
     * @return builder instance
     */
    public Builder setSmallSize(float smallSize) {
      // Stores a TextSizeUnit selector under SIZE_PX, not a size.
      sizes.put(SIZE_PX, smallSize);
      return this;
    }

    /**
     * Sets the text size.
     *
     * @param largeSize text size
     *
     * @return builder instance
     */
    public Builder setLargeSize(float largeSize) {
      // Stores the size itself under SIZE_SP.
      sizes.put(SIZE_SP, largeSize);
      return this;
    }

    public Builder setView(TextView view) {
      this.view = view;
      return this;
    }
  }
}
