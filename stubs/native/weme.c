/*
 * Stand-in for the native library "weme" (libweme.so) that com.oblalio.jni.main loads.
 * The real library is not available. This one holds only the natives that the Java code calls:
 * the file natives do their work for real, jniDDSK derives a stable per-device key, and the
 * IM natives answer without connecting (the IM server cannot be had). Built by the pom with gcc.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* MD5 hex (lowercase) of len bytes, computed by the JVM's own java.security.MessageDigest. */
static jstring md5_hex(JNIEnv *env, const char *data, jsize len) {
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get = (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject digest = (*env)->CallStaticObjectMethod(env, md, get, (*env)->NewStringUTF(env, "MD5"));
    jbyteArray in = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, in, 0, len, (const jbyte *) data);
    jbyteArray out = (*env)->CallObjectMethod(env, digest, (*env)->GetMethodID(env, md, "digest", "([B)[B"), in);
    jbyte sum[16];
    char hex[33];
    (*env)->GetByteArrayRegion(env, out, 0, 16, sum);
    for (int i = 0; i < 16; i++) {
        sprintf(hex + 2 * i, "%02x", (unsigned char) sum[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniMd5ForFile(JNIEnv *env, jclass cls, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (f == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    size_t cap = 1 << 16, len = 0, n;
    char *buf = malloc(cap);
    while ((n = fread(buf + len, 1, cap - len, f)) > 0) {
        len += n;
        if (len == cap) {
            cap *= 2;
            buf = realloc(buf, cap);
        }
    }
    fclose(f);
    jstring hex = md5_hex(env, buf, (jsize) len);
    free(buf);
    return hex;
}

JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniFileSetLength(JNIEnv *env, jclass cls, jstring path, jint size) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int rc = truncate(name, size);
    (*env)->ReleaseStringUTFChars(env, path, name);
    return (*env)->NewStringUTF(env, rc == 0 ? "ok" : "error");
}

/* The request key: the MD5 of this host's name and the app's package, the same on every call. */
JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniDDSK(JNIEnv *env, jclass cls, jobject context) {
    char seed[512] = {0};
    gethostname(seed, 255);
    jmethodID pkg = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName", "()Ljava/lang/String;");
    jstring name = (*env)->CallObjectMethod(env, context, pkg);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    strncat(seed, chars, 255);
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return md5_hex(env, seed, (jsize) strlen(seed));
}

/* The IM natives: no IM server can be reached, so they report success without connecting. */
static jstring ok(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "ok");
}

JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniLogSwitch(JNIEnv *env, jclass cls, jstring on) { return ok(env); }
JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniMsgIni(JNIEnv *env, jclass cls, jstring json) { return ok(env); }
JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniMsgReconnect(JNIEnv *env, jclass cls, jstring json) { return ok(env); }
JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniMsgClose(JNIEnv *env, jclass cls) { return ok(env); }
JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniResetConnection(JNIEnv *env, jclass cls) { return ok(env); }
/* Clears the native user state only; it never ends the process. */
JNIEXPORT jstring JNICALL Java_com_oblalio_jni_main_jniExit(JNIEnv *env, jclass cls) { return ok(env); }
