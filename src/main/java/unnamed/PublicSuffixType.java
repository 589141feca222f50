/*
 * Three categories a public suffix may fall under: unknown, ICANN, private.
 */
package unnamed;

public enum PublicSuffixType {
    UNKNOWN,
    ICANN,
    PRIVATE
}
