// Stand-in for the project's Rust core, the native library rust_lib_talretix, which cannot be had
// here. It keeps the callback vtables it is given and calls a slot through its native function
// pointer, as the core does.
package uniffi.rust_lib_talretix

import com.sun.jna.Function
import com.sun.jna.Native
import com.sun.jna.Structure

internal class RustCoreStandIn : UniffiLib {
    var msgReceiverVTable: UniffiVTableCallbackInterfaceMsgReceiver? = null
    var carrierHandlerVTable: UniffiVTableCallbackInterfaceCarrierHandler? = null

    override fun uniffi_rust_lib_talretix_fn_init_callback_vtable_msgreceiver(vtable: UniffiVTableCallbackInterfaceMsgReceiver) {
        msgReceiverVTable = vtable
    }

    override fun uniffi_rust_lib_talretix_fn_init_callback_vtable_carrierhandler(vtable: UniffiVTableCallbackInterfaceCarrierHandler) {
        carrierHandlerVTable = vtable
    }

    // Calls the function in the vtable's given slot with the arguments.
    fun call(vtable: Structure, slot: Int, vararg args: Any) {
        // A real native call would make JNA write the Structure to native memory; none happens
        // here, so write() fills the slots first.
        vtable.write()
        Function.getFunction(vtable.pointer.getPointer(slot.toLong() * Native.POINTER_SIZE)).invoke(Void.TYPE, args)
    }
}
