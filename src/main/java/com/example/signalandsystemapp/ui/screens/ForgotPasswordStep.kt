/*
 * Lists the four password-reset stages in order, each with its step number.
 */
package com.example.signalandsystemapp.ui.screens

enum class ForgotPasswordStep(val stepNumber: Int) {
    ENTER_IDENTIFIER(1),
    VERIFY_CODE(2),
    RESET_PASSWORD(3),
    SUCCESS(4)
}
