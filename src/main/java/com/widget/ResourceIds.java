/*
 * Holds eight public tables of ten integer IDs each, plus one default layout ID. By name, the
 * tables cover colors, hands layouts, skin, hands and digits items, and skin, hands and digits
 * drawables. Every table has ten entries, so an index from 0 to 9 is valid for all of them.
 */
package com.widget;

public final class ResourceIds
{
    /**
     * The arrays are static, public and not final, so any code can replace them or change an
     * entry, and every reader sees that change.
     */
    public static int[] colorIds = {
            2130903088,
            2130903090,
            2130903091,
            2130903092,
            2130903093,
            2130903094,
            2130903095,
            2130903096,
            2130903097,
            2130903089 };

    /**
     * Ten entries, like colorIds; keeping every table at the same length keeps one index valid
     * across them.
     */
    public static int[] handsLayoutIds = {
            2130903076,
            2130903078,
            2130903079,
            2130903080,
            2130903081,
            2130903082,
            2130903083,
            2130903084,
            2130903085,
            2130903077 };

    public static int[] skinItemIds = {
            2131427506,
            2131427507,
            2131427508,
            2131427509,
            2131427510,
            2131427511,
            2131427512,
            2131427513,
            2131427514,
            2131427515 };

    public static int[] handsItemIds = {
            2131427452,
            2131427453,
            2131427454,
            2131427455,
            2131427456,
            2131427457,
            2131427458,
            2131427459,
            2131427460,
            2131427461 };

    public static int[] digitsItemIds = {
            2131427430,
            2131427431,
            2131427432,
            2131427433,
            2131427434,
            2131427435,
            2131427436,
            2131427437,
            2131427438,
            2131427439 };

    /**
     * An index below 0 or of 10 or more throws ArrayIndexOutOfBoundsException on any of these
     * tables.
     */
    public static int[] skinDrawableIds = {
            2130837650,
            2130837658,
            2130837662,
            2130837666,
            2130837670,
            2130837674,
            2130837678,
            2130837682,
            2130837686,
            2130837651 };

    public static int[] handsDrawableIds = { 2130837655,
            2130837659,
            2130837663,
            2130837667,
            2130837671,
            2130837675,
            2130837679,
            2130837683,
            2130837687,
            2130837652 };

    public static int[] digitsDrawableIds = { 2130837559,
            2130837561,
            2130837562,
            2130837563,
            2130837564,
            2130837565,
            2130837566,
            2130837567,
            2130837568,
            2130837560 };

    /**
     * The widget's default layer, drawn between the skin image and the selected hands layer.
     */
    public static int defaultHandsLayoutId = 2130903099;

}
