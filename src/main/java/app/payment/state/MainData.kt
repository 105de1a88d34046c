/*
 * Immutable toolbar display settings, where both visibility flags default to true.
 */
package app.payment.state

data class MainData(
    val homeAsUpShown: Boolean = true,
    val actionBarShown: Boolean = true,
    val toolbarTitle: String = ""
)
