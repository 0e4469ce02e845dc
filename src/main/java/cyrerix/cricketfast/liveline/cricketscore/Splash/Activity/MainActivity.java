/*
 * Shows the activity_main layout, whose start button opens Second_Main_Activity on each tap; this
 * screen stays underneath it in the back stack.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cyrerix.cricketfast.liveline.cricketscore.R;

/**
 * The screen the splash and Second_Main_Activity's back open: its start button opens
 * Second_Main_Activity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because plain this inside the listener is the
                // listener, not a Context.
                startActivity(new Intent(MainActivity.this, Second_Main_Activity.class));
            }
        });
    }
}
