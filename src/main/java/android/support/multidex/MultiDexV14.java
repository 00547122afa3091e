/*
 * Reads the class loader's pathList field, builds dex elements from the given files through that
 * object's makeDexElements method, and passes them to MultiDex.access$3000 under the field name
 * dexElements.
 */
package android.support.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A piece of MultiDex, its V14 installer: adds dex files to a class loader's path list through
 * reflection.
 */
final class MultiDexV14 {
    private static Object[] makeDexElements(Object pathList, ArrayList<File> files, File optimizedDirectory)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The lookup asks for a method taking an ArrayList and a File, and the result is cast to
        // Object[]; reflective failures reach the caller unchanged.
        return (Object[])MultiDex.access$2900(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class}).invoke(pathList, new Object[]{files, optimizedDirectory});
    }

    static void install(ClassLoader loader, List<File> files, File optimizedDirectory)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object pathList = MultiDex.access$2800(loader, "pathList").get(loader);
        // The List is copied into a new ArrayList to match that parameter type.
        MultiDex.access$3000(pathList, "dexElements", makeDexElements(pathList, new ArrayList<>(files), optimizedDirectory));
    }
}
