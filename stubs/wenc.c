/* Stand-in for the native encoder library libwss_wenc: the native methods of
 * Wenc and WencResult. libxml2 parses the documents, loads their DTDs and
 * converts their encodings; libwbxml2 writes the WBXML. */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libxml/parser.h>
#include <libxml/parserInternals.h>
#include <libxml/SAX2.h>
#include <wbxml/wbxml.h>

enum { OUT_OF_MEMORY = 1, INVALID_PARAMETER, GENERIC_ERROR, END_OF_ENUMERATION };
enum { URL_XML_DTD = 1, URL_XML_ENTITY = 3 };
/* The options that the features switch, one for each pair. */
enum { DEF_ATT, XML_VALID, STRICT, WARNINGS, POSITIONS, STRTABLE, TYPE_CHECK };

#define PTR "Lcom/nokia/wap/wenc/jniutil/APIParamPtr;"

static const struct { int id; const char *pubid, *root; } types[] = {
    {0x02, "-//WAPFORUM//DTD WML 1.0//EN", "wml"},
    {0x04, "-//WAPFORUM//DTD WML 1.1//EN", "wml"},
    {0x09, "-//WAPFORUM//DTD WML 1.2//EN", "wml"},
    {0x0A, "-//WAPFORUM//DTD WML 1.3//EN", "wml"},
    {0x05, "-//WAPFORUM//DTD SI 1.0//EN", "si"},
    {0x06, "-//WAPFORUM//DTD SL 1.0//EN", "sl"},
    {0x07, "-//WAPFORUM//DTD CO 1.0//EN", "co"},
    {0x0B, "-//WAPFORUM//DTD PROV 1.0//EN", "wap-provisioningdoc"},
};
#define TYPES ((int) (sizeof types / sizeof *types))

static const char *features[] = {
    NULL, "WSS_WENC_EMIT_DEF_ATT_VALUES", "WSS_WENC_OMIT_DEF_ATT_VALUES",
    "WSS_WENC_DO_XML_VALIDATION", "WSS_WENC_NO_XML_VALIDATION",
    "WSS_WENC_XML_STRICT_PARSING", "WSS_WENC_XML_RELAXED_PARSING",
    "WSS_WENC_EMIT_XML_WARNINGS", "WSS_WENC_OMIT_XML_WARNINGS",
    "WSS_WENC_REPORT_ERROR_POSITION", "WSS_WENC_DONT_REPORT_ERROR_POSITION",
    "WSS_WENC_WBXML_NO_STRTABLE", "WSS_WENC_WBXML_DEF_STRTABLE", "WSS_WENC_WBXML_ALL_STRTABLE",
    "WSS_WENC_DO_VALIDATION", "WSS_WENC_NO_VALIDATION",
};

typedef struct { int n; char **s; } List;
typedef struct { int n; int *v; } Ints;

typedef struct {
    int type;
    char opt[7];
    char *dtd;
    int dtdLen;
    List enabled;   /* keys of the enabled encodings */
    int all;        /* every encoding enabled */
} Enc;

typedef struct {
    WB_UTINY *doc;
    WB_ULONG docLen;
    Ints code, pos[2];  /* error number; line and column */
    List text[7];       /* by requestedInfo: message, meta name, content, scheme, DOCTYPE ids, URL */
} Res;

/* The encode call in progress, for libxml2's callbacks. */
typedef struct {
    JNIEnv *env;
    jobject funcs;
    Enc *enc;
    Res *res;
    const char *url;
    int errors, inDtd;
} Run;
static Run *run;

