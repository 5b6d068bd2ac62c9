/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.bradarel.ceolesson.other.event;

public class RatingEvent {
}
