package unnamed;

/** A counter that {@link PaddedCounter} pads, so that no other counter shares its cache line. */
public class PaddedCounterBase {
    public volatile long value;
}
