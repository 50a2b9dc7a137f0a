/*
 * Clears the cached singleton fields of three manager classes by reflection, so each test builds
 * fresh managers against its own application.
 */
package com.example.signalandsystemapp.testing

import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.PasswordResetManager
import com.example.signalandsystemapp.manager.UserManager

/**
 * Robolectric gives each test a new application but keeps static fields, so the managers'
 * singletons would still hold the previous test's preferences; call from @Before to drop them.
 */
fun resetManagerSingletons() {
    // UserManager keeps its instance in a field named instance, the other two in INSTANCE. Each
    // field is static, so set(null, null) writes it without a receiver. A renamed field makes
    // getDeclaredField throw NoSuchFieldException.
    listOf(
        UserManager::class.java to "instance",
        LoginPolicyManager::class.java to "INSTANCE",
        PasswordResetManager::class.java to "INSTANCE"
    ).forEach { (type, field) ->
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
