// Stand-in for the jhonjson dialoglib OnClickPositionListener (which row of a BottomListDialog was tapped).
package com.jhonjson.dialoglib.interfaces;

public interface OnClickPositionListener {

    void onClickPosition(int position);
}
