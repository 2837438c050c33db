// Stand-in for Google Drive's MetadataBuffer: the list of matches of a query on the local app
// folder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Releasable;

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata>, Releasable {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Metadata get(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }

    @Override
    public void release() {
        items.clear();
    }
}
