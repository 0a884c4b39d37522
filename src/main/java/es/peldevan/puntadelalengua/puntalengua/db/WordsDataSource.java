package es.peldevan.puntadelalengua.puntalengua.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import es.peldevan.puntadelalengua.puntalengua.model.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para gestionar la tabla de words.
 * Ofrece métodos para obtener las palabras o añadir o borrar palabras.
 */
public class WordsDataSource extends DataSourceAbstract{
	
	/** Nombre de la tabla de palabras */
    private static final String TABLE_NAME = "words";
    
    /** Nombre de la tabla de unión */
    private static final String TABLE_NAME_LINK = "wordscategories";
    
    /** Columnas de la tabla de palabras */
    private static final String[] COLUMNS = {
    	WordsDataSource.COLUMN_ID,
    	WordsDataSource.COLUMN_WORD,
    	WordsDataSource.COLUMN_AUDIO,
    	WordsDataSource.COLUMN_COUNT
    };
    
    /** Columnas de la tabla de unión */
    private static final String[] COLUMNS_LINK = {
    	WordsDataSource.COLUMN_ID,
    	WordsDataSource.COLUMN_ID_WORD,
    	WordsDataSource.COLUMN_ID_CATEGORY
    };
    
    /** Columna con el id de la palabra */
    private static final String COLUMN_ID = "ID";
    
    /** Columna con la palabra */
    private static final String COLUMN_WORD = "WORD";
    
    /** Columna con la ruta del audio */
    private static final String COLUMN_AUDIO = "AUDIO_PATH";
    
    /** Columna con el contador */
    private static final String COLUMN_COUNT = "COUNT";
    
    /** Columna con el id de la palabra en la tabla de unión */
    private static final String COLUMN_ID_WORD = "ID_WORD";
    
    /** Columna con el id de la categoría en la tabla de unión */
    private static final String COLUMN_ID_CATEGORY = "ID_CATEGORY";
    
    /**
     * Constructor.
     * Llama al constructor abstracto.
     * @param context Contexto de la aplicación.
     */
    public WordsDataSource(Context context) {
		// All queries need open() to have been called first, because db is only assigned there.
		super(context);
	}
    
    /* *************************
     * CONSULTAS
     ***************************/
    
    /**
     * Obtiene todas las palabras de WORDS.
     * @return Los objetos Word con las palabras.
     */
    public List<Word> getWords() {
    	// A null filter means no WHERE clause, so every word is returned.
    	return getWords(null);
    }
    
    /**
     * Obtiene todas las palabras de WORDS aplicando un filtro.
     * @param filter Patrón LIKE sobre la palabra. Si es null se obtienen todas.
     * @return Los objetos Word con las palabras.
     */
    public List<Word> getWords(String filter) {
    	/** Condición */
    	String where;
    	String[] whereArgs = null;
    	if(filter != null) {
    		where = COLUMN_WORD + " LIKE ?";
    		// The filter is passed to LIKE unchanged, so callers supply the wildcards. For
    		// example, "ho%" matches words starting with "ho".
    		whereArgs = new String[]{filter};
    	} else {
    		where = filter;
    	}
    	
    	/** Lista para almacenar las palabras */
    	List<Word> wordsList = new ArrayList<Word>();
    		
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, where, whereArgs, null, null, COLUMN_COUNT + " DESC");
    		
