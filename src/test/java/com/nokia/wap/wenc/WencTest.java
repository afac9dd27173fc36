/*
 * Tests the encoder's lifecycle and setup: the description of versions and document types, create
 * with its argument checks, features, validator sets, destroy, and character encodings with
 * aliases. Its constants and helpers are shared with the other test classes through static
 * imports. They cover a WML sample and DTD, iterator draining, byte-to-text mapping, encoder
 * creation and an assertion for expected error codes.
 */
package com.nokia.wap.wenc;

import static org.junit.Assert.*;

import com.nokia.wap.wenc.jniutil.APIParamPtr;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

/** Describing, creating, configuring and destroying encoders, and their character encodings. */
public class WencTest implements WencConstants {

    static final String WML_DOC = "<?xml version=\"1.0\"?>\n<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" "
            + "\"http://www.wapforum.org/DTD/wml_1.1.xml\">\n<wml><card id=\"c\"><p>Hello</p></card></wml>";
    /**
     * A DTD matching WML_DOC, which other tests extend with attribute lists to get default values.
     */
    static final String WML_DTD = "<!ELEMENT wml (card+)><!ELEMENT card (p*)><!ATTLIST card id ID #IMPLIED>"
            + "<!ELEMENT p (#PCDATA)>";

    static List<Object> list(Iterator it) {
        List<Object> all = new ArrayList<Object>();
        while (it.hasNext()) {
            all.add(it.next());
        }
        return all;
    }

    /**
     * ISO-8859-1 maps each byte to one char, so contains checks can look for raw byte sequences in
     * the WBXML.
     */
    static String text(byte[] wbxml) {
        return new String(wbxml, StandardCharsets.ISO_8859_1);
    }

    /**
     * Creates an encoder for document type 0x04 with the given feature mask and DTD text, using
     * the default URL functions for external files.
     */
    static Wenc encoder(int mask, String dtd) throws WencException {
        Wenc wenc = new Wenc();
        wenc.create(0x04, mask, dtd.getBytes(StandardCharsets.UTF_8), Wenc.getDefaultUrlFunctions());
        return wenc;
    }

    /**
     * Passes only when the call throws WencException with the given code. If the call returns,
     * fail throws an AssertionError, which is not caught here.
     */
    static void assertFails(int code, Call call) {
        try {
            call.run();
            fail("expected WencException " + code);
        } catch (WencException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    /**
     * Unlike Runnable, this lets lambdas and method references throw the checked WencException.
     */
    interface Call {
        void run() throws WencException;
    }

    @Test
    public void handleOfNoObjectIsNull() {
        assertTrue(new APIParamPtr().isNULL());
    }

    @Test
    public void describesVersionDocumentTypesAndWbxmlVersions() {
        Wenc wenc = new Wenc();
        // getEncoderInfo needs no create call; the lists are read from a new Wenc.
        List<Object> version = list(wenc.getEncoderInfo(WSS_WENC_VERSION));
        assertEquals(1, version.size());
        assertTrue(version.get(0).toString().contains("libwbxml2"));
        List<Object> types = list(wenc.getEncoderInfo(WSS_WENC_SUPPORTED_DOCTYPE));
        assertEquals(8, types.size());
        assertEquals("-//WAPFORUM//DTD WML 1.1//EN", types.get(1));
        assertEquals("-//WAPFORUM//DTD PROV 1.0//EN", types.get(7));
        assertEquals(java.util.Arrays.asList("1.0", "1.1", "1.2", "1.3"),
                list(wenc.getEncoderInfo(WSS_WENC_SUPPORTED_WBXML)));
        assertFalse(wenc.getEncoderInfo(3).hasNext());
    }

    @Test
    public void configuresValidatorSetsAndDestroys() throws Exception {
        Wenc wenc = encoder(0, WML_DTD);
        wenc.addVtorSet("<!ATTLIST card title CDATA 'Greeting'>".getBytes(StandardCharsets.UTF_8));
        // config takes comma-separated feature names and returns true here because both names are
        // known.
        assertTrue(wenc.config("WSS_WENC_EMIT_DEF_ATT_VALUES, WSS_WENC_DO_XML_VALIDATION"));
        WencResult result = wenc.encode(WML_DOC.getBytes(StandardCharsets.UTF_8), null, false, null, (byte) 1, null);
        assertTrue(list(result.getError()).isEmpty());
        // Greeting comes from the validator set added after create, so added sets extend the DTD
        // given at create.
        assertTrue(text(result.accessEncodedDocument()).contains("Greeting"));
        result.destroy();
        // A second destroy of the result or the encoder does not throw. After destroy, other
        // encoder calls fail with an invalid-parameter error.
        result.destroy();

        wenc.destroy();
        wenc.destroy();
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.setFeature(WSS_WENC_DO_VALIDATION));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.encode(new byte[0], null, false, null, (byte) 1, null));
    }

    @Test
    public void refusesBadArguments() throws Exception {
        Wenc wenc = new Wenc();
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.create(0x03, 0, new byte[0], null));
        // The overload with offset and length refuses a null DTD.
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.create(0x04, 0, null, 0, 0, null));
        wenc.create(0x04, 0, new byte[0], null);
        // setFeature refuses the first and last feature constants themselves.
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.setFeature(WSS_WENC_FIRST_FEATURE));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.setFeature(WSS_WENC_LAST_FEATURE));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.addVtorSet(null));
        // An unknown feature name makes config return false, while a null string throws.
        assertFalse(wenc.config("WSS_WENC_DO_VALIDATION WSS_WENC_NO_SUCH_FEATURE"));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.config(null));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.enableEncoding("NO-SUCH-ENCODING"));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.addCharEncAlias("NO-SUCH-ENCODING", "X-NONE"));
        wenc.destroy();
    }

    @Test
    public void enablesCharacterEncodingsByNameAndAlias() throws Exception {
        Wenc wenc = encoder(0, "");
        byte[] latin1 = "<?xml version='1.0' encoding='X-WENC-LATIN'?><wml><card><p>caf\u00e9</p></card></wml>"
                .getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(wenc.existsCharEnc("iso-8859-1"));
        assertFalse(wenc.existsCharEnc("NO-SUCH-ENCODING"));
        assertTrue(wenc.enabledCharEnc("utf-8"));
        // Adding the alias makes it exist but does not enable it.
        wenc.addCharEncAlias("ISO-8859-1", "X-WENC-LATIN");
        assertFalse(wenc.enabledCharEnc("X-WENC-LATIN"));

        WencResult refused = wenc.encode(latin1, null, false, null, (byte) 1, null);
        // The alias used in the declaration is refused with exactly one problem, whose text says
        // the encoding is not enabled.
        assertEquals(list(refused.getError()).toString(), 1, list(refused.getError()).size());
        assertTrue(list(refused.getTextInfo(WSS_WENC_CONTEXT_OF_ERROR)).get(0).toString().contains("not enabled"));
        assertFails(WSS_ERR_GENERIC_ERROR, refused::accessEncodedDocument);

        wenc.enableEncoding("X-WENC-LATIN");
        // Enabling the alias enables ISO-8859-1 itself, but not ISO-8859-2.
        assertTrue(wenc.enabledCharEnc("iso-8859-1"));
        assertFalse(wenc.enabledCharEnc("ISO-8859-2"));
        byte[] wbxml = wenc.encode(latin1, null, false, null, (byte) 1, null).accessEncodedDocument();
        assertTrue(text(wbxml).contains("caf\u00c3\u00a9"));
        wenc.enableAllEncodings();
        assertTrue(wenc.enabledCharEnc("ISO-8859-2"));
    }
}
