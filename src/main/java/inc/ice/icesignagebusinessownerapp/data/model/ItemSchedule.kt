/*
 * Holds an item's optional schedule of weekdays, time windows and date range, each of which Gson
 * may leave null.
 */
package inc.ice.icesignagebusinessownerapp.data.model

import com.google.gson.annotations.SerializedName

data class ItemSchedule(
    @SerializedName("days")       val days:       List<Int>?           = null,
    @SerializedName("windows")    val windows:    List<ScheduleWindow>? = null,
    @SerializedName("date_range") val dateRange:  ScheduleDateRange?   = null
) {
    /**
     * True only when days and windows are null or empty and the date range is absent or blank at
     * both ends, e.g. days = [] with dateRange = null.
     */
    val isEmpty get() = days.isNullOrEmpty() && windows.isNullOrEmpty() &&
                        (dateRange == null || (dateRange.from.isNullOrBlank() && dateRange.to.isNullOrBlank()))
}
