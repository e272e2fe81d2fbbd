/*
 * Shows events one day at a time in a child ListViewFragment, under a header row whose arrows step
 * between days. items holds one list per day and currentIndex picks the day. loadEvents hands that
 * day to the list, with its first entry swapped for a generated header, and asks the list to
 * refresh. The arrow listeners call prevEvents or nextEvents, which move the index and reload.
 * items must be filled before onCreateView runs, because loading starts there.
 */
package com.dravelia.draveliaExperience.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class EventsFragment extends BaseFragment {

    View myFragmentView;
    public ArrayList items;
    private ListViewFragment listFragment;
    int currentIndex;

    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle icicle) {
        super.onCreateView(inflater, vg, icicle);

        myFragmentView = inflater.inflate(R.layout.event_fragment, vg, false);

        listFragment = new ListViewFragment();
        currentIndex = 0;
        loadEvents();
        getChildFragmentManager().beginTransaction().replace(R.id.content_list_fragment, listFragment).commit();

        return myFragmentView;
    }

    public void nextEvents(){
        if(currentIndex+1 < items.size()){
            currentIndex++;
            loadEvents();
        }
    }

    public void prevEvents(){
        if(currentIndex-1 >= 0){
            currentIndex--;
            loadEvents();
        }
    }


    private void loadEvents() {
        ArrayList day = (ArrayList)items.get(currentIndex);
        day = generateHeader(day);

        // Clear previous data and update with new data
        if (listFragment.filterItems != null) {
            // Refilling filterItems in place keeps the list object the list fragment already
            // holds. Only when filterItems is null is items replaced outright.
            listFragment.filterItems.clear();
            listFragment.filterItems.addAll(day);
        }else{
            listFragment.items = day;
        }
         listFragment.refreshData();

    }

    private ArrayList generateHeader(ArrayList data){
        ArrayList dataComplete = new ArrayList();
        String eventDay;
        String eventNumber;
        String eventMonth;
        // The header text comes from the "Data" map of the day's first entry, so each day needs at
        // least one entry. Subtitle1 must also be non-empty for the capitalising substring calls.
        HashMap eventHeaderData = (HashMap)((HashMap)data.get(0)).get("Data");
        eventDay = (String)eventHeaderData.get("Subtitle3");
        eventNumber = (String)eventHeaderData.get("Subtitle2");
        eventMonth = (String)eventHeaderData.get("Subtitle1");
        eventMonth = eventMonth.substring(0, 1).toUpperCase() + eventMonth.substring(1); //first capital letter

        // The arrows are enabled by index: with 3 days, index 0 enables only next and index 2 only
        // previous.
        dataComplete.add(0,ListViewCellUtility.generateHeaderEventRow(eventMonth,eventDay,eventNumber,currentIndex>0,currentIndex < items.size()-1,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevEvents();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextEvents();
            }
        }));

        // Starting at 1 drops the entry the header replaced, so a day of 5 entries yields the
        // header plus 4 entries.
        for(int i=1;i<data.size();i++){
            dataComplete.add(data.get(i));
        }

        return  dataComplete;
    }

    @Override
    protected boolean attachNotification() {
        return false;
    }

    @Override
    public boolean acceptingUIFromManagerClass(Class<?> managerClass) {
        return false;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume(){
        super.onResume();

        // Reloads the current day on every resume, so the header and list are rebuilt at the same
        // index.
        loadEvents();
    }

    @Override
    protected boolean dataIsUpdating() {
        return false;
    }
}
