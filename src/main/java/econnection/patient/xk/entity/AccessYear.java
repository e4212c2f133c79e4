/*
 * Public fields with no accessors: a year number, a visibility flag and its month entries.
 */
package econnection.patient.xk.entity;

import java.util.List;

/** One year of the record calendar; isView == 1 when any of its months is shown. */
public class AccessYear {

    public int year;
    public int isView;
    public List<AccessMonth> monthList;
}
