/*
 * Wraps the notes HTTP endpoints in suspend functions that return a Kotlin Result instead of
 * throwing. Each method follows the same path: read the token from the shared ApiClient singleton,
 * stop early if it is empty, prefix it with "Bearer ", call the matching NotesApiService endpoint,
 * then unwrap the reply. Where the reply carries its own success flag, it is checked as well, so
 * an HTTP success with success false still becomes a failure. Any exception thrown along the way,
 * including from the network call, is caught and returned as a failure.
 */
package com.example.signalandsystemapp.network.repository

import com.example.signalandsystemapp.network.api.NotesApiService
import com.example.signalandsystemapp.network.client.ApiClient
import com.example.signalandsystemapp.network.dto.BatchDeleteInfo
import com.example.signalandsystemapp.network.dto.CreateNoteRequest
import com.example.signalandsystemapp.network.dto.DeleteMultipleNotesRequest
import com.example.signalandsystemapp.network.dto.Note
import com.example.signalandsystemapp.network.dto.NotesListResponse
import com.example.signalandsystemapp.network.dto.NotesStats
import com.example.signalandsystemapp.network.dto.UpdateNoteRequest

class NotesRepository {
    /**
     * The service is fetched once, when the repository is constructed, and is reused for every
     * call afterwards.
     */
    private val apiService: NotesApiService = ApiClient.getInstance().getNotesApiService()
    /**
     * getAuthToken is called again on every request, so a token stored after this repository was
     * built is still used.
     */
    private val apiClient = ApiClient.getInstance()
    
    /**
     * 获取笔记列表
     */
    suspend fun getNotes(page: Int = 1, limit: Int = 10, search: String? = null): Result<NotesListResponse> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            // The return inside the try leaves the whole function with a failure, so no request is
            // sent without a token.
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            // Every method builds this Authorization value the same way, so the endpoints receive
            // the raw token after "Bearer ".
            val bearerToken = "Bearer $authToken"
            val response = apiService.getNotes(bearerToken, page, limit, search)
            
            // The list endpoint is not unwrapped: the whole NotesListResponse body is returned and
            // no success flag is checked here.
            if (response.isSuccessful && response.body() != null) {
                // The condition above has already checked that the body is non-null, so this !!
                // does not throw.
                Result.success(response.body()!!)
            } else {
                // response.message() is the HTTP status text, appended after the fixed prefix to
                // form the failure message.
                Result.failure(Exception("获取笔记列表失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            // Network and parsing errors end up here and reach the caller as a failure, never as a
            // thrown exception.
            Result.failure(e)
        }
    }
    
    /**
     * 获取单个笔记
     */
    suspend fun getNoteById(noteId: String): Result<Note> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            val response = apiService.getNoteById(bearerToken, noteId)
            
            if (response.isSuccessful && response.body() != null) {
                val noteResponse = response.body()!!
                // Two checks apply in turn. The HTTP call must succeed, and the body's own success
                // flag must be true with data present. For example, a 200 reply with success false
                // and message "not found" yields a failure whose message is "not found".
                if (noteResponse.success && noteResponse.data != null) {
                    Result.success(noteResponse.data)
                } else {
                    // The server's message is used unchanged as the exception text, with no local
                    // prefix.
                    Result.failure(Exception(noteResponse.message))
                }
            } else {
                Result.failure(Exception("获取笔记失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 创建笔记
     */
    suspend fun createNote(title: String, content: String): Result<Note> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            // Title and content are sent as given; this method does not check them for blank
            // values.
            val request = CreateNoteRequest(title, content)
            val response = apiService.createNote(bearerToken, request)
            
            if (response.isSuccessful && response.body() != null) {
                val actionResponse = response.body()!!
                if (actionResponse.success && actionResponse.data != null) {
                    Result.success(actionResponse.data)
                } else {
                    Result.failure(Exception(actionResponse.message))
                }
            } else {
                Result.failure(Exception("创建笔记失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 更新笔记
     */
    suspend fun updateNote(noteId: String, title: String? = null, content: String? = null): Result<Note> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            // Either field may be null and is passed into UpdateNoteRequest unchanged, so what
            // reaches the server depends on how that request serializes nulls.
            val request = UpdateNoteRequest(title, content)
            val response = apiService.updateNote(bearerToken, noteId, request)
            
            if (response.isSuccessful && response.body() != null) {
                val actionResponse = response.body()!!
                if (actionResponse.success && actionResponse.data != null) {
                    Result.success(actionResponse.data)
                } else {
                    Result.failure(Exception(actionResponse.message))
                }
            } else {
                Result.failure(Exception("更新笔记失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 删除笔记
     */
    suspend fun deleteNote(noteId: String): Result<String> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            val response = apiService.deleteNote(bearerToken, noteId)
            
            if (response.isSuccessful && response.body() != null) {
                val deleteResponse = response.body()!!
                // Only the success flag is checked, because the caller gets the server's message
                // string rather than a data object.
                if (deleteResponse.success) {
                    Result.success(deleteResponse.message)
                } else {
                    Result.failure(Exception(deleteResponse.message))
                }
            } else {
                Result.failure(Exception("删除笔记失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 批量删除笔记
     */
    suspend fun deleteMultipleNotes(noteIds: List<String>): Result<BatchDeleteInfo> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            // The id list is forwarded as is; this method does not reject an empty list or remove
            // duplicates.
            val request = DeleteMultipleNotesRequest(noteIds)
            val response = apiService.deleteMultipleNotes(bearerToken, request)
            
            if (response.isSuccessful && response.body() != null) {
                val deleteResponse = response.body()!!
                if (deleteResponse.success && deleteResponse.data != null) {
                    // On success the caller receives the BatchDeleteInfo object from the reply.
                    Result.success(deleteResponse.data)
                } else {
                    Result.failure(Exception(deleteResponse.message))
                }
            } else {
                Result.failure(Exception("批量删除笔记失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 搜索笔记
     */
    suspend fun searchNotes(query: String, page: Int = 1, limit: Int = 10): Result<NotesListResponse> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            // Unlike getNotes, the query here is required, and the whole body is returned without
            // any check of a success flag.
            val response = apiService.searchNotes(bearerToken, query, page, limit)
            
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("搜索笔记失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 获取笔记统计信息
     */
    suspend fun getNotesStats(): Result<NotesStats> {
        return try {
            val authToken = apiClient.getAuthToken()
            
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            
            val bearerToken = "Bearer $authToken"
            val response = apiService.getNotesStats(bearerToken)
            
            if (response.isSuccessful && response.body() != null) {
                val statsResponse = response.body()!!
                // Stats replies use the same flag-plus-data check as the single-note methods.
                if (statsResponse.success && statsResponse.data != null) {
                    Result.success(statsResponse.data)
                } else {
                    // This is the only branch that replaces a null server message with fixed text,
                    // so the failure always carries a message.
                    Result.failure(Exception(statsResponse.message ?: "获取统计信息失败"))
                }
            } else {
                Result.failure(Exception("获取笔记统计失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            // As in the other methods, any exception is returned as a failure instead of being
            // rethrown.
            Result.failure(e)
        }
    }
}
