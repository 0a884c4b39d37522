package es.peldevan.puntadelalengua.puntalengua.model;

/**
 * Palabra de la tabla words: el texto, las rutas de sus audios y cuántas veces se ha usado.
 */
public class Word {

	/** Separador de las rutas de audio almacenadas */
	private static final String AUDIO_PATH_SEPARATOR = ";";

	/** Id de la palabra en la tabla */
	private int id;

	/** Texto de la palabra */
	private String word;

	/** Rutas de los audios, separadas por ';' */
	private String audioPath;

	/** Contador de usos */
	private int count;

	/**
	 * Constructor para una palabra aún no almacenada.
	 * @param word Texto de la palabra.
	 * @param audioPath Ruta del audio.
	 * @param count Contador.
	 */
	public Word(String word, String audioPath, int count) {
		this.word = word;
		this.audioPath = audioPath;
		this.count = count;
	}

	/**
	 * Constructor para una palabra leída de la tabla.
	 * @param id Id de la palabra.
	 * @param word Texto de la palabra.
	 * @param audioPath Rutas de los audios.
	 * @param count Contador.
	 */
	public Word(int id, String word, String audioPath, int count) {
		this(word, audioPath, count);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getWord() {
		return word;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Incrementa el contador en uno.
	 */
	public void addCount() {
		count++;
	}

	/**
	 * Añade la ruta de un nuevo audio a las almacenadas.
	 * @param newAudioPath Ruta del nuevo audio. Si es null no cambia nada.
	 */
	public void addAudioPath(String newAudioPath) {
		if(newAudioPath == null) {
			return;
		}
		if(audioPath == null) {
			audioPath = newAudioPath;
		} else {
			audioPath += AUDIO_PATH_SEPARATOR + newAudioPath;
		}
	}
}