static void fail(JNIEnv *env, int code)
{
    if ((*env)->ExceptionCheck(env))
        return;
    jclass c = (*env)->FindClass(env, "com/nokia/wap/wenc/WencException");
    (*env)->Throw(env, (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(I)V"), code));
}

static void push(List *l, const char *s)
{
    char **v = realloc(l->s, (l->n + 1) * sizeof *v);
    if (v && (v[l->n] = strdup(s ? s : "")))
        l->n++;
    if (v)
        l->s = v;
}

static void push_int(Ints *l, int i)
{
    int *v = realloc(l->v, (l->n + 1) * sizeof *v);
    if (v) {
        v[l->n++] = i;
        l->v = v;
    }
}

static void clear(List *l)
{
    while (l->n)
        free(l->s[--l->n]);
    free(l->s);
}

/* The bytes of an APIParamPtr: the object itself, or the one in the field. */
static jbyteArray ptr_bytes(JNIEnv *env, jobject obj, const char *field)
{
    if (field)
        obj = (*env)->GetObjectField(env, obj,
                (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, PTR));
    return obj ? (*env)->GetObjectField(env, obj,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "m_value", "[B")) : NULL;
}

static void *handle(JNIEnv *env, jobject obj, const char *field)
{
    void *p = NULL;
    jbyteArray a = ptr_bytes(env, obj, field);
    if (a)
        (*env)->GetByteArrayRegion(env, a, 0, sizeof p, (jbyte *) &p);
    return p;
}

static void set_handle(JNIEnv *env, jobject obj, const char *field, void *p)
{
    jbyteArray a = ptr_bytes(env, obj, field);
    if (a)
        (*env)->SetByteArrayRegion(env, a, 0, sizeof p, (jbyte *) &p);
}

static Enc *enc_of(JNIEnv *env, jobject self)
{
    Enc *e = handle(env, self, "m_encoder");
    if (!e)
        fail(env, INVALID_PARAMETER);
    return e;
}

static Res *res_of(JNIEnv *env, jobject self)
{
    Res *r = handle(env, self, "m_result");
    if (!r)
        fail(env, INVALID_PARAMETER);
    return r;
}

static jfieldID funcs_field(JNIEnv *env, jobject self)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_urlFunctions",
            "Lcom/nokia/wap/wenc/WencUrlFunctions;");
}

