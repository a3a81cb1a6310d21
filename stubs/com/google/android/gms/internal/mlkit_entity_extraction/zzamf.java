// Stand-in for the entry message that ML Kit's zzamr repeats, whose library no registry serves.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzamf {
}
