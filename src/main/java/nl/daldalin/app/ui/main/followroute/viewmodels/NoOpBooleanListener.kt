/*
 * Boolean callback that ignores its value, for callers needing no reaction.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels

object NoOpBooleanListener : Function1<Boolean?, Unit> {
    override fun invoke(p1: Boolean?) {
    }
}
