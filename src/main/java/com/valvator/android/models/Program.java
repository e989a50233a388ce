/*
 * Plain holder for one programme's name, time and image string fields.
 */
package com.valvator.android.models;

public class Program {

    public String name;
    public String time;
    public String image;
}
