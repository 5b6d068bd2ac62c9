/*
 * Declares an empty class with no fields or methods.
 */
package com.bradarel.ceolesson;

public class RequestCofig {
}
