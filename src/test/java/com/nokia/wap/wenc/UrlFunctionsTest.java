/*
 * Tests that relative system identifiers are resolved against the document URL and read through
 * the default URL functions, and that an unreadable one is reported. encodeFile gives each
 * document a URL inside the temporary folder, so the DTD and entity files written there are found
 * beside it.
 */
package com.nokia.wap.wenc;

import static com.nokia.wap.wenc.WencTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** External DTDs and entities read through the encoder's WencUrlFunctions. */
public class UrlFunctionsTest implements WencConstants {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WencResult encodeFile(Wenc wenc, String xml) throws Exception {
        File doc = new File(folder.getRoot(), "doc.wml");
        return wenc.encode(xml.getBytes(StandardCharsets.UTF_8), doc.toURI().toString(), false, null, (byte) 1, null);
    }

    @Test
    public void readsExternalDtdAndEntityBesideTheDocument() throws Exception {
        // The extra attribute list gives card a default title, which shows up only if the external
        // DTD was actually read.
        Files.write(folder.newFile("wml.dtd").toPath(), (WML_DTD + "<!ATTLIST card title CDATA 'Welcome'>").getBytes());
        Files.write(folder.newFile("greeting.ent").toPath(), "Hello from a file".getBytes());
        Wenc wenc = encoder(1 << WSS_WENC_DO_XML_VALIDATION | 1 << WSS_WENC_EMIT_DEF_ATT_VALUES, "");
        WencResult result = encodeFile(wenc, "<!DOCTYPE wml SYSTEM 'wml.dtd' [<!ENTITY g SYSTEM 'greeting.ent'>]>"
                + "<wml><card><p>&g;</p></card></wml>");
        // The context messages serve as the assertion message, so a failing run shows why it
        // failed.
        assertEquals(list(result.getTextInfo(WSS_WENC_CONTEXT_OF_ERROR)).toString(), 0, list(result.getError()).size());
        String wbxml = text(result.accessEncodedDocument());
        assertTrue(wbxml.contains("Hello from a file"));
        assertTrue(wbxml.contains("Welcome"));
    }

    @Test
    public void missingFileIsAProblemNamingItsUrl() throws Exception {
        Wenc wenc = encoder(1 << WSS_WENC_DO_XML_VALIDATION, "");
        WencResult result = encodeFile(wenc, "<!DOCTYPE wml SYSTEM 'missing.dtd'><wml><card/></wml>");
        // The reported text names the absolute URL, resolved beside the document.
        String url = new File(folder.getRoot(), "missing.dtd").toURI().toString();
        assertTrue(list(result.getTextInfo(WSS_WENC_CONTEXT_OF_ERROR)).get(0).toString().contains(url));
        assertFails(WSS_ERR_GENERIC_ERROR, result::accessEncodedDocument);
    }
}
