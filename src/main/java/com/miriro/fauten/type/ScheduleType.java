/*
 * Maps integer codes 0 to 6 onto schedule categories, and resolves each category to a name in the
 * schedule_type string array and to an on or off icon by offset. Both parse overloads send unknown
 * input to D, and neither returns ALL, whose index is 123.
 */
package com.miriro.fauten.type;

import android.content.Context;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;

import java.util.Arrays;
import java.util.List;

public enum ScheduleType {
    D(0), C(1), E(2), A(3), F(4), B(5), H(6), ALL(123);

    private final int index;

    ScheduleType(int index) {
        this.index = index;
    }

    public static ScheduleType parse(int type) {
        switch (type) {
            case 0:
                return D;
            case 1:
                return C;
            case 2:
                return E;
            case 3:
                return A;
            case 4:
                return F;
            case 5:
                return B;
            case 6:
                return H;
            default:
                return D;
        }
    }

    /**
     * A name missing from the array gives indexOf -1, which parse turns into D, so null comes back
     * only when reading the resource throws.
     */
    public static ScheduleType parse(@NonNull Context context, String name) {
        try {
            final List<String> typeList = Arrays.asList(context.getResources().getStringArray(R.array.schedule_type));
            return parse(typeList.indexOf(name));
        } catch (Exception e) {
        }
        return null;
    }

    public int getIconResId(boolean light) {
        // Adds the index to the first id of the chosen icon set, so F (index 4) with light gives
        // ic_schedule_on1 + 4; each set's ids must run consecutively in index order.
        return light ? R.drawable.ic_schedule_on1 + getIndex() : R.drawable.ic_schedule_off1 + getIndex();
    }

    public int getIndex() {
        return index;
    }

    public int getTypeId() {
        // One-based id: A, index 3, gives 4.
        return index + 1;
    }

    public String getTypeName(@NonNull Context context) {
        final String[] strings = context.getResources().getStringArray(R.array.schedule_type);
        return strings[getIndex()];
    }
}
