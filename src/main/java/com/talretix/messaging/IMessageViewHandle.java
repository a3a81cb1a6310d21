/*
 * Lets an IMessageViewHandle binder travel between processes without any calls of its own. The
 * Stub is the local object and is tagged with its descriptor. asInterface turns a received IBinder
 * into either that same local object or a Proxy that only wraps the remote binder. The Stub
 * answers only the interface query, and every other transaction code goes to Binder's default
 * handling.
 */
package com.talretix.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface handed to an extension by the messaging app. It declares no calls: the binder
 * itself is what travels.
 */
public interface IMessageViewHandle extends IInterface {
    abstract class Stub extends Binder implements IMessageViewHandle {
        private static final String DESCRIPTOR = "com.talretix.messaging.IMessageViewHandle";

        public Stub() {
            // Attaching the descriptor is what lets queryLocalInterface on this binder return the
            // Stub itself, so in-process callers skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageViewHandle asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so it gets wrapped. The
            // instanceof check also sends a local object of some other type to the Proxy rather
            // than to a cast that would fail.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMessageViewHandle)) {
                return new Proxy(iBinder);
            }
            return (IMessageViewHandle) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any code but the interface query falls through to Binder, which refuses unknown
            // codes such as 99 by returning false.
            if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements IMessageViewHandle {
            /**
             * The wrapped remote binder. asBinder returns it, so the handle can be written into a
             * Parcel again as the same object.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