static char *cstr(JNIEnv *env, jstring s)
{
    if (!s)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

static int in_range(JNIEnv *env, jbyteArray a, jint off, jint n)
{
    return a && off >= 0 && n >= 0 && off <= (*env)->GetArrayLength(env, a) - n;
}

static int type_of(const char *pubid)
{
    int t = 0;
    while (t < TYPES && strcmp(pubid, types[t].pubid))
        t++;
    return t < TYPES ? t : -1;
}

/* An encoding's name as compared: libxml2's canonical name or alias, upper case; NULL when unknown. */
static char *enc_key(const char *name)
{
    xmlCharEncodingHandlerPtr h = name ? xmlFindCharEncodingHandler(name) : NULL;
    if (!h)
        return NULL;
    xmlCharEncCloseFunc(h);
    xmlCharEncoding e = xmlParseCharEncoding(name);
    const char *canon = e > 0 ? xmlGetCharEncodingName(e) : NULL, *alias = xmlGetEncodingAlias(name);
    char *k = strdup(canon ? canon : alias ? alias : name);
    for (char *c = k; c && *c; c++)
        *c = toupper((unsigned char) *c);
    return k;
}

static int enabled(Enc *e, const char *name)
{
    char *k = enc_key(name);
    int on = k && e->all;
    for (int i = 0; k && i < e->enabled.n; i++)
        on |= !strcmp(k, e->enabled.s[i]);
    free(k);
    return on;
}

static void set_feature(Enc *e, int f)
{
    int pair = f <= 10 ? (f - 1) / 2 : f <= 13 ? STRTABLE : TYPE_CHECK;
    e->opt[pair] = f <= 10 ? f % 2 : f <= 13 ? f != 11 : f == 14;
}

static void free_enc(Enc *e)
{
    if (e) {
        clear(&e->enabled);
        free(e->dtd);
        free(e);
    }
}

static void free_res(Res *r)
{
    if (r) {
        for (int i = 0; i < 7; i++)
            clear(&r->text[i]);
        free(r->code.v);
        free(r->pos[0].v);
        free(r->pos[1].v);
        free(r->doc);
        free(r);
    }
}

static void problem(int level, int code, int line, int col, const char *msg, const char *file)
{
    Res *r = run->res;
    if (level == XML_ERR_WARNING && !run->enc->opt[WARNINGS])
        return;
    if (level >= XML_ERR_ERROR)
        run->errors++;
    char *m = strdup(msg ? msg : "");
    size_t n = m ? strlen(m) : 0;
    while (n && m[n - 1] == '\n')
        m[--n] = 0;
    push_int(&r->code, code);
    if (run->enc->opt[POSITIONS]) {
        push_int(&r->pos[0], line);
        push_int(&r->pos[1], col);
    }
    push(&r->text[0], m);
    push(&r->text[6], file ? file : run->url);
    free(m);
}

static void on_error(void *data, xmlErrorPtr err)
{
    problem(err->level, err->code, err->line, err->int2, err->message, err->file);
}

static void external_subset(void *ctx, const xmlChar *name, const xmlChar *pubid, const xmlChar *sysid)
{
    run->inDtd = 1;
    xmlSAX2ExternalSubset(ctx, name, pubid, sysid);
    run->inDtd = 0;
}

static xmlParserInputPtr new_input(xmlParserCtxtPtr ctxt, const char *data, int len, const char *url, const char *enc)
{
    xmlParserInputBufferPtr b = xmlParserInputBufferCreateMem(data ? data : "", len, XML_CHAR_ENCODING_NONE);
    xmlParserInputPtr in = b ? xmlNewIOInputStream(ctxt, b, XML_CHAR_ENCODING_NONE) : NULL;
    if (in && url)
        in->filename = (char *) xmlStrdup((const xmlChar *) url);
    if (in && enc)
        xmlSwitchInputEncoding(ctxt, in, xmlFindCharEncodingHandler(enc));
    return in;
}

static jmethodID method(JNIEnv *env, const char *cls, const char *name, const char *sig)
{
    char c[64];
    snprintf(c, sizeof c, "com/nokia/wap/wenc/%s", cls);
    return (*env)->GetMethodID(env, (*env)->FindClass(env, c), name, sig);
}

/* libxml2's loader of external files: the encoder's own DTD, or a stream from m_urlFunctions. */
static xmlParserInputPtr load(const char *url, const char *id, xmlParserCtxtPtr ctxt)
{
    JNIEnv *env = run->env;
    Enc *e = run->enc;
    if (run->inDtd && id && !strcmp(id, types[e->type].pubid))
        return new_input(ctxt, e->dtd, e->dtdLen, NULL, NULL);
    const char *base = ctxt && ctxt->input && ctxt->input->filename ? ctxt->input->filename : run->url;
    char *data = NULL, *name = NULL, *enc = NULL, msg[1024];
    int len = 0, k, ok = 0;
    jobject s = NULL, info;
    jstring js;
    jbyteArray buf = (*env)->NewByteArray(env, 4096);
#define JAVA(x) x; if ((*env)->ExceptionCheck(env)) goto done
    if (run->funcs && buf) {
        JAVA(s = (*env)->CallObjectMethod(env, run->funcs, method(env, "WencUrlFunctions", "open",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)"
                "Lcom/nokia/wap/wenc/WencUrlStream;"),
                id ? (*env)->NewStringUTF(env, id) : NULL, (*env)->NewStringUTF(env, url),
                base ? (*env)->NewStringUTF(env, base) : NULL, run->inDtd ? URL_XML_DTD : URL_XML_ENTITY, NULL));
        if (!s)
            goto done;
        jmethodID read = method(env, "WencUrlStream", "read", "([B)I");
        JAVA(k = (*env)->CallIntMethod(env, s, read, buf));
        while (k > 0 && k <= 4096) {
            char *d = realloc(data, len + k);
            if (!d)
                goto done;
            (*env)->GetByteArrayRegion(env, buf, 0, k, (jbyte *) (data = d) + len);
            len += k;
            JAVA(k = (*env)->CallIntMethod(env, s, read, buf));
        }
        JAVA(info = (*env)->CallObjectMethod(env, s,
                method(env, "WencUrlStream", "info", "()Lcom/nokia/wap/wenc/WencUrlInfo;")));
        JAVA(js = info ? (*env)->CallObjectMethod(env, info,
                method(env, "WencUrlInfo", "getUrl", "()Ljava/lang/String;")) : NULL);
        name = cstr(env, js);
        JAVA(k = info && (*env)->CallBooleanMethod(env, info,
                method(env, "WencUrlInfo", "getForceEncoding", "()Z")));
        JAVA(js = k ? (*env)->CallObjectMethod(env, info,
                method(env, "WencUrlInfo", "getChEncoding", "()Ljava/lang/String;")) : NULL);
        enc = cstr(env, js);
        ok = 1;
    }
done:
    (*env)->ExceptionClear(env);
    if (s) {
        (*env)->CallVoidMethod(env, s, method(env, "WencUrlStream", "close", "()V"));
        (*env)->ExceptionClear(env);
    }
    xmlParserInputPtr in = ok ? new_input(ctxt, data, len, name ? name : url, enc) : NULL;
    if (!in) {
        snprintf(msg, sizeof msg, "failed to load external entity \"%s\"", url);
        problem(e->opt[XML_VALID] ? XML_ERR_ERROR : XML_ERR_WARNING, XML_IO_LOAD_ERROR,
                ctxt && ctxt->input ? ctxt->input->line : 0, 0, msg, base);
    }
    free(data);
    free(name);
    free(enc);
    return in;
}

