// Stand-in for ML Kit's protobuf-lite message base, which no registry serves: only the members
// that zzamr calls.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzbfv {
    private static final zzbge<Object> EMPTY_LIST = new zzbge<>(List.of(), false);
    private static final zzbgd EMPTY_LONG_LIST = new zzbgd(List.of(), false);
    private static final Map<Class<?>, zzbfv> defaultInstances = new ConcurrentHashMap<>();

    // Answers the method code: 1 initialized, 2 none, 3 message info, 4 new message, 5 new builder,
    // 6 default instance, 7 parser.
    protected abstract Object zzd(int methodToInvoke, Object arg0, Object arg1);

    public final Object zzK() {
        return zzd(5, null, null);
    }

    @SuppressWarnings("unchecked")
    protected static <E> zzbge<E> zzW() {
        return (zzbge<E>) EMPTY_LIST;
    }

    protected static zzbgd zzU() {
        return EMPTY_LONG_LIST;
    }

    protected static <E> zzbge<E> zzX(zzbge<E> list) {
        return new zzbge<>(new ArrayList<>(list), true);
    }

    protected static zzbgd zzV(zzbgd list) {
        return new zzbgd(new ArrayList<>(list), true);
    }

    protected static <T extends zzbfv> void zzab(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    // The message info: the default instance, the info string and the objects it names.
    protected static Object zzaa(zzbfv defaultInstance, String info, Object[] objects) {
        // Protobuf-lite builds a RawMessageInfo from these; this stub only packs them into an
        // array, so the info string is never parsed.
        return new Object[] {defaultInstance, info, objects};
    }
}
