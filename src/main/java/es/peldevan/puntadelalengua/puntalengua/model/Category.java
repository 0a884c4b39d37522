package es.peldevan.puntadelalengua.puntalengua.model;

/**
 * Categoría de la tabla categories.
 */
public class Category {

	/** Id de la categoría en la tabla */
	private int id;

	/** Nombre de la categoría */
	private String category;

	/**
	 * Constructor para una categoría aún no almacenada.
	 * @param category Nombre de la categoría.
	 */
	public Category(String category) {
		this.category = category;
	}

	/**
	 * Constructor para una categoría leída de la tabla.
	 * @param id Id de la categoría.
	 * @param category Nombre de la categoría.
	 */
	public Category(int id, String category) {
		this.id = id;
		this.category = category;
	}

	public int getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}
}
