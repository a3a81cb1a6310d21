/*
 * Holds a message with three scalar fields, a list of zzamf entries and two lists of longs, plus a
 * shared default instance zzb built and registered in the static initializer. The static access
 * methods set the scalars or append to the lists. Before appending, they swap in a mutable copy
 * made by zzX or zzV when zzc reports false. zzd answers numbered requests with new instances,
 * builders, the default instance or a lazily built shared parser.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzamr extends zzbfv implements zzbhh {
    private static volatile zzbho zzf;
    static final zzamr zzb;
    /**
     * Presence bits: 1 for zzk, 2 for zzl and 4 for zzm. For example, setting zzk and then zzm
     * leaves 5.
     */
    int zzg;

    long zzk;
    long zzl;
    zzbge zzh;
    zzbgd zzi;
    zzbgd zzj;

    int zzm;

    private zzamr() {
        zzh = zzW();
        zzi = zzU();
        zzj = zzU();
    }

    public static zzamq zza() {
        // Gets a builder from the default instance through zzK and casts it to zzamq.
        return (zzamq) zzb.zzK();
    }

    static {
        zzb = new zzamr();
        zzbfv.zzab(zzamr.class, zzb);
    }

    static void access$13100(zzamr message, zzamf entry) {
        // Throws NullPointerException for a null entry before the list is touched.
        entry.getClass();
        zzbge list = message.zzh;
        // copy-on-write: replace an immutable list with a mutable copy before adding
        if (!list.zzc()) {
            message.zzh = zzbfv.zzX(list);
        }
        message.zzh.add(entry);
    }

    static void access$23200(zzamr message, long value) {
        zzbgd list = message.zzi;
        if (!list.zzc()) {
            message.zzi = zzbfv.zzV(list);
        }
        message.zzi.zze(value);
    }

    static void access$25000(zzamr message, long value) {
        zzbgd list = message.zzj;
        if (!list.zzc()) {
            message.zzj = zzbfv.zzV(list);
        }
        message.zzj.zze(value);
    }

    @Override
    protected final Object zzd(int methodToInvoke, Object arg0, Object arg1) {
        // Request codes are shifted down by one, so code 7 reaches case 6. Code 2 and any unlisted
        // code return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", "", zzamf.class, "", "", "", "", ""};
                return zzaa(zzb, "", objects);
            case 3:
                return new zzamr();
            case 4:
                return new zzamq(null);
            case 5:
                return zzb;
            case 6:
                // Reads the volatile field outside the lock and again inside it, so concurrent
                // first calls store a single zzbfp.
                zzbho parser = zzf;
                if (parser == null) {
                    synchronized (zzamr.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new zzbfp(zzb);
                            zzf = parser;
                        }
                    }
                }
                return parser;
        }
    }

    // Setters mark the corresponding presence bit in zzg.
    static void access$32400(zzamr message, long value) {
        message.zzg |= 1;
        message.zzk = value;
    }

    static void access$34400(zzamr message, long value) {
        message.zzg |= 2;
        message.zzl = value;
    }

    static void access$35200(zzamr message, int value) {
        message.zzg |= 4;
        message.zzm = value;
    }
}
