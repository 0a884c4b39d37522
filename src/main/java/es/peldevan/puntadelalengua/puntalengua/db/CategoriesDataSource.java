package es.peldevan.puntadelalengua.puntalengua.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import es.peldevan.puntadelalengua.puntalengua.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para gestionar la tabla de categorías.
 * Ofrece métodos para obtener las categorías o añadir o borrar categorías.
 */
public class CategoriesDataSource extends DataSourceAbstract{
	
	/** Nombre de la tabla de categorías */
    private static final String TABLE_NAME = "categories";
    
    /** Columnas de la tabla de categorías */
    private static final String[] COLUMNS = {
    	CategoriesDataSource.COLUMN_ID,
    	CategoriesDataSource.COLUMN_CATEGORY
    };
    
    /** Columna con el id de la categoría */
    private static final String COLUMN_ID = "ID";
    
    /** Columna con la categoría */
    private static final String COLUMN_CATEGORY = "CATEGORY";
    
    /**
     * Constructor.
     * Llama al constructor abstracto.
     * @param context Contexto de la aplicación.
     */
    public CategoriesDataSource(Context context) {
		// Queries need open() to have been called first, because db is only assigned there.
		super(context);
	}
    
    /* *************************
     * CONSULTAS
     ***************************/
    
    /**
     * Obtiene todas las categorías de CATEGORIES.
     * @return Los objetos Category con las categorías.
     */
    public List<Category> getCategories() {
    	/** Lista para almacenar las categorías */
    	List<Category> categoriesList = new ArrayList<Category>();
    		
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
    		
    	// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
    	// runs and an empty list is returned.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Category newCategory = cursorToCategory(cursor);
    		categoriesList.add(newCategory);
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	return categoriesList;
    }
    
    /**
     * Obtiene los id del listado de categorías que se indiquen en la tabla de categorías.
     * @param categories Las categorías buscadas.
     * @return Lista con los id.
     */
    public List<Integer> getIdCategories(List<String> categories) {
    	// Builds one placeholder per name. For ["a", "b"] the filter is "CATEGORY IN (?, ?)" with
    	// args {"a", "b"}.
    	String filter = COLUMN_CATEGORY + " IN (";
    	int size = categories.size();
    	String[] filterArgs = new String[size];
    	for(int i = 0; i < size; i++) {
    		filter += "?";
    		// String.valueOf turns a null element into the text "null", which is then matched
    		// literally.
    		filterArgs[i] = String.valueOf(categories.get(i));
    		if(i != size-1) {
    			filter += ", ";
    		}
    	}
    	filter += ")";
    	
    	/** Lista para almacenar las Categorías */
    	List<Integer> idCategoriesList = new ArrayList<Integer>();
    	
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, filter, filterArgs, null, null, null);
    		
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Category newCategory = cursorToCategory(cursor);
    		// Only ids are returned. Their order follows the table rather than the input list, and
    		// names not present are simply absent.
    		idCategoriesList.add(newCategory.getId());
    		cursor.moveToNext();
    	}
    	
    	cursor.close();
    	
    	return idCategoriesList;
    }
    
    /**
     * Obtiene la categoría si se encuentra en la tabla.
     * @param category La categoría buscada.
     * @return Devuelve el objeto Category con la información obtenida de la tabla.
     * Si no existe devuelve null.
     */
    public Category getCategory(String category) {
    	/** Objeto para convertir el cursor a Category */
    	Category categoryObj = null;
    	
    	/** Consulta */
    	Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_CATEGORY + " = ?", new String[]{String.valueOf(category)}, null, null, null);
    	
    	// Only the first matching row is used if a name appears more than once.
    	if(cursor.moveToFirst()) {
    		categoryObj = cursorToCategory(cursor);
    	}
    	
    	cursor.close();
    	
    	return categoryObj;
    }
    
    
    /**
     * Si la categoría ya existe en la tabla obtiene su id, sino la inserta.
     * @param category Categoría a añadir.
     * @return Devuelve el id de la categoría en la tabla o -1 en caso de error.
     */
    public long addCategory(String category) {
    	/** Id de la categoría en la tabla. El que se devolverá */
    	long id;
    	
    	// Looking up before inserting keeps names unique only while every insert goes through this
    	// method. An existing category is queried twice: once here and once in getCategory.
    	if(contains(category)) {
    		/* Si la categoría existe obtiene su id */
    		Category categoryObj = getCategory(category);
    		// The stored int id is widened to long to match the insert result.
    		id = categoryObj.getId();
    	} else {
    		/* Obtiene los valores */
        	Category categoryObj = new Category(category);
        	ContentValues values = categoryToContentValues(categoryObj);
    		
    		/* Inserta el nuevo registro y almacena el nuevo ID */
        	id = db.insert(TABLE_NAME, null, values);
    	}
    	
    	// Returns -1 only when db.insert fails.
    	return id;
    }
    
    /**
     * Actualiza la categoría de la tabla.
     * @param category Valores para actualizar los campos.
     * @return Devuelve el número de filas afectadas.
     */
    @SuppressWarnings("unused")
	private int updateCategory(Category category) {
    	/* Obtiene los valores */
    	ContentValues values = categoryToContentValues(category);
    	
    	/* Actualiza el registro */
    	return db.update(TABLE_NAME, values, COLUMN_CATEGORY + " = ?", new String[]{String.valueOf(category.getCategory())});
    }
    
    /**
     * Borra la categoría con el id indicado.
     * @param id Id de la categoría que se quiere eliminar.
     */
    public void deleteCategory(int id) {
    	// The id is an int concatenated into the clause. Links in wordscategories that use this id
    	// are not removed.
    	db.delete(TABLE_NAME, COLUMN_ID + " = " + id, null);
    }
    
    /**
     * Borra todos los registros.
     */
    public void clearTable() {
    	// Only categories are emptied; rows in wordscategories stay as they are.
    	db.execSQL("DELETE FROM " + TABLE_NAME);
    }
    
    /**
     * Comprueba si existe una categoría en la tabla.
     * @param category Categoría que se quiere buscar.
     * @return Devuelve true si existe, sino false.
     */
    public boolean contains(String category) {
    	return getCategory(category) != null;
    }
    
    /**
     * Método que pasa un elemento del cursor a un objeto Category.
     * @param cursor El cursor que contiene una categoría.
     * @return El objeto Category obtenido del cursor.
     */
    private Category cursorToCategory(Cursor cursor) {
    	/* Obtiene los valores del cursor */
    	int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
    	// Columns are looked up by name, so the order of COLUMNS does not matter here.
    	String category = cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY));
    	
    	/* Crea el objeto Category con los valores obtenidos */
    	Category categoryObj = new Category(id, category);
    	
    	return categoryObj;
    }
    
    /**
     * Método que pasa un objeto Category a ContentValues.
     * Esto se utiliza para las consultas.
     * @param category La categoría que se quiere convertir.
     * @return Devuelve un ContentValues con la categoría.
     */
    private ContentValues categoryToContentValues(Category category) {
    	ContentValues values = new ContentValues();
    	// Only the name is written. SQLite assigns ID because it is the INTEGER PRIMARY KEY.
    	values.put(COLUMN_CATEGORY, category.getCategory());
    	
    	return values;
    }
}
