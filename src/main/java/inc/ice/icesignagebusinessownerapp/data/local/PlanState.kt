/*
 * Holds the current plan status in a StateFlow that collectors observe through plan. The value is
 * written by update, markExpired and clear, and isExpired gives a synchronous check. The companion
 * instance is set in init, which gives code outside injection a reference to the injected
 * singleton.
 */
package inc.ice.icesignagebusinessownerapp.data.local

import inc.ice.icesignagebusinessownerapp.data.model.PlanInfo

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton that holds the current plan status.
 */
@Singleton
class PlanState @Inject constructor() {

    companion object {
        @Volatile var instance: PlanState? = null
    }

    init { instance = this }

    private val _plan = MutableStateFlow<PlanInfo?>(null)
    val plan: StateFlow<PlanInfo?> = _plan.asStateFlow()

    /**
     * A null plan counts as not expired.
     */
    fun isExpired(): Boolean = _plan.value?.isExpired == true

    fun update(info: PlanInfo?) {
        _plan.value = info
    }

    /** Called by PlanExpiryInterceptor when a 403 response mentions PlanExpired. */
    fun markExpired() {
        // If no plan has been loaded yet, a default PlanInfo is created, so isExpired() turns true
        // even before any update.
        val current = _plan.value ?: PlanInfo()
        _plan.value = current.copy(isExpired = true)
    }

    fun clear() {
        _plan.value = null
    }
}
