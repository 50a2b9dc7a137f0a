/*
 * Internal enum with two constants, distinguishing user agreement from privacy policy details.
 */
package com.example.signalandsystemapp.ui.components

internal enum class DetailType {
  USER_AGREEMENT,
  PRIVACY_POLICY
}