static void find_metas(Res *r, xmlNodePtr n)
{
    static const char *atts[] = {"name", "content", "scheme"};
    for (; n; n = n->next) {
        if (n->type != XML_ELEMENT_NODE)
            continue;
        if (xmlStrEqual(n->name, BAD_CAST "meta")) {
            for (int i = 0; i < 3; i++) {
                xmlChar *v = xmlGetProp(n, BAD_CAST atts[i]);
                push(&r->text[1 + i], (char *) v);
                xmlFree(v);
            }
        }
        find_metas(r, n->children);
    }
}

/* The document with the target type's DOCTYPE, through libwbxml2. */
static void write_wbxml(Run *u, xmlDocPtr doc, xmlNodePtr root, const char *pubid, int version)
{
    xmlDtdPtr dtd = xmlGetIntSubset(doc);
    xmlChar *xml = NULL;
    int len = 0;
    WBXMLConvXML2WBXML *conv;
    if (dtd) {
        xmlUnlinkNode((xmlNodePtr) dtd);
        xmlFreeDtd(dtd);
    }
    xmlCreateIntSubset(doc, root->name, BAD_CAST pubid, BAD_CAST "");
    xmlDocDumpMemoryEnc(doc, &xml, &len, "UTF-8");
    WBXMLError err = xml ? wbxml_conv_xml2wbxml_create(&conv) : WBXML_ERROR_NOT_ENOUGH_MEMORY;
    if (err == WBXML_OK) {
        if (version != -1)
            wbxml_conv_xml2wbxml_set_version(conv, version);
        if (!u->enc->opt[STRTABLE])
            wbxml_conv_xml2wbxml_disable_string_table(conv);
        err = wbxml_conv_xml2wbxml_run(conv, xml, len, &u->res->doc, &u->res->docLen);
        wbxml_conv_xml2wbxml_destroy(conv);
    }
    if (err != WBXML_OK)
        problem(XML_ERR_ERROR, GENERIC_ERROR, 0, 0, (const char *) wbxml_errors_string(err), NULL);
    xmlFree(xml);
}

