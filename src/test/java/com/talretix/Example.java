/*
 * Drives both APIs from the host's side in one Robolectric run and prints what comes back. It
 * seeds the mms-sms canonical-addresses provider with two numbers, attaches the plugin, and asks
 * for recipients 1 and 2. It then pumps the main looper until the answer arrives. Finally it calls
 * keyboardOpened through the Proxy, and the extension reaches back through the keyboard handle,
 * which prints the message it receives.
 */
package com.talretix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;
import com.android.providers.telephony.MmsSmsProvider;
import com.talretix.messaging.IKeyboardHandle;
import com.talretix.messaging.IMadridExtension;
import com.talretix.messaging.IMessageViewHandle;
import com.talretix.messaging.IViewUpdateCallback;
import com.talretix.messaging.MadridMessage;
import com.talretix.telephony_plus.TelephonyPlusPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the hosts' part. As the Flutter engine, it attaches the telephony_plus plugin and
 * calls it; as a client of the extension binder API, it calls an extension through its Proxy.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MmsSmsProvider.class, "mms-sms");
        // Inserted in this order, the numbers get ids 1 and 2, which the "1 2" query below names.
        for (String address : new String[] {"+15550001", "+15550002"}) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            context.getContentResolver().insert(Uri.parse("content://mms-sms/canonical-addresses"), values);
        }

        Map<String, MethodChannel.MethodCallHandler> channels = new HashMap<>();
        // The binding's second argument receives each handler registration, so after attaching,
        // the map holds the plugin under telephony_plus.
        new TelephonyPlusPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, channels::put));
        CountDownLatch answered = new CountDownLatch(1);
        // Either answer, the recipient list or notImplemented, is printed and releases the latch
        // the loop below waits on.
        channels.get("telephony_plus").onMethodCall(new MethodCall("queryRecipients", Map.of("addresses", "1 2")), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("queryRecipients: " + result);
                answered.countDown();
            }

            @Override
            public void notImplemented() {
                System.out.println("queryRecipients: not implemented");
                answered.countDown();
            }
        });
        // The answer comes on the main thread, so its looper runs while the engine waits.
        while (!answered.await(10, TimeUnit.MILLISECONDS)) {
            // Each idle runs the work queued on the main thread, including the posted answer;
            // without it, the loop would keep waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }

        IMadridExtension.Stub extension = new IMadridExtension.Stub() {
            @Override
            public RemoteViews keyboardOpened(IViewUpdateCallback callback, IKeyboardHandle handle) throws RemoteException {
                // Across the Proxy the handle is itself a binder, so this call lands in the local
                // IKeyboardHandle.Stub passed below.
                handle.addMessage(new MadridMessage("guid-1", "https://example.org/1"));
                return new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
            }

            @Override
            public void didTapTemplate(MadridMessage message, IMessageViewHandle handle) {
            }

            @Override
            public RemoteViews getLiveView(IViewUpdateCallback callback, MadridMessage message, IMessageViewHandle handle) {
                // Only keyboardOpened is exercised here, so the other methods do nothing.
                return null;
            }

            @Override
            public void keyboardClosed() {
            }

            @Override
            public void messageUpdated(MadridMessage message) {
            }
        };
        // A binder that is not local, so that asInterface hands back the Proxy.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding to transact leaves the unparcelling to the Stub's own onTransact.
                return extension.transact(code, data, reply, flags);
            }
        };
        // The IViewUpdateCallback.Stub body is empty because that interface declares no methods.
        RemoteViews views = IMadridExtension.Stub.asInterface(remote).keyboardOpened(new IViewUpdateCallback.Stub() { }, new IKeyboardHandle.Stub() {
            @Override
            public void addMessage(MadridMessage message) {
                System.out.println("addMessage: " + message.messageGuid + " " + message.url);
            }
        });
        System.out.println("keyboardOpened: " + views + " package " + views.getPackage() + " layout " + views.getLayoutId());
    }
}
