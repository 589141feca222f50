package unnamed;

/**
 * Supplies a piece of text.
 */
@x86(x86.a.LIBRARY_GROUP_PREFIX)
public interface TitledText {
    /**
     * May return null.
     */
    @Nullable3
    CharSequence getText();
}
