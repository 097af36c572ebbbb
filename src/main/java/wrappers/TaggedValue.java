/*
 * Dispatches flutter/platform calls by method name to MultiTypeHolder's decoders. It answers
 * success with null after a decode, error when a decoder throws, and notImplemented for any other
 * method.
 */
package wrappers;

import embedding.MultiTypeHolder;
import messaging.MethodInvocation;
import platform.ChannelResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merged holder whose kind fixes what value is. As a channel handler, kind 8 (value: the
 * flutter/platform holder) answers the SystemChrome calls; other kinds answer notImplemented.
 */
public class TaggedValue implements messaging.CallHandler {
    public final int kind;
    public Object value;

    public TaggedValue(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onMethodCall(MethodInvocation call, messaging.CallResult result) {
        // The result must be a ChannelResult; any other CallResult type fails this cast.
        ChannelResult reply = (ChannelResult) result;
        if (kind != 8) {
            reply.notImplemented();
            return;
        }
        // The argument casts below expect the JSON codec's types, a JSONArray, String or
        // JSONObject; a mismatched argument throws ClassCastException, which the catch does not
        // cover.
        MultiTypeHolder holder = (MultiTypeHolder) value;
        try {
            switch (call.method) {
                case "SystemChrome.setPreferredOrientations":
                    MultiTypeHolder.decodePreferredOrientations(holder, (JSONArray) call.arguments);
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays":
                    MultiTypeHolder.decodeSystemUiOverlays(holder, (JSONArray) call.arguments);
                    break;
                case "SystemChrome.setEnabledSystemUIMode":
                    MultiTypeHolder.decodeSystemUiMode(holder, (String) call.arguments);
                    break;
                case "SystemChrome.setSystemUIOverlayStyle":
                    MultiTypeHolder.decodeSystemChromeStyle(holder, (JSONObject) call.arguments);
                    break;
                default:
                    // An unknown method, such as SystemChrome.restoreSystemUIOverlays, gets a null
                    // reply.
                    reply.notImplemented();
                    return;
            }
            // Every handled method answers success with null, which the JSON codec sends as
            // [null].
            reply.success(null);
        } catch (JSONException | NoSuchFieldException e) {
            // The decoder's message becomes the error message, so an unknown orientation replies
            // ["error", "No such DeviceOrientation: up", null].
            reply.error("error", e.getMessage(), null);
        }
    }
}
