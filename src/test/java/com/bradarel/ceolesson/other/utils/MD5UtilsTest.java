package com.bradarel.ceolesson.other.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The password rule that login, register and the password screens send: md5(md5(pwd) + "ceolesson"). */
public class MD5UtilsTest {

    @Test
    public void passwordIsHashedTwiceWithTheSalt() {
        // worked out with md5sum: md5("123456") = e10adc39..., md5("e10adc39...ceolesson") = ede8fe47...
        assertEquals("ede8fe4747908d485c17f01978e617ab", MD5Utils.md5("123456"));
    }
}
