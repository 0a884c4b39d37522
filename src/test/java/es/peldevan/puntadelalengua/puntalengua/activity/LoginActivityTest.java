/*
 * Checks, under Robolectric, the activity that the package's launcher intent resolves to. On a
 * first run it must create the audio folder and show the age and sex form. A valid save stores the
 * age, the sex and a saved flag in the activity's private preferences, then opens MainActivity and
 * finishes. A bad age shows a toast and keeps the form, and a saved flag written beforehand skips
 * the form. Each test starts from launch(), so the activity has run its full startup before
 * anything is asserted.
 */
package es.peldevan.puntadelalengua.puntalengua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import es.peldevan.puntadelalengua.puntalengua.PLApp;
import es.peldevan.puntadelalengua.puntalengua.R;
import es.peldevan.puntadelalengua.puntalengua.util.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app started from its manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest, not from a literal, and asSubclass throws
        // ClassCastException if the launcher entry is not LoginActivity or a subclass of it.
        Class<? extends LoginActivity> launched = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(LoginActivity.class);
        // setup() drives create, start and resume, so the form or the redirect that onCreate
        // chooses is in place; passing the launcher intent hands the activity the same intent a
        // real launch would.
        return Robolectric.buildActivity(launched, launcher).setup().get();
    }

    private void assertOpensMain(LoginActivity activity) {
        // The shadow records started intents, and this returns the next one or null if none was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * sexo is the view id of the radio button to click, not a stored value; the age text is set
     * before the save button is clicked.
     */
    private void save(LoginActivity activity, String edad, int sexo) {
        ((EditText) activity.findViewById(R.id.edad)).setText(edad);
        activity.findViewById(sexo).performClick();
        activity.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void firstRunMakesAudioFolderAndShowsForm() throws Exception {
        LoginActivity activity = launch();

        // Passes only if the manifest's application class is PLApp.
        assertTrue(app instanceof PLApp);
        assertTrue(new File(Parameters.PATH_AUDIO).isDirectory());
        assertNotNull(activity.findViewById(R.id.edad));
        assertNotNull(activity.findViewById(R.id.rdbHombre));
        assertNotNull(activity.findViewById(R.id.btn_save));
        // A null here means the first run stayed on the form instead of opening another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savingAgeAndManStoresThemAndOpensMain() throws Exception {
        LoginActivity activity = launch();
        save(activity, "34", R.id.rdbHombre);

        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // The text "34" must be stored as the int 34; the -1 default makes a missing key fail.
        assertEquals(34, prefs.getInt(Parameters.PREF_DATA_EDAD, -1));
        // Man is stored as true, and the false default means only a real write passes.
        assertTrue(prefs.getBoolean(Parameters.PREF_DATA_SEXO, false));
        assertTrue(prefs.getBoolean(Parameters.PREF_DATA_SAVED, false));
        assertOpensMain(activity);
    }

    @Test
    public void choosingWomanAfterManStoresWoman() throws Exception {
        LoginActivity activity = launch();
        activity.findViewById(R.id.rdbHombre).performClick();
        save(activity, "27", R.id.rdbMujer);

        // The true default means only a stored false passes, so the radio selection at save time
        // wins over the earlier click on man.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(Parameters.PREF_DATA_SEXO, true));
    }

    @Test
    public void emptyOrNonNumericAgeShowsToastAndStaysOnForm() throws Exception {
        LoginActivity activity = launch();

        save(activity, "", R.id.rdbHombre);
        // An empty age gives the required-field message, and "treinta" on the next line gives the
        // not-an-integer message.
        assertEquals(activity.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());
        save(activity, "treinta", R.id.rdbHombre);
        assertEquals(activity.getString(R.string.error_field_not_int), ShadowToast.getTextOfLatestToast());

        // An empty map proves neither failed attempt wrote any key, not even a partial one.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToMain() throws Exception {
        // getPreferences names its file after the activity's class name local to the package
        app.getSharedPreferences("activity.LoginActivity", Context.MODE_PRIVATE)
                .edit().putBoolean(Parameters.PREF_DATA_SAVED, true).commit();

        // The saved flag is committed before launch, so onCreate already sees it.
        LoginActivity activity = launch();

        // A null age field shows the form layout was never shown before redirecting.
        assertNull(activity.findViewById(R.id.edad));
        assertOpensMain(activity);
    }
}
