/*
 * Exercises the generated UniFFI callback glue without the native library. The init block
 * registers both callback interfaces with core, which keeps their vtables. Each test puts an app
 * object into a handle map and calls vtable slots through native function pointers, passing raw
 * FFI arguments. Every callback appends what it gets to calls, so one assertion checks both the
 * lifted values and their order. The handle maps live on the converter objects and outlive a test,
 * while calls and core are new for each test instance.
 */
package uniffi.rust_lib_talretix

import com.sun.jna.CallbackReference
import com.sun.jna.Function
import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.nio.ByteBuffer
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CallbacksTest {
    private val core = RustCoreStandIn()
    private val calls = mutableListOf<Any?>()
    private val outReturn = Memory(8)

    private val receiver = object : MsgReceiver {
        override fun receievedMsg(msg: ULong) {
            calls.add(msg)
        }

        override fun nativeReady(isReady: Boolean, state: NativePushState) {
            calls.add(isReady)
            calls.add(state.pointer)
        }
    }

    private val carrier = object : CarrierHandler {
        override fun gotGateway(gateway: String?, error: String?) {
            calls.add(gateway)
            calls.add(error)
        }
    }

    /**
     * JUnit builds a new instance for each test, so registration runs again and core captures that
     * instance's vtables.
     */
    init {
        uniffiCallbackInterfaceMsgReceiver.register(core)
        uniffiCallbackInterfaceCarrierHandler.register(core)
    }

    // UniFFI's layout for an optional string, in a buffer as the core hands it over.
    private fun optionalString(value: String?): RustBuffer.ByValue {
        val bytes = value?.toByteArray(Charsets.UTF_8)
        // The buffer holds tag 0 for null; otherwise it holds tag 1, a big-endian four-byte length
        // and the UTF-8 bytes. For example, "no route" takes 1 + 4 + 8 = 13 bytes and null takes
        // just 1. Room for the length is allocated even for null, so only up to the written
        // position is copied.
        val layout = ByteBuffer.allocate(5 + (bytes?.size ?: 0)).put(if (bytes == null) 0 else 1)
        bytes?.let { layout.putInt(it.size).put(it) }
        val memory = Memory(layout.position().toLong())
        memory.write(0, layout.array(), 0, layout.position())
        return RustBuffer.ByValue().apply { data = memory; len = memory.size(); capacity = len }
    }

    @Test
    fun msgReceiverCallsReachTheObjectUnderTheHandle() {
        val handle = FfiConverterTypeMsgReceiver.handleMap.insert(receiver)
        val status = UniffiRustCallStatus()

        // Slot 0 is receievedMsg: -1L has all 64 bits set, so it lifts to ULong.MAX_VALUE. Slot 1
        // is nativeReady, where byte 1 lifts to true and 0 to false, and the pointer arrives
        // wrapped in NativePushState.
        core.call(core.msgReceiverVTable!!, 0, handle, -1L, outReturn, status)
        core.call(core.msgReceiverVTable!!, 1, handle, 1.toByte(), Pointer(0x1234), outReturn, status)
        core.call(core.msgReceiverVTable!!, 1, handle, 0.toByte(), Pointer(0x5678), outReturn, status)

        assertEquals(listOf(ULong.MAX_VALUE, true, Pointer(0x1234), false, Pointer(0x5678)), calls)
        assertEquals(0.toByte(), status.code)
    }

    @Test
    fun gotGatewayLiftsOptionalStrings() {
        val handle = FfiConverterTypeCarrierHandler.handleMap.insert(carrier)
        val status = UniffiRustCallStatus()

        // In UTF-8 the å takes two bytes, so "gåteway" has a length prefix of 8 for 7 characters,
        // which checks that lifting counts bytes.
        core.call(core.carrierHandlerVTable!!, 0, handle, optionalString("gåteway"), optionalString(null), outReturn, status)
        core.call(core.carrierHandlerVTable!!, 0, handle, optionalString(null), optionalString("no route"), outReturn, status)

        assertEquals(listOf("gåteway", null, null, "no route"), calls)
    }

    @Test
    fun freedHandlesAreGone() {
        val receiverHandle = FfiConverterTypeMsgReceiver.handleMap.insert(receiver)
        val carrierHandle = FfiConverterTypeCarrierHandler.handleMap.insert(carrier)

        // The slot after the methods frees the handle: slot 2 for MsgReceiver and slot 1 for
        // CarrierHandler, each given only the handle.
        core.call(core.msgReceiverVTable!!, 2, receiverHandle)
        core.call(core.carrierHandlerVTable!!, 1, carrierHandle)

        assertThrows(IllegalStateException::class.java) {
            uniffiCallbackInterfaceMsgReceiver.receievedMsg.callback(receiverHandle, 1, outReturn, UniffiRustCallStatus())
        }
        assertThrows(IllegalStateException::class.java) {
            FfiConverterTypeCarrierHandler.handleMap.get(carrierHandle)
        }
    }

    @Test
    fun anExceptionInTheAppSetsTheErrorStatus() {
        val handle = FfiConverterTypeCarrierHandler.handleMap.insert(object : CarrierHandler {
            override fun gotGateway(gateway: String?, error: String?) = throw IllegalArgumentException(error)
        })
        val status = UniffiRustCallStatus()

        // The exception does not escape call: it is caught and reported in status.
        core.call(core.carrierHandlerVTable!!, 0, handle, optionalString(null), optionalString("bad"), outReturn, status)

        assertEquals(UNIFFI_CALL_UNEXPECTED_ERROR, status.code)
    }

    @Test
    fun theContinuationCallbackResumesTheWaitingCoroutineOnce() {
        var handle = 0L
        // Turns the Kotlin callback into a native function pointer and back into a JNA Function,
        // so the call below crosses the native boundary.
        val callback = Function.getFunction(CallbackReference.getFunctionPointer(uniffiRustFutureContinuationCallbackImpl))

        val pollResult = runBlocking {
            suspendCancellableCoroutine<Byte> { continuation ->
                handle = uniffiContinuationHandleMap.insert(continuation)
                thread { callback.invoke(Void.TYPE, arrayOf<Any>(handle, 3.toByte())) }
            }
        }

        assertEquals(3.toByte(), pollResult)
        // Resuming removes the handle, so a second callback with it would find nothing.
        assertThrows(IllegalStateException::class.java) { uniffiContinuationHandleMap.get(handle) }
    }
}
