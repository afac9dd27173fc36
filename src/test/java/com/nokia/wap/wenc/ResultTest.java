/*
 * Tests what a WencResult reports besides the document: problem codes, positions and context text,
 * the document URL, meta element fields and DOCTYPE identifiers. Details are lists read by key
 * through getNumericInfo and getTextInfo. Some lists are filled only when the encoder has the
 * matching feature.
 */
package com.nokia.wap.wenc;

import static com.nokia.wap.wenc.EncodeTest.encode;
import static com.nokia.wap.wenc.WencTest.*;
import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

/** Problems and document information on the result. */
public class ResultTest implements WencConstants {

    static final String MISMATCH = "<wml><card>\n<p>Hello</q></card></wml>";

    @Test
    public void reportsProblemWithPositionAndContext() throws Exception {
        Wenc wenc = encoder(1 << WSS_WENC_REPORT_ERROR_POSITION, "");
        byte[] doc = MISMATCH.getBytes(StandardCharsets.UTF_8);
        WencResult result = wenc.encode(doc, "file:/doc.wml", false, null, (byte) 1, null);
        assertEquals(Arrays.asList(76), list(result.getError()));
        assertEquals(Arrays.asList(2), list(result.getNumericInfo(WSS_WENC_LINE_OF_ERROR)));
        // The second line, <p>Hello</q>, is 12 characters long, so column 13 is just past the
        // mismatched end tag.
        assertEquals(Arrays.asList(13), list(result.getNumericInfo(WSS_WENC_COLUMN_OF_ERROR)));
        assertTrue(list(result.getTextInfo(WSS_WENC_CONTEXT_OF_ERROR)).get(0).toString().contains("mismatch"));
        assertEquals(Arrays.asList("file:/doc.wml"), list(result.getTextInfo(WSS_WENC_URL_OF_DOC)));
        assertFalse(result.getNumericInfo(7).hasNext());
        assertFalse(result.getTextInfo(7).hasNext());
    }

    @Test
    public void givesMetaAndDoctypeInformation() throws Exception {
        String doc = WML_DOC.replace("<card", "<head><meta name='author' content='Ann'/>"
                + "<meta http-equiv='Cache-Control' content='max-age=60' scheme='s'/></head><card");
        WencResult result = encode(encoder(0, ""), doc, null);
        // The meta lists run in parallel with one entry per meta element. A missing attribute
        // appears as an empty string: the name of the http-equiv element and the scheme of the
        // first element.
        assertEquals(Arrays.asList("author", ""), list(result.getTextInfo(WSS_WENC_META_NAME)));
        assertEquals(Arrays.asList("Ann", "max-age=60"), list(result.getTextInfo(WSS_WENC_META_CONTENT)));
        assertEquals(Arrays.asList("", "s"), list(result.getTextInfo(WSS_WENC_META_SCHEME)));
        assertEquals(Arrays.asList("-//WAPFORUM//DTD WML 1.1//EN"), list(result.getTextInfo(WSS_WENC_PUBID_OF_DTD)));
        assertEquals(Arrays.asList("http://www.wapforum.org/DTD/wml_1.1.xml"),
                list(result.getTextInfo(WSS_WENC_SYSID_OF_DTD)));
    }

    @Test
    public void positionsAndWarningsOnlyWithTheirFeatures() throws Exception {
        Wenc wenc = encoder(0, "");
        WencResult result = encode(wenc, MISMATCH, null);
        assertEquals(1, list(result.getError()).size());
        // Without WSS_WENC_REPORT_ERROR_POSITION the problem is still listed but has no line.
        assertFalse(result.getNumericInfo(WSS_WENC_LINE_OF_ERROR).hasNext());

        // XML version 1.1 in the declaration only counts as a warning. It is listed once
        // WSS_WENC_EMIT_XML_WARNINGS is set and does not stop the document.
        String warned = WML_DOC.replace("version=\"1.0\"", "version=\"1.1\"");
        assertTrue(list(encode(wenc, warned, null).getError()).isEmpty());
        wenc.setFeature(WSS_WENC_EMIT_XML_WARNINGS);
        result = encode(wenc, warned, null);
        assertEquals(1, list(result.getError()).size());
        assertTrue(text(result.accessEncodedDocument()).contains("Hello"));
    }
}
