/*
 * Shows a live list of sensors that send readings over UDP. onCreate seeds the list with one
 * placeholder, binds it to the adapter and starts a UDPReceiveServer thread. That thread posts
 * each datagram's text through the static exHandler, which splits it into an AirDetector and
 * passes it to addDeviceInfo; that method updates the shared list and redraws it. onDestroy stops
 * the thread by closing its socket.
 */
package com.braretix.airtracker.minipro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowInfoActivity extends Activity {
    AirDetectorAdapter airDetectorAdapter;
    private List<AirDetector> listDevice;
    private UDPReceiveServer udpReceiveServer;
    private static final String TAG = ShowInfoActivity.class.getSimpleName();
    private ListView listviewDevice;

    public static Handler exHandler;
    private void displayData(String data) {
        if (data.contains(",")) {
            data = data.substring(0, data.indexOf("\r\n"));
            String[] values = data.split(",");
            if (values.length==3) {
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_info);

        TextView tx=findViewById(R.id.txAir);
        tx.setTypeface(AirApplication.TheSansLP8ExBld);

        TextView tx1=findViewById(R.id.txTracker);
        tx1.setTypeface(AirApplication.TheSansLP3Lig);

        TextView tx2=findViewById(R.id.txMini);
        tx2.setTypeface(AirApplication.TheSansLP6SeBldIT);

        TextView tx3=findViewById(R.id.txCorporation);
        tx3.setTypeface(AirApplication.TheSansLP7Bld);

        listviewDevice=findViewById(R.id.listviewDevice);

        // The list always starts with one placeholder row, so it is never empty and the
        // single-entry branch of addDeviceInfo handles the first real device.
        listDevice = getLists();
        airDetectorAdapter=new AirDetectorAdapter(this, listDevice);
        listviewDevice.setAdapter(airDetectorAdapter);

        try {
            udpReceiveServer = new UDPReceiveServer();
            udpReceiveServer.start();
        } catch(IOException e) {
            e.printStackTrace();
            Toast.makeText(ShowInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        exHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // message: mac,?,name,temp,humi,pm25,ip
                String data = (String)msg.obj;
                String[] values = data.split(",");
                // Seven fields are the six the sensor sends plus the sender address that
                // UDPReceiveServer appends; any other count is dropped without notice.
                if (values.length==7) {
                    AirDetector airDetector = new AirDetector(values[2], values[6],
                            values[0], values[5], values[3], values[4]);
                    addDeviceInfo(airDetector);
                }
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: intent=" + intent + ", activity=" + this + ", taskId=" + getTaskId() );
    }

    private List<AirDetector> getLists() {
        List<AirDetector> lists=new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            AirDetector device=new AirDetector("No Device Found", "0.0.0.0",
                    "N/A", "N/A", "N/A", "N/A");
            lists.add(device);
        }
        return lists;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Setting the stop flag alone cannot wake a thread blocked in receive. Closing the socket
        // makes that receive throw, which ends the run loop.
        if (udpReceiveServer != null) {
            udpReceiveServer.setStopState();
            try {
                udpReceiveServer.CloseSocket();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    public void aboutbutton_click(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Entries are keyed by the MAC field: a matching entry is replaced in place, and otherwise the
     * reading is appended. For example, starting from the placeholder, a packet from A replaces
     * it, one from B is appended, and a second one from A goes through the loop and replaces index
     * 0.
     */
    private void addDeviceInfo(AirDetector airDetector) {
        if (listDevice.size()!=1) {
            Boolean bFind = false;
            for (int i = 0; i < listDevice.size(); i++) {
                if (listDevice.get(i).getMac().equals(airDetector.getMac())) {
                    listDevice.set(i, airDetector);
                    bFind = true;
                    break;
                }
            }
            if (!bFind) {
                listDevice.add(airDetector);
            }
        } else {
            // replace the single entry if it is the same device or the "No Device Found" placeholder
            if ((listDevice.get(0).getMac().equals(airDetector.getMac()))||((listDevice.get(0).getMac().equals("N/A") ))) {
                listDevice.set(0, airDetector);
            } else {
                listDevice.add(airDetector);
            }
        }

        // The adapter shares this list object, so this call is what makes the new values appear on
        // screen.
        airDetectorAdapter.notifyDataSetChanged();
    }
}
