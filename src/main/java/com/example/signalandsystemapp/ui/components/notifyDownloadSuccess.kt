/*
 * Reports a completed download by passing the localized success message to the caller's callback.
 */
package com.example.signalandsystemapp.ui.components

import android.content.Context
import com.example.signalandsystemapp.R

/**
 * 下载成功通知
 */
internal fun notifyDownloadSuccess(onDownloadComplete: (String) -> Unit, context: Context) {
    onDownloadComplete(context.getString(R.string.download_success))
}
