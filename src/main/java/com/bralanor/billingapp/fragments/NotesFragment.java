/*
 * Lists stored notes in a RecyclerView and offers a search action in the options menu that narrows
 * the list to notes containing the query text. Listener objects built with this fragment are
 * attached to the search view, its close action, the add button and each row. The static helpers
 * setQuery, reload and getSearchView expose the query, the list reload and the search view to code
 * outside the fragment. onResume installs the list's layout and shows every note.
 */
package com.bralanor.billingapp.fragments;

import android.os.Bundle;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralanor.billingapp.AppController;
import com.bralanor.billingapp.R;
import com.bralanor.billingapp.models.Notes;
import com.bralanor.billingapp.models.NotesDao;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.FabClickListener;
import unnamed.SearchQueryListener;
import unnamed.NotesSearchCloseListener;
import unnamed.NoteClickListener;

public class NotesFragment extends Fragment {


    public View emptyView;
    public RecyclerView notesList;

    /**
     * Placed between % wildcards in a SQL LIKE filter. A null value is joined as the text "null".
     */
    public String query;
    public SearchView searchView;

    public List<Notes> notes;

    /**
     * Returns the value it stores, so a caller can set and use the query in one expression.
     */
    public static String setQuery(NotesFragment fragment, String query) {
        fragment.query = query;
        return query;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment is never offered onCreateOptionsMenu, and the search
        // action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notes, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search listeners are attached only when the inflated menu contains the search item.
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchQueryListener(this, searchItem));
            searchView.setOnCloseListener(new NotesSearchCloseListener(this));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the credit/debit layout and hides its tsType view, which this screen does not
        // use.
        View rootView = inflater.inflate(R.layout.fragment_credit_debit, null);

        // This is a static, process-wide switch that lets vector drawables load from resources on
        // older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        final View addFab = rootView.findViewById(R.id.fab);
        addFab.setOnClickListener(new FabClickListener(this));

        notesList = rootView.findViewById(R.id.rvGeneral);
        rootView.findViewById(R.id.tsType).setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.ivNoData);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh layout manager and item animator are installed on every resume, before the notes
        // are loaded.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        notesList.setLayoutManager(layoutManager);
        notesList.setItemAnimator(new DefaultItemAnimator());
        // Always loads the unfiltered list, so a search that was active before the pause is not
        // applied again.
        loadNotes(false);
    }

    public static void reload(NotesFragment fragment, boolean isSearch) {
        fragment.loadNotes(isSearch);
    }

    public static SearchView getSearchView(NotesFragment fragment) {
        return fragment.searchView;
    }


    /**
     * In search mode, notes whose text contains the query are kept. For example, the query "milk"
     * becomes the pattern "%milk%", and SQLite's LIKE matches it case-insensitively for ASCII
     * letters. Otherwise every note is loaded. getActivity() must be non-null, so this must run
     * only while the fragment is attached.
     */
    public final void loadNotes(boolean isSearch) {

        if (isSearch) {
            notes = ((AppController) getActivity().getApplication()).getDaoSession().getNotesDao().queryBuilder().where(NotesDao.Properties.Note.like("%" + query + "%")).list();
        } else {
            notes = ((AppController) getActivity().getApplication()).getDaoSession().getNotesDao().loadAll();
        }
        if (notes != null && !notes.isEmpty()) {

            emptyView.setVisibility(View.GONE);
            notesList.setVisibility(View.VISIBLE);

            // A new adapter is created on each load, wrapping the list just queried.
            RecyclerView.Adapter adapter = new NotesAdapter(notes);

            notesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {

            notesList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds its own reference to the list it was given, which shadows the fragment's notes field.
     * Later reloads do not change an adapter that already exists.
     */
    public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

        public List<Notes> notes;

        public NotesAdapter(List<Notes> notes) {
            this.notes = notes;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Notes note = notes.get(position);

            holder.noteText.setText(note.getNote());

            // Formats the note's time in milliseconds, which SimpleDateFormat.format accepts as a
            // Number. Locale.US keeps English month abbreviations whatever the device language.
            final String dateString = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(note.getDate().getTime());
            holder.dateText.setText(dateString);


            // The row listener is given both the adapter and the holder, so it can resolve which
            // note was tapped.
            holder.itemView.setOnClickListener(new NoteClickListener(this, holder));

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notes, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // No null check is needed, because loadNotes creates this adapter only from a
            // non-null, non-empty list.
            return notes.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView noteText, dateText;

            public MyViewHolder(View itemView) {
                super(itemView);
                noteText = itemView.findViewById(R.id.tvNote);
                dateText = itemView.findViewById(R.id.tvDate);
            }
        }
    }
}
