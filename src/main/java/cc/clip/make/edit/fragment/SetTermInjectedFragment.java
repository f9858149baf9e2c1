/*
 * Concrete SetTermFragment that inflates fragment_set_term, copies the start and end terms from
 * its arguments, and wires up the views. onCreate loads the arguments before the superclass
 * onCreate runs, and onViewCreated passes this fragment to componentHelper. The a(finder) method
 * looks up the views, attaches click and switch listeners, creates both calendars and dialogs, and
 * shows the first date texts. Builder stores the terms under "mStartTerm" and "mEndTerm", the keys
 * onCreate reads.
 */
package cc.clip.make.edit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import cc.clip.R;

import com.sleepbot.datetimepicker.time.e;

import java.util.Calendar;

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

public final class SetTermInjectedFragment extends SetTermFragment
        implements a_2, b_2 {
    private final c_2 componentHelper = new c_2();
    private View rootView;
    @Override public final void onCreate(final Bundle savedInstanceState) {
        c_2 activityComponentHelper = c_2.a(componentHelper);
        c_2.a((b_2)this);
        final Bundle arguments = getArguments();
        // A missing key leaves the field at its -1 default.
        if (arguments != null) {
            if (arguments.containsKey("mStartTerm")) {
                startTerm = arguments.getLong("mStartTerm");
            }
            if (arguments.containsKey("mEndTerm")) {
                endTerm = arguments.getLong("mEndTerm");
            }
        }
        super.onCreate(savedInstanceState);
        c_2.a(activityComponentHelper);
    }
    /**
     * Looks views up in the root saved by onCreateView; returns null before the view exists or
     * after it is destroyed.
     */
    @Override public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated only when the superclass produced no view.
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set_term, container, false);
        }
        return rootView;
    }
    @Override public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }
    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        componentHelper.a((a_2)this);
    }
    @Override public final void a(final a_2 finder) {
        endTextView = (TextView) finder.findViewById(R.id.end_time);
        endSwitch = (Switch) finder.findViewById(R.id.end_switch);
        startSwitch = (Switch) finder.findViewById(R.id.start_switch);
        startTextView = (TextView) finder.findViewById(R.id.start_time);
        if (endTextView != null) {
            endTextView.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    // Opens only when no dialog shows and the end switch is on; pickerType END
                    // sends the later time to endCalendar, and the date dialog starts on
                    // endCalendar's date.
                    if (!isPickerVisible() && endSwitch.isChecked()) {
                        pickerType = PickerType.END;
                        datePicker.b(SetTermInjectedFragment.this, endCalendar.get(Calendar.YEAR),
                                endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                        datePicker.show(getFragmentManager(), "datepicker");
                    }
                }
            });
        }
        View complete = finder.findViewById(R.id.complete);
        if (complete != null) {
            complete.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    // A side whose switch is off reports -1 whatever its stored term.
                    callback.onTermSet(startSwitch.isChecked() ? startTerm : -1L, endSwitch.isChecked() ? endTerm : -1L);
                    getFragmentManager().c();
                }
            });

        }
        if (startTextView != null) {
            startTextView.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View v) {
                    if (!isPickerVisible() && startSwitch.isChecked()) {
                        pickerType = PickerType.START;
                        datePicker.b(SetTermInjectedFragment.this, startCalendar.get(Calendar.YEAR),
                                startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                        datePicker.show(getFragmentManager(), "datepicker");
                    }
                }
            });
        }
        // Checked states are set before the listeners are attached; a listener firing here would
        // read the calendars, which are only created below, and overwrite the terms from the
        // arguments.
        startSwitch.setChecked(startTerm > 0);
        endSwitch.setChecked(endTerm > 0);
        startSwitch.setOnCheckedChangeListener(startSwitchListener);
        endSwitch.setOnCheckedChangeListener(endSwitchListener);
        startTextView.setEnabled(startTerm > 0);
        endTextView.setEnabled(endTerm > 0 ? true : false);
        // Both calendars start at the current time and are moved to the terms further down.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        datePicker = com.fourmob.datetimepicker.date.b_2.a(this, startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        // limit the selectable years to the current year up to 2037
        final int minYear = startCalendar.get(Calendar.YEAR);
        if (2037 <= minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        if (minYear < 1902) {
            throw new IllegalArgumentException("min year end must > 1902");
        }
        datePicker.c = minYear;
        datePicker.b = 2037;
        if (datePicker.d != null) {
            datePicker.d.b();
        }
        // The time dialog starts at the current hour and minute.
        timePicker = e.a(this, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
        // Captured before startCalendar moves, so this is the current time.
        final long currentTime = startCalendar.getTimeInMillis();
        startCalendar.setTimeInMillis(startTerm > 0 ? startTerm : currentTime);
        super.setDateText(startTextView, startCalendar);
        // A past end term, including -1, becomes now, so endTerm is positive from here on and the
        // next line always uses it; with the end switch off, complete still reports -1.
        if (endTerm < currentTime) endTerm = currentTime;
        endCalendar.setTimeInMillis(endTerm > 0 ? endTerm : currentTime);
        super.setDateText(endTextView, endCalendar);
    }
    /**
     * Each setter writes into the inherited bundle under the keys onCreate reads; a() builds the
     * fragment with that bundle as its arguments.
     */
    public static final class Builder extends org.a.a.a.c_2<Builder, SetTermFragment> {
        public final SetTermFragment a() {
            SetTermFragment fragment = new SetTermInjectedFragment();
            fragment.setArguments(a);
            return fragment;
        }
        public final Builder startTerm(long startTerm) {
            a.putLong("mStartTerm",startTerm);
            return this;
        }
        public final Builder endTerm(long endTerm) {
            a.putLong("mEndTerm",endTerm);
            return this;
        }
    }
}
