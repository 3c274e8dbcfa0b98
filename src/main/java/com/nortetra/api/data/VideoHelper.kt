package com.nortetra.api.data

import android.content.Context

/**
 * Shared by the media viewers' adapters, which play videos themselves; nothing calls into it yet.
 */
class VideoHelper(context: Context)
