/*
 * Lottie value callback that adds a fixed integer to the animation's interpolated integer on each
 * frame.
 */
package unnamed;

import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.utils.MiscUtils;
public class SumWithStaticValue extends LottieValueCallback<Integer> {
  @Override
  public Integer getValue(LottieFrameInfo<Integer> context) {
    // Start 0, end 10, progress 0.5 and value 3 give 5 + 3 = 8.
    return MiscUtils.lerp(context.getStartValue(), context.getEndValue(), context.getInterpolatedKeyframeProgress()) + getStaticValue(context);
  }

  public Integer getStaticValue(LottieFrameInfo<Integer> context) {
    if (value == null) {
      throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or override getValue.");
    }
    return value;
  }
}
