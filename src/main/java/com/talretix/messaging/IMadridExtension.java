/*
 * Binder IPC contract with five calls: two for the keyboard opening and closing, one for a
 * template tap, one asking for a live view of a message, and one reporting a changed message.
 * Stub.asInterface turns an IBinder into either the local implementation or a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel, makes a synchronous transact,
 * rethrows any exception the remote side reported and unparcels the result. Stub.onTransact reads
 * the same arguments in the same order, calls the implementation, and writes back a no-exception
 * header plus the result. Callback objects travel as binders and are rewrapped with the matching
 * Stub.asInterface on arrival.
 */
package com.talretix.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.RemoteViews;

public interface IMadridExtension extends IInterface {
    void didTapTemplate(MadridMessage madridMessage, IMessageViewHandle iMessageViewHandle) throws RemoteException;

    RemoteViews getLiveView(IViewUpdateCallback iViewUpdateCallback, MadridMessage madridMessage, IMessageViewHandle iMessageViewHandle) throws RemoteException;

    void keyboardClosed() throws RemoteException;

    RemoteViews keyboardOpened(IViewUpdateCallback iViewUpdateCallback, IKeyboardHandle iKeyboardHandle) throws RemoteException;

    void messageUpdated(MadridMessage madridMessage) throws RemoteException;

