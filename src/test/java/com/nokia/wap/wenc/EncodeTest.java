/*
 * Tests Wenc.encode: the header and string table of the produced WBXML, DTD checking with default
 * attributes, forced character encodings, target public identifiers and relaxed parsing. Each test
 * builds an encoder with WencTest.encoder and may switch on features with setFeature between
 * encode calls. It then inspects the bytes from accessEncodedDocument or the WencException that
 * call throws.
 */
package com.nokia.wap.wenc;

import static com.nokia.wap.wenc.WencTest.*;
import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Encoding XML into WBXML, and checking documents against their type. */
public class EncodeTest implements WencConstants {

    /**
     * Encodes a string as UTF-8 with no document URL and no forced encoding, asking for WBXML
     * version byte 1 and an optional target public identifier.
     */
    static WencResult encode(Wenc wenc, String xml, String toPublicID) throws WencException {
        return wenc.encode(xml.getBytes(StandardCharsets.UTF_8), null, false, null, (byte) 1, toPublicID);
    }

    @Test
    public void encodesWmlCard() throws Exception {
        Wenc wenc = encoder(0, "");
        byte[] data = ("  " + WML_DOC).getBytes(StandardCharsets.UTF_8);
        // The offset and length overload skips the two leading spaces, so only the document itself
        // is read.
        WencResult result = wenc.encode(data, 2, data.length - 2, null, false, null, (byte) 1, null);
        byte[] wbxml = result.accessEncodedDocument();
        // Checks the first three WBXML header bytes: version, public identifier and charset.
        assertArrayEquals(new byte[] {1, 0x04, 0x6A}, java.util.Arrays.copyOf(wbxml, 3));
        assertTrue(text(wbxml).contains("Hello"));
        result.destroy();
        // Once destroyed, the result refuses to hand out the document with an invalid-parameter
        // error.
        assertFails(WSS_ERR_INVALID_PARAMETER, result::accessEncodedDocument);
        byte[] doc = WML_DOC.getBytes(StandardCharsets.UTF_8);
        assertEquals(3, wenc.encode(doc, null, false, null, WSS_WENC_WBXML_VERSION_DEFAULT, null)
                .accessEncodedDocument()[0]);

        String repeated = WML_DOC.replace("<p>Hello</p>", "<p>Hello</p><p>Hello</p>");
        // With one-byte header fields, byte 3 is the string table length. It stays 0 for two
        // identical texts until WSS_WENC_WBXML_ALL_STRTABLE is set.
        assertEquals(0, encode(wenc, repeated, null).accessEncodedDocument()[3]);
        wenc.setFeature(WSS_WENC_WBXML_ALL_STRTABLE);
        assertTrue(encode(wenc, repeated, null).accessEncodedDocument()[3] > 0);
    }

    @Test
    public void checksAgainstCreateDtdAndEmitsDefaults() throws Exception {
        Wenc wenc = encoder(1 << WSS_WENC_DO_XML_VALIDATION,
                WML_DTD.replace("#IMPLIED>", "#IMPLIED title CDATA 'Greeting'>"));
        // An undeclared b element in place of the paragraph gives problems and no document.
        WencResult refused = encode(wenc, WML_DOC.replace("<p>Hello</p>", "<b/>"), null);
        assertFalse(list(refused.getError()).isEmpty());
        assertFails(WSS_ERR_GENERIC_ERROR, refused::accessEncodedDocument);

        // The declared default appears in the output only after WSS_WENC_EMIT_DEF_ATT_VALUES is
        // set.
        assertFalse(text(encode(wenc, WML_DOC, null).accessEncodedDocument()).contains("Greeting"));
        wenc.setFeature(WSS_WENC_EMIT_DEF_ATT_VALUES);
        assertTrue(text(encode(wenc, WML_DOC, null).accessEncodedDocument()).contains("Greeting"));
    }