static void encode(Run *u, const char *xml, int len, const char *cs, int force, int target, int version)
{
    Enc *e = u->enc;
    char msg[256];
    xmlParserCtxtPtr ctxt = xmlNewParserCtxt();
    if (!ctxt)
        return;
    ctxt->sax->externalSubset = external_subset;
    xmlExternalEntityLoader loader = xmlGetExternalEntityLoader();
    run = u;
    xmlSetExternalEntityLoader(load);
    xmlSetStructuredErrorFunc(u, on_error);
    xmlDocPtr doc = xmlCtxtReadMemory(ctxt, xml, len, u->url, force ? cs : NULL,
            XML_PARSE_NOENT | XML_PARSE_DTDLOAD | XML_PARSE_RECOVER | (force ? XML_PARSE_IGNORE_ENC : 0)
            | (e->opt[DEF_ATT] ? XML_PARSE_DTDATTR : 0) | (e->opt[XML_VALID] ? XML_PARSE_DTDVALID : 0));
    xmlSetStructuredErrorFunc(NULL, NULL);
    xmlSetExternalEntityLoader(loader);
    xmlFreeParserCtxt(ctxt);
    xmlNodePtr root = xmlDocGetRootElement(doc);
    xmlDtdPtr dtd = doc ? xmlGetIntSubset(doc) : NULL;
    if (!force)
        cs = doc && doc->encoding ? (const char *) doc->encoding : "UTF-8";
    find_metas(u->res, root);
    if (dtd && dtd->ExternalID)
        push(&u->res->text[4], (const char *) dtd->ExternalID);
    if (dtd && dtd->SystemID)
        push(&u->res->text[5], (const char *) dtd->SystemID);
    if (!enabled(e, cs)) {
        snprintf(msg, sizeof msg, "character encoding %s is not enabled", cs);
        problem(XML_ERR_ERROR, GENERIC_ERROR, 0, 0, msg, NULL);
    } else if (root && e->opt[TYPE_CHECK] && (!xmlStrEqual(root->name, BAD_CAST types[e->type].root)
            || (dtd && dtd->ExternalID && strcmp((const char *) dtd->ExternalID, types[e->type].pubid)))) {
        snprintf(msg, sizeof msg, "the document is not of type %s", types[e->type].pubid);
        problem(XML_ERR_ERROR, GENERIC_ERROR, root->line, 0, msg, NULL);
    } else if (root && !(e->opt[STRICT] && u->errors)) {
        write_wbxml(u, doc, root, types[target].pubid, version);
    }
    xmlFreeDoc(doc);
}

