package es.peldevan.puntadelalengua.puntalengua.activity;

import android.app.Activity;

/**
 * Pantalla principal, abierta por LoginActivity una vez guardados los datos del usuario.
 */
public class MainActivity extends Activity {
}
