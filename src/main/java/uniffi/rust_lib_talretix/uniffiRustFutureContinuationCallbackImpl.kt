package uniffi.rust_lib_talretix

import kotlin.coroutines.resume

// Resumes the suspended coroutine waiting on the Rust future with the poll result
internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    /**
     * Removing the handle means each continuation is resumed only once.
     */
    override fun callback(`data`: Long, `pollResult`: Byte) =
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
}
