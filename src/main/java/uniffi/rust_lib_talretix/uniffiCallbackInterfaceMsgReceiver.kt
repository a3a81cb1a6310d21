/*
 * Routes native calls into Kotlin MsgReceiver objects that are identified by Long handles in
 * FfiConverterTypeMsgReceiver.handleMap. Each method callback resolves the handle, lifts the raw
 * native arguments into Kotlin types, and defers the actual call into a lambda.
 * uniffiTraitInterfaceCall runs that lambda and records the outcome in uniffiCallStatus. The
 * vtable bundles receievedMsg, nativeReady and uniffiFree, and register passes it to the library.
 */
package uniffi.rust_lib_talretix

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceMsgReceiver {
    internal object receievedMsg : UniffiCallbackInterfaceMsgReceiverMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `msg`: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMsgReceiver.handleMap.get(uniffiHandle)
            // The lifting and the call sit inside the lambda, so they run within
            // uniffiTraitInterfaceCall. The raw Long msg becomes an unsigned value through
            // FfiConverterULong.
            val makeCall = { ->
                uniffiObj.`receievedMsg`(FfiConverterULong.lift(`msg`))
            }

            // The method returns Unit, so uniffiOutReturn is left untouched.
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCall(
                uniffiCallStatus,
                makeCall,
                writeReturn,
            )
        }

    }

    internal object nativeReady : UniffiCallbackInterfaceMsgReceiverMethod1 {
        override fun callback(
            `uniffiHandle`: Long,
            `isReady`: Byte,
            `state`: Pointer,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMsgReceiver.handleMap.get(uniffiHandle)
            // The isReady byte is lifted through FfiConverterBoolean, and the state pointer
            // through FfiConverterTypeNativePushState, before nativeReady is invoked.
            val makeCall = { ->
                uniffiObj.`nativeReady`(FfiConverterBoolean.lift(`isReady`), FfiConverterTypeNativePushState.lift(`state`))
            }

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
            // After removal, the handle no longer maps to the object in handleMap.
            FfiConverterTypeMsgReceiver.handleMap.remove(handle)
        }
    }

    /**
     * These arguments must follow FieldOrder (receievedMsg, nativeReady, uniffiFree). Swapping two
     * of them would put the wrong function in a slot that native code calls.
     */
    internal var vtable = UniffiVTableCallbackInterfaceMsgReceiver.UniffiByValue(
        receievedMsg,
        nativeReady,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_rust_lib_talretix_fn_init_callback_vtable_msgreceiver(vtable)
    }
}
