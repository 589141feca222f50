/*
 * Holds a protocol name with major and minor numbers in public final fields, so a value never
 * changes once built, and prints it as name/major.minor.
 */
package unnamed;

/**
 * A protocol name and version, e.g. HTTP/1.1.
 */
public class ProtocolVersion {
    public final String protocol;
    public final int major;
    public final int minor;

    public ProtocolVersion(String protocol, int major, int minor) {
        this.protocol = protocol;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString() {
        return protocol + '/' + major + '.' + minor;
    }
}
