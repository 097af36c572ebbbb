/*
 * Holds a numeric kind tag plus two untyped slots, target and extra, and lets one class play many
 * unrelated roles. Each constructor fixes the kind and fills the slots with the objects a role
 * needs. Each instance method casts those slots to the types it expects. The roles include
 * decoding orientation, overlay, mode and bar-style settings from JSON; making map service calls
 * over a Binder parcel; loading image attributes and tint; handling trigger-registration failures
 * with retry backoff; registering location updates; dispatching channel messages and replies;
 * choosing object factories by reflection; and forwarding fragment lifecycle events to a parent.
 * The static helpers at the top need no instance state.
 */
package embedding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.lifecycle.PairHolder;

import com.google.android.gms.internal.measurement.CallbackOwner;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import widget.TintInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fragment.FragmentRegistry;
import fragment.EventClock;
import fragment.BrightnessParser;

import measurement.Storage;
import measurement.RetryTask;
import measurement.MeasurementService;
import measurement.TriggerRegistrar;
import measurement.Logger;
import measurement.ServiceBridge;
import measurement.TriggerUriRecord;

/**
 * Implements several callback interfaces so one instance can be registered as any of them. Which
 * method works depends on what the constructor put in target and extra, not on which interface the
 * caller sees.
 */
public final class MultiTypeHolder implements gmsapi.ClientCall, persistence.StoreListener, inject.Factory,
        messaging.CallHandler, messaging.BinaryHandler, messaging.ReplyListener, tasks.TaskStep {
    public static MultiTypeHolder sharedInstance;
    public static runtime.SharedContext sharedContext;
    /**
     * Set once by the constructor. onMessage, onReply and toString branch on it, and the int-kind
     * constructors use it to decide what target and extra hold.
     */
    public final int kind;
    /**
     * Primary untyped slot. Every method casts it to the type it expects, so calling a method on a
     * holder built for another role fails with ClassCastException. onMethodCall replaces it after
     * construction.
     */
    public Object target;
    /**
     * Secondary untyped slot, also cast per method. getUiSettings writes its cached result here,
     * so it is mutable state and not only a constructor argument.
     */
    public Object extra;

    /**
     * Stores the three values as given and checks none of them.
     */
    public MultiTypeHolder(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    // Maps DeviceOrientation names to an Android screen orientation; -1 when the list is empty.
    public static int decodePreferredOrientations(MultiTypeHolder holder, JSONArray array) {
        // Wraps the whole body so that checked exceptions from JSONArray and the
        // NoSuchFieldException below escape through sneakyThrow without being declared.
        try {
            int index = 0;
            int allowed = 0;
            int first = 0;
            // The index only advances when an entry matches one of the names. Any unrecognized
            // string throws, so every entry in the array must be a valid name.
            outer: while (index < array.length()) {
                String string = array.getString(index);
                // Walks the four encoded values and pairs each with its name string, then compares
                // that name against the current array entry.
                for (int value : enums.EnumSupport.values(4)) {
                    String name;
                    if (value != 1) {
                        if (value != 2) {
                            if (value != 3) {
                                if (value != 4) {
                                    throw null;
                                }
                                name = "DeviceOrientation.landscapeRight";
                            } else {
                                name = "DeviceOrientation.landscapeLeft";
                            }
                        } else {
                            name = "DeviceOrientation.portraitDown";
                        }
                    } else {
                        name = "DeviceOrientation.portraitUp";
                    }
                    if (name.equals(string)) {
                        // The ordinal picks one bit: ordinal 0 sets 1, ordinal 1 sets 4, ordinal 2
                        // sets 2, ordinal 3 sets 8. Matched by the switch below, bit 1 means
                        // PORTRAIT, 2 LANDSCAPE, 4 REVERSE_PORTRAIT and 8 REVERSE_LANDSCAPE. A
                        // repeated name ORs the same bit again and changes nothing.
                        int ordinal = enums.EnumSupport.ordinal(value);
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        allowed |= 8;
                                    }
                                } else {
                                    allowed |= 2;
                                }
                            } else {
                                allowed |= 4;
                            }
                        } else {
                            allowed |= 1;
                        }
                        // first is only written while it is still 0, so it keeps the single bit of
                        // the first matched entry and acts as the tie-breaker for mixed masks
                        // below.
                        if (first == 0) {
                            first = allowed;
                        }
                        index++;
                        continue outer;
                    }
                }
                throw new NoSuchFieldException(strings.StringUtil.concat("No such DeviceOrientation: ", string));
            }
            if (allowed != 0) {
                // Each mask has a fixed result. For example, bits 1 and 4 give 5 and
                // USER_PORTRAIT, bits 2 and 8 give 10 and USER_LANDSCAPE, and all four bits give
                // 15 and FULL_USER.
                switch (allowed) {
                    case 2:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        // Mixed masks fall back to the first listed entry. Example: entries with
                        // bits 8 then 1 give allowed 9 and first 8, so REVERSE_LANDSCAPE is
                        // returned. With first equal to 1, control breaks out and reaches
                        // PORTRAIT.
                        if (first != 2) {
                            if (first != 4) {
                                if (first != 8) {
                                    break;
                                }
                                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            }
                            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        }
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case 4:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    case 5:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    case 8:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    case 10:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    case 11:
                        return ActivityInfo.SCREEN_ORIENTATION_USER;
                    case 15:
                        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                    default:
                        break;
                }
                // Reached for mask 1 alone and for mixed masks whose first entry set bit 1.
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            // Only reached when no entry was read, because any unknown entry has already thrown.
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. The throw keyword only lets the method end
            // without a return value, and the original throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps each encodedName string to TOP_OVERLAYS for ordinal 0 or BOTTOM_OVERLAYS for ordinal 1.
     * A name matching another ordinal is accepted but adds nothing. Duplicates are added twice, an
     * empty array gives an empty list, and an unknown string throws the declared
     * NoSuchFieldException.
     */
    public static ArrayList decodeSystemUiOverlays(MultiTypeHolder holder, JSONArray array)
            throws NoSuchFieldException, JSONException {
        ArrayList list = new ArrayList<>();
        int index = 0;
        outer: while (index < array.length()) {
            String string = array.getString(index);
            for (platform.UiOverlay overlay : platform.UiOverlay.values()) {
                if (overlay.encodedName.equals(string)) {
                    int ordinal = overlay.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            list.add(platform.UiOverlay.BOTTOM_OVERLAYS);
                        }
                    } else {
                        list.add(platform.UiOverlay.TOP_OVERLAYS);
                    }
                    index++;
                    continue outer;
                }
            }
            throw new NoSuchFieldException(strings.StringUtil.concat("No such SystemUiOverlay: ", string));
        }
        return list;
    }

    /**
     * Returns 1, 2 or 3 for ordinals 0, 1 and 2, and 4 for any higher ordinal. A null or unknown
     * mode matches no name and throws NoSuchFieldException through sneakyThrow.
     */
    public static int decodeSystemUiMode(MultiTypeHolder holder, String mode) {
        try {
            for (int value : enums.EnumSupport.values(4)) {
                String name;
                if (value != 1) {
                    if (value != 2) {
                        if (value != 3) {
                            if (value != 4) {
                                throw null;
                            }
                            name = "SystemUiMode.edgeToEdge";
                        } else {
                            name = "SystemUiMode.immersiveSticky";
                        }
                    } else {
                        name = "SystemUiMode.immersive";
                    }
                } else {
                    name = "SystemUiMode.leanBack";
                }
                if (name.equals(mode)) {
                    int ordinal = enums.EnumSupport.ordinal(value);
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                return 4;
                            }
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            }
            throw new NoSuchFieldException(strings.StringUtil.concat("No such SystemUiMode: ", mode));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every key is optional. A missing key or a JSON null gives null for the boxed colour and
     * contrast fields and 0 for the two brightness fields. The status-bar colour and brightness
     * keys have no "system" prefix, while the contrast flag and all navigation-bar keys do. A
     * present value of the wrong type makes getInt or getBoolean throw JSONException.
     */
    public static chrome.SystemChromeStyle decodeSystemChromeStyle(MultiTypeHolder holder, JSONObject object)
            throws JSONException {
        Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
        int statusBarIconBrightness = !object.isNull("statusBarIconBrightness")
                ? BrightnessParser.parse(object.getString("statusBarIconBrightness")) : 0;
        Boolean statusBarContrastEnforced = !object.isNull("systemStatusBarContrastEnforced")
                ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
                ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
        int navigationBarIconBrightness = !object.isNull("systemNavigationBarIconBrightness")
                ? BrightnessParser.parse(object.getString("systemNavigationBarIconBrightness")) : 0;
        Integer navigationBarDividerColor = !object.isNull("systemNavigationBarDividerColor")
                ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
        Boolean navigationBarContrastEnforced = !object.isNull("systemNavigationBarContrastEnforced")
                ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
        return new chrome.SystemChromeStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced,
                navigationBarColor, navigationBarIconBrightness, navigationBarDividerColor,
                navigationBarContrastEnforced);
    }

    // Returns why the class can't be instantiated, or null if it can.
    public static String checkInstantiable(Class type) {
        // Interfaces also carry the abstract modifier, so the interface test has to come first for
        // interfaces to get their own message.
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
                    .concat(type.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: "
                    + type.getName() + "\nSee "
                    + "https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class";
        }
        return null;
    }

    /**
     * Packs an editing state into a map with five fixed keys, with the indices boxed as Integer.
     * No index is checked against the text length or ordered, so callers must pass consistent
     * values.
     */
    public static HashMap buildEditingState(String text, int selectionBase, int selectionExtent, int composingBase,
            int composingExtent) {
        HashMap map = new HashMap<>();
        map.put("text", text);
        map.put("selectionBase", selectionBase);
        map.put("selectionExtent", selectionExtent);
        map.put("composingBase", composingBase);
        map.put("composingExtent", composingExtent);
        return map;
    }

    /**
     * Sends transaction code 1 with an empty request, reads one CameraPosition from the reply, and
     * recycles the reply. A RemoteException is rethrown unchecked as RuntimeRemoteException.
     */
    public CameraPosition getCameraPosition() {
        try {
            com.google.android.gms.internal.measurement.RemoteProxy delegate = (maps.MapDelegate) target;
            Parcel parcel = delegate.transactForReply(delegate.obtainData(), 1);
            CameraPosition position = (CameraPosition) parcels.ParcelHelper.readParcelable(parcel, CameraPosition.CREATOR);
            // The position has already been read out of the parcel, so recycling the reply here
            // does not affect the returned object.
            parcel.recycle();
            return position;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sends transaction code 26 and reads a binder from the reply. queryLocalInterface returns the
     * in-process implementation when one exists, otherwise a proxy is built on the binder. A null
     * binder still yields a TaggedValue, with a null projection inside it.
     */
    public wrappers.TaggedValue getProjection() {
        try {
            com.google.android.gms.internal.measurement.RemoteProxy delegate = (maps.MapDelegate) target;
            Parcel parcel = delegate.transactForReply(delegate.obtainData(), 26);
            IBinder binder = parcel.readStrongBinder();
            maps.ProjectionDelegate projection;
            if (binder == null) {
                projection = null;
            } else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                projection = local instanceof maps.ProjectionDelegate ? (maps.ProjectionDelegate) local
                        : new maps.ProjectionDelegate(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 4);
            }
            parcel.recycle();
            return new wrappers.TaggedValue(3, projection);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public location.TaggedObject getUiSettings() {
        try {
            // extra works as a cache. The MapDelegate constructor leaves it null, so the first
            // call sends transaction 25 and later calls return the same object without another
            // call.
            if (extra == null) {
                com.google.android.gms.internal.measurement.RemoteProxy delegate = (maps.MapDelegate) target;
                Parcel parcel = delegate.transactForReply(delegate.obtainData(), 25);
                IBinder binder = parcel.readStrongBinder();
                maps.UiSettingsDelegate settings;
                if (binder == null) {
                    settings = null;
                } else {
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    settings = local instanceof maps.UiSettingsDelegate ? (maps.UiSettingsDelegate) local
                            : new maps.UiSettingsDelegate(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 4);
                }
                parcel.recycle();
                // The cached wrapper is created even when the service returns no binder, so a null
                // settings delegate is cached too and is not fetched again.
                extra = new location.TaggedObject(8, settings);
            }
            return (location.TaggedObject) extra;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void loadFromAttributes(int defStyleAttr) {
        ImageView view = (ImageView) target;
        PairHolder attributes = PairHolder.obtainStyledAttributes(view.getContext(), null, styles.Attrs.IMAGE_VIEW, defStyleAttr);
        // The TypedArray lives in the pair's second slot. Reads go through it until the finally
        // block recycles the pair.
        TypedArray array = (TypedArray) attributes.second;
        try {
            Drawable drawable = view.getDrawable();
            // srcCompat is only applied when the view has no drawable yet, so a drawable set
            // earlier is kept. -1 marks a missing resource, and a null load leaves the view
            // unchanged.
            if (drawable == null) {
                int resourceId = array.getResourceId(styles.R.styleable.ImageView_srcCompat, -1);
                if (resourceId != -1) {
                    drawable = drawables.DrawableLoader.load(view.getContext(), resourceId);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                }
            }
            // Tint and tint mode are applied only when the attribute is present in the styled
            // attributes, so an absent attribute leaves the view's current setting alone.
            if (array.hasValue(styles.R.styleable.ImageView_tint)) {
                view.setImageTintList(attributes.getColorStateList(styles.R.styleable.ImageView_tint));
            }
            if (array.hasValue(styles.R.styleable.ImageView_tintMode)) {
                view.setImageTintMode(
                        widget.DrawableUtils.parseTintMode(array.getInt(styles.R.styleable.ImageView_tintMode, -1), null));
            }
        } finally {
            // recycle() runs in finally, so it runs even when loading or tint parsing throws.
            attributes.recycle();
        }
    }

    public void onTriggerFailure(Throwable error) {
        TriggerUriRecord record = (TriggerUriRecord) target;
        TriggerRegistrar registrar = (TriggerRegistrar) extra;
        // Must run on the measurement worker thread. Clearing registering lets the next
        // registration start whatever branch follows.
        registrar.checkOnWorkerThread();
        registrar.registering = false;
        MeasurementService service = registrar.service;
        measurement.Config config = service.config;
        Logger logger = service.logger;
        // When the classification flag is off, failureType stays 2 and every failure takes the
        // growing-delay path.
        boolean classifyErrors = config.isEnabled(null, measurement.Flags.TRIGGER_ERROR_CLASSIFICATION);
        // 1: retriable, 2: retry with growing delay, 3: drop the URI
        int failureType = 2;
        if (classifyErrors) {
            String message = error.getMessage();
            registrar.backgroundRestricted = false;
            // A null message skips classification and also keeps failureType at 2.
            if (message != null) {
                // IllegalStateException, a message containing "garbage collected", or a class
                // simply named ServiceUnavailableException counts as retriable, and "Background"
                // in the message also sets backgroundRestricted. Any other SecurityException whose
                // message does not end in READ_DEVICE_CONFIG drops the URI. Everything else keeps
                // the growing delay.
                if (!(error instanceof IllegalStateException) && !message.contains("garbage collected")
                        && !error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (error instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        failureType = 3;
                    }
                } else {
                    if (message.contains("Background")) {
                        registrar.backgroundRestricted = true;
                    }
                    failureType = 1;
                }
            }
        }
        // Pre-decrementing maps 1, 2 and 3 to 0, 1 and 2. So 0 is the retriable tail at the end of
        // the method, 1 is backoff, and any other value drops the URI.
        if (--failureType != 0) {
            if (failureType != 1) {
                MeasurementService.checkLogger(logger);
                logger.errorChannel.logPair(Logger.safeArg(service.getIdentity().getAppId()), error,
                        "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
                // The dropped record's source and timestamp are still persisted before the
                // registrar moves on to the next trigger with the delay reset to 1.
                saveUriSources();
                registrar.retryDelaySeconds = 1;
                registrar.processNextTrigger();
                return;
            }
            // The record goes back to pending before the delay check, so it stays queued even when
            // no retry timer is scheduled.
            registrar.pendingTriggers().add(record);
            // Example: the delay starts at 1, so retries are scheduled at 1000 ms, then 2000 ms,
            // then 4000 ms, doubling each time. Once the delay exceeds the configured maximum it
            // resets to 1 and this failure schedules nothing.
            if (registrar.retryDelaySeconds > ((Integer) measurement.Flags.MAX_RETRY_DELAY_SECONDS.get(null)).intValue()) {
                registrar.retryDelaySeconds = 1;
                MeasurementService.checkLogger(logger);
                logger.warningChannel.logPair(Logger.safeArg(service.getIdentity().getAppId()),
                        Logger.safeArg(error.toString()),
                        "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            MeasurementService.checkLogger(logger);
            logger.warningChannel.logTriple("registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    Logger.safeArg(service.getIdentity().getAppId()),
                    Logger.safeArg(String.valueOf(registrar.retryDelaySeconds)), Logger.safeArg(error.toString()));
            int delay = registrar.retryDelaySeconds;
            // The retry task is created lazily on first use and reused afterwards, so scheduling
            // again goes through the same task.
            if (registrar.retryTask == null) {
                registrar.retryTask = new RetryTask(registrar, service, 1);
            }
            registrar.retryTask.schedule(delay * 1000L);
            registrar.retryDelaySeconds *= 2;
            return;
        }
        MeasurementService.checkLogger(logger);
        logger.warningChannel.logPair(Logger.safeArg(service.getIdentity().getAppId()), Logger.safeArg(error.toString()),
                "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
        // A retriable failure resets the backoff and requeues the record without scheduling a
        // timer.
        registrar.retryDelaySeconds = 1;
        registrar.pendingTriggers().add(record);
    }

    public MotionEvent pollMotionEvent(MotionEventMarker marker) {
        // Requires a holder from the int constructor's default branch: target is a LongSparseArray
        // of events and extra is a PriorityQueue of their ids, smallest id first.
        long id = marker.id;
        LongSparseArray events = (LongSparseArray) target;
        PriorityQueue ids = (PriorityQueue) extra;
        // Ids below the requested one belong to events that will never be asked for, so they are
        // purged from both structures. Example: queue [3, 5, 7] and id 5 remove event 3, poll 5,
        // return event 5, and leave [7].
        while (!ids.isEmpty() && (Long) ids.peek() < id) {
            events.remove((Long) ids.poll());
        }
        if (!ids.isEmpty() && ((Long) ids.peek()).longValue() == id) {
            ids.poll();
        }
        // Returns null when no event was stored under the id. The event is removed either way, so
        // each event can be fetched only once.
        MotionEvent event = (MotionEvent) events.get(id);
        events.remove(id);
        return event;
    }

    public void setMapOption(boolean enabled) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Encodes the flag as int 1 or 0 and sends it as one-way transaction 18, so no reply
            // parcel is read.
            com.google.android.gms.internal.measurement.RemoteProxy delegate = (maps.MapDelegate) target;
            Parcel parcel = delegate.obtainData();
            parcel.writeInt(enabled ? 1 : 0);
            delegate.transactNoReply(parcel, 18);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void saveUriSources() {
        // Reads the registrar from extra and the record from target, the same slots
        // onTriggerFailure uses. This must run on a holder built for that role.
        MeasurementService service = ((TriggerRegistrar) extra).service;
        Storage storage = service.storage;
        MeasurementService.checkStorage(storage);
        SparseArray sources = storage.getUriSources();
        TriggerUriRecord record = (TriggerUriRecord) target;
        // put overwrites an existing entry for the same source, so each source keeps only its
        // latest timestamp.
        sources.put(record.source, record.timestamp);
        Storage storage2 = service.storage;
        MeasurementService.checkStorage(storage2);
        // The map is flattened into two parallel arrays in key order, so sourceIds[i] and
        // timestamps[i] describe the same source. For example, sources {2: 100, 5: 300} become [2,
        // 5] and [100, 300].
        int[] sourceIds = new int[sources.size()];
        long[] timestamps = new long[sources.size()];
        for (int index = 0; index < sources.size(); index++) {
            sourceIds[index] = sources.keyAt(index);
            timestamps[index] = (Long) sources.valueAt(index);
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", sourceIds);
        bundle.putLongArray("uriTimestamps", timestamps);
        storage2.uriSources.put(bundle);
    }

    /**
     * Registers a location request for the current callback key. A supported
     * "location_updates_with_callback" feature at version 1 or higher selects transaction 88.
     * Otherwise it falls back to transaction 59.
     */
    @Override
    public void accept(Object o, Object o1) {
        tasks.TaskSource source = (tasks.TaskSource) o1;
        location.LocationClient client = (location.LocationClient) o;
        CallbackOwner callbackOwner = (CallbackOwner) target;
        LocationRequest request = (LocationRequest) extra;
        gmsapi.CallbackHolder holder = callbackOwner.getCurrent();
        gmsapi.CallbackKey key = holder.key;
        // A key with no value fails here, before any listener bookkeeping or remote call.
        Objects.requireNonNull(key);
        features.ApiFeature[] availableFeatures = client.getAvailableFeatures();
        int withCallback = 0;
        if (availableFeatures != null) {
            int index = 0;
            features.ApiFeature feature;
            while (true) {
                if (index >= availableFeatures.length) {
                    feature = null;
                    break;
                }
                feature = availableFeatures[index];
                // Calling equals on the constant tolerates features with a null name.
                if ("location_updates_with_callback".equals(feature.name)) {
                    break;
                }
                index++;
            }
            if (feature != null && feature.getVersion() >= 1L) {
                withCallback = 1;
            }
        }
        // Looking up, reusing or inserting the transport and sending the call all happen under the
        // listeners lock, so two registrations for one key cannot interleave.
        synchronized (client.listeners) {
            location.ListenerTransport existing = client.listeners.get(key);
            location.ListenerTransport transport;
            // On the fallback path an existing transport is reused. If its holder changed, the old
            // holder's listener and key are cleared so the old callback stops receiving updates.
            // existing is then nulled so it is not treated as a transport to replace.
            if (existing != null && withCallback == 0) {
                CallbackOwner transportHolder = existing.holder;
                synchronized (transportHolder) {
                    gmsapi.CallbackHolder previous = transportHolder.current;
                    if (previous != holder) {
                        previous.listener = null;
                        previous.key = null;
                        transportHolder.current = holder;
                    }
                    transport = existing;
                    existing = null;
                }
            } else {
                // On the callback path a fresh transport is always created and stored. The
                // previous transport, if any, is passed in the update alongside the new one.
                transport = new location.ListenerTransport(callbackOwner);
                client.listeners.put(key, transport);
            }
            if (withCallback != 0) {
                com.google.android.gms.internal.measurement.RemoteProxy service = client.getService();
                int identityHashCode = System.identityHashCode(key.listener);
                // The tag joins the listener type and the listener's identity hash, so repeated
                // registrations of the same listener object produce the same tag.
                String tag = key.type + "@" + identityHashCode;
                location.CallbackUpdate update = new location.CallbackUpdate(2, existing, transport, null, tag);
                location.StatusCallback callback = new location.StatusCallback(null, source);
                Parcel parcel = service.obtainData();
                parcels.ParcelHelper.writeParcelable(parcel, update);
                parcels.ParcelHelper.writeParcelable(parcel, request);
                parcel.writeStrongBinder(callback);
                service.transactNoReply(parcel, 88);
            } else {
                com.google.android.gms.internal.measurement.RemoteProxy service = client.getService();
                location.RequestData requestData = new location.RequestData(request, null, false, false, false, false, Long.MAX_VALUE);
                location.CompletionCallback callback = new location.CompletionCallback(source, transport);
                int identityHashCode = System.identityHashCode(key.listener);
                String tag = key.type + "@" + identityHashCode;
                location.LocationUpdate update = new location.LocationUpdate(1, requestData, null, transport, null, callback, tag);
                Parcel parcel = service.obtainData();
                parcels.ParcelHelper.writeParcelable(parcel, update);
                service.transactNoReply(parcel, 59);
            }
        }
    }

    @Override
    public void onMessage(ByteBuffer buffer, engine.ReplyCallback reply) {
        // Kind 20 serves a basic message channel, and every other kind is treated as a method
        // channel. extra holds the channel in both cases.
        switch (kind) {
            case 20:
                {
                    // The reply wrapper is built with extra set to this holder and target set to
                    // reply. onReply's default branch then finds the codec through extra.extra and
                    // encodes the handler's answer.
                    channels.BasicChannel channel = (channels.BasicChannel) extra;
                    try {
                        ((messaging.MessageHandler) target).onMessage(channel.codec.decode(buffer),
                                new MultiTypeHolder(this, reply, 19, false));
                    } catch (RuntimeException e) {
                        // A handler exception is logged and answered with a null reply so the
                        // sender is not left waiting. Decode errors happen before the try and
                        // propagate.
                        Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", e);
                        reply.reply(null);
                    }
                    return;
                }
            default:
                {
                    messaging.CallChannel channel = (messaging.CallChannel) extra;
                    messaging.CallCodec codec = channel.codec;
                    // The call is decoded outside the try, so a malformed call propagates to the
                    // caller instead of becoming a failure reply.
                    messaging.MethodInvocation call = codec.decodeCall(buffer);
                    try {
                        ((messaging.CallHandler) target).onMethodCall(call, new platform.ChannelResult(this, 1, reply));
                    } catch (RuntimeException e) {
                        // Handler exceptions are turned into an encoded failure envelope that
                        // carries the message and the full stack trace.
                        Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
                        reply.reply(codec.encodeFailure(e.getMessage(), Log.getStackTraceString(e)));
                    }
                    return;
                }
        }
    }

    /**
     * Kind 17 removes the acknowledged config generation from the queue held in the settings
     * pair's first slot. Every other kind encodes the reply with the channel codec and forwards it
     * to the stored callback.
     */
    @Override
    public void onReply(Object o) {
        switch (this.kind) {
            case 17:
                {
                    PairHolder settings = (PairHolder) extra;
                    ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) settings.first;
                    platform.ConfigGeneration generation = (platform.ConfigGeneration) target;
                    queue.remove(generation);
                    if (!queue.isEmpty()) {
                        Log.e("SettingsChannel",
                                "The queue becomes empty after removing config generation " + generation.id);
                    }
                    return;
                }
            default:
                ((engine.ReplyCallback) target).reply(((channels.BasicChannel) ((MultiTypeHolder) extra).extra).codec.encode(o));
                return;
        }
    }

    public mapmodel.TileOverlayHandle addTileOverlay(mapmodel.TileOverlaySpec spec) {
        try {
            // Writes the spec parcelable and sends transaction 13. The reply's binder becomes the
            // in-process delegate when available, otherwise a proxy.
            com.google.android.gms.internal.measurement.RemoteProxy delegate = (maps.MapDelegate) target;
            Parcel data = delegate.obtainData();
            parcels.ParcelHelper.writeParcelable(data, spec);
            Parcel reply = delegate.transactForReply(data, 13);
            IBinder binder = reply.readStrongBinder();
            parcels.TileOverlayDelegate overlay;
            if (binder == null) {
                overlay = null;
            } else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
                if (local instanceof parcels.TileOverlayDelegate) {
                    overlay = (parcels.TileOverlayDelegate) local;
                } else {
                    overlay = new parcels.TileOverlayProxy(binder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate", 4);
                }
            }
            reply.recycle();
            // Returns null, not an empty handle, when the service sent back no binder.
            if (overlay != null) {
                return new mapmodel.TileOverlayHandle(overlay);
            }
            return null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Each call builds a new runtime with fresh clocks and asks the target source for a new
     * worker. The initializer source is passed on unresolved.
     */
    @Override
    public Object get() {
        EventClock eventClock = new EventClock(1);
        fragment.UptimeClock uptimeClock = new fragment.UptimeClock(1);
        Object worker = ((providers.Source) target).get();
        providers.Source initializer = (providers.Source) extra;
        transport.Worker typedWorker = (transport.Worker) worker;
        transport.Defaults defaults = transport.Defaults.INSTANCE;
        return new transport.Runtime(eventClock, uptimeClock, defaults, typedWorker, initializer);
    }

    public void applyImageTint() {
        // Does nothing when the view has no drawable or extra holds no tint. The ImageView
        // constructor leaves extra null, so tint only applies after extra is set.
        ImageView view = (ImageView) target;
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            TintInfo tint = (TintInfo) extra;
            if (tint != null) {
                widget.TintHelper.applyTint(drawable, tint, view.getDrawableState());
            }
        }
    }

    // Each dispatch method first forwards the event to the parent fragment's dispatcher.
    public void dispatchActivityCreated(fragment.FragmentNode f, boolean recursive) {
        // A null fragment fails here, before anything is forwarded. The parent dispatcher is
        // always called with recursive true, whatever this call received.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchActivityCreated(f, true);
        }
        // The FragmentRegistry constructor creates this list empty. While it stays empty, the
        // method returns right after forwarding to the parent.
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchAttached(fragment.FragmentNode f, boolean recursive) {
        // Same order as dispatchActivityCreated: check the argument, forward to the parent's
        // dispatcher, then walk the listener list.
        checks.ParameterChecks.checkParameter(f, "f");
        FragmentRegistry registry = (FragmentRegistry) target;
        HostContext hostContext = registry.host.context;
        fragment.FragmentNode parent = registry.parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchAttached(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchCreated(fragment.FragmentNode f, boolean recursive) {
        // Forwards to the parent first, so ancestor dispatchers see the event before this
        // registry's listeners.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchCreated(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchDestroyed(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding as the other dispatch methods, here for the destroyed
        // event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchDestroyed(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchDetached(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the detached event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchDetached(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * With no responder in extra, replies with the map currently in target. The TaggedObject
     * constructor starts this as an empty HashMap. Only "getKeyboardState" is handled when a
     * responder exists, and every other method reports not implemented.
     */
    @Override
    public void onMethodCall(messaging.MethodInvocation call, messaging.CallResult result) {
        PairHolder responder = (PairHolder) ((location.TaggedObject) extra).value;
        if (responder == null) {
            Map state = (Map) target;
            ((platform.ChannelResult) result).success(state);
            return;
        }
        if (!call.method.equals("getKeyboardState")) {
            ((platform.ChannelResult) result).notImplemented();
            return;
        }
        try {
            // Replaces target with a read-only view of the pressed-key map. Later changes to that
            // map show through the view, and later calls without a responder reply with this same
            // view.
            target = Collections.unmodifiableMap(((KeyboardStateTracker) ((KeyResponder[]) responder.first)[0]).pressedKeys);
        } catch (IllegalStateException e) {
            String message = e.getMessage();
            ((platform.ChannelResult) result).error("error", message, null);
        }
        Map state = (Map) target;
        ((platform.ChannelResult) result).success(state);
    }

    public void dispatchPaused(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the paused event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchPaused(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPreAttached(fragment.FragmentNode f, boolean recursive) {
        // Same order as dispatchAttached, but it forwards the pre-attached event.
        checks.ParameterChecks.checkParameter(f, "f");
        FragmentRegistry registry = (FragmentRegistry) target;
        HostContext hostContext = registry.host.context;
        fragment.FragmentNode parent = registry.parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchPreAttached(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public Object then(tasks.PendingTask task) {
        // A failed task is returned as it is. A successful result bundle containing
        // "google.messenger" triggers sending the original request through the client and
        // unwrapping its response. Any other result, including null, passes the task through
        // unchanged.
        cloudmsg.RpcClient client = (cloudmsg.RpcClient) target;
        Bundle request = (Bundle) extra;
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle bundle = (Bundle) task.getResult();
        return bundle != null && bundle.containsKey("google.messenger")
                ? client.send(request).continueWithTask(cloudmsg.DirectExecutor.INSTANCE, cloudmsg.ResponseUnwrapper.INSTANCE)
                : task;
    }

    public void dispatchPreCreated(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the pre-created event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchPreCreated(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchResumed(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the resumed event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchResumed(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public String toString() {
        // Only kind 7 prints its target map. Every other kind uses the default identity-based
        // text.
        switch (kind) {
            case 7:
                return ((HashMap) target).toString();
            default:
                return super.toString();
        }
    }

    public void dispatchSaveInstanceState(fragment.FragmentNode f, Bundle bundle, boolean recursive) {
        // Same parent-first forwarding, with the same bundle passed up to the parent's dispatcher.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchSaveInstanceState(f, bundle, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchStarted(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the started event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchStarted(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchStopped(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the stopped event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchStopped(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchViewCreated(fragment.FragmentNode f, View v, boolean recursive) {
        // Both the fragment and the view must be non-null. The same view is forwarded to the
        // parent.
        checks.ParameterChecks.checkParameter(f, "f");
        checks.ParameterChecks.checkParameter(v, "v");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchViewCreated(f, v, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchViewDestroyed(fragment.FragmentNode f, boolean recursive) {
        // Same parent-first forwarding, here for the view-destroyed event.
        checks.ParameterChecks.checkParameter(f, "f");
        fragment.FragmentNode parent = ((FragmentRegistry) target).parent;
        if (parent != null) {
            parent.getOwnerRegistry().lifecycleDispatcher.dispatchViewDestroyed(f, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    public construct.InstanceFactory getInstanceFactory(typeinfo.TypeRef token) {
        // Tries sources in a fixed order: registered creators, EnumSet and EnumMap, a no-arg
        // constructor, default collection and map factories, and finally an instantiability check.
        // Example: a concrete class with a no-arg constructor uses that constructor even if it is
        // also a Collection.
        Type type = token.type;
        Class rawType = token.rawType;
        HashMap instanceCreators = (HashMap) target;
        if (instanceCreators.get(type) != null) {
            throw new ClassCastException();
        }
        if (instanceCreators.get(rawType) != null) {
            throw new ClassCastException();
        }
        // Enum collections get special factories before the constructor lookup. Kind 0 is for any
        // EnumSet subtype, and kind 1 only for exactly EnumMap.
        boolean isEnumSet = EnumSet.class.isAssignableFrom(rawType);
        construct.InstanceFactory defaultFactory = null;
        construct.EnumCollectionFactory enumFactory;
        if (isEnumSet) {
            enumFactory = new construct.EnumCollectionFactory(type, 0);
        } else if (rawType == EnumMap.class) {
            enumFactory = new construct.EnumCollectionFactory(type, 1);
        } else {
            enumFactory = null;
        }
        if (enumFactory != null) {
            return enumFactory;
        }
        construct.AccessFilters.check((ArrayList) extra);
        construct.InstanceFactory constructorFactory = null;
        // Abstract types and interfaces skip the constructor lookup entirely and go on to the
        // collection defaults.
        if (!Modifier.isAbstract(rawType.getModifiers())) {
            Constructor declaredConstructor;
            try {
                // A null parameter-type array asks for the no-arg constructor. A class without one
                // falls through to the later steps.
                declaredConstructor = rawType.getDeclaredConstructor(null);
            } catch (NoSuchMethodException e) {
                declaredConstructor = null;
            }
            if (declaredConstructor != null) {
                records.RecordAccessor accessor = reflection.ReflectionHelper.recordAccessor;
                String failure;
                try {
                    // A failure to make the constructor accessible is turned into an
                    // error-carrying factory instead of being thrown here.
                    declaredConstructor.setAccessible(true);
                    failure = null;
                } catch (Exception e) {
                    failure = "Failed making constructor '" + reflection.ReflectionHelper.describe(declaredConstructor)
                            + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                            + e.getMessage() + reflection.ReflectionHelper.troubleshootingNote(e);
                }
                if (failure != null) {
                    constructorFactory = new errors.TaggedError(failure, 18);
                } else {
                    constructorFactory = new factories.TaggedFactory(26, declaredConstructor);
                }
            }
        }
        if (constructorFactory != null) {
            return constructorFactory;
        }
        if (Collection.class.isAssignableFrom(rawType)) {
            // SortedSet must be tested before Set because every SortedSet is a Set. For the same
            // reason ConcurrentNavigableMap comes before ConcurrentMap and SortedMap.
            if (SortedSet.class.isAssignableFrom(rawType)) {
                defaultFactory = new defaults.TaggedDefault(28);
            } else if (Set.class.isAssignableFrom(rawType)) {
                defaultFactory = new defaults.TaggedDefault(29);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                defaultFactory = new construct.CollectionFactory(0);
            } else {
                defaultFactory = new construct.CollectionFactory(1);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                defaultFactory = new construct.CollectionFactory(2);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                defaultFactory = new construct.CollectionFactory(3);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                defaultFactory = new construct.CollectionFactory(4);
            } else if (type instanceof ParameterizedType && !String.class.isAssignableFrom(
                    new typeinfo.TypeRef<>(((ParameterizedType) type).getActualTypeArguments()[0]).rawType)) {
                // Maps whose keys aren't strings
                defaultFactory = new construct.CollectionFactory(5);
            } else {
                defaultFactory = new defaults.TaggedDefault(27);
            }
        }
        if (defaultFactory != null) {
            return defaultFactory;
        }
        // Reached only for types with no usable constructor that are not collections or maps.
        // Interfaces and abstract classes get an error factory with the explanatory message.
        String message = checkInstantiable(rawType);
        if (message != null) {
            return new errors.TaggedError(message, 17);
        }
        return new factories.TaggedFactory(27, rawType);
    }

    /**
     * The argument order differs from the first constructor: extra comes first, then target.
     * onMessage relies on this to store itself in extra and the reply callback in target.
     */
    public MultiTypeHolder(Object extra, Object target, int kind, boolean marker) {
        this.kind = kind;
        this.extra = extra;
        this.target = target;
    }

    public MultiTypeHolder(IBinder binder) throws RemoteException {
        kind = 23;
        // After success exactly one slot is set: target holds a Messenger for the platform
        // descriptor, or extra holds the compat wrapper. Any other descriptor is logged and
        // rejected with RemoteException.
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            target = new Messenger(binder);
            extra = null;
        } else {
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient",
                        "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
                throw new RemoteException();
            }
            extra = new cloudmsg.CompatMessenger(binder);
            target = null;
        }
    }

    public MultiTypeHolder(maps.MapDelegate delegate) {
        kind = 10;
        // A null delegate is rejected here. extra stays null, so the first getUiSettings call
        // fetches from the service.
        common.Checks.checkNotNull(delegate);
        this.target = delegate;
    }

    public MultiTypeHolder(ServiceBridge bridge) {
        kind = 27;
        extra = bridge;
    }

    public MultiTypeHolder(views.ViewHost host, wrappers.TaggedValue holder) {
        kind = 22;
        this.target = host;
        extra = holder;
        // Points the holder's value at a new wrapper around this instance, so the passed holder
        // and this object refer to each other.
        holder.value = new wrappers.TaggedValue(16, this);
    }

    public MultiTypeHolder(FragmentRegistry registry) {
        kind = 9;
        this.target = registry;
        // Starts with an empty copy-on-write listener list, which the dispatch methods iterate.
        extra = new CopyOnWriteArrayList<>();
    }

    public MultiTypeHolder(location.TaggedObject settings) {
        kind = 11;
        extra = settings;
        // Starts with an empty map, so onMethodCall answers an empty state until a keyboard
        // snapshot replaces it.
        target = new HashMap<>();
    }

    public MultiTypeHolder(persistence.Store store) {
        kind = 5;
        // The nested kind-4 holder supplies a ReentrantLock and an insertion-ordered LinkedHashMap
        // for the store role.
        MultiTypeHolder lockedMap = new MultiTypeHolder(4);
        this.target = store;
        extra = lockedMap;
    }

    public MultiTypeHolder(ImageView view) {
        // extra stays null, so applyImageTint does nothing until a tint is stored there.
        kind = 1;
        this.target = view;
    }

    public MultiTypeHolder(int kind) {
        this.kind = kind;
        // Kind 2 leaves both slots null. Kind 4 gets a lock and an insertion-ordered map. Every
        // other kind gets the sparse event array and the id queue that pollMotionEvent expects.
        switch (kind) {
            case 2:
                return;
            case 4:
                target = new ReentrantLock();
                extra = new LinkedHashMap<>();
                return;
            default:
                target = new LongSparseArray<>();
                extra = new PriorityQueue<>();
                return;
        }
    }

    public MultiTypeHolder(engine.MessageBus bus, int kind) {
        this.kind = kind;
        // The kind picks the channel name and codec, and every kind not listed here gets the
        // localization channel with the JSON codec. The channel is stored in target before the
        // handler wrapping this instance is attached.
        switch (kind) {
            case 13:
                {
                    wrappers.TaggedValue handler = new wrappers.TaggedValue(8, this);
                    messaging.CallChannel channel = new messaging.CallChannel(bus, "flutter/platform", messaging.JsonCallCodec.INSTANCE, null);
                    target = channel;
                    channel.setHandler(handler);
                    return;
                }
            case 14:
                {
                    wrappers.TaggedValue handler = new wrappers.TaggedValue(9, this);
                    messaging.CallChannel channel = new messaging.CallChannel(bus, "flutter/platform_views_2", messaging.StandardCallCodec.INSTANCE, null);
                    target = channel;
                    channel.setHandler(handler);
                    return;
                }
            case 15:
                {
                    location.TaggedObject handler = new location.TaggedObject(13, this);
                    messaging.CallChannel channel = new messaging.CallChannel(bus, "flutter/platform_views", messaging.StandardCallCodec.INSTANCE, null);
                    target = channel;
                    channel.setHandler(handler);
                    return;
                }
            case 18:
                {
                    wrappers.TaggedValue handler = new wrappers.TaggedValue(14, this);
                    messaging.CallChannel channel = new messaging.CallChannel(bus, "flutter/textinput", messaging.JsonCallCodec.INSTANCE, null);
                    target = channel;
                    channel.setHandler(handler);
                    return;
                }
            default:
                {
                    wrappers.TaggedValue handler = new wrappers.TaggedValue(6, this);
                    messaging.CallChannel channel = new messaging.CallChannel(bus, "flutter/localization", messaging.JsonCallCodec.INSTANCE, null);
                    target = channel;
                    channel.setHandler(handler);
                    return;
                }
        }
    }

    public MultiTypeHolder(engine.MessageBus bus, PackageManager packageManager) {
        // The package manager goes in target. The channel is only registered with its handler and
        // is not kept in a field.
        kind = 16;
        location.TaggedObject handler = new location.TaggedObject(14, this);
        this.target = packageManager;
        new messaging.CallChannel(bus, "flutter/processtext", messaging.StandardCallCodec.INSTANCE, null).setHandler(handler);
    }

    public MultiTypeHolder(Animation animation) {
        // Both animation constructors use kind 8. This one keeps the Animation in target and
        // leaves extra null.
        kind = 8;
        this.target = animation;
        extra = null;
    }

    public MultiTypeHolder(Animator animator) {
        // The Animator is wrapped in a new AnimatorSet stored in extra, and target stays null.
        // Code working with kind 8 has to check which slot is set.
        kind = 8;
        target = null;
        AnimatorSet set = new AnimatorSet();
        extra = set;
        set.play(animator);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased and never checked, so any throwable, checked or
        // not, propagates as it is.
        throw (T) thrown;
    }
}
