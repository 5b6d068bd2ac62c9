/*
 * Declares no fields or methods, so instances carry nothing beyond their type.
 */
package com.bradarel.ceolesson.other.event;

public class AddPersonEvent {
}
