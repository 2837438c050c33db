// Stand-in for Google Drive's query Filters: the equality filter the app uses.
package com.google.android.gms.drive.query;

public class Filters {
    private Filters() {
    }

    public static <T> Filter eq(final SearchableField<T> field, final T value) {
        return metadata -> value.equals(field.valueOf(metadata));
    }
}
