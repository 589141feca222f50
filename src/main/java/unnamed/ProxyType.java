/*
 * Two plain roles, TARGET and PROXY, with no fields or methods.
 */
package unnamed;

public enum ProxyType {
    TARGET,
    PROXY,
}
