/*
 * Shows a program schedule one weekday at a time, using seven tabs numbered 1 for Sunday through 7
 * for Saturday. A tap marks the chosen tab and requests that day's JSON through AppController's
 * Volley queue. Gson parses the response into a Schedule whose content list backs a new
 * ScheduleListAdapter. While a request is pending, the days container is disabled and a loading
 * dialog is shown; both are restored on success or failure. onStart selects Sunday each time the
 * fragment starts.
 */
package com.valvator.android.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.GsonBuilder;
import com.valvator.android.app.AppController;
import com.valvator.android.R;
import com.valvator.android.adapters.ScheduleListAdapter;
import com.valvator.android.models.Program;
import com.valvator.android.models.Schedule;
import com.valvator.android.util.SafariContants;

import java.util.ArrayList;

import org.json.JSONObject;

public class ScheduleFragment extends Fragment implements View.OnClickListener {

    private ListView listView;
    /**
     * Day tabs, each containing a child marker view whose visibility shows which day is selected.
     */
    FrameLayout sun,mon,tue,wed,thu,fri,sat;
    private LinearLayout daysview;

    /**
     * Starts empty; responses install a new adapter rather than filling this list.
     */
    ArrayList<Program> pgmList;
    private View rootView;
    ScheduleListAdapter scheduleListAdapter;
    private ProgressBar progress;

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared because a recreated view has new marker views, while the old reference would
        // point into the discarded layout.
        previousselectedtab=null;
        rootView = inflater.inflate(R.layout.shedule, container, false);
        pgmList = new ArrayList<>();


        scheduleListAdapter = new ScheduleListAdapter(getActivity(), pgmList);
        listView = rootView.findViewById(R.id.shedulelist);
        listView.setAdapter(scheduleListAdapter);
        daysview = rootView.findViewById(R.id.sheduledays);

        sun = rootView.findViewById(R.id.sun);
        sun.setOnClickListener(this);
        mon = rootView.findViewById(R.id.mon);
        mon.setOnClickListener(this);
        tue = rootView.findViewById(R.id.tue);
        tue.setOnClickListener(this);
        wed = rootView.findViewById(R.id.wed);
        wed.setOnClickListener(this);
        thu = rootView.findViewById(R.id.thu);
        thu.setOnClickListener(this);
        fri = rootView.findViewById(R.id.fri);
        fri.setOnClickListener(this);
        sat = rootView.findViewById(R.id.sat);
        sat.setOnClickListener(this);

        return rootView;
    }



    @Override
    public void onClick(View v) {

        // The day number becomes the file name of the request, e.g. Wednesday loads 4.json under
        // the base URL.
        switch (v.getId()){

            case R.id.sun:
                selectedDayUiUpdate(v.findViewById(R.id.sunclicked));
                updateSceduleList(1);
                break;
            case R.id.mon:
                selectedDayUiUpdate(v.findViewById(R.id.monclicked));
                updateSceduleList(2);
                break;
            case R.id.tue:
                selectedDayUiUpdate(v.findViewById(R.id.tueclicked));
                updateSceduleList(3);
                break;
            case R.id.wed:
                selectedDayUiUpdate(v.findViewById(R.id.wedclicked));
                updateSceduleList(4);
                break;
            case R.id.thu:
                selectedDayUiUpdate(v.findViewById(R.id.thuclicked));
                updateSceduleList(5);
                break;
            case R.id.fri:
                selectedDayUiUpdate(v.findViewById(R.id.friclicked));
                updateSceduleList(6);
                break;
            case R.id.sat:
                selectedDayUiUpdate(v.findViewById(R.id.satclicked));
                updateSceduleList(7);
                break;

        }
    }


    /**
     * Marker of the currently selected tab; null until the first selection in a given view.
     */
    private View previousselectedtab;

    @Override
    public void onStart() {

        // Runs on every start, including a return from the background, so Sunday is selected and
        // reloaded in place of whatever day was shown.
        selectedDayUiUpdate(sun.findViewById(R.id.sunclicked));
        updateSceduleList(1);

        super.onStart();
    }

    /**
     * Hides the previous marker and shows the new one, with nothing to hide on the first call.
     * Tapping the same tab twice leaves its marker visible, since it is hidden and then shown
     * again.
     */
    void selectedDayUiUpdate(View clickedtab){

        if(previousselectedtab == null){
            previousselectedtab = clickedtab;

        }else{
            previousselectedtab.setVisibility(View.INVISIBLE);
            previousselectedtab = clickedtab;
        }

        clickedtab.setVisibility(View.VISIBLE);
    }

    void updateSceduleList(int day){

        // Disabled while the request is pending and re-enabled in both the success and the error
        // callback.
        daysview.setEnabled(false);

        // A new dialog per request, held final so each callback dismisses the dialog that belongs
        // to its own request.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());

        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);

        String rday = Integer.toString(day);
        // Appends the day number and .json to SafariContants.BASE_URL, so the base must end
        // exactly where the file name begins.
        String url = SafariContants.BASE_URL+rday+".json";


        JsonObjectRequest jsonObjectDescRequest = new JsonObjectRequest(Request.Method.GET,url,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Gson maps the whole response object onto Schedule, and its content list
                        // becomes the rows.
                        Schedule pgmschedule = new GsonBuilder().create().
                                fromJson(response.toString(), Schedule.class);

                        // A new adapter replaces the old one, so the list holds only the chosen
                        // day's programs.
                        listView.setAdapter(new ScheduleListAdapter(getActivity(), pgmschedule.content));

                        daysview.setEnabled(true);
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                daysview.setEnabled(true);
                pDialog.dismiss();
                // On failure the list is emptied, so the previous day's programs do not stay under
                // the newly selected tab.
                listView.setAdapter(new ScheduleListAdapter(getActivity(), new ArrayList()));
                Toast.makeText(getActivity(),"Unable to Connect!!",Toast.LENGTH_SHORT).show();

            }
        });


        // Queued under the tag json_obj_req; the result arrives later through one of the two
        // callbacks above.
        AppController.getInstance().addToRequestQueue(jsonObjectDescRequest, "json_obj_req");
    }
}
