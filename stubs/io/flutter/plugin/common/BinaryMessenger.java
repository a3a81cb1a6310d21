// Stand-in for the Flutter engine's BinaryMessenger, which no registry serves. The engine is not
// rebuilt: whatever plays its part implements this and routes a channel's calls to its handler.
package io.flutter.plugin.common;

/**
 * Flutter's version takes a byte-level BinaryMessageHandler, not a MethodCallHandler.
 */
public interface BinaryMessenger {
    /** Routes the calls on the channel to the handler; a null handler clears the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
