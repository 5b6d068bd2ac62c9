/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.bradarel.ceolesson.circle.bean;

public class CircleBean {
}
