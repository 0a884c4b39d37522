package es.peldevan.puntadelalengua.puntalengua.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.Semaphore;

/**
 * Clase base para heredar los métodos de apertura y cierre de BD.
 */
public class DataSourceAbstract {
    private static final String TAG = "DATA_SOURCE_ABSTRACT";
	
	/**
	 * Semáforo que controla el acceso a la BD.
	 * The semaphore is static with one permit. Across every data source, only one open() can hold
	 * the database until close() is called.
	 */
	private static final Semaphore mutex = new Semaphore(1, true);
	
	/** Objeto que gestiona la BD */
	protected AdminSQLiteOpenHelper dbHelper;
	
	/** Objeto de la BD */
	protected SQLiteDatabase db;
	
	
	/**
     * Constructor.
     * Instancia el AdminSQLiteOpenHelper.
     * @param context Contexto.
     */
    public DataSourceAbstract(Context context) {
		this.dbHelper = new AdminSQLiteOpenHelper(context);
	}
    
	/**
	 * Abre el semáforo y obtiene acceso a la BD.
	 */
	public void open() {
		try {
			// Blocks until another holder calls close(). The fair flag serves waiting threads in
			// arrival order.
			mutex.acquire();
            Log.d(TAG, "Semaphore red");
			db = dbHelper.getWritableDatabase();
		} catch (InterruptedException e) {
			Log.e(TAG, "InterruptedException: " + e.getMessage());
		} catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            mutex.release();
            throw e;
        }
	}
	
	/**
	 * Cierra el acceso a la BD y libera el semáforo.
	 */
	public void close() {
        Log.d(TAG, "Semaphore green");
		// Each open() must be paired with exactly one close(); otherwise later open() calls wait
		// forever.
		mutex.release();
		dbHelper.close();
	}
}
