// Stand-in for ML Kit's protobuf-lite list of longs, which no registry serves.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.List;

public final class zzbgd extends zzbge<Long> {
    zzbgd(List<Long> elements, boolean changeable) {
        super(elements, changeable);
    }

    public void zze(long value) {
        // Each value is boxed into a Long here, whereas protobuf-lite's long list keeps a
        // primitive long array.
        add(value);
    }
}
