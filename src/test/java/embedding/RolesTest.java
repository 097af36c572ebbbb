/*
 * Tests several separate roles of MultiTypeHolder, each picked by the constructor used. The roles
 * are: building a text-editing state map, polling queued MotionEvents by id, a factory building a
 * transport Runtime, dispatching lifecycle events up a fragment parent chain, an RPC step that
 * resends a request when the reply names a messenger, and choosing a messenger wrapper by binder
 * descriptor. The fields target and extra hold whatever state the chosen role keeps, so tests
 * reach into them with casts.
 */
package embedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudmsg.CompatMessenger;
import cloudmsg.RpcClient;
import fragment.FragmentNode;
import fragment.FragmentRegistry;
import playservices.RpcPeer;
import tasks.PendingTask;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class RolesTest {
    @Test
    public void buildsTheEditingState() {
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("text", "abc");
        expected.put("selectionBase", 1);
        expected.put("selectionExtent", 2);
        expected.put("composingBase", 0);
        expected.put("composingExtent", 3);
        // The five arguments map in order to text, selectionBase, selectionExtent, composingBase
        // and composingExtent, with the offsets boxed as Integer.
        assertEquals(expected, MultiTypeHolder.buildEditingState("abc", 1, 2, 0, 3));
    }

    @Test
    public void pollsMotionEventsById() {
        // For this role, target is a LongSparseArray of events by id and extra is a PriorityQueue
        // of pending ids, as the casts below assume.
        MultiTypeHolder events = new MultiTypeHolder(3);
        // Slot 0 stays unused so that ids 1 to 3 index the array directly.
        MotionEvent[] stored = new MotionEvent[4];
        for (long id = 1; id <= 3; id++) {
            stored[(int) id] = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, id, 0, 0);
            ((LongSparseArray) events.target).put(id, stored[(int) id]);
            ((PriorityQueue) events.extra).add(id);
        }
        // Trace with ids 1, 2 and 3 queued. Polling 2 returns its event. Id 1 is then gone too,
        // and polling 9 returns null yet leaves the queue empty. So the ids passed over on the way
        // to the requested one are dropped along with it.
        assertSame(stored[2], events.pollMotionEvent(new MotionEventMarker(2)));
        assertNull(events.pollMotionEvent(new MotionEventMarker(1)));
        assertNull(events.pollMotionEvent(new MotionEventMarker(2)));
        assertNull(events.pollMotionEvent(new MotionEventMarker(9)));
        assertTrue(((PriorityQueue) events.extra).isEmpty());
    }

    @Test
    public void buildsANewTransportRuntimeEachCall() {
        transport.Worker worker = new transport.Worker();
        providers.Source initializer = () -> "initialized";
        // The cast picks the Source constructor. The first Source supplies the worker, and the
        // initializer is passed through as given.
        MultiTypeHolder factory = new MultiTypeHolder((providers.Source) () -> worker, 26, initializer);
        transport.Runtime runtime = (transport.Runtime) factory.get();
        assertSame(worker, runtime.worker);
        assertSame(initializer, runtime.initializer);
        // Each get builds a new Runtime rather than caching one.
        assertNotSame(runtime, factory.get());
    }

    @Test
    public void lifecycleEventsGoUpTheParentChain() {
        views.ViewHost host = new views.ViewHost(new HostContext());
        // The chain runs leaf, then middle, then root through each FragmentNode's parent registry;
        // f belongs to leaf.
        FragmentRegistry root = new FragmentRegistry(null, host);
        FragmentRegistry middle = new FragmentRegistry(new FragmentNode(root), host);
        FragmentRegistry leaf = new FragmentRegistry(new FragmentNode(middle), host);
        FragmentNode f = new FragmentNode(leaf);
        View v = new View(RuntimeEnvironment.getApplication());
        List<Consumer<MultiTypeHolder>> dispatches = Arrays.asList(d -> d.dispatchActivityCreated(f, false),
                d -> d.dispatchAttached(f, false), d -> d.dispatchCreated(f, false), d -> d.dispatchDestroyed(f, false),
                d -> d.dispatchDetached(f, false), d -> d.dispatchPaused(f, false), d -> d.dispatchPreAttached(f, false),
                d -> d.dispatchPreCreated(f, false), d -> d.dispatchResumed(f, false),
                d -> d.dispatchSaveInstanceState(f, new Bundle(), false), d -> d.dispatchStarted(f, false),
                d -> d.dispatchStopped(f, false), d -> d.dispatchViewCreated(f, v, false),
                d -> d.dispatchViewDestroyed(f, false));
        // With no callbacks registered anywhere, all fourteen dispatches from the leaf must
        // complete without error.
        dispatches.forEach(dispatch -> dispatch.accept(leaf.lifecycleDispatcher));
        // A callback at the root, which no callback type here can take, shows each event got there.
        ((CopyOnWriteArrayList) root.lifecycleDispatcher.extra).add(new Object());
        // Each dispatch from the leaf now fails on the root's entry, which proves it climbed
        // through middle to root.
        dispatches.forEach(dispatch -> assertThrows(ClassCastException.class,
                () -> dispatch.accept(leaf.lifecycleDispatcher)));
        // A null fragment or view is rejected with a NullPointerException whose message ends with
        // the parameter's name.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> leaf.lifecycleDispatcher.dispatchStarted(null, false));
        assertTrue(e.getMessage().endsWith("parameter f"));
        e = assertThrows(NullPointerException.class, () -> leaf.lifecycleDispatcher.dispatchViewCreated(f, null, false));
        assertTrue(e.getMessage().endsWith("parameter v"));
    }

    @Test
    public void resendsTheRequestWhenTheReplyNamesTheMessenger() {
        Bundle request = new Bundle();
        request.putString("data", "x");
        // The holder keeps this very request Bundle, so the error added to it later is seen by the
        // second resend.
        MultiTypeHolder step = new MultiTypeHolder(new RpcClient(new Messenger(new RpcPeer())), 26, request);
        Bundle named = new Bundle();
        // Putting a null value still creates the key, and that is enough for the reply to count as
        // naming the messenger.
        named.putParcelable("google.messenger", null);
        TaskSource reply = new TaskSource();
        reply.setResult(named);
        // then returns a new task that sends the request again; idling the main looper lets the
        // message reach the RpcPeer and return.
        PendingTask resent = (PendingTask) step.then(reply.task);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer carries the request's data, so the resent request went through whole.
        assertEquals("x", ((Bundle) resent.getResult()).getString("data"));
        request.putString("error", "SERVICE_NOT_AVAILABLE");
        resent = (PendingTask) step.then(reply.task);
        shadowOf(Looper.getMainLooper()).idle();
        // With an error entry in the request, the resent task fails with an IOException whose
        // message is that error text.
        assertEquals("SERVICE_NOT_AVAILABLE", ((IOException) resent.getException()).getMessage());
    }

    @Test
    public void otherRepliesPassOnUnchanged() {
        // A null client is enough here: none of these replies leads to a resend.
        MultiTypeHolder step = new MultiTypeHolder(null, 26, new Bundle());
        TaskSource failed = new TaskSource();
        failed.setException(new IOException());
        TaskSource empty = new TaskSource();
        empty.setResult(null);
        TaskSource plain = new TaskSource();
        plain.setResult(new Bundle());
        // A failed task, a null result and a Bundle without the messenger key must all come back
        // as the very same task.
        for (TaskSource source : new TaskSource[] {failed, empty, plain}) {
            assertSame(source.task, step.then(source.task));
        }
    }

    @Test
    public void takesAMessengerFromEitherDescriptor() throws RemoteException {
        // The IMessenger descriptor yields a Messenger in target, and the compat descriptor yields
        // a CompatMessenger in extra that wraps the binder; any other descriptor makes the
        // constructor throw RemoteException.
        assertTrue(new MultiTypeHolder(new Binder("android.os.IMessenger")).target instanceof Messenger);
        Binder compat = new Binder("com.google.android.gms.iid.IMessengerCompat");
        assertSame(compat, ((CompatMessenger) new MultiTypeHolder(compat).extra).binder);
        assertThrows(RemoteException.class, () -> new MultiTypeHolder(new Binder("other")));
    }
}