    	// Most-used words come first because of the COUNT DESC ordering. An empty result yields an
    	// empty list.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Word newWord = cursorToWord(cursor);
    		wordsList.add(newWord);
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	return wordsList;
    }
    
    /**
     * Obtiene todas las palabras de WORDS pertenecientes a las categorías indicadas.
     * @param idCategories Los id de las categorías.
     * @return Los objetos Word con las palabras.
     */
    public List<Word> getWordsFromCategories(List<Integer> idCategories) {
    	/** Condición */
    	String where = COLUMN_ID_CATEGORY + " IN (";
    	// The ids are numbers written straight into the SQL. For [3, 7] the clause is "ID_CATEGORY
    	// IN (3, 7)".
    	int size = idCategories.size();
    	for(int i = 0; i < size; i++) {
    		where += String.valueOf(idCategories.get(i));
    		if(i != size-1) {
    			where += ", ";
    		}
    	}
    	where += ")";    	
    	
    	/** Lista para almacenar las palabras */
    	List<Word> wordsList = new ArrayList<Word>();
    		
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME_LINK, COLUMNS_LINK, where, null, null, null, null);
    		
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		// A word is added once for each matching link, so the list can repeat a word.
    		int idWord = cursor.getInt(cursor.getColumnIndex(COLUMN_ID_WORD));
    		Word newWord = getWord(idWord);
    		wordsList.add(newWord);
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	return wordsList;
    }
    
    /**
     * Obtiene la palabra si existe en WORDS.
     * @param word La palabra buscada.
     * @return Devuelve el objeto Word con la información obtenida de la tabla.
     * Si no existe devuelve null.
     */
    public Word getWord(String word) {
    	/** Objeto para convertir el cursor a Word */
    	Word wordObj = null;
    	
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_WORD + " = ?", new String[]{String.valueOf(word)}, null, null, null);
    	
    	// Only the first exact match is returned.
    	if(cursor.moveToFirst()) {
    		wordObj = cursorToWord(cursor);
    	}
    	
    	cursor.close();
    	
    	return wordObj;
    }
    
    /**
     * Obtiene una palabra a partir de su id.
     * @param idWord Id de la palabra buscada.
     * @return Devuelve el objeto Word con la información obtenida de la tabla.
     * Si no existe devuelve null.
     */
    public Word getWord(int idWord) {
    	/** Objeto para convertir el cursor a Word */
    	Word wordObj = null;
    	
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_ID + " = " + idWord, null, null, null, null);
    	
    	if(cursor.moveToFirst()) {
    		wordObj = cursorToWord(cursor);
    	}
    	
    	cursor.close();
    	
    	return wordObj;
    }
    
    /**
     * Obtiene la palabra que contiene el fragmento indicado.
     * @param word Fragmento a buscar.
     * @return Devuelve el objeto Word con la información obtenida de la tabla.
     * Si no existe devuelve null.
     */
    public Word getWordWhichContains(String word) {
    	/** Objeto para convertir el cursor a Word */
    	Word wordObj = null;
    	
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_WORD + " LIKE ?", new String[]{"%" + word + "%"}, null, null, null);
    	
    	/* Si existe más de una palabra que contiene el fragmento se obtiene la primera */
    	if(cursor.moveToFirst()) {
    		// No ORDER BY is given, so which match comes first is left to SQLite.
    		wordObj = cursorToWord(cursor);
    	}
    	
    	cursor.close();
    	
    	return wordObj;
    }
    
    /**
     * Obtiene las palabras que contienen el fragmento indicado, ordenadas por contador.
     * @param filter Fragmento a buscar. Si es null se obtienen todas.
     * @return Los objetos Word con las palabras.
     */
    public List<Word> getWordsWhichContains(String filter) {
    	/** Condición */
    	String where;
    	String[] whereArgs = null;
    	if(filter != null) {
    		where = COLUMN_WORD + " LIKE ?";
    		// The fragment is wrapped in % so it matches anywhere: "ol" becomes "%ol%". Any % or _
    		// inside the fragment still acts as a wildcard.
    		whereArgs = new String[]{"%" + filter + "%"};
    	} else {
    		where = filter;
    	}
    	
    	/** Lista para almacenar las palabras */
    	List<Word> wordsList = new ArrayList<Word>();
    		
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, where, whereArgs, null, null, COLUMN_COUNT + " DESC");
    		
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Word newWord = cursorToWord(cursor);
    		wordsList.add(newWord);
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	return wordsList;
    }
    
    /**
     * Si la palabra existe en WORDS incrementa su contador, sino la inserta.
     * @param word Palabra a añadir.
     * @param audioPath Ruta del audio para almacenar en el campo <b>AUDIO_PATH</b> .
     * @param idCategories Ids de las categorías a las que pertenece o debe pertenecer.
     * @return Devuelve el id de la palabra en la tabla o -1 en caso de error.
     */
    public long addWord(String word, String audioPath, List<Integer> idCategories) {
    	/** Id de la palabra en la tabla. El que se devolverá */
    	long id = -1;
    			
    	// An existing word gets its count raised and its audio path merged through
    	// Word.addAudioPath. A new word is inserted with count 1.
    	if(contains(word)) {
    		/* Si la palabra existe incrementa el contador, la actualiza y obtiene su id */
    		Word wordObj = getWord(word);
    		wordObj.addCount();
    		wordObj.addAudioPath(audioPath);
    		
    		/* Actualiza el registro */
    		int result = updateWord(wordObj);
    		// id stays -1 unless exactly one row was updated. The update matches on the WORD text,
    		// so a word stored twice changes two rows.
    		if(result == 1) {
    			id = wordObj.getId();
    		}
    	} else {
    		/* Obtiene los valores */
        	Word wordObj = new Word(word, audioPath, 1);
        	ContentValues values = wordToContentValues(wordObj);
    		
    		/* Inserta el nuevo registro y almacena el nuevo ID */
        	id = db.insert(TABLE_NAME, null, values);
    	}
    	
    	// Links are added for both new and existing words. Pairs already present are skipped, so
    	// repeating a call with the same categories adds no duplicate links.
    	for(Integer idCategory : idCategories) {
    		if(!containsRelationship((int)id, idCategory)) {
    			ContentValues values = new ContentValues();
    			values.put(COLUMN_ID_WORD, id);
    			values.put(COLUMN_ID_CATEGORY, idCategory);
    			db.insert(TABLE_NAME_LINK, null, values);
    		}
    	}
    	
    	return id;
    }
    
    /**
     * Actualiza la palabra en la tabla.
     * @param word Objeto Word con los valores para actualizar los campos.
     * @return Devuelve el número de filas afectadas.
     */
    private int updateWord(Word word) {
    	/* Obtiene los valores */
    	ContentValues values = wordToContentValues(word);
    	
    	/* Actualiza el registro */
    	return db.update(TABLE_NAME, values, COLUMN_WORD + " = ?", new String[]{String.valueOf(word.getWord())});
    }
    
    /**
     * Borra la palabra indicada.
     * @param id Id de la palabra que se quiere eliminar.
     */
    public void deleteWord(int id) {
    	// Its links in wordscategories go with it, so no category lists a word that is gone.
    	db.delete(TABLE_NAME, COLUMN_ID + " = " + id, null);
    	db.delete(TABLE_NAME_LINK, COLUMN_ID_WORD + " = ?", new String[]{String.valueOf(id)});
    }
    
    /**
     * Borra todos los registros.
     */
    public void clearTable() {
    	// The links in wordscategories are emptied too, as every word they point to is gone.
    	db.execSQL("DELETE FROM " + TABLE_NAME);
    	db.execSQL("DELETE FROM " + TABLE_NAME_LINK);
    }
    
    /**
     * Comprueba si existe una palabra determinada.
     * @param word Palabra que se quiere buscar.
     * @return Devuelve true si existe, sino false.
     */
    public boolean contains(String word) {
    	return getWord(word) != null;
    }
    
    /**
     * Comprueba si existe el nexo establecido con mismo idWord e idCategory.
     * @param idWord Id de la palabra.
     * @param idCategory Id de la categoría.
     * @return Devuelve true si existe, sino false.
     */
    public boolean containsRelationship(int idWord, int idCategory) {
    	/** Condición */
    	String where = COLUMN_ID_WORD + " = " + idWord + " AND " + COLUMN_ID_CATEGORY + " = " + idCategory;
    	
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME_LINK, COLUMNS_LINK, where, null, null, null, null);
    	
    	// Only the row count is read. Any count above zero means the pair is already linked.
    	int count = cursor.getCount();
    	
    	cursor.close();
    	
    	return count > 0;
    }
    
    /**
     * Método que pasa un elemento del cursor a un objeto Word.
     * @param cursor El cursor que contiene una palabra.
     * @return El objeto Word obtenido del cursor.
     */
    private Word cursorToWord(Cursor cursor) {
    	/* Obtiene los valores del cursor */
    	int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
    	String word = cursor.getString(cursor.getColumnIndex(COLUMN_WORD));
    	String audioPath = cursor.getString(cursor.getColumnIndex(COLUMN_AUDIO));
    	// Columns are looked up by name, so the order of COLUMNS does not matter here.
    	int count = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
    	
    	/* Crea el objeto Word con los valores obtenidos */
    	Word wordObj = new Word(id, word, audioPath, count);
    	
    	return wordObj;
    }
    
    /**
     * Método que pasa un objeto Word a ContentValues.
     * Esto se utiliza para las consultas.
     * @param word La palabra que se quiere convertir.
     * @return Devuelve un ContentValues con la palabra.
     */
    private ContentValues wordToContentValues(Word word) {
    	ContentValues values = new ContentValues();
    	values.put(COLUMN_WORD, word.getWord());
    	values.put(COLUMN_AUDIO, word.getAudioPath());
        // COUNT is written on every update, so the value raised by addCount is what gets stored.
        values.put(COLUMN_COUNT, word.getCount());
    	
    	return values;
    }
}
