/*
 * Carries four strings set by the constructor; the fields stay public and writable afterwards.
 */
package com.bradarel.ceolesson.home.event;

public class EnglishSelectEvent {
    public String name, title, desp, image;

    public EnglishSelectEvent(String name, String title, String desp, String image) {
        this.name = name;
        this.title = title;
        this.desp = desp;
        this.image = image;
    }
}
