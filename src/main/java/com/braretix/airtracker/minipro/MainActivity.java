/*
 * Shows the start screen with its styled title texts and opens the live device list when the enter
 * button is pressed.
 */
package com.braretix.airtracker.minipro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tx = findViewById(R.id.txAir);

        tx.setTypeface(AirApplication.TheSansLP8ExBld);

        TextView tx1 = findViewById(R.id.txTracker);

        tx1.setTypeface(AirApplication.TheSansLP3Lig);

        TextView tx2 = findViewById(R.id.txMini);

        tx2.setTypeface(AirApplication.TheSansLP6SeBldIT);

        TextView tx3 = findViewById(R.id.txCorporation);

        tx3.setTypeface(AirApplication.TheSansLP7Bld);
    }

    /**
     * It is public and takes a single View argument, the form a layout onClick attribute needs. It
     * starts ShowInfoActivity on top of this screen.
     */
    public void enterbutton_click(View view) {
        Intent intent = new Intent(this, ShowInfoActivity.class);
        startActivity(intent);
    }
}
