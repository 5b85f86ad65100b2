/*
 * A ConstraintLayout that keeps a checked flag for the Checkable interface and shows it as its
 * background: cyan at partial alpha when checked, transparent when not.
 */
package com.galrolor.tennisscore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

public class CheckableLinearLayout extends ConstraintLayout implements Checkable {

    /**
     * Starts false, but no constructor calls changeColor, so the background only follows this flag
     * after the first setChecked or toggle call.
     */
    private boolean isChecked = false;

    public CheckableLinearLayout(Context context) {
        super(context);

    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        changeColor(isChecked);

    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
        changeColor(isChecked);

    }

    private void changeColor(boolean selected) {
        if (selected) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cyan));
            // 0x51 is 81 of 255, so the cyan shows at about a third opacity; the alpha is set
            // after setBackgroundColor so it acts on the drawable that call installed.
            getBackground().setAlpha(0x51);
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
    }

}
