/*
 * Checks the IMadridExtension and IKeyboardHandle plumbing end to end through each Proxy. Every
 * call is parcelled, sent through a non-local binder that forwards to a Stub, unparcelled, and
 * recorded in one shared list, which tests compare with what they passed. The extension returns
 * the views field, and tests set that field to null to check a null reply. Other tests cover the
 * one-way flag, the interface-query answers of all four stubs, and the default implementation used
 * when a binder refuses a call.
 */
package com.talretix.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MadridExtensionTest {
    /**
     * Shared by the extension and the keyboard handle, so one list shows the order of calls across
     * both.
     */
    private final List<Object> received = new ArrayList<>();
    /**
     * Not final, because tests null it after a first call to check that a null RemoteViews comes
     * back as null.
     */
    private RemoteViews views = new RemoteViews(RuntimeEnvironment.getApplication().getPackageName(), android.R.layout.simple_list_item_1);
    /**
     * Local stubs, so getting these exact objects back after the Proxy shows that binders arrive
     * as themselves.
     */
    private final IViewUpdateCallback.Stub callback = new IViewUpdateCallback.Stub() { };
    private final IMessageViewHandle.Stub viewHandle = new IMessageViewHandle.Stub() { };
    private final IKeyboardHandle.Stub keyboardHandle = new IKeyboardHandle.Stub() {
        @Override
        public void addMessage(MadridMessage message) {
            received.add(message);
        }
    };

    private final IMadridExtension.Stub extension = new IMadridExtension.Stub() {
        @Override
        public void didTapTemplate(MadridMessage message, IMessageViewHandle handle) {
            received.add(message);
            received.add(handle);
        }

        @Override
        public RemoteViews getLiveView(IViewUpdateCallback update, MadridMessage message, IMessageViewHandle handle) {
            received.add(update);
            received.add(message);
            received.add(handle);
            return views;
        }

        @Override
        public void keyboardClosed() {
            received.add("closed");
        }

        @Override
        public RemoteViews keyboardOpened(IViewUpdateCallback update, IKeyboardHandle handle) {
            received.add(update);
            received.add(handle);
            return views;
        }

        @Override
        public void messageUpdated(MadridMessage message) {
            received.add(message);
        }
    };

    /**
     * -1 means no transaction has been seen yet; the forwarding binder stores the flags of the
     * latest one.
     */
    private int lastFlags = -1;

    /** A binder that is not local, so that asInterface hands back the Proxy. */
    private IBinder remote(Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                lastFlags = flags;
                // Forwarding through transact keeps the Stub's onTransact in charge and lets
                // lastFlags record exactly what the Proxy sent.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    private IMadridExtension proxy() {
        // Each call builds a fresh forwarding binder and Proxy, so no state carries over between
        // calls.
        return IMadridExtension.Stub.asInterface(remote(extension));
    }

    private static void assertMessage(String guid, String url, Object message) {
        assertEquals(guid, ((MadridMessage) message).messageGuid);
        assertEquals(url, ((MadridMessage) message).url);
    }

    @Test
    public void keyboardOpenedHandsOverBothBindersAndReturnsTheViews() throws Exception {
        RemoteViews back = proxy().keyboardOpened(callback, keyboardHandle);

        // views is read when the call arrives, so this second call gets null back through the
        // reply.
        views = null;
        assertNull(proxy().keyboardOpened(null, null));

        assertEquals(android.R.layout.simple_list_item_1, back.getLayoutId());
        // Null binders cross as null and keep their argument positions.
        assertEquals(Arrays.asList(callback, keyboardHandle, null, null), received);
    }

    @Test
    public void keyboardClosedReachesTheExtension() throws Exception {
        proxy().keyboardClosed();

        assertEquals(List.of("closed"), received);
    }

    @Test
    public void didTapTemplateAndMessageUpdatedCarryTheMessage() throws Exception {
        proxy().didTapTemplate(new MadridMessage("guid-1", "https://example.org/a"), viewHandle);
        // A null message arrives as null, not as a message with null fields, as received.get(2)
        // shows.
        proxy().didTapTemplate(null, viewHandle);
        // A null url inside a present message survives as null.
        proxy().messageUpdated(new MadridMessage("guid-2", null));
        proxy().messageUpdated(null);

        assertMessage("guid-1", "https://example.org/a", received.get(0));
        assertSame(viewHandle, received.get(1));
        assertNull(received.get(2));
        assertSame(viewHandle, received.get(3));
        assertMessage("guid-2", null, received.get(4));
        assertNull(received.get(5));
    }

    @Test
    public void getLiveViewHandsOverItsArgumentsInPlace() throws Exception {
        // A null guid next to a non-null url would expose the two strings being swapped.
        RemoteViews back = proxy().getLiveView(callback, new MadridMessage(null, "u"), viewHandle);

        assertSame(callback, received.get(0));
        assertMessage(null, "u", received.get(1));
        assertSame(viewHandle, received.get(2));
        assertEquals(android.R.layout.simple_list_item_1, back.getLayoutId());
        views = null;
        assertNull(proxy().getLiveView(null, null, null));
    }

    @Test
    public void addMessageIsOneWay() throws Exception {
        IKeyboardHandle.Stub.asInterface(remote(keyboardHandle)).addMessage(new MadridMessage("g", "u"));

        // The Proxy sends addMessage with exactly FLAG_ONEWAY, so the caller does not wait for a
        // reply.
        assertEquals(IBinder.FLAG_ONEWAY, lastFlags);
        assertMessage("g", "u", received.get(0));
    }

    @Test
    public void interfaceTransactionAnswersTheDescriptorAndUnknownCodesAreRefused() throws Exception {
        Binder[] stubs = {extension, keyboardHandle, callback, viewHandle};
        String[] names = {"IMadridExtension", "IKeyboardHandle", "IViewUpdateCallback", "IMessageViewHandle"};
        for (int i = 0; i < stubs.length; i++) {
            Parcel reply = Parcel.obtain();
            // Every stub answers the interface query with its full descriptor, which is read back
            // as a string.
            assertTrue(stubs[i].transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
            assertEquals("com.talretix.messaging." + names[i], reply.readString());
            // Code 99 matches no method, so transact reports false.
            assertFalse(stubs[i].transact(99, Parcel.obtain(), Parcel.obtain(), 0));
        }
        IBinder remote = remote(viewHandle);
        // A non-local binder yields a Proxy whatever interface it is asked for, and each Proxy
        // hands back the very binder it wraps.
        assertSame(remote, IMessageViewHandle.Stub.asInterface(remote).asBinder());
        assertSame(remote, IViewUpdateCallback.Stub.asInterface(remote).asBinder());
    }

    @Test
    public void refusedTransactionsFallBackToTheDefaultSetOnlyOnce() throws Exception {
        IBinder refusing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Refusing every code is what makes each Proxy turn to its default implementation.
                return false;
            }
        };
        // null is not accepted as a default and gives false. The first real default is accepted,
        // and setDefaultImpl is static, so any later attempt on that Stub class throws, even with
        // null.
        assertFalse(IMadridExtension.Stub.setDefaultImpl(null));
        assertTrue(IMadridExtension.Stub.setDefaultImpl(extension));
        assertThrows(IllegalStateException.class, () -> IMadridExtension.Stub.setDefaultImpl(null));
        assertTrue(IKeyboardHandle.Stub.setDefaultImpl(keyboardHandle));
        assertThrows(IllegalStateException.class, () -> IKeyboardHandle.Stub.setDefaultImpl(keyboardHandle));

        IMadridExtension proxy = IMadridExtension.Stub.asInterface(refusing);
        // The call then runs on the default extension in-process, so the exact views object comes
        // back and the callback is recorded as itself.
        assertSame(views, proxy.keyboardOpened(callback, null));
        proxy.keyboardClosed();
        IKeyboardHandle.Stub.asInterface(refusing).addMessage(null);

        // The final null comes from addMessage(null) reaching the default keyboardHandle.
        assertEquals(Arrays.asList(callback, null, "closed", null), received);
    }
}
