/*
 * Pins down zzamr through its dynamic method zzd, its static accessors and its fields, judged only
 * by what each call returns or leaves behind. One test walks zzd's codes 1 to 8 on the shared
 * default instance zzb. Another checks that repeated fields start as shared lists that reject
 * writes, and that adds give a message its own lists. The last checks that each setter stores its
 * value and sets its own bit in zzg.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

public class ZzamrTest {
    private static zzamr newMessage() {
        // Code 4 yields a new zzamr, which each test mutates so that the shared zzb is left
        // untouched.
        return (zzamr) zzamr.zzb.zzd(4, null, null);
    }

    @Test
    public void dynamicMethodsAnswerEachCode() {
        zzamr defaultInstance = zzamr.zzb;

        assertEquals((byte) 1, defaultInstance.zzd(1, null, null));
        assertNull(defaultInstance.zzd(2, null, null));
        Object[] info = (Object[]) defaultInstance.zzd(3, null, null);
        assertSame(defaultInstance, info[0]);
        // Element 2 of code 3's result holds eight entries, with zzamf.class in third place.
        assertArrayEquals(new Object[] {"", "", zzamf.class, "", "", "", "", ""}, (Object[]) info[2]);
        assertNotSame(defaultInstance, newMessage());
        assertTrue(defaultInstance.zzd(5, null, null) instanceof zzamq);
        assertTrue(zzamr.zza() instanceof zzamq);
        assertSame(defaultInstance, defaultInstance.zzd(6, null, null));
        Object parser = defaultInstance.zzd(7, null, null);
        assertSame(defaultInstance, ((zzbfp) parser).defaultInstance);
        // Code 7 returns one parser object, shared by the default instance and by new messages.
        assertSame(parser, newMessage().zzd(7, null, null));
        assertNull(defaultInstance.zzd(8, null, null));
    }

    @Test
    public void addsCopyTheSharedEmptyListsFirst() {
        zzamr message = newMessage();
        zzamf entry = new zzamf();

        zzamr.access$13100(message, entry);
        zzamr.access$13100(message, entry);
        zzamr.access$23200(message, 5L);
        zzamr.access$25000(message, 7L);
        zzamr.access$25000(message, 8L);

        // Adding the same entry twice keeps both copies, so duplicates are allowed.
        assertEquals(List.of(entry, entry), message.zzh);
        assertEquals(List.of(5L), message.zzi);
        assertEquals(List.of(7L, 8L), message.zzj);
        // zzb's lists report false from zzc and throw on zze, so the adds above must have written
        // into lists belonging to the message.
        assertFalse(zzamr.zzb.zzh.zzc());
        assertTrue(zzamr.zzb.zzh.isEmpty() && zzamr.zzb.zzi.isEmpty() && zzamr.zzb.zzj.isEmpty());
        assertThrows(UnsupportedOperationException.class, () -> zzamr.zzb.zzi.zze(1L));
        // A null entry is refused with a NullPointerException.
        assertThrows(NullPointerException.class, () -> zzamr.access$13100(message, null));
    }

    @Test
    public void settersStoreTheirValueAndMarkTheirBit() {
        zzamr message = newMessage();

        zzamr.access$32400(message, 11L);
        assertEquals(1, message.zzg);
        zzamr.access$34400(message, 12L);
        // Bits accumulate: 1 after the first setter, then 1|2 = 3, then 3|4 = 7.
        assertEquals(3, message.zzg);
        zzamr.access$35200(message, 13);

        assertEquals(7, message.zzg);
        assertEquals(11L, message.zzk);
        assertEquals(12L, message.zzl);
        assertEquals(13, message.zzm);
    }
}
