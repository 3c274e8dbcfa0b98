/*
 * Loads avatars into ImageViews through Glide, with a fallback drawable for missing URLs and
 * failed loads. Both methods build default request options unless the caller passes some, and they
 * reuse the view's current bitmap as the placeholder. They also load a thumbnail from the URL with
 * "tmb/" appended alongside the full image.
 */
package com.nortetra.api.ui.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.ChatType

object ViewUtils {

	fun fillAvatar(context: Context, avatarUrl: String?, imgAvatar: ImageView, fontSize: Int, circleSize: Int, name: String, colorAtr: String, glideOptions: RequestOptions? = null) {
		val errorBefore = context.getDrawable(R.drawable.ic_no_avatar)
		// Caller-supplied options replace all defaults, including the size override, error and
		// placeholder drawables.
		val requestOptions: RequestOptions = if (glideOptions != null)
			glideOptions
		else
			RequestOptions()
				.override(circleSize)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.error(errorBefore)
				.let {
					if ((imgAvatar.drawable as? BitmapDrawable)?.bitmap != null)
						it.placeholder(imgAvatar.drawable)
					else
						it.placeholder(errorBefore)
				}
		if (avatarUrl == null) {
			// Clearing first stops a still-running request from later overwriting the fallback,
			// for example when a recycled view gets a null URL.
			Glide.with(context.applicationContext).clear(imgAvatar)
			imgAvatar.setImageDrawable(errorBefore)
		} else {
			// Glide is bound to the application context, so the request is not tied to an Activity
			// lifecycle.
			Glide.with(context.applicationContext)
				.load(avatarUrl)
				.apply(requestOptions)
				.thumbnail(
					Glide
						.with(context.applicationContext)
						.load("${avatarUrl}tmb/")
						.apply(requestOptions)
				)
				.into(imgAvatar)
		}
	}

	fun fillChatAvatar(
		context: Context,
		avatarUrl: String?,
		imgAvatar: ImageView,
		overrideSize: Int,
		chatType: ChatType,
		glideOptions: RequestOptions? = null
	) {
		// The when covers every ChatType; MYSELF and GROUP get their own icons, while DIALOG and
		// ERROR share the no-avatar one.
		val errorBefore = when (chatType) {
			ChatType.MYSELF -> context.getDrawable(R.drawable.ic_notes)
			ChatType.GROUP -> context.getDrawable(R.drawable.ic_group_chat)
			ChatType.DIALOG -> context.getDrawable(R.drawable.ic_no_avatar)
			ChatType.ERROR -> context.getDrawable(R.drawable.ic_no_avatar)
		}
		val requestOptions: RequestOptions = glideOptions
			?: RequestOptions()
				.override(overrideSize)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.error(errorBefore)
				.let {
					if ((imgAvatar.drawable as? BitmapDrawable)?.bitmap != null)
						it.placeholder(imgAvatar.drawable)
					else
						it.placeholder(errorBefore)
				}
		if (avatarUrl == null) {
			Glide.with(context.applicationContext).clear(imgAvatar)
			imgAvatar.setImageDrawable(errorBefore)
		} else {
			Glide.with(context.applicationContext)
				.load(avatarUrl)
				.apply(requestOptions)
				.thumbnail(
					Glide
						.with(context.applicationContext)
						.load("${avatarUrl}tmb/")
						.apply(requestOptions)
				)
				.into(imgAvatar)
		}
	}
}
