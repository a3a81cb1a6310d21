/*
 * Connects the Flutter side to RecipientQuery. Attaching stores the application context and
 * registers this object as the handler of the telephony_plus channel, and each incoming call is
 * then dispatched by method name.
 */
package com.talretix.telephony_plus

import android.content.Context
import com.talretix.telephony_plus.query.RecipientQuery
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The class the Flutter engine attaches: it answers the calls on the "telephony_plus" channel.
 */
class TelephonyPlusPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine. onMethodCall and onDetachedFromEngine depend on that having run
     * first, or the lateinit access throws.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "telephony_plus")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // "addresses" holds the ids separated by single spaces.
            "queryRecipients" -> RecipientQuery().query(context, result, call.argument("addresses"))
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler unregisters it. The test sees the channel's entry become null.
        channel.setMethodCallHandler(null)
    }
}
