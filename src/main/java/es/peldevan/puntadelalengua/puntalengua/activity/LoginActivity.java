/*
 * Acts as a gate before MainActivity. It makes sure the audio folder exists, then reads a saved
 * flag from this activity's private preferences. When the flag is set it goes straight to
 * MainActivity; otherwise it shows a form asking for age and sex. Saving checks the age, stores
 * both values with the flag and then forwards, so the form appears only until the first successful
 * save.
 */
package es.peldevan.puntadelalengua.puntalengua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import es.peldevan.puntadelalengua.puntalengua.R;
import es.peldevan.puntadelalengua.puntalengua.util.Parameters;

import java.io.File;

public class LoginActivity extends Activity {

    private static final String TAG = "LOGIN_ACTIVITY";

    // UI references.
    private EditText mEdadView;
    private RadioButton mRdbHombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Create audio folder to save translations*/
        boolean created = new File(Parameters.PATH_AUDIO).mkdirs();
        // mkdirs returns false both when the folder already exists and when it cannot be made, so
        // false is normal on every launch after the first.
        Log.d(TAG, "AudioFolder ("+Parameters.PATH_AUDIO+") created: " + created);

        //Check if data are saved already
        SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        boolean dataSaved = sharedPref.getBoolean(Parameters.PREF_DATA_SAVED, false);

        // This path sets no layout, because openApplication finishes the activity right away.
        if(dataSaved) {
            openApplication();
        }
        else {
            setContentView(R.layout.activity_login);

            // Set up the login form.
            mEdadView = findViewById(R.id.edad);
            mRdbHombre = findViewById(R.id.rdbHombre);

            Button mSaveButton = findViewById(R.id.btn_save);
            mSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptLogin();
                }
            });
        }
    }

    /**
     * Guarda después de validar lo datos.
     */
    public void attemptLogin() {


        // Empty text shows the required-field message and saves nothing.
        String edadStr = mEdadView.getText().toString();

        // Check for a empty age.
        if (TextUtils.isEmpty(edadStr)) {
            Toast.makeText(this, getString(R.string.error_field_required), Toast.LENGTH_LONG).show();
        } else{
            try{
                // A parse failure goes to the catch: "25" gives 25, but "2.5", "abc" or a value
                // beyond int range throws, shows the not-a-number message and saves nothing.
                int edad = Integer.parseInt(mEdadView.getText().toString());
                boolean isHombre;
                if(mRdbHombre.isChecked()){
                    isHombre = true;
                }
                else{
                    isHombre = false;
                }

                //Save data
                SharedPreferences sharedPref = this.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(Parameters.PREF_DATA_EDAD, edad);
                editor.putBoolean(Parameters.PREF_DATA_SEXO, isHombre);
                // The flag is stored with the data, so the next launch skips the form; commit
                // writes before the activity leaves.
                editor.putBoolean(Parameters.PREF_DATA_SAVED, true);
                editor.commit();

                openApplication();
            } catch(Exception e) {
                Toast.makeText(this, getString(R.string.error_field_not_int), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inicia una nueva actividad
     */
    public void openApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return to the form.
        finish();
    }
}
