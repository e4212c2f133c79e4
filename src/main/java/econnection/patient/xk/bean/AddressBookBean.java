/*
 * Holds the friend list as ListBean items that add a letter field to the friend-request item, so
 * each entry has an id, a name and an avatar plus its index letter.
 */
package econnection.patient.xk.bean;

import java.util.List;

/** Address book (friend list) reply; letter is filled locally for index sorting. */
public class AddressBookBean {

    private int success;
    /**
     * Null, not empty, when the reply has no list.
     */
    private List<ListBean> list;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A friend as in a friend request, with the index letter. */
    public static class ListBean extends FriendRequestBean.ListBean {

        private String letter;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }
    }
}
