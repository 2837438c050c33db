// Stand-in for Google Drive's SearchableField: the Metadata fields a query can test.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public abstract class SearchableField<T> {
    public static final SearchableField<String> MIME_TYPE = new SearchableField<String>() {
        @Override
        String valueOf(Metadata metadata) {
            return metadata.getMimeType();
        }
    };

    abstract T valueOf(Metadata metadata);
}
