/*
 * Checks single verifiers outside any filter. rule() builds a base ParaVerifyObj, and check() gets
 * the verifier for a datatype from VerifyFactory, gives it the built rule through setCfgValue,
 * then asserts each "value=expected" case.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IVerify;

import java.math.BigInteger;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class VerifyBoundsTest {
    /**
     * Sets maxRatio 255 plus empty validator, enumscope and forbiddenchar. Callers chain more
     * settings onto the returned builder, for example required(true).
     */
    private static ParaVerifyObj.ParaVerifyObjBuilder rule(long min, long max) {
        return ParaVerifyObj.builder().min(BigInteger.valueOf(min)).max(BigInteger.valueOf(max)).maxRatio(255)
            .validator("").enumscope(new ArrayList<>()).forbiddenchar("");
    }

    /** Checks "value=expected" pairs against the verifier of the datatype. */
    private static void check(String datatype, ParaVerifyObj.ParaVerifyObjBuilder rule, String... cases) {
        IVerify verify = VerifyFactory.createVerify(datatype);
        verify.setCfgValue(rule.build());
        for (String one : cases) {
            // lastIndexOf splits at the last '=', so "=true" gives an empty value that is expected
            // to pass.
            int at = one.lastIndexOf('=');
            assertEquals(Boolean.parseBoolean(one.substring(at + 1)), verify.verify(one.substring(0, at)), datatype + " " + one);
        }
    }

    @Test
    void numbersKeepTheirBounds() {
        // An empty value passes here but fails on the next line once required is set.
        check("list<INT>", rule(1, 10), "1=true", "10=true", "0=false", "11=false", "5.5=false", "x=false", "=true");
        check("int", rule(1, 10).required(true), "=false");
        check("float", rule(1, 10), "9.5=true", "10.01=false", "1.2.3=false");
        // 1:255 passes and 1:256 fails against maxRatio 255 from rule(); 11 fails against max 10.
        check("IntRatio", rule(0, 10), "1:255=true", "1:256=false", "5:=false", "11=false");
        // With min and max both 0, 4096 still passes and 4097 fails, and the descending range 10-5
        // fails.
        check("vlan", rule(0, 0), "1-10,20=true", "10-5=false", "4096=true", "4097=false");
    }

    @Test
    void addressesIdsAndStringsKeepTheirRules() {
        check("IP", rule(0, 0), "1.2.3.4=true", "::1=true", "256.1.1.1=false", "1.2.3=false", "host=false");
        // 32 hex characters plus "-_AB" make 36, which passes; one more character makes 37, which
        // fails.
        check("Neid", rule(0, 0), "0123456789abcdef0123456789abcdef-_AB=true",
            "0123456789abcdef0123456789abcdef-_ABC=false", "a b=false", "=true");
        // With min 2 and max 3, lengths 2 passes while 4 and 1 fail, and "a<" fails on the
        // forbidden character.
        check("String", rule(2, 3).forbiddenchar("<"), "ab=true", "abcd=false", "a=false", "a<=false");
    }
}
