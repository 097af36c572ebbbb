/*
 * Reflection helpers that delegate to Gson internals: describe formats a constructor, and
 * troubleshootingNote picks a message suffix by exception class.
 */
package reflection;

import java.lang.reflect.Constructor;

import com.google.gson.internal.TroubleshootingGuide;

public final class ReflectionHelper {
    public static final records.RecordAccessor recordAccessor = new records.RecordAccessor();

    public static String describe(Constructor constructor) {
        return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor);
    }

    // Points at the guide when the module system refused access; empty otherwise.
    public static String troubleshootingNote(Exception e) {
        // Compares the exact class name instead of using instanceof, so a subclass of that
        // exception gets no note.
        return e.getClass().getName().equals("java.lang.reflect.InaccessibleObjectException")
                ? "\nSee " + TroubleshootingGuide.createUrl("reflection-inaccessible") : "";
    }
}
