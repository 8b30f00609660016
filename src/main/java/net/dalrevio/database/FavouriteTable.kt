/*
 * Keeps favourite wallpapers in a single SQLite table whose primary key is the id, the image URL,
 * so each wallpaper is stored at most once. insert, getById and delete open the database as they
 * need it through SQLiteOpenHelper. Instances come only from getRepo, which passes the application
 * context.
 */
package net.dalrevio.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import net.dalrevio.model.ModelWallpaper

/**
 * The favourite wallpapers, keyed by id.
 */
class FavouriteTable private constructor(context: Context) :
    SQLiteOpenHelper(context, "favourite.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // category_name is NOT NULL, so a saved row always rebuilds into a full ModelWallpaper.
        db.execSQL("CREATE TABLE favourite (id TEXT PRIMARY KEY, category_name TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Throws SQLException when the id is already saved. */
    fun insert(model: ModelWallpaper) {
        val values = ContentValues()
        values.put("id", model.id)
        values.put("category_name", model.category_name)
        writableDatabase.insertOrThrow("favourite", null, values)
    }

    /** Throws NoSuchElementException when the id is not saved. */
    fun <T> getById(id: String): ModelWallpaper {
        // The id is passed as a bound argument rather than pasted into the SQL. use closes the
        // cursor on both the return and the throw.
        readableDatabase.rawQuery("SELECT id, category_name FROM favourite WHERE id = ?", arrayOf(id)).use {
            if (!it.moveToFirst()) throw NoSuchElementException(id)
            return ModelWallpaper(it.getString(0), it.getString(1))
        }
    }

    fun <T> delete(id: String) {
        // Deleting an id that is not stored changes zero rows and throws nothing.
        writableDatabase.delete("favourite", "id = ?", arrayOf(id))
    }

    companion object {
        /**
         * Each call builds a new helper. The application context keeps that helper from holding on
         * to an activity.
         */
        fun getRepo(context: Context): FavouriteTable = FavouriteTable(context.applicationContext)
    }
}
