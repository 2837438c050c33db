/*
 * Mutable record for one row of the notes table that can also round-trip as JSON through Gson:
 * toString serialises the fields and fromString builds a new instance from such text.
 */
package com.bralanor.billingapp.models;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Date;

public class Notes {
    /**
     * Primary key; stays null until NotesDao stores the new row id after insert.
     */
    public Long noteId;
    public Date date, dateUpdated;
    public String content;
    public String note;
    public String color;
    public Integer position;

    /**
     * Argument order follows the table's column order, with noteId last, which NotesDao.readEntity
     * depends on; it differs from the field declaration order.
     */
    public Notes(String content, String color, String note, Date date, Integer position, Date dateUpdated, Long noteId) {
        this.content = content;
        this.color = color;
        this.note = note;
        this.date = date;
        this.position = position;
        this.dateUpdated = dateUpdated;
        this.noteId = noteId;
    }

    public Notes() {
    }

    /**
     * Gson fills fields by their Java names, so keys absent from the JSON leave those fields null;
     * malformed JSON makes Gson throw a JsonSyntaxException.
     */
    public static Notes fromString(String json) {
        return new Gson().fromJson(json, Notes.class);
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public Date getDateUpdated() {
        return dateUpdated;
    }

    public String getNote() {
        return note;
    }

    public Long getNoteId() {
        return noteId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNoteId(Long noteId) {
        this.noteId = noteId;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
