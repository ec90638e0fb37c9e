/*
 * Stand-in for the game's native libraries ddtank and game (built twice from this file): each
 * native method the Java side declares prints one line with its arguments to stderr (through
 * System.err, so the JVM's stream carries it), and getLogUploadUrl returns the system property
 * log.upload.url, empty when unset.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
    jobject err = (*env)->GetStaticObjectField(env, system, errField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println",
                                            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *name, jstring value) {
    char line[4096];
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    snprintf(line, sizeof line, "native %s(%s)", name, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
    say(env, line);
}

static void sayBoolean(JNIEnv *env, const char *name, jboolean value) {
    char line[256];
    snprintf(line, sizeof line, "native %s(%s)", name, value ? "true" : "false");
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_mi_miComplatform_gamesdk_JniCallback_nativeLoginCallback(
        JNIEnv *env, jclass cls, jboolean success, jstring uid, jstring sessionId) {
    char line[4096];
    const char *u = (*env)->GetStringUTFChars(env, uid, NULL);
    const char *s = (*env)->GetStringUTFChars(env, sessionId, NULL);
    snprintf(line, sizeof line, "native nativeLoginCallback(%s, %s, %s)",
             success ? "true" : "false", u, s);
    (*env)->ReleaseStringUTFChars(env, uid, u);
    (*env)->ReleaseStringUTFChars(env, sessionId, s);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_mi_miComplatform_gamesdk_JniCallback_nativePayCallback(
        JNIEnv *env, jclass cls, jboolean success) {
    sayBoolean(env, "nativePayCallback", success);
}

JNIEXPORT void JNICALL Java_com_mi_miComplatform_gamesdk_JniCallback_nativeInitSdkCallback(
        JNIEnv *env, jclass cls, jboolean success) {
    sayBoolean(env, "nativeInitSdkCallback", success);
}

JNIEXPORT void JNICALL Java_com_mi_miComplatform_gamesdk_JniCallback_nativeLogoutCallback(
        JNIEnv *env, jclass cls, jboolean success) {
    sayBoolean(env, "nativeLogoutCallback", success);
}

JNIEXPORT void JNICALL Java_utils_common_ImagePicker_nativeOnImagePicked(
        JNIEnv *env, jclass cls, jstring path) {
    sayString(env, "nativeOnImagePicked", path);
}

JNIEXPORT jstring JNICALL Java_utils_common_AppJniHelper_getLogUploadUrl(JNIEnv *env, jclass cls) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(
            env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    say(env, "native getLogUploadUrl()");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "log.upload.url"), (*env)->NewStringUTF(env, ""));
}
