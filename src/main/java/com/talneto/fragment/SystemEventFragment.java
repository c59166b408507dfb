/*
 * Lists system event messages held by the App through a SystemEventAdapter. The view is inflated
 * once per fragment instance and reused, and on every onCreateView the adapter is handed the App's
 * current messages.
 */
package com.talneto.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talneto.App;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.MessageInfo;
import com.talneto.itemadapter.SystemEventAdapter;
import com.hyundai.cctv.R;

import java.util.ArrayList;

public class SystemEventFragment extends Fragment implements View.OnClickListener{
    private Activity activity;
    private View rootView;
    private ArrayList<MessageInfo> events;
    private SystemEventAdapter adapter;
    public App app;
    ListView listView;
    ProgressMessageDialog loadingDialog;


    private void initView(LayoutInflater inflater, ViewGroup container){
        rootView = inflater.inflate(R.layout.fg_system_event,container,false);
        listView = (ListView)rootView.findViewById(R.id.lvLive);
        adapter = new SystemEventAdapter(activity);
        listView.setAdapter(adapter);
    }

    private void loadEvents(){
        // Runs on the main thread. events holds whatever getMessages returns; no copy is made
        // here.
        events = app.getMessages();
        adapter.setMessages(events);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The cast throws ClassCastException unless the application is a
        // App.
        app = (App) activity.getApplication();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null){
            initView(inflater,container);
        }
        // Reloaded on every view creation so messages added since the last display are shown.
        loadEvents();
        // A reused rootView is detached from its old container first, since a View can have only
        // one parent.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }
}
