package unnamed;

/** A counter that {@link ww5} pads, so that no other counter shares its cache line. */
public class uw5 {
    public volatile long value;
}
