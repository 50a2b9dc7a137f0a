package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.CreateNoteRequest
import com.example.signalandsystemapp.network.dto.DeleteMultipleNotesRequest
import com.example.signalandsystemapp.network.dto.DeleteMultipleNotesResponse
import com.example.signalandsystemapp.network.dto.DeleteNoteResponse
import com.example.signalandsystemapp.network.dto.NoteActionResponse
import com.example.signalandsystemapp.network.dto.NoteResponse
import com.example.signalandsystemapp.network.dto.NotesListResponse
import com.example.signalandsystemapp.network.dto.NotesStatsResponse
import com.example.signalandsystemapp.network.dto.UpdateNoteRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API接口定义
 * 端点：
 * POST /api/notes - 创建笔记
 * GET  /api/notes - 获取用户所有笔记
 * GET  /api/notes/search?q= - 搜索笔记
 * GET  /api/notes/:id - 获取单个笔记
 * PUT  /api/notes/:id - 更新笔记
 * DELETE /api/notes/:id - 删除笔记
 */
interface NotesApiService {

    /**
     * 创建笔记
     */
    @POST("api/notes")
    suspend fun createNote(
        @Header("Authorization") authorization: String,
        @Body request: CreateNoteRequest
    ): Response<NoteActionResponse>
    
    /**
     * 获取笔记列表
     */
    @GET("api/notes")
    suspend fun getNotes(
        @Header("Authorization") authorization: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10,
        @Query("search") search: String? = null
    ): Response<NotesListResponse>
    
    /**
     * 搜索笔记
     */
    @GET("api/notes/search")
    suspend fun searchNotes(
        @Header("Authorization") authorization: String,
        @Query("q") query: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10
    ): Response<NotesListResponse>
    
    /**
     * 获取笔记详情
     */
    @GET("api/notes/{id}")
    suspend fun getNoteById(
        @Header("Authorization") authorization: String,
        @Path("id") noteId: String
    ): Response<NoteResponse>
    
    /**
     * 更新笔记
     */
    @PUT("api/notes/{id}")
    suspend fun updateNote(
        @Header("Authorization") authorization: String,
        @Path("id") noteId: String,
        @Body request: UpdateNoteRequest
    ): Response<NoteActionResponse>
    
    /**
     * 删除笔记
     */
    @DELETE("api/notes/{id}")
    suspend fun deleteNote(
        @Header("Authorization") authorization: String,
        @Path("id") noteId: String
    ): Response<DeleteNoteResponse>
    
    /**
     * 获取笔记统计信息
     */
    @GET("api/notes/stats")
    suspend fun getNotesStats(
        @Header("Authorization") authorization: String
    ): Response<NotesStatsResponse>
    
    /**
     * 批量删除笔记
     */
    @POST("api/notes/batch-delete")
    suspend fun deleteMultipleNotes(
        @Header("Authorization") authorization: String,
        @Body request: DeleteMultipleNotesRequest
    ): Response<DeleteMultipleNotesResponse>
}
