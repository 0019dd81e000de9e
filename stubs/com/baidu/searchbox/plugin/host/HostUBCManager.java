// Stand-in for the host app's statistics manager (plug-in API manager id 13): every event is
// recorded in events as an (eventId, content) pair so that tests can check it.
package com.baidu.searchbox.plugin.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HostUBCManager {

    public static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

    public void onEvent(String eventId, String content) {
        events.add(new String[] {eventId, content});
    }
}
