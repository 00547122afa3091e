/*
 * Abstract provider of a map; its builder asks Dagger for a linked hash map sized for the expected
 * number of entries.
 */
package app.di;

import dagger.internal.DaggerCollections;

import java.util.Map;

public abstract class MapProvider<K, V, V2> implements Provider<Map<K, V2>> {
    public static abstract class MapBuilder<K, V, V2> {
        public MapBuilder(int size){
            DaggerCollections.newLinkedHashMapWithExpectedSize(size);
        }
    }
}
