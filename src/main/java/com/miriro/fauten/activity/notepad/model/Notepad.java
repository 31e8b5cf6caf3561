package com.miriro.fauten.activity.notepad.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One note as the server lists it. Passed between the list and the editor as a Serializable extra
 * and cached as JSON.
 */
@Keep
public class Notepad implements Serializable {
	/** Server id of the note, sent back as "jid" to edit or delete it. */
	public int jid;
	public String content;
	/** Creation time as the server formats it. */
	public String createTime;
}
