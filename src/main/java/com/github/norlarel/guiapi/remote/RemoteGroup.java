package com.github.norlarel.guiapi.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * A pickable folder group linking to a list of folder sections.
 */
public final class RemoteGroup {
    public final String label;
    public final String iconKey; // bundled icon resource key (see /settings_icons/), nullable
    /**
     * Filled by the caller after construction. An empty list opens an empty page.
     */
    public final List<RemoteSection> sections = new ArrayList<RemoteSection>();

    public RemoteGroup(String label, String iconKey) {
        this.label = label;
        this.iconKey = iconKey;
    }
}
