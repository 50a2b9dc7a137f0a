/*
 * Holds login and account state for the UI as LiveData and passes user actions to UserRepository.
 * register, login and changePassword first check input synchronously, post the first failing rule
 * to errorMessage and return. If the input passes, they launch a coroutine that sets isLoading,
 * clears errorMessage, awaits a Result from the repository and maps it onto the message and login
 * LiveData before resetting isLoading. Messages stay set until clearErrorMessage or
 * clearSuccessMessage is called. Login state starts from the repository's stored flag when the
 * ViewModel is built.
 */
package com.example.signalandsystemapp.viewmodel

import android.app.Application
import android.util.Patterns

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.signalandsystemapp.network.dto.UserDto
import com.example.signalandsystemapp.repository.UserRepository

import kotlinx.coroutines.launch

class UserViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * The repository gets the application context, so it does not hold an activity.
     */
    private val userRepository = UserRepository(application.applicationContext)
    
    // UI状态
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage
    
    private val _successMessage = MutableLiveData<String?>()
    val successMessage: LiveData<String?> = _successMessage
    
    private val _isLoggedIn = MutableLiveData<Boolean>()
    val isLoggedIn: LiveData<Boolean> = _isLoggedIn
    
    private val _currentUser = MutableLiveData<UserDto?>()
    val currentUser: LiveData<UserDto?> = _currentUser
    
    /**
     * The stored flag is read synchronously. When it is true, a profile fetch starts, and that
     * fetch can set isLoggedIn back to false if the login has expired.
     */
    init {
        // 检查登录状态
        _isLoggedIn.value = userRepository.isLoggedIn
        if (_isLoggedIn.value == true) {
            // 如果已登录，获取用户信息
            getCurrentUserProfile()
        }
    }
    
    /**
     * 用户注册
     */
    fun register(username: String, email: String, password: String, 
                confirmPassword: String, verificationCode: String,
                phone: String? = null, nickname: String? = null) {
        
        // 验证输入
        if (password != confirmPassword) {
            // The checks run in this order and stop at the first failure, so mismatched passwords
            // together with a two-character username report only the mismatch.
            _errorMessage.value = "两次输入的密码不一致"
            return
        }
        
        if (username.length < 3) {
            _errorMessage.value = "用户名长度不能少于3个字符"
            return
        }
        
        if (password.length < 6) {
            _errorMessage.value = "密码长度不能少于6个字符"
            return
        }
        
        if (!isValidEmail(email)) {
            _errorMessage.value = "请输入有效的邮箱地址"
            return
        }
        
        // viewModelScope runs on the main thread, so the direct value assignments below are
        // allowed.
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            
            val result = userRepository.register(
                username = username,
                email = email,
                password = password,
                verificationCode = verificationCode,
                phone = phone,
                nickname = nickname
            )
            
            // A successful Result can still be a server rejection. Only a result of "SUCCESS"
            // counts as success, and any other result shows the server's message.
            result.onSuccess { response ->
                if (response.result == "SUCCESS") {
                    _successMessage.value = "注册成功！"
                    _isLoggedIn.value = true
                    // This starts a separate coroutine, so isLoading turns false before the
                    // profile arrives.
                    getCurrentUserProfile() // 获取用户信息
                } else {
                    _errorMessage.value = response.message
                }
            }.onFailure { exception ->
                _errorMessage.value = exception.message ?: "注册失败"
            }
            
            // This runs after both branches, so loading ends on success and on failure alike.
            _isLoading.value = false
        }
    }
    
    /**
     * 用户登录
     */
    fun login(username: String, password: String) {
        // isBlank also rejects whitespace-only input such as "   ".
        if (username.isBlank() || password.isBlank()) {
            _errorMessage.value = "用户名和密码不能为空"
            return
        }
        
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            
            userRepository.login(username, password).onSuccess { response ->
                if (response.result == "SUCCESS") {
                    _successMessage.value = "登录成功！"
                    _isLoggedIn.value = true
                    // The user comes straight from the login response, so no extra profile request
                    // is made.
                    _currentUser.value = response.user
                } else {
                    _errorMessage.value = response.message
                }
            }.onFailure { exception ->
                _errorMessage.value = exception.message ?: "登录失败"
            }
            
            _isLoading.value = false
        }
    }
    
    /**
     * 获取当前用户信息
     */
    fun getCurrentUserProfile() {
        viewModelScope.launch {
            // No loading state is set here. A failure only changes state when its message contains
            // the expired-login text, and any other failure leaves everything unchanged.
            userRepository.getUserProfile().onSuccess { user ->
                _currentUser.value = user
            }.onFailure { exception ->
                // 如果获取用户信息失败，可能是token过期
                if (exception.message?.contains("登录已过期") == true) {
                    // This relies on a substring match against the exception message.
                    _isLoggedIn.value = false
                    _currentUser.value = null
                    _errorMessage.value = "登录已过期，请重新登录"
                }
            }
        }
    }
    
    /**
     * 修改密码
     */
    fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String) {
        if (newPassword != confirmPassword) {
            _errorMessage.value = "两次输入的新密码不一致"
            return
        }
        
        // This uses the same six-character minimum as registration. The current password is not
        // checked locally.
        if (newPassword.length < 6) {
            _errorMessage.value = "新密码长度不能少于6个字符"
            return
        }
        
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null
            
            userRepository.changePassword(currentPassword, newPassword).onSuccess { message ->
                _successMessage.value = message
            }.onFailure { exception ->
                _errorMessage.value = exception.message ?: "修改密码失败"
            }
            
            _isLoading.value = false
        }
    }
    
    /**
     * 退出登录
     */
    fun logout() {
        // Unlike the other actions, logout does not clear errorMessage before the call.
        viewModelScope.launch {
            _isLoading.value = true
            
            userRepository.logout().onSuccess { message ->
                _isLoggedIn.value = false
                _currentUser.value = null
                _successMessage.value = message
            }.onFailure { exception ->
                // 即使退出失败，也清除本地状态
                _isLoggedIn.value = false
                _currentUser.value = null
                // There is no fallback text here, so an exception without a message sets
                // errorMessage to null.
                _errorMessage.value = exception.message
            }
            
            _isLoading.value = false
        }
    }
    
    /**
     * 获取当前用户名
     */
    fun getCurrentUsername(): String? {
        // This reads the repository's value directly rather than currentUser.
        return userRepository.currentUsername
    }
    
    /**
     * 清除错误消息
     */
    fun clearErrorMessage() {
        _errorMessage.value = null
    }
    
    /**
     * 清除成功消息
     */
    fun clearSuccessMessage() {
        _successMessage.value = null
    }
    
    /**
     * 验证邮箱格式
     */
    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
