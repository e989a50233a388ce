/*
 * Wraps a raw ArrayList in an ArrayAdapter, giving 0 as the row layout resource id.
 */
package com.valvator.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class BaseListAdapter extends ArrayAdapter {

    public BaseListAdapter(Context context, ArrayList objects) {
        super(context, 0, objects);
    }
}
