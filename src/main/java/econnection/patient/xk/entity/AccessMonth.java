/*
 * Public fields with no accessors: a month number, a visibility flag and the visits filed under
 * that month.
 */
package econnection.patient.xk.entity;

import java.util.List;

/** One month of the record calendar; isView == 1 when it holds at least one visit. */
public class AccessMonth {

    public int month;
    public int isView;
    public List<AccessItemTime> itemList;
}
