/*
 * Runs a background thread that listens on UDP port 14543, turns each datagram into text, appends
 * the sender's address and posts the result to ShowInfoActivity.exHandler. It loops until the stop
 * flag is cleared or the socket throws, which happens when CloseSocket is called.
 */
package com.braretix.airtracker.minipro;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPReceiveServer extends Thread {
    private final static int PORT = 14543;
    private DatagramSocket server = null;
    /**
     * Marked volatile because the UI thread writes it through setStopState while run reads it.
     */
    private volatile boolean isRunning = false;

    public UDPReceiveServer() throws IOException {
        server = new DatagramSocket(PORT);
        Log.d("User","new server socket");
    }

    public void setStopState() {
        isRunning = false;
    }

    public boolean getRunningState() {
        return isRunning;
    }

    @Override
    public void run() {
        String text="";
        InetAddress ip;
        isRunning = true;
        // Datagrams longer than 256 bytes are cut to the buffer size, and the text is decoded with
        // the platform default charset.
        byte[] data = new byte[256];
        DatagramPacket dPacket = new DatagramPacket(data, data.length);
        try {
            Log.d("User","runing run()");
            while (isRunning) {
                server.receive(dPacket);
                text = new String(data, 0, dPacket.getLength());
                ip = dPacket.getAddress();  //IPv4/IPv6
                // append the sender address as the last field
                text=text+","+ip.getHostAddress();

                ShowInfoActivity.exHandler.sendMessage(ShowInfoActivity.exHandler.obtainMessage(1, text));
                Log.d("User",text);
            }
        } catch (IOException e) {
            isRunning = false;
        }
    }

    public void CloseSocket() throws IOException {
        server.close();
    }
}
