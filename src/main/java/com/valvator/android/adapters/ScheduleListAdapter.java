/*
 * Supplies one row per Program for the schedule list. Each row is inflated from the
 * schedulelistitem layout and given an alternating background. It is then filled with the
 * program's name and time, and its thumbnail is loaded into a NetworkImageView through
 * AppController's shared ImageLoader.
 */
package com.valvator.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valvator.android.app.AppController;
import com.valvator.android.R;
import com.valvator.android.models.Program;

import java.util.ArrayList;

public class ScheduleListAdapter extends BaseListAdapter {

    Context context;

    /**
     * Kept beside the list given to the superclass so getView can index it by position. The raw
     * ArrayList is taken unchecked, so each element must be a Program.
     */
    ArrayList<Program> programs;
    public ScheduleListAdapter(Context context, ArrayList objects) {
        super(context, objects);
        this.context = context;
        this.programs = objects;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.schedulelistitem, parent, false);

        // Even positions get the lighter shade and odd positions the darker one, so rows 0, 2 and
        // 4 alternate with rows 1, 3 and 5.
        if(position%2 ==0){
            convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }else {
            convertView.setBackgroundColor(Color.parseColor("#f0f1f3"));
        }

        TextView pgmname = convertView.findViewById(R.id.pgmname);
        TextView datetext = convertView.findViewById(R.id.datetext);
        NetworkImageView pgmthumb = convertView.findViewById(R.id.pgmthump);

        pgmname.setText(programs.get(position).name);
        datetext.setText(programs.get(position).time);


        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        pgmthumb.setImageUrl(programs.get(position).image, imageLoader);

        return convertView;
    }
}
