package unnamed;

/**
 * 标记接口
 */
@x86(x86.a.LIBRARY)
public interface LibraryMarker {
}
