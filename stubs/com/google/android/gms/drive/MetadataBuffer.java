// Stand-in for Google Drive's MetadataBuffer: the list of matches of a query on the local app
// folder.
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

/**
 * Only iteration is offered here, while the real buffer also has getCount, get and release.
 */
public class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}
