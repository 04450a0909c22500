package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

/**
 * One daily time window of an ItemSchedule. Both ends are raw "HH:mm" strings; no time parsing or
 * order check happens here.
 */
data class ScheduleWindow(
    @SerializedName("start") val start: String,
    @SerializedName("end") val end: String
)
