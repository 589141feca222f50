package unnamed;

/**
 * Marker type kept with library scope.
 */
@Keep(Keep.KeepType.LIBRARY)
public interface LibraryOnlyMarker {
}
