// Stand-in for the builder of ML Kit's zzamr, whose library no registry serves.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzamq {
    zzamq(Object unused) {
    }
}
