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
    // Each call uses a new builder, so links never share settings.
    val builder = NavDeepLinkDslBuilder()
    // The lambda must set everything before build(); later changes to the builder are not seen.
    builder.deepLinkBuilder()
    return builder.build()
}
