package unnamed;

/**
 * A guide setting of the user: state 1 when the guide it names is already done.
 */
public class GuideSetting {
    public int state;
}
