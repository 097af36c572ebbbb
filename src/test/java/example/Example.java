/*
 * Demo run that drives a MultiTypeHolder through the bus, then reads a camera position through a
 * map holder as MapTest does. Each orientation request is a JSON method call encoded by
 * JsonCallCodec and sent on flutter/platform. The reply is decoded and printed next to the names
 * that were sent.
 */
package example;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import embedding.MultiTypeHolder;
import engine.MessageBus;
import maps.MapDelegate;
import messaging.JsonCallCodec;
import playservices.MapService;

/** Opens flutter/platform, sets preferred orientations twice, then reads a map's camera position. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        MessageBus bus = new MessageBus();
        // The holder is not kept, so anything it does must come from what its constructor
        // registers on the bus.
        new MultiTypeHolder(bus, 13);
        for (String names : new String[] {"[\"DeviceOrientation.portraitUp\", \"DeviceOrientation.landscapeLeft\"]",
                "[\"DeviceOrientation.sideways\"]"}) {
            JSONObject call = new JSONObject().put("method", "SystemChrome.setPreferredOrientations")
                    .put("args", new JSONArray(names));
            // Without a handler on the channel, the bus replies with null.
            bus.send("flutter/platform", JsonCallCodec.INSTANCE.encode(call),
                    reply -> System.out.println(names + " -> " + JsonCallCodec.INSTANCE.decode(reply)));
        }
        MapService service = new MapService();
        service.camera = new CameraPosition(new LatLng(48.8584, 2.2945), 15f, 0f, 0f);
        MultiTypeHolder map = new MultiTypeHolder(new MapDelegate(service, MapService.DESCRIPTOR, 4));
        System.out.println("camera -> " + map.getCameraPosition());
    }
}
