/*
 * Carries two string lists and a long; the constructor stores the given list references, not
 * copies.
 */
package com.bradarel.ceolesson.home.event;

import java.util.ArrayList;

public class DirEvent {
   public ArrayList<String> titles,links;
    public long time;

    public DirEvent(ArrayList<String> titles, ArrayList<String> links, long time) {
        this.titles = titles;
        this.links = links;
        this.time = time;
    }
}
