/*
 * Tests the word store through the shared words field. Each test expects an empty store when it
 * starts and opens and closes it around its calls. Adding a word again must reuse its id and add
 * one to its count. It must also append the new audio path after ';' and add only the category
 * links not already there. Reads are ordered by use count, highest first, and deleting a word or
 * clearing the table must also remove its category links.
 */
package es.peldevan.puntadelalengua.puntalengua.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.peldevan.puntadelalengua.puntalengua.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Words stored and read through the app's store.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsDataSourceTest {

    private final WordsDataSource words = new WordsDataSource(RuntimeEnvironment.getApplication());

    /**
     * Passing NONE adds no category links.
     */
    private static final List<Integer> NONE = Collections.emptyList();

    private static List<String> texts(List<Word> list) {
        List<String> texts = new ArrayList<String>();
        for (Word word : list) {
            texts.add(word.getWord());
        }
        return texts;
    }

    @Test
    public void addingAWordAgainCountsItMergesAudioAndLinksOnce() {
        words.open();
        try {
            // Category ids 1 and 2 are used as bare numbers; no category rows are created, so
            // links are stored by id alone.
            long id = words.addWord("hola", "a.3gp", Arrays.asList(1, 2));
            assertEquals(1, words.getWord("hola").getCount());

            // Category 2 is shared with the first call, and one result for it later shows the link
            // was not duplicated.
            assertEquals(id, words.addWord("hola", "b.3gp", Arrays.asList(2, 3)));
            Word hola = words.getWord("hola");
            assertEquals(2, hola.getCount());
            assertEquals("a.3gp;b.3gp", hola.getAudioPath());
            assertTrue(words.containsRelationship((int) id, 1));
            assertTrue(words.containsRelationship((int) id, 3));
            assertEquals(1, words.getWordsFromCategories(Arrays.asList(2)).size());
        } finally {
            words.close();
        }
    }

    @Test
    public void aMissingAudioPathIsTakenFromTheNextAndNullChangesNothing() {
        words.open();
        try {
            // A null path leaves the stored path null; the later "c.3gp" is then taken as is, with
            // no leading ';', and the final null changes nothing.
            words.addWord("adios", null, NONE);
            assertNull(words.getWord("adios").getAudioPath());
            words.addWord("adios", "c.3gp", NONE);
            words.addWord("adios", null, NONE);
            assertEquals("c.3gp", words.getWord("adios").getAudioPath());
        } finally {
            words.close();
        }
    }

    @Test
    public void findsWordsMostUsedFirst() {
        CategoriesDataSource categories = new CategoriesDataSource(RuntimeEnvironment.getApplication());
        categories.open();
        int animales;
        int casas;
        List<Integer> idAnimales;
        try {
            animales = (int) categories.addCategory("animales");
            casas = (int) categories.addCategory("casas");
            idAnimales = categories.getIdCategories(Arrays.asList("animales", "plantas"));
        } finally {
            categories.close();
        }
        // "plantas" was never added, so only the id for "animales" comes back.
        assertEquals(Arrays.asList(animales), idAnimales);

        words.open();
        try {
            words.addWord("cosa", null, NONE);
            words.addWord("perro", null, Arrays.asList(animales));
            words.addWord("perro", null, NONE);
            // After three adds, casa has count 3, perro 2 and cosa 1, which fixes the order casa,
            // perro, cosa.
            for (int i = 0; i < 3; i++) {
                words.addWord("casa", null, Arrays.asList(casas));
            }

            assertEquals(Arrays.asList("casa", "perro", "cosa"), texts(words.getWords()));
            // "c%" is a LIKE prefix pattern, so it matches casa and cosa, still in count order.
            assertEquals(Arrays.asList("casa", "cosa"), texts(words.getWords("c%")));
            // Only perro and cosa contain "o"; casa does not.
            assertEquals(Arrays.asList("perro", "cosa"), texts(words.getWordsWhichContains("o")));
            assertEquals("perro", words.getWordWhichContains("err").getWord());
            // With no match, the single-word lookup gives null.
            assertNull(words.getWordWhichContains("gato"));
            int idCosa = words.getWord("cosa").getId();
            assertEquals("cosa", words.getWord(idCosa).getWord());
            assertTrue(words.contains("casa"));
            // contains matches the whole word, so "cas" is false even though "casa" is stored.
            assertFalse(words.contains("cas"));
            assertEquals(Arrays.asList("perro"), texts(words.getWordsFromCategories(idAnimales)));
        } finally {
            words.close();
        }
    }

    @Test
    public void removesWordsAndTheirTable() {
        words.open();
        try {
            // perro is linked only to 7 and gato only to 8, so each link can be checked
            // separately.
            int perro = (int) words.addWord("perro", null, Arrays.asList(7));
            words.addWord("gato", null, Arrays.asList(8));
            assertTrue(words.containsRelationship(perro, 7));
            assertFalse(words.containsRelationship(perro, 8));

            // Deleting perro removes its row and its link, so category 7 then finds nothing.
            words.deleteWord(perro);
            assertNull(words.getWord(perro));
            assertEquals(Arrays.asList("gato"), texts(words.getWords()));
            assertTrue(words.getWordsFromCategories(Arrays.asList(7)).isEmpty());

            // After clearTable, category 8 finds nothing either, though gato's link was never
            // deleted on its own.
            words.clearTable();
            assertTrue(words.getWords().isEmpty());
            assertTrue(words.getWordsFromCategories(Arrays.asList(8)).isEmpty());
        } finally {
            words.close();
        }
    }
}
