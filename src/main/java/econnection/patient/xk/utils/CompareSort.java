package econnection.patient.xk.utils;

import econnection.patient.xk.bean.AddressBookBean;

import java.util.Comparator;

/** 排序工具类 */

public class CompareSort implements Comparator<AddressBookBean.ListBean> {

    @Override
    public int compare(AddressBookBean.ListBean o1, AddressBookBean.ListBean o2) {
        // Entries whose letter is not all A–z sort after lettered ones, and among themselves by
        // letter. The [A-z] range also admits the symbols between Z and a.
        if (!o1.getLetter().matches("[A-z]+")) {
            return o2.getLetter().matches("[A-z]+") ? 1 : o1.getLetter().compareTo(o2.getLetter());
        } else if (!o2.getLetter().matches("[A-z]+")) {
            return -1;
        }
        return o1.getLetter().compareTo(o2.getLetter());
    }

}
