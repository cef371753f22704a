/*
 * Base for view models that take actions, hold one current state and emit one-off effects.
 * sendAction emits into a shared flow, and a collector started in init passes each action to
 * handleAction on viewModelScope. State is a StateFlow seeded from createInitialState, and effects
 * travel through a conflated channel that is read as a flow.
 */
package app.contract

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<Action : TagContract, State : ViewState, Effect: MarkerContract> : ViewModel() {

    private val initialState: State by lazy { createInitialState() }
    private val mutableState = MutableStateFlow(initialState)
    val state = mutableState.asStateFlow()

    private val actionComing = MutableSharedFlow<Action>()
    val actionFlow = actionComing.asSharedFlow()

    /**
     * CONFLATED keeps only the latest effect not yet received, so an effect sent while nothing
     * collects replaces the one before it.
     */
    private val effectComing = Channel<Effect>(Channel.CONFLATED)
    val effectFlow = effectComing.receiveAsFlow()

    init {
        viewModelScope.launch {
            actionFlow.collect {
                handleAction(it)
            }
        }
    }

    abstract fun createInitialState(): State

    abstract fun handleAction(action: Action)

    fun sendAction(event: Action) {
        viewModelScope.launch { actionComing.emit(event) }
    }

    fun sendEffect(effect: Effect) {
        viewModelScope.launch { effectComing.send(effect) }
    }

    fun updateState(state: State) {
        mutableState.value = state
    }
}
