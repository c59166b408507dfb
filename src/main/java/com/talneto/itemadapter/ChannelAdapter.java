/*
 * Shows devices and their channels as one flat list, drawing each row's name, icons and select
 * button from its PlayNode. A tap on a select button goes to ChannelClickListener. It changes
 * selectState on the tapped node and on its parent device or child channels in the App's play-node
 * list, then counts every selected camera in that list. It writes the count into the title view
 * and redraws the list. setTitleView must be called before the first tap, because the tap handler
 * writes to titleView and builds the text from channelName.
 */
package com.talneto.itemadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TDevNodeInfor;
import com.talneto.App;
import com.talneto.entity.PlayNode;
import com.talneto.entity.PlayNodeSelectListener;
import com.talneto.fragment.FavoriteFragment;
import com.talneto.utils.NodeUtils;
import com.hyundai.cctv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists devices and their channels together. Each node's selectState drives its select
 * button. A device uses 0 for none, 1 for some and 2 for all of its channels. A channel uses 1 for
 * selected and 0 otherwise.
 */
public class ChannelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PlayNode> nodes;
    public TextView nameView,infoView,statusView;
    private TextView titleView;
    int count;
    /**
     * Title text read once by setTitleView; each tap writes this text again, with "(count)" added
     * when any camera is selected.
     */
    private String channelName;
    /**
     * Shared by all getView calls and overwritten on every call, so it only holds the views of the
     * row bound last.
     */
    private ChannelViewHolder holder = new ChannelViewHolder();
    private Drawable deviceIcon;
    private Drawable offlineDeviceIcon;
    private Drawable channelIcon;
    PlayNodeSelectListener callback;
    public static TDevNodeInfor devNodeInfo;
    private SharedPreferences.Editor prefsEditor;
    private Context context;
    /**
     * Fixed for the adapter's lifetime: when true, every select button is hidden and no click
     * listener is attached.
     */
    boolean selectHidden = false;
    App app;
    boolean pending = false;
    private Drawable channelOnlineIcon;
    private Drawable channelOfflineIcon;
    @SuppressLint("HandlerLeak")
    public ChannelAdapter(Context context, boolean selectHidden){
        this.context = context;
        this.selectHidden = selectHidden;
        this.inflater = LayoutInflater.from(context);
        this.nodes = new ArrayList<>();
        channelIcon = context.getResources().getDrawable(R.drawable.list_channel);
        offlineDeviceIcon = context.getResources().getDrawable(R.drawable.list_equipment_dis);
        deviceIcon = context.getResources().getDrawable(R.drawable.list_equipment);
        app = (App)context.getApplicationContext();
        prefsEditor = context.getSharedPreferences(FavoriteFragment.favoritePrefsName, Context.MODE_PRIVATE).edit();
        Resources r = context.getResources();
        channelOnlineIcon = r.getDrawable(R.drawable.list_channel);
        channelOfflineIcon = r.getDrawable(R.drawable.list_channel_offline);

    }
    public TextView getTitleView() {
        return titleView;
    }
    public List<PlayNode> getNodes() {
        return nodes;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        // The text is taken at this moment, so if the title already shows a count, that count
        // becomes part of every later title.
        this.channelName = titleView.getText().toString();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        PlayNode node = nodes.get(position);
        // A new row is inflated and its four views cached in the tag; a recycled row gets its
        // views back from the tag, skipping findViewById.
        if (v == null) {
            holder = new ChannelViewHolder();
            v = inflater.inflate(R.layout.channel_list_item,null);
            holder.nameView = (TextView) v.findViewById(R.id.show_name);
            holder.selectButton = (Button) v.findViewById(R.id.item_select);
            holder.iconView = (ImageView) v.findViewById(R.id.item_img);
            holder.statusView = (ImageView) v.findViewById(R.id.item_img1);
            v.setTag(holder);
        }else {
            holder = (ChannelViewHolder)v.getTag();
        }
        bindView(v, node, holder.nameView, holder.iconView,holder.statusView, holder.selectButton, position);
        // When select buttons are shown, each bind attaches a fresh listener bound to this
        // position's node, so a recycled row's button always acts on the node it shows now.
        if(selectHidden){
            holder.selectButton.setVisibility(View.GONE);
        }
        else {
            holder.selectButton.setOnClickListener(new ChannelClickListener(node));
        }
        return v;
    }
    public void setNodes(List<PlayNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }
    public void setCallback(PlayNodeSelectListener callback) {
        this.callback = callback;
    }
    void bindView(View v, PlayNode node,
                  TextView channelNameView,ImageView iconView,ImageView statusView,
                  Button selectButton, int position) {

        channelNameView.setText(""+node.getName());
        // Device rows show the expand status image and the three-state button; channel rows use a
        // two-state button and hide the status image.
        if (node.isDvr()) {
            statusView.setVisibility(View.VISIBLE);
            if (node.isExanble) {
                statusView.setBackgroundResource(R.drawable.list_put_open);
            } else {
                statusView.setBackgroundResource(R.drawable.list_put_away);
            }
            // device state: 0 = nothing selected, 1 = some channels selected, 2 = all channels selected
            int selectState = node.selectState;
            if (selectState == 1) {
                selectButton.setBackgroundResource(R.drawable.list_rabiobox_btn_sel);
            } else if (selectState == 0) {
                selectButton.setBackgroundResource(R.drawable.list_checkbox_btn);
            } else if (selectState == 2) {
                selectButton.setBackgroundResource(R.drawable.list_checkbox_btn_sel);
            }
            if (node.isOnline()) {
                iconView.setImageDrawable(deviceIcon);
            } else {
                iconView.setImageDrawable(offlineDeviceIcon);
            }
        }
        else {
            // Only 1 shows as checked; every other value shows unchecked.
            if (node.selectState == 1) {
                selectButton.setBackgroundResource(R.drawable.list_checkbox_btn_sel);
            } else {
                selectButton.setBackgroundResource(R.drawable.list_checkbox_btn);
            }
            // INVISIBLE rather than GONE keeps the status image's space, so channel rows line up
            // with device rows.
            statusView.setVisibility(View.INVISIBLE);
            if (node.isOnline()) {
                iconView.setImageDrawable(channelOnlineIcon);
            }
            else {
                iconView.setImageDrawable(channelOfflineIcon);
            }
        }
    }
    class ChannelViewHolder{
        TextView nameView;
        ImageView iconView;
        ImageView statusView;
        Button selectButton;
    }
    /**
     * Sets the isSelectToPlay flag of the checked node and, for a device, of every node in the
     * App's list whose parent id matches it; the position indexes nodes at the moment of the
     * change.
     */
    public class ChannelCheckListener implements CompoundButton.OnCheckedChangeListener{
        int position;
        public ChannelCheckListener(int position){
            this.position = position;
        }
        private void updateChildren( PlayNode parent, boolean isSelectedToPlay, List<PlayNode> ls){
            for(int i = 0; i < ls.size(); i++){
                PlayNode playNode = ls.get(i);
                // Children are matched by comparing the parent id field with the device's node id
                // using ==.
                if(playNode.node.dwParentNodeId == parent.node.dwNodeId){
                    playNode.isSelectToPlay = isSelectedToPlay;
                }
            }
            // Redraws right after the children change; the checked node's own flag is set after
            // this call returns.
            notifyDataSetChanged();

        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PlayNode node = nodes.get(position);
            if(node.isDvr()){
                updateChildren(node,isChecked,app.getPlayNodes());
            }
            if (isChecked) {
                nodes.get(position).isSelectToPlay = true;
            } else {
                nodes.get(position).isSelectToPlay = false;
            }
        }
    }
    // Toggles a channel or a whole device and keeps the parent/children select states in sync.
    public class ChannelClickListener implements View.OnClickListener{
        PlayNode node;
        public ChannelClickListener(PlayNode node){
            this.node = node;
        }
        /**
         * Sibling channels and the counted total come from the application's play-node list, but
         * the parent device is looked up in this adapter's nodes.
         */
        @Override
        public void onClick(View v) {
            // Siblings, children and the selected count all come from the App's full play-node
            // list, not only from the rows shown here.
            List<PlayNode> list = ((App) ChannelAdapter.this.context.getApplicationContext()).getPlayNodes();
            PlayNode parentNode = NodeUtils.findNode(node.getNode().dwParentNodeId, nodes);
            // A channel whose device is not in nodes gets a nameless stand-in device.
            if (parentNode == null) parentNode = PlayNode.createSimplePlayNode("");
            if(node.isCamera()){
                // Selecting a channel: the channel is marked before the scan, so it counts itself.
                // Example: a device has three channels and two are selected; tapping the third
                // leaves no sibling at 0, so the device becomes 2. If one were still 0, the device
                // would become 1.
                if(node.selectState == 0){
                    node.selectState = 1;
                    boolean allSelected = true;
                    for(int i=0;i<list.size();i++){
                        PlayNode sibling = list.get(i);
                        if(sibling.getParentId().equals(parentNode.getNode().dwNodeId)){
                            if( sibling.selectState == 0){
                                allSelected = false;
                                break;
                            }
                        }

                    }
                    if( allSelected == true){
                        parentNode.selectState =2;
                    }
                    else {

                        parentNode.selectState =1;
                    }
                }
                else {
                    // Any nonzero state counts as selected here, so the tap clears it. Example:
                    // two of three channels are selected and one is cleared; the other is still 1,
                    // so the device stays 1. Clearing the last one sets the device to 0.
                    node.selectState = 0;//控制按钮选中
                    boolean noneSelected = true;
                    for(int i=0;i<list.size();i++){
                        PlayNode sibling = list.get(i);
                        if(sibling.getParentId().equals(parentNode.getNode().dwNodeId)){
                            if( sibling.selectState == 1){
                                noneSelected = false;
                                break;
                            }
                        }
                    }
                    if(noneSelected == true){

                        parentNode.selectState =0;
                    }
                    else {

                        parentNode.selectState =1;
                    }
                }
            }
            else {
                // A device at 0 or 1 (none or some) goes to all: state 2, and every child in the
                // list set to 1. Only a device at 2 is cleared, along with all its children.
                if(node.selectState != 2){
                    node.selectState = 2;
                    for(int i=0;i<list.size();i++){
                        PlayNode child = list.get(i);
                        if(child.getParentId().equals(node.getNode().dwNodeId)){
                            child.selectState = 1;
                        }
                    }
                }
                else {
                    node.selectState = 0;
                    for(int i=0;i<list.size();i++){
                        PlayNode child = list.get(i);
                        if(child.getParentId().equals(this.node.getNode().dwNodeId)){
                            child.selectState = 0;
                        }
                    }

                }
            }
            // Counts selected cameras across every device in the list. Example: two on one device
            // and three on another give "name(5)", while zero gives the plain name.
            int count = 0;
            for(int i=0;i<list.size();i++){
                PlayNode childNode = list.get(i);
                if(childNode.isCamera()){
                    if(childNode.selectState == 1){
                        count++;
                    }
                }
            }
            if(count != 0){
                titleView.setText(channelName+"("+count+")");
            }
            else {
                titleView.setText(channelName);
            }
            // Redraws every row, because one tap can change the states of the tapped row, its
            // parent and all its children.
            notifyDataSetChanged();
        }

    }
}