JNIEXPORT jstring JNICALL Java_com_nokia_wap_wenc_Wenc_getEncoderInfoString(JNIEnv *env, jobject self, jint info, jint index)
{
    static const char *versions[] = {"1.0", "1.1", "1.2", "1.3"};
    int n = info == 0 ? 1 : info == 1 ? TYPES : info == 2 ? 4 : -1;
    if (n < 0)
        fail(env, INVALID_PARAMETER);
    else if (index < 0 || index >= n)
        fail(env, END_OF_ENUMERATION);
    else if (info == 0)
        return (*env)->NewStringUTF(env, "wenc stand-in on libwbxml2 " WBXML_LIB_VERSION " and libxml2 " LIBXML_DOTTED_VERSION);
    else
        return (*env)->NewStringUTF(env, info == 1 ? types[index].pubid : versions[index]);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_create(JNIEnv *env, jobject self, jint docType, jint mask,
        jbyteArray buffer, jint offset, jint numBytes, jobject urlFunctions)
{
    int t = 0;
    while (t < TYPES && types[t].id != docType)
        t++;
    if (t == TYPES || !in_range(env, buffer, offset, numBytes))
        return fail(env, INVALID_PARAMETER);
    Enc *e = calloc(1, sizeof *e);
    char *dtd = malloc(numBytes + 1);
    if (!e || !dtd) {
        free(e);
        free(dtd);
        return fail(env, OUT_OF_MEMORY);
    }
    (*env)->GetByteArrayRegion(env, buffer, offset, numBytes, (jbyte *) dtd);
    e->type = t;
    e->opt[STRICT] = 1;
    e->dtd = dtd;
    e->dtdLen = numBytes;
    push(&e->enabled, "UTF-8");
    for (int f = 1; f <= 15; f++)
        if (mask & (1 << f))
            set_feature(e, f);
    free_enc(handle(env, self, "m_encoder"));
    set_handle(env, self, "m_encoder", e);
    (*env)->SetObjectField(env, self, funcs_field(env, self), urlFunctions);
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_destroy(JNIEnv *env, jobject self)
{
    free_enc(handle(env, self, "m_encoder"));
    set_handle(env, self, "m_encoder", NULL);
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_setFeature(JNIEnv *env, jobject self, jint feature)
{
    Enc *e = enc_of(env, self);
    if (e && (feature < 1 || feature > 15))
        fail(env, INVALID_PARAMETER);
    else if (e)
        set_feature(e, feature);
}

JNIEXPORT jboolean JNICALL Java_com_nokia_wap_wenc_Wenc_config(JNIEnv *env, jobject self, jstring cfgString)
{
    Enc *e = enc_of(env, self);
    char *cfg = cstr(env, cfgString), *save;
    int known = 1;
    if (e && !cfg)
        fail(env, INVALID_PARAMETER);
    for (char *w = e && cfg ? strtok_r(cfg, " \t\r\n,", &save) : NULL; w; w = strtok_r(NULL, " \t\r\n,", &save)) {
        int f = 1;
        while (f <= 15 && strcmp(w, features[f]))
            f++;
        if (f <= 15)
            set_feature(e, f);
        else
            known = 0;
    }
    free(cfg);
    return known;
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_addVtorSet(JNIEnv *env, jobject self, jbyteArray buffer, jint offset, jint numBytes)
{
    Enc *e = enc_of(env, self);
    char *dtd;
    if (e && !in_range(env, buffer, offset, numBytes))
        fail(env, INVALID_PARAMETER);
    else if (e && !(dtd = realloc(e->dtd, e->dtdLen + numBytes + 1)))
        fail(env, OUT_OF_MEMORY);
    else if (e) {
        (*env)->GetByteArrayRegion(env, buffer, offset, numBytes, (jbyte *) dtd + e->dtdLen);
        e->dtd = dtd;
        e->dtdLen += numBytes;
    }
}

JNIEXPORT jboolean JNICALL Java_com_nokia_wap_wenc_Wenc_existsCharEnc(JNIEnv *env, jobject self, jstring chEncoding)
{
    char *name = enc_of(env, self) ? cstr(env, chEncoding) : NULL, *k = enc_key(name);
    int exists = k != NULL;
    free(name);
    free(k);
    return exists;
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_enableEncoding(JNIEnv *env, jobject self, jstring chEncoding)
{
    Enc *e = enc_of(env, self);
    char *name = cstr(env, chEncoding), *k = enc_key(name);
    if (e && !k)
        fail(env, INVALID_PARAMETER);
    else if (e)
        push(&e->enabled, k);
    free(name);
    free(k);
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_enableAllEncodings(JNIEnv *env, jobject self)
{
    Enc *e = enc_of(env, self);
    if (e)
        e->all = 1;
}

JNIEXPORT jboolean JNICALL Java_com_nokia_wap_wenc_Wenc_enabledCharEnc(JNIEnv *env, jobject self, jstring chEncoding)
{
    Enc *e = enc_of(env, self);
    char *name = cstr(env, chEncoding);
    int on = e && enabled(e, name);
    free(name);
    return on;
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_Wenc_addCharEncAlias(JNIEnv *env, jobject self, jstring chEncoding, jstring alias)
{
    Enc *e = enc_of(env, self);
    char *name = cstr(env, chEncoding), *a = cstr(env, alias), *k = enc_key(name);
    if (e && (!k || !a))
        fail(env, INVALID_PARAMETER);
    else if (e)
        xmlAddEncodingAlias(name, a);
    free(name);
    free(a);
    free(k);
}

JNIEXPORT jobject JNICALL Java_com_nokia_wap_wenc_Wenc_encode(JNIEnv *env, jobject self, jbyteArray data, jint offset,
        jint numBytes, jstring urlBase, jboolean forceEncoding, jstring chEncoding, jbyte wbxmlVersion, jstring toPublicID)
{
    Enc *e = enc_of(env, self);
    char *url = cstr(env, urlBase), *cs = cstr(env, chEncoding), *to = cstr(env, toPublicID), *xml = NULL;
    int target = !e ? -1 : to ? type_of(to) : e->type;
    Res *r = NULL;
    jobject result = NULL, ptr;
    if (e && (!in_range(env, data, offset, numBytes) || wbxmlVersion < -1 || wbxmlVersion > 3 || target < 0
            || (forceEncoding && !cs)))
        fail(env, INVALID_PARAMETER);
    else if (e && (!(r = calloc(1, sizeof *r)) || !(xml = malloc(numBytes + 1))))
        fail(env, OUT_OF_MEMORY);
    else if (e) {
        (*env)->GetByteArrayRegion(env, data, offset, numBytes, (jbyte *) xml);
        Run u = {env, (*env)->GetObjectField(env, self, funcs_field(env, self)), e, r, url};
        encode(&u, xml, numBytes, cs, forceEncoding, target, wbxmlVersion);
        jclass pc = (*env)->FindClass(env, "com/nokia/wap/wenc/jniutil/APIParamPtr");
        jclass rc = (*env)->FindClass(env, "com/nokia/wap/wenc/WencResult");
        ptr = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
        set_handle(env, ptr, NULL, r);
        result = (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "(" PTR ")V"), ptr);
    }
    if (!result)
        free_res(r);
    free(url);
    free(cs);
    free(to);
    free(xml);
    return result;
}

JNIEXPORT void JNICALL Java_com_nokia_wap_wenc_WencResult_destroy(JNIEnv *env, jobject self)
{
    free_res(handle(env, self, "m_result"));
    set_handle(env, self, "m_result", NULL);
}

JNIEXPORT jbyteArray JNICALL Java_com_nokia_wap_wenc_WencResult_accessEncodedDocument(JNIEnv *env, jobject self)
{
    Res *r = res_of(env, self);
    jbyteArray a = r && r->doc ? (*env)->NewByteArray(env, r->docLen) : NULL;
    if (a)
        (*env)->SetByteArrayRegion(env, a, 0, r->docLen, (jbyte *) r->doc);
    else if (r)
        fail(env, GENERIC_ERROR);
    return a;
}

static int at(JNIEnv *env, Ints *l, jint index)
{
    if (index >= 0 && index < l->n)
        return l->v[index];
    fail(env, END_OF_ENUMERATION);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_nokia_wap_wenc_WencResult_getErrorInt(JNIEnv *env, jobject self, jint index)
{
    Res *r = res_of(env, self);
    return r ? at(env, &r->code, index) : 0;
}

JNIEXPORT jint JNICALL Java_com_nokia_wap_wenc_WencResult_getNumericInfoInt(JNIEnv *env, jobject self, jint info, jint index)
{
    Res *r = res_of(env, self);
    if (r && (info < 0 || info > 1))
        fail(env, INVALID_PARAMETER);
    else if (r)
        return at(env, &r->pos[info], index);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_nokia_wap_wenc_WencResult_getTextInfoString(JNIEnv *env, jobject self, jint info, jint index)
{
    Res *r = res_of(env, self);
    if (r && (info < 0 || info > 6))
        fail(env, INVALID_PARAMETER);
    else if (r && (index < 0 || index >= r->text[info].n))
        fail(env, END_OF_ENUMERATION);
    else if (r)
        return (*env)->NewStringUTF(env, r->text[info].s[index]);
    return NULL;
}
