package es.peldevan.puntadelalengua.puntalengua;

import android.app.Application;

/**
 * <p>
 * Main application class
 * </p>
 *
 */
public class PLApp extends Application {

    /**
     * Initializes the application
     */
    @Override
    public void onCreate() {
        // Only delegates to the platform; no app-wide setup is done here.
        super.onCreate();
    }
}
