/*
 * Shows the about screen and styles its text views with typefaces that AirApplication loaded at
 * startup, so those static fields must already be filled when this activity is created.
 */
package com.braretix.airtracker.minipro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tx=findViewById(R.id.txAir);
        tx.setTypeface(AirApplication.TheSansLP8ExBld);

        TextView tx1=findViewById(R.id.txTracker);
        tx1.setTypeface(AirApplication.TheSansLP3Lig);

        TextView tx2=findViewById(R.id.txMini);
        tx2.setTypeface(AirApplication.TheSansLP6SeBldIT);
        tx2.setTypeface(AirApplication.TheSansLP7Bld);

        TextView tx3=findViewById(R.id.LP7Bld2);
        tx3.setTypeface(AirApplication.TheSansLP7Bld);

        TextView tx4=findViewById(R.id.LP7Bld3);
        tx4.setTypeface(AirApplication.TheSansLP7Bld);

        TextView tx5=findViewById(R.id.LP7Bld4);
        tx5.setTypeface(AirApplication.TheSansLP7Bld);

        // setTypeface replaces the view's typeface on each call, so only the last call decides how
        // a view is drawn: tx5 ends with TheSansLP5Plain and tx2 ends with TheSansLP7Bld.
        tx5.setTypeface(AirApplication.TheSansLP8ExBld);

        tx5.setTypeface(AirApplication.TheSansLP8ExBld);

        tx5.setTypeface(AirApplication.TheSansLP3Lig);

        tx5.setTypeface(AirApplication.TheSansLP3Lig);

        tx5.setTypeface(AirApplication.TheSansLP6SeBldIT);

        tx5.setTypeface(AirApplication.TheSansLP6SeBldIT);

        tx5.setTypeface(AirApplication.TheSansLP5Plain);

        tx5.setTypeface(AirApplication.TheSansLP5Plain);

        TextView tx6=findViewById(R.id.LP5Plain3);
        // tx6 gets TheSansLP5Plain on all three calls.
        tx6.setTypeface(AirApplication.TheSansLP5Plain);

        tx6.setTypeface(AirApplication.TheSansLP5Plain);

        tx6.setTypeface(AirApplication.TheSansLP5Plain);
    }
}
