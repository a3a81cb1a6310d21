/*
 * Routes native calls into Kotlin CarrierHandler objects. Native code holds only a Long handle.
 * The gotGateway callback resolves that handle through FfiConverterTypeCarrierHandler.handleMap,
 * lifts both RustBuffers to optional strings, and runs the call through uniffiTraitInterfaceCall,
 * which reports the outcome in uniffiCallStatus. uniffiFree removes the handle's entry. register
 * gives the vtable holding both callbacks to the library.
 */
package uniffi.rust_lib_talretix

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceCarrierHandler {
    internal object gotGateway : UniffiCallbackInterfaceCarrierHandlerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `gateway`: RustBuffer.ByValue,
            `error`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeCarrierHandler.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.`gotGateway`(FfiConverterOptionalString.lift(`gateway`), FfiConverterOptionalString.lift(`error`))
            }

            // gotGateway returns Unit, so this writes nothing to uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }

    }

    // Drops the Kotlin object once Rust releases its handle
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCarrierHandler.handleMap.remove(handle)
        }
    }

    /**
     * The positional arguments follow the structure's field order, so gotGateway fills the first
     * slot and uniffiFree the second.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCarrierHandler.UniffiByValue(
        gotGateway,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_rust_lib_talretix_fn_init_callback_vtable_carrierhandler(vtable)
    }
}
