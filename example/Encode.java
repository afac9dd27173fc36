/*
 * Command-line tool that encodes one XML file into WBXML, prints the reported problems and writes
 * the document to the output file. The encoder is created first. encode then returns a result, and
 * the program reads the result's problem lists before fetching the document. The result is
 * destroyed before the encoder.
 */
import com.nokia.wap.wenc.Wenc;
import com.nokia.wap.wenc.WencConstants;
import com.nokia.wap.wenc.WencException;
import com.nokia.wap.wenc.WencResult;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Encodes an XML file into WBXML and prints each problem with its line, column and message.
 * Usage: Encode DOCTYPE XML-FILE OUT-FILE [DTD-FILE]; with a DTD file the document is validated against it.
 */
public class Encode implements WencConstants {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: Encode DOCTYPE XML-FILE OUT-FILE [DTD-FILE]");
            System.exit(2);
        }
        File xml = new File(args[1]);
        // Without a DTD file an empty byte array is passed, and the mask below leaves XML
        // validation off.
        byte[] dtd = args.length > 3 ? Files.readAllBytes(new File(args[3]).toPath()) : new byte[0];
        // Position reporting is always requested, so the line and column lists have entries to
        // pair with the errors.
        int mask = 1 << WSS_WENC_REPORT_ERROR_POSITION | (args.length > 3 ? 1 << WSS_WENC_DO_XML_VALIDATION : 0);
        Wenc wenc = new Wenc();
        wenc.create(Integer.decode(args[0]), mask, dtd, Wenc.getDefaultUrlFunctions());
        WencResult result = wenc.encode(Files.readAllBytes(xml.toPath()), xml.toURI().toString(), false, null,
                WSS_WENC_WBXML_VERSION_DEFAULT, null);
        Iterator errors = result.getError();
        Iterator lines = result.getNumericInfo(WSS_WENC_LINE_OF_ERROR);
        Iterator columns = result.getNumericInfo(WSS_WENC_COLUMN_OF_ERROR);
        Iterator messages = result.getTextInfo(WSS_WENC_CONTEXT_OF_ERROR);
        // The four lists are advanced together, taking one entry from each per problem.
        while (errors.hasNext()) {
            System.out.println(lines.next() + ":" + columns.next() + ": " + messages.next()
                    + " (error " + errors.next() + ")");
        }
        int status = 0;
        try {
            // accessEncodedDocument throws WencException when encoding produced no document, and
            // that sets exit status 1.
            byte[] wbxml = result.accessEncodedDocument();
            Files.write(new File(args[2]).toPath(), wbxml);
            System.out.println("wrote " + wbxml.length + " bytes of WBXML to " + args[2]);
        } catch (WencException e) {
            System.out.println("no document was produced");
            status = 1;
        }
        result.destroy();
        wenc.destroy();
        System.exit(status);
    }
}
