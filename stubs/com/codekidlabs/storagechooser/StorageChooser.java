// Stand-in for codekidlabs storage-chooser's com.codekidlabs.storagechooser.StorageChooser:
// a plain AlertDialog listing the folders (and, for type "file", the files of the given
// extensions) from external storage; tapping a folder goes into it, ".." goes up.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StorageChooser {

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Activity activity;
    private final String type;
    private final List<String> extensions;
    private OnSelectListener listener;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    private StorageChooser(Activity activity, String type, List<String> extensions) {
        this.activity = activity;
        this.type = type;
        this.extensions = extensions;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the folder list at once, whereas the library first shows an overview of storage
     * volumes unless told to skip it.
     */
    public void show() {
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                open(file);
            } else {
                dialog.dismiss();
                listener.onSelect(file.getAbsolutePath());
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(listView)
                .setNegativeButton(android.R.string.cancel, null);
        if ("dir".equals(type)) {
            builder.setPositiveButton("Select", (d, which) -> listener.onSelect(current.getAbsolutePath()));
        }
        dialog = builder.create();
        open(Environment.getExternalStorageDirectory());
        dialog.show();
    }

    private void open(File folder) {
        current = folder;
        entries.clear();
        adapter.clear();
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (file.isDirectory() || ("file".equals(type) && accepts(file))) {
                    entries.add(file);
                    adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        dialog.setTitle(folder.getAbsolutePath());
    }

    private boolean accepts(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static class Builder {
        private Activity activity;
        private String type;
        private List<String> extensions;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The stand-in shows a plain dialog and needs no fragment manager. */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        /** The stand-in shows no memory bar. */
        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        /** The stand-in always starts at external storage. */
        public Builder allowCustomPath(boolean allow) {
            return this;
        }

        /** "file" picks a file, "dir" picks a folder. */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** File extensions without the dot, e.g. "db". */
        public Builder customFilter(ArrayList<String> extensions) {
            this.extensions = extensions;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(activity, type, extensions);
        }
    }
}
