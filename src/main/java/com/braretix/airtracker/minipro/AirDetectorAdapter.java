/*
 * Turns the shared list of AirDetector readings into list rows, each showing the six text values
 * and a light image chosen from the PM2.5 text. The list is held by reference, so after the owner
 * changes it and calls notifyDataSetChanged, getCount and getView read the new contents directly.
 */
package com.braretix.airtracker.minipro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AirDetectorAdapter extends BaseAdapter {
    private List<AirDetector> lists;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * These fields are overwritten on every getView call and refer only to the row bound last.
     */
    TextView tvDeviceName,tvIP,tvPM25,tvTemp,tvHumi,tvRecTime;
    ImageView imageViewLight;

    AirDetectorAdapter(Context context, List<AirDetector> lists) {
        this.context=context;
        this.lists=lists;
        layoutInflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows list order rather than identifying a device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView already holds the inflated layout and is only
        // refilled. That is why every text and the light image are set again below.
        if(convertView==null) {
            convertView=layoutInflater.inflate(R.layout.item_airdetector_listview, null);
        }
        tvDeviceName=convertView.findViewById(R.id.tvDeviceName);
        tvIP=convertView.findViewById(R.id.tvIP);
        tvPM25=convertView.findViewById(R.id.tvPM25);
        tvTemp=convertView.findViewById(R.id.tvTemp);
        tvHumi=convertView.findViewById(R.id.tvHumi);
        tvRecTime=convertView.findViewById(R.id.tvRecTime);
        imageViewLight = convertView.findViewById(R.id.imageViewLight);


        tvDeviceName.setText(lists.get(position).getName());
        tvIP.setText(lists.get(position).getIP());
        tvPM25.setText(lists.get(position).getPM25());
        tvTemp.setText(lists.get(position).getTemp());
        tvHumi.setText(lists.get(position).getHumi());
        tvRecTime.setText(lists.get(position).getRecTime());

        // "N/A" marks the placeholder or a missing reading and is skipped before parsing. Other
        // non-numeric text is caught below. Either way a recycled row shows lightg.
        imageViewLight.setImageResource(R.drawable.lightg);
        if (!lists.get(position).getPM25().equals("N/A")) {
            try {
                float fPM25=Float.parseFloat(lists.get(position).getPM25());
                // A parsed value of 0.5 or more shows lightr. For example, "0.62" turns the row
                // red, while "0.3" keeps the lightg set above.
                if (fPM25>=0.500f) {
                    imageViewLight.setImageResource(R.drawable.lightr);
                }
            } catch (NumberFormatException e) {

            }
        }
        return convertView;
    }
}
