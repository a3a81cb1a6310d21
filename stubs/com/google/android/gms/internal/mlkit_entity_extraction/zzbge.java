// Stand-in for ML Kit's protobuf-lite repeated-field list, which no registry serves. java.util does
// the list work; a list that cannot be changed refuses adds.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.AbstractList;
import java.util.List;

public class zzbge<E> extends AbstractList<E> {
    private final List<E> elements;
    /**
     * Fixed at construction: protobuf-lite's lists can later be frozen by makeImmutable, which
     * this stub lacks.
     */
    private final boolean changeable;

    zzbge(List<E> elements, boolean changeable) {
        this.elements = elements;
        this.changeable = changeable;
    }

    public boolean zzc() {
        return changeable;
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, E element) {
        if (!changeable) {
            throw new UnsupportedOperationException();
        }
        elements.add(index, element);
        modCount++;
    }
}
