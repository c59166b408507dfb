/*
 * Lists system event messages, each with a title, an HTML message body with tappable links, a time
 * and a "new" marker for unread ones. Tapping the marker or the body clears the new flag on the
 * App's message at the same position. A marker tap also reloads the adapter from the App's list,
 * so the marker disappears; a body tap does not redraw. Both taps index app.getMessages() by row
 * position, so they only reach the right message when the adapter's list has the same order as the
 * App's.
 */
package com.talneto.itemadapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneto.App;
import com.talneto.entity.MessageInfo;
import com.hyundai.cctv.R;

import java.util.ArrayList;
import java.util.List;

public class SystemEventAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setMessages is called.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    private App app;
    public SystemEventAdapter(Context context) {
        this.context = context;
        app = (App)context.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }
    public List<MessageInfo> getMessages() {
        return messages;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show after the
     * next redraw.
     */
    public void setMessages(ArrayList<MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return messages.size();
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
    public View getView(int position, View v, ViewGroup parent) {
        EventViewHolder holder;
        if(v == null){
            holder = new EventViewHolder();
            v = inflater.inflate(R.layout.layout_system_event_item,null);
            holder.titleView = (TextView) v.findViewById(R.id.show_title);
            holder.messageView = (TextView) v.findViewById(R.id.show_txt);
            holder.newIcon = (ImageView) v.findViewById(R.id.item_new);
            holder.timeView = (TextView) v.findViewById(R.id.show_time);
            v.setTag(holder);
        }else {
            holder = (EventViewHolder) v.getTag();
        }
        MessageInfo message = messages.get(position);
        // Unread messages show the marker with a listener for this position; read ones hide it, so
        // a listener left from a recycled row is never reachable.
        if(message.isNew()){
            holder.newIcon.setVisibility(View.VISIBLE);
            holder.newIcon.setOnClickListener(new AlarmClickListener(position,message.getAlarmId()));
        }
        else {
            holder.newIcon.setVisibility(View.GONE);
        }
        holder.titleView.setText(message.getTitle());
        // Html.fromHtml turns the markup into styled text; together with LinkMovementMethod below,
        // link spans in the body respond to taps.
        holder.messageView.setText(Html.fromHtml(message.getMessage()));
        holder.messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getMessages().get(position).setNew(false);
            }
        });
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.timeView.setText(message.getTime());
        return v;
    }
    class EventViewHolder{
    TextView titleView;
    TextView messageView;
    ImageView newIcon;
    TextView timeView;
}
    class AlarmClickListener implements View.OnClickListener{
        int position;
        String alarmId;
        public AlarmClickListener(int position, String alarmId){
            this.position = position;
            this.alarmId = alarmId;
        }
        @Override
        public void onClick(View v) {
            app.getMessages().get(position).setNew(false);
            // Makes the App's list the adapter's data and redraws, so the cleared marker is hidden
            // at once.
            setMessages( app.getMessages());
        }
    }
}
