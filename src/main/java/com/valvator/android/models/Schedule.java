/*
 * Holds a schedule as a list of Program entries in its content field.
 */
package com.valvator.android.models;

import java.util.ArrayList;

public class Schedule {

    public ArrayList<Program> content;
}
