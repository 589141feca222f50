package unnamed;

public class SumWithStaticValue extends FrameValueCallback<Integer> {
  @Override
  public Integer compute(FrameInfo<Integer> context) {
    // Adds the static value to the interpolated value; throws if no static value is set.
    return MathUtils.lerp(context.getStartValue(), context.getEndValue(), context.getProgress()) + getStaticValue(context);
  }

  public Integer getStaticValue(FrameInfo<Integer> context) {
    if (value == null) {
      throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or override getValue.");
    }
    return value;
  }
}
