package com.github.norlarel.guiapi.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder inside a group: opens a scrolling page of labelled setting rows.
 */
public final class RemoteSection {
    public final String label;
    public final String iconKey; // bundled icon resource key (see /settings_icons/), nullable
    /**
     * Filled after construction. List order is display order, and a row's index is its value
     * button's id.
     */
    public final List<RemoteRow> rows = new ArrayList<RemoteRow>();

    public RemoteSection(String label, String iconKey) {
        this.label = label;
        this.iconKey = iconKey;
    }
}