    abstract class Stub extends Binder implements IMadridExtension {
        private static final String DESCRIPTOR = "com.talretix.messaging.IMadridExtension";
        /**
         * Each code selects one branch of onTransact; changing a value on only one side routes
         * calls to the wrong method.
         */
        static final int TRANSACTION_didTapTemplate = 3;
        static final int TRANSACTION_getLiveView = 4;
        static final int TRANSACTION_keyboardClosed = 2;
        static final int TRANSACTION_keyboardOpened = 1;
        static final int TRANSACTION_messageUpdated = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMadridExtension asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local object registered through attachInterface is returned directly, with no
            // parceling; any other non-null binder is wrapped in a Proxy, and null yields null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMadridExtension)) {
                return new Proxy(iBinder);
            }
            return (IMadridExtension) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_keyboardOpened) {
                data.enforceInterface(DESCRIPTOR);
                // The two binders are read in the order Proxy.keyboardOpened writes them, callback
                // first; each is wrapped back into a proxy or local object by its own
                // Stub.asInterface, and a null binder becomes a null argument.
                RemoteViews keyboardOpened = keyboardOpened(IViewUpdateCallback.Stub.asInterface(data.readStrongBinder()), IKeyboardHandle.Stub.asInterface(data.readStrongBinder()));
                // The no-exception header must precede the result because Proxy calls
                // readException before reading anything else; the RemoteViews then follows behind
                // a 1/0 presence flag.
                reply.writeNoException();
                if (keyboardOpened != null) {
                    reply.writeInt(1);
                    keyboardOpened.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code == TRANSACTION_keyboardClosed) {
                data.enforceInterface(DESCRIPTOR);
                keyboardClosed();
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_didTapTemplate) {
                data.enforceInterface(DESCRIPTOR);
                // Arguments arrive as a presence flag plus message, then the view handle binder,
                // exactly as Proxy.didTapTemplate writes them.
                didTapTemplate(data.readInt() != 0 ? MadridMessage.CREATOR.createFromParcel(data) : null, IMessageViewHandle.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_getLiveView) {
                data.enforceInterface(DESCRIPTOR);
                // getLiveView mixes both kinds of argument: callback binder, then flag and
                // message, then view handle binder; reading them in any other order would misread
                // the parcel.
                IViewUpdateCallback iViewUpdateCallback = IViewUpdateCallback.Stub.asInterface(data.readStrongBinder());
                MadridMessage madridMessage = data.readInt() != 0 ? MadridMessage.CREATOR.createFromParcel(data) : null;
                RemoteViews liveView = getLiveView(iViewUpdateCallback, madridMessage, IMessageViewHandle.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (liveView != null) {
                    reply.writeInt(1);
                    liveView.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code == TRANSACTION_messageUpdated) {
                data.enforceInterface(DESCRIPTOR);
                messageUpdated(data.readInt() != 0 ? MadridMessage.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IMadridExtension {
            /**
             * Static, so one fallback is shared by every Proxy of this interface in the process.
             */
            public static IMadridExtension sDefaultImpl;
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

            @Override // com.talretix.messaging.IMadridExtension
            public RemoteViews keyboardOpened(IViewUpdateCallback iViewUpdateCallback, IKeyboardHandle iKeyboardHandle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(iViewUpdateCallback != null ? iViewUpdateCallback.asBinder() : null);
                    data.writeStrongBinder(iKeyboardHandle != null ? iKeyboardHandle.asBinder() : null);
                    // When transact returns false and a fallback is set, the fallback answers
                    // instead; the finally block still recycles both parcels on that early return.
                    // Otherwise readException throws any remote exception before the result is
                    // read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_keyboardOpened, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().keyboardOpened(iViewUpdateCallback, iKeyboardHandle);
                    }
                    reply.readException();
                    // Reads the presence flag written by onTransact: 0 gives null, otherwise a
                    // RemoteViews is unparcelled from the reply.
                    return reply.readInt() != 0 ? RemoteViews.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.talretix.messaging.IMadridExtension
            public void keyboardClosed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same fallback rule as keyboardOpened; with no fallback, a false transact
                    // falls through to readException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_keyboardClosed, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().keyboardClosed();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.talretix.messaging.IMadridExtension
            public void didTapTemplate(MadridMessage madridMessage, IMessageViewHandle iMessageViewHandle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null message is sent as flag 0 with no body, which onTransact turns back
                    // into a null argument.
                    if (madridMessage != null) {
                        data.writeInt(1);
                        madridMessage.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(iMessageViewHandle != null ? iMessageViewHandle.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_didTapTemplate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().didTapTemplate(madridMessage, iMessageViewHandle);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.talretix.messaging.IMadridExtension
            public RemoteViews getLiveView(IViewUpdateCallback iViewUpdateCallback, MadridMessage madridMessage, IMessageViewHandle iMessageViewHandle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Write order must match the reads in onTransact's getLiveView branch:
                    // callback binder, flag and message, then view handle binder.
                    data.writeStrongBinder(iViewUpdateCallback != null ? iViewUpdateCallback.asBinder() : null);
                    if (madridMessage != null) {
                        data.writeInt(1);
                        madridMessage.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(iMessageViewHandle != null ? iMessageViewHandle.asBinder() : null);
                    // The fallback receives the original arguments, not anything from the reply
                    // parcel.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getLiveView, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLiveView(iViewUpdateCallback, madridMessage, iMessageViewHandle);
                    }
                    reply.readException();
                    return reply.readInt() != 0 ? RemoteViews.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.talretix.messaging.IMadridExtension
            public void messageUpdated(MadridMessage madridMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (madridMessage != null) {
                        data.writeInt(1);
                        madridMessage.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // No result is read here; a successful transact only needs readException to
                    // confirm the remote call did not throw.
                    if (!this.mRemote.transact(Stub.TRANSACTION_messageUpdated, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().messageUpdated(madridMessage);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Succeeds only once per process: a second call after a value is stored throws, and a null
         * argument returns false without storing anything.
         */
        public static boolean setDefaultImpl(IMadridExtension iMadridExtension) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iMadridExtension == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iMadridExtension;
                return true;
            }
        }

        public static IMadridExtension getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: the void methods do nothing, both view-returning methods return null,
     * and asBinder returns null.
     */
    class Default implements IMadridExtension {
        @Override // com.talretix.messaging.IMadridExtension
        public void didTapTemplate(MadridMessage madridMessage, IMessageViewHandle iMessageViewHandle) throws RemoteException {
        }

        @Override // com.talretix.messaging.IMadridExtension
        public RemoteViews getLiveView(IViewUpdateCallback iViewUpdateCallback, MadridMessage madridMessage, IMessageViewHandle iMessageViewHandle) throws RemoteException {
            return null;
        }

        @Override // com.talretix.messaging.IMadridExtension
        public void keyboardClosed() throws RemoteException {
        }

        @Override // com.talretix.messaging.IMadridExtension
        public RemoteViews keyboardOpened(IViewUpdateCallback iViewUpdateCallback, IKeyboardHandle iKeyboardHandle) throws RemoteException {
            return null;
        }

        @Override // com.talretix.messaging.IMadridExtension
        public void messageUpdated(MadridMessage madridMessage) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
