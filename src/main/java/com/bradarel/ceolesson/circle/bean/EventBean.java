/*
 * Carries a single string value through a plain getter and setter pair.
 */
package com.bradarel.ceolesson.circle.bean;

public class EventBean {
	String string;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

}
