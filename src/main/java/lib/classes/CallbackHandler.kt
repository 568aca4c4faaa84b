package lib.classes

/**
 * Interface for callback handling
 */
interface CallbackHandler<T> {
    /**
     * Handle successful result
     *
     * @param results Results from processing
     */
    fun onResult(results: T)

    /**
     * Handle error
     *
     * @param ex Exception from processing
     */
    fun onError(ex: Exception)
}
