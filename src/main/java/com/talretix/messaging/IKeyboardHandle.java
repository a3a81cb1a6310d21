/*
 * Binder IPC plumbing for a single one-way call that hands a MadridMessage to another process. A
 * caller wraps a received IBinder with Stub.asInterface and gets either the local Stub or a Proxy,
 * then calls addMessage. The Proxy flattens the message into a Parcel, and on the receiving side
 * Stub.onTransact rebuilds it and calls the implementation's addMessage. A process-wide fallback,
 * set once through setDefaultImpl, is used by the Proxy only when the transaction is not handled.
 */
package com.talretix.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKeyboardHandle extends IInterface {
    void addMessage(MadridMessage message) throws RemoteException;

    abstract class Stub extends Binder implements IKeyboardHandle {
        private static final String DESCRIPTOR = "com.talretix.messaging.IKeyboardHandle";
        /**
         * Proxy and onTransact both use this code, so it must stay identical on both sides or
         * calls go unrecognised.
         */
        static final int TRANSACTION_addMessage = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyboardHandle asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface finds the object registered by attachInterface in the Stub
            // constructor, so within the same process the caller gets the implementation itself
            // and no parceling happens; a binder from elsewhere gets wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IKeyboardHandle)) {
                return new Proxy(iBinder);
            }
            return (IKeyboardHandle) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_addMessage) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int is the presence flag written by Proxy.addMessage: 0 means null,
                // anything else means a MadridMessage follows. Nothing is written to reply, which
                // matches the proxy sending no reply parcel.
                addMessage(data.readInt() != 0 ? MadridMessage.CREATOR.createFromParcel(data) : null);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IKeyboardHandle {
            /**
             * Static, so one fallback serves every Proxy of this interface in the process.
             */
            public static IKeyboardHandle sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.talretix.messaging.IKeyboardHandle
            public void addMessage(MadridMessage madridMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (madridMessage != null) {
                        data.writeInt(1);
                        madridMessage.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes the call one-way, which is why there is no reply parcel. The
                    // default implementation is used only when transact returns false.
                    if (this.mRemote.transact(Stub.TRANSACTION_addMessage, data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().addMessage(madridMessage);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Succeeds only once per process: a second call after a value is stored throws, and a null
         * argument returns false without storing anything.
         */
        public static boolean setDefaultImpl(IKeyboardHandle iKeyboardHandle) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iKeyboardHandle == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iKeyboardHandle;
                return true;
            }
        }

        public static IKeyboardHandle getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Do-nothing implementation whose asBinder returns null.
     */
    class Default implements IKeyboardHandle {
        @Override // com.talretix.messaging.IKeyboardHandle
        public void addMessage(MadridMessage madridMessage) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
