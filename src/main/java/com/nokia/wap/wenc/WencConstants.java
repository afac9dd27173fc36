package com.nokia.wap.wenc;

/**
 * Some useful constants to pass to the encoder.
 */

public interface WencConstants{


    // Error Codes

	/** The operation was successfully performed.*/
    static final int WSS_OK = 0;

	/** WSS_ERR_OUT_OF_MEMORY <p>
    There is insufficient memory available to perform the indicated operation.</p>*/
    static final int WSS_ERR_OUT_OF_MEMORY = 1;

	/** WSS_ERR_INVALID_PARAMETER <p>
    One or more of the supplied parameters was invalid.</p>*/
    static final int WSS_ERR_INVALID_PARAMETER = 2;

	/** WSS_ERR_GENERIC_ERROR <p>
    An unclassified error has occurred.</p>*/
    static final int WSS_ERR_GENERIC_ERROR = 3;

	/** WSS_ERR_END_OF_ENUMERATION <p>
    The end of an enumeration has been reached.</p>*/
    static final int WSS_ERR_END_OF_ENUMERATION = 4;

	/** This marks the start of the options that can be enabled or disabled for
        an encoder.*/
    static final int WSS_WENC_FIRST_FEATURE = 0;

	/** Emit attributes with a defined default value */
    static final int WSS_WENC_EMIT_DEF_ATT_VALUES = 1;

	/** Do not emit attributes with a default value */
    static final int WSS_WENC_OMIT_DEF_ATT_VALUES = 2;

	/** Do XML validation (from DTD). */
    static final int WSS_WENC_DO_XML_VALIDATION = 3;

	/** Do not do XML validation. */
    static final int WSS_WENC_NO_XML_VALIDATION = 4;

	/** Apply "strict" parsing rules. */
    static final int WSS_WENC_XML_STRICT_PARSING = 5;

	/** Apply "relaxed" parsing rules. */
    static final int WSS_WENC_XML_RELAXED_PARSING = 6;

	/** Emit XML validation warning messages. */
    static final int WSS_WENC_EMIT_XML_WARNINGS = 7;

	/** Do not emit XML validation warning messages. */
    static final int WSS_WENC_OMIT_XML_WARNINGS = 8;

	/** Report the error position when encoding */
    static final int WSS_WENC_REPORT_ERROR_POSITION = 9;

	/** Do not report the error position when encoding */
    static final int WSS_WENC_DONT_REPORT_ERROR_POSITION = 10;

	/** Do not use any string table */
    static final int WSS_WENC_WBXML_NO_STRTABLE = 11;

	/** Use string table, but only use strings in the WBXML "defined" section. */
    static final int WSS_WENC_WBXML_DEF_STRTABLE = 12;

	/** Use string table for all strings. */
    static final int WSS_WENC_WBXML_ALL_STRTABLE = 13;

	/** Enable internal validation of the document. */
    static final int WSS_WENC_DO_VALIDATION = 14;

	/** Disable internal validation of the document. */
    static final int WSS_WENC_NO_VALIDATION = 15;

	/** This marks the point after the last option that can be enabled or
        disabled for an encoder. */
    static final int WSS_WENC_LAST_FEATURE = 16;

	/** The version of the Wenc library encoder.*/
    static final int WSS_WENC_VERSION = 0;

	/** The supported document types.*/
    static final int WSS_WENC_SUPPORTED_DOCTYPE = 1;

	/** The versions of WBXML that can be used by this encoder.*/
    static final int WSS_WENC_SUPPORTED_WBXML = 2;

	/** The encoder should use a default encoding.*/
    static final int WSS_WENC_ENC_DEFAULT = 0;

	/** The encoder should use the supplied encoding.*/
    static final int WSS_WENC_ENC_FORCE = 1;

	/** Text information about the context of an error. The entries are:

		WSS_WENC_META_NAME, name string
		WSS_WENC_META_CONTENT, content string
		WSS_WENC_META_SCHEME, scheme string
		WSS_WENC_PUBID_OF_DTD, public ID of the DTD that caused the error
		WSS_WENC_SYSID_OF_DTD, system ID of the DTD that caused the error
		WSS_WENC_URL_OF_DOC, URL of the document that caused the error*/
    static final int WSS_WENC_CONTEXT_OF_ERROR = 0;

	/** Context information - the "name" field of the meta information.*/
    static final int WSS_WENC_META_NAME = 1;

	/** Context information - the "content" field of the meta information.*/
    static final int WSS_WENC_META_CONTENT = 2;

	/** Context information - the "scheme" field of the meta information.*/
    static final int WSS_WENC_META_SCHEME = 3;

	/** Context information - the public ID of the DTD.*/
    static final int WSS_WENC_PUBID_OF_DTD = 4;

	/** Context information - the system ID of the DTD.*/
    static final int WSS_WENC_SYSID_OF_DTD = 5;

	/** Context information - the URL of the XML document.*/
    static final int WSS_WENC_URL_OF_DOC = 6;

	/** Parsing line position of error*/
    static final int WSS_WENC_LINE_OF_ERROR = 0;

	/** Parsing column position of error*/
    static final int WSS_WENC_COLUMN_OF_ERROR = 1;

	/** Used to instruct the API to choose its own WBXML version number.*/
    static final byte WSS_WENC_WBXML_VERSION_DEFAULT = (byte)0xFF;

	/** A URL pointing at the contents of the XML document being parsed. */
    static final int WSS_URL_XML_DOCUMENT = 0;

	/** A URL pointing at the contents of a DTD file. */
    static final int WSS_URL_XML_DTD = 1;

	/** A URL pointing at a DTD subset. */
    static final int WSS_URL_XML_SUBSET = 2;

	/** A URL pointing at an XML entity. */
    static final int WSS_URL_XML_ENTITY = 3;

	/** A configuration file. */
    static final int WSS_URL_XML_CONFIG_FILE = 4;

	/** Any other kind of file.*/
    static final int WSS_URL_XML_OTHER = 5;

}
