package es.peldevan.puntadelalengua.puntalengua.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Clase para crear la base de datos si no existe o recargarla si se cambia de versión.
 */
public class AdminSQLiteOpenHelper extends SQLiteOpenHelper {

    /** Nombre de la base de datos */
    private static final String DATABASE_NAME = "puntalengua";
    
    /** Versión de la base de datos */
    private static final int DATABASE_VERSION = 2;
    
    /**
     * Comprueba la versión de la base de datos.
     * @param context Contexto.
     */
    public AdminSQLiteOpenHelper(Context context) {
        // Raising DATABASE_VERSION makes existing installs run onUpgrade the next time the
        // database is opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnte, int versionNue) {
        // Every upgrade drops and recreates all tables, so stored words, categories and links are
        // lost. Both version numbers are ignored.
        deleteTables(db);
        createTables(db);
    }
    
    /**
     * Crea las tablas e introduce los datos iniciales si es necesario.
     * @param db Base de datos.
     */
    private void createTables(SQLiteDatabase db) {
        String queryCreateWords = "CREATE TABLE words " +
        		"(" +
        		"ID INTEGER PRIMARY KEY, " +
        		"WORD TEXT, " +
        		"AUDIO_PATH TEXT, " +
        		"COUNT INTEGER" +
        		")";
        // No foreign keys are declared. ID_WORD and ID_CATEGORY in wordscategories refer to other
        // tables by convention only.
        db.execSQL(queryCreateWords);
        
        String queryCreateCategories = "CREATE TABLE categories " +
        		"(" +
        		"ID INTEGER PRIMARY KEY, " +
        		"CATEGORY TEXT" +
        		")";
        db.execSQL(queryCreateCategories);
        
        String queryCreateLink = "CREATE TABLE wordscategories " +
        		"(" +
        		"ID INTEGER PRIMARY KEY, " +
        		"ID_WORD INTEGER, " +
        		"ID_CATEGORY INTEGER" +
        		")";
        db.execSQL(queryCreateLink);
        
        // insertData adds nothing, so a new database starts with empty tables.
        insertData(db);
    }
    
    /**
     * Borra las tablas si existen.
     * @param db Base de datos.
     */
    private void deleteTables(SQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing when a table was never created.
        String queryDropWords = "DROP TABLE IF EXISTS words";
        db.execSQL(queryDropWords);
        
        String queryDropCategories = "DROP TABLE IF EXISTS categories";
        db.execSQL(queryDropCategories);
        
        String queryDropLink = "DROP TABLE IF EXISTS wordscategories";
        db.execSQL(queryDropLink);
    }
    
    /**
     * Punto para insertar los datos iniciales en las tablas; actualmente no inserta nada.
     * @param db Base de datos.
     */
	private void insertData(SQLiteDatabase db) {
    }
}
