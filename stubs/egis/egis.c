/*
 * Stand-in for the packer's native library "egis", which can't be had. It does the shell's
 * hand-over: com.priderex.FirstApplication's two native methods construct the app's real
 * application, com.galdefen.whgjj.MyApplication, hand it the base context and create it.
 */
#include <jni.h>

static jobject app;

JNIEXPORT void JNICALL
Java_com_priderex_FirstApplication_attachbasecontext(JNIEnv *env, jobject self, jobject base)
{
    jclass cls = (*env)->FindClass(env, "com/galdefen/whgjj/MyApplication");
    if (cls == NULL)
        return;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jobject obj = (*env)->NewObject(env, cls, init);
    if (obj == NULL)
        return;
    if (app != NULL)
        (*env)->DeleteGlobalRef(env, app);
    app = (*env)->NewGlobalRef(env, obj);
    jmethodID attach = (*env)->GetMethodID(env, cls, "attachBaseContext",
                                           "(Landroid/content/Context;)V");
    (*env)->CallVoidMethod(env, app, attach, base);
}

JNIEXPORT void JNICALL
Java_com_priderex_FirstApplication_oncreate(JNIEnv *env, jobject self)
{
    if (app == NULL)
        return;
    jclass cls = (*env)->GetObjectClass(env, app);
    jmethodID create = (*env)->GetMethodID(env, cls, "onCreate", "()V");
    (*env)->CallVoidMethod(env, app, create);
}
