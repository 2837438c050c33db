/*
 * Lists the stored notes in a staggered grid, filters them by a search query, and opens a note
 * screen to add or edit a note. loadNotes replaces allNotes with a query on the notes DAO ordered
 * by Position. refreshView then either hides the grid behind the empty-state image or notifies the
 * adapter, which binds straight from allNotes. Results from the note screen come back through
 * onActivityResult: request 145 appends a new note and 146 replaces an edited one, each in the
 * list first and then in the database. onCreateView must run before any load, because loading
 * touches the grid, image and adapter it creates. The static accessors let code holding a fragment
 * read its views and lists, set the query and reload.
 */
package com.bralanor.billingapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.activities.SimpleNoteCreation;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;
import com.bralanor.billingapp.models.Notes;
import com.bralanor.billingapp.models.NotesDao;
import com.bralanor.billingapp.notes.GridSpacingItemDecoration;
import com.bralanor.billingapp.utils.Preference;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.DragTouchCallback;
import unnamed.SearchQueryListener;

public class NotesFragmentNew extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public ImageView noDataImage;
    public SearchView searchView;
    /**
     * The list the adapter binds and counts from. Each loadNotes swaps in a new list, and
     * onActivityResult changes it in place, so its order is the grid order.
     */
    public List<Notes> allNotes;
    /**
     * Set by refreshView to the same list object as allNotes, and only when that list is
     * non-empty. After an empty load it still refers to the previous list.
     */
    public List<Notes> visibleNotes;
    public SolventRecyclerViewAdapter adapter;
    /**
     * Substring placed between LIKE wildcards when loadNotes(true) runs. Assigning it does not
     * reload anything.
     */
    public String searchQuery;
    /**
     * Built with this fragment at construction time and attached to the grid in onCreateView.
     */
    public ItemTouchHelper.Callback touchCallback = new DragTouchCallback(this);

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment NotesFragmentNew.
     */
    public static NotesFragmentNew newInstance() {
        return new NotesFragmentNew();
    }

    // Static accessors for the fragment's state
    public static List getVisibleNotes(NotesFragmentNew fragment) {
        // Returns null until a first non-empty refreshView has run.
        return fragment.visibleNotes;
    }

    public static SolventRecyclerViewAdapter getAdapter(NotesFragmentNew fragment) {
        return fragment.adapter;
    }

    public static List getAllNotes(NotesFragmentNew fragment) {
        return fragment.allNotes;
    }

    public static View getRootView(NotesFragmentNew fragment) {
        return fragment.rootView;
    }

    public static RecyclerView getRecyclerView(NotesFragmentNew fragment) {
        return fragment.recyclerView;
    }

    public static ImageView getNoDataImage(NotesFragmentNew fragment) {
        return fragment.noDataImage;
    }

    public static SearchView getSearchView(NotesFragmentNew fragment) {
        return fragment.searchView;
    }

    /**
     * Only stores the query and hands it back. The caller must still call loadNotes(fragment,
     * true) for the grid to filter.
     */
    public static String setSearchQuery(NotesFragmentNew fragment, String query) {
        fragment.searchQuery = query;
        return query;
    }

    public static void loadNotes(NotesFragmentNew fragment, boolean search) {
        fragment.loadNotes(search);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 145 comes from the floating button. The new note comes back as a string under
        // "noteJSON" and is rebuilt with Notes.fromString.
        if (requestCode == 145 && resultCode == Activity.RESULT_OK && data != null) {
            Notes note = Notes.fromString(data.getStringExtra("noteJSON"));
            allNotes.add(note);
            // If the list was empty before this add, the grid is still hidden, so refreshView
            // shows it and notifies the whole set. Otherwise only the single insertion at the new
            // last index is signalled.
            if (allNotes.size() == 1)
                refreshView();
            else
                adapter.notifyItemInserted(allNotes.size() - 1);
            recyclerView.scrollToPosition(allNotes.size() - 1);
            // The list and grid are updated before the row is written to the database.
            AppController.getInstance().getDaoSession().getNotesDao().insert(note);
        }
        else if (requestCode == 146 && resultCode == Activity.RESULT_OK && data != null) {
            Notes note = Notes.fromString(data.getStringExtra("noteJSON"));
            // The edited note is found in the shown list by its id; under a search that list holds
            // only the matching notes, so the stored position is no index in it. A note not found
            // replaces the last element instead.
            int position = allNotes.size();
            // Without a break, the last matching id wins. If none matches, position stays equal to
            // the size.
            for (int i = 0; i < allNotes.size(); i++)
                if (note.getNoteId().equals(allNotes.get(i).getNoteId()))
                    position = i;
            if (allNotes.size() > position) {
                allNotes.remove(position);
            } else {
                position = allNotes.size() - 1;
                allNotes.remove(position);
            }
            // Putting the note back at the same index keeps the grid order. For example, a match
            // at index 2 of 5 is removed at 2, reinserted at 2, and index 2 is reported as
            // changed.
            allNotes.add(position, note);
            adapter.notifyItemChanged(position);
            recyclerView.scrollToPosition(position);
            AppController.getInstance().getDaoSession().getNotesDao().update(note);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu, so the search item
        // would get no listeners.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // If the menu lacks the search item, searchView stays null and no search is wired.
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchQueryListener(this, searchItem));
            // Closing the search reloads every note unfiltered. Returning false lets SearchView
            // run its default close behaviour as well.
            searchView.setOnCloseListener(() -> {
                loadNotes(false);
                return false;
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root takes no layout parameters from the container.
        View view = inflater.inflate(R.layout.fragment_notes_new, null);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        noDataImage = view.findViewById(R.id.ivNoData);
        rootView = view.findViewById(R.id.rlRoot);

        // Launches note creation with request code 145, which onActivityResult treats as an add.
        view.findViewById(R.id.fab).setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), SimpleNoteCreation.class), 145));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        /**
         * Grid template for phones and tablets.
         */
        int columns;
        // Uses three columns in landscape and two in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            columns = 3;
        else
            columns = 2;

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Keeps no holders of view type 0 in the shared pool. Binding sets zero heights and fonts
        // that no later bind resets, so this stops those pooled holders from being handed to other
        // notes.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        float dp = 1;
        // Converts 1 dp to pixels, rounded to nearest. For example, a density of 2.75 gives 2.75 +
        // 0.5 = 3.25, which truncates to 3 px of spacing.
        int px = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(px));

        // Drag and Drop
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        // Attaching the helper is what makes items draggable through touchCallback.
        touchHelper.attachToRecyclerView(recyclerView);

        /*
       Initialize the adapter
        */
        adapter = new SolventRecyclerViewAdapter();
        // The adapter must be set before loadNotes, so that refreshView's notifyDataSetChanged
        // reaches it.
        recyclerView.setAdapter(adapter);

        loadNotes(false);
        // Runs after the load, because the tip depends on how many notes were loaded.
        showDragTip();
        return view;
    }

    public final void loadNotes(boolean search) {
        // A search keeps notes whose Note or Content column contains searchQuery anywhere. Both
        // branches sort by the Position column, ascending.
        if (search)
            allNotes = AppController.getInstance().getDaoSession().getNotesDao().queryBuilder().whereOr(NotesDao.Properties.Note.like("%" + searchQuery + "%"), NotesDao.Properties.Content.like("%" + searchQuery + "%")).orderAsc(NotesDao.Properties.Position).list();
        else
            allNotes = AppController.getInstance().getDaoSession().getNotesDao().queryBuilder().orderAsc(NotesDao.Properties.Position).list();
        refreshView();
    }

    public final void refreshView() {
        // On an empty result the adapter is not notified and visibleNotes keeps its old value.
        // Only the visibility of the grid and the image changes.
        if (allNotes == null || allNotes.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);

        } else {
            visibleNotes = allNotes;
            noDataImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The tip appears only with five or more notes, an attached activity, and the "dragTip"
     * preference unset. Only the positive button stores true, so dismissing it any other way lets
     * it show again on the next view creation.
     */
    public void showDragTip() {
        /*
         Show Tips for Drag and Drop
        */
        if (allNotes != null && allNotes.size() > 4 && getActivity() != null && !Preference.getInstance().getBoolean(getActivity(), "dragTip", false)) {

            if (getActivity() != null) {
                new MaterialStyledDialog.Builder(getActivity())
                        .setTitle(getString(R.string.here_is_a_tip))
                        .setDescription(getString(R.string.you_can_drag_and_drop_notes_to_rearrange))
                        .setPositiveText(getString(R.string.ok))
                        .setHeaderColor(R.color.white)
                        .setIcon(R.drawable.drag_drop)
                        .setHeaderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .onPositive((dialog, which) -> {
                            Preference.getInstance().saveBoolean(getActivity(), "dragTip", true);
                        }).show();

            }
        }
    }

    /**
     * Besides the three views, it keeps the bound note's colour string and formatted date. Both
     * are set in onBindViewHolder.
     */
    class NotesViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView imageView;
        public String color, date;

        public NotesViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.note_title);
            contentView = itemView.findViewById(R.id.note_content);
            imageView = itemView.findViewById(R.id.note_image);
        }
    }

    /**
     * Reads allNotes by adapter position, so under a search it shows only the filtered list.
     */
    public class SolventRecyclerViewAdapter extends RecyclerView.Adapter<NotesViewHolder> {
        public ViewGroup parent;

        @NotNull
        @Override
        public NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.solvent_list, null);
            // The parent is kept so that onBindViewHolder can load fonts from its context. It is
            // overwritten on each holder creation.
            this.parent = parent;
            return new NotesViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NotesViewHolder holder, int position) {
            Notes note = allNotes.get(position);

            // The listener captures this note. It sends the note serialized under "note" with
            // request code 146, which onActivityResult handles as an edit.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), SimpleNoteCreation.class);
                intent.putExtra("note", note.toString());
                startActivityForResult(intent, 146);
            });
            holder.titleView.setText(note.getNote());
            // An empty title or content gets zero height, so it takes no space in the card.
            if (holder.titleView.getText().toString().isEmpty())
                holder.titleView.setHeight(0);
            holder.contentView.setText(note.getContent());
            if (holder.contentView.getText().toString().isEmpty())
                holder.contentView.setHeight(0);

            // Text size falls as content length grows: 1–5 chars get 70 thin, 6–9 get 50 light,
            // 10–12 get 36 light, 13–18 get 24 light, 19–23 get 18 regular, and 24 or more get 16
            // regular. For example, "Buy milk" has 8 chars, so it gets 50. Empty content matches
            // no branch.
            if (holder.contentView.getText().toString().length() > 0 && holder.contentView.getText().toString().length() < 6) {
                Typeface notesTypefaceSetOne = null;
                // Resources.getFont(int) exists only from API 26. On older devices the typeface
                // stays null and setTypeface(null) falls back to the default face.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notesTypefaceSetOne = parent.getContext().getResources().getFont(R.font.roboto_slab_thin);
                holder.contentView.setTypeface(notesTypefaceSetOne);
                holder.contentView.setTextSize(70);
            }
            if (holder.contentView.getText().toString().length() >= 6 && holder.contentView.getText().toString().length() < 10) {
                Typeface notesTypefaceSetTwo = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notesTypefaceSetTwo = parent.getContext().getResources().getFont(R.font.roboto_slab_light);
                holder.contentView.setTypeface(notesTypefaceSetTwo);
                holder.contentView.setTextSize(50);
            }
            if (holder.contentView.getText().toString().length() >= 10 && holder.contentView.getText().toString().length() < 13) {
                Typeface notesTypefaceSetThree = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notesTypefaceSetThree = parent.getContext().getResources().getFont(R.font.roboto_slab_light);
                holder.contentView.setTypeface(notesTypefaceSetThree);
                holder.contentView.setTextSize(36);
            }
            if (holder.contentView.getText().toString().length() >= 13 && holder.contentView.getText().toString().length() < 19) {
                Typeface notesTypefaceSetFour = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notesTypefaceSetFour = parent.getContext().getResources().getFont(R.font.roboto_slab_light);
                holder.contentView.setTypeface(notesTypefaceSetFour);
                holder.contentView.setTextSize(24);
            }
            if (holder.contentView.getText().toString().length() >= 19 && holder.contentView.getText().toString().length() < 24) {
                Typeface notesTypefaceSetFive = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notesTypefaceSetFive = parent.getContext().getResources().getFont(R.font.roboto_slab_regular);
                holder.contentView.setTypeface(notesTypefaceSetFive);
                holder.contentView.setTextSize(18);
            }
            if (holder.contentView.getText().toString().length() >= 24) {
                Typeface notesTypefaceSetSix = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notesTypefaceSetSix = parent.getContext().getResources().getFont(R.font.roboto_slab_regular);
                holder.contentView.setTypeface(notesTypefaceSetSix);
                holder.contentView.setTextSize(16);
            }

            // The colour must be a string Color.parseColor accepts, such as "#RRGGBB", or parsing
            // throws IllegalArgumentException. It is painted only behind views that have text.
            if (note.getColor() != null && !TextUtils.isEmpty(note.getColor())) {
                if (!holder.titleView.getText().toString().isEmpty())
                    holder.titleView.setBackgroundColor(Color.parseColor(note.getColor()));
                if (!holder.contentView.getText().toString().isEmpty())
                    holder.contentView.setBackgroundColor(Color.parseColor(note.getColor()));
                holder.color = note.getColor();
            }

            holder.date = DateTimeUtils.formatDate(note.getDate());
        }

        @Override
        public int getItemCount() {
            // Reports zero items while allNotes is still null, before the first load.
            return NotesFragmentNew.getAllNotes(NotesFragmentNew.this) != null ? NotesFragmentNew.getAllNotes(NotesFragmentNew.this).size() : 0;
        }
    }
}
