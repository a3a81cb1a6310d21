// Stand-in for ML Kit's protobuf-lite parser over a default instance, which no registry serves.
package com.google.android.gms.internal.mlkit_entity_extraction;

public class zzbfp implements zzbho {
    final zzbfv defaultInstance;

    public zzbfp(zzbfv defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
