/*
 * Stand-in for the game's native library (libgame), the cocos2d-x game built from C++. It
 * implements the results that JAVASDKControllerDelegate hands to native code, and writes each one
 * to android.util.Log under the tag "game", so a run shows what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

static void tellResult(JNIEnv *env, const char *name, jint result) {
    char line[64];
    snprintf(line, sizeof line, "%s %d", name, (int) result);
    tell(env, line);
}

JNIEXPORT void JNICALL Java_mobile_xyq_JAVASDKControllerDelegate_loginrecall(JNIEnv *env, jobject self, jint result) {
    tellResult(env, "loginrecall", result);
}

JNIEXPORT void JNICALL Java_mobile_xyq_JAVASDKControllerDelegate_logoutrecall(JNIEnv *env, jobject self, jint result) {
    tellResult(env, "logoutrecall", result);
}

JNIEXPORT void JNICALL Java_mobile_xyq_JAVASDKControllerDelegate_leavesdkrecall(JNIEnv *env, jobject self, jint result) {
    tellResult(env, "leavesdkrecall", result);
}

JNIEXPORT void JNICALL Java_mobile_xyq_JAVASDKControllerDelegate_checkorderrecall(JNIEnv *env, jobject self, jstring orderId, jint result) {
    const char *id = orderId == NULL ? NULL : (*env)->GetStringUTFChars(env, orderId, NULL);
    char line[512];
    snprintf(line, sizeof line, "checkorderrecall %s %d", id == NULL ? "(null)" : id, (int) result);
    if (id != NULL) {
        (*env)->ReleaseStringUTFChars(env, orderId, id);
    }
    tell(env, line);
}
