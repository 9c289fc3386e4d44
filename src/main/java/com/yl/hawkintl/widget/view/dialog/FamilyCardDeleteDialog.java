/*
 * A confirmation dialog built from its own layout. The cancel view dismisses the dialog, while the
 * confirm view hands control to the FamilyCardDeleteInter passed to setFamilyCardDeleteInter,
 * which must be set before the user can press confirm.
 */
package com.yl.hawkintl.widget.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.yl.hawkintl.R;

public class FamilyCardDeleteDialog extends Dialog {

    /**
     * Kept so onCreate can inflate the layout with it.
     */
    private Context context;

    /**
     * Set this before showing the dialog, because the confirm click calls the field without a null
     * check.
     */
    public void setFamilyCardDeleteInter(FamilyCardDeleteInter familyCardDeleteInter) {
        this.familyCardDeleteInter = familyCardDeleteInter;
    }

    private FamilyCardDeleteInter familyCardDeleteInter;


    public FamilyCardDeleteDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_family_card_delete, null));
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        // The confirm click only forwards to the callback and does not dismiss, so closing the
        // dialog is up to the callback.
        findViewById(R.id.tv_agreee).setOnClickListener(v -> {
            familyCardDeleteInter.onClick();
        });
    }
}
