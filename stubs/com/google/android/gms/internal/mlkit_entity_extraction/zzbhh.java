// Stand-in for ML Kit's protobuf-lite message-or-builder type, which no registry serves.
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzbhh {
}
