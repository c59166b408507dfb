/*
 * Shows the user's favourite play nodes in a list. Each time the view is created, a background
 * task reads every key stored in the "favorite" preferences file and matches it against the device
 * IDs of the app's play nodes. It marks each matching node as favourite and hands the matches to
 * the adapter. Tapping a row passes that node to the registered PlayNodeSelectListener. The menu
 * button toggles the sliding menu, if one was set.
 */
package com.talneto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talneto.App;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.PlayNode;
import com.talneto.entity.PlayNodeSelectListener;
import com.talneto.itemadapter.PlayNodeAdapter;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private Activity activity;
    private View rootView;
    private SlidingMenu slidingMenu;
    private Button menuButton;
    private ListView listView;
    /**
     * Starts as the empty list given to the adapter, then is replaced by each task result;
     * onItemClick indexes into it, so it must stay the same list the adapter shows.
     */
    private List<PlayNode> favorites;
    private PlayNodeAdapter adapter;
    private PlayNodeSelectListener itemClickListener;
    public App app;
    ProgressMessageDialog loadingDialog;
    SharedPreferences favoritePrefs;
    /**
     * Name of the preferences file whose keys are treated as favourite device IDs; the stored
     * values are never read here.
     */
    public static String favoritePrefsName = "favorite";
    private void initView(LayoutInflater inflater, ViewGroup container){
        rootView = inflater.inflate(R.layout.fragment_favorite,container,false);
        // The adapter is built on the empty favorites list so the list view has an adapter before
        // the first load finishes.
        listView = (ListView)rootView.findViewById(R.id.lvLive);
        favorites = new ArrayList<>();
        adapter = new PlayNodeAdapter(activity,favorites);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        menuButton = (Button)rootView.findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this);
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
        if(v.getId() == R.id.menu_btn){
            if (slidingMenu != null){
                slidingMenu.toggle();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(itemClickListener != null){
            // Position maps straight into favorites because onPostExecute gives the adapter that
            // same list.
            itemClickListener.onNodeSelected(favorites.get(position));
        }
    }

    public PlayNodeSelectListener getItemClickListener() {
        return itemClickListener;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setItemClickListener(PlayNodeSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Activity, preferences and App are cached here because onCreate runs before onCreateView,
        // so LoadFavoritesTask can always rely on them.
        activity = getActivity();
        favoritePrefs = activity.getSharedPreferences(favoritePrefsName, Context.MODE_PRIVATE);
        app = (App) activity.getApplication();
        super.onCreate(savedInstanceState);
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives view re-creation, so inflation and adapter wiring happen once per
        // fragment instance and later calls reuse the same view.
        if (rootView == null){
            initView(inflater,container);
        }
        // A fresh load starts on every view creation, so favourites added or removed elsewhere
        // show up when the user returns.
        new LoadFavoritesTask().execute();
        // A View can have only one parent, so a reused rootView is detached from its previous
        // container before being returned; re-adding it while still attached throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    class LoadFavoritesTask extends AsyncTask<Void,Void,List<PlayNode>>{

        @Override
        protected List<PlayNode> doInBackground(Void... voids) {
            // Runs on a worker thread. For each preference key it takes the first node with an
            // equal device ID. With keys {"C","A"} and nodes [A,B,C], the result follows key
            // order, not node order, and keys with no matching node are skipped.
            List<PlayNode> nodeList = app.getPlayNodes();
            List<PlayNode> result = new ArrayList<>();
            Map<String,?> map = favoritePrefs.getAll();
            Object[] keys =  map.keySet().toArray();
            for(int i = 0; i < keys.length; i++){
                for(int j = 0; j < nodeList.size(); j++){
                    if(keys[i].equals(nodeList.get(j).getDeviceId())){
                        result.add(nodeList.get(j));
                        // Only matches are flagged; nodes whose key is absent keep whatever
                        // isFavorite value they already had.
                        nodeList.get(j).isFavorite = true;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<PlayNode> list) {
            // Runs on the main thread, so it can dismiss the dialog made in onPreExecute and touch
            // the adapter.
            loadingDialog.dismiss();
            favorites = list;
            adapter.setNodeList(list);
            adapter.notifyDataSetChanged();
            super.onPostExecute(list);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. Touching outside only hides the
            // dialog; the load keeps going.
            loadingDialog = new ProgressMessageDialog(FavoriteFragment.this.activity);
            loadingDialog.showMessageRes(R.string.loadingText);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();
            super.onPreExecute();
        }
    }
}