    @Test
    public void forcedEncodingOverridesDeclaration() throws Exception {
        Wenc wenc = encoder(0, "");
        // The declaration names UTF-8 while the bytes are ISO-8859-1.
        byte[] latin1 = WML_DOC.replace("?>", " encoding='UTF-8'?>").replace("Hello", "h\u00e9")
                .getBytes(StandardCharsets.ISO_8859_1);
        WencResult declared = wenc.encode(latin1, null, false, null, (byte) 1, null);
        assertFails(WSS_ERR_GENERIC_ERROR, declared::accessEncodedDocument);
        // Forcing ISO-8859-1 is not enough on its own; the encoding must also be enabled on the
        // encoder.
        WencResult notEnabled = wenc.encode(latin1, null, true, "ISO-8859-1", (byte) 1, null);
        assertFails(WSS_ERR_GENERIC_ERROR, notEnabled::accessEncodedDocument);
        wenc.enableEncoding("ISO-8859-1");
        byte[] wbxml = wenc.encode(latin1, null, true, "ISO-8859-1", (byte) 1, null).accessEncodedDocument();
        // é comes out as the UTF-8 bytes C3 A9, which text() shows as Ã©.
        assertTrue(text(wbxml).contains("h\u00c3\u00a9"));
    }

    @Test
    public void encodesAsTargetType() throws Exception {
        Wenc wenc = encoder(0, "");
        // Byte 1 holds the public identifier of the named target type rather than the one from the
        // source DOCTYPE.
        assertEquals(0x0A, encode(wenc, WML_DOC, "-//WAPFORUM//DTD WML 1.3//EN").accessEncodedDocument()[1]);
        // An unknown target type, WBXML version byte 4 and null input are refused by encode
        // itself, before any result exists.
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> encode(wenc, WML_DOC, "-//WAPFORUM//DTD NONE//EN"));
        assertFails(WSS_ERR_INVALID_PARAMETER,
                () -> wenc.encode(WML_DOC.getBytes(StandardCharsets.UTF_8), null, false, null, (byte) 4, null));
        assertFails(WSS_ERR_INVALID_PARAMETER, () -> wenc.encode(null, 0, 0, null, false, null, (byte) 1, null));
    }

    @Test
    public void documentTypeCheckRefusesOtherRootsAndPublicIds() throws Exception {
        // WSS_WENC_DO_VALIDATION checks the root element and public identifier against the
        // document type given at create.
        Wenc wenc = encoder(1 << WSS_WENC_DO_VALIDATION, "");
        String si = "<si><indication href='http://a.example/'>x</indication></si>";
        WencResult result = encode(wenc, si, null);
        assertEquals(WSS_ERR_GENERIC_ERROR, list(result.getError()).get(0));
        assertFails(WSS_ERR_GENERIC_ERROR, result::accessEncodedDocument);
        // The same root with another public identifier is refused too, while WML_DOC passes.
        String wml12 = "<!DOCTYPE wml PUBLIC '-//WAPFORUM//DTD WML 1.2//EN' 'wml12.dtd'><wml><card/></wml>";
        assertFails(WSS_ERR_GENERIC_ERROR, encode(wenc, wml12, null)::accessEncodedDocument);
        encode(wenc, WML_DOC, null).accessEncodedDocument();
        // With the check turned off, an SI document encodes once an SI target type is named.
        wenc.setFeature(WSS_WENC_NO_VALIDATION);
        assertEquals(0x05, encode(wenc, si, "-//WAPFORUM//DTD SI 1.0//EN").accessEncodedDocument()[1]);
    }

    @Test
    public void relaxedParsingEncodesBrokenDocument() throws Exception {
        Wenc wenc = encoder(0, "");
        String broken = "<wml><card><p>Hello</card></wml>";
        WencResult strict = encode(wenc, broken, null);
        assertFalse(list(strict.getError()).isEmpty());
        assertFails(WSS_ERR_GENERIC_ERROR, strict::accessEncodedDocument);
        wenc.setFeature(WSS_WENC_XML_RELAXED_PARSING);
        WencResult relaxed = encode(wenc, broken, null);
        // Relaxed parsing reports the same problems as strict parsing yet still produces a
        // document.
        assertEquals(list(strict.getError()), list(relaxed.getError()));
        assertTrue(text(relaxed.accessEncodedDocument()).contains("Hello"));
    }
}
