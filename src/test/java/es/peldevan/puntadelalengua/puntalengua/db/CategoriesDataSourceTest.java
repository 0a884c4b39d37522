/*
 * Runs one pass over the category store on a fresh database: adding, finding by name, deleting by
 * id and clearing. Every call sits between open() and close(), with close() in a finally block.
 */
package es.peldevan.puntadelalengua.puntalengua.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Categories stored and read through the app's store.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesDataSourceTest {

    @Test
    public void addsFindsAndRemovesCategories() {
        CategoriesDataSource categories = new CategoriesDataSource(RuntimeEnvironment.getApplication());
        categories.open();
        try {
            long animales = categories.addCategory("animales");
            // Adding an existing name returns the first row's id instead of a second row.
            assertEquals(animales, categories.addCategory("animales"));
            long colores = categories.addCategory("colores");
            assertNotEquals(animales, colores);
            // Two rows, because the repeated "animales" added none.
            assertEquals(2, categories.getCategories().size());
            assertEquals("colores", categories.getCategory("colores").getCategory());
            assertEquals(colores, categories.getCategory("colores").getId());
            // A name never stored gives null, not an exception.
            assertNull(categories.getCategory("plantas"));

            // Ids come back as long from addCategory, while deleteCategory takes an int.
            categories.deleteCategory((int) animales);
            assertFalse(categories.contains("animales"));
            assertTrue(categories.contains("colores"));

            // clearTable empties the table, after which the list is empty, not null.
            categories.clearTable();
            assertTrue(categories.getCategories().isEmpty());
        } finally {
            categories.close();
        }
    }
}
