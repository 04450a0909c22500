/*
 * Declares the backend endpoints as Retrofit suspend functions, with paths resolved against the
 * base URL chosen in NetworkModule. Every request goes through the OkHttp client and interceptors
 * that NetworkModule builds. Most methods return a parsed Gson model directly, so a non-2xx status
 * makes the call throw instead of returning a value. Several PHP scripts serve more than one verb:
 * GET reads, POST creates or saves with a JSON body, and DELETE removes a record named by an id
 * query parameter.
 */
package inc.ice.icesignagebusinessownerapp.data.api

import inc.ice.icesignagebusinessownerapp.data.model.ApiResponse
import inc.ice.icesignagebusinessownerapp.data.model.AppletsResponse
import inc.ice.icesignagebusinessownerapp.data.model.CheckPairingRequest
import inc.ice.icesignagebusinessownerapp.data.model.CheckPairingResponse
import inc.ice.icesignagebusinessownerapp.data.model.ContentResponse
import inc.ice.icesignagebusinessownerapp.data.model.CreateScreenRequest
import inc.ice.icesignagebusinessownerapp.data.model.CreateScreenResponse
import inc.ice.icesignagebusinessownerapp.data.model.DashboardStats
import inc.ice.icesignagebusinessownerapp.data.model.FolderActionRequest
import inc.ice.icesignagebusinessownerapp.data.model.GroupDetailResponse
import inc.ice.icesignagebusinessownerapp.data.model.GroupsResponse
import inc.ice.icesignagebusinessownerapp.data.model.LocationActionRequest
import inc.ice.icesignagebusinessownerapp.data.model.LoginRequest
import inc.ice.icesignagebusinessownerapp.data.model.LoginResponse
import inc.ice.icesignagebusinessownerapp.data.model.SaveGroupPlaylistRequest
import inc.ice.icesignagebusinessownerapp.data.model.SaveGroupPlaylistResponse
import inc.ice.icesignagebusinessownerapp.data.model.SavePlaylistRequest
import inc.ice.icesignagebusinessownerapp.data.model.SavePlaylistResponse
import inc.ice.icesignagebusinessownerapp.data.model.ScreenDetailResponse
import inc.ice.icesignagebusinessownerapp.data.model.ScreensResponse
import inc.ice.icesignagebusinessownerapp.data.model.UploadResponse
import inc.ice.icesignagebusinessownerapp.data.model.UserProfile
import inc.ice.icesignagebusinessownerapp.data.model.VerifyResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations in provideIceSignageApi, so
 * a method's signature and annotations are its whole contract.
 */
interface IceSignageApi {

    // ── Auth ──────────────────────────────────────────────────────────

    @POST("auth/login.php")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    /**
     * Returning Response<Unit> means an HTTP error status does not throw here, and the caller must
     * check the status itself; any response body is ignored.
     */
    @POST("auth/logout.php")
    suspend fun logout(): Response<Unit>

    /**
     * Takes no arguments, so the server can only identify the session from what the shared
     * client's interceptors attach to the request.
     */
    @GET("auth/verify.php")
    suspend fun verify(): VerifyResponse

    // ── Dashboard ─────────────────────────────────────────────────────

    @GET("android/dashboard-stats.php")
    suspend fun getDashboardStats(): DashboardStats

    // ── Screens ───────────────────────────────────────────────────────

    @GET("android/screens.php")
    suspend fun getScreens(): ScreensResponse

    /**
     * This shares its script with getGroupScreens and differs only in the query, so the default
     * sends groups-screens.php?available=1.
     */
    @GET("android/groups-screens.php")
    suspend fun getAvailableScreens(@Query("available") available: Int = 1): ScreensResponse

    /**
     * Same script as the available-screens call, but selected by a group_id parameter instead.
     */
    @GET("android/groups-screens.php")
    suspend fun getGroupScreens(@Query("group_id") groupId: Int): ScreensResponse

    /**
     * POST on screens.php creates a screen, and DELETE on the same path removes one.
     */
    @POST("android/screens.php")
    suspend fun createScreen(@Body request: CreateScreenRequest): CreateScreenResponse

    /**
     * The id goes in the query string because this DELETE carries no body.
     */
    @DELETE("android/screens.php")
    suspend fun deleteScreen(@Query("id") screenId: Int): ApiResponse

    /**
     * Reads one screen by screen_id, while the POST on the same script saves that screen's
     * playlist.
     */
    @GET("android/screen-detail.php")
    suspend fun getScreenDetail(@Query("screen_id") screenId: Int): ScreenDetailResponse

    @POST("android/screen-detail.php")
    suspend fun savePlaylist(@Body request: SavePlaylistRequest): SavePlaylistResponse

    // ── Groups ────────────────────────────────────────────────────────

    @GET("android/groups.php")
    suspend fun getGroups(): GroupsResponse

    /**
     * Gson serialises the untyped map as a flat JSON object of strings, so the server script
     * decides which keys and actions are valid.
     */
    @POST("android/groups.php")
    suspend fun groupAction(@Body request: Map<String, String>): ApiResponse

    /**
     * The group is named by id here, not group_id as in getGroupScreens.
     */
    @DELETE("android/groups.php")
    suspend fun deleteGroup(@Query("id") groupId: Int): ApiResponse

    /**
     * Uses id too, unlike the screen-detail read, which uses screen_id.
     */
    @GET("android/group-detail.php")
    suspend fun getGroupDetail(@Query("id") groupId: Int): GroupDetailResponse

    /**
     * Saves a group's playlist on the same script that serves the GET above.
     */
    @POST("android/group-detail.php")
    suspend fun saveGroupPlaylist(@Body request: SaveGroupPlaylistRequest): SaveGroupPlaylistResponse

    // ── Content ───────────────────────────────────────────────────────

    @GET("android/content.php")
    suspend fun getContent(): ContentResponse

    /**
     * Every element of the list is sent as its own multipart part, so the caller sets each part's
     * field name, filename and media type.
     */
    @Multipart
    @POST("android/content.php")
    suspend fun uploadContent(@Part files: List<MultipartBody.Part>): UploadResponse

    /**
     * Deletes a single file by its id.
     */
    @DELETE("android/content.php")
    suspend fun deleteContent(@Query("id") fileId: Int): ApiResponse

    // ── Folders ───────────────────────────────────────────────────────

    @POST("android/folders.php")
    suspend fun folderAction(@Body request: FolderActionRequest): ApiResponse

    /**
     * Deletes a folder by id, while folderAction handles the other folder operations through a
     * POST body.
     */
    @DELETE("android/folders.php")
    suspend fun deleteFolder(@Query("id") folderId: Int): ApiResponse

    // ── Applets ───────────────────────────────────────────────────────

    @GET("android/applets.php")
    suspend fun getApplets(): AppletsResponse

    /**
     * The id passed is the applet instance id.
     */
    @DELETE("android/applets.php")
    suspend fun deleteApplet(@Query("id") instanceId: Int): ApiResponse

    // ── Locations ─────────────────────────────────────────────────────

    @POST("android/locations.php")
    suspend fun locationAction(@Body request: LocationActionRequest): ApiResponse

    // ── Profile ───────────────────────────────────────────────────────

    @GET("android/profile.php")
    suspend fun getProfile(): UserProfile

    // ── Pairing ───────────────────────────────────────────────────────

    @POST("../../check-pairing.php")
    suspend fun checkPairing(@Body request: CheckPairingRequest): CheckPairingResponse
}
