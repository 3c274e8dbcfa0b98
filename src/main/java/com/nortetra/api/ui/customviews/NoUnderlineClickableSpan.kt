/*
 * Base for clickable spans that draw their text without an underline.
 */
package com.nortetra.api.ui.customviews

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoUnderlineClickableSpan : ClickableSpan() {
	override fun updateDrawState(ds: TextPaint?) {
		ds?.isUnderlineText = false
	}
}
