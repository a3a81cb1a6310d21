/*
 * Binds Kotlin code to the native rust_lib_talretix library through JNA, following UniFFI's
 * layout. Structures mirror the native buffer, call-status and vtable records. Callback interfaces
 * let Rust call into app objects that are kept in handle maps and addressed by Long handles, and
 * converter objects lift raw FFI values into Kotlin types. Callbacks go through
 * uniffiTraitInterfaceCall, so an exception becomes a status code instead of crossing into native
 * code.
 */
package uniffi.rust_lib_talretix

import com.sun.jna.Callback
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellableContinuation

// UniFFI's call status code for an exception that the callee did not declare.
internal const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

/**
 * A byte buffer that crosses the FFI: capacity and length, then the data pointer.
 */
@Structure.FieldOrder("capacity", "len", "data")
internal open class RustBuffer : Structure() {
    /**
     * capacity is the size the native side allocated and len is how many bytes are in use; the
     * string converter reads only len bytes.
     */
    @JvmField internal var capacity: Long = 0
    @JvmField internal var len: Long = 0
    @JvmField internal var data: Pointer? = null

    /**
     * ByValue makes JNA pass the struct itself rather than a pointer to it, as error_buf and the
     * callback parameters require.
     */
    internal class ByValue : RustBuffer(), Structure.ByValue
}

/**
 * Filled in by the callee: code 0 is success, and error_buf carries an error's details.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField internal var code: Byte = 0
    /**
     * Embedded by value, so the buffer's three fields sit inline inside the status struct.
     */
    @JvmField internal var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}

internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(`handle`: Long)
}

/**
 * Method0 and Method1 follow the order of MsgReceiver's methods: receievedMsg takes the Long
 * message, and nativeReady takes the flag and the state pointer.
 */
internal interface UniffiCallbackInterfaceMsgReceiverMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `msg`: Long, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

internal interface UniffiCallbackInterfaceMsgReceiverMethod1 : Callback {
    /**
     * The Boolean crosses as a Byte and the push state as a raw Pointer, and both are lifted by
     * the converters below.
     */
    fun callback(`uniffiHandle`: Long, `isReady`: Byte, `state`: Pointer, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * gateway and error arrive as serialized optional strings, which FfiConverterOptionalString
 * decodes.
 */
internal interface UniffiCallbackInterfaceCarrierHandlerMethod0 : Callback {
    fun callback(`uniffiHandle`: Long, `gateway`: RustBuffer.ByValue, `error`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * JNA lays out fields in this order, so it must match the native vtable struct.
 */
@Structure.FieldOrder("gotGateway", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceCarrierHandler(
    @JvmField internal var gotGateway: UniffiCallbackInterfaceCarrierHandlerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    internal class UniffiByValue(
        gotGateway: UniffiCallbackInterfaceCarrierHandlerMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceCarrierHandler(gotGateway, uniffiFree), Structure.ByValue
}

/**
 * Objects handed to Rust stay here under a handle until Rust frees it. An unknown handle throws.
 */
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    /**
     * The counter starts at 1, so no handle is ever 0. getAndIncrement gives each insert a
     * distinct handle even when several threads insert at once.
     */
    private val counter = AtomicLong(1)

    fun insert(obj: T): Long {
        val handle = counter.getAndIncrement()
        // Inserting the same object twice yields two handles, and each needs its own remove.
        map[handle] = obj
        return handle
    }

    fun get(handle: Long): T = map[handle] ?: throw IllegalStateException("Invalid handle $handle")

    /**
     * After remove, the handle is unknown, and both get and remove throw for it.
     */
    fun remove(handle: Long): T = map.remove(handle) ?: throw IllegalStateException("Invalid handle $handle")
}

// Coroutines waiting for a Rust future's poll result.
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/**
 * Runs a callback into the app's object. Its exception is reported through the call status, as it
 * cannot be thrown into native code.
 */
internal fun <T> uniffiTraitInterfaceCall(callStatus: UniffiRustCallStatus, makeCall: () -> T, writeReturn: (T) -> Unit) {
    try {
        // writeReturn runs only if makeCall returned, so a failed call writes no return value.
        writeReturn(makeCall())
    } catch (e: Exception) {
        // Only Exception is caught; an Error still propagates.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
    }
}

internal object FfiConverterULong {
    /**
     * The bits are reinterpreted, so a native -1L lifts to ULong.MAX_VALUE, 18446744073709551615.
     */
    fun lift(value: Long): ULong = value.toULong()
}

internal object FfiConverterBoolean {
    /**
     * Any nonzero byte counts as true, so 2 lifts to true just as 1 does.
     */
    fun lift(value: Byte): Boolean = value.toInt() != 0
}

internal object FfiConverterTypeNativePushState {
    fun lift(value: Pointer): NativePushState = NativePushState(value)
}

/**
 * A byte 0 for none, or 1 then a big-endian length and that many UTF-8 bytes.
 */
internal object FfiConverterOptionalString {
    fun lift(rbuf: RustBuffer.ByValue): String? {
        // Big-endian is set explicitly, so the length prefix decodes the same on every device.
        val buf = rbuf.data!!.getByteBuffer(0, rbuf.len).order(ByteOrder.BIG_ENDIAN)
        if (buf.get().toInt() == 0) {
            return null
        }
        // Example: the bytes 01 00 00 00 02 68 69 give a length of 2 and the string "hi".
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }
}

internal object FfiConverterTypeMsgReceiver {
    /**
     * Holds the MsgReceiver objects handed to Rust; only their Long handles cross the FFI.
     */
    internal val handleMap = UniffiHandleMap<MsgReceiver>()
}

internal object FfiConverterTypeCarrierHandler {
    internal val handleMap = UniffiHandleMap<CarrierHandler>()
}

/**
 * Implemented by the app and handed to the Rust core, which calls it back.
 */
interface MsgReceiver {
    /**
     * Rust reaches this through vtable method 0, with the Long message lifted to ULong.
     */
    fun receievedMsg(`msg`: ULong)

    fun nativeReady(`isReady`: Boolean, `state`: NativePushState)
}

interface CarrierHandler {
    fun gotGateway(`gateway`: String?, `error`: String?)
}

/**
 * The Rust core's push state, held by its pointer.
 */
class NativePushState(internal val pointer: Pointer)

internal interface UniffiLib : Library {
    companion object {
        // Loading the library registers the callback vtables with it before any other call.
        internal val INSTANCE: UniffiLib by lazy {
            // Native.load binds each interface method below to the library function of the same
            // name.
            Native.load("rust_lib_talretix", UniffiLib::class.java).also { lib ->
                uniffiCallbackInterfaceMsgReceiver.register(lib)
                uniffiCallbackInterfaceCarrierHandler.register(lib)
            }
        }
    }

    fun uniffi_rust_lib_talretix_fn_init_callback_vtable_msgreceiver(`vtable`: UniffiVTableCallbackInterfaceMsgReceiver)

    fun uniffi_rust_lib_talretix_fn_init_callback_vtable_carrierhandler(`vtable`: UniffiVTableCallbackInterfaceCarrierHandler)
}
