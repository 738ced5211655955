/*
 * Stand-in for libOyePush, the native push engine that com.f2f.push.PushEngine loads
 * (System.loadLibrary("OyePush")). The real engine keeps a long connection to the push
 * servers and calls back PushService.onMessage/onNotify/onData/onRegisterSuccess.
 * This one opens no connection, keeps nothing and calls nothing back. A run hands a
 * message to PushService.onMessage/onNotify/onData itself, as the engine would.
 * Built by build/resources.sh into target/native/libOyePush.so.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_create(JNIEnv *env, jclass cls, jobject service,
        jstring appkey, jstring deviceId, jstring ticket, jstring devinfo) {
}

JNIEXPORT jint JNICALL Java_com_f2f_push_PushEngine_daemon(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_addEndPoint(JNIEnv *env, jobject self, jstring host, jint port) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_enable(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_disable(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_ack(JNIEnv *env, jobject self, jlong msgid) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_register(JNIEnv *env, jobject self, jstring uid) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_unregister(JNIEnv *env, jobject self) {
}

/* 1: nothing to do now, the service calls again in 3 s (0 would make it call again at once). */
JNIEXPORT jint JNICALL Java_com_f2f_push_PushEngine_tick(JNIEnv *env, jobject self, jint screenOff) {
    return 1;
}

JNIEXPORT jint JNICALL Java_com_f2f_push_PushEngine_touch(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_setuid(JNIEnv *env, jobject self, jstring uid) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_syncstat(JNIEnv *env, jobject self, jint s) {
}

JNIEXPORT void JNICALL Java_com_f2f_push_PushEngine_bindthree(JNIEnv *env, jobject self, jstring com, jstring regid) {
}
