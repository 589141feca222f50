package unnamed

import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Constructs a new instance of [NavDeepLink] using the provided [deepLinkBuilder] function.
 *
 * This method provides a DSL for constructing a new [NavDeepLink].
 *
 * Example usage for building `NavDeepLink`:
 * ```
 * val deepLink = navDeepLink {
 *     basePath = "http://www.example.com"
 * }
 * ```
 *
 * @param deepLinkBuilder the lambda for configuring the navDeepLink created by this method
 */
public fun navDeepLink(
    deepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit
): NavDeepLink {
    // The library's own builder function does the work (its build() is internal to it).
    return androidx.navigation.navDeepLink(deepLinkBuilder)
}
