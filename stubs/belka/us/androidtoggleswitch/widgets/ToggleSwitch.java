// Stand-in for belka.us's belka.us.androidtoggleswitch.widgets.ToggleSwitch: a row of three toggle
// buttons "Credit", "All", "Debit" (positions 0, 1, 2) of which one is checked; a tap checks that
// one and reports its position to the listener.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

public class ToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    /**
     * Labels are fixed for every instance; the library's ToggleSwitch takes them from layout
     * attributes or a setter, and this stub reads neither.
     */
    private static final String[] LABELS = {"Credit", "All", "Debit"};
    private OnToggleSwitchChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < LABELS.length; i++) {
            ToggleButton button = new ToggleButton(context);
            button.setText(LABELS[i]);
            button.setTextOn(LABELS[i]);
            button.setTextOff(LABELS[i]);
            final int position = i;
            button.setOnClickListener(v -> {
                setCheckedTogglePosition(position);
                listener.onToggleSwitchChangeListener(position, true);
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setCheckedTogglePosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ToggleButton) getChildAt(i)).setChecked(i == position);
        }
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
