/*
 * Reports a failed download by passing the localized failure message to the caller's callback.
 */
package com.example.signalandsystemapp.ui.components

import android.content.Context
import com.example.signalandsystemapp.R

/**
 * 下载失败通知
 */
internal fun notifyDownloadFailure(onDownloadComplete: (String) -> Unit, context: Context) {
    onDownloadComplete(context.getString(R.string.download_failed))
}
