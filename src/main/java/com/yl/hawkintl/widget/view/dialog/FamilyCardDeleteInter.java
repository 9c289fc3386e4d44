/*
 * Callback that the delete dialog calls when its confirm view is clicked.
 */
package com.yl.hawkintl.widget.view.dialog;

public interface FamilyCardDeleteInter {
    void onClick();
}
