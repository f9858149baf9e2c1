/*
 * Lets the user pick an optional start and end date-time for a term and reports both to the host
 * activity through Callback. Tapping a time text opens a date dialog; the three-argument a stores
 * year, month and day and opens the time dialog, and the two-argument a merges them into
 * startCalendar or endCalendar according to pickerType. Each switch turns its side on or off, with
 * -1 meaning off. Past times are refused, and a newly picked value that would put start after end
 * moves the other side to match.
 */
package cc.clip.make.edit.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.a.f;
import android.text.format.DateFormat;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.fragment.BaseFragment;

import com.sleepbot.datetimepicker.time.e;

import java.util.Calendar;

public class SetTermFragment extends BaseFragment
        implements com.fourmob.datetimepicker.date.b_2.b_3, e.c_2 {

    enum PickerType {START, END, NONE}

    TextView startTextView;
    TextView endTextView;
    Switch startSwitch;
    Switch endSwitch;

    Callback callback;
    com.fourmob.datetimepicker.date.b_2 datePicker;
    e timePicker;
    Calendar startCalendar, endCalendar;
    private int year, month, day;

    /**
     * -1 means no term; the checks use > 0, so any non-positive value counts as unset.
     */
    long startTerm = -1, endTerm = -1;
    /**
     * Which side the open dialogs are editing; set by the text click handlers and reset to NONE
     * only after an accepted time.
     */
    PickerType pickerType = PickerType.NONE;

    public interface Callback {
        void onTermSet(long startTerm, long endTerm);
    }

    /**
     * The host activity must implement Callback, otherwise attaching throws IllegalStateException.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback))
            throw new IllegalStateException("Activity must implemented SetTermFragment.Callback");
        callback = (Callback) activity;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation, any dialog still held under the "datepicker" or "timepicker" tag gets
        // this new fragment instance assigned in place of the old one.
        if (savedInstanceState != null) {
            final com.fourmob.datetimepicker.date.b_2 dpd = getDatePicker();
            if (dpd != null) dpd.a = this;
            final e tpd = getTimePicker();
            if (tpd != null) tpd.a = this;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // change actionbar title
        final f activity = (f) getActivity();
        final android.support.v7.a.a_2 actionBar = activity.c();
        if (actionBar != null) actionBar.a(R.string.set_term);
    }

    /**
     * Keeps the chosen date in fields until the hour and minute arrive, then shows the time dialog
     * under the "timepicker" tag.
     */
    @Override public final void a(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        timePicker.show(getFragmentManager(), "timepicker");
    }

    /**
     * Calendar of the side being edited, with seconds zeroed so stored terms fall on whole
     * minutes.
     */
    @Override public final void a(int hour, int minute) {
        final Calendar calendar = pickerType == PickerType.START ? startCalendar : endCalendar;
        calendar.set(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        final long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: a time one hour ago resets the calendar to startTerm if set, else to now, and
        // leaves the text, the terms and pickerType unchanged.
        if (calendar.getTimeInMillis() < currentTime) { // picked time is before of now
            // reset to start time or now
            calendar.setTimeInMillis(startTerm > 0 ? startTerm : currentTime);
        } else {
            // set date to the text view
            setDateText(pickerType == PickerType.START ? startTextView : endTextView, calendar);

            // set time to field
            if (pickerType == PickerType.START) {
                startTerm = calendar.getTimeInMillis();
                // if start > end
                if (endTerm > 0 && startTerm > endTerm) {
                    setDateText(endTextView, calendar);
                    endTerm = startTerm;
                    endCalendar.setTimeInMillis(startTerm);
                }
            } else {
                endTerm = calendar.getTimeInMillis();
                // Mirror case: an end earlier than the start pulls the start back to the end.
                if (startTerm > 0 && startTerm > endTerm) {
                    setDateText(startTextView, calendar);
                    startTerm = endTerm;
                    startCalendar.setTimeInMillis(endTerm);
                }
            }

            // reset
            pickerType = PickerType.NONE;
        }
    }

    /* START Listeners */

    CompoundButton.OnCheckedChangeListener startSwitchListener
            = new CompoundButton.OnCheckedChangeListener() {

        // Turning the switch on takes the term from the calendar, so the previously shown value
        // returns; turning it off stores -1.
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            startTextView.setEnabled(isChecked);
            startTerm = isChecked ? startCalendar.getTimeInMillis() : -1;
        }

    };

    CompoundButton.OnCheckedChangeListener endSwitchListener
            = new CompoundButton.OnCheckedChangeListener() {

        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            endTextView.setEnabled(isChecked);
            endTerm = isChecked ? endCalendar.getTimeInMillis() : -1;
        }

    };

    /* END Listeners */

    /* ============================ valid from and valid to ============================ */

    private e getTimePicker() {
        return (e) getFragmentManager().a("timepicker");
    }

    private com.fourmob.datetimepicker.date.b_2 getDatePicker() {
        return (com.fourmob.datetimepicker.date.b_2) getFragmentManager().a("datepicker");
    }

    /**
     * True while either dialog is showing; the click handlers use it to avoid opening a second
     * dialog.
     */
    final boolean isPickerVisible() {
        final com.fourmob.datetimepicker.date.b_2 dpd = getDatePicker();
        final boolean dpv = dpd != null && dpd.isVisible();
        final e tpd = getTimePicker();
        final boolean tpv = tpd != null && tpd.isVisible();
        return dpv || tpv;
    }

    final void setDateText(TextView textView, Calendar calendar) {
        textView.setText(DateFormat.format(getString(R.string.date_time_format), calendar));
    }

    /**
     * Returns the subclass with the terms stored as arguments; the subclass onCreate copies them
     * into the fields.
     */
    public static SetTermFragment newInstance(long startTerm, long endTerm) {
        return new SetTermInjectedFragment.Builder()
                .startTerm(startTerm)
                .endTerm(endTerm)
                .a();
    }

}
