/*
 * Shows scanned Wi-Fi access points, one row each with the SSID and one of three signal icons
 * chosen from the signal value. setWifiList replaces the list and redraws, and rows are recycled
 * through a tag-held view holder.
 */
package com.talneto.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TWifiApInfor;
import com.hyundai.cctv.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    private List<TWifiApInfor> wifiList;
    private LayoutInflater inflater;
    Context context;

    public WifiListAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Starts empty, so the list shows no rows until setWifiList is called.
        this.wifiList = new ArrayList<>();
    }
    public List<TWifiApInfor> getWifiList() {
        return wifiList;
    }

    public void setWifiList(List<TWifiApInfor> wifiList) {
        this.wifiList = wifiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View v, ViewGroup group) {
        WifiViewHolder holder;
        if(v == null){
            holder = new WifiViewHolder();
            v = inflater.inflate(R.layout.layout_wifi_item,null);
            holder.nameView = (TextView) v.findViewById(R.id.show_name);
            holder.rssiView = (ImageView) v.findViewById(R.id.wifi_rssi);
            v.setTag(holder);
        }else {
            holder = (WifiViewHolder)v.getTag();
        }
        TWifiApInfor wifi = wifiList.get(position);
        // Concatenating with "" shows the text "null" instead of failing when ssid is null.
        holder.nameView.setText(""+wifi.ssid);
        int signal = wifi.signal;
        int signalIcon = 0;
        // Three bands: up to 33 gives wifi_rssi_2, 34 to 66 gives wifi_rssi_1, and above 66 gives
        // wifi_rssi_0. For example, 50 picks wifi_rssi_1, and zero or a negative value falls into
        // the first band.
        if( signal <= 33){
            signalIcon = R.drawable.wifi_rssi_2;
        }
        else if(signal > 33 && signal <= 66){
            signalIcon = R.drawable.wifi_rssi_1;
        }
        else {
            signalIcon = R.drawable.wifi_rssi_0;
        }
        holder.rssiView.setImageResource(signalIcon);
        return v;
    }
    class WifiViewHolder{
        TextView nameView;
        ImageView rssiView;
    }
}
