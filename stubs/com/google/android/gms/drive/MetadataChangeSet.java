// Stand-in for Google Drive's MetadataChangeSet: the title names the file in the local app
// folder; the MIME type is not kept, as queries judge the type from the file's content.
package com.google.android.gms.drive;

public class MetadataChangeSet {
    final String title;

    MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
