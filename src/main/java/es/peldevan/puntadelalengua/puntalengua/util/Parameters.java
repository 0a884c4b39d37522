package es.peldevan.puntadelalengua.puntalengua.util;

import android.os.Environment;

import java.io.File;

/**
 * Clase que contiene los parametros usados en la aplicacion.
 */
public class Parameters {

	/** Preferencia audio path. */
	public static final String PREF_AUDIO_PATH = "audio_path";

	/** Preferencia words. */
	public static final String PREF_WORDS = "words";

	/** Preferencia si hay o no datos del usuario. */
	public static final String PREF_DATA_SAVED = "data_saved";

	/** Preferencia sexo del usuario. */
	public static final String PREF_DATA_SEXO = "data_sexo";

	/** Preferencia edad del usuario. */
	public static final String PREF_DATA_EDAD = "data_edad";

	/** Código de retorno de grabar palabra. */
	public static final int REQ_CODE_SAVE_WORD = 1234;

	/** Código de retorno de grabar categorías. */
	public static final int REQ_CODE_SAVE_CATEGORIES = 1235;

	/** Código de retorno de búsqueda. */
	public static final int REQ_CODE_SEARCH_WORD = 1236;

	/** Código de retorno de búsqueda por categoría. */
	public static final int REQ_CODE_SEARCH_CATEGORY = 1237;

	/** Código de retorno de búsqueda por contener. */
	public static final int REQ_CODE_SEARCH_CONTAINS = 1238;

	/** Ruta base en el almacenamiento externo. */
	private static final String PATH_BASE = new File(
			Environment.getExternalStorageDirectory(), "PuntaLengua")
			.getAbsolutePath();

	/** Ruta para los audios. */
	public static final String PATH_AUDIO = PATH_BASE + "/audio";
}
