package com.github.norlarel.guiapi.remote;

import java.util.Collections;
import java.util.List;

/**
 * One labelled setting row on a remote menu section page, drawn as a value button
 * followed by its label. Toggles flip in place, cycle and colour rows step through
 * their options, and other rows open a small value dialog (see GuiFieldValueDialog).
 */
public final class RemoteRow {
    /**
     * Number and text rows have no branch of their own in the menu. Any kind other than toggle,
     * cycle, colour or confirm opens GuiFieldValueDialog.
     */
    public static final int KIND_TOGGLE  = 0;
    public static final int KIND_NUMBER  = 1;
    public static final int KIND_TEXT    = 2;
    public static final int KIND_CONFIRM = 3; // one-shot destructive action (two-step: arm, then confirm)
    public static final int KIND_COLOR   = 4; // colour; cycles options like KIND_CYCLE, plus a custom entry
    public static final int KIND_CYCLE   = 5; // enum / multi-option scalar field (labelled cycle button)

    /** Id of the field this row edits. */
    public final String fieldId;
    public final String label;
    public final int kind;
    /** Current value as a string (parsed per-kind; enums hold the option label). */
    public String value;
    /** Predefined option labels (KIND_CYCLE / KIND_COLOR); empty if none were given.
        Option labels double as the sent values; for a colour the "$custom$" entry opens
        custom hex entry instead of being selected. */
    public final List<String> options;

    public RemoteRow(String fieldId, String label, int kind, String value, List<String> options) {
        this.fieldId = fieldId;
        this.label = label;
        this.kind = kind;
        this.value = value;
        // Never null after construction. A given list is kept as is, not copied.
        this.options = (options == null) ? Collections.<String>emptyList() : options;
    }
}
