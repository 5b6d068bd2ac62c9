/*
 * Three package-private states a permission can have: granted, denied or not found.
 */
package com.bradarel.ceolesson.ease.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
