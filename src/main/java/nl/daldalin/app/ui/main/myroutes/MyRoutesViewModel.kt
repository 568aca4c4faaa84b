/*
 * Loads routes from MyRoutesService for the selected display types on a background coroutine and
 * exposes them as LiveData. Each loadData call sets loading to true, fetches on the IO dispatcher,
 * then sets routes and clears loading on the main thread.
 */
package nl.daldalin.app.ui.main.myroutes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.myroutes.MyRoutesService
import models.route.Route

class MyRoutesViewModel @Inject constructor(
    val loadingHandler: LoadingHandler,
    val errorHandler: ErrorService,
    val myRoutesService: MyRoutesService
) : ViewModel() {
    var routes: MutableLiveData<List<Route>> = MutableLiveData()
    var loading = MutableLiveData<Boolean>(true)
    var displayMode = MutableLiveData<HashSet<MyRoutesService.MyRoutesTypes>>(
        hashSetOf(MyRoutesService.MyRoutesTypes.All)
    )
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and onCleared cancels
     * everything still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var loadJob: Job? = null

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    fun loadData() {
        loading.postValue(true)
        // Cancelling the previous load stops an older, slower fetch from overwriting newer
        // results.
        loadJob?.cancel()
        loadJob = scope.launch {
            // A null displayMode falls back to All.
            var types = this@MyRoutesViewModel.displayMode.value?.toList() ?: listOf(MyRoutesService.MyRoutesTypes.All)
            var data = this@MyRoutesViewModel.myRoutesService.getMyRoutesWithType(types)
            // LiveData.value may only be set on the main thread.
            withContext(Dispatchers.Main) {
                this@MyRoutesViewModel.routes.value = data
                loading.postValue(false)
            }
        }
    }
}
