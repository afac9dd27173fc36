/* Stand-in for the native library libwss_jniutil: the size of the C pointer
 * that an APIParamPtr holds in its bytes. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_nokia_wap_wenc_jniutil_APIParamPtr_size(JNIEnv *env, jclass cls)
{
    return (jint) sizeof(void *);
}
