package com.miriro.fauten.activity.duplication.model;

import androidx.annotation.Keep;

/**
 * A recurring reminder being edited. startTime begins with its date ("yyyy-MM-dd"); typeId is the
 * period by name, an entry of R.array.array_repetition_period.
 */
@Keep
public class DuplicationDetail {
    public int repeatId;
    public String content;
    public String startTime;
    public String typeId;
}
