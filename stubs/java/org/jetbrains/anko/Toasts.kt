// Stand-in for Anko's toast helper (not served here): shows a short Toast.
// Java callers use ToastsKt.toast(context, text).
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows [message] in a short toast. */
fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
