/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.bradarel.ceolesson.message.bean;

public class MyGroupMember {
}
