/*
 * Subclass of MediaRouteButton that adds no behavior of its own; it passes the context and
 * attributes straight to the parent constructor.
 */
package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet

class SafariCastButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    MediaRouteButton(context, attrs) {

}
