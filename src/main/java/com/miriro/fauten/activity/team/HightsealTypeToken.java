/*
 * Captures the generic type List of Hightsealistmodel so that Gson can deserialize each contact
 * array in ContactsFetchCallback.
 */
package com.miriro.fauten.activity.team;

import com.google.gson.reflect.TypeToken;
import com.miriro.fauten.http.task.team.model.Hightsealistmodel;

import java.util.List;

class HightsealTypeToken extends TypeToken<List<Hightsealistmodel>> {
    HightsealTypeToken(ContactsFetchCallback callback) {
        this.callback = callback;
    }

    final ContactsFetchCallback callback;
}
