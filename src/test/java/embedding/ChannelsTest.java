/*
 * Robolectric tests for the channel layer on a real engine.MessageBus. The helpers send raw bytes
 * and capture the reply synchronously, build a call in either codec's wire form, and split a reply
 * into a list so both codecs compare the same way. A standard reply keeps its envelope byte as the
 * first item, while a JSON reply has none. The tests cover MultiTypeHolder's SystemChrome
 * decoders, the engine channels it registers, the reply shapes of method and basic channels,
 * settings replies, keyboard state and both codecs' byte layouts.
 */
package embedding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.PairHolder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import channels.BasicChannel;
import chrome.SystemChromeStyle;
import engine.MessageBus;
import location.TaggedObject;
import messaging.CallChannel;
import messaging.CallCodec;
import messaging.JsonCallCodec;
import messaging.StandardCallCodec;
import platform.ChannelResult;
import platform.ConfigGeneration;
import platform.UiOverlay;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private static final JsonCallCodec JSON = JsonCallCodec.INSTANCE;
    private static final StandardCallCodec STANDARD = StandardCallCodec.INSTANCE;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty bus.
     */
    private final MessageBus bus = new MessageBus();

    private ByteBuffer send(String channel, ByteBuffer message) {
        // The one-byte placeholder stays in place when no answer arrives before send returns, so
        // it cannot be mistaken for a null reply.
        ByteBuffer[] reply = {ByteBuffer.allocate(1)};
        bus.send(channel, message, answer -> reply[0] = answer);
        return reply[0];
    }

    private ByteBuffer call(String channel, CallCodec codec, String method, Object arguments) throws Exception {
        if (codec == JSON) {
            // A JSON call is an object with method and args; org.json drops a key put with null,
            // and decodeCall then reads the missing args as null.
            return send(channel, JSON.encode(new JSONObject().put("method", method).put("args", arguments)));
        }
        // The two values of a list, past its type and size bytes.
        ByteBuffer pair = STANDARD.encode(Arrays.asList(method, arguments));
        // Position 2 skips the list tag 12 and the size byte 2; slice then starts the buffer at
        // the method's tag, leaving the two bare values decodeCall reads.
        return send(channel, ((ByteBuffer) pair.position(2)).slice());
    }

    // The reply's items; a standard reply starts with its envelope byte.
    private static List<Object> items(CallCodec codec, ByteBuffer reply) throws Exception {
        List<Object> items = new ArrayList<>();
        if (codec == JSON) {
            JSONArray array = (JSONArray) JSON.decode(reply);
            for (int index = 0; index < array.length(); index++) {
                // isNull catches JSONObject.NULL, so a JSON null compares as Java null.
                items.add(array.isNull(index) ? null : array.get(index));
            }
        } else {
            // The envelope byte, 0 for success and 1 for error or failure, becomes the first item
            // as an Integer.
            items.add((int) reply.get());
            while (reply.hasRemaining()) {
                // Each decode reads one value and advances, so this collects every value after the
                // envelope.
                items.add(STANDARD.decode(reply));
            }
        }
        return items;
    }

    private static JSONArray array(String... names) {
        return new JSONArray(Arrays.asList(names));
    }

    @Test
    public void decodesPreferredOrientations() {
        assertEquals(12, MultiTypeHolder.decodePreferredOrientations(null,
                array("DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown")));
        assertEquals(-1, MultiTypeHolder.decodePreferredOrientations(null, array()));
        // A mixed mask is decided by the first entry.
        assertEquals(0, MultiTypeHolder.decodePreferredOrientations(null,
                array("DeviceOrientation.landscapeLeft", "DeviceOrientation.portraitUp")));
        assertEquals(1, MultiTypeHolder.decodePreferredOrientations(null,
                array("DeviceOrientation.portraitUp", "DeviceOrientation.landscapeLeft")));
        // Catching Exception and then casting also checks that the thrown type is
        // NoSuchFieldException.
        Exception e = assertThrows(Exception.class, () -> MultiTypeHolder.decodePreferredOrientations(null,
                array("DeviceOrientation.portraitUp", "sideways")));
        assertEquals("No such DeviceOrientation: sideways", ((NoSuchFieldException) e).getMessage());
    }

    @Test
    public void decodesSystemUiOverlaysAndMode() throws Exception {
        // The result keeps the input order, bottom before top.
        assertEquals(Arrays.asList(UiOverlay.BOTTOM_OVERLAYS, UiOverlay.TOP_OVERLAYS), MultiTypeHolder
                .decodeSystemUiOverlays(null, array("SystemUiOverlay.bottom", "SystemUiOverlay.top")));
        assertThrows(NoSuchFieldException.class, () -> MultiTypeHolder.decodeSystemUiOverlays(null, array("left")));
        assertEquals(3, MultiTypeHolder.decodeSystemUiMode(null, "SystemUiMode.immersiveSticky"));
        assertEquals(4, MultiTypeHolder.decodeSystemUiMode(null, "SystemUiMode.edgeToEdge"));
        // A null mode is rejected the same way, with null in the message.
        Exception e = assertThrows(Exception.class, () -> MultiTypeHolder.decodeSystemUiMode(null, null));
        assertEquals("No such SystemUiMode: null", ((NoSuchFieldException) e).getMessage());
    }

    @Test
    public void decodesSystemChromeStyle() throws Exception {
        // org.json accepts unquoted keys and single-quoted strings, so this shorthand parses.
        SystemChromeStyle style = MultiTypeHolder.decodeSystemChromeStyle(null, new JSONObject(
                "{statusBarColor: 5, statusBarIconBrightness: 'Brightness.dark', systemNavigationBarColor: null,"
                        + " systemNavigationBarContrastEnforced: true}"));
        assertEquals(Integer.valueOf(5), style.statusBarColor);
        assertEquals(2, style.statusBarIconBrightness);
        // An explicit JSON null colour stays null, and the brightness that is never given reads as
        // 0.
        assertNull(style.navigationBarColor);
        assertEquals(0, style.navigationBarIconBrightness);
        assertEquals(Boolean.TRUE, style.navigationBarContrastEnforced);
        Exception e = assertThrows(Exception.class, () -> MultiTypeHolder.decodeSystemChromeStyle(null,
                new JSONObject("{statusBarIconBrightness: 'Brightness.dim'}")));
        assertEquals("No such Brightness: Brightness.dim", ((NoSuchFieldException) e).getMessage());
    }

    @Test
    public void platformChannelAnswersSystemChromeCalls() throws Exception {
        // The holder is built only for its side effect of registering flutter/platform on the bus.
        new MultiTypeHolder(bus, 13);
        // A handled call answers success with null, read back as a one-item list holding null.
        assertEquals(Collections.singletonList(null), items(JSON,
                call("flutter/platform", JSON, "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.leanBack")));
        assertEquals(Arrays.asList("error", "No such DeviceOrientation: up", null), items(JSON,
                call("flutter/platform", JSON, "SystemChrome.setPreferredOrientations", array("up"))));
        // An unknown method gets a null reply, not an encoded error.
        assertNull(call("flutter/platform", JSON, "SystemChrome.restoreSystemUIOverlays", null));
    }

    @Test
    public void engineChannelsAreOpenedWithTheirCodecs() throws Exception {
        String[] names = {"flutter/platform", "flutter/platform_views_2", "flutter/platform_views", "flutter/textinput",
                "flutter/localization"};
        CallCodec[] codecs = {JSON, STANDARD, STANDARD, JSON, JSON};
        // The three arrays line up by index: each kind opens the channel name and codec at the
        // same position.
        int[] kinds = {13, 14, 15, 18, 3};
        for (int index = 0; index < kinds.length; index++) {
            CallChannel channel = (CallChannel) new MultiTypeHolder(bus, kinds[index]).target;
            assertEquals(names[index], channel.name);
            assertEquals(codecs[index], channel.codec);
            // Each channel answers an unknown method with a null reply, reached through its own
            // codec's call format.
            assertNull(call(names[index], codecs[index], "unknown", null));
        }
        // The cast selects the PackageManager constructor, which registers flutter/processtext.
        new MultiTypeHolder(bus, (android.content.pm.PackageManager) null);
        assertNull(call("flutter/processtext", STANDARD, "Process.queryTextActions", null));
        // A JSON call is not what the standard codec reads.
        assertThrows(IllegalArgumentException.class, () -> call("flutter/processtext", JSON, "m", null));
    }

    @Test
    public void methodChannelEncodesEachAnswerInBothCodecs() throws Exception {
        for (CallCodec codec : new CallCodec[] {JSON, STANDARD}) {
            new CallChannel(bus, "test", codec, null).setHandler((call, result) -> {
                ChannelResult answer = (ChannelResult) result;
                switch (call.method) {
                    case "ok":
                        answer.success(call.arguments);
                        break;
                    case "bad":
                        answer.error("code", "message", call.arguments);
                        break;
                    case "boom":
                        // The exception does not escape send; it comes back as a failure reply
                        // ending with the stack trace.
                        throw new IllegalStateException("boom");
                    default:
                        answer.notImplemented();
                }
            });
            List<Object> success = new ArrayList<>(Arrays.asList(0, "x"));
            List<Object> error = new ArrayList<>(Arrays.asList(1, "code", "message", "x"));
            // Only standard replies carry the leading envelope byte, so the expected JSON lists
            // drop it.
            if (codec == JSON) {
                success.remove(0);
                error.remove(0);
            }
            assertEquals(success, items(codec, call("test", codec, "ok", "x")));
            assertEquals(error, items(codec, call("test", codec, "bad", "x")));
            // notImplemented yields a null reply in both codecs.
            assertNull(call("test", codec, "none", "x"));
            List<Object> failure = items(codec, call("test", codec, "boom", null));
            // The stack trace varies between runs, so it is taken off the end and checked by
            // content alone.
            String trace = (String) failure.remove(failure.size() - 1);
            assertEquals(codec == JSON ? Arrays.asList("error", "boom", null) : Arrays.asList(1, "error", "boom", null),
                    failure);
            assertTrue(trace.contains("IllegalStateException: boom"));
        }
    }

    @Test
    public void basicChannelDecodesHandlesAndEncodesTheReply() {
        // A basic channel carries plain values with no method envelope; the handler answers
        // through onReply.
        new BasicChannel(bus, "greeting", JSON).setMessageHandler((message, reply) -> {
            if (message.equals("fail")) {
                throw new IllegalStateException();
            }
            reply.onReply(message + "!");
        });
        assertEquals("hi!", JSON.decode(send("greeting", JSON.encode("hi"))));
        // A handler that throws produces a null reply rather than an exception in the test.
        assertNull(send("greeting", JSON.encode("fail")));
    }

    @Test
    public void settingsReplyRemovesItsGeneration() {
        ConfigGeneration first = new ConfigGeneration(1);
        ConfigGeneration second = new ConfigGeneration(2);
        // The settings pair holds the queue of generations in its first slot.
        PairHolder settings = new PairHolder(new ConcurrentLinkedQueue<>(Arrays.asList(first, second)), null);
        // Replying for the first generation removes it from the queue and logs once under
        // SettingsChannel.
        new MultiTypeHolder(first, 17, settings).onReply(null);
        assertEquals(Collections.singletonList(second), new ArrayList<>((ConcurrentLinkedQueue) settings.first));
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
        // Replying for the last one empties the queue and adds no further log entry.
        new MultiTypeHolder(second, 17, settings).onReply(null);
        assertTrue(((ConcurrentLinkedQueue) settings.first).isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
    }

    @Test
    public void keyboardStateIsAnsweredFromThePressedKeys() throws Exception {
        TaggedObject settings = new TaggedObject(0, null);
        // The keyboard handler reads its state from the TaggedObject, whose value is still null
        // here.
        new CallChannel(bus, "flutter/keyboard", STANDARD, null).setHandler(new MultiTypeHolder(settings));
        // With no value set, even an unknown method answers success with an empty map.
        assertEquals(Arrays.asList(0, new HashMap<>()), items(STANDARD, call("flutter/keyboard", STANDARD, "any", null)));
        KeyboardStateTracker tracker = new KeyboardStateTracker();
        // Once the value holds a responder array with a tracker, getKeyboardState answers with
        // that tracker's pressed keys.
        settings.value = new PairHolder(new KeyResponder[] {tracker}, null);
        tracker.pressedKeys.put(4L, 97L);
        Map<Long, Long> pressed = Collections.singletonMap(4L, 97L);
        assertEquals(Arrays.asList(0, pressed), items(STANDARD, call("flutter/keyboard", STANDARD, "getKeyboardState", null)));
        // With the value set, an unknown method now gets a null reply.
        assertNull(call("flutter/keyboard", STANDARD, "other", null));
    }

    @Test
    public void mapHolderPrintsItsMap() {
        HashMap<String, Integer> map = new HashMap<>(Collections.singletonMap("a", 1));
        // Kind 7 prints the wrapped map's own text; kind 6 falls back to the default class@hash
        // form.
        assertEquals("{a=1}", new MultiTypeHolder(map, 7, null).toString());
        assertTrue(new MultiTypeHolder(map, 6, null).toString().startsWith("embedding.MultiTypeHolder@"));
    }

    @Test
    public void standardCodecRoundTripsEachValueType() {
        Map<Object, Object> map = new HashMap<>();
        map.put("k", Arrays.asList(1L << 40, -2.5));
        // One value of each common type, nested inside a list and a map; 1L << 40 comes back as
        // Long and -2.5 as Double, so equals holds.
        List<Object> values = Arrays.asList(null, true, false, 7, "héllo", map);
        assertEquals(values, STANDARD.decode(STANDARD.encode(values)));
        // Arrays use identity for equals, so the byte array is compared by content.
        assertArrayEquals(new byte[] {1, 2}, (byte[]) STANDARD.decode(STANDARD.encode(new byte[] {1, 2})));
    }

    @Test
    public void standardCodecWritesLongSizesAndAlignsDoubles() {
        char[] letters = new char[300];
        Arrays.fill(letters, 'a');
        ByteBuffer encoded = STANDARD.encode(new String(letters));
        // Byte 0 is tag 7 and byte 1 the marker 254, since 300 does not fit in one size byte.
        assertEquals(254, encoded.get(1) & 0xff);
        // The size follows in two little-endian bytes: 0x2C plus 0x01 shifted by 8 is 300.
        assertEquals(300, (encoded.get(2) & 0xff) | (encoded.get(3) & 0xff) << 8);
        byte[] large = new byte[70000];
        encoded = STANDARD.encode(large);
        // 70000 exceeds 0xffff, so the marker 255 is followed by a four-byte size.
        assertEquals(255, encoded.get(1) & 0xff);
        assertEquals(70000, encoded.order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(2));
        // Absolute gets leave the position at 0, so decode still starts at the type byte.
        assertEquals(70000, ((byte[]) STANDARD.decode(encoded)).length);
        // The double starts at offset 8 after its type byte and padding.
        encoded = STANDARD.encode(1.5);
        // One tag byte, seven padding bytes and eight data bytes make 16.
        assertEquals(16, encoded.remaining());
        // The double comes back boxed as a Double equal to 1.5.
        assertEquals(1.5, STANDARD.decode(encoded));
    }
}
