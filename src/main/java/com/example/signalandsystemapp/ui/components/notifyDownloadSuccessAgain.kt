package com.example.signalandsystemapp.ui.components

import android.content.Context
import com.example.signalandsystemapp.R

/**
 * 下载成功通知
 */
private fun notifyDownloadSuccess(onDownloadComplete: (String) -> Unit, context: Context) {
    // Passes the same download_success string resource to the callback as a message.
    onDownloadComplete(context.getString(R.string.download_success))
}
