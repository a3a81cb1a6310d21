/*
 * A JNA structure that lays out the three callback function pointers for the MsgReceiver
 * interface, in the memory order native code expects. The callback object fills it and hands it to
 * the library.
 */
package uniffi.rust_lib_talretix

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this order, and the names must match the property names exactly,
 * including the spelling receievedMsg.
 */
@Structure.FieldOrder("receievedMsg", "nativeReady", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceMsgReceiver(
    @JvmField internal var receievedMsg: UniffiCallbackInterfaceMsgReceiverMethod0? = null,
    @JvmField internal var nativeReady: UniffiCallbackInterfaceMsgReceiverMethod1? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Copies all three pointers from the other structure, so this instance takes on the same
     * callbacks.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMsgReceiver) {
        receievedMsg = other.receievedMsg
        nativeReady = other.nativeReady
        uniffiFree = other.uniffiFree
    }

    /**
     * The Structure.ByValue marker makes JNA pass the struct's contents instead of a pointer to
     * it, which is the form the registration call receives.
     */
    internal class UniffiByValue(
        receievedMsg: UniffiCallbackInterfaceMsgReceiverMethod0? = null,
        nativeReady: UniffiCallbackInterfaceMsgReceiverMethod1? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceMsgReceiver(receievedMsg, nativeReady, uniffiFree), Structure.ByValue
}
