/*
 * Holds the debug screen state in a StateFlow and fills it from the repository with all five
 * category lists plus the placement ids. Each resource becomes an item whose callback knows its
 * category and sends the user's choice back into updateDebugInfo. That call reads the current
 * AdDebugInfo and rebuilds one category list so that only entries whose text matches stay
 * selected. It then publishes a copy of the state with that list replaced.
 */
package com.almevia.msp.debug.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.almevia.msp.debug.AdDebugCategory
import com.almevia.msp.debug.models.AdDebugResource
import com.almevia.msp.debug.repository.AdDebugDataRepository
import com.almevia.msp.debug.state.AdDebugInfoUiState
import com.almevia.msp.debug.state.AdDebugItemUiState
import com.almevia.msp.util.Logger
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdDebugViewModel(private val repository: AdDebugDataRepository) : ViewModel() {

    /**
     * Starts as a default AdDebugInfo, so the type check in updateDebugInfo passes even before any
     * fetch finishes.
     */
    private val _uiState = MutableStateFlow<AdDebugInfoUiState>(AdDebugInfoUiState.AdDebugInfo())
    val uiState: StateFlow<AdDebugInfoUiState> = _uiState

    /**
     * Kept so that a new fetchResources call can cancel a load still running, and an older load
     * cannot publish after a newer one.
     */
    private var fetchJob: Job? = null

    private suspend fun getDebugItemUiState(category: AdDebugCategory): List<AdDebugItemUiState> {
        val resources = repository.fetchAdResources(category)
        val items = toDebugItemUiState(resources, category)
        return items
    }

    private fun toDebugItemUiState(
        resources: List<AdDebugResource>, category: AdDebugCategory
    ): List<AdDebugItemUiState> {
        // The lambda captures category, so tapping a FORMAT item calls updateDebugInfo(FORMAT,
        // arg). Whatever the item passes back becomes selectedText, which is compared with entry
        // text.
        return resources.map { resource ->
            AdDebugItemUiState(resource.text, resource.value, resource.selected) { selectedValue ->
                updateDebugInfo(category, selectedValue)
            }
        }
    }

    private fun updateNetwork(state: AdDebugInfoUiState.AdDebugInfo, selectedText: String) {
        // Every entry is copied, with selected true only where text equals selectedText. Example:
        // Google, Facebook, Nova(selected), Pubmatic with "Google" gives Google selected and Nova
        // cleared. Text matching nothing clears all entries, and duplicate texts are all selected.
        val networks = state.networks.map {
            it.copy(selected = TextUtils.equals(it.text, selectedText))
        }
        // The new value is built from the snapshot passed in, not from the value the update lambda
        // receives.
        _uiState.update { state.copy(networks = networks) }
    }

    private fun updateFormat(state: AdDebugInfoUiState.AdDebugInfo, selectedText: String) {
        val formats = state.formats.map {
            it.copy(selected = TextUtils.equals(it.text, selectedText))
        }
        _uiState.update { state.copy(formats = formats) }
    }

    private fun updateCreativeType(state: AdDebugInfoUiState.AdDebugInfo, selectedText: String) {
        val creativeTypes = state.creativeTypes.map {
            it.copy(selected = TextUtils.equals(it.text, selectedText))
        }
        _uiState.update { state.copy(creativeTypes = creativeTypes) }
    }

    private fun updateLayout(state: AdDebugInfoUiState.AdDebugInfo, selectedText: String) {
        val layouts = state.layouts.map {
            it.copy(selected = TextUtils.equals(it.text, selectedText)) }
        _uiState.update { state.copy(layouts = layouts) }
    }

    private fun updateHighEngagement(state: AdDebugInfoUiState.AdDebugInfo, selectedText: String) {
        val highEngagements = state.highEngagements.map {
            it.copy(selected = TextUtils.equals(it.text, selectedText))
        }
        _uiState.update { state.copy(highEngagements = highEngagements) }
    }

    fun fetchResources() {
        // first cancel previous job and then launch a new one
        fetchJob?.cancel()

        // The fetches run one after another in this coroutine. The state is replaced only after
        // all five categories and the placement ids have loaded, so the screen never shows a
        // partial load.
        fetchJob = viewModelScope.launch {
            try {
                val networks = getDebugItemUiState(AdDebugCategory.NETWORK)
                val formats = getDebugItemUiState(AdDebugCategory.FORMAT)
                val creativeTypes = getDebugItemUiState(AdDebugCategory.CREATIVE_TYPE)
                val layouts = getDebugItemUiState(AdDebugCategory.LAYOUT)
                val highEngagements = getDebugItemUiState(AdDebugCategory.HIGH_ENGAGEMENT)
                val placementIds = repository.fetchPlacementIds()
                val newState = AdDebugInfoUiState.AdDebugInfo(
                    placementIds = placementIds,
                    networks = networks,
                    layouts = layouts,
                    highEngagements = highEngagements,
                    formats = formats,
                    creativeTypes = creativeTypes
                )

                _uiState.update { newState }

            } catch (e: IOException) {
                Logger.info("[Debugger] io exception thrown in fetchResources, error message: ${e.message ?: "io exception"}")
            }
        }
    }



    // called from each item's selection callback
    fun updateDebugInfo(category: AdDebugCategory, selectedText: String) {
        // The current value is read once, and the category update builds from this snapshot.
        val state = _uiState.value
        if (state is AdDebugInfoUiState.AdDebugInfo) {
            when(category) {
                AdDebugCategory.NETWORK -> updateNetwork(state, selectedText)
                AdDebugCategory.FORMAT -> updateFormat(state, selectedText)
                AdDebugCategory.CREATIVE_TYPE -> updateCreativeType(state, selectedText)
                AdDebugCategory.LAYOUT -> updateLayout(state, selectedText)
                AdDebugCategory.HIGH_ENGAGEMENT -> updateHighEngagement(state, selectedText)
            }
        } else {
            // Any state other than AdDebugInfo ignores the selection.
            Logger.info("[debugger] wrong state when updateDebugInfo. state = $state")
        }
    }
}
