package unnamed;

/**
 * Empty marker interface whose only content is the Keep annotation.
 */
@Keep({KeepType.LIBRARY})
public interface LibraryMarker3 {
}
